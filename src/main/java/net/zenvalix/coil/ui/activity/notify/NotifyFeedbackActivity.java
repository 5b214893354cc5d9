/*
 * Shows one notification in detail and chooses between two server calls based on an input type
 * passed in the launching intent. initViews reads the notify ID, title and type from the intent.
 * refreshData then shows a loading state, fetches either a feedback reply or a single-user notice,
 * and fills the nickname, content and date views when the response reports success. The feedback
 * branch also records the question type, which the feedback button later passes with the notify ID
 * to CoilApplication.openFeedback. The views come from ButterKnife.bind in bindListeners, so that
 * binding must be done before refreshData touches them.
 */
package net.zenvalix.coil.ui.activity.notify;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.prirator.base.util.StatusBarHelper;

import net.zenvalix.coil.CoilApplication;
import net.zenvalix.coil.R;
import net.zenvalix.coil.server.NotifyModule;
import net.zenvalix.coil.server.ServiceModule;
import net.zenvalix.coil.server.base.ServerErrorMessage;
import net.zenvalix.coil.server.model.NotifyToSingleUserModel;
import net.zenvalix.coil.server.model.UserFeedbackModels;
import net.zenvalix.coil.service.AppCore;
import net.zenvalix.coil.ui.activity.base.BaseActivity;
import net.zenvalix.coil.utils.DateUtils;

public class NotifyFeedbackActivity extends BaseActivity {

    @Bind(R.id.textView_nickname)
    TextView textViewNickname;
    @Bind(R.id.textView_date)
    TextView textViewDate;
    @Bind(R.id.draweeView_icon)
    ImageView draweeViewIcon;
    @Bind(R.id.textView_content)
    TextView textViewContent;
    @Bind(R.id.button_feedback)
    Button buttonFeedback;
    private int inputType;
    private int notifyId;
    /**
     * Set only by a successful feedback response. Until then it stays 0, and 0 is what a button
     * tap sends.
     */
    private int questionType;
    private String title;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_notify_feedback;
    }

    /**
     * Only the ordinals matter here: FeedBack is 0 and AnnounceToUser is 1, and refreshData
     * compares them with the intent's input type.
     */
    public enum NotifyKind {
        FeedBack, AnnounceToUser
    }

    @Override
    protected void initAfterCreate() {
        setupToolbar(getString(R.string.NotificationNews_feedback), true);
    }

    @Override
    protected void initViews() {
        this.notifyId = getIntent().getIntExtra("bundleKey", 0);
        this.title =getIntent().getStringExtra("TITLE_KEY");
        // Defaults to 0 when the extra is absent, and 0 equals NotifyKind.FeedBack.ordinal(), so a
        // launch without this extra takes the feedback branch.
        this.inputType = getIntent().getIntExtra("inputTypeKey", 0);
    }

    @Override
    public void refreshData() {
        super.refreshData();
        // Both response listeners below turn the loading state off as soon as a response arrives,
        // whether or not it reports success. The icon view gets the information logo as its
        // placeholder in either branch.
        showLoading(true);
        AppCore.getImageLoader().loadWithPlaceholder(draweeViewIcon, "", R.drawable.information_icon_logo);
        if (inputType == NotifyKind.FeedBack.ordinal()) {
            // The feedback button is made visible only in this branch; the notice branch leaves it
            // as the layout set it.
            this.buttonFeedback.setVisibility(View.VISIBLE);
            AppCore.getUserApi().getModule(ServiceModule.class).Detail(notifyId,
                    new Response.Listener<UserFeedbackModels>() {
                        @Override
                        public void onResponse(UserFeedbackModels models) {
                            showLoading(false);
                            if (models.isSuccess()) {
                                // The nickname text is built by formatting the notify ID into a
                                // string resource, not from a field of the response.
                                String nickname = String.format(getString(R.string.coil_feedback_nickname), notifyId);
                                textViewNickname.setText(nickname);
                                textViewContent.setText(models.getReplyContent());
                                textViewDate.setText(DateUtils.formatRelative(NotifyFeedbackActivity.this, models.getReplyTime()));
                                questionType = models.getQuestionType();
                            }else{
                                ServerErrorMessage.showError(models);
                            }
                        }
                    }, this);
        } else {
            // Any input type other than 0, for example 1 for AnnounceToUser, lands here. This
            // branch shows the notice's title in the nickname view and its push time as the date.
            AppCore.getUserApi().getModule(NotifyModule.class).ToSingleUserNotifyDetail(notifyId, new Response.Listener<NotifyToSingleUserModel>() {
                @Override
                public void onResponse(NotifyToSingleUserModel model) {
                    showLoading(false);
                    if (model.isSuccess()) {
                        textViewNickname.setText(model.getTitle());
                        textViewContent.setText(model.getContent());
                        textViewDate.setText(DateUtils.formatRelative(NotifyFeedbackActivity.this,model.getPushTime()));
                    }else{
                        ServerErrorMessage.showError(model);
                    }
                }
            }, this);
        }
    }

    @Override
    public void onDestroy() {
        // Unbinding before super clears the view fields that ButterKnife set.
        ButterKnife.unbind(this);
        super.onDestroy();
    }

    @OnClick({R.id.button_feedback})
    public void onViewClicked() {
        CoilApplication.openFeedback(this, this.notifyId, this.questionType);
    }

    @Override
    public void bindListeners() {
        super.bindListeners();
        StatusBarHelper.setStatusBarColor(this, getResources().getColor(R.color.coil_mine_status_color));
        // Binds the view fields and the @OnClick handler; every view field is null until this
        // call.
        ButterKnife.bind(this);
    }
}
