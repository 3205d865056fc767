/*
 * Builds string identifiers: getUniqueId joins a five-character random prefix fixed when the class
 * loads, the device code, the current time in hexadecimal milliseconds and a four-digit counter
 * that cycles, while getUniqueGroupId returns a random UUID string.
 */
package com.jalvirex.push.util;

import java.util.Random;
import java.util.UUID;

/**
 * 生成id
 *
 */
public class GenerateUtils {
    /** 设备标识 */
    public static final String DEVICE_ID = "1";

    /**
     * Drawn once per class load, so every id from one process shares this prefix.
     */
    private static String prefix = randomString(5);

    private static int id = 0;

    private GenerateUtils() {
    }

    /**
     * 唯一id生成规则 随机字符串+设备码+时间毫秒数(十六进制)+自增长Id
     *
     * @return
     */
    public static String getUniqueId() {
        String increaseId = frontCompWithZero(GenerateUtils.nextID(), 4);
        return prefix + GenerateUtils.DEVICE_ID + Long.toHexString(System.currentTimeMillis()) + increaseId;
    }

    /**
     * 群组Id 生成 UUID作为群组ID
     *
     * @return
     */
    public static String getUniqueGroupId() {
        UUID uuid = UUID.randomUUID();
        return uuid.toString();
    }

    /**
     * 将某个整数前面补0达到需要的长度
     *
     * @param num         源数字
     * @param totalLength 总长度
     * @return
     */
    public static String frontCompWithZero(int num, int totalLength) {
        // The width is only a minimum: 7 with length 4 gives "0007", but 12345 stays "12345".
        return String.format("%0" + totalLength + "d", num);
    }

    /**
     * 获取下一个自增长id
     *
     * @return
     */
    private static int nextID() {
        // Cycles through 1 to 9999: id 9998 yields 9999, and id 9999 yields 0 + 1 = 1.
        return id++ % 9999 + 1;
    }

    /**
     * 随机字符串
     *
     * @param length
     * @return
     */
    public static String randomString(int length) {
        // Digits appear twice here, so each digit is twice as likely to be picked as any letter.
        char[] digitChars = "0123456789abcdefghijklmnopqrstuvwxyz0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();
        if (length < 1) {
            return null;
        }
        char[] randBuffer = new char[length];
        for (int i = 0; i < randBuffer.length; i++) {
            randBuffer[i] = digitChars[new Random().nextInt(digitChars.length)];
        }
        return new String(randBuffer);
    }

}
