package net.zenvalix.coil.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.MultiAutoCompleteTextView;
import android.widget.TextView;

import com.tokenautocomplete.TokenCompleteTextView;

/**
 * Tag input: each typed tag becomes a chip once a comma ends it. setTokenLimit caps the number of
 * tags, setTokenLenLimit the length of a typed tag (longer text is cut to it).
 */
public class TagCompletionView extends TokenCompleteTextView<String> {
    /** 0 means no limit. */
    private int tokenLenLimit;

    public TagCompletionView(Context context) {
        super(context);
    }

    public TagCompletionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTokenLenLimit(int tokenLenLimit) {
        this.tokenLenLimit = tokenLenLimit;
    }

    @Override
    protected View getViewForObject(String tag) {
        float density = getResources().getDisplayMetrics().density;
        int pad = (int) (6 * density);
        TextView chip = new TextView(getContext());
        chip.setText(tag);
        chip.setTextColor(Color.WHITE);
        chip.setTextSize(14);
        chip.setPadding(pad * 2, pad, pad * 2, pad);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.DKGRAY);
        background.setCornerRadius(pad * 3);
        chip.setBackground(background);
        return chip;
    }

    @Override
    protected String defaultObject(String completionText) {
        String tag = completionText.trim();
        if (tokenLenLimit > 0 && tag.length() > tokenLenLimit) {
            tag = tag.substring(0, tokenLenLimit);
        }
        return tag;
    }

    /** Ends a tag at a comma. */
    public static class CommaTokenizer extends MultiAutoCompleteTextView.CommaTokenizer {
    }
}
