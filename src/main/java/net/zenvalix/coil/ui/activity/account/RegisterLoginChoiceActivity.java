package net.zenvalix.coil.ui.activity.account;

import android.view.View;

import com.prirator.base.util.StatusBarHelper;

import net.zenvalix.coil.R;
import net.zenvalix.coil.ui.activity.base.BaseActivity;
import net.zenvalix.coil.ui.activity.visitor.VisitorExploreActivity;

/**
 * First screen for a user who is not signed in (first launch, logout): log in, register, browse
 * as a visitor, or read the help page. It stays in the back stack under the screen it opens.
 */
public class RegisterLoginChoiceActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void bindListeners() {
        super.bindListeners();
        StatusBarHelper.setTranslucent(this);
        findViewById(R.id.btn_login).setOnClickListener(this);
        findViewById(R.id.btn_register).setOnClickListener(this);
        findViewById(R.id.textView_visitor).setOnClickListener(this);
        findViewById(R.id.textView_help).setOnClickListener(this);
    }

    @Override
    protected void initAfterCreate() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register_login_choice;
    }

    @Override
    protected void initViews() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_login:
                launch(this, LoginActivity.class);
                break;
            case R.id.btn_register:
                launch(this, RegisterActivity.class);
                break;
            case R.id.textView_visitor:
                launch(this, VisitorExploreActivity.class);
                break;
            case R.id.textView_help:
                launch(this, HelpGuidanceActivity.class);
                break;
        }
    }
}
