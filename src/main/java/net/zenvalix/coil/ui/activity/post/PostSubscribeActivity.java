/*
 * Lists the tags passed in through a serialized SubscribeTagsParams extra and lets the user open a
 * search for a tag or subscribe to it. The adapter reports both row taps and subscribe-button taps
 * to this activity. Subscribing sends the tag name to TagModule. On success it records the tag in
 * the session, redraws that row, shows a tip and posts a SearchTagResultSubscribeMesagge on the
 * EventBus. refreshData fetches the subscribed list, and on success it only redraws the adapter.
 */
package net.zenvalix.coil.ui.activity.post;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.prirator.base.response.BaseResponse;
import com.prirator.base.recycler.BaseAdapter2;
import org.greenrobot.eventbus.EventBus;
import com.prirator.base.util.StatusBarHelper;

import java.io.Serializable;
import java.util.List;

import net.zenvalix.coil.CoilApplication;
import net.zenvalix.coil.R;
import net.zenvalix.coil.entity.SearchTagResultSubscribeMesagge;
import net.zenvalix.coil.server.TagModule;
import net.zenvalix.coil.server.base.ServerErrorMessage;
import net.zenvalix.coil.server.model.SimpleTagInfo;
import net.zenvalix.coil.server.model.TagListModel;
import net.zenvalix.coil.service.AppCore;
import net.zenvalix.coil.ui.activity.base.BaseActivity;
import net.zenvalix.coil.ui.adapter.SubscribeTagAdapter;
import net.zenvalix.coil.utils.ResourceStrings;

public class PostSubscribeActivity extends BaseActivity implements BaseAdapter2.ItemClickListener, SubscribeTagAdapter.OnTagSubscribeListener {

    @Bind(R.id.recycle_view_subscribe)
    RecyclerView recycleViewSubscribe;

    private SubscribeTagsParams params;
    private SubscribeTagAdapter tagAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_post_subscribe;
    }

    @Override
    protected void initViews() {
        params = (SubscribeTagsParams) getIntent().getSerializableExtra("bundleKey");
    }

    @Override
    protected void initAfterCreate() {
        setupToolbar("", true);
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();

        StatusBarHelper.setStatusBarColor(this, getResources().getColor(R.color.coil_toolbar_main_frame_background));

        ButterKnife.bind(this);

        tagAdapter = new SubscribeTagAdapter(this);
        // The two casts select the two setItemClickListener overloads, so this activity receives
        // both subscribe-button clicks and row clicks.
        tagAdapter.setItemClickListener((SubscribeTagAdapter.OnTagSubscribeListener) this);

        recycleViewSubscribe.setLayoutManager(new LinearLayoutManager(this));
        recycleViewSubscribe.setAdapter(tagAdapter);
        tagAdapter.setItemClickListener((BaseAdapter2.ItemClickListener)this);
        // Rows come from params.tags, which initViews reads, so initViews must have run first.
        tagAdapter.setItems(params.tags);
    }

    @Override
    public void refreshData() {
        super.refreshData();

        TagModule tm = AppCore.getUserApi().getModule(TagModule.class);
        // The request is kept in the inherited requestQueue field. On success the response's list
        // is not read; the adapter only redraws its current items.
        requestQueue = tm.SubscribedList(new Response.Listener<TagListModel>() {
            @Override
            public void onResponse(TagListModel res) {

                if (res.isSuccess()) {
                    tagAdapter.notifyDataSetChanged();

                } else {
                    ServerErrorMessage.showError(res);
                }
            }
        }, this);
    }

    @Override
    public void onItemClick(RecyclerView.Adapter adapter, int position) {

        // Only clicks from this activity's own adapter open a search, using the tapped tag's name.
        if(adapter == tagAdapter){
            SimpleTagInfo tag = tagAdapter.getItem(position);
            CoilApplication.openSearchTag(this, tag.Name);
        }
    }

    @Override
    public void onSubscribeClick(SubscribeTagAdapter adapter, final int position) {

        final SimpleTagInfo tag = adapter.getItem(position);
        // Hidden again as the first step of the response listener, before the success check.
        this.showLoading(true);

        TagModule tm = AppCore.getUserApi().getModule(TagModule.class);
        tm.Subscribe(tag.Name, new Response.Listener<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse res) {
                showLoading(false);

                if(res.isSuccess()){
                    AppCore.getSession().addSubscribedTag(tag);

                    // Only the tapped row is rebound, using the position captured when the click
                    // happened.
                    tagAdapter.notifyItemChanged(position);
                    showIconTip(R.drawable.explore_btn_home_search_hot_labels,
                            ResourceStrings.getString2(R.string.PostContentPage_18));

                    // Built with true and the tag's name, then posted on the default EventBus.
                    SearchTagResultSubscribeMesagge message = new SearchTagResultSubscribeMesagge(true);
                    message.setTag(tag.getName());

                    EventBus.getDefault().post(message);

                } else {
                    ServerErrorMessage.showError(res);
                }
            }
        }, this);
    }

    /**
     * Serializable carrier for the "bundleKey" extra; tags starts null unless the caller sets it.
     */
    public static class SubscribeTagsParams implements Serializable{
        public List<SimpleTagInfo> tags;
    }
}
