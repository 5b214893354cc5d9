/*
 * Author summary with a nickname, a user id and a picture URL, Serializable so PostInfo can hold
 * it. Gson's default key is the field name, so renaming UserPicutureUrl would change the key it
 * reads; that field has a getter but no setter.
 */
package net.zenvalix.coil.server.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class SimpleUserInfo implements Serializable {
    @Expose
    public String Nickname;
    @Expose
    public int UserId;
    @Expose
    public String UserPicutureUrl;

    public String getNickname() {
        return Nickname;
    }

    public int getUserId() {
        return UserId;
    }

    public String getUserPicutureUrl() {
        return UserPicutureUrl;
    }

    public void setNickname(String nickname) {
        Nickname = nickname;
    }

    public void setUserId(int userId) {
        UserId = userId;
    }
}
