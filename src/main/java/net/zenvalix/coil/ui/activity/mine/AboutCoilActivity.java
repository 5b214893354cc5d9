/*
 * Displays the app's about page. bindListeners colours the status bar, binds the views and fills
 * the version label with the version name read from the package manager. initAfterCreate sets the
 * toolbar title. A click on either button opens the terms of use or the privacy policy through
 * CoilApplication.
 */
package net.zenvalix.coil.ui.activity.mine;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.prirator.base.util.StatusBarHelper;

import net.zenvalix.coil.CoilApplication;
import net.zenvalix.coil.R;
import net.zenvalix.coil.ui.activity.base.BaseActivity;
import net.zenvalix.coil.utils.ResourceStrings;

public class AboutCoilActivity extends BaseActivity {

    @Bind(R.id.tv_version) TextView mTvVersion;
    @Bind(R.id.btn_user_terms) TextView mBtnUserTerms;
    @Bind(R.id.btn_privacy) TextView mBtnPrivacy;

    @Override
    protected void bindListeners() {
        super.bindListeners();
        StatusBarHelper.setStatusBarColor(this, getResources().getColor(R.color.coil_toolbar_main_frame_background));
        // Binding must come before the next lines, because mTvVersion is null until ButterKnife
        // fills it.
        ButterKnife.bind(this);
        // If the package lookup failed, null is passed as the format argument for the version.
        String content = String.format(ResourceStrings.getString2(R.string.AboutCoil_2), getAppVersionName());
        mTvVersion.setText(content);
    }

    @Override
    protected void initAfterCreate() {
        setupToolbar(ResourceStrings.getString2(R.string.SystemSetting_8), true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about_coil;
    }

    @Override
    protected void initViews() {

    }

    /**
     * Asks the package manager for this app's own package with no extra flags. On
     * NameNotFoundException it prints the stack trace and returns null.
     */
    private String getAppVersionName() {
        String versionName = null;
        PackageManager packageManager = getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(this.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return versionName;
    }

    @Override
    protected void onDestroy() {
        // Fields are cleared before the base class's onDestroy runs.
        ButterKnife.unbind(this);
        super.onDestroy();
    }

    @OnClick({R.id.btn_user_terms, R.id.btn_privacy})
    public void onClick(View view) {
        // Any other id falls through the switch and does nothing.
        switch (view.getId()) {
            case R.id.btn_user_terms:
                CoilApplication.openTermsOfUse(this);
                break;
            case R.id.btn_privacy:
                CoilApplication.openPrivacyPolicy(this);
                break;
        }
    }
}
