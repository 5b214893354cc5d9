/*
 * Holds two flags fixed at construction with no setters, so a posted instance cannot change; each
 * flag is read on its own, so refresh and load-more can be switched separately.
 */
package net.zenvalix.coil.event;

/**
 * Tells the special-activity list whether pull-to-refresh and load-more may start.
 */
public class ToolbarStateEvent {
    private boolean refreshEnabled;
    private boolean loadMoreEnabled;

    public ToolbarStateEvent(boolean refreshEnabled, boolean loadMoreEnabled) {
        this.refreshEnabled = refreshEnabled;
        this.loadMoreEnabled = loadMoreEnabled;
    }

    public boolean isRefreshEnabled() {
        return refreshEnabled;
    }

    public boolean isLoadMoreEnabled() {
        return loadMoreEnabled;
    }
}
