/*
 * DBFlow BaseModel subclass holding a keywords string and a createTime date as public fields.
 */
package net.zenvalix.coil.localdb.entity;

import android.support.annotation.Keep;

import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.Date;

@Keep
public class SearchHistoryData extends BaseModel {
    public String keywords;
    public Date createTime;
}
