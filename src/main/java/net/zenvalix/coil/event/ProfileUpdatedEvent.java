package net.zenvalix.coil.event;

/**
 * Received by the own-graffiti screen to reload its header. The bus delivers
 * every event implementing it (UserInfoUpdatedEvent) to its subscribers.
 */
public interface ProfileUpdatedEvent {}
