/*
 * Shows a static help page with a back-arrow toolbar. It holds no state beyond the layout from
 * getLayoutId: bindListeners sets up the status bar and binds views, and onDestroy unbinds them
 * before the base class tears down.
 */
package net.zenvalix.coil.ui.activity.account;

import android.view.View;

import butterknife.ButterKnife;

import com.prirator.base.util.StatusBarHelper;
import com.prirator.base.util.StatusBarUtils;

import net.zenvalix.coil.R;
import net.zenvalix.coil.ui.activity.base.BaseActivity;
import net.zenvalix.coil.utils.ResourceStrings;

public class HelpGuidanceActivity extends BaseActivity
{
    @Override
    protected void bindListeners()
    {
        super.bindListeners();
        StatusBarHelper.setup(this);
        StatusBarUtils.setLightStatusBar(this, false);
        ButterKnife.bind(this);
    }

    @Override
    public void finish()
    {
        super.finish();
        // Set right after finish, so closing through finish slides the page down instead of using
        // the default transition.
        overridePendingTransition(0, R.anim.slide_out_down);
    }

    @Override
    protected void initAfterCreate()
    {
        setupToolbar(ResourceStrings.getString2(R.string.Help_title), true);
        toolbar.setNavigationIcon(R.drawable.collage_tool_button_photo_album_white_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                onBackPressed();
            }
        });
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_help_guidance;
    }

    @Override
    protected void initViews()
    {

    }

    @Override
    protected void onDestroy()
    {
        // Unbinding happens before super.onDestroy, so the base teardown runs last.
        ButterKnife.unbind(this);
        super.onDestroy();
    }
}
