package net.zenvalix.coil.event;

/**
 * Asks the current screens to reload their data.
 */
public class RefreshEvent {}
