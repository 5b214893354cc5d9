/*
 * Lets the user send feedback. initViews reads a parent id and an optional preselected question
 * type from the intent. bindListeners binds the views, adds the five question labels and keeps the
 * submit button in step with the presenter's validation on every text change. Choosing a type in
 * an action sheet stores its list index, and submitFeedback uses that index to pick the
 * EnumQuestionType constant. The presenter answers through SaveResultCallback: onResultWithMessage
 * toggles the submit button, and onFailure either confirms and closes the screen or shows the
 * server error.
 */
package net.zenvalix.coil.ui.activity.mine;

import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.file.util.ChannelUtils;
import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.prirator.base.response.BaseResponse;
import com.prirator.base.util.StatusBarHelper;

import java.util.ArrayList;
import java.util.List;

import net.zenvalix.coil.CoilApplication;
import net.zenvalix.coil.R;
import net.zenvalix.coil.callback.SaveResultCallback;
import net.zenvalix.coil.presenter.FeedbackPresenter;
import net.zenvalix.coil.server.base.ServerErrorMessage;
import net.zenvalix.coil.server.type.EnumAppPlatform;
import net.zenvalix.coil.server.type.EnumQuestionType;
import net.zenvalix.coil.ui.activity.base.BaseActivity;
import net.zenvalix.coil.utils.ResourceStrings;

/**
 * The app feedback activity: the user picks a question type, enters a text
 * and submits it together with the device information to the backend.
 */
