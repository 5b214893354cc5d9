/*
 * Report reasons coded 0 to 5; each code equals its ordinal, with None at 0 and Max at 5.
 */
package net.zenvalix.coil.server.type;

public enum EnumReportType {
    None    (0),
    Porn    (1),//黄色
    Advertisement   (2),//广告
    Privacy (3),//侵权
    Politics(4),//政治
    Max     (5);

    private int mValue;

    EnumReportType(int value) {
        mValue = value;
    }

    public int value() {
        return mValue;
    }
}
