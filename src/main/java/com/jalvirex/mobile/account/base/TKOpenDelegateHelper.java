/*
 * Holds one static hook through which the account-opening pages pass a message to host code that
 * opens the IM conversation; it stays null until the host assigns it.
 */
package com.jalvirex.mobile.account.base;

import android.content.Context;

import org.json.JSONObject;

/**
 * 开户页面要求进入IM(消息60099)时的宿主实现，由宿主设置delegate
 */
public class TKOpenDelegateHelper {

    public static OpenDelegate delegate;

    public interface OpenDelegate {

        /**
         * 进入IM对话
         *
         * @param context 开户页面
         * @param content 页面发来的消息内容
         */
        void startIM(Context context, JSONObject content);
    }
}
