package net.zenvalix.coil.event;

/**
 * Asks the current screens to fetch their data again after a refused request.
 */
public class ForbiddenEvent {}
