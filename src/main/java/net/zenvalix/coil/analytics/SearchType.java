/*
 * Search kinds, each with the label trackSearch sends as its parameter value.
 */
package net.zenvalix.coil.analytics;

public enum SearchType {
    Tag("标签搜索"),
    User("用户搜索");

    private String label;

    SearchType(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
