/*
 * Turns an image path into a full URL: empty values and values containing "file:" or "http" are
 * returned unchanged, and anything else gets the static host string prefixed, which
 * setImageIpAddress replaces for all later calls.
 */
package com.evsanor.cardbox.config;

import android.text.TextUtils;

public class CardIconUrlUtil {

    private static String IMAGE_IP_ADDRESS = "http://127.0.0.1:21800";

    public static void setImageIpAddress(String ipAddress) {
        IMAGE_IP_ADDRESS = ipAddress;
    }

    public static String getImageUrl(String imageUrl) {
        if ((!TextUtils.isEmpty(imageUrl) && imageUrl.contains("file:"))
                || TextUtils.isEmpty(imageUrl)
                || imageUrl.contains("http")) {
            return imageUrl;
        }
        return IMAGE_IP_ADDRESS + imageUrl;
    }
}
