/*
 * Stand-in for com.tencent.tauth.d, the obfuscated name of the QQ Open SDK's UiError under which
 * KDS_NewsDetailsActivity reads a failure. It is a UiError, so both names read the same fields.
 */
package com.tencent.tauth;

public class d extends UiError {

    public d(int errorCode, String errorMessage) {
        super(errorCode, errorMessage);
    }
}
