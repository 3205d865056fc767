/*
 * Four callbacks covering each phase of the push connection, from connecting through disconnected.
 */
package com.jalvirex.im.push;

/**
 * 推送链接状态监听，通过 {@link TKPush#addConnectionListener(TKConnectionListener)} 注册
 */
public interface TKConnectionListener {

    void onConnecting();

    void onConnected();

    void onDisconnecting();

    void onDisconnected();
}
