/*
 * Holds a subscribed tag's name and picture URL; the empty constructor creates a blank instance,
 * the other fills both fields.
 */
package net.zenvalix.coil.localdb.entity;

import android.support.annotation.Keep;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * サブスクタグリスト
 */
@Keep
public class SubscribedTagListData extends BaseModel {
    public String name;

    public String pictureUrl;

    public SubscribedTagListData() {}

    public SubscribedTagListData(String name, String pictureUrl) {
        this.name = name;
        this.pictureUrl = pictureUrl;
    }
}
