/*
 * Collects a nickname and gender to complete a user profile, and also handles picking, cropping
 * and uploading a profile picture. The three gender images act as a single choice. The submit
 * button validates the nickname through ProfilePresenter before calling editProfile. A successful
 * response opens topic selection and passes on any push message from the launching intent. Picture
 * results go from onActivityResult through MediaPicker to onResult, which crops a gallery pick and
 * uploads the cropped file. onPictureSuccess then reloads the profile.
 */
package net.zenvalix.coil.ui.activity.account;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prirator.base.response.BaseResponse;
import com.prirator.base.util.StatusBarHelper;
import com.prirator.base.util.StatusBarUtils;

import java.io.File;

import net.zenvalix.coil.R;
import net.zenvalix.coil.media.MediaPicker;
import net.zenvalix.coil.media.PickResult;
import net.zenvalix.coil.callback.UserPictureCallback;
import net.zenvalix.coil.notification.PushMessage;
import net.zenvalix.coil.presenter.ProfilePresenter;
import net.zenvalix.coil.server.base.ServerErrorMessage;
import net.zenvalix.coil.server.model.GetUserPictureViewModel;
import net.zenvalix.coil.server.model.UserInfoModel;
import net.zenvalix.coil.server.type.EnumGenderType;
import net.zenvalix.coil.ui.activity.base.BaseActivity;
import net.zenvalix.coil.ui.activity.post.SelectInterestingTopicActivity;
import net.zenvalix.coil.utils.UiDialogs;

public class CompleteDataActivity extends BaseActivity implements MediaPicker.PickCallback, UserPictureCallback {
    @Bind(R.id.rl_all)
    RelativeLayout mRlAll;
    @Bind(R.id.btn_theme)
    Button mBtnTheme;
    @Bind(R.id.et_nike_name)
    TextView mEtNikeName;
    @Bind(R.id.image_gender_man)
    ImageView mImageGenderMan;
    @Bind(R.id.image_gender_unknow)
    ImageView mImageGenderUnknow;
    @Bind(R.id.image_gender_woman)
    ImageView mImageGenderWoman;
    /**
     * Stays null when the launching intent has no "notifyBundleKey" extra, and then nothing is
     * forwarded.
     */
    private PushMessage notifyBundle;

    /**
     * Holds an EnumGenderType value, which is sent with editProfile. Only the gender image clicks
     * set it.
     */
    private int gender;

    private MediaPicker imagePicker;
    private ProfilePresenter completeDataPresenter;

    /**
     * Both helpers are created here, so they exist before any lifecycle callback. The presenter
     * receives this activity twice.
     */
    public CompleteDataActivity() {
        imagePicker = new MediaPicker();
        completeDataPresenter = new ProfilePresenter(this, this);

    }

    @Override
    protected void bindListeners() {
        super.bindListeners();
        StatusBarHelper.setTranslucent(CompleteDataActivity.this);
        //设置状态栏为字体分白色
        StatusBarUtils.setLightStatusBar(CompleteDataActivity.this, false);

        ButterKnife.bind(this);
        // The unknown-gender image starts out shown as selected.
        mImageGenderUnknow.setSelected(true);
    }

    @Override
    protected void initAfterCreate() {
        setupToolbar(getString(R.string.complete_data), true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_complete_data;
    }

    @Override
    protected void initViews() {
        notifyBundle = (PushMessage) getIntent().getSerializableExtra("notifyBundleKey");

    }

    /**
     * Every result is passed to MediaPicker; this method does no request-code filtering of its
     * own.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        imagePicker.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick({R.id.image_gender_man, R.id.image_gender_unknow, R.id.image_gender_woman, R.id.btn_theme})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_theme:
                submitNickname();
                break;
            // Each gender case selects one image and clears the other two, so the images work like
            // a radio group.
            case R.id.image_gender_man:
                gender = EnumGenderType.Male.value();
                mImageGenderMan.setSelected(true);
                mImageGenderUnknow.setSelected(false);
                mImageGenderWoman.setSelected(false);
                break;
            case R.id.image_gender_unknow:

                gender = EnumGenderType.Unknown.value();
                mImageGenderMan.setSelected(false);
                mImageGenderUnknow.setSelected(true);
                mImageGenderWoman.setSelected(false);
                break;
            case R.id.image_gender_woman:

                gender = EnumGenderType.Female.value();
                mImageGenderMan.setSelected(false);
                mImageGenderUnknow.setSelected(false);
                mImageGenderWoman.setSelected(true);
                break;

        }
    }

    private void submitNickname() {
        String nickName = mEtNikeName.getText().toString().trim();
        // Only the nickname is checked and sent. The other two arguments are an empty string and
        // null in both calls, and gender is whatever the last image click set.
        if (completeDataPresenter.validateRegister(nickName, "", null))
            completeDataPresenter.editProfile(nickName, "", null, gender);
    }


    @Override
    protected void onDestroy() {
        completeDataPresenter.cancelRequest();
        ButterKnife.unbind(this);
        super.onDestroy();
    }


    @Override
    public void onResult(int requestCode, PickResult result) {
        // A gallery pick is cropped with this activity as the callback, so the crop comes back
        // here under requestCrop, and its path is then uploaded.
        if (requestCode == MediaPicker.requestGalleryPick) {

            String path = result.path;

            imagePicker.cropImage(this, path, this);


        } else if (requestCode == MediaPicker.requestCrop) {
            String path = result.path;
            completeDataPresenter.uploadPicture(new File(path));
        }
    }

    @Override
    public void onNoSelection(int requestCode) {

    }

    @Override
    public void onError(int requestCode, String error) {

    }

    @Override
    public void onBack(int requestCode) {

    }

    @Override
    public void onCancel(int requestCode) {

    }

    @Override
    public void onFailure(BaseResponse response) {
        // A successful edit opens topic selection in Login input mode and finishes this screen.
        // The mode is passed as the enum's ordinal, so the receiver reads it as an int.
        if (response.isSuccess()) {
            Intent intent = new Intent();
            intent.setClass(this, SelectInterestingTopicActivity.class);
            intent.putExtra("inputTypeKey", SelectInterestingTopicActivity.TopicInputType.Login.ordinal());
            // The push message is forwarded under the same key it was read from.
            if (null != notifyBundle) {
                intent.putExtra("notifyBundleKey", notifyBundle);
            }
            startActivity(intent);
            finish();
        } else {
            ServerErrorMessage.showError(response);
        }
    }

    @Override
    public void onPictureSuccess(GetUserPictureViewModel getUserPictureViewModel) {
        completeDataPresenter.loadProfile();

    }

    @Override
    public void onUserInfoSuccess(UserInfoModel userInfoModel) {

        // The upload-success toast appears only when the reloaded profile response itself
        // succeeded; otherwise its error is shown.
        if (userInfoModel.isSuccess()) {
            UiDialogs.showToast(this, R.string.coil_upload_head_ico_success);
        } else {
            ServerErrorMessage.showError(userInfoModel);
        }
    }
}
