/*
 * Computes MD5 digests of a string's UTF-8 bytes, as raw bytes or as hex text.
 */
package com.jalvirex.analytics.device;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * md5摘要
 */
public class Md5Util {

    /**
     * 字符串(UTF-8)的md5，32位小写十六进制
     */
    public static String md5(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(text.getBytes("UTF-8"));
            StringBuilder builder = new StringBuilder();
            for (byte b : bytes) {
                // b & 0xFF turns the signed byte into 0-255 so that %02x prints two digits; byte
                // -1 becomes ff and byte 10 becomes 0a, giving 32 characters for the 16 bytes.
                builder.append(String.format("%02x", b & 0xFF));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            // Every Java platform must support MD5 and UTF-8, so this is not expected; it is
            // rethrown unchecked so that callers need no try block.
            throw new IllegalStateException(e);
        }
    }

    /**
     * 原始16字节的md5
     */
    public static byte[] md5Bytes(String text) {
        try {
            return MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
