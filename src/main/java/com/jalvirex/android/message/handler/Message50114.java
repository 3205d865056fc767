/*
 * Reports an SDK exit to the registered plugin callback with the sec_name_en, channel_key and
 * channel_userid values read from MemoryStorage. It then finishes the current page and returns
 * code 1. The context has to be an Activity, or the cast before finish throws.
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
 * 通知退出SDK并关闭当前页面
 */
public class Message50114 implements IMessageHandler {

    @Override
    public String handlerMessage(Context context, AppMessage appMessage) {

        MemoryStorage storage = new MemoryStorage();
        if (IfaasPluginManager.getIntanse().getPluginCallback() != null) {
            IfaasPluginManager.getIntanse().getPluginCallback().onExitSdk(storage.loadData("sec_name_en"),storage.loadData("channel_key"), storage.loadData("channel_userid"));
        }

        ((Activity) context).finish();


        // Code 1 is returned whether or not a callback received the exit.
        return MessageManager.getInstance(context).buildMessageReturn(1, null, null);
    }
}
