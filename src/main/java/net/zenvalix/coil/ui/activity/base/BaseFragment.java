/*
 * Hands tips and loading state to the host activity. The host must be this package's BaseActivity
 * for the cast in getBaseActivity2 to succeed. initViews finds the toolbar and title view in the
 * fragment's own layout and listens for keyboard changes on the activity window. Analytics start
 * and pause events use a page path extended with the fragment's class name.
 */
package net.zenvalix.coil.ui.activity.base;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.DrawableRes;
import android.support.v4.app.Fragment;
import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.prirator.base.util.KeyboardVisibilityListener;

import java.util.List;

import net.zenvalix.coil.R;
import net.zenvalix.coil.analytics.AnalyticsHelper;

public abstract class BaseFragment extends com.prirator.base.ui.BaseFragment implements Response.ErrorListener, KeyboardVisibilityListener.KeyboardListener {
    private KeyboardVisibilityListener keyboardListener;

    public void showIconTip(@DrawableRes int iconResId, String textToShow) {
        getBaseActivity2().showIconTip(iconResId, textToShow);
    }

    protected BaseActivity getBaseActivity2() {
        return (BaseActivity) getBaseActivity();
    }

    @Override
    protected void initViews(View rootView) {
        // Only the toolbar and title are looked up here; unlike the activity, no subtitle view is
        // read.
        toolbar = rootView.findViewById(R.id.toolbar);
        titleView = rootView.findViewById(R.id.textView_toolbar_title);
        keyboardListener = new KeyboardVisibilityListener(getBaseActivity().getWindow().getDecorView());
        keyboardListener.addListener(this);
    }

    public void onLoading2(boolean loading) {
        getBaseActivity().showLoading(loading);
    }

    @Override
    public void onKeyboardHeightChanged(int keyboardHeight) {

    }

    @Override
    public String getPagePath() {
        return super.getPagePath() + getClass().getSimpleName();
    }

    @Override
    protected void beforeLoad() {
        AnalyticsHelper.trackFragmentStart(getContext(), getPagePath());
    }

    @Override
    protected void stopLoading() {
        AnalyticsHelper.trackFragmentPause(getContext(), getPagePath());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // forward the result to the child fragments as well
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        if (fragments != null) {
            for (int i = 0; i < fragments.size(); i++) {
                Fragment fragment = fragments.get(i);
                if (fragment != null) fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
        // A successful return from login reloads this fragment's data, in addition to the host
        // activity's own refresh.
        if (requestCode == BaseActivity.LOGIN_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            loadData();
        }
    }

    @Override
    public void onKeyboardHidden() {

    }

    @Override
    public void onErrorResponse(VolleyError error) {

    }
}
