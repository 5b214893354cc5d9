/*
 * Lists graffiti groups by date, with each row holding a two-column grid of one group's items, or
 * one placeholder row whose message depends on whether the list is personal. setGroups copies the
 * groups into the adapter's own list, marks it loaded and refreshes. getItemCount and
 * getItemViewType then choose between group rows and the empty type. onCreateViewHolder builds
 * either the placeholder text or a configured grid holder, and onBindViewHolder fills group rows
 * only.
 */
package net.zenvalix.coil.ui.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import net.zenvalix.coil.R;
import net.zenvalix.coil.entity.GraffitiGroupListBean;
import net.zenvalix.coil.utils.ResourceStrings;
import net.zenvalix.coil.widget.GridSpacingItemDecoration;
import net.zenvalix.coil.widget.MyRecycleView;

/**
 * 涂鸦组适配器
 */
public class GraffitiGroupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    /**
     * RecyclerView.Adapter's default view type is 0, so group rows never share this value.
     */
    private static int EMPTY_VIEW_TYPE=-1;
    /**
     * Stays false until setGroups runs, which keeps the list blank instead of showing the
     * placeholder before data arrives.
     */
    private boolean loaded;
    private ArrayList<GraffitiGroupListBean> groups = new ArrayList<>();
    private boolean isPersonal;

    public GraffitiGroupAdapter(Context context,boolean isPersonal) {
        this.isPersonal=isPersonal;
        this.context = context;
    }
    private View createView(ViewGroup parent, int resource) {
        return LayoutInflater.from(parent.getContext()).inflate(resource, parent,
                false);
    }

    /**
     * The elements are copied into the adapter's own list, so later changes to the caller's list
     * do not reach the adapter until the next call.
     */
    public void setGroups(ArrayList<GraffitiGroupListBean> groups) {
        loaded=true;
        this.groups.clear();
        this.groups.addAll(groups);
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // For example, there are 0 rows before loading, 1 placeholder row for an empty result, and
        // 4 rows for 4 groups.
        return loaded?groups.size()==0?1:groups.size():0;
    }
 
    @Override
    public int  getItemViewType(int position){
        return groups.size()==0?EMPTY_VIEW_TYPE:super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The placeholder row is fully set up in onCreateViewHolder, so only group rows need
        // binding here.
        if(groups.size()>0){
          GraffitiGroupViewHolder  viewHolder=(GraffitiGroupViewHolder)holder;
            viewHolder.dateText.setText(groups.get(position).getDate());
            viewHolder.contentList
                    .setAdapter(new GraffitiAdapter(context, groups.get(position).getList()));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    	RecyclerView.ViewHolder viewHolder;
    	if(viewType==EMPTY_VIEW_TYPE){
    		View view = createView(parent, R.layout.item_common_empty);
    		TextView emptyText = (TextView) view.findViewById(R.id.tv_empty);
    		// The empty message is fixed when the holder is created, using the isPersonal flag
    		// given to the constructor.
    		if(isPersonal){
    			emptyText.setText(ResourceStrings.getString2(R.string.PersonalPostPage_4));
    		}else{
    			emptyText.setText(ResourceStrings.getString2(R.string.Search_13));
    		}
    		viewHolder=new GraffitiEmptyViewHolder(view);
    	}else{
    		 View view = createView(parent, R.layout.graffiti_content);
    		 viewHolder=new GraffitiGroupViewHolder(view);
    	}
       
        return viewHolder;
    }

    private static class GraffitiEmptyViewHolder extends RecyclerView.ViewHolder {
        public GraffitiEmptyViewHolder(View itemView) {
            super(itemView);
        }
    }
    public static class GraffitiGroupViewHolder extends RecyclerView.ViewHolder {
        private TextView dateText;
        /** 显示列表 */
        private MyRecycleView contentList;

        public GraffitiGroupViewHolder(View itemView) {
            super(itemView);

            dateText = (TextView) itemView.findViewById(R.id.tv_date);
            contentList = (MyRecycleView) itemView.findViewById(R.id.recycle_view_content);
            GridLayoutManager layoutManager = new GridLayoutManager(itemView
                    .getContext(), 2);
            layoutManager.setAutoMeasureEnabled(true);
            contentList.setLayoutManager(layoutManager);
            // The decoration is added once, here in the constructor, so rebinding never stacks
            // extra spacing.
            int spacing = itemView.getResources().getDimensionPixelSize(R.dimen.graffiti_item_space);
            contentList.addItemDecoration(new GridSpacingItemDecoration(2, spacing, false));
            contentList.setHasFixedSize(true);
        }
    }
}
