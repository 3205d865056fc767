/*
 * Stand-in for com.android.thinkive.framework.message.IMessageHandler of the Thinkive H5 framework
 * (not served): the app's handler of one message number (Message50101, Message50114, Message60099).
 * The context is the activity whose page sent the message; the answer goes back to the page.
 */
package com.android.thinkive.framework.message;

import android.content.Context;

public interface IMessageHandler {

    String handlerMessage(Context context, AppMessage appMessage);
}
