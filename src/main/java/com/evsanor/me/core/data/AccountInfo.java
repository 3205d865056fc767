/*
 * Account info from the account service: setAccountNum and setIntroduction write into the
 * inherited accountNum and signature fields.
 */
package com.evsanor.me.core.data;

import com.evsanor.me.data.UserInfo2;

/**
 * 账号服务返回的账号信息，以服务端的字段名填写
 */
public class AccountInfo extends UserInfo2 {

    /**
     * 绑定的网上交易账号
     */
    public void setAccountNum(String accountNum) {
        this.accountNum = accountNum;
    }

    /**
     * 个人简介，即签名
     */
    public void setIntroduction(String introduction) {
        this.signature = introduction;
    }
}
