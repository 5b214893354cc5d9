/*
 * Empty class with no state; its instances hold nothing but their type.
 */
package net.zenvalix.coil.event;

public class PostEvent {}
