/*
 * Shows selectable topics and records the selection as adapter positions. bindItem reads those
 * positions to mark a row's name, check box and check mark. setSelectedPosition changes them and
 * requests rebinds of the affected rows. getSelectedThemes and the id lookups turn positions back
 * into PostThemeServiceModel items and back again.
 */
package net.zenvalix.coil.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.zenvalix.coil.R;
import net.zenvalix.coil.server.model.PostThemeServiceModel;
import net.zenvalix.coil.service.AppCore;
import com.prirator.base.recycler.BaseAdapter2;
import com.prirator.base.recycler.BaseViewHolder;

public class InterestingTopicAdapter extends BaseAdapter2<InterestingTopicAdapter.TopicViewHolder, PostThemeServiceModel> {
    /**
     * Positions in the order they were selected; single-select mode keeps at most one.
     */
    private List<Integer> selectedPositions = new ArrayList<>();

    /**
     * The constructor always replaces this default.
     */
    private boolean singleSelect = true;
    public InterestingTopicAdapter(Context context, boolean singleSelect) {
        super(context);
        this.singleSelect = singleSelect;
    }

    @Override
    public TopicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    protected void bindItem(TopicViewHolder holder, int position, List<Object> payloads) {
        holder.bind(getItem(position));
        boolean selected = selectedPositions.contains(position);
        holder.nameView.setSelected(selected);
        holder.checkBox.setSelected(selected);
        holder.checkMark.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
        holder.onBindData();
    }

    public TopicViewHolder createHolder(ViewGroup parent, int viewType) {
        return new TopicViewHolder(inflateView(R.layout.item_interesting_topic, parent));
    }

    // Single-select mode replaces the current selection; otherwise the position is toggled.
    public void setSelectedPosition(int position) {
        if (singleSelect) {
            // With [3] selected, choosing 5 leaves [5] and rebinds rows 5 and 3. Choosing 3 again
            // keeps it selected and rebinds row 3 twice. A negative position clears the selection.
            int oldPosition = -1;
            if (selectedPositions.size() > 0)
                oldPosition = selectedPositions.get(0);
            selectedPositions.clear();
            if (position >= 0) {
                selectedPositions.add(position);
                notifyItemChanged(position);
            }
            if (oldPosition >= 0)
                notifyItemChanged(oldPosition);
        } else {
            if (position >= 0) {
                if (selectedPositions.contains(position)) {
                    // The index is looked up first so that remove(int) deletes by index. Passing
                    // the position directly would also pick remove(int) and drop the wrong entry.
                    int index = selectedPositions.indexOf(position);
                    selectedPositions.remove(index);
                } else {
                    selectedPositions.add(position);
                }
                notifyItemChanged(position);
            }
        }

    }

    public List<PostThemeServiceModel> getSelectedThemes() {
        List themes = new ArrayList<PostThemeServiceModel>();
        // Items come back in selection order, not list order.
        for (int i = 0; i < selectedPositions.size(); i++) {
            themes.add(getItem(selectedPositions.get(i)));
        }
        return themes;
    }

    public void selectThemeById(int themeId) {
        // Stays 0 when themeId is 0 or less or no item matches, so row 0 gets selected, or toggled
        // in multi-select mode.
        int pos = 0;
        if (themeId > 0) {
            for (int i = 0; i < getItemCount(); i++) {
                if (getItem(i).Id == themeId) {
                    pos = i;
                    break;
                }
            }
        }
        setSelectedPosition(pos);
    }

    public PostThemeServiceModel findThemeById(int themeId) {
        // Returns null for themeId 0 or less or when no loaded item has that Id.
        if (themeId > 0) {
            for (int i = 0; i < getItemCount(); i++) {
                if (getItem(i).Id == themeId) {
                    return getItem(i);
                }
            }
        }
        return null;
    }

    public class TopicViewHolder extends BaseViewHolder<PostThemeServiceModel> {
        ImageView cover;
        TextView nameView;
        View checkBox;
        View checkMark;

        public TopicViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void initViews() {
            cover = itemView.findViewById(R.id.simpleDraweeView);
            nameView = itemView.findViewById(R.id.textView_name);
            checkBox = itemView.findViewById(R.id.checkBox);
            checkMark = itemView.findViewById(R.id.imageView_check);
        }

        @Override
        public void onBindData() {
            nameView.setText(getItem().Theme);
            // The cover shows the placeholder drawable while the icon URL loads.
            AppCore.getImageLoader().loadWithPlaceholder(cover, getItem().ThemeIconUrl, R.drawable.explore_button_home_placeholder);
        }
    }
}
