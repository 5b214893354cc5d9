package net.zenvalix.coil.entity;

/**
 * Identifies one entry to delete in a two-level list by its outer (father) and inner (child)
 * position.
 */
public class DeleteCollectMessage {
    private int fatherPosition;
    private int childPosition;

    /**
     * The order is father, then child, and both are ints, so swapping them still compiles; for
     * example, (2, 0) and (0, 2) name different entries.
     */
    public DeleteCollectMessage(int fatherPosition, int childPosition) {
        this.fatherPosition = fatherPosition;
        this.childPosition = childPosition;
    }

    public int getChildPosition() {
        return childPosition;
    }

    public int getFatherPosition() {
        return fatherPosition;
    }

    public void setChildPosition(int childPosition) {
        this.childPosition = childPosition;
    }

    public void setFatherPosition(int fatherPosition) {
        this.fatherPosition = fatherPosition;
    }
}
