/*
 * Emotion text view that shows a reply line: a string resource formatted with "@nickname",
 * followed by the main content, with the nickname covered by a MentionSpan in the link color.
 * Without a user, only the content is shown.
 */
package net.zenvalix.coil.widget;

import android.content.Context;
import android.support.annotation.StringRes;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;

import com.prirator.base.emotion.EmotionTextView;

import net.zenvalix.coil.server.model.SimpleUserInfo;

public class ReplyEmotionTextView extends EmotionTextView {
    private MentionSpan firstLinkSpan;
    private MentionSpan replyLinkSpan;
    private int linkUserColor;

    public ReplyEmotionTextView(Context context) {
        super(context);
    }

    public ReplyEmotionTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReplyEmotionTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setReplyText(@StringRes int resId , SimpleUserInfo user
            , String mainContent, MentionSpan.OnMentionClickListener listener) {
        if (user != null){
            String replyUserName = "@" + user.Nickname;
            // The resource gets "@nickname" as its format argument, and the content is appended
            // after it.
            String replyText = getContext().getString(resId, replyUserName)  + mainContent;
            SpannableStringBuilder ssb = new SpannableStringBuilder(replyText);

            // The span covers the first occurrence of "@nickname" in the combined text.
            int indexStart = replyText.indexOf(replyUserName,0);
            int indexStop = indexStart + replyUserName.length() ;
            // LinkMovementMethod lets link-style spans in the text respond to taps.
            setMovementMethod(LinkMovementMethod.getInstance());
            replyLinkSpan = new MentionSpan( user, linkUserColor, listener );
            ssb.setSpan(replyLinkSpan, indexStart, indexStop, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            setText(ssb);
        } else {
            setText(mainContent);
        }
    }

    public void setLinkUserTextColor(int color) {
        // Spans created later take this color and spans already created are recolored, so this may
        // be called before or after setReplyText.
        linkUserColor = color;
        if (firstLinkSpan != null) {
            firstLinkSpan.setColor(color);
        }
        if (replyLinkSpan != null) {
            replyLinkSpan.setColor(color);
        }
    }
}
