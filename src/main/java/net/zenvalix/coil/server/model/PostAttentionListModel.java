/*
 * Extends BaseResponse with a list of ThemePostInfo, an int Type and an IsEnd flag, each private
 * behind a getter and setter.
 */
package net.zenvalix.coil.server.model;

import com.google.gson.annotations.Expose;
import com.prirator.base.response.BaseResponse;

import java.util.List;

public class PostAttentionListModel extends BaseResponse {

    /**
     * IsEnd : 是否到底
     */

    @Expose
    private boolean IsEnd;
    @Expose
    private List<ThemePostInfo> List;
    @Expose
    private int Type;

    public List<ThemePostInfo> getList() {
        return List;
    }

    public int getType() {
        return Type;
    }

    /**
     * The getter name isIsEnd puts the is prefix before the field name. The flag reads false until
     * set.
     */
    public boolean isIsEnd() {
        return IsEnd;
    }

    public void setIsEnd(boolean IsEnd) {
        this.IsEnd = IsEnd;
    }

    public void setList(List<ThemePostInfo> List) {
        this.List = List;
    }

    public void setType(int Type) {
        this.Type = Type;
    }
}
