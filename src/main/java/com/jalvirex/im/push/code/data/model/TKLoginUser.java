/*
 * Read-only model with getters only; nothing here assigns the fields, so they stay null unless
 * reflection-based parsing sets them.
 */
package com.jalvirex.im.push.code.data.model;

/**
 * 总线登录(1003630用户 / 1003631游客)应答: results[0]
 */
public class TKLoginUser {

    /**
     * 推送用户编号，用作推送链接的用户名
     */
    private String user_id;
    private String device_token;

    public String getUser_id() {
        return user_id;
    }

    public String getDevice_token() {
        return device_token;
    }
}
