package net.zenvalix.coil.entity;

/**
 * Display model for a label with an image URL, a name and a mutable selection flag.
 */
public class HotLabel {
    private String imageUrl;
    private String labelName;
    /**
     * selected starts with the constructor value and changes only through setSelected; nothing
     * here keeps selection exclusive across labels.
     */
    private boolean selected;

    public HotLabel(String imageUrl, String labelName, boolean selected) {
        this.imageUrl = imageUrl;
        this.labelName = labelName;
        this.selected = selected;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLabelName() {
        return labelName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
