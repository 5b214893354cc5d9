package net.zenvalix.coil.widget;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import net.zenvalix.coil.server.model.SimpleUserInfo;

/**
 * An "@nickname" in a text: drawn in its colour without underline, and a tap reports the user.
 * The text view needs LinkMovementMethod for the tap to arrive.
 */
public class MentionSpan extends ClickableSpan {
    private final SimpleUserInfo user;
    private int color;
    private final OnMentionClickListener listener;

    public interface OnMentionClickListener {
        void onMentionClick(MentionSpan span, SimpleUserInfo user);
    }

    public MentionSpan(SimpleUserInfo user, int color, OnMentionClickListener listener) {
        this.user = user;
        this.color = color;
        this.listener = listener;
    }

    public void setColor(int color) {
        this.color = color;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(color);
        ds.setUnderlineText(false);
    }

    @Override
    public void onClick(View widget) {
        if (listener != null) {
            listener.onMentionClick(this, user);
        }
    }
}
