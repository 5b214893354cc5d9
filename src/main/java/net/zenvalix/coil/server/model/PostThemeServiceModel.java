/*
 * Theme record that Gson fills from its exposed fields and that Android can pass between
 * components as a Parcelable. writeToParcel and the Parcel constructor must handle the same fields
 * in the same order, Theme, UpdateTime, Id, ThemeIconUrl, then isUserTheme, because a Parcel is
 * read back by position; adding a field means adding it at the same point in both.
 */
package net.zenvalix.coil.server.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

public class PostThemeServiceModel implements Parcelable {

    // Parcelable实现
    public static final Creator<PostThemeServiceModel> CREATOR = new Creator<PostThemeServiceModel>() {
        @Override
        public PostThemeServiceModel createFromParcel(Parcel in) {
            return new PostThemeServiceModel(in);
        }

        @Override
        public PostThemeServiceModel[] newArray(int size) {
            return new PostThemeServiceModel[size];
        }
    };
    public boolean isUserTheme = false;
    @Expose
    public String Theme;
    @Expose
    public String UpdateTime;
    @Expose
    public int Id;
    // 主题Icon的url
    @Expose
    public String ThemeIconUrl;

    protected PostThemeServiceModel(Parcel in) {
        Theme = in.readString();
        UpdateTime = in.readString();
        Id = in.readInt();
        ThemeIconUrl = in.readString();
        // Any non-zero byte reads back as true, matching the 1 or 0 written in writeToParcel.
        isUserTheme = in.readByte() != 0;
    }

    /**
     * Gson and other code can build through this no-argument constructor; every field then starts
     * null, 0 or false.
     */
    public PostThemeServiceModel() {

    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    public int getId() {
        return Id;
    }

    public void setId(int Id) {
        this.Id = Id;
    }

    public String getTheme() {
        return Theme;
    }

    public void setTheme(String Theme) {
        this.Theme = Theme;
    }

    public String getUpdateTime() {
        return UpdateTime;
    }

    public void setUpdateTime(String UpdateTime) {
        this.UpdateTime = UpdateTime;
    }

    public boolean isUserTheme() {
        return isUserTheme;
    }

    public void setUserTheme(boolean userTheme) {
        isUserTheme = userTheme;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(Theme);
        dest.writeString(UpdateTime);
        dest.writeInt(Id);
        dest.writeString(ThemeIconUrl);
        dest.writeByte((byte) (isUserTheme ? 1 : 0));
    }
}
