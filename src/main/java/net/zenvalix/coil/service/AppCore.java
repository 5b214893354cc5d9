package net.zenvalix.coil.service;

import com.prirator.base.emotion.format.EmoticonSpanner;
import com.prirator.base.net.ApiServer;
import com.prirator.base.net.NetworkManager;
import com.prirator.base.ui.BaseApplication;
import com.prirator.base.util.ShareUtils;
import com.raizlabs.android.dbflow.config.FlowManager;

import java.io.File;

import net.zenvalix.coil.R;
import net.zenvalix.coil.analytics.AnalyticsHelper;
import net.zenvalix.coil.event.PostThemeHolder;
import net.zenvalix.coil.image.GlideImageLoader;
import net.zenvalix.coil.image.ImageLoader;
import net.zenvalix.coil.localdb.LocalDataManager;
import net.zenvalix.coil.notification.PushHelper;
import net.zenvalix.coil.server.base.ServerErrorMessage;
import net.zenvalix.coil.utils.VideoCompressHelper;

/**
 * Holds the app-wide services. init2 must have run (WelcomeActivity starts it) before any getter
 * is used; until then the getters return null.
 */
public class AppCore {

    private static final String CLIENT_ID = "android";
    private static final String LANG = "zh-hans";
    private static final int CONNECT_TIMEOUT = 10000;
    private static final int READ_TIMEOUT = 60000;
    private static final String SHARE_APP_KEY = "coil";
    private static final String SHARE_APP_SECRET = "coil";

    private static ApiServer guestApi;
    private static ApiServer userApi;
    private static ApiServer uploadApi;
    private static LocalDataManager localData;
    private static Session session;
    private static ImageLoader imageLoader;
    private static PostThemeHolder postThemes;

    /**
     * The guest API only asks App/ServerUrl; the server address is the string setting
     * coil_config_server_url. The user and upload APIs get their addresses from that answer
     * (BaseActivity.checkServerUrl) and the stored login token.
     */
    public static void init2(BaseApplication application) {
        FlowManager.init(application);
        localData = new LocalDataManager();
        localData.init(application);
        imageLoader = new GlideImageLoader();
        imageLoader.init(application);
        postThemes = new PostThemeHolder();
        VideoCompressHelper.setOutputDir(new File(application.getCacheDir(), "video").getPath());
        for (int i = 1; i < EmotionRegistry.emotions.length; i++) {
            EmoticonSpanner.addEmotion(application, EmotionRegistry.emotions[i], ResourceIds.drawableIds[i]);
        }

        // No pinned certificates: the server is reached over plain http.
        NetworkManager networkManager = NetworkManager.createInstance(application, new String[0]);
        String serverUrl = application.getString(R.string.coil_config_server_url);
        guestApi = new ApiServer(application, serverUrl, networkManager, CLIENT_ID, CONNECT_TIMEOUT, READ_TIMEOUT, LANG);
        uploadApi = new ApiServer(application, serverUrl, networkManager, CLIENT_ID, CONNECT_TIMEOUT, READ_TIMEOUT, LANG);
        session = new Session(localData);
        String token = localData.getLoginToken();
        uploadApi.setAuthToken(token);
        ApiServer api = new ApiServer(application, serverUrl, networkManager, CLIENT_ID, CONNECT_TIMEOUT, READ_TIMEOUT, LANG);
        api.setAuthToken(token);
        userApi = api;

        ServerErrorMessage.init();
        ShareUtils.initShareSdk(application, SHARE_APP_KEY, SHARE_APP_SECRET);
        AnalyticsHelper.init(application);
        PushHelper.init(application);
    }

    public static ApiServer getGuestApi() {
        return guestApi;
    }

    public static ApiServer getUserApi() {
        return userApi;
    }

    public static ApiServer getUploadApi() {
        return uploadApi;
    }

    public static Session getSession() {
        return session;
    }

    public static ImageLoader getImageLoader() {
        return imageLoader;
    }

    public static LocalDataManager getLocalData() {
        return localData;
    }

    public static PostThemeHolder getPostThemes() {
        return postThemes;
    }

    /**
     * Stores the token and hands it to the user and upload APIs.
     */
    public static void login(String accessToken) {
        localData.saveLoginToken(accessToken);
        userApi.setAuthToken(accessToken);
        uploadApi.setAuthToken(accessToken);
    }

    /**
     * Drops the token and the stored user; the session starts empty.
     */
    public static void logout() {
        localData.clearToken();
        localData.deleteAccount();
        userApi.setAuthToken(null);
        uploadApi.setAuthToken(null);
        session = new Session(localData);
    }
}
