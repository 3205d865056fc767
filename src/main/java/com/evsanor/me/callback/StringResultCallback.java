/*
 * Callback with two strings; SmsCodeCallbackHolder passes a result code and an SMS code.
 */
package com.evsanor.me.callback;

public interface StringResultCallback {
    void onCallback(String str, String str2);
}
