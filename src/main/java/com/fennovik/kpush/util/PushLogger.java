/*
 * Prints formatted debug lines to standard output, but only after initDebug(true) has switched
 * logging on.
 */
package com.fennovik.kpush.util;

public class PushLogger {

    private static boolean DEBUG = false;

    private static String format(String p, String f, String msg) {
        // For example, label net and message hi give [DEBUG][net]::hi.
        return String.format("[%s][%s]::%s", p, f, msg);
    }

    public static void initDebug(boolean isDebug) {
        DEBUG = isDebug;
    }

    public static void debug(String label, String debug) {
        if (DEBUG) {
            System.out.println(format("DEBUG", label, debug));
        }
    }

}
