/*
 * Edit event kinds, each with the fixed int code that AnalyticEvent stores as its eventType.
 */
package com.valretia.imageedit.event;

public enum EditEventType {
    EVENT_EDIT_FILTER(0),
    EVENT_EDIT_CROP(1),
    EVENT_EDIT_TEXT(2),
    EVENT_EDIT_STRICKER(3),
    EVENT_EDIT_BUBBLE(4);

    private int code;

    EditEventType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
