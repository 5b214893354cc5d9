/*
 * Post kinds, each with the label trackPublish sends as its parameter value.
 */
package net.zenvalix.coil.analytics;

//发布类型--参数
public enum PublishType {
    Photo("图片贴文"),
    Text("文字贴文");

    private String label;

    PublishType(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
