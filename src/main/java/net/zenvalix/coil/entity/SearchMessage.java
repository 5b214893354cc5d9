package net.zenvalix.coil.entity;

/**
 * Carries search text together with a tag name, both plain strings that nothing here checks for
 * null.
 */
public class SearchMessage {
    private String searchMessage;
    private String tagName;

    /**
     * Both parameters are strings, so callers must keep the order: search text, then tag name.
     */
    public SearchMessage(String searchMessage, String tagName) {
        this.searchMessage = searchMessage;
        this.tagName = tagName;
    }

    public String getSearchMessage() {
        return searchMessage;
    }

    public String getTagName() {
        return tagName;
    }

    public void setSearchMessage(String searchMessage) {
        this.searchMessage = searchMessage;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }
}
