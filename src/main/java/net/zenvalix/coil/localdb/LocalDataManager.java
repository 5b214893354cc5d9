/*
 * Keeps the app's small local state in two stores. SharedPreferences in one private file hold the
 * version key, login flag, token, theme, check version and server URL. DBFlow tables hold the
 * account, first-open records, common tags and search history. init must run before any preference
 * method, because those read mContext; the table methods use only DBFlow's static query API. The
 * tag and search-history saves refresh an existing row's time instead of adding a duplicate, then
 * trim the table so that about ten recent rows remain.
 */
package net.zenvalix.coil.localdb;

import android.content.Context;
import android.content.SharedPreferences;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.zenvalix.coil.localdb.entity.AccountData;
import net.zenvalix.coil.localdb.entity.AccountData_Table;
import net.zenvalix.coil.localdb.entity.CommonTag;
import net.zenvalix.coil.localdb.entity.CommonTag_Table;
import net.zenvalix.coil.localdb.entity.SearchTagHistoryData;
import net.zenvalix.coil.localdb.entity.SearchTagHistoryData_Table;
import net.zenvalix.coil.localdb.entity.SearchUserHistoryData;
import net.zenvalix.coil.localdb.entity.SearchUserHistoryData_Table;
import net.zenvalix.coil.server.model.UserInfo;

public class LocalDataManager {
    /**
     * Set only by init; until then every SharedPreferences accessor throws a NullPointerException.
     */
    private Context mContext;
    private static final String SHARED_PREFERENCES_KEY = "SharedPreferencesKey";
    private static final String LAST_VERSION_KEY = "lastVersionkey";
    private static final String FIRST_LOGIN_IN_APP = "first_login_in_app";
    private static final String TOKEN_KEY = "TokenKey";
    private static final String LAST_SELECT_THEME = "lastSelectTheme";
    private static final String LAST_GET_URL_CHECK_VERSION = "lastGetURLCheckVersion";
    private static final String LAST_GET_URL_CONNET_SERVER_URL = "lastGetUrlConnectServerURL";

    /**
     * Must be called once before the preference methods, because the stored context is reused on
     * every read and write.
     */
    public void init(Context context) {
        mContext = context;
    }

    /**
     * Compares the stored value, which defaults to 0 when nothing was saved, with the caller's
     * value. For example, stored 3 and current 4 gives true until setIsFirstTimeOpenAPP(4) runs,
     * while a fresh install asked about 0 gives false.
     */
    public boolean isFirstTimeOpenAPP(int curVersionKey) {
        int lastVersionKey = mContext.getSharedPreferences(
                SHARED_PREFERENCES_KEY, Context.MODE_PRIVATE)
                .getInt(LAST_VERSION_KEY, 0);
        return lastVersionKey != curVersionKey;
    }

    /**
     * Reads a flag that defaults to false, so this returns false until setIsFirstTimeLoginAPP has
     * stored true, and true from then on.
     */
    public boolean isFirstTimeLoginAPP() {
        return mContext.getSharedPreferences(
                SHARED_PREFERENCES_KEY, Context.MODE_PRIVATE)
                .getBoolean(FIRST_LOGIN_IN_APP, false);
    }

