package com.jalvirex.push;

/**
 * 链接创建监听: {@link TKPushConnection#get(String)} 新建链接时回调
 */
public interface ConnectionCreatedListener {

    void onConnectionCreated(TKPushConnection connection);
}
