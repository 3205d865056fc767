/*
 * Computes MD5 digests of strings as hex text, through one lazily created shared instance that
 * holds no state.
 */
package com.evsanor.common.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 摘要工具：缓存key的MD5
 */
public class HashUtil {

    private static HashUtil instance;

    public static synchronized HashUtil getInstance() {
        if (instance == null) {
            instance = new HashUtil();
        }
        return instance;
    }

    private HashUtil() {
    }

    /**
     * 32位小写十六进制MD5
     */
    public String getMD5(String content) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // Hashing the UTF-8 bytes gives the same digest whatever the default charset; a null
            // content throws NullPointerException.
            byte[] bytes = digest.digest(content.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // Masking with 0xff turns the signed byte into 0 to 255, so byte -1 becomes "ff"
                // rather than "ffffffff".
                String hex = Integer.toHexString(b & 0xff);
                // Single digits are padded, so 0x0a becomes "0a" and the result always has 32
                // characters.
                if (hex.length() == 1) {
                    sb.append('0');
                }
                sb.append(hex);
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must support MD5 and UTF-8, so these checked exceptions are
            // rethrown unchecked.
            throw new IllegalStateException(e);
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
