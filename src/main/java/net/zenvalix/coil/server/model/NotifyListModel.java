/*
 * Extends BaseResponse with a list of NotifyInfo behind a getter and setter. The getter returns
 * the stored list itself, which is null until set.
 */
package net.zenvalix.coil.server.model;

import com.google.gson.annotations.Expose;
import com.prirator.base.response.BaseResponse;

import java.util.List;

public class NotifyListModel extends BaseResponse {

    @Expose
    private List<NotifyInfo> List;

    public List<NotifyInfo> getList() {
        return List;
    }

    public void setList(List<NotifyInfo> list) {
        this.List = list;
    }
}
