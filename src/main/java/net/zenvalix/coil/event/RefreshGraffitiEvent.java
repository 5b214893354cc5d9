package net.zenvalix.coil.event;

/**
 * Received by the graffiti post list to reload. The bus delivers every event
 * implementing it (PostCreatedEvent, PostDeletedEvent) to its subscribers.
 */
public interface RefreshGraffitiEvent {}
