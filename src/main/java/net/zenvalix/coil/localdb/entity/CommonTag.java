/*
 * Model row holding a tag string and the time it was last saved.
 */
package net.zenvalix.coil.localdb.entity;

import android.support.annotation.Keep;

import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.Date;

@Keep
public class CommonTag extends BaseModel {
    public String tag;
    public Date createTime;
}
