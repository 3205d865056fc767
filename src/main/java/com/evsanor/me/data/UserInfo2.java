/*
 * Serializable account record with plain getters and setters for the profile fields. signature and
 * accountNum are protected, so subclasses can read or write them under other names. This class has
 * no setter for accountNum and reads it through two getters.
 */
package com.evsanor.me.data;

import java.io.Serializable;

/**
 * 账号信息：登录/注册/查询/绑定的结果，以及本地保存的用户资料(UserConfig)
 */
public class UserInfo2 implements Serializable {
    /**
     * Fixed at 1. Java serialization rejects a stored object whose class carries a different
     * value.
     */
    private static final long serialVersionUID = 1L;

    private String phoneNum;
    private String password;
    private String name;
    private String sex;
    private String iconUrl;
    /**
     * 个人签名(服务端称introduction)
     */
    protected String signature;
    /**
     * 绑定的网上交易(资金)账号
     */
    protected String accountNum;

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    /**
     * 绑定的网上交易账号
     */
    public String getBindingAccount() {
        // Returns the same value as getFundAccount; both read accountNum.
        return accountNum;
    }

    /**
     * 资金账号，即绑定的网上交易账号
     */
    public String getFundAccount() {
        return accountNum;
    }
}
