/*
 * Lists mobile carriers, each paired with a fixed human-readable description returned by
 * getDescription.
 */
package com.jalvirex.analytics.device;

public enum Carrier {
    CHINA_MOBILE("中国移动"),
    CHINA_UNICOM("中国联通"),
    CHINA_TELECOM("中国电信"),
    CHINA_RAILCOM("中国铁通"),
    UN_KNOW("未定义的");

    private String description;

    Carrier(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}
