/*
 * Carries one menu or shortcut entry's settings from where it is clicked to the handler that acts
 * on it. These settings are an id, title strings, icon and target URLs, market and goods codes, a
 * login requirement, an extra Bundle and a Fragment. Apart from the listener, the class is plain
 * get/set state with no checks. The sender may attach an OnCallbackEventListener, and whoever
 * holds the event can later call callback to pass a result back to the sender.
 */
package com.evsanor.common.model;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * 功能点击事件：携带菜单/快捷入口配置项的内容，经FunctionEventUtil交给注册的处理者
 */
public class FunctionEvent {

    private String uniqueId;
    private Fragment fragment;
    private String iconUrl;
    private String iconUrlSel;
    private String title;
    private String twTitle;
    private String srcUrl;
    private String goType;
    private boolean hasNativeTitle;
    /**
     * 0 游客，1 需交易登录，2 需账号登录，3 两者都需要
     */
    private int userType;
    private String webUrl1;
    private String webUrl2;
    private String marketCode;
    private String goodsCode;
    private Bundle bundle;
    /**
     * Only one listener is held; setting another replaces it, and setting null turns callback into
     * a no-op.
     */
    private OnCallbackEventListener onCallbackEventListener;

    /**
     * 处理者完成后回调事件发起方
     */
    public interface OnCallbackEventListener {
        /**
         * Receives the uniqueId and user exactly as passed to callback, not the event's own
         * uniqueId field.
         */
        void onCallback(String uniqueId, String user);
    }

    public void setOnCallbackEventListener(OnCallbackEventListener listener) {
        this.onCallbackEventListener = listener;
    }

    /**
     * 未设置监听时不做任何事
     */
    public void callback(String uniqueId, String user) {
        if (onCallbackEventListener != null) {
            onCallbackEventListener.onCallback(uniqueId, user);
        }
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getIconUrlSel() {
        return iconUrlSel;
    }

    public void setIconUrlSel(String iconUrlSel) {
        this.iconUrlSel = iconUrlSel;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTwTitle() {
        return twTitle;
    }

    public void setTwTitle(String twTitle) {
        this.twTitle = twTitle;
    }

    public String getSrcUrl() {
        return srcUrl;
    }

    public void setSrcUrl(String srcUrl) {
        this.srcUrl = srcUrl;
    }

    public String getGoType() {
        return goType;
    }

    public void setGoType(String goType) {
        this.goType = goType;
    }

    public boolean isHasNativeTitle() {
        return hasNativeTitle;
    }

    public void setHasNativeTitle(boolean hasNativeTitle) {
        this.hasNativeTitle = hasNativeTitle;
    }

    /**
     * Returns the stored int as is; nothing limits it to the 0 to 3 range documented on the field.
     */
    public int getUserType() {
        return userType;
    }

    /**
     * Any int is accepted, including values outside 0 to 3.
     */
    public void setUserType(int userType) {
        this.userType = userType;
    }

    public String getWebUrl1() {
        return webUrl1;
    }

    public void setWebUrl1(String webUrl1) {
        this.webUrl1 = webUrl1;
    }

    public String getWebUrl2() {
        return webUrl2;
    }

    public void setWebUrl2(String webUrl2) {
        this.webUrl2 = webUrl2;
    }

    public String getMarketCode() {
        return marketCode;
    }

    public void setMarketCode(String marketCode) {
        this.marketCode = marketCode;
    }

    public String getGoodsCode() {
        return goodsCode;
    }

    public void setGoodsCode(String goodsCode) {
        this.goodsCode = goodsCode;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    @Override
    public String toString() {
        // Only uniqueId, title, goType, userType and webUrl1 are printed; icons, webUrl2, the
        // codes, the Bundle and the Fragment are left out.
        return "FunctionEvent{uniqueId='" + uniqueId + "', title='" + title + "', goType='" + goType
                + "', userType=" + userType + ", webUrl1='" + webUrl1 + "'}";
    }
}