public class FeedBackActivity extends BaseActivity
        implements View.OnClickListener, SaveResultCallback {

    @Bind(R.id.tv_device_system)
    TextView mTvDeviceSystem;
    @Bind(R.id.tv_question_type)
    TextView mTvQuestionType;
    @Bind(R.id.et_feedback_content)
    EditText mEtFeedbackContent;
    @Bind(R.id.tv_content_length)
    TextView mTvContentLength;
    @Bind(R.id.textView_feedback_sub)
    TextView mTextViewSubmit;
    @Bind(R.id.ll_all)
    LinearLayout mLlAll;

    /**
     * A new sheet is built and stored each time the picker opens.
     */
    private AlertView actionSheet;

    /**
     * Created with this activity as its callback; its request is cancelled in onDestroy.
     */
    private FeedbackPresenter presenter = new FeedbackPresenter(this);
    /**
     * This is 0 when the intent carries no ParentIDKey.
     */
    private int parentId;
    /**
     * Index i in this list is both the sheet position and the index into
     * EnumQuestionType.values(), so the five labels must stay in the enum's order.
     */
    private List<String> questionTypes = new ArrayList<>();
    private int initialQuestionType = -1;
    /**
     * -1 means no type is chosen yet; the picker or the intent sets it to a list index.
     */
    private int selectedQuestionType = -1;
    /**
     * Read from the application context when the object is constructed, before onCreate runs, and
     * used as the upper bound in the counter.
     */
    private int maxTextCount = CoilApplication.getAppContext().getResources().getInteger(R.integer.coil_max_feed_back_text_count);

    @Override
    protected void bindListeners() {
        super.bindListeners();

        StatusBarHelper.setStatusBarColor(this, getResources().getColor(R.color.coil_mine_status_color));
        ButterKnife.bind(this);

        questionTypes.add(ResourceStrings.getString2(R.string.coil_feed_back_about_account));
        questionTypes.add(ResourceStrings.getString2(R.string.CustomerServiceReturn_10));
        questionTypes.add(ResourceStrings.getString2(R.string.CustomerServiceReturn_11));
        questionTypes.add(ResourceStrings.getString2(R.string.coil_feed_back_about_exception));
        questionTypes.add(ResourceStrings.getString2(R.string.CustomerServiceReturn_13));

        // The button starts disabled, and updateSubmitState at the end recomputes it from the
        // content and the chosen type.
        mTextViewSubmit.setEnabled(false);

        // The counter starts as 0 of maxTextCount using coil_current_percent, while later updates
        // use the person_count string.
        String text = String.format(ResourceStrings.getString2(R.string.coil_current_percent), 0, maxTextCount);
        mTvContentLength.setText(text);

        mEtFeedbackContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                updateSubmitState();

                // The counter shows the untrimmed length, while validation trims. For example, "
                // hi " counts 5 characters but is validated as "hi".
                mTvContentLength.setText(getString(R.string.person_count, mEtFeedbackContent.length(), maxTextCount));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mTvDeviceSystem.setText(getDeviceInfo());

        // The -1 guard avoids looking up a missing type; an intent value of 5 or more would make
        // get throw.
        if (selectedQuestionType >= 0) {
            mTvQuestionType.setText(questionTypes.get(selectedQuestionType));
        }

        updateSubmitState();
    }

    @Override
    protected void initAfterCreate() {
        setupToolbar(ResourceStrings.getString2(R.string.SystemSetting_9), true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void initViews() {
        // Read the parent id and the preselected question type from the intent
        parentId = getIntent().getIntExtra("ParentIDKey", 0);
        // -1 is the default when no type is preselected, and the selection starts from the same
        // value.
        initialQuestionType = getIntent().getIntExtra("QuestionTypeKey", -1);
        selectedQuestionType = initialQuestionType;
    }

    @Override
    @OnClick({R.id.textView_feedback_sub, R.id.tv_question_type})
    public void onClick(View v) {
        // Clicks from any other id are ignored.
        switch (v.getId()) {
            case R.id.textView_feedback_sub:
                submitFeedback();
                break;
            case R.id.tv_question_type:
                showQuestionTypePicker();
                break;
        }
    }

    /**
     * A response that reports success shows the prompt icon tip and closes the screen. Any other
     * response goes to ServerErrorMessage.
     */
    @Override
    public void onFailure(BaseResponse response) {
        if (response.isSuccess()) {
            showIconTip(R.drawable.set_up_icon_prompt, ResourceStrings.getString2(R.string.ReportPost_8));
            finish();
        } else {
            ServerErrorMessage.showError(response);
        }
    }

    /**
     * Success enables and highlights the submit button. Failure disables it and shows the message
     * in an alert.
     */
    @Override
    public void onResultWithMessage(boolean success, String msg) {
        if (success) {
            mTextViewSubmit.setEnabled(true);
            mTextViewSubmit.setSelected(true);
        } else {
            mTextViewSubmit.setEnabled(false);
            mTextViewSubmit.setSelected(false);
            showAlert(msg);
        }
    }

    @Override
    protected void onDestroy() {
        // The presenter's request is cancelled before the view bindings are cleared.
        presenter.cancelRequest();
        ButterKnife.unbind(this);
        super.onDestroy();
    }

    private void submitFeedback() {

        // Get the os version
        String systemVersion = android.os.Build.VERSION.RELEASE;
        // Get the device manufacturer and product
        String deviceType = android.os.Build.MANUFACTURER + "_" + android.os.Build.PRODUCT;
        // Get the content displayed in area of content
        String content = mEtFeedbackContent.getText().toString().trim();
        // The system version, device type, channel and trimmed content are gathered here. The
        // device type joins MANUFACTURER and PRODUCT, while the displayed device label uses MODEL.
        String channel = ChannelUtils.getChannel(this);

        // The input is validated again at submit time, and only a valid selection is turned into
        // an enum index.
        if (presenter.validateFeedback(content, parentId, selectedQuestionType)) {
            // values()[index] maps the stored list position directly to a constant, for example
            // position 0 to the first declared EnumQuestionType.
            EnumQuestionType type = EnumQuestionType.values()[selectedQuestionType];
            presenter.sendFeedback(parentId, EnumAppPlatform.Android, type, systemVersion, deviceType, channel, content);
        }
    }

    private void updateSubmitState() {
        // Trimming means content made only of whitespace is validated as empty text.
        String content = mEtFeedbackContent.getText().toString().trim();

        boolean isValidate = presenter.validateFeedback(content, parentId, selectedQuestionType);
        // Enabled and selected always change together, so the button's look matches whether it can
        // be tapped.
        mTextViewSubmit.setEnabled(isValidate);
        mTextViewSubmit.setSelected(isValidate);
    }

    private String getDeviceInfo() {
        // With MANUFACTURER "maker", MODEL "m1" and RELEASE "10", the result is
        // "maker_m1(Android10)".
        return android.os.Build.MANUFACTURER + "_" + android.os.Build.MODEL
                + "(Android" + android.os.Build.VERSION.RELEASE + ")";
    }

    /**
     * The five labels are shown as destructive items, so a tapped position is an index into
     * questionTypes.
     */
    public void showQuestionTypePicker() {
        AlertView.Builder builder = new AlertView.Builder();
        builder.setContext(this)
                .setStyle(AlertView.Style.ActionSheet)
                .setCancelText(getString(R.string.coil_cancel))
                .setDestructive(questionTypes.toArray(new String[questionTypes.size()]))
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                        // A position of -1 leaves the previous choice and the button state
                        // unchanged.
                        if (position != -1) {
                            mTvQuestionType.setText(questionTypes.get(position));
                            selectedQuestionType = position;
                            updateSubmitState();
                        }
                    }
                });
        actionSheet = builder.build();
        actionSheet.show();
    }

}
