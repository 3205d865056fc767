/*
 * Turns a string into the lowercase hex form of its MD5 digest, as the signing code uses it; any
 * failure, null input included, is logged and yields an empty string.
 */
package com.jalvirex.im.push.code.utils;

import android.util.Log;

import java.security.MessageDigest;

/**
 * @Description md5加密
 */
public class MD5Helper {
    private static final String TAG = "MD5Helper";

    /**
     * 加密
     *
     * @param p
     * @return
     */
    public static final String encrypt(String p) {
        String md5Str = "";
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.reset();
            md5.update(p.getBytes("UTF-8"));
            byte[] result = md5.digest();
            StringBuffer sb = new StringBuffer();
            for (byte b : result) {
                // Masking with 0xFF makes a negative byte such as -1 read as 255 (ff), and
                // one-digit values get a leading zero, so 0x0A becomes 0a and a digest is always
                // 32 characters.
                if (Integer.toHexString(0xFF & b).length() == 1) {
                    sb.append("0").append(Integer.toHexString(0xFF & b));

                } else {
                    sb.append(Integer.toHexString(0xFF & b));
                }
            }
            md5Str = sb.toString().toLowerCase();
        } catch (Exception e) {
            Log.e(TAG, "MD5加密异常:" + e.getMessage());
        }
        return md5Str;
    }

}
