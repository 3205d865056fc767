/*
 * Plain data holder for one menu item: a display title and a tag string, both null until set.
 */
package com.evsanor.widgetkit.model;

/**
 * 底部菜单的一项：显示文字和区分用的标记
 */
public class BottomMenu {
    private String title;
    private String tag;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
