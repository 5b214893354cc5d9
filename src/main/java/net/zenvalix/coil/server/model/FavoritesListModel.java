/*
 * Extends BaseResponse with a list of FavoritePostInfo entries. getList returns the stored list
 * itself, which is null until set.
 */
package net.zenvalix.coil.server.model;

import com.google.gson.annotations.Expose;
import com.prirator.base.response.BaseResponse;

import java.util.List;

public class FavoritesListModel extends BaseResponse {

    @Expose
    private List<FavoritePostInfo> List;

    public List<FavoritePostInfo> getList() {
        return List;
    }

    public void setList(List<FavoritePostInfo> List) {
        this.List = List;
    }
}
