/*
 * Emoji edit field that restyles its whole text on every change. Emoticon keys become image spans
 * sized to the current text size, and URLs get link spans in input mode. insertEmotion writes a
 * key at the cursor, and the change handler then turns it into an image.
 */
package com.prirator.base.emotion;

import android.content.Context;
import android.util.AttributeSet;

import com.prirator.base.emotion.format.EmoticonSpanner;
import com.prirator.base.emotion.format.LinkHighlighter;

import io.github.rockerhieu.emojicon.EmojiconEditText;

public class EmotionEditText extends EmojiconEditText {
    public EmotionEditText(Context context) {
        super(context);
    }

    public EmotionEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmotionEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Inserts at the selection start only, so any selected text stays in place rather than being
     * replaced.
     */
    public void insertEmotion(String emo) {
        int pos = getSelectionStart();
        getText().insert(pos, emo);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        int textSize = (int) getTextSize();
        EmoticonSpanner.applyEmotionSpans(getContext(), getText(), textSize);
        LinkHighlighter.linkify(getContext(), this, getText(), true);
    }
}
