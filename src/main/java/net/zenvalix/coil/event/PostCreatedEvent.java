package net.zenvalix.coil.event;

/**
 * Posted after a new post was created, so the post lists reload.
 */
public class PostCreatedEvent implements RefreshGraffitiEvent, AttentionRefreshEvent {}
