/*
 * Stand-in for com.android.thinkive.framework.network.socket.SocketException of the Thinkive H5
 * framework (not served): why a socket request failed. A timeout says "网络连接超时" (network
 * connection timed out), which analytics' NetworkExceptionEvent looks for.
 */
package com.android.thinkive.framework.network.socket;

public class SocketException extends Exception {

    public static final String TIMEOUT_MESSAGE = "网络连接超时";

    public SocketException(String message) {
        super(message);
    }

    public SocketException(String message, Throwable cause) {
        super(message, cause);
    }
}
