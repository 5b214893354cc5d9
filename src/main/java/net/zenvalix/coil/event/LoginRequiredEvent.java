package net.zenvalix.coil.event;

/**
 * Posted when an action needs a logged-in user; the current activity asks to log in.
 */
public class LoginRequiredEvent {}
