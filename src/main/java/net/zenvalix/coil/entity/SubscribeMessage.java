package net.zenvalix.coil.entity;

/**
 * Carries whether a tag was subscribed; a true flag shows the subscribed tip.
 */
public class SubscribeMessage {
    private boolean subscribe;

    public SubscribeMessage(boolean subscribe) {
        this.subscribe = subscribe;
    }

    public boolean isSubscribe() {
        return subscribe;
    }
}
