/*
 * Gson-mapped set of seven private fields: a question type, a parent id, the text content, and the
 * app version, device type, network type and app platform values. Other code fills them through
 * the setters, none of which validate, and Gson reads the fields directly.
 */
package net.zenvalix.coil.server.model;

import com.google.gson.annotations.Expose;

public class ServiceCreateBinding {
    @Expose
    private int QuestionType;
    /**
     * ParentId stays 0 unless set; the class itself gives no meaning to 0.
     */
    @Expose
    private int ParentId;
    @Expose
    private String Content;
    @Expose
    private String AppVersion;
    @Expose
    private String DeviceType;
    @Expose
    private String NetworkType;
    /**
     * AppPlatform is an int code, while AppVersion, DeviceType and NetworkType are free-form
     * strings.
     */
    @Expose
    private int AppPlatform;

    public int getAppPlatform () {
        return AppPlatform;
    }

    public String getAppVersion () {
        return AppVersion;
    }

    public String getContent () {
        return Content;
    }

    public String getDeviceType () {
        return DeviceType;
    }

    public String getNetworkType () {
        return NetworkType;
    }

    public int getParentId () {
        return ParentId;
    }

    public int getQuestionType () {
        return QuestionType;
    }

    public void setAppPlatform (int AppPlatform) {
        this.AppPlatform = AppPlatform;
    }

    public void setAppVersion (String AppVersion) {
        this.AppVersion = AppVersion;
    }

    public void setContent (String Content) {
        this.Content = Content;
    }

    public void setDeviceType (String DeviceType) {
        this.DeviceType = DeviceType;
    }

    public void setNetworkType (String NetworkType) {
        this.NetworkType = NetworkType;
    }

    public void setParentId (int ParentId) {
        this.ParentId = ParentId;
    }

    public void setQuestionType (int QuestionType) {
        this.QuestionType = QuestionType;
    }
}
