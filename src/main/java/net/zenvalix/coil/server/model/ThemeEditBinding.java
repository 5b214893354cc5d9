/*
 * Request body that sends a list of integers as JSON under the key ThemeList; the list is null
 * until set.
 */
package net.zenvalix.coil.server.model;

import com.google.gson.annotations.Expose;

import java.util.List;

public class ThemeEditBinding {
    @Expose
    private List<Integer> ThemeList;

    public List<Integer> getThemeList() {
        return ThemeList;
    }

    public void setThemeList(List<Integer> themeList) {
        ThemeList = themeList;
    }
}
