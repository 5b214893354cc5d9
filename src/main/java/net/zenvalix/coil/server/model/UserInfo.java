/*
 * Profile record that Gson fills from keys named like its public fields; it extends DBFlow's
 * BaseModel. @Keep marks the class to be kept by the Android code shrinker.
 */
package net.zenvalix.coil.server.model;

import android.support.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.Date;

@Keep
public class UserInfo extends BaseModel {
    @Expose
    public String UserName;

    @Expose
    public String Email;

    @Expose
    public String Phone;

    @Expose
    public Date Birtyday;

    @Expose
    public String AreaCode;

    @Expose
    public String Nickname;

    @Expose
    public String Profile;

    @Expose
    public String UserPicutureUrl;

    @Expose
    public int UserId;

    @Expose
    public int Gender;
}
