/*
 * Application base that publishes itself, its application context and a Handler through static
 * fields set in onCreate. It also keeps app-wide UI state: the activity last resumed, a session
 * flag that starts false, and display metrics read lazily. The static getters return null until
 * onCreate has run.
 */
package com.prirator.base.ui;

import android.content.Context;
import android.os.Handler;
import android.support.multidex.MultiDexApplication;
import android.util.DisplayMetrics;

/**
 * 基础Application
 */
public abstract class BaseApplication extends MultiDexApplication {
    
    public static BaseApplication instance = null;
    private static Context appContext;
    private BaseActivity registeredActivity = null;
    private BaseActivity currentActivity = null;
    private DisplayMetrics displayMetrics = null;
    private boolean sessionValid = false;
    
    /**
     * Created in onCreate, which runs on the main thread, so work posted to it runs on the main
     * looper.
     */
    private static Handler mainHandler;
    
    public static Context getAppContext() {
        return BaseApplication.appContext;
    }
    
    
    public static Handler getMainHandler() {
        return mainHandler;
    }
    
    public void setDisplayMetrics(DisplayMetrics displayMetrics) {
        this.displayMetrics = displayMetrics;
    }
    
    /**
     * Both fields get the same activity; BaseActivity calls this on every resume.
     */
    public void setRegisteredActivity(BaseActivity registeredActivity) {
        this.registeredActivity = registeredActivity;
        this.currentActivity = registeredActivity;
    }
    
    public void setSessionValid(boolean sessionValid) {
        this.sessionValid = sessionValid;
    }
    
    public BaseActivity getCurrentActivity() {
        return this.currentActivity;
    }
    
    public boolean isSessionValid() {
        return this.sessionValid;
    }
    
    /**
     * Unless setDisplayMetrics supplied metrics earlier, the first call reads the resources'
     * metrics and keeps that object; getScreenWidth shares the same cache.
     */
    public int getScreenHeight() {
        if (this.displayMetrics == null) {
            setDisplayMetrics(this.getResources().getDisplayMetrics());
        }
        return this.displayMetrics.heightPixels;
    }
    
    public int getScreenWidth() {
        if (this.displayMetrics == null) {
            setDisplayMetrics(this.getResources().getDisplayMetrics());
        }
        return this.displayMetrics.widthPixels;
    }
    
    public String getCachePath() {
        return this.getCacheDir().getAbsolutePath();
    }
    
    @Override
    public void onCreate() {
        super.onCreate();
        BaseApplication.instance = this;
        mainHandler = new Handler();
        appContext = getApplicationContext();
    }
    
}
