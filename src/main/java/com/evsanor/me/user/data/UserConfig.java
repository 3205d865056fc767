/*
 * Locally saved user profile; getIntroduction returns the inherited signature field under that
 * name.
 */
package com.evsanor.me.user.data;

import com.evsanor.me.data.UserInfo2;

/**
 * 本地保存的用户资料(cache/kds/me/userConfig，JSON)
 */
public class UserConfig extends UserInfo2 {

    /**
     * 上传资料时的个人简介，即签名
     */
    public String getIntroduction() {
        return signature;
    }
}
