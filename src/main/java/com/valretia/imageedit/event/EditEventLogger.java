package com.valretia.imageedit.event;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Collects edit events in call order. Styles and counts arrive as separate events, even for the
 * same tool.
 */
public class EditEventLogger {

    private ArrayList<AnalyticEvent> events = new ArrayList<>();

    /**
     * A count of zero or less, or a null font or colour, leaves that key out. A style-only call
     * therefore carries no count.
     */
    private void addTextEvent(int n, String str, String str2) {
        Map<String, String> hashMap = new HashMap<>();
        if (n > 0) {
            hashMap.put("總次數", String.valueOf(n));
        }
        if (str != null) {
            hashMap.put("文字字体", str);
        }
        if (str2 != null) {
            hashMap.put("文字顏色", str2);
        }
        this.events.add(new AnalyticEvent(EditEventType.EVENT_EDIT_TEXT, hashMap));
    }

    private void addBubbleEvent(int n, String str, String str2) {
        Map<String, String> hashMap = new HashMap<>();
        if (n > 0) {
            hashMap.put("總次數", String.valueOf(n));
        }
        if (str != null) {
            hashMap.put("气泡框样式", str);
        }
        if (str2 != null) {
            hashMap.put("气泡文字颜色", str2);
        }
        this.events.add(new AnalyticEvent(EditEventType.EVENT_EDIT_BUBBLE, hashMap));
    }

    /**
     * Unlike text and bubble, the count key is always written. addStickerStyle therefore records a
     * count of "0".
     */
    private void addStickerEvent(int n, String str) {
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("總次數", String.valueOf(n));
        if (str != null && !str.isEmpty()) {
            hashMap.put("贴纸样式", str);
        }
        this.events.add(new AnalyticEvent(EditEventType.EVENT_EDIT_STRICKER, hashMap));
    }

    /**
     * Returns the live list, so callers that change it change the logger's contents.
     */
    public ArrayList<AnalyticEvent> getEvents() {
        return this.events;
    }


    public void addTextCount(int n) {
        this.addTextEvent(n, null, null);
    }

    /**
     * The filter and crop events each carry a single key. The value is stored as passed, including
     * null.
     */
    public void addFilterEvent(String str) {
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("濾鏡", str);
        this.events.add(new AnalyticEvent(EditEventType.EVENT_EDIT_FILTER, hashMap));
    }

    public void addTextStyle(String str, String str2) {
        this.addTextEvent(0, str, str2);
    }

    public void addStickerCount(int n) {
        this.addStickerEvent(n, null);
    }

    public void addCropEvent(String str) {
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("裁切", str);
        this.events.add(new AnalyticEvent(EditEventType.EVENT_EDIT_CROP, hashMap));
    }

    public void addBubbleStyle(String str, String str2) {
        this.addBubbleEvent(0, str, str2);
    }

    public void addBubbleCount(int n) {
        this.addBubbleEvent(n, null, null);
    }

    public void addStickerStyle(String str) {
        this.addStickerEvent(0, str);
    }
}
