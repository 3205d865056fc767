/*
 * Request body for trading login with ten String fields, each with a plain setter and no getter.
 * No setter checks or links any other field, and any field left unset stays null.
 */
package com.evsanor.me.model;

/**
 * 交易登录请求体
 */
public class ReqJyBean {
    private String khbzlx;
    private String khbz;
    private String jymm;
    private String sessionid;
    private String yybdm;
    private String token;
    private String lhxx;
    private String rzfs;
    private String rzxx;
    private String rznr;

    public void setKhbzlx(String khbzlx) {
        this.khbzlx = khbzlx;
    }

    public void setKhbz(String khbz) {
        this.khbz = khbz;
    }

    public void setJymm(String jymm) {
        this.jymm = jymm;
    }

    public void setSessionid(String sessionid) {
        this.sessionid = sessionid;
    }

    public void setYybdm(String yybdm) {
        this.yybdm = yybdm;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setLhxx(String lhxx) {
        this.lhxx = lhxx;
    }

    public void setRzfs(String rzfs) {
        this.rzfs = rzfs;
    }

    public void setRzxx(String rzxx) {
        this.rzxx = rzxx;
    }

    public void setRznr(String rznr) {
        this.rznr = rznr;
    }
}
