/*
 * Extends BaseResponse with one list of ThemePostInfo entries.
 */
package net.zenvalix.coil.server.model;

import com.google.gson.annotations.Expose;
import com.prirator.base.response.BaseResponse;

import java.util.List;

public class PostListModel extends BaseResponse {
    /**
     * The field can share the name List with java.util.List because Java keeps variable and type
     * names apart; the getter returns the stored list itself, null if the JSON had none.
     */
    @Expose
    private List<ThemePostInfo> List;

    public List<ThemePostInfo> getList() {
        return List;
    }

    public void setList(List<ThemePostInfo> List) {
        this.List = List;
    }
}
