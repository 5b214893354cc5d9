/*
 * Shows the explore content to a visitor with a titled toolbar and a login prompt. The layout from
 * getLayoutId supplies a container that already holds an ExploreFragment. bindListeners binds the
 * views, colours the status bar and looks that fragment up. Tapping the login text hands off to
 * the application's login flow.
 */
package net.zenvalix.coil.ui.activity.visitor;

import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prirator.base.util.StatusBarHelper;

import net.zenvalix.coil.CoilApplication;
import net.zenvalix.coil.R;
import net.zenvalix.coil.ui.activity.base.BaseActivity;
import net.zenvalix.coil.ui.fragment.ExploreFragment;

public class VisitorExploreActivity extends BaseActivity {

    @Bind(R.id.textView_login)
    TextView mTextViewLogin;

    @Override
    protected void bindListeners() {
        super.bindListeners();
        ButterKnife.bind(this);
        StatusBarHelper.setStatusBarColor(this, getResources().getColor(R.color.coil_toolbar_main_frame_background));
        // The fragment is taken from the inflated layout rather than added here, so the cast fails
        // if the container holds another fragment type.
        fragment = (ExploreFragment) getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container);
        // Sets the fragment's user-visible hint to true, as no pager is shown here to set it.
        fragment.setUserVisibleHint(true);

    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initAfterCreate() {
        setupToolbar(getString(R.string.coil_visitor_explore_title), true);
    }

    @OnClick(R.id.textView_login)
    public void onClick() {
        CoilApplication.openLoginForNotify(this, 0);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_explore_to_visitor;
    }

    /**
     * Holds the fragment found in bindListeners and stays null until then.
     */
    ExploreFragment fragment;
}
