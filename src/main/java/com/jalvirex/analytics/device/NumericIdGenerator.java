/*
 * Builds a 32-character string of independent random decimal digits from 0 to 9, so leading zeros
 * are kept.
 */
package com.jalvirex.analytics.device;

import java.util.Random;

public class NumericIdGenerator {
    public static String generate() {
        StringBuffer sb = new StringBuffer();
        Random random = new Random();

        for (int i = 0; i < 32; i++) {
            sb.append(random.nextInt(10));
        }

        return sb.toString();
    }
}
