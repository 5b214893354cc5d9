package net.zenvalix.coil.entity;

/**
 * Carries a single refresh flag as a message object; the flag is set at construction and can be
 * changed later.
 */
public class CollectScrollMessage {
    private boolean isRefresh;

    public CollectScrollMessage(boolean isRefresh) {
        this.isRefresh = isRefresh;
    }

    public boolean isRefresh() {
        return isRefresh;
    }

    public void setRefresh(boolean refresh) {
        isRefresh = refresh;
    }
}
