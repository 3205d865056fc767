/*
 * Stand-in for com.tencent.tauth.IUiListener of the Tencent QQ Open SDK (served by no registry):
 * what a screen implements to hear how a QQ / Qzone share ended.
 */
package com.tencent.tauth;

public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
