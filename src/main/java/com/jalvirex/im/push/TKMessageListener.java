package com.jalvirex.im.push;

/**
 * 新消息监听，通过 {@link TKPush#addMessageListener(TKMessageListener)} 注册
 */
public interface TKMessageListener {

    /**
     * 收到推送消息(在消息处理线程回调)
     *
     * @param message 通知消息
     */
    void onMessageReceived(TKNotificationMessage message);
}
