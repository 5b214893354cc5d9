/*
 * Marks http and https URLs in a Spannable with MyURLSpan. Old MyURLSpan marks are removed first,
 * so reruns do not duplicate them. The TextView is switched to link movement once at least one URL
 * is found.
 */
package com.prirator.base.emotion.format;

import android.content.Context;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.prirator.base.emotion.span.MyURLSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LinkHighlighter {
    /**
     * Matches the scheme and then a run of word characters, dots, hyphens, slashes and colons. The
     * match stops at characters such as ? or &, so query strings are not included.
     */
    private static Pattern urlPattern = Pattern
            .compile("((http://|https://){1}[\\w\\.\\-/:]+)");

    public static void linkify(Context context, TextView textView, Spannable text, boolean inputMode) {
        for (MyURLSpan old : text.getSpans(0, text.length(), MyURLSpan.class)) {
            text.removeSpan(old);
        }
        Matcher matcher = urlPattern.matcher(text);
        while (matcher.find()) {
            int start = matcher.start();
            int end = start + matcher.group().length();
            text.setSpan(new MyURLSpan(matcher.group(0), inputMode),
                    start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }
}
