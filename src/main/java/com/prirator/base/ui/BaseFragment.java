/*
 * Base fragment that turns visibility changes into show and hide callbacks. It calls loadData on
 * the first show and reloadData on later shows, unless forceReload is set. Visibility comes from
 * setUserVisibleHint and onHiddenChanged, and onResume replays the last value. The root view is
 * created once and reused, so view setup runs only on the first onCreateView. A nested fragment
 * stays quiet while its parent fragment is not visible.
 */
package com.prirator.base.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public abstract class BaseFragment extends Fragment {
    
    protected View rootView;
    protected TextView titleView;
    protected Toolbar toolbar;
    protected int pageIndex;
    /**
     * Starts false, so a fragment that never receives a visibility callback gets dispatchHide on
     * each resume.
     */
    private boolean userVisible = false;
    private boolean viewCreated = false;
    /**
     * Set by the first show that passes dispatchShow's checks; it chooses loadData or reloadData
     * and gates dispatchHide.
     */
    private boolean hasLoaded = false;
    /**
     * While true, every show calls loadData; nothing in this class sets it back to false.
     */
    private boolean forceReload = false;
    
    // 子类必须要提供一个空的构造函数
    
    /**
     * 创建Fragment
     *
     * @param context   Activity上下文
     * @param className Fragment的类名
     * @param pageIndex 页面索引
     * @param args      参数
     */
    public static BaseFragment create(Context context, Class<? extends BaseFragment> className, int pageIndex, Bundle args) {
        // instantiate needs a public no-argument constructor. pageIndex is set on the new instance
        // but is not put into the arguments bundle.
        BaseFragment baseFragment = (BaseFragment) BaseFragment.instantiate(
                context, className.getName(), null);
        baseFragment.setPageIndex(pageIndex);
        baseFragment.setArguments(args);
        return baseFragment;
    }
    
    /**
     * 初始化子类布局
     *
     * @param inflater           the LayoutInflater.
     * @param container          为Fragment的View附上父View
     * @param savedInstanceState 一个Bundle的Fragment的前一个化保存状态,如果没有，这是null
     */
    protected abstract View createView(LayoutInflater inflater,
                                       ViewGroup container, Bundle savedInstanceState);
    
    /**
     * 初始化Views
     *
     * @param view 根View
     */
    protected abstract void initViews(View view);
    
    public void setPageIndex(Integer pageIndex) {
        this.pageIndex = pageIndex;
    }
    
    protected void setTitleText(String title) {
        if (toolbar != null) {
            toolbar.setTitle(null);
            titleView.setText(title);
        }
    }
    
    public void setForceReload(boolean forceReload) {
        this.forceReload = forceReload;
    }
    
    /**
     * 初始化ToolBar
     */
    protected abstract void initToolbar();
    
    /**
     * 绑定监听
     */
    protected abstract void bindListeners();
    
    /**
     * 获取页面路径
     */
    public String getPagePath() {
        // Built recursively; a top-level fragment in activity "Home" gives "Home_", and its child
        // gives "Home" + "_" + "Home_" + "_" = "Home_Home__". With no context the result is an
        // empty string.
        String pagePath;
        BaseActivity parent = (BaseActivity) getContext();
        if (parent == null) {
            pagePath = "";
        } else {
            BaseFragment fragmentParent = (BaseFragment) getParentFragment();
            if (fragmentParent == null) {
                pagePath = parent.getPageName() + "_";
            } else {
                pagePath = parent.getPageName() + "_" + fragmentParent.getPagePath() + "_";
            }
        }
        return pagePath;
    }
    
    /**
     * 分发显示
     */
    public void dispatchShow() {
        // Before the view exists a show is skipped; the later onResume replays it once viewCreated
        // is true.
        if (viewCreated) {
            BaseFragment fragmentParent = (BaseFragment) getParentFragment();
            if (fragmentParent != null && !fragmentParent.isUserVisible()) {
                //父Fragment不可见，不触发数据回调
                return;
            }
            beforeLoad();
            onShow();
            // Example: the first show calls loadData and sets hasLoaded; the second calls
            // reloadData, but with forceReload set every show calls loadData.
            if (!hasLoaded || forceReload) {
                hasLoaded = true;
                loadData();//load data
            } else {
                reloadData();//reloadData
            }
        }
    }
    
    /**
     * 分发隐藏，只有之前加载过才会触发数据回调
     */
    public void dispatchHide() {
        // Acts only on an attached, resumed fragment that has loaded at least once, so hiding a
        // never-shown page triggers nothing.
        if (isAdded() && isResumed() && hasLoaded) {
            onHide();
            stopLoading();
        }
    }
    
    /**
     * 显示
     */
    protected void onShow() {
    }
    
    /**
     * 隐藏
     */
    protected void onHide() {
    }
    
    /**
     * 获取父页面
     */
    protected BaseActivity getBaseActivity() {
        return (BaseActivity) getContext();
    }
    
    public boolean isUserVisible() {
        return userVisible;
    }
    
    /**
     * 加载数据
     */
    public abstract void loadData();
    
    /**
     * 数据回调
     */
    public abstract void reloadData();
    
    /**
     * 在loadData、reloadData之前调用
     */
    protected abstract void beforeLoad();
    
    /**
     * 停止加载数据
     */
    protected abstract void stopLoading();
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!viewCreated) {
            viewCreated = false;
        }
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The first view is kept and returned again when the view is recreated, so initToolbar,
        // initViews and bindListeners run once per fragment instance.
        if (rootView == null) {
            rootView = createView(inflater, null, savedInstanceState);
            if (!viewCreated) {
                initToolbar();
                initViews(rootView);
                bindListeners();
                viewCreated = true;
            }
        }
        return rootView;
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The kept view is detached from its old parent, because a view that still has a parent
        // cannot be added to the new container when onCreateView returns it again.
        if (rootView != null && rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }
    
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Records the new visibility before dispatching, since dispatchShow in nested fragments
        // checks this parent's isUserVisible.
        if (!hidden) // 显示时
        {
            userVisible = true;
            dispatchShow();
        } else // 隐藏时
        {
            userVisible = false;
            dispatchHide();
        }
    }
    
    @Override
    public void onPause() {
        super.onPause();
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // Replays the last known visibility, covering shows that were skipped before the view
        // existed.
        if (userVisible) {
            dispatchShow();
        } else {
            dispatchHide();
        }
    }
    
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // This hint can arrive before onCreateView; dispatchShow then does nothing, and onResume
        // repeats it later.
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
        if (userVisible) //显示回调
        {
            dispatchShow();
        } else //隐藏回调
        {
            dispatchHide();
        }
    }
    
}
