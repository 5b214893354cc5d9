package net.zenvalix.coil.event;

/**
 * Posted when the home tab loads; the home pager goes back to its first page.
 */
public class HomeTabResetEvent {}
