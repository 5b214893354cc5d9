/*
 * Shows one list made of subscribed tags followed by theme groups. Positions below tags.size() are
 * tag rows with a sliding delete area. The remaining positions are theme rows, each hosting a
 * nested one-column list driven by a TagListAdapter built from that group's tags. As the sliding
 * listener, the adapter tracks one open menu in openedMenu. The menu is closed when another row is
 * swiped, when a row or its delete area is tapped, and when data is replaced. Delete taps go to
 * the fragment passed in.
 */
package net.zenvalix.coil.ui.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.prirator.base.ui.BaseApplication;

import java.util.ArrayList;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import net.zenvalix.coil.CoilApplication;
import net.zenvalix.coil.R;
import net.zenvalix.coil.server.model.SimpleTagInfo;
import net.zenvalix.coil.server.model.ThemeGroup;
import net.zenvalix.coil.utils.recycler.SlidingButtonView;
import net.zenvalix.coil.widget.ItemActionListener;

public class SubscribeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements
        SlidingButtonView.SlidingButtonListener {
    private final Context context;
    private ArrayList<SimpleTagInfo> tags;
    /**
     * The row whose delete menu is open, or null. onMenuOpened sets it and closeMenu clears it.
     */
    private SlidingButtonView openedMenu = null;
    private OnItemClickListener listener;
    private ItemActionListener tagListener;
    private ArrayList<ThemeGroup> themeGroups;

    public SubscribeAdapter(Context context, ArrayList<ThemeGroup> themeGroups,
                            ArrayList<SimpleTagInfo> tags, Fragment fragment, ItemActionListener tagListener) {
        this.context = context;
        // Empty lists are created first, so null arguments still leave usable lists. Non-null
        // arguments are kept as the same list objects.
        this.themeGroups = new ArrayList<>();
        this.tags = new ArrayList<>();
        if (themeGroups != null) {
            this.themeGroups = themeGroups;
        }

        if (tags != null) {
            this.tags = tags;
        }

        // The fragment must implement OnItemClickListener, or this cast throws ClassCastException.
        listener = (OnItemClickListener) fragment;
        this.tagListener = tagListener;
    }

    private View inflateView(ViewGroup parent, int layout) {
        return LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
    }

    public void closeMenu() {
        if (openedMenu != null) {
            openedMenu.closeMenu();
            openedMenu = null;
        }
    }

    public void onTagSelected(int position) {
        // Only an empty list is guarded, so position must still be a valid tag index. The tag's
        // name is sent with action code 2.
        if (tags.size() > 0) {
            tagListener.onItemAction(2, tags.get(position).Name);
        }
    }

    @Override
    public void onMenuOpened(View v) {
        openedMenu = (SlidingButtonView) v;
    }

    public void addThemeGroups(ArrayList<ThemeGroup> themeGroups) {
        // Groups are appended, so existing rows keep their positions; the whole list is then
        // rebound. The argument must not be null.
        this.themeGroups.addAll(themeGroups);
        notifyDataSetChanged();
    }

    public void setData(ArrayList<ThemeGroup> themeGroups, ArrayList<SimpleTagInfo> tags) {
        // A null argument leaves that list as it was. New contents are copied into the lists
        // already held, and any open menu is closed before the rows may shift.
        if (themeGroups != null) {
            this.themeGroups.clear();
            this.themeGroups.addAll(themeGroups);
        }

        if (tags != null) {
            this.tags.clear();
            this.tags.addAll(tags);
        }

        closeMenu();
        notifyDataSetChanged();
    }

    @Override
    public void onSwiping(SlidingButtonView v) {
        // Close a menu left open on another row
        if (isMenuOpen()) {
            // Only a swipe on a different row closes the open menu. Swiping the row that is
            // already open leaves it alone.
            if (openedMenu != v) {
                closeMenu();
            }
        }
    }

    /**
     * True exactly when openedMenu is set.
     */
    public Boolean isMenuOpen() {
        Boolean isMenuOpen = false;
        if (openedMenu != null) {
            isMenuOpen = true;
        } else
            Log.i("asd", "mMenu为null");
        return isMenuOpen;
    }

    public static class ThemeViewHolder extends RecyclerView.ViewHolder {

        private RecyclerView recyclerView;
        private RelativeLayout headerLayout;
        private TextView contentText;

        public ThemeViewHolder(View itemView) {
            super(itemView);
            headerLayout = itemView.findViewById(R.id.rl_header);
            contentText = itemView.findViewById(R.id.textView_content);
            recyclerView = itemView.findViewById(R.id.recycle_view_content);
        }
    }

    public class HeadViewHolder extends RecyclerView.ViewHolder {
        private ImageView headImage;
        private RelativeLayout headLayout;
        private TextView headText;
        private RelativeLayout contentLayout;
        private RelativeLayout deleteLayout;
        private SlidingButtonView slidingView;

        public HeadViewHolder(View view) {
            super(view);
            headLayout = view.findViewById(R.id.head_layout);
            headImage = view.findViewById(R.id.iv_subscribe_head);
            headText = view.findViewById(R.id.tv_subscribe_head);
            contentLayout = view.findViewById(R.id.rl_content);
            deleteLayout = view.findViewById(R.id.rl_delete);
            slidingView = view.findViewById(R.id.sliding_button_view);
            slidingView.setSlidingButtonListener(SubscribeAdapter.this);
        }
    }

    @Override
    public int getItemCount() {
        // The count is tags plus groups. For example, 3 tags and 2 groups give 5 rows: positions
        // 0–2 are tags and 3–4 are theme groups.
        return themeGroups == null ? 0 : themeGroups.size() + tags.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Subscribed tags come first, followed by the theme groups
        return position < tags.size() ? 0 : 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (position < tags.size()) {
            final HeadViewHolder holder1 = (HeadViewHolder) holder;

            // Only the first tag row shows the section header.
            if (position == 0) {
                holder1.headLayout.setVisibility(View.VISIBLE);
            } else {
                holder1.headLayout.setVisibility(View.GONE);
            }

            // The content area is set to the full screen width on every bind, including for
            // recycled holders.
            holder1.contentLayout.getLayoutParams().width =
                    BaseApplication.instance.getScreenWidth();

            holder1.deleteLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The position is read at click time. The menu is closed before the fragment
                    // handles the delete.
                    int n = holder.getLayoutPosition();
                    closeMenu();
                    listener.onItemClick(v, n);
                }

            });

            holder1.headText.setText(tags.get(position).Name);

            if (!TextUtils.isEmpty(tags.get(position).PictureUrl)) {
                // Loads are cached at the source, then center-cropped and given rounded corners
                // with radius 5 and margin 0.
                Glide.with(this.context).load(tags.get(position).PictureUrl).diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .placeholder(R.drawable.explore_icong_search_label_preinstall).bitmapTransform(new Transformation[]{new CenterCrop(this.context),
                        new RoundedCornersTransformation(this.context, 5, 0)})
                        .into(((HeadViewHolder) holder).headImage);
            } else {
                // Clearing cancels any load still pending for a recycled holder, so an older image
                // cannot replace the placeholder.
                Glide.clear(holder1.headImage);
                holder1.headImage.setImageResource(R.drawable.explore_icong_search_label_preinstall);
            }


            holder1.contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // While any menu is open, a tap only closes it. Otherwise it opens search for
                    // the tag at the holder's current adapter position.
                    if (isMenuOpen()) {
                        closeMenu();
                    } else {
                        CoilApplication.openSearchTag(context, tags.get(holder.getAdapterPosition()).Name);
                    }
                }
            });
        } else {
            ThemeViewHolder themeViewHolder = (ThemeViewHolder) holder;
            // Only the first theme row, at index tags.size(), shows the section header.
            if (position == tags.size()) {
                themeViewHolder.headerLayout.setVisibility(View.VISIBLE);
            } else {
                themeViewHolder.headerLayout.setVisibility(View.GONE);
            }
            // The group index is the position minus the tag count. With 3 tags, position 4 maps to
            // group 1.
            themeViewHolder.contentText.setText(themeGroups.get(position - tags.size()).getThemeName());
            // A new layout manager and a new nested adapter are created on every bind of a theme
            // row.
            themeViewHolder.recyclerView.setLayoutManager(new GridLayoutManager(context, 1));
            TagListAdapter adapter = new TagListAdapter(context, themeGroups.get(position -
                    tags.size()).getTagList(), tagListener);
            themeViewHolder.recyclerView.setAdapter(adapter);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // getItemViewType only yields 0 or 1; any other value leaves the holder null.
        if (viewType == 0) {
            View view1 = inflateView(parent, R.layout.subscribe_head_item);
            holder = new HeadViewHolder(view1);
        } else if (viewType == 1) {
            View view2 = inflateView(parent, R.layout.subscribe_content);
            holder = new ThemeViewHolder(view2);
        }
        return holder;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int postion);
    }
}
