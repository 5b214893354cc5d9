/*
 * Lets the signed-in user edit nickname, gender, profile signature and avatar. refreshData copies
 * the session user into the views; the toolbar menu runs saveProfile, which validates and submits
 * through UserEditPresenter, whose replies come back through onFailure and onMessage. The avatar
 * path runs from picture tap to storage permission to MediaPicker; onResult then crops the chosen
 * or captured image and uploads the cropped file, ending in onPictureSuccess. sexIndex is the
 * shared gender state: refreshData and the action sheet write it, and saveProfile reads it.
 */
package net.zenvalix.coil.ui.activity.account;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.finalteam.rxgalleryfinal.bean.MediaBean;
import cn.finalteam.rxgalleryfinal.utils.MediaType;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.prirator.base.response.BaseResponse;
import org.greenrobot.eventbus.EventBus;
import com.prirator.base.util.StatusBarHelper;
import com.prirator.base.util.StatusBarUtils;

import java.io.File;
import java.util.Date;

import net.zenvalix.coil.R;
import net.zenvalix.coil.media.MediaPicker;
import net.zenvalix.coil.media.PickResult;
import net.zenvalix.coil.callback.UserPictureStringCallback;
import net.zenvalix.coil.event.UserInfoUpdatedEvent;
import net.zenvalix.coil.presenter.UserEditPresenter;
import net.zenvalix.coil.server.base.ServerErrorMessage;
import net.zenvalix.coil.server.model.GetUserPictureViewModel;
import net.zenvalix.coil.server.model.UserInfo;
import net.zenvalix.coil.service.AppCore;
import net.zenvalix.coil.service.ResourceIds;
import net.zenvalix.coil.ui.activity.base.BaseActivity;
import net.zenvalix.coil.utils.PermissionHelper;
import net.zenvalix.coil.utils.ToolbarFadeListener;
import net.zenvalix.coil.utils.UiDialogs;

public class EditPersonDataActivity extends BaseActivity implements MediaPicker.PickCallback, UserPictureStringCallback
{
    @Bind(R.id.app_bar)
    AppBarLayout mAppBar;

    @Bind(R.id.toolbar_content_container)
    View mToolbarContainer;

    @Bind(R.id.base_container)
    View mBaseContainer;

    @Bind(R.id.head_blur)
    ImageView headBlur;                 // 头像模糊
    @Bind(R.id.view_picture)
    ImageView mViewPicture;             // 头像图片

    @Bind(R.id.textView_nickname)
    EditText textViewNickname;          // 用户昵称

    @Bind(R.id.btn_nickname)
    RelativeLayout btnNickname;         // 编辑用户昵称

    @Bind(R.id.textView_sex)
    TextView textViewSex;               // 用户性别

    @Bind(R.id.btn_sex)
    RelativeLayout btnSex;              // 编辑用户性别

    @Bind(R.id.et_sign)
    EditText etSign;                    // 编辑个人签名

    @Bind(R.id.tv_text_count)
    TextView tvTextCount;               // 计数

    /**
     * Built at field init with this activity as callback, so presenter results arrive on the
     * callback methods below; onDestroy cancels its pending request.
     */
    private UserEditPresenter presenter = new UserEditPresenter(this);
    private Date birthday;              // 生日
    /**
     * Index into ResourceIds.stringIds. The action sheet only offers positions 0 to 2, while
     * refreshData copies it straight from the user's Gender.
     */
    private int sexIndex;
    /**
     * Built lazily on the first gender tap and reused for every tap after that.
     */
    private AlertView actionSheet;      // 性别选择框
    /**
     * Passed to PermissionHelper as the request code for the storage permission.
     */
    private int avatarRequestCode = 101;
    private MediaPicker imagePicker = new MediaPicker();

