/*
 * Model row recording, per user ID, when that account was first opened.
 */
package net.zenvalix.coil.localdb.entity;

import android.support.annotation.Keep;

import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.Date;

@Keep
public class AccountData extends BaseModel {
    public int userID;
    public Date firstTimeOpenData;
}
