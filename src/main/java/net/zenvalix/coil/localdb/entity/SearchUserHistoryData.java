/*
 * Holds one user search history row: a user id, which the table adapter uses as primary key, plus
 * keywords, image URL and creation time.
 */
package net.zenvalix.coil.localdb.entity;

import android.support.annotation.Keep;

import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.Date;

/**
 * ユーザー検索履歴
 */
@Keep
public class SearchUserHistoryData extends BaseModel {
    public int userId;

    public String keywords;

    public Date createTime;

    public String imageUrl;

    public SearchUserHistoryData() {}

    /**
     * Leaves createTime null.
     */
    public SearchUserHistoryData(int userId, String keywords, String imageUrl) {
        this.userId = userId;
        this.keywords = keywords;
        this.imageUrl = imageUrl;
    }
}
