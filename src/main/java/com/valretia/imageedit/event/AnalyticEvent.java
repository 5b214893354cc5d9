/*
 * Carries one edit analytics event, an event type code plus string parameters, as a Parcelable so
 * it can be passed through a Parcel. writeToParcel writes the int and then the map, and the Parcel
 * constructor reads them back in that same order.
 */
package com.valretia.imageedit.event;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

public class AnalyticEvent implements Parcelable {
    public int eventType;
    public Map<String, String> params;

    protected AnalyticEvent(Parcel in) {
        eventType = in.readInt();
        params = in.readHashMap(HashMap.class.getClassLoader());
    }

    public AnalyticEvent(EditEventType editEventType, Map<String, String> map) {
        eventType = editEventType.getCode();
        // Keeps the given map itself, so later changes to it show in the event.
        params = map;
    }

    public static final Creator<AnalyticEvent> CREATOR = new Creator<AnalyticEvent>() {
        @Override
        public AnalyticEvent createFromParcel(Parcel in) {
            return new AnalyticEvent(in);
        }

        @Override
        public AnalyticEvent[] newArray(int size) {
            return new AnalyticEvent[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(eventType);
        dest.writeMap(params);
    }
}
