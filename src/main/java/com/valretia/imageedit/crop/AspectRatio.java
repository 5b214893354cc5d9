/*
 * Carries a crop ratio between activities as a Parcelable holding two floats, width and height,
 * that cannot change once built.
 */
package com.valretia.imageedit.crop;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One crop ratio offered to the editor through the intent, as width and height.
 */
public class AspectRatio implements Parcelable {

    private final float width;
    private final float height;

    public AspectRatio(float width, float height) {
        this.width = width;
        this.height = height;
    }

    /**
     * Reads width and then height, the order in which writeToParcel writes them; swapping either
     * side would turn 16:9 into 9:16.
     */
    protected AspectRatio(Parcel in) {
        width = in.readFloat();
        height = in.readFloat();
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(width);
        dest.writeFloat(height);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static CREATOR field to rebuild instances and arrays when the intent
     * extras are unparcelled.
     */
    public static final Creator<AspectRatio> CREATOR = new Creator<AspectRatio>() {
        @Override
        public AspectRatio createFromParcel(Parcel in) {
            return new AspectRatio(in);
        }

        @Override
        public AspectRatio[] newArray(int size) {
            return new AspectRatio[size];
        }
    };
}
