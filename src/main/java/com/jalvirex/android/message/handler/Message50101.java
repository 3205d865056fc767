/*
 * Handles a message that closes the SDK. It reports the exit to the plugin callback, if one is
 * registered, with three values read from MemoryStorage. It then finishes the context, which must
 * be an Activity or the cast throws, and returns a result with code 1.
 */
package com.jalvirex.android.message.handler;

import android.app.Activity;
import android.content.Context;

import com.android.thinkive.framework.message.AppMessage;
import com.android.thinkive.framework.message.IMessageHandler;
import com.android.thinkive.framework.message.MessageManager;
import com.android.thinkive.framework.storage.MemoryStorage;
import com.jalvirex.mobile.account.base.IfaasPluginManager;

/**
 * 关闭整个SDK
 */
public class Message50101 implements IMessageHandler {

    @Override
    public String handlerMessage(Context context, AppMessage appMessage) {

        MemoryStorage storage = new MemoryStorage();

        // Without a registered callback the exit is not reported, but the activity is still
        // finished.
        if (IfaasPluginManager.getIntanse().getPluginCallback() != null) {
            IfaasPluginManager.getIntanse().getPluginCallback().onExitSdk(storage.loadData("sec_name_en"),storage.loadData("channel_key"), storage.loadData("channel_userid"));
        }

        ((Activity) context).finish();

        return MessageManager.getInstance(context).buildMessageReturn(1, null, null);
    }
}
