/*
 * Builds a 64-bit field mask from field bit numbers and unions two BigInteger masks.
 */
package com.evsanor.service.protocol.bitmap;

import java.math.BigInteger;

/**
 * 行情应答字段位图：每个可选字段占一位，位号见资源 optional_*
 */
public class FieldBitmaps {

    /**
     * 由字段位号组成位图，位号超出 0~63 的忽略
     */
    public static long getWholeBitMap(int[] fieldIds) {
        long bitmap = 0L;
        // A null array gives 0, meaning no fields are selected.
        if (fieldIds != null) {
            for (int id : fieldIds) {
                if (id >= 0 && id < 64) {
                    // Ids {0, 3} give 0b1001 = 9, and id 63 sets the sign bit, so the long turns
                    // negative.
                    bitmap |= 1L << id;
                }
            }
        }
        return bitmap;
    }

    /**
     * 两个位图的并集
     */
    public static BigInteger combine(BigInteger a, BigInteger b) {
        return a.or(b);
    }
}
