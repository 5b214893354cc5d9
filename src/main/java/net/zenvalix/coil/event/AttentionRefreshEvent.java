package net.zenvalix.coil.event;

/**
 * Received by the following feed to reload. The bus delivers every event
 * implementing it (PostCreatedEvent, PostDeletedEvent) to its subscribers.
 */
public interface AttentionRefreshEvent {}
