package net.zenvalix.coil.entity;

/**
 * Search entry made of an image URL, a display name, and a flag marking it as history.
 */
public class SearchRecord {
    private String imageUrl;
    private String recordName;
    /**
     * history is only a stored flag; nothing here keeps or trims a history list.
     */
    private boolean history;

    /**
     * The order is image URL, then record name, then the history flag, and the two strings can be
     * swapped without any error.
     */
    public SearchRecord(String imageUrl, String recordName, boolean history) {
        this.imageUrl = imageUrl;
        this.recordName = recordName;
        this.history = history;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getRecordName() {
        return recordName;
    }

    public boolean isHistory() {
        return history;
    }

    public void setHistory(boolean history) {
        this.history = history;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setRecordName(String recordName) {
        this.recordName = recordName;
    }
}
