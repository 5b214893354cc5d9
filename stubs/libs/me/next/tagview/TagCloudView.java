/* Stand-in for TagCloudView 1.0.x (com.github.kingideayou:tagcloudview). */
package me.next.tagview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zhy.view.flowlayout.FlowLayout;

import java.util.List;

/**
 * Shows each tag as a rounded text chip, in rows that wrap (the flow comes from the flowlayout
 * stand-in), and reports a tap on a chip with its position in the list last given to setTags.
 */
public class TagCloudView extends FlowLayout {
    private OnTagClickListener onTagClickListener;

    public interface OnTagClickListener {
        void onTagClick(int position);
    }

    public TagCloudView(Context context) {
        super(context);
    }

    public TagCloudView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTags(List<String> tags) {
        removeAllViews();
        if (tags == null) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        int pad = (int) (8 * density);
        for (int i = 0; i < tags.size(); i++) {
            final int position = i;
            TextView tag = new TextView(getContext());
            tag.setText(tags.get(i));
            // Text colour, size and chip background are fixed in this stub, and its constructors
            // hand attrs only to the superclass; the library's TagCloudView reads these from XML
            // attributes.
            tag.setTextColor(Color.DKGRAY);
            tag.setTextSize(14);
            tag.setSingleLine(true);
            tag.setPadding(pad * 3 / 2, pad / 2, pad * 3 / 2, pad / 2);
            GradientDrawable background = new GradientDrawable();
            background.setCornerRadius(pad * 2);
            background.setStroke((int) density, Color.GRAY);
            tag.setBackground(background);
            tag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onTagClickListener != null) {
                        onTagClickListener.onTagClick(position);
                    }
                }
            });
            MarginLayoutParams lp = new MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setMargins(pad / 2, pad / 2, pad / 2, pad / 2);
            addView(tag, lp);
        }
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        this.onTagClickListener = onTagClickListener;
    }
}
