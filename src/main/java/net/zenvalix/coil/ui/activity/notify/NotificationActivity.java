/*
 * Lists notifications of one type, taken from the NotifyParams extra, with pull-to-refresh and
 * load-more on a swipe layout. initViews reads params, and bindListeners, initAfterCreate and each
 * request read params.type or params.title, so params must be set before those run. Every request
 * first posts a read event on the EventBus for the current type. It then appends the returned page
 * to the adapter and moves lastId to the last item's id. Item clicks open a post, a web page or a
 * feedback screen, depending on the list type.
 */
package net.zenvalix.coil.ui.activity.notify;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.Request;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.prirator.base.recycler.BaseAdapter2;
import org.greenrobot.eventbus.EventBus;
import com.prirator.base.util.StatusBarHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.zenvalix.coil.CoilApplication;
import net.zenvalix.coil.R;
import net.zenvalix.coil.entity.ReadMessageChangeMessage;
import net.zenvalix.coil.server.NotifyModule;
import net.zenvalix.coil.server.base.ServerErrorMessage;
import net.zenvalix.coil.server.model.NotifyInfo;
import net.zenvalix.coil.server.model.NotifyListModel;
import net.zenvalix.coil.server.type.EnumNotifyInfoType;
import net.zenvalix.coil.server.type.EnumNotifyType;
import net.zenvalix.coil.service.AppCore;
import net.zenvalix.coil.ui.activity.base.BaseActivity;
import net.zenvalix.coil.ui.activity.post.PostDetailActivity;
import net.zenvalix.coil.ui.adapter.NotificationAdapter;
import net.zenvalix.coil.utils.ResourceStrings;
import net.zenvalix.coil.widget.DividerItemDecoration2;
import net.zenvalix.coil.widget.LoadMoreTextView;

/**
 * Paged notification list for the single type given in NotifyParams. Both onLoadMore and onRefresh end in
 * requestList, and both share lastId as the paging cursor.
 */
public class NotificationActivity extends BaseActivity implements OnLoadMoreListener, OnRefreshListener {

