/*
 * Request body for fetching an OAuth token: five snake_case String fields, each with a setter and
 * no getter. Any field left unset stays null.
 */
package com.evsanor.me.model;

/**
 * OAuth取token请求体
 */
public class ReqAccToken {
    private String client_id;
    private String client_secret;
    private String provision_key;
    private String grant_type;
    private String refresh_token;

    public void setClient_id(String client_id) {
        this.client_id = client_id;
    }

    public void setClient_secret(String client_secret) {
        this.client_secret = client_secret;
    }

    public void setProvision_key(String provision_key) {
        this.provision_key = provision_key;
    }

    public void setGrant_type(String grant_type) {
        this.grant_type = grant_type;
    }

    public void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
    }
}
