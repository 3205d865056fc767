/*
 * Stand-in for com.tencent.tauth.b_2, the obfuscated name of the QQ Open SDK's IUiListener, with
 * onError(d) where d is UiError (implemented by KDS_NewsDetailsActivity, held by SharePopMenu). It
 * is an IUiListener, so it can be handed to anything that takes one: an error given as a plain
 * UiError reaches onError(d) with the same code and text.
 */
package com.tencent.tauth;

public abstract class b_2 implements IUiListener {

    public abstract void onError(d error);

    @Override
    public void onError(UiError error) {
        onError(error instanceof d ? (d) error : new d(error.errorCode, error.errorMessage));
    }
}
