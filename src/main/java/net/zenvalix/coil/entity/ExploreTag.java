package net.zenvalix.coil.entity;

/**
 * A tag card on the explore wall: its picture, the picture's height and a description.
 */
public class ExploreTag {
    private String imageUrl;
    private String describe;
    private int imageHeight;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getDescribe() {
        return describe;
    }

    public int getImageHeight() {
        return imageHeight;
    }
}
