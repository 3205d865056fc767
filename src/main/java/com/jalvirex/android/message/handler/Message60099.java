/*
 * Hands the message content to the static TKOpenDelegateHelper.delegate to start an IM
 * conversation and returns code 1. When no delegate is set, it shows a short toast and returns
 * code -1.
 */
package com.jalvirex.android.message.handler;

import android.content.Context;
import android.widget.Toast;

import com.android.thinkive.framework.message.AppMessage;
import com.android.thinkive.framework.message.IMessageHandler;
import com.android.thinkive.framework.message.MessageManager;
import com.jalvirex.mobile.account.base.TKOpenDelegateHelper;

/**
 * 进入IM对话
 */
public class Message60099 implements IMessageHandler {
    @Override
    public String handlerMessage(Context context, AppMessage appMessage) {

        if(TKOpenDelegateHelper.delegate != null){
            TKOpenDelegateHelper.delegate.startIM(context,appMessage.getContent());
            return MessageManager.getInstance(context).buildMessageReturn(1, null, null);
        }else{
            // The toast text is the literal null condition, shown to the user on the given
            // context.
            Toast.makeText(context,"TKOpenDelegateHelper.delegate == null",Toast.LENGTH_SHORT).show() ;
            return MessageManager.getInstance(context).buildMessageReturn(-1, null, null);
        }
    }
}
