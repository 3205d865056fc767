/*
 * Stand-in for com.android.thinkive.framework.module.IWebModule of the Thinkive H5 framework (not
 * served): a screen registered under a name (WebViewActivity is "open") that can take messages
 * meant for it.
 */
package com.android.thinkive.framework.module;

import com.android.thinkive.framework.message.AppMessage;

public interface IWebModule {

    String returnWebViewName();

    String onMessageReceive(AppMessage message);

    void sendMessageByWebModule(AppMessage message);
}
