/*
 * Collects edit analytics events in a list, one AnalyticEvent per call, each with a parameter map
 * built from the call's arguments. Text and bubble usage are logged as separate count and style
 * events through shared helpers. getEvents hands the accumulated list to the caller.
 */
package com.valretia.imageedit.event;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class EditEventLogger {

    private ArrayList<AnalyticEvent> events = new ArrayList<>();

    /**
     * The count is added only when positive and each style only when non-null, so addTextCount and
     * addTextStyle each produce an event holding just their own fields.
     */
    private void addTextEvent(int count, String font, String colour) {
        Map<String, String> hashMap = new HashMap<>();
        if (count > 0) {
            hashMap.put("總次數", String.valueOf(count));
        }
        if (font != null) {
            hashMap.put("文字字体", font);
        }
        if (colour != null) {
            hashMap.put("文字顏色", colour);
        }
        this.events.add(new AnalyticEvent(EditEventType.EVENT_EDIT_TEXT, hashMap));
    }

    private void addBubbleEvent(int count, String bubbleStyle, String textColour) {
        Map<String, String> hashMap = new HashMap<>();
        if (count > 0) {
            hashMap.put("總次數", String.valueOf(count));
        }
        if (bubbleStyle != null) {
            hashMap.put("气泡框样式", bubbleStyle);
        }
        if (textColour != null) {
            hashMap.put("气泡文字颜色", textColour);
        }
        this.events.add(new AnalyticEvent(EditEventType.EVENT_EDIT_BUBBLE, hashMap));
    }

    /**
     * Unlike the text and bubble helpers, this always puts the count, so addStickerStyle yields a
     * count of 0 alongside the style. The style is skipped when null or empty.
     */
    private void addStickerEvent(int count, String stickerStyle) {
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("總次數", String.valueOf(count));
        if (stickerStyle != null && !stickerStyle.isEmpty()) {
            hashMap.put("贴纸样式", stickerStyle);
        }
        this.events.add(new AnalyticEvent(EditEventType.EVENT_EDIT_STRICKER, hashMap));
    }

    /**
     * Returns the live list, not a copy, so events added later appear in it.
     */
    public ArrayList<AnalyticEvent> getEvents() {
        return this.events;
    }


    public void addTextCount(int count) {
        this.addTextEvent(count, null, null);
    }

    /**
     * The filter name is stored as given, even when it is null.
     */
    public void addFilterEvent(String filterName) {
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("濾鏡", filterName);
        this.events.add(new AnalyticEvent(EditEventType.EVENT_EDIT_FILTER, hashMap));
    }

    public void addTextStyle(String font, String colour) {
        this.addTextEvent(0, font, colour);
    }

    public void addStickerCount(int count) {
        this.addStickerEvent(count, null);
    }

    public void addCropEvent(String ratioName) {
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("裁切", ratioName);
        this.events.add(new AnalyticEvent(EditEventType.EVENT_EDIT_CROP, hashMap));
    }

    public void addBubbleStyle(String bubbleStyle, String textColour) {
        this.addBubbleEvent(0, bubbleStyle, textColour);
    }

    public void addBubbleCount(int count) {
        this.addBubbleEvent(count, null, null);
    }

    public void addStickerStyle(String stickerStyle) {
        this.addStickerEvent(0, stickerStyle);
    }
}
