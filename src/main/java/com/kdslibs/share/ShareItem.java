/*
 * Plain holder for one share-panel entry: ShareBundler shows iconResId and title in the grid and
 * checks packageName for installation.
 */
package com.kdslibs.share;

/**
 * 分享面板中的一项：tag为分享目标(wechat、wechatFriend、sinaWeibo、qqFriend、qqZone)，
 * title为显示名，packageName为目标应用的包名
 */
public class ShareItem {
    public String tag;
    public String title;
    public int iconResId;
    public String packageName;

    public ShareItem(String tag, String title, int iconResId, String packageName) {
        this.tag = tag;
        this.title = title;
        this.iconResId = iconResId;
        this.packageName = packageName;
    }
}
