/*
 * Emoji text view that copies any non-empty text into a SpannableStringBuilder, adds emoticon
 * image spans and link spans in non-input mode, then hands the styled copy to the parent setText.
 * Null or empty text goes through unchanged.
 */
package com.prirator.base.emotion;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.prirator.base.emotion.format.EmoticonSpanner;
import com.prirator.base.emotion.format.LinkHighlighter;

import io.github.rockerhieu.emojicon.EmojiconTextView;

public class EmotionTextView extends EmojiconTextView {
    public EmotionTextView(Context context) {
        super(context);
    }

    public EmotionTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmotionTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        if (!TextUtils.isEmpty(text)) {
            // Copying gives a mutable Spannable, so spans can be added even when the caller passed
            // a plain String.
            SpannableStringBuilder spannable = new SpannableStringBuilder(text);
            int textSize = (int) getTextSize();
            EmoticonSpanner.applyEmotionSpans(getContext(), spannable, textSize);
            LinkHighlighter.linkify(getContext(), this, spannable, false);
            text = spannable;
        }

        super.setText(text, type);
    }
}
