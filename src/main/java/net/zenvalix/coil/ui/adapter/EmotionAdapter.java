/*
 * Shows a list of emotion types as icons and marks one row as selected with a check image. The
 * adapter keeps the selected index. setSelectedPosition changes it and asks the list to rebind
 * both the new row and the previous one. Binding hands the holder its item and a checked flag, and
 * the holder draws both.
 */
package net.zenvalix.coil.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.prirator.base.recycler.BaseAdapter2;
import com.prirator.base.recycler.BaseViewHolder;

import java.util.List;

import net.zenvalix.coil.R;
import net.zenvalix.coil.server.type.EnumEmotionType;
import net.zenvalix.coil.service.ResourceIds;

public class EmotionAdapter extends BaseAdapter2<EmotionAdapter.EmotionViewHolder, EnumEmotionType> {

    /**
     * Index of the checked row. It starts at 0, so the first row is checked until
     * setSelectedPosition is called. A negative value checks no row.
     */
    private int selectedPosition;

    public EmotionAdapter(Context context) {
        super(context);
    }

    @Override
    public EmotionAdapter.EmotionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new EmotionAdapter.EmotionViewHolder(inflateView(R.layout.item_emotion_icon, parent));
    }

    @Override
    protected void bindItem(EmotionAdapter.EmotionViewHolder holder, int position, List<Object> payloads) {
        holder.bind(getItem(position));
        // setChecked redraws through onBindData, so a holder reused from a checked row shows this
        // row's own flag.
        holder.setChecked(position == selectedPosition);
    }

    public void setSelectedPosition(int position) {
        int oldPosition = selectedPosition;
        selectedPosition = position;
        // Negative positions are not notified, so -1 can clear the selection. For example, moving
        // from 2 to -1 rebinds only row 2.
        if (position >= 0) {
            notifyItemChanged(position);
        }
        if (oldPosition >= 0) {
            notifyItemChanged(oldPosition);
        }
    }

    public class EmotionViewHolder extends BaseViewHolder<EnumEmotionType> {
        private ImageView emotionImage;
        private ImageView checkImage;
        private boolean checked = false;

        public EmotionViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void initViews() {
            emotionImage = itemView.findViewById(R.id.imageView_emotion);
            checkImage = itemView.findViewById(R.id.imageView_check);
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
            onBindData();
        }

        @Override
        public void onBindData() {
            // The emotion's value() indexes ResourceIds.drawableIds, so every value must fall
            // within that array.
            emotionImage.setImageResource(ResourceIds.drawableIds[getItem().value()]);
            checkImage.setVisibility(checked ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
