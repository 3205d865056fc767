package com.jalvirex.push;

/**
 * 推送消息接收监听
 */
public interface IReceivedMessageListener {

    /**
     * 收到订阅主题的消息
     *
     * @param clientHandle 收到消息的链接句柄
     * @param message      消息
     */
    void onMessageReceived(String clientHandle, TKPushMessage message);
}
