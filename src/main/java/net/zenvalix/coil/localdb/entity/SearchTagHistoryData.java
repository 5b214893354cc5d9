/*
 * Holds one tag search history row: its keywords, which the table adapter uses as primary key, an
 * image URL and a creation time.
 */
package net.zenvalix.coil.localdb.entity;

import android.support.annotation.Keep;

import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.Date;

/**
 * タグ検索履歴
 */
@Keep
public class SearchTagHistoryData extends BaseModel {
    public String keywords;

    public String imageUrl;

    public Date createTime;
}
