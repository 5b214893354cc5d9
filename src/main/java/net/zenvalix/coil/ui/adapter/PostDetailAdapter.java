/*
 * Lists a post's detail screen: a header row bound to the PostDetailModel, message rows, a
 * placeholder row when there are no messages, and a footer. Rows are told apart by negative view
 * types. getItemCount and getItemViewType both depend on whether a detail is set and whether
 * setDetail has ever been called. insertItem and addItems announce the placeholder's removal
 * before the base adds the first messages. Like clicks from message holders are passed on to the
 * optional listener.
 */
package net.zenvalix.coil.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import net.zenvalix.coil.R;
import net.zenvalix.coil.server.model.PostDetailModel;
import net.zenvalix.coil.server.model.PostMessageInfo;
import net.zenvalix.coil.ui.post.PostDetailHolder;
import net.zenvalix.coil.ui.post.PostMessageHolder;
import com.prirator.base.recycler.BaseAdapter2;
import com.prirator.base.recycler.BaseViewHolder;

public class PostDetailAdapter
  extends BaseAdapter2<BaseViewHolder, PostMessageInfo>
  implements PostMessageHolder.OnLikeClickListener {
  private
  OnItemActionListener listener;
  private
  PostDetailModel       detail;
  /**
   * False until the first setDetail call, which keeps the list empty; it is never reset.
   */
  private
  boolean               detailLoaded = false;

  public
  PostDetailAdapter(Context context) {
    super(context, true, true);
  }

  public
  BaseViewHolder createHolder(ViewGroup parent, int viewType) {
    if (viewType == -1) {
      return new PostDetailHolder(inflateView(R.layout.item_post_detail, parent));
    } else if (viewType == -3) {
      return new EmptyViewHolder(inflateView(R.layout.item_message_empty, parent));
    } else if (viewType == -2) {
      return new EmptyViewHolder(inflateView(R.layout.item_post_foot, parent));
    } else {
      // Message holders get this adapter as their like-click listener.
      return new PostMessageHolder(inflateView(R.layout.item_post_message, parent), this);
    }
  }

  /**
   * A null detail still marks the detail as loaded. The row count then drops to 1, so the whole
   * list is refreshed, as it is when a detail is first shown. Otherwise only the header row rebinds.
   */
  public
  void setDetail(PostDetailModel detail) {
    boolean hadDetail = this.detail != null;
    this.detail = detail;
    detailLoaded = true;
    if (this.detail == null || !hadDetail) {
      notifyDataSetChanged();
    } else {
      notifyItemChanged(getHeaderPosition());
    }
  }

  @Override
  public
  void insertItem(PostMessageInfo item, int index) {
    // Row 1 is the placeholder only while there are no messages, so its removal is reported before
    // the first message goes in.
    if (getItemViewType(1) == -3) {
      notifyItemRemoved(1);
    }
    super.insertItem(item, index);
  }

  @Override
  public
  void addItems(List<PostMessageInfo> list) {
    // As in insertItem, the placeholder is reported removed before the first messages arrive.
    if (list != null && !list.isEmpty() && getItemViewType(1) == -3) {
      notifyItemRemoved(1);
    }
    super.addItems(list);
  }

  public
  void setListener(OnItemActionListener listener) {
    this.listener = listener;
  }

  @Override
  protected
  void bindItem(BaseViewHolder holder, int position, List<Object> payloads) {
    if (getItemViewType(position) == -1) {
      // The header is bound with the payloads so partial notifyItemChanged updates reach its
      // holder.
      holder.bindWithPayloads(detail, payloads);
    } else if (getItemViewType(position) == -2) {
      holder.bind(null);
    } else {
      holder.bind(getItem(position));
    }
  }

  @Override
  protected
  int getFooterPosition() {
    // The footer is always the last row of the count computed below.
    return getItemCount() - 1;
  }

  @Override
  public
  void onLikeClick(int position) {
    // Without a listener, like clicks are dropped.
    if (listener != null) {
      listener.onItemAction(this, position);
    }
  }

  @Override
  public
  int getItemCount() {
    // Without a detail, there is no row before setDetail and exactly one row after it.
    if (detail == null) {
      return detailLoaded ? 1 : 0;
    } else if (items.size() == 0) {
      // One extra row makes room for the placeholder when the message list is empty.
      return super.getItemCount() + 1;
    } else {
      return super.getItemCount();
    }
  }

  // -1: post header, -2: footer, -3: placeholder shown when there are no messages
  @Override
  public
  int getItemViewType(int position) {
    // The header and footer checks come first, so the placeholder rule only applies to the
    // remaining rows.
    if (position == getHeaderPosition()) {
      return -1;
    } else if (position == getFooterPosition()) {
      return -2;
    }
    if (position != 0 && items.size() == 0) {
      return -3;
    }

    return super.getItemViewType(position);
  }

  @Override
  public
  BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return createHolder(parent, viewType);
  }

  public
  interface OnItemActionListener {
    void onItemAction(PostDetailAdapter adapter, int position);
  }

  public
  class EmptyViewHolder extends BaseViewHolder<PostMessageInfo> {
    public
    EmptyViewHolder(View itemView) {
      super(itemView);
    }

    @Override
    protected
    void initViews() {
    }

    @Override
    public
    void onBindData() {
    }
  }
}
