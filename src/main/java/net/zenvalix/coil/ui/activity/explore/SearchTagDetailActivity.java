/*
 * Shows one tag's detail page with a search box and a button that subscribes to the tag. The tag
 * name comes from the launching intent, seeds the search box and both fragments' arguments, and is
 * sent to SubscribePresenter when the button is tapped; the presenter's reply comes back through
 * onFailure or onError. The activity registers on the default EventBus to react to loading
 * messages and to subscription events from any screen, and posts its own search and subscription
 * events there. Starting a search swaps the detail fragment for the result fragment and turns the
 * button into a close button.
 */
package net.zenvalix.coil.ui.activity.explore;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.prirator.base.response.BaseResponse;
import org.greenrobot.eventbus.EventBus;
import com.prirator.base.util.StatusBarHelper;

import net.zenvalix.coil.R;
import net.zenvalix.coil.presenter.SubscribePresenter;
import net.zenvalix.coil.entity.SearchMessage;
import net.zenvalix.coil.entity.SearchTagResultSubscribeMesagge;
import net.zenvalix.coil.entity.ShowLoadingMessage;
import net.zenvalix.coil.callback.ErrorResultCallback;
import net.zenvalix.coil.server.base.ServerErrorMessage;
import net.zenvalix.coil.server.model.SimpleTagInfo;
import net.zenvalix.coil.server.type.ErrorCode;
import net.zenvalix.coil.service.AppCore;
import net.zenvalix.coil.ui.activity.base.BaseActivity;
import net.zenvalix.coil.ui.fragment.SearchResultFragment;
import net.zenvalix.coil.ui.fragment.SearchTagDetailFragment;
import net.zenvalix.coil.utils.ResourceStrings;
import net.zenvalix.coil.widget.SearchViewNewAndHot;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchTagDetailActivity extends BaseActivity implements ErrorResultCallback, SearchViewNewAndHot.SearchViewListener {

    @Bind(R.id.search_view)
    SearchViewNewAndHot mSearchView;
    @Bind(R.id.search_btn_back)
    Button mButtonSubscribe;

    @Bind(R.id.fragment_container)
    FrameLayout mFragmentContainer;

    private SubscribePresenter subscribePresenter;
    private SearchResultFragment resultFragment;
    private SearchTagDetailFragment detailFragment;
    /**
     * Replaced by the intent extra in initViews; each fragment copies whatever value this holds at
     * the moment it is first created.
     */
    private String tagName = "";

    public SearchTagDetailActivity() {
        subscribePresenter = new SubscribePresenter(this);
    }

    /**
     * Creates the detail fragment on the first call only and afterwards just re-shows it; hiding
     * every fragment before showing this one, in the same transaction, leaves only it visible.
     */
    private void showDetailFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (detailFragment == null) {
            detailFragment = new SearchTagDetailFragment();
            Bundle bundle = new Bundle();
            bundle.putString("TagName", tagName);
            detailFragment.setArguments(bundle);
            transaction.add(R.id.fragment_container, detailFragment);
        }
        hideFragments(transaction);
        transaction.show(detailFragment);
        transaction.commit();
    }

    /**
     * Same pattern for the result fragment: added to fragment_container on first use, then hidden
     * and shown rather than replaced, so repeated searches reuse one instance.
     */
    private void showResultFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (resultFragment == null) {
            // 如果ResultFragment为空，则创建一个并添加到界面上
            resultFragment = new SearchResultFragment();
            Bundle bundle = new Bundle();
            bundle.putString("TagName", tagName);
            resultFragment.setArguments(bundle);
            transaction.add(R.id.fragment_container, resultFragment);
        }
        hideFragments(transaction);
        transaction.show(resultFragment);
        transaction.commit();
    }

    /**
     * The null checks let this run before either fragment exists.
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (resultFragment != null) {
            transaction.hide(resultFragment);
        }
        if (detailFragment != null) {
            transaction.hide(detailFragment);
        }
    }

    @Override
    public void onError(VolleyError volleyError) {
        showLoading(false);

    }

    /**
     * Receives every completed subscribe reply, successful or not. On success it marks the button
     * selected, stores the tag in the session and posts a subscription event; a duplicate-tag
     * error counts as already subscribed and only updates the button; any other error is shown to
     * the user.
     */
    @Override
    public void onFailure(BaseResponse response) {
        showLoading(false);
        if (response.isSuccess()) {
            mButtonSubscribe.setSelected(true);
            mButtonSubscribe.setText(ResourceStrings.getString2(R.string.Search_9));
            showIconTip(R.drawable.explore_btn_home_search_hot_labels,
                    ResourceStrings.getString2(R.string.Search_8));
            SimpleTagInfo info = new SimpleTagInfo();
            info.setName(tagName);

            // Storing the tag in the session is what lets bindListeners show it as subscribed the
            // next time this tag is opened.
            AppCore.getSession().addSubscribedTag(info);
            // 订阅成功发送通知
            SearchTagResultSubscribeMesagge mesagge = new SearchTagResultSubscribeMesagge(true);
            mesagge.setTag(tagName);
            EventBus.getDefault().post(mesagge);

        } else if (response.ErrorCode == ErrorCode.Coil_UserTag_Duplicate.value()){
            mButtonSubscribe.setSelected(true);
            mButtonSubscribe.setText(ResourceStrings.getString2(R.string.Search_9));
            showIconTip(R.drawable.explore_btn_home_search_hot_labels,
                    ResourceStrings.getString2(R.string.Search_8));
        } else {
            ServerErrorMessage.showError(response);
        }
    }

    @Override
    public void onTextChanged2(String text) {
    }

    @Override
    public void onSearch(String text) {
        // Null or empty text posts nothing; otherwise every space is stripped, so "red car" is
        // sent as "redcar", together with the current tag name.
        if (!TextUtils.isEmpty(text)) {
            text = text.replace(" ", "");
            SearchMessage event = new SearchMessage(text, tagName);
            EventBus.getDefault().post(event);
        }
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();
        StatusBarHelper.setStatusBarColor(this, getResources().getColor(R.color.coil_base_text_color));

        // Views are bound before anything below touches them, and the subscribed state is read
        // from the session so the button starts selected for a tag already followed.
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        mSearchView.setSearchViewListener(this);
        boolean isSubscribed = AppCore.getSession().isSubscribed(tagName);
        mButtonSubscribe.setSelected(isSubscribed);
        if (isSubscribed) {
            mButtonSubscribe.setText(ResourceStrings.getString2(R.string.Search_9));
        }

        mSearchView.setDefaultSearchWord(tagName);

    }

    @Override
    public void refreshData() {
        super.refreshData();
    }

    @Override
    protected void initAfterCreate() {

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getShowLoadingMessage(ShowLoadingMessage message) {
        if (message.isLoad()) {
            showLoading(true);
        } else {
            showLoading(false);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_tag_detail;
    }

    @Override
    protected void initViews() {
        tagName = getIntent().getStringExtra("TagName");
    }

    @Override
    protected void onFirstRefresh() {
        super.onFirstRefresh();
        showDetailFragment();
    }

    @OnClick({
            R.id.search_btn_back,})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_btn_back:
                // A selected button means the tag is already subscribed, so taps do nothing;
                // otherwise the loading indicator stays up until onFailure or onError clears it.
                if(!mButtonSubscribe.isSelected()) {
                    showLoading(true);
                    subscribePresenter.subscribe(tagName);
                }
                break;
        }
    }


    @Override
    protected void onDestroy() {
        // The request is cancelled and the bus unregistered before ButterKnife nulls the views,
        // because the reply callbacks and the event handlers all write to mButtonSubscribe.
        subscribePresenter.cancelRequest();
        EventBus.getDefault().unregister(this);
        ButterKnife.unbind(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SearchTagResultSubscribeMesagge mesagge) {
        // Only events for this same tag apply; this picks up subscriptions made on other screens
        // as well as the event this activity posts itself in onFailure.
        if (!TextUtils.isEmpty(mesagge.getTag()) && tagName.equals(mesagge.getTag())) {
            mButtonSubscribe.setSelected(true);
            mButtonSubscribe.setText(ResourceStrings.getString2(R.string.Search_9));
        }
    }

    @Override
    public void onSearchClick() {
        showResultFragment();
        mButtonSubscribe.setText(ResourceStrings.getString2(R.string.PersonalProfileSetting_7));
        mButtonSubscribe.setSelected(false);
        // Replacing the listener drops the subscribe handler ButterKnife attached, so from the
        // first search on the button only closes the activity; nothing shown here restores it.
        mButtonSubscribe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
