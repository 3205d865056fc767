/*
 * Checked exception thrown by TKPushConnection.subscription when not connected or when sending the
 * request fails.
 */
package com.jalvirex.push;

/**
 * 推送链接操作异常(如未链接时订阅)
 */
public class TKPushException extends Exception {

    public TKPushException(String message) {
        super(message);
    }

    public TKPushException(String message, Throwable cause) {
        super(message, cause);
    }
}
