/*
 * Holds one configuration entry: a name, a string value and a description, of which only name and
 * value can be read back.
 */
package com.jalvirex.analytics.config;

public class ConfigItem {
    private String name;   //名称
    private String value; // 值
    private String description;  //描述

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
