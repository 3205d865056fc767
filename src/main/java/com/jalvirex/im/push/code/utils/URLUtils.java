/*
 * Each getter parses through java.net.URL and returns null or -1 instead of throwing when the
 * input is null or malformed.
 */
package com.jalvirex.im.push.code.utils;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * URL解析工具
 */
public class URLUtils {

    /**
     * 返回协议，如 http；无法解析时返回null
     */
    public static String getUrlProtocol(String url) {
        URL u = parse(url);
        return u != null ? u.getProtocol() : null;
    }

    /**
     * 返回主机；无法解析时返回null
     */
    public static String getUrlHost(String url) {
        URL u = parse(url);
        return u != null ? u.getHost() : null;
    }

    /**
     * 返回端口，没有写端口时为协议的默认端口；无法解析时返回-1
     */
    public static int getUrlPort(String url) {
        URL u = parse(url);
        if (u == null) {
            return -1;
        }
        // Example: an http URL without a port gives 80, and one with :8443 gives 8443.
        return u.getPort() != -1 ? u.getPort() : u.getDefaultPort();
    }

    private static URL parse(String url) {
        if (url == null) {
            return null;
        }
        try {
            return new URL(url);
        } catch (MalformedURLException e) {
            // Malformed input is only logged as a warning.
            LogUtils.w("URLUtils", "malformed url: " + url);
            return null;
        }
    }
}
