package net.zenvalix.coil.event;

/**
 * Posted after a post was deleted, so the post lists reload.
 */
public class PostDeletedEvent implements RefreshGraffitiEvent, AttentionRefreshEvent {}