    public void setIsFirstTimeOpenAPP(int newVersionKey)
    {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(
                SHARED_PREFERENCES_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // apply updates the in-memory preferences at once and writes to disk asynchronously, so a
        // read made right after this sees the new value.
        editor.putInt(LAST_VERSION_KEY, newVersionKey).apply();
        editor.apply();
    }

    public void setIsFirstTimeLoginAPP() {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(
                SHARED_PREFERENCES_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(FIRST_LOGIN_IN_APP, true).apply();
        editor.apply();
    }

    public void saveAccount(UserInfo accountData) {
        // Goes through the model adapter so that DBFlow decides whether to insert or update the
        // row.
        FlowManager.getModelAdapter(UserInfo.class).save(accountData);
    }

    /**
     * Returns the first UserInfo row found, or null when the table is empty; no ordering is
     * applied.
     */
    public UserInfo loadAccount() {
        UserInfo accountData =
                SQLite.select().from(UserInfo.class)
                        .querySingle();
        return accountData;
    }

    /**
     * Removes every UserInfo row, not just one account.
     */
    public void deleteAccount() {
        SQLite.delete()
                .from(UserInfo.class)
                .query();
    }

    /**
     * Yields an empty string rather than null when no token is stored, including after clearToken.
     */
    public String getLoginToken() {
        return mContext.getSharedPreferences(
                SHARED_PREFERENCES_KEY, Context.MODE_PRIVATE)
                .getString(TOKEN_KEY, "");
    }

    public void saveLoginToken(String token) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(
                SHARED_PREFERENCES_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(TOKEN_KEY, token).apply();
        editor.apply();
    }

    public void setLastCheckVersion(int version) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(
                SHARED_PREFERENCES_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(LAST_GET_URL_CHECK_VERSION, version).apply();
        editor.apply();
    }

    /**
     * Defaults to 0 when never set.
     */
    public int getLastCheckVersion() {
        return mContext.getSharedPreferences(
                SHARED_PREFERENCES_KEY, Context.MODE_PRIVATE)
                .getInt(LAST_GET_URL_CHECK_VERSION, 0);
    }

    public void setLastConnectURL(String url) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(
                SHARED_PREFERENCES_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(LAST_GET_URL_CONNET_SERVER_URL, url).apply();
        editor.apply();
    }

    /**
     * Defaults to an empty string when never set.
     */
    public String getLastConnectURL() {
        return mContext.getSharedPreferences(
                SHARED_PREFERENCES_KEY, Context.MODE_PRIVATE)
                .getString(LAST_GET_URL_CONNET_SERVER_URL, "");
    }

    public void clearToken() {
        // Putting a null string removes the key from SharedPreferences, so later getLoginToken
        // calls fall back to the empty default.
        saveLoginToken(null);
    }

    /**
     * True when no AccountData row exists for this ID; saveFirstLogin is what creates that row.
     */
    public boolean isAccountFirstOpen(int accountID) {
        AccountData accountData =
                SQLite.select().from(AccountData.class).where(AccountData_Table.userID.eq(accountID)).querySingle();
        return accountData == null;
    }

    /**
     * Inserts only when the row is absent, so firstTimeOpenData keeps the time of the first call
     * and later calls for the same ID change nothing.
     */
    public void saveFirstLogin(int accountID) {
        AccountData accountData =
                SQLite.select().from(AccountData.class).where(AccountData_Table.userID.eq(accountID)).querySingle();
        if (accountData == null) {
            accountData = new AccountData();
            accountData.userID = accountID;
            accountData.firstTimeOpenData = new Date();
            accountData.save();
        }
    }


    //Common Tags.
    public void saveCommonTags(List<String> tags) {
        // Each tag is an upsert keyed by its text: a known tag only gets a fresh createTime. A tag
        // repeated in the list finds the row saved a moment earlier and refreshes it again. A null
        // list throws.
        for (int i = 0; i < tags.size(); i++ ) {
            String tag = tags.get(i);
            CommonTag commonTag = SQLite.select().from(CommonTag.class).where(CommonTag_Table.tag.eq(tag)).querySingle();
            if (commonTag != null) {
                commonTag.createTime = new Date();
            } else {
                commonTag = new CommonTag();
                commonTag.tag = tag;
                commonTag.createTime = new Date();
            }
            commonTag.save();
        }
        // keep only the 10 most recent common tags, deleting the oldest ones
        List<CommonTag> commonTags = SQLite.select().from(CommonTag.class).orderBy(CommonTag_Table.createTime, true).queryList();
        // Ascending createTime order puts the oldest rows first, so deleting the first excess
        // entries leaves the newest ten; with 13 rows, excess is 3 and indexes 0 to 2 are removed.
        int excess = commonTags.size() - 10;
        if (excess > 0) {
            for (int i=0; i < excess; i++) {
                CommonTag commonTag = commonTags.get(i);
                commonTag.delete();
            }
        }
    }

    public List<String> getCommonTags(){
        // No orderBy is applied, so tags come back in whatever order SQLite returns them, not by
        // recency.
        List<CommonTag> commonTags = SQLite.select().from(CommonTag.class).queryList();
        List<String> tags = new ArrayList<>();
        for (int i=0; i < commonTags.size(); i++) {
            CommonTag tag = commonTags.get(i);
            tags.add(tag.tag);
        }
        return tags;
    }

    /**
     * Defaults to 0 when no theme was saved.
     */
    public int getLastUseTheme() {
        return mContext.getSharedPreferences(
                SHARED_PREFERENCES_KEY, Context.MODE_PRIVATE)
                .getInt(LAST_SELECT_THEME, 0);
    }

    public void saveLastUseTheme(int themeId) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(
                SHARED_PREFERENCES_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(LAST_SELECT_THEME, themeId).apply();
        editor.apply();
    }

    /**
     * An existing keyword only gets a new createTime; its stored imageUrl is kept and the imageUrl
     * argument is not used.
     */
    public void saveTagKeyWord(String tagName, String imageUrl) {
        SearchTagHistoryData tagData =
                SQLite.select().from(SearchTagHistoryData.class).where(SearchTagHistoryData_Table.keywords.eq(tagName)).querySingle();
        if (tagData != null) {
            tagData.createTime = new Date();
        } else {
            tagData = new SearchTagHistoryData();
            tagData.keywords = tagName;
            tagData.imageUrl = imageUrl;
            tagData.createTime = new Date();
        }
        tagData.save();

        List<SearchTagHistoryData> tagDatas = SQLite.select().from(SearchTagHistoryData.class)
                .orderBy(SearchTagHistoryData_Table.createTime, true).queryList();
        // Only the single oldest row is removed per call. That is enough to hold the table at ten
        // because each call adds at most one row: 11 rows become 10.
        if (tagDatas.size() > 10) {
            SearchTagHistoryData tagDatafirst = tagDatas.get(0);
            tagDatafirst.delete();
        }
    }

    /**
     * Matches on userId only; for a user already stored, the old keywords and imageUrl stay and
     * only createTime is refreshed.
     */
    public void saveUserKeyWord(SearchUserHistoryData searchKeyWordData) {
        SearchUserHistoryData userHistoryData =
                SQLite.select().from(SearchUserHistoryData.class).where(SearchUserHistoryData_Table.userId.eq(searchKeyWordData.userId)).querySingle();
        if (userHistoryData != null) {
            userHistoryData.createTime = new Date();
        } else {
            userHistoryData = new SearchUserHistoryData();
            userHistoryData.keywords = searchKeyWordData.keywords;
            userHistoryData.userId = searchKeyWordData.userId;
            userHistoryData.imageUrl = searchKeyWordData.imageUrl;
            userHistoryData.createTime = new Date();
        }
        userHistoryData.save();

        List<SearchUserHistoryData> userDatas = SQLite.select().from(SearchUserHistoryData.class)
                .orderBy(SearchUserHistoryData_Table.createTime, true).queryList();
        // Same trim as saveTagKeyWord: at most one oldest row is deleted, bringing 11 rows back to
        // 10.
        if (userDatas.size() > 10) {
            SearchUserHistoryData userData = userDatas.get(0);
            userData.delete();
        }
    }

    public List<SearchTagHistoryData> getAllTagKeyWord() {
        // Descending createTime puts the most recently saved or refreshed keyword first.
        List<SearchTagHistoryData> tagDatas = SQLite.select().from(SearchTagHistoryData.class)
                .orderBy(SearchTagHistoryData_Table.createTime, false).queryList();
        return tagDatas;
    }

    public List<SearchUserHistoryData> getAllUserKeyWord() {
        // Newest first, in the same way as getAllTagKeyWord.
        List<SearchUserHistoryData> userDatas = SQLite.select().from(SearchUserHistoryData.class)
                .orderBy(SearchUserHistoryData_Table.createTime, false).queryList();
        return userDatas;
    }

    /**
     * Deletes every row whose keywords equal tagName exactly.
     */
    public void deleteSearchTagHistory(String tagName) {
        SQLite.delete()
                .from(SearchTagHistoryData.class).where(SearchTagHistoryData_Table.keywords.eq(tagName))
                .execute();
    }

    /**
     * Deletes all rows for that userId; saveUserKeyWord creates at most one per user.
     */
    public void deleteSearchUserHistory(int userId) {
        SQLite.delete()
                .from(SearchUserHistoryData.class).where(SearchUserHistoryData_Table.userId.eq(userId))
                .execute();
    }

    /**
     * Empties the whole tag search-history table.
     */
    public void clearSearchTagHistory() {
        SQLite.delete(SearchTagHistoryData.class).execute();
    }

    /**
     * Empties the whole user search-history table.
     */
    public void clearSearchUserHistory() {
        SQLite.delete(SearchUserHistoryData.class).execute();
    }
}
