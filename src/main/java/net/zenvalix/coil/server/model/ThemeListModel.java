/*
 * Response wrapper with two lists read from JSON: List holds PostThemeServiceModel entries and
 * UserThemes holds integers, and each is null if its key is absent.
 */
package net.zenvalix.coil.server.model;

import com.google.gson.annotations.Expose;
import com.prirator.base.response.BaseResponse;

import java.util.List;

public class ThemeListModel extends BaseResponse {
    /**
     * A field named List does not clash with the java.util.List type, because Java resolves type
     * names apart from field names.
     */
    @Expose
    private List<PostThemeServiceModel> List;

    @Expose
    private List<Integer> UserThemes;

    public List<PostThemeServiceModel> getList() {
        return List;
    }

    public List<Integer> getUserThemes() {
        return UserThemes;
    }

    public void setList(List<PostThemeServiceModel> list) {
        List = list;
    }

    public void setUserThemes(List<Integer> userThemes) {
        UserThemes = userThemes;
    }
}
