package net.zenvalix.coil.event;

/**
 * Posted after the own profile was edited, so the screens showing it reload.
 */
public class UserInfoUpdatedEvent implements ProfileUpdatedEvent, UserInfoRefreshEvent {}
