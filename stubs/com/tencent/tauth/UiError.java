/*
 * Stand-in for com.tencent.tauth.UiError of the Tencent QQ Open SDK (not served): why a QQ share
 * failed; the app shows errorMessage.
 */
package com.tencent.tauth;

public class UiError {

    public int errorCode;
    public String errorMessage;

    public UiError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }
}
