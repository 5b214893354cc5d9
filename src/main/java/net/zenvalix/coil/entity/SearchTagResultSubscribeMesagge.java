package net.zenvalix.coil.entity;

/**
 * Message that carries a subscription flag for a tag search result.
 */
public class SearchTagResultSubscribeMesagge {
    private String tag;

    private boolean subscribed;

    /**
     * Only subscribed is set here; tag stays null until setTag is called.
     */
    public SearchTagResultSubscribeMesagge(boolean subscribed) {
        this.subscribed = subscribed;
    }

    public String getTag() {
        return tag;
    }

    public boolean isSubscribed() {
        return subscribed;
    }

    public void setSubscribed(boolean subscribed) {
        this.subscribed = subscribed;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