    @Override
    protected void bindListeners()
    {
        super.bindListeners();

        StatusBarHelper.setTranslucent(this);
        StatusBarUtils.setLightStatusBar(this, false);

        // Views are null until this bind runs, and the watcher and listeners below dereference
        // them, so they must stay after it.
        ButterKnife.bind(this);
        ProfileTextWatcher watcher = new ProfileTextWatcher();
        etSign.addTextChangedListener(watcher);
        // Leaving the nickname field dismisses the keyboard.
        textViewNickname.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                if(!hasFocus)
                {
                    hideKeyboard();
                }
            }
        });
        // Each app bar offset change goes to a ToolbarFadeListener that holds the toolbar content
        // container.
        mAppBar.addOnOffsetChangedListener(new ToolbarFadeListener(mToolbarContainer));
    }

    /**
     * Counts the signature text against the coil_max_profile_text_count resource and warns when it
     * is exceeded. It never trims or blocks input.
     */
    class ProfileTextWatcher implements TextWatcher
    {
        private CharSequence previousText = "";
        /**
         * Read once when the watcher is created; both the counter and the warning use this value.
         */
        private final int maxLength = getResources().getInteger(R.integer.coil_max_profile_text_count);

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {
            // Remembers the sequence reported before the edit for the length check in
            // afterTextChanged.
            previousText = s;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
            // Runs on every change. For example, typing the fifth character with a limit of 30
            // formats person_count with 5 and 30.
            tvTextCount.setText(getString(R.string.person_count, s.length(), maxLength));
        }

        @Override
        public void afterTextChanged(Editable s)
        {
            try
            {
                // Only shows a long toast naming the limit; the text itself stays as typed.
                if(previousText.length() > maxLength)
                {
                    Toast.makeText(getApplicationContext()
                                   , getString(R.string.coil_profile_count_limit, maxLength)
                                   , Toast.LENGTH_LONG).show();
                }
            }
            catch(Exception e)
            {
                // An exception from building the toast is printed and swallowed, so the edit still
                // completes.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void refreshData()
    {
        super.refreshData();

        UserInfo userInfo = AppCore.getSession().getCurrentUser();
        // With no current user, the views keep whatever they already show.
        if(userInfo != null)
        {
            textViewNickname.setText(userInfo.Nickname);
            // The same picture URL feeds both the blurred header background and the avatar.
            AppCore.getImageLoader().loadBlurMasked(headBlur, userInfo.UserPicutureUrl);
            AppCore.getImageLoader().load(mViewPicture, userInfo.UserPicutureUrl);

            if(!TextUtils.isEmpty(userInfo.Profile))
            {
                etSign.setText(userInfo.Profile);
            }
            else
            {
                // An empty profile clears the field, so a value from an earlier refresh does not
                // linger.
                etSign.setText("");
            }

            birthday = userInfo.Birtyday;
            sexIndex = userInfo.Gender;
            // Gender is used directly as an array index, so it must lie within the bounds of
            // ResourceIds.stringIds.
            textViewSex.setText(ResourceIds.stringIds[userInfo.Gender]);
        }
    }

    @Override
    protected void initAfterCreate()
    {
        setupToolbar("", true);
        toolbar.setNavigationIcon(R.drawable.collage_tool_button_photo_album_white_back);
        toolbar.inflateMenu(R.menu.menu_edit_personal);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener()
        {
            @Override
            public boolean onMenuItemClick(MenuItem item)
            {
                // Every menu item triggers a save. Returning false reports the click as not
                // consumed.
                onConfirm();
                return false;
            }
        });
    }

    private void onConfirm()
    {
        saveProfile();
    }

    private void saveProfile()
    {
        // Both inputs are trimmed. A blank signature is replaced by the coil_profile_default
        // string, so an empty profile text never reaches the presenter.
        String nickname = textViewNickname.getText().toString().trim();
        String sign;
        if(TextUtils.isEmpty(etSign.getText().toString().trim()))
        {
            sign = getString(R.string.coil_profile_default);
        }
        else
        {
            sign = etSign.getText().toString().trim();
        }

        // Submission happens only when validateEdit accepts the input, and the save result arrives
        // in onFailure. The third argument is null in both calls, and sexIndex is sent only with
        // the edit, not to validation.
        if(presenter.validateEdit(nickname, sign, null))
        {
            presenter.editProfile(nickname, sign, null, sexIndex);
        }
    }

    private void pickAvatar()
    {
        // Requests one image. The picker reports back through onResult, onNoSelection, onBack,
        // onCancel or onError.
        imagePicker.pickMedia(EditPersonDataActivity.this, MediaType.Image.ordinal(), 1, EditPersonDataActivity.this);
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_edit_person_data;
    }

    @Override
    protected void initViews()
    {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is passed on so the picker can turn gallery, camera and crop
        // results into the PickCallback calls below.
        imagePicker.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick({R.id.view_picture, R.id.btn_nickname, R.id.btn_sex})
    public void onClick(View view)
    {
        // The keyboard is hidden before any branch, so an open nickname edit does not stay over
        // the sheet or the picker.
        hideKeyboard();
        switch(view.getId())
        {
            case R.id.view_picture:
                // Picking starts here only when the call returns true; otherwise the tap ends
                // without opening the picker.
                if(PermissionHelper.requestStoragePermission(EditPersonDataActivity.this, avatarRequestCode))
                {
                    pickAvatar();
                }
                break;

            case R.id.btn_nickname:
                // Only enables the nickname field; the new text is read when the profile is saved.
                setNicknameEnabled(true);
                break;

            case R.id.btn_sex:
                // showSexPicker builds the sheet only once, and it must run before show so that
                // actionSheet is not null.
                showSexPicker();
                actionSheet.show();
                break;
        }
    }

    private void showSexPicker()
    {
        if(actionSheet == null)
        {
            AlertView.Builder builder = new AlertView.Builder();
            // The three options are the first three ResourceIds.stringIds entries, so a tapped
            // position can be used directly as a gender index.
            actionSheet = builder.setContext(this).setStyle(AlertView.Style.ActionSheet).setCancelText(getString(R.string.coil_cancel))
                    .setDestructive(new String[]{getString(ResourceIds.stringIds[0]), getString(ResourceIds.stringIds[1]),
                                    getString(ResourceIds.stringIds[2])})
                    .setOnItemClickListener(new OnItemClickListener()
                    {
                        @Override
                        public void onItemClick(Object o, int position)
                        {
                            // Position -1 is skipped, leaving the previous gender in place; any
                            // other position updates both sexIndex and the label.
                            if(position != -1)
                            {
                                sexIndex = position;
                                textViewSex.setText(ResourceIds.stringIds[position]);
                            }
                        }
                    })
                    .build();
        }
    }

    @Override
    public void onResult(int requestCode, PickResult result)
    {
        // Gallery and camera results both take the first media item and send it to cropping. The
        // crop result then carries a file path that is uploaded, so one pick passes through this
        // method twice under different request codes.
        if(requestCode == MediaPicker.requestGalleryPick)
        {
            MediaBean imageBean = result.media.get(0);
            imagePicker.cropImage(EditPersonDataActivity.this, imageBean.getOriginalPath(), EditPersonDataActivity.this);
        }
        else if(requestCode == MediaPicker.requestCrop)
        {
            String path = result.path;
            presenter.uploadPicture(new File(path));
        }
        else if(requestCode == MediaPicker.requestCameraRecord)
        {
            MediaBean imageBean = result.media.get(0);
            imagePicker.cropImage(EditPersonDataActivity.this, imageBean.getOriginalPath(), EditPersonDataActivity.this);
        }
    }

    @Override
    public void onNoSelection(int requestCode)
    {
        // With nothing selected, the picker falls back to capture through recordVideo with the
        // Image media type.
        imagePicker.recordVideo(EditPersonDataActivity.this, MediaType.Image, EditPersonDataActivity.this);
    }

    @Override
    public void onBack(int requestCode)
    {
        // Going back from a later step reopens the gallery picker.
        pickAvatar();
    }

    @Override
    public void onCancel(int requestCode)
    {

    }

    @Override
    public void onError(int requestCode, String message)
    {

    }

    @Override
    public void onFailure(BaseResponse response)
    {
        // Handles both outcomes of a profile save. Success broadcasts UserInfoUpdatedEvent, sets
        // RESULT_OK and closes the screen; failure shows the server error and leaves the edits on
        // screen.
        if(response.isSuccess())
        {
            EventBus.getDefault().post(new UserInfoUpdatedEvent());
            setResult(RESULT_OK);
            finish();
        }
        else
        {
            ServerErrorMessage.showError(response);
        }
    }

    @Override
    public void onMessage(String message)
    {
        // Presenter messages are shown as a toast.
        UiDialogs.showToast(this, message);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onPictureSuccess(GetUserPictureViewModel viewModel)
    {
        // On success the new URL is written to the session and to both image views before the
        // event is posted, so listeners that read the session see the new picture. The screen
        // stays open, with RESULT_OK already set for when it closes.
        if(viewModel.isSuccess())
        {
            setResult(RESULT_OK);
            AppCore.getSession().setUserPictureUrl(viewModel.UserPicutureUrl);
            AppCore.getImageLoader().loadBlurMasked(headBlur, viewModel.UserPicutureUrl);
            AppCore.getImageLoader().load(mViewPicture, viewModel.UserPicutureUrl);
            EventBus.getDefault().post(new UserInfoUpdatedEvent());
        }
    }

    public void setNicknameEnabled(boolean enabled)
    {
        textViewNickname.setEnabled(enabled);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Cancels any pending presenter request after the activity is torn down.
        presenter.cancelRequest();
    }
}
