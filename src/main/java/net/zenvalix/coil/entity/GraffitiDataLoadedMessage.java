package net.zenvalix.coil.entity;

/**
 * Reports that a data load finished, saying whether it was graffiti data and whether more can be
 * loaded.
 */
public class GraffitiDataLoadedMessage {
    private boolean isGraffiti;
    private boolean canLoadMore;

    /**
     * The order is isGraffiti, then canLoadMore, and both are booleans, so swapped arguments
     * compile without any warning.
     */
    public GraffitiDataLoadedMessage(boolean isGraffiti, boolean canLoadMore) {
        this.isGraffiti = isGraffiti;
        this.canLoadMore = canLoadMore;
    }

    public boolean isCanLoadMore() {
        return canLoadMore;
    }

    public boolean isGraffiti() {
        return isGraffiti;
    }

    public void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
    }

    public void setGraffiti(boolean graffiti) {
        isGraffiti = graffiti;
    }
}
