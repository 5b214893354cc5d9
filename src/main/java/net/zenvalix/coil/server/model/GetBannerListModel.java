/*
 * Extends BaseResponse with a list of BannerData entries behind a getter and setter. getBannerList
 * returns the stored list itself, so it is null until set.
 */
package net.zenvalix.coil.server.model;

import com.google.gson.annotations.Expose;
import com.prirator.base.response.BaseResponse;

import java.util.List;

public class GetBannerListModel extends BaseResponse {

    @Expose
    private List<BannerData> BannerList;

    public List<BannerData> getBannerList() {
        return BannerList;
    }

    public void setBannerList(List<BannerData> BannerList) {
        this.BannerList = BannerList;
    }

}
