/*
 * Hosts the subscription fragment declared in the activity_subscribe layout. bindListeners colours
 * the status bar, fetches the fragment by the id fragment and sets its user visible hint to true.
 * initAfterCreate sets the toolbar title.
 */
package net.zenvalix.coil.ui.activity.mine;

import com.prirator.base.util.StatusBarHelper;

import net.zenvalix.coil.R;
import net.zenvalix.coil.ui.activity.base.BaseActivity;
import net.zenvalix.coil.ui.fragment.SubscribeFragment;

/**
 * Shows the user's subscriptions in a {@link SubscribeFragment}.
 */
public class MySubscribeActivity extends BaseActivity {
    SubscribeFragment subscribeFragment;

    @Override
    public void bindListeners() {
        super.bindListeners();
        StatusBarHelper.setStatusBarColor(this, getResources().getColor(R.color.coil_mine_status_color));
        // findFragmentById returns null when the layout has no fragment with this id, and the next
        // line would then throw a NullPointerException.
        subscribeFragment = (SubscribeFragment) getSupportFragmentManager().findFragmentById(R.id.fragment);
        subscribeFragment.setUserVisibleHint(true);
    }

    @Override
    protected void initAfterCreate() {
        setupToolbar(getString(R.string.Mine_subscribe), true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_subscribe;
    }

    @Override
    protected void initViews() {

    }
}
