/*
 * Shows the newbie guide layout as an activity whose only action is closing. bindListeners binds
 * the back image through ButterKnife, a tap finishes the screen with a fade-out, and onDestroy
 * releases the bindings.
 */
package net.zenvalix.coil.ui.activity.guidance;

import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import net.zenvalix.coil.R;
import net.zenvalix.coil.ui.activity.base.BaseActivity;

public class NewBieGuideActivity extends BaseActivity {
    @Bind(R.id.iv_back)
    ImageView mIvBack;

    @Override
    protected void bindListeners() {
        super.bindListeners();
        // The binder looks up iv_back in this activity, so the layout from getLayoutId must
        // already be shown at this point.
        ButterKnife.bind(this);
    }

    @Override
    protected void initAfterCreate() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.popup_newbie_guide;
    }

    @Override
    protected void initViews() {

    }

    @OnClick(R.id.iv_back)
    public void onClick() {
        finish();
        // Passing 0 as the enter animation means nothing animates in behind the guide, while the
        // closing screen fades out.
        overridePendingTransition(0, R.anim.icon_anim_fade_out);
    }

    @Override
    protected void onDestroy() {
        // Bindings are dropped before the base class tears down, so mIvBack no longer holds a view
        // past this point.
        ButterKnife.unbind(this);
        super.onDestroy();
    }
}
