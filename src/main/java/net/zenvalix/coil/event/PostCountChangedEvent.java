package net.zenvalix.coil.event;

/**
 * Posted after the session's publish count changed.
 */
public class PostCountChangedEvent implements UserInfoRefreshEvent {}
