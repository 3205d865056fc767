/*
 * Reads a signed long field bitmap as its unsigned 64-bit value in a BigInteger.
 */
package com.evsanor.service.protocol.bitmap;

import java.math.BigInteger;

/**
 * 字段位图按无符号 64 位处理：第 63 位也是普通的字段位
 */
public class BitmapUtils {

    private static final BigInteger UNSIGNED_64 = BigInteger.ONE.shiftLeft(64);

    /**
     * long 的 64 位按无符号数取值
     */
    public static BigInteger fromLong(long bitmap) {
        BigInteger value = BigInteger.valueOf(bitmap);
        // Bit 63 makes the long negative, and adding 2^64 maps, for example, -1 to 2^64 - 1.
        return bitmap < 0 ? value.add(UNSIGNED_64) : value;
    }
}
