/*
 * Keeps the signed-in user's data for AppCore, which builds one at startup and a new one on
 * logout. Only the user row goes through LocalDataManager, and each change to it is saved again.
 * Tags are matched by Name: addSubscribedTag skips a name already present, while
 * removeSubscribedTag drops every entry with that name.
 */
package net.zenvalix.coil.service;

import net.zenvalix.coil.localdb.LocalDataManager;
import net.zenvalix.coil.server.model.SettingDetailModel;
import net.zenvalix.coil.server.model.SimpleTagInfo;
import net.zenvalix.coil.server.model.UserInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The signed-in user's state. The user row is kept in local data so it survives a restart; the
 * subscribed tags, counts and settings live in memory and are refreshed from the server.
 */
public class Session {

    private LocalDataManager localData;
    private UserInfo currentUser;
    private ArrayList<SimpleTagInfo> subscribedTags = new ArrayList<>();
    private int postCount;
    private int favoritePostCount;
    private SettingDetailModel settingDetail;

    /**
     * Package-private, so only classes in this package can build it; the stored user is loaded at
     * once, so a previous login's user is available without a server call.
     */
    Session(LocalDataManager localData) {
        this.localData = localData;
        this.currentUser = localData.loadAccount();
    }

    /**
     * Null until User/Me has answered once, or after logout.
     */
    public UserInfo getCurrentUser() {
        return currentUser;
    }

    public void setUser(UserInfo user) {
        // The old row is deleted first, so a null user leaves nothing stored and a non-null user
        // replaces it.
        localData.deleteAccount();
        currentUser = user;
        if (user != null) {
            localData.saveAccount(user);
        }
    }

    public boolean isCurrentUser(int userId) {
        // False whenever nobody is signed in, whatever the id.
        return currentUser != null && currentUser.UserId == userId;
    }

    public void updateProfile(String nickname, Date birthday, String profile, int gender) {
        // Does nothing without a current user; otherwise the edited fields are saved again so they
        // survive a restart.
        if (currentUser != null) {
            currentUser.Nickname = nickname;
            currentUser.Birtyday = birthday;
            currentUser.Profile = profile;
            currentUser.Gender = gender;
            localData.saveAccount(currentUser);
        }
    }

    public void setUserPictureUrl(String url) {
        if (currentUser != null) {
            currentUser.UserPicutureUrl = url;
            localData.saveAccount(currentUser);
        }
    }

    public ArrayList<SimpleTagInfo> getSubscribedTags() {
        // Returns the live list, so a caller's edits change the session's tags directly.
        return subscribedTags;
    }

    public void setSubscribedTags(List<SimpleTagInfo> tags) {
        // Copies the given list so later changes to the caller's list do not reach the session;
        // null gives an empty list.
        subscribedTags = tags != null ? new ArrayList<>(tags) : new ArrayList<SimpleTagInfo>();
    }

    public void addSubscribedTag(SimpleTagInfo tag) {
        // tag must not be null, since its Name is read.
        if (!isSubscribed(tag.Name)) {
            subscribedTags.add(tag);
        }
    }

    public void removeSubscribedTag(String tagName) {
        // Walks backwards so removing an entry does not skip the one after it; tagName must not be
        // null.
        for (int i = subscribedTags.size() - 1; i >= 0; i--) {
            if (tagName.equals(subscribedTags.get(i).Name)) {
                subscribedTags.remove(i);
            }
        }
    }

    public boolean isSubscribed(String tagName) {
        for (SimpleTagInfo tag : subscribedTags) {
            // Entries with a null Name never match, even when tagName is null.
            if (tag.Name != null && tag.Name.equals(tagName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The number of posts the user has published.
     */
    public int getPostCount() {
        return postCount;
    }

    public void setPostCount(int count) {
        postCount = count;
    }

    public int getFavoritePostCount() {
        return favoritePostCount;
    }

    public void setFavoritePostCount(int count) {
        favoritePostCount = count;
    }

    /**
     * Null until Setting/Detail has answered.
     */
    public SettingDetailModel getSettingDetail() {
        return settingDetail;
    }

    public void setSettingDetail(SettingDetailModel detail) {
        settingDetail = detail;
    }

    public void setPushEnabled(boolean enabled) {
        // Ignored until the settings have been loaded.
        if (settingDetail != null) {
            settingDetail.IsPushEnabled = enabled;
        }
    }
}
