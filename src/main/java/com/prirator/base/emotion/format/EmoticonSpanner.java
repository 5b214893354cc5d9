/*
 * Keeps one static map from emoticon text keys to drawable resource URIs, filled by addEmotion,
 * and turns occurrences of those keys in a Spannable into EmotionSpan images. Keys registered
 * after text was styled show only on the next applyEmotionSpans call. Each call scans the whole
 * text and first drops every existing ImageSpan, so repeated calls do not stack images.
 */
package com.prirator.base.emotion.format;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.support.annotation.DrawableRes;
import android.text.Spannable;
import android.text.style.ImageSpan;

import com.prirator.base.emotion.span.EmotionSpan;

import java.util.HashMap;
import java.util.Map;

public class EmoticonSpanner {
    public static HashMap<String, Uri> emoticons = new HashMap<>();

    public static Uri getResourceUri(Context context, @DrawableRes int resId) {
        String uriString = ContentResolver.SCHEME_ANDROID_RESOURCE + "://" +
                context.getResources().getResourcePackageName(resId) + '/' +
                context.getResources().getResourceTypeName(resId) + '/' +
                context.getResources().getResourceEntryName(resId);

        return Uri.parse(uriString);
    }

    public static void applyEmotionSpans(Context context, Spannable span, int size) {
        if (span != null) {
            int textLength = span.length();
            String spanString = span.toString();

            ImageSpan existSpans[] = span.getSpans(0, textLength, ImageSpan.class);
            for (int i = 0; i < existSpans.length; i++) {
                span.removeSpan(existSpans[i]);
            }

            for (Map.Entry<String, Uri> keyvalue : emoticons.entrySet()) {
                String key = keyvalue.getKey();
                if (spanString.contains(key)) {
                    int start = 0;
                    // Non-overlapping scan: for a two-character key matched at 3, the search
                    // resumes at 5. Keys that share text, such as one being a prefix of another,
                    // can each put a span over the same characters.
                    while ((start = spanString.indexOf(key, start)) >= 0) {
                        EmotionSpan imageSpan = new EmotionSpan(context, keyvalue.getValue(), size);
                        int end = start + key.length();
                        span.setSpan(imageSpan, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        start = end;
                    }
                }
            }
        }
    }

    public static void addEmotion(Context context, String name, @DrawableRes int resId) {
        Uri resUri = getResourceUri(context, resId);
        // Registering an existing name again replaces its URI.
        emoticons.put(name, resUri);
    }
}
