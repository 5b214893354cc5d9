/*
 * Shows a three-column grid of themes and, depending on an int mode read from the "inputTypeKey"
 * extra, either picks one theme for a post or edits the user's set of followed themes. The mode is
 * compared against TopicInputType ordinals to choose the layout, toolbar, status bar, button text
 * and confirm behaviour. refreshData fills the adapter from cached post themes (Post mode only) or
 * from ThemeModuel.getThemeList, then restoreSelection marks the initial selection and enables
 * confirm. Confirm either returns the chosen theme as an activity result, or submits the selected
 * ids and on success moves to MainActivity (Login) or posts a PostThemeHolder (Me).
 */
package net.zenvalix.coil.ui.activity.post;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.prirator.base.response.BaseResponse;
import com.prirator.base.recycler.BaseAdapter2;
import org.greenrobot.eventbus.EventBus;
import com.prirator.base.util.StatusBarHelper;
import com.prirator.base.util.StatusBarUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.zenvalix.coil.R;
import net.zenvalix.coil.event.PostThemeHolder;
import net.zenvalix.coil.notification.PushMessage;
import net.zenvalix.coil.server.ThemeModuel;
import net.zenvalix.coil.server.base.ServerErrorMessage;
import net.zenvalix.coil.server.model.PostThemeServiceModel;
import net.zenvalix.coil.server.model.ThemeListModel;
import net.zenvalix.coil.service.AppCore;
import net.zenvalix.coil.ui.activity.MainActivity;
import net.zenvalix.coil.ui.activity.base.BaseActivity;
import net.zenvalix.coil.ui.adapter.InterestingTopicAdapter;

/**
 * 兴趣话题选择
 */

public class SelectInterestingTopicActivity extends BaseActivity {

    /**
     * Only the ordinals are used (Login 0, Post 1, Me 2), matching the int sent in "inputTypeKey",
     * so reordering the constants changes what each stored int means.
     */
    public enum TopicInputType {
        Login,
        Post,
        Me
    }

    @Bind(R.id.recycleView)
    RecyclerView mRecyclerView;
    @Bind(R.id.button_confirm)
    Button mButtonConfirm;

    /**
     * Read only in Login mode and forwarded to MainActivity under the same "notifyBundleKey"
     * extra.
     */
    private PushMessage notifyBundle;
    private int inputType;           // 0: login; 1: post theme select; 2: me topic select

    private InterestingTopicAdapter themeAdapter;

    /**
     * The single theme chosen in Post mode. It stays null until restoreSelection or a grid tap
     * sets it, and onConfirm does nothing while it is null.
     */
    private PostThemeServiceModel selectedTheme;
    private List<Integer> userThemeIds;
    /**
     * Selection captured by submitThemes; saveAndExit reads it, so it relies on a submit having
     * been sent first.
     */
    private List<PostThemeServiceModel> themeModels;

    public static class ThemeResult implements Serializable {
        public List<PostThemeServiceModel> themes;
    }

    @Override
    protected int getLayoutId() {
        // Reads inputType, which initViews sets; only Login mode gets the
        // activity_select_interesting_topic_black layout.
        return inputType == TopicInputType.Login.ordinal() ? R.layout.activity_select_interesting_topic_black : R.layout.activity_select_interesting_topic;
    }

    @Override
    protected void initViews() {

        // A missing extra defaults to 0, the Login ordinal.
        inputType = this.getIntent().getIntExtra("inputTypeKey", 0);
        if(inputType == TopicInputType.Login.ordinal()){
            notifyBundle = (PushMessage) getIntent().getSerializableExtra("notifyBundleKey");
        }
    }

