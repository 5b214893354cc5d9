/*
 * Shows saved items grouped by date, with each row holding a two-column grid, or one placeholder
 * row once loading has finished with nothing. setItems marks the adapter loaded. getItemCount and
 * getItemViewType then use that flag and the list size to choose between group rows and view type
 * -1. createHolder maps the type to a holder. bindItem either binds the group and calls
 * onBindData, or binds null with the payloads to the placeholder.
 */
package net.zenvalix.coil.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import net.zenvalix.coil.CoilApplication;
import net.zenvalix.coil.R;
import net.zenvalix.coil.entity.CollectGroupListBean;
import net.zenvalix.coil.utils.ResourceStrings;
import net.zenvalix.coil.widget.GridSpacingItemDecoration;
import net.zenvalix.coil.widget.WrapContentGridLayoutManager;
import com.prirator.base.recycler.BaseAdapter2;
import com.prirator.base.recycler.BaseViewHolder;

public class CollectGroupAdapter extends BaseAdapter2 {
	
	/**
	 * Stays false until the first setItems call, so nothing shows before data arrives, not even
	 * the placeholder.
	 */
	private boolean loaded;

	public CollectGroupAdapter(Context context) {
		super(context,false,false);
	}

	public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
		if(viewType==-1){
			return new CollectEmptyViewHolder(inflateView(R.layout.item_common_empty,parent));
		}else{
			return new CollectGroupViewHolder(inflateView(R.layout.graffiti_content,parent), context);	
		}
		
	}
	
	@Override
	public void setItems(List items) {
		loaded = true;
		super.setItems(items);
	}
	

	@Override
	protected void bindItem(BaseViewHolder baseViewHolder, final int position, List payloads) {
		if(getItemViewType(position)==-1){
			baseViewHolder.bindWithPayloads(null,payloads);
		}else{
			baseViewHolder.bind(getItem(position));
			baseViewHolder.onBindData();
		}
	}

	@Override
	public int getItemCount() {
		// Before setItems there are 0 rows, after an empty list there is 1 placeholder row, and
		// after 3 groups there are 3 rows.
		return loaded ? getItems().size()==0?1:getItems().size() : 0;
	}

	@Override
	public int getItemViewType(int position) {
		return getItems().size()==0?-1:super.getItemViewType(position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createHolder(parent,viewType);
	}


	private static class CollectGroupViewHolder extends BaseViewHolder<CollectGroupListBean> {

		private TextView dateText;
		/** 显示列表 */
		private RecyclerView contentList;
		private int spacing;
		private Context context;

		public CollectGroupViewHolder(View itemView,Context context) {
			super(itemView);
			this.context=context;
			
		}

		@Override
		protected void initViews() {
			dateText = (TextView) itemView.findViewById(R.id.tv_date);
			contentList = (RecyclerView) itemView
					.findViewById(R.id.recycle_view_content);
			contentList
					.setLayoutManager(new WrapContentGridLayoutManager(context, 2));
			// The spacing is read once per holder and then reused by the two-column decoration
			// below.
			spacing = CoilApplication.getAppContext().getResources()
					.getDimensionPixelSize(R.dimen.graffiti_item_space);
			contentList.addItemDecoration(new GridSpacingItemDecoration(2,
					spacing, false));
		}

		@Override
		public void onBindData() {
			CollectGroupListBean group = getItem();
			dateText.setText(group.getDate());
			// A new FavoriteAdapter is built on each bind, so a recycled row never keeps the
			// previous group's grid contents.
			contentList.setAdapter(new FavoriteAdapter(context, group.getList(),getAdapterPosition()));
		}
	}
	
	private static class CollectEmptyViewHolder extends BaseViewHolder<CollectGroupListBean> {

		TextView emptyText;

		public CollectEmptyViewHolder(View itemView) {
			super(itemView);
		}

		@Override
		protected void initViews() {
			emptyText = (TextView) itemView.findViewById(R.id.tv_empty);

		}

		@Override
		public void onBindData() {

			// The empty message is set on each bind, not when the holder is created.
			emptyText.setText(ResourceStrings.getString2(R.string.CollectionPosts_2));
		}
	}
}
