/*
 * Extends BaseResponse with a public list of GetThemeTalentdModel entries.
 */
package net.zenvalix.coil.server.model;

import com.google.gson.annotations.Expose;
import com.prirator.base.response.BaseResponse;

import java.util.List;

public class GetThemeTalentdListModel extends BaseResponse {

    /**
     * setList assigns through the bare field name List, since its parameter is the lowercase list.
     * Null until set.
     */
    @Expose
    public List<GetThemeTalentdModel> List;

    public List<GetThemeTalentdModel> getList() {
        return List;
    }

    public void setList(List<GetThemeTalentdModel> list) {
        List = list;
    }

}