    @Override
    protected void initAfterCreate() {

        if(inputType == SelectInterestingTopicActivity.TopicInputType.Post.ordinal()){
            setupToolbar(getString(R.string.SelectInterestingTopics_1), true);
            toolbar.setNavigationIcon(R.drawable.collage_tool_button_photo_album_back);

        } else if(inputType == TopicInputType.Login.ordinal()){
            setupToolbar(getString(R.string.SelectInterestingTopics_1), true);
            toolbar.setNavigationIcon(R.drawable.collage_tool_button_photo_album_white_back);

        } else if(inputType == TopicInputType.Me.ordinal()){
            setupToolbar(getString(R.string.Mine_subscribe_setting), true);
            toolbar.setNavigationIcon(R.drawable.collage_tool_button_photo_album_back);
        }
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();

        ButterKnife.bind(this);

        if(inputType == TopicInputType.Login.ordinal()){
            StatusBarHelper.setStatusBarColor(this, getResources().getColor(R.color.coil_account_toolbar_background));
        } else {
            StatusBarHelper.setStatusBarColor(this, getResources().getColor(R.color.coil_toolbar_main_frame_background));
        }

        if(inputType != TopicInputType.Login.ordinal()){
            StatusBarUtils.setLightStatusBar(this);
        }

        themeAdapter = new InterestingTopicAdapter(this, inputType == TopicInputType.Post.ordinal());

        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        mRecyclerView.setAdapter(themeAdapter);
        themeAdapter.setItemClickListener(new BaseAdapter2.ItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.Adapter adapter, int position) {
                // A tap updates the adapter's selection, remembers the tapped theme and enables
                // confirm. Confirm stays disabled until a tap or restoreSelection.
                themeAdapter.setSelectedPosition(position);

                PostThemeServiceModel theme = themeAdapter.getItem(position);
                setSelectedTheme(theme);

                mButtonConfirm.setEnabled(true);
            }
        });
        mButtonConfirm.setEnabled(false);

        if(inputType == TopicInputType.Post.ordinal()){
            mButtonConfirm.setText(R.string.coil_post_confirm_send_post);
        } else if(inputType == TopicInputType.Login.ordinal()){
            mButtonConfirm.setText(R.string.SelectInterestingTopics_open_coil);
        } else if(inputType == TopicInputType.Me.ordinal()){
            mButtonConfirm.setText(R.string.SelectInterestingTopics_2);
        }
    }

    protected void setSelectedTheme(PostThemeServiceModel theme){
        selectedTheme = theme;
    }

    @Override
    public void refreshData() {
        super.refreshData();

        List<PostThemeServiceModel> cachedThemes = AppCore.getPostThemes().themes;
        // The grid is emptied before either path fills it. The loading indicator stays up until
        // restoreSelection or a failed response hides it.
        themeAdapter.clearItems();

        showLoading(true);

        // The cache is used only in Post mode and only when it holds at least one theme. Login and
        // Me always call the server, whose response also supplies the user's theme ids that Me
        // mode preselects.
        if(inputType == TopicInputType.Post.ordinal() && cachedThemes != null && cachedThemes.size() > 0){
            themeAdapter.setItems(cachedThemes);
            restoreSelection();

        } else {

            ThemeModuel tm = AppCore.getUserApi().getModule(ThemeModuel.class);
            requestQueue = tm.getThemeList(new Response.Listener<ThemeListModel>() {
                @Override
                public void onResponse(ThemeListModel res) {

                    if (res.isSuccess()) {
                        themeAdapter.setItems(res.getList());
                        SelectInterestingTopicActivity.this.userThemeIds = res.getUserThemes();

                        restoreSelection();
                    } else {
                        showLoading(false);
                        ServerErrorMessage.showError(res);
                    }
                }
            }, this);
        }
    }

    private void restoreSelection(){

        showLoading(false);

        if(inputType == TopicInputType.Post.ordinal()){
            // A stored last theme id of 0 means none, so the first grid item becomes the selected
            // theme; otherwise the theme with that id is looked up, so id 7 selects the theme
            // whose Id is 7.
            int userTheme = AppCore.getLocalData().getLastUseTheme();
            themeAdapter.selectThemeById(userTheme);

            if(userTheme == 0){ // Select first, if none
                setSelectedTheme(themeAdapter.getItem(0));

            } else {
                setSelectedTheme(themeAdapter.findThemeById(userTheme));
            }

            mButtonConfirm.setEnabled(true);

        } else if(inputType == TopicInputType.Login.ordinal()){
            mButtonConfirm.setEnabled(true);

        } else if(inputType == TopicInputType.Me.ordinal()){

            // Each of the user's theme ids is marked selected, so several cells can be selected at
            // once in Me mode.
            if(userThemeIds != null){
                for (int i=0; i<userThemeIds.size(); i++){
                    themeAdapter.selectThemeById(userThemeIds.get(i));
                }
            }
            mButtonConfirm.setEnabled(true);
        }
    }

    private void saveAndExit(){

        // Puts the submitted selection first, then appends every other grid theme not already
        // present: selected [B] out of [A,B,C] gives [B,A,C]. contains relies on
        // PostThemeServiceModel.equals.
        ThemeResult cr = new ThemeResult();
        cr.themes = new ArrayList<>();
        cr.themes.addAll(themeModels);

        for (int i=0; i< themeAdapter.getItemCount(); i++){
            PostThemeServiceModel th = themeAdapter.getItem(i);

            if(!cr.themes.contains(th)){
                cr.themes.add(th);
            }
        }

        if(inputType == TopicInputType.Login.ordinal()){
            Intent intent = new Intent(this, MainActivity.class);
            // NEW_TASK together with CLEAR_TASK clears the existing task, so MainActivity becomes
            // its only activity and back does not return here.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

            if(notifyBundle!=null){
                intent.putExtra("notifyBundleKey", notifyBundle);
            }

            startActivity(intent);
            finish();

        } else {
            // Me mode hands the full ordered list to EventBus subscribers of PostThemeHolder
            // instead of returning an activity result.
            PostThemeHolder holder = new PostThemeHolder();
            holder.themes = cr.themes;

            EventBus.getDefault().post(holder);
            finish();
        }
    }

    private void onConfirm(){

        // Post mode never contacts the server: it returns the single theme under "outputResultKey"
        // with RESULT_OK, while the other modes submit the multi-selection.
        if(inputType == TopicInputType.Post.ordinal()){
            if(selectedTheme!=null){

                Intent data = new Intent();
                data.putExtra("outputResultKey", selectedTheme);
                setResult(RESULT_OK, data);
                finish();
            }

        } else {
            submitThemes();
        }
    }

    private void submitThemes(){

        List<Integer> pids = new ArrayList<>();

        // Ids are sent in the order getSelectedThemes returns them; an empty selection is sent as
        // an empty list.
        themeModels = themeAdapter.getSelectedThemes();
        for (int i=0; i<themeModels.size(); i++){
            pids.add(themeModels.get(i).Id);
        }

        showLoading(true);

        ThemeModuel tm = AppCore.getUserApi().getModule(ThemeModuel.class);
        tm.editThemeList(pids, new Response.Listener<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse res) {

                showLoading(false);

                // Only success continues to saveAndExit; otherwise the screen stays open with the
                // loading indicator hidden.
                if(res.isSuccess()){
                    SelectInterestingTopicActivity.this.saveAndExit();
                }
            }
        }, this);
    }


    @OnClick({R.id.button_confirm})
    public void onViewClicked(View view) {
        // Reached through the click listener that the view binder sets; only the confirm id leads
        // anywhere.
        switch (view.getId()) {
            case R.id.button_confirm:
                onConfirm();
                break;
        }
    }
}
