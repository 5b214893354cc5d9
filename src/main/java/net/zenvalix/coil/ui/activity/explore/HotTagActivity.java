/*
 * Shows the popular tags of one theme and lets the user subscribe to a tag or open a search for
 * it. bindListeners wires the views, the event bus and the adapter. refreshData posts
 * setRefreshing(true) to the swipe layout, which leads to onRefresh and so to
 * presenter.loadPopularTags; the presenter answers through onTagListSuccess or onError. A label's
 * subscribe control goes through onLabelClick to presenter.subscribeTag, whose reply arrives in
 * onItemResultAt with the same row position. A subscribe message on the event bus reloads the
 * list.
 */
package net.zenvalix.coil.ui.activity.explore;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.prirator.base.response.BaseResponse;
import org.greenrobot.eventbus.EventBus;
import com.prirator.base.util.StatusBarHelper;

import java.util.ArrayList;

import net.zenvalix.coil.CoilApplication;
import net.zenvalix.coil.R;
import net.zenvalix.coil.presenter.TagPresenter;
import net.zenvalix.coil.callback.TagListLoadCallback;
import net.zenvalix.coil.entity.HotLabel;
import net.zenvalix.coil.entity.SearchTagResultSubscribeMesagge;
import net.zenvalix.coil.server.base.ServerErrorMessage;
import net.zenvalix.coil.server.model.SimpleTagInfo;
import net.zenvalix.coil.server.model.TagListModel;
import net.zenvalix.coil.service.AppCore;
import net.zenvalix.coil.ui.activity.base.BaseActivity;
import net.zenvalix.coil.ui.adapter.HotLabelAdapter;
import net.zenvalix.coil.utils.ResourceStrings;
import net.zenvalix.coil.widget.DividerItemDecoration2;
import net.zenvalix.coil.widget.LoadMoreTextView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HotTagActivity extends BaseActivity implements OnRefreshListener, OnLoadMoreListener, TagListLoadCallback,
  HotLabelAdapter.OnLabelClickListener {
  @Bind(R.id.swipe_target)
  RecyclerView mSwipeTarget;
  @Bind(R.id.swipeToLoadLayout)
  SwipeToLoadLayout mSwipeToLoadLayout;
  @Bind(R.id.tvLoadMore)
  LoadMoreTextView mTvLoadMore;
  private HotLabelAdapter adapter;
  private ArrayList<HotLabel> labels = new ArrayList<>();
  /**
   * Built with this activity as its callback, so every reply comes back to the methods below;
   * onDestroy cancels its requests.
   */
  private TagPresenter presenter=new TagPresenter(this);
  /**
   * Read from the "themeId" intent extra in initViews, and 0 when the extra is absent.
   */
  private int themeId;
  @Override
  public void onError(VolleyError error) {
    // Resets the loading overlay and both swipe indicators, because the failed request may be
    // either a subscribe or a list load.
    showLoading(false);
    mSwipeToLoadLayout.setRefreshing(false);
    mSwipeToLoadLayout.setLoadingMore(false);
  }

  @Override
  public void onItemResultAt(BaseResponse response, int position) {
    showLoading(false);
    if (response.isSuccess()){
      // Records the tag in the session as well, so that later list loads (isSubscribed) show it
      // as subscribed.
      HotLabel label = adapter.getItems().get(position);
      label.setSelected(true);
      SimpleTagInfo tag = new SimpleTagInfo();
      tag.setName(label.getLabelName());
      tag.setPictureUrl(label.getImageUrl());
      AppCore.getSession().addSubscribedTag(tag);
      // Redraws only the changed row, so the label shows as selected without rebinding the whole
      // list.
      adapter.notifyItemChanged(position);
      showIconTip(R.drawable.explore_btn_home_search_hot_labels, ResourceStrings.getString2(R.string.PopularTags_3));
    } else {
      ServerErrorMessage.showError(response);
    }
  }

  @Override
  public void onLabelClick(HotLabel hotLabel, int position) {
    // The overlay stays until onItemResultAt or onError hides it.
    showLoading(true);
    presenter.subscribeTag(hotLabel.getLabelName(), position);
  }

  @Override
  public void onTagListSuccess(TagListModel model) {
    mSwipeToLoadLayout.setRefreshing(false);
    mSwipeToLoadLayout.setLoadingMore(false);
    if (model.isSuccess()){
      // A null or empty list leaves the labels already on screen unchanged.
      if (model.getList()!=null&&model.getList().size()!= 0){
          // The list is rebuilt from scratch, so a refresh replaces rows rather than appending.
          // Each row's subscribed state is read again from the session.
          labels.clear();
          for (SimpleTagInfo info : model.getList()){
            labels.add(new HotLabel(info.PictureUrl, info.Name,
              AppCore.getSession().isSubscribed(info.Name)));
          }
        adapter.setItems(labels);
      }
    } else {
      ServerErrorMessage.showError(model);
    }
  }

  @Override
  protected void bindListeners() {
    super.bindListeners();
    StatusBarHelper.setStatusBarColor(this, getResources().getColor(R.color.coil_toolbar_main_frame_background));
    // Must run before any of the bound fields below are used, or they are still null.
    ButterKnife.bind(this);
    EventBus.getDefault().register(this);
    // The footer reports that everything is loaded, matching onLoadMore, which fetches nothing.
    mTvLoadMore.setAllDataHasLoaded(true);
   mSwipeTarget. setLayoutManager(new LinearLayoutManager(this));
    mSwipeTarget.addItemDecoration(new DividerItemDecoration2(getResources(),R.color.coil_item_decoration_color,
      R.dimen.coil_common_divider_line_size, 1));
    adapter = new HotLabelAdapter(this, this);
    mSwipeTarget.setAdapter(adapter);
    // A row tap opens the tag search with that row's label name, looked up through the activity's
    // adapter field.
    adapter.setItemClickListener((adapter1, position) -> CoilApplication.openSearchTag(HotTagActivity.this, this.adapter.getItems().get(position).getLabelName()));
    mSwipeToLoadLayout.setOnRefreshListener(this);
    mSwipeToLoadLayout.setOnLoadMoreListener(this);
  }

  @Override
  public void refreshData() {
    super.refreshData();
    // Posting defers the call until the layout has run its pending work. Showing the refresh
    // indicator is what starts onRefresh and the reload.
    mSwipeToLoadLayout.post(() -> mSwipeToLoadLayout.setRefreshing(true));
  }

  @Override
  protected void initAfterCreate() {
    setupToolbar(ResourceStrings.getString2(R.string.AddTags_4), true);
  }

  @Override
  public void onLoadMore() {
    // Only ends the load-more indicator; the whole list comes from onRefresh.
    mSwipeToLoadLayout.setLoadingMore(false);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void getSearchTagResultSubscribeMessage(SearchTagResultSubscribeMesagge mesagge){
    // Only subscribe messages trigger a reload, so the new tag is drawn as subscribed; other
    // messages are ignored.
    if (mesagge.isSubscribed()){
      refreshData();
    }
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_hot_label;
  }

  @Override
  public void onRefresh() {
    // Reloads the popular tags for the theme read from the intent.
    presenter.loadPopularTags(themeId, 50);
  }

  @Override
  protected void initViews() {
    themeId = getIntent().getIntExtra("themeId", 0);
  }

  @Override
  protected void onDestroy() {
    // Requests are cancelled and the bus subscription is dropped before the views are unbound. A
    // late reply or event therefore cannot reach fields that unbind has set to null.
    presenter.cancelRequest();
    EventBus.getDefault().unregister(this);
    ButterKnife.unbind(this);
    super.onDestroy();
  }
}
