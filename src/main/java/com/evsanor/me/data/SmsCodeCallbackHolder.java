/*
 * Pairs a phone number with a string callback so that a code result can be forwarded to whoever
 * registered it.
 */
package com.evsanor.me.data;

import com.evsanor.me.callback.StringResultCallback;

public class SmsCodeCallbackHolder {
    private StringResultCallback callBack;
    private String phoneNum;

    /**
     * setCallBack must be called first, because the result is passed straight to the stored
     * callback.
     */
    public void onCallback(String resultCode, String smsCode) {
        this.callBack.onCallback(resultCode, smsCode);
    }

    public void setCallBack(StringResultCallback callBack2) {
        this.callBack = callBack2;
    }

    public String getPhoneNum() {
        return this.phoneNum;
    }

    public void setPhoneNum(String phoneNum2) {
        this.phoneNum = phoneNum2;
    }
}
