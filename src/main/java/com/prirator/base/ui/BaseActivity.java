/*
 * Base activity that decides on each resume whether the page is shown for the first time, returned
 * to within the app, or brought back from the background, and calls the matching subclass hook.
 * The stage field records whether the last step was a create or a pause. inForeground, sampled in
 * onStop, records whether the app was still in front when this activity stopped. The activity also
 * reports itself to BaseApplication on resume, registers with EventBus on start and unregisters on
 * destroy, and may clear the shared session flag after each resume.
 */
package com.prirator.base.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;

import com.prirator.base.util.ActivityUtils;
import org.greenrobot.eventbus.EventBus;
import com.prirator.base.util.Logger;

/**
 * 所有Activity的基础类
 */
public abstract class BaseActivity extends android.support.v7.app.AppCompatActivity {
    
    /**
     * 定义Activity生命周期阶段状态
     * <p/>
     * {@link #onCreate}
     * {@link #onRestart}
     */
    public enum LifecycleStage {
        onCreate, onRestart
    }
    
    protected BaseApplication application;
    protected Toolbar toolbar;
    /**
     * onCreate sets it to onCreate and onPause leaves it at onRestart, so only the first resume
     * after creation counts as a first refresh.
     */
    protected LifecycleStage stage = LifecycleStage.onRestart;
    /**
     * True when the app was still in front at the last onStop, as when another of its activities
     * covered this one.
     */
    protected boolean inForeground = true;
    
    /**
     * 注入二级页面可以调用此静态换页方法
     *
     * @param context Activity上下文
     * @param target  目标Activity的Class
     */
    public static void launch(Context context, Class target) {
        Intent intent = new Intent(context, target);
        context.startActivity(intent);
    }
    
    /**
     * 注入二级页面可以调用此静态换页方法
     *
     * @param context     Activity上下文
     * @param target      目标Activity
     * @param requestCode 请求码
     */
    public static void launchForResult(Context context, Class target, int requestCode) {
        Intent intent = new Intent(context, target);
        // context must be an Activity, since the result is delivered back to that activity.
        Activity activity = (Activity) context;
        if (activity != null) {
            activity.startActivityForResult(intent, requestCode);
        }
    }
    
    /**
     * 设置ToolBar
     *
     * @param title        标题
     * @param includeLeft 是否包含返回按钮
     */
    protected abstract void setupToolbar(String title, boolean includeLeft);
    
    /**
     * 请求服务器数据
     *
     * @param showLoading 是否显示页面loading界面
     */
    protected abstract void fetchData(boolean showLoading);
    
    /**
     * 显示/隐藏加载动画
     *
     * @param isLoading true显示加载动画，false隐藏加载动画
     */
    public abstract void showLoading(boolean isLoading);
    
    /**
     * 处理新任务
     *
     * @param newIntent
     */
    protected void handleNewIntent(Intent newIntent) {}
    
    /**
     * 给 View 设置事件监听
     */
    protected abstract void bindListeners();
    
    /**
     * 重新加载数据，调用 {@link #fetchData(boolean)}
     */
    public void refreshData() {
        // Fetches without the loading view.
        fetchData(false);
    }
    
    /**
     * 在onPostCreate中执行的初始化操作
     */
    protected abstract void initAfterCreate();
    
    /**
     * 获取界面布局 id
     */
    @LayoutRes
    protected abstract int getLayoutId();
    
    /**
     * 初始化所有需要设置数据到 View 的操作
     */
    protected abstract void initViews();
    
    /**
     * 获取当前页的道航路径
     */
    public abstract String getPageName();
    
    /**
     * 首次进入页面的初始化
     */
    protected abstract void onFirstRefresh();
    
    /**
     * session已过期处理
     */
    protected abstract void onSessionExpired();
    
    /**
     * 返回页面时加载数据，默认调用 {@link #fetchData(boolean)}
     */
    protected void loadCachedData() {
        fetchData(false);
    }
    
    /**
     * 重置 Activity 生命周期阶段状态
     */
    protected void resetStage() {
        stage = LifecycleStage.onCreate;
    }
    
    /**
     * 清理类变量引用
     */
    protected abstract void releaseResources();
    
    /**
     * 后台切入前台显示的Activity，子类如果需要处理此事件，需要重载此接口
     */
    protected abstract void onResumeFromBackground();
    
    /**
     * Activity的onResume中最后执行的操作
     */
    protected abstract void onResumeFinish();
    
    /**
     * 保存 Activity 当前状态
     */
    protected abstract void saveState();
    
    /**
     * 返回true时，在onResume中将session状态置为无效
     */
    protected abstract boolean isSessionUpdateNeeded();
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The manifest's application class must extend BaseApplication, or this cast throws.
        application = (BaseApplication) getApplicationContext();
        stage = LifecycleStage.onCreate;
        inForeground = true;
        initViews();
        setContentView(getLayoutId());
        bindListeners();
    }
    
    @Override
    protected void onDestroy() {
        // Pairs with the registration made in onStart.
        EventBus.getDefault().unregister(this);
        resetStage();
        super.onDestroy();
    }
    
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleNewIntent(intent);
    }
    
    @Override
    protected void onPause() {
        // saveState runs while the stage reads onCreate; setting onRestart right after makes the
        // next onResume take the returning branch, not the first-refresh one.
        resetStage();
        saveState();
        stage = LifecycleStage.onRestart;
        super.onPause();
    }
    
    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        initAfterCreate();
    }
    
    @Override
    protected void onRestart() {
        super.onRestart();
        stage = LifecycleStage.onRestart;
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Runs before the branches, so the application reports this activity as current while the
        // hooks execute.
        application.setRegisteredActivity(this);
        // First resume after creation: first-time setup, then a fetch without the loading view.
        if (stage == LifecycleStage.onCreate) {//如果是onCreate事件触发
            Logger.error("---------------onFirstRefreshInit");
            onFirstRefresh();
            refreshData();
        } else if (stage == LifecycleStage.onRestart) {//被停止又被重新启动
            // Example: returning from a child activity of this app, onStop had found the app in
            // front, so with a valid session loadCachedData and refreshData both run, which by
            // default means two fetchData(false) calls; an invalid session goes to
            // onSessionExpired instead.
            if (inForeground) {
                Logger.error("---------------onBackRefreshInit");
                if (application.isSessionValid()) {
                    loadCachedData();
                    refreshData();
                } else {
                    onSessionExpired();
                }
            } else {
                // The app had gone to the background before this activity stopped; nothing is
                // fetched on this path.
                Logger.error("---------------onResumeFromBackground");
                onResumeFromBackground();//后台切入前台处理
            }
        }
        onResumeFinish();
        // Runs after every branch, so clearing the flag here sends the next returning resume of
        // any activity to onSessionExpired until something sets it valid again.
        if (isSessionUpdateNeeded()) {
            application.setSessionValid(false);
        }
    }
    
    
    @Override
    public void onStart() {
        super.onStart();
        // EventBus refuses a second registration of the same subscriber, and onStart can repeat
        // without an onDestroy in between.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }
    
    @Override
    protected void onStop() {
        // Read by the next onResume to choose between the returning and the from-background
        // branch.
        inForeground = ActivityUtils.isAppOnForeground(this);
        super.onStop();
    }
    
    
}
