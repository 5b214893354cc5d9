/*
 * Empty class with no fields or methods; instances carry no data.
 */
package net.zenvalix.coil.event;

public class LatestPostsEvent {}
