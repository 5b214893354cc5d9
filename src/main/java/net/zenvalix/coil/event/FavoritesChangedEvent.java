package net.zenvalix.coil.event;

/**
 * Posted after the session's favourite count changed.
 */
public class FavoritesChangedEvent implements UserInfoRefreshEvent {}
