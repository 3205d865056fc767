/*
 * Token response: access_token and refresh_token have getters but no setters here.
 */
package com.evsanor.me.model;

/**
 * OAuth token应答
 */
public class RespInitToken {
    private String access_token;
    private String refresh_token;

    public String getAccess_token() {
        return access_token;
    }

    public String getRefresh_token() {
        return refresh_token;
    }
}
