package net.zenvalix.coil.event;

/**
 * Received by the Mine tab to redraw the user and the publish and favourite
 * counts. The bus delivers every event implementing it (UserInfoUpdatedEvent,
 * PostCountChangedEvent, FavoritesChangedEvent) to its subscribers.
 */
public interface UserInfoRefreshEvent {}
