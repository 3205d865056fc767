/*
 * Login details set through the setters are read back only through toParamMap, which flattens them
 * into string parameters; suid and stampId are kept apart and never appear in that map.
 */
package com.jalvirex.analytics.model;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 统计用户: 服务端分配的suid和stamp_id("-1"表示尚未获取)，以及绑定的账户信息；
 * 缓存在CacheManager的"user_info"中
 */
public class UserInfo implements Serializable {

    /**
     * The fixed version keeps cached serialized copies loadable while the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    private String suid = "-1";
    private String stampId = "-1";
    /**
     * 登录类型: 1客户号，2QQ，3微信，4匿名
     */
    private String userType;
    /**
     * Defaults to false, so is_login is "false" until setLoginFlag(true) is called.
     */
    private boolean loginFlag;
    private String clientId;
    private String qqOpenId;
    private String wxOpenId;
    private String loginName;

    public String getSuid() {
        return suid;
    }

    public void setSuid(String suid) {
        this.suid = suid;
    }

    public String getStampId() {
        return stampId;
    }

    public void setStampId(String stampId) {
        this.stampId = stampId;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public void setLoginFlag(boolean loginFlag) {
        this.loginFlag = loginFlag;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setQqOpenId(String qqOpenId) {
        this.qqOpenId = qqOpenId;
    }

    public void setWxOpenId(String wxOpenId) {
        this.wxOpenId = wxOpenId;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    /**
     * 每个事件都带的用户参数
     */
    public HashMap<String, String> toParamMap() {
        // Unset string fields go in as null values rather than being omitted; HashMap allows this,
        // so consumers must handle nulls.
        HashMap<String, String> map = new HashMap<>();
        // user_type passes the raw code through unchanged, for example "2" for QQ.
        map.put("user_type", userType);
        // Example: loginFlag true gives is_login "true".
        map.put("is_login", String.valueOf(loginFlag));
        map.put("client_id", clientId);
        map.put("qq_open_id", qqOpenId);
        map.put("wx_open_id", wxOpenId);
        map.put("login_name", loginName);
        return map;
    }
}
