/*
 * Holds one shared image server prefix and joins it to relative icon paths, leaving local,
 * absolute or empty values untouched.
 */
package com.evsanor.cardbox.net;

import android.text.TextUtils;

public class CardIconUrl {
    private static String IMAGE_IP_ADDRESS = "http://127.0.0.1:21800";

    /**
     * 设置图片服务器地址（接口地址的 https 换成 http，端口 21900 换成 21800）
     */
    public static void setImageIpAddress(String imageIpAddress) {
        IMAGE_IP_ADDRESS = imageIpAddress;
    }

    /**
     * 图片网址拼接
     */
    public static String getImageUrl(String url) {
        // For example /a.png gets the prefix, while file:... or anything containing http is
        // returned as is.
        if (!TextUtils.isEmpty(url) && url.contains("file:") || TextUtils.isEmpty(url) || url.contains("http")) {
            return url;
        }
        return IMAGE_IP_ADDRESS + url;
    }
}
