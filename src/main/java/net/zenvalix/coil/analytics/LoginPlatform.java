/*
 * Login platforms, each with the label trackLogin sends as its parameter value.
 */
package net.zenvalix.coil.analytics;

public enum LoginPlatform {
    Guest("遊客"),
    QQ("QQ"),
    Wechat("微信");


    private String label;

    LoginPlatform(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