    @Bind(R.id.tvLoadMore)
    LoadMoreTextView mTvLoadMore;
    @Bind(R.id.textView_empty)
    TextView emptyView;
    @Bind(R.id.swipe_target)
    RecyclerView swipeTarget;
    @Bind(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    /**
     * Paging cursor sent with each List call. Zero means the first page, which is also the only
     * case where a failure or an empty result shows the empty view.
     */
    private int lastId = 0;
    private NotificationAdapter adapter;
    /**
     * Kept so onDestroy can cancel the latest request; each call replaces it, so only the newest
     * request is tracked.
     */
    private Request listRequest;
    private NotifyParams params;
    /**
     * This stays true until the divider has been added, which happens once in the first onRefresh.
     */
    private boolean decorationAdded = true;

    private void showNotifyList(List<NotifyInfo> list) {
        // Both indicators are stopped whichever gesture started the request, since this method
        // handles refresh and load-more results alike.
        swipeToLoadLayout.setRefreshing(false);
        swipeToLoadLayout.setLoadingMore(false);
        if ((list == null) || (list.size() == 0)) {
            mTvLoadMore.setAllDataHasLoaded(true);
            if (lastId == 0) {
                emptyView.setVisibility(View.VISIBLE);
            }
        } else {
            // A page shorter than ten means there are no more pages: 7 items marks all loaded,
            // while 10 leaves load-more open. Feedback lists are always treated as a single page.
            if ((params.type == EnumNotifyType.Feedback) || (list.size() < 10)) {
                mTvLoadMore.setAllDataHasLoaded(true);
            } else {
                mTvLoadMore.setAllDataHasLoaded(false);
            }
            emptyView.setVisibility(View.INVISIBLE);
            adapter.addItems(list);
            // Taken after adding, from the last item of this page. For example, a page whose last
            // item has id 41 makes the next load-more request pass 41.
            lastId = list.get(list.size() - 1).getId();
        }
    }

    private void requestList() {
        // Each branch posts the same type it tests, so each of these five types posts its read
        // event on every request, load-more included. Any other type posts nothing.
        if (params.type == EnumNotifyType.Post) {
            EventBus.getDefault().post(new ReadMessageChangeMessage(ReadMessageChangeMessage.Type.Read, EnumNotifyType.Post));
        } else if (params.type == EnumNotifyType.Message) {
            EventBus.getDefault().post(new ReadMessageChangeMessage(ReadMessageChangeMessage.Type.Read, EnumNotifyType.Message));
        } else if (params.type == EnumNotifyType.Announce) {
            EventBus.getDefault().post(new ReadMessageChangeMessage(ReadMessageChangeMessage.Type.Read, EnumNotifyType.Announce));
        } else if (params.type == EnumNotifyType.Emoticon) {
            EventBus.getDefault().post(new ReadMessageChangeMessage(ReadMessageChangeMessage.Type.Read, EnumNotifyType.Emoticon));
        } else if (params.type == EnumNotifyType.Feedback) {
            EventBus.getDefault().post(new ReadMessageChangeMessage(ReadMessageChangeMessage.Type.Read, EnumNotifyType.Feedback));
        }
        listRequest = AppCore.getUserApi().getModule(NotifyModule.class).List(params.type, lastId, new Response.Listener<NotifyListModel>() {
            @Override
            public void onResponse(NotifyListModel model) {
                if (model.isSuccess()) {
                    showNotifyList(model.getList());
                } else {
                    // A server-side failure is handled like the network error below: the spinners
                    // stop, items already shown stay, and only an empty first page shows the empty
                    // view.
                    ServerErrorMessage.showError(model);
                    swipeToLoadLayout.setRefreshing(false);
                    swipeToLoadLayout.setLoadingMore(false);
                    if (lastId == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                swipeToLoadLayout.setRefreshing(false);
                swipeToLoadLayout.setLoadingMore(false);
                if (lastId == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    protected void bindListeners() {
        // Binding comes first because the swipe layout, the list and the empty view are used right
        // after it.
        ButterKnife.bind(this);
        super.bindListeners();
        StatusBarHelper.setStatusBarColor(this, getResources().getColor(R.color.coil_mine_status_color));
        swipeToLoadLayout.setOnLoadMoreListener(this);
        swipeToLoadLayout.setOnRefreshListener(this);
        // Needs params already set, so initViews must have run before this.
        adapter = new NotificationAdapter(this, params.type);
        swipeTarget.setLayoutManager(new LinearLayoutManager(this));
        swipeTarget.setAdapter(adapter);
        // This is a placeholder entry built with -1. onRefresh clears it before loading the first page.
        List<NotifyInfo> loadingItem = new ArrayList<NotifyInfo>();
        loadingItem.add(new NotifyInfo(-1));
        adapter.addItems(loadingItem);
        emptyView.setVisibility(View.INVISIBLE);
        if (params.type == EnumNotifyType.Post) {
            emptyView.setText(ResourceStrings.getString2(R.string.NotificationNews_22));
        } else if (params.type == EnumNotifyType.Message) {
            emptyView.setText(ResourceStrings.getString2(R.string.NotificationNews_26));
        } else if (params.type == EnumNotifyType.Announce) {
            // Announce and Feedback lists share the same empty-state string.
            emptyView.setText(ResourceStrings.getString2(R.string.NotificationNews_feedback_empty));
        } else if (params.type == EnumNotifyType.Emoticon) {
            emptyView.setText(ResourceStrings.getString2(R.string.NotificationNews_24));
        } else if (params.type == EnumNotifyType.Feedback) {
            emptyView.setText(ResourceStrings.getString2(R.string.NotificationNews_feedback_empty));
        }
        adapter.setItemClickListener(new BaseAdapter2.ItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.Adapter adapter, int position) {
                // Clicks are handled only for this activity's adapter. Post and Emoticon lists
                // focus the post, and Message lists focus the message. Announce lists choose by
                // the item's own type, and Feedback lists have no click action here.
                if (adapter == NotificationActivity.this.adapter) {
                    if (params.type == EnumNotifyType.Post) {
                        CoilApplication.openPostDetail(NotificationActivity.this, NotificationActivity.this.adapter.getItem(position).getPost().getId(), PostDetailActivity.FocusTarget.Post);
                    } else if (params.type == EnumNotifyType.Message) {
                        CoilApplication.openPostDetail(NotificationActivity.this, NotificationActivity.this.adapter.getItem(position).getPost().getId(), PostDetailActivity.FocusTarget.Message);
                    } else if (params.type == EnumNotifyType.Emoticon) {
                        CoilApplication.openPostDetail(NotificationActivity.this, NotificationActivity.this.adapter.getItem(position).getPost().getId(), PostDetailActivity.FocusTarget.Post);
                    } else if (params.type == EnumNotifyType.Announce) {
                        // Within an Announce list, an announce item opens its external url as a
                        // web page. Feedback and single-user items open the feedback screen with
                        // the item's id, its title and the matching kind. Other item types do
                        // nothing.
                        if (NotificationActivity.this.adapter.getItem(position).getType() == EnumNotifyInfoType.Announce.value()) {
                            CoilApplication.openWebWithFlag(NotificationActivity.this, "", NotificationActivity.this.adapter.getItem(position).getExternalUrl(), NotificationActivity.this.adapter.getItem(position).getTitle());
                        } else if (NotificationActivity.this.adapter.getItem(position).getType() == EnumNotifyInfoType.Feedback.value()) {
                            CoilApplication.openNotifyFeedback(NotificationActivity.this, NotificationActivity.this.adapter.getItem(position).getId(), NotificationActivity.this.adapter.getTitle(position), NotifyFeedbackActivity.NotifyKind.FeedBack);
                        } else if (NotificationActivity.this.adapter.getItem(position).getType() == EnumNotifyInfoType.ToSingleUser.value()) {
                            CoilApplication.openNotifyFeedback(NotificationActivity.this, NotificationActivity.this.adapter.getItem(position).getId(), NotificationActivity.this.adapter.getTitle(position), NotifyFeedbackActivity.NotifyKind.AnnounceToUser);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void refreshData() {
        // Only shows the refresh indicator; resetting and loading the list happen in onRefresh.
        swipeToLoadLayout.setRefreshing(true);
    }

    @Override
    protected void initAfterCreate() {
        setupToolbar(params.title, true);
    }

    @Override
    public void onLoadMore() {
        // Once a short or empty page has set the footer to all-loaded, further load-more gestures
        // just stop the indicator and send no request.
        if (mTvLoadMore.getAllDataHasLoaded()) {
            swipeToLoadLayout.setLoadingMore(false);
        } else {
            requestList();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_notification;
    }

    @Override
    public void onRefresh() {
        // All paging state is reset before the request: the footer flag, the empty view, the
        // cursor and the items. Clearing the items also removes the placeholder added in
        // bindListeners.
        mTvLoadMore.setAllDataHasLoaded(false);
        emptyView.setVisibility(View.INVISIBLE);
        lastId = 0;
        adapter.clearItems();
        if (decorationAdded) {
            decorationAdded=false;
            // The divider is added only once because addItemDecoration would stack another divider
            // on every refresh.
            swipeTarget.addItemDecoration(new DividerItemDecoration2(this, 0, 2, getResources().getColor(R.color.common_top_tab_index_select_color)));
        }

        requestList();
    }

    @Override
    protected void initViews() {
        // The extra must be a NotifyParams stored under this key. A missing extra leaves params
        // null, and the later reads of params.type would then fail.
        params = (NotifyParams) getIntent().getSerializableExtra("bundleKey");
    }

    @Override
    protected void onDestroy() {
        // Cancelling the pending Volley request keeps its listeners from running after the views
        // are unbound below.
        if ((listRequest != null) && !listRequest.isCanceled()) {
            listRequest.cancel();
        }
        ButterKnife.unbind(this);
        super.onDestroy();
    }

    /**
     * Serializable so it can travel as an intent extra. type chooses the list and its behaviour,
     * and title becomes the toolbar title.
     */
    public static class NotifyParams implements Serializable {


        public EnumNotifyType type;
        public String title;
    }
}
