package com.prirator.base.ui;

import android.content.Context;

import java.util.Map;

/**
 * 第三方统计工具接口类
 */
public interface AnalyticsTracker {
    /**
     * 第三方SDK初始化
     *
     * @param context
     */
    void init(Context context);
    
    /**
     * 设置是否是调试模式
     *
     * @param isDebug 是否是调试模式
     */
    public void setDebugMode(boolean isDebug);
    
    /**
     * activity onResume
     *
     * @param activity
     * @param pageName 页面名称
     */
    public void onPageStart(BaseActivity activity, String pageName);
    
    /**
     * activity onPause
     *
     * @param activity
     * @param pageName 页面名称
     */
    public void onPageEnd(BaseActivity activity, String pageName);
    
    /**
     * 自定义事件，灵活追踪指定事件
     *
     * @param context
     * @param eventID 事件ID
     */
    public void onEvent(Context context, String eventID);
    
    /**
     * 自定义事件，灵活追踪指定事件（事件携带参数）
     *
     * @param context
     * @param eventID 事件ID
     * @param params  事件参数
     */
    public void onEventWithParams(Context context, String eventID, Map<String, String> params);
    
    /**
     * 事件统计
     *
     * @param context
     * @param page    页面名称
     */
    public void onEventEnd(Context context, String page);
    
    /**
     * 异常处理
     *
     * @param context
     * @param error   接收到的异常
     */
    public void onError(Context context, Throwable error);
}
