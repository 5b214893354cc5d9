/*
 * Holds a user's public profile together with follow counts, as Gson reads or writes it. Gson maps
 * JSON keys to field names, so the capitalised names must match the payload keys exactly. @Expose
 * marks every field for inclusion when Gson is set to require that annotation. Unlike the stored
 * UserInfo model, Birtyday is kept here as the raw String from the payload, not as a Date.
 */
package net.zenvalix.coil.server.model;

import com.google.gson.annotations.Expose;

public class UserProfileInfo {
    @Expose
    private String Birtyday;
    @Expose
    private int Follow;
    @Expose
    private int Follower;
    @Expose
    private int Gender;
    @Expose
    private String Nickname;
    @Expose
    private String Profile;
    @Expose
    private int UserId;
    @Expose
    private String UserPicutureUrl;

    public String getBirtyday() {
        return Birtyday;
    }

    public void setBirtyday(String birtyday) {
        Birtyday = birtyday;
    }

    public int getFollow() {
        return Follow;
    }

    public void setFollow(int follow) {
        Follow = follow;
    }

    public int getFollower() {
        return Follower;
    }

    public void setFollower(int follower) {
        Follower = follower;
    }

    public int getGender() {
        return Gender;
    }

    public void setGender(int gender) {
        Gender = gender;
    }

    public String getNickname() {
        return Nickname;
    }

    public void setNickname(String nickname) {
        Nickname = nickname;
    }

    public String getProfile() {
        return Profile;
    }

    public void setProfile(String profile) {
        Profile = profile;
    }

    public int getUserId() {
        return UserId;
    }

    public void setUserId(int userId) {
        UserId = userId;
    }

    public String getUserPicutureUrl() {
        return UserPicutureUrl;
    }

    public void setUserPicutureUrl(String userPicutureUrl) {
        UserPicutureUrl = userPicutureUrl;
    }
}
