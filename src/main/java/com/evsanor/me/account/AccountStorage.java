/*
 * Keeps the account state on the device. Gson turns the token and the user record into JSON files
 * in the cache directory, while the login flag, binding flag and bound account go into
 * preferences. Saves and reads of one item share one path, so the latest write wins, and getToken,
 * getUserInfo and getPhoneNum read back whatever was last written there. logout clears the flag,
 * the user record and the token together.
 */
package com.evsanor.me.account;

import com.google.gson.Gson;
import com.evsanor.common.util.FileUtil;
import com.evsanor.common.util.PreferenceUtil;
import com.evsanor.me.model.RespInitToken;
import com.evsanor.me.data.UserInfo2;
import com.evsanor.me.user.data.UserConfig;
import com.evsanor.uimain.helper.AppResources;

public class AccountStorage {
    /**
     * Each path is CACHE_ROOT plus a suffix, handed to FileUtil.getCacheFile; for example "/kds" +
     * "/me/zctoken" gives "/kds/me/zctoken".
     */
    private static final String CACHE_ROOT = "/kds";
    private static final String CACHE_USER_INFO = "/me/userConfig";
    private static final String CACHE_ACCOUNT_INFO = "/me/accountConfig";
    private static final String CACHE_ZC_TOKEN = "/me/zctoken";

    /**
     * Held only in memory and not set in this class; AccountApi.requestUserInfo reads it to
     * request the logged-in user's data again.
     */
    public static String mPhonePassword;

    /**
     * Writes the text as given, unparsed, to the file saveToken uses, so getToken later parses it
     * as a RespInitToken.
     */
    public static void saveZcTokenString(String json) {
        FileUtil.writeFile(json, FileUtil.getCacheFile(AppResources.mContext, CACHE_ROOT + CACHE_ZC_TOKEN).getAbsolutePath());
    }

    public static void saveToken(RespInitToken token) {
        Gson gson = new Gson();
        String tokenJson = gson.toJson(token);
        FileUtil.writeFile(tokenJson, FileUtil.getCacheFile(AppResources.mContext, CACHE_ROOT + CACHE_ZC_TOKEN).getAbsolutePath());
    }

    public static RespInitToken getToken() {
        RespInitToken token = null;
        try {
            String content = FileUtil.readFile(AppResources.mContext, FileUtil.getCacheFile(AppResources.mContext, CACHE_ROOT + CACHE_ZC_TOKEN).getAbsolutePath());
            Gson gson = new Gson();
            token = gson.fromJson(content, RespInitToken.class);
        } catch (Exception e) {
            //指定路径下没有数据
        }
        return token;
    }

    private static void saveUserConfigJson(String json) {
        FileUtil.writeFile(json, FileUtil.getCacheFile(AppResources.mContext, CACHE_ROOT + CACHE_USER_INFO).getAbsolutePath());
    }

    private static String readUserConfigJson() {
        return FileUtil.readFile(AppResources.mContext, FileUtil.getCacheFile(AppResources.mContext, CACHE_ROOT + CACHE_USER_INFO).getAbsolutePath());
    }

    public static void saveUserInfo(UserInfo2 userInfo) {
        Gson gson = new Gson();
        String userConfigJson = gson.toJson(userInfo);
        saveUserConfigJson(userConfigJson);
    }

    /**
     * Reads the record back as UserConfig, although saveUserInfo writes a UserInfo2; Gson matches
     * JSON fields to class fields by name.
     */
    public static UserConfig getUserInfo() {
        String userConfigJson = readUserConfigJson();
        Gson gson = new Gson();
        UserConfig userInfo = gson.fromJson(userConfigJson, UserConfig.class);
        return userInfo;
    }

    public static String getPhoneNum() {
        String userConfigJson = readUserConfigJson();
        Gson gson = new Gson();
        UserConfig userInfo = gson.fromJson(userConfigJson, UserConfig.class);
        if(userInfo == null) {//未登录
            return null;
        }else {
            //已登录
            return userInfo.getPhoneNum();
        }
    }

    /**
     * Clears the stored flag first when no user record parses, so the flag can read true only
     * while a user record is stored.
     */
    public static boolean isLoggedIn() {
        if (getUserInfo()==null)
            setLoggedIn(false);
        return PreferenceUtil.getBoolean(AppResources.getContext(), "YtLoginState", false);
    }

    public static void setLoggedIn(boolean isLogin) {
        PreferenceUtil.putBoolean(AppResources.getContext(), "YtLoginState", isLogin);
    }

    public static boolean isBinding() {
        boolean flag = PreferenceUtil.getBoolean(AppResources.getContext(), "YtBindingState", false);
        return flag;
    }

    public static void setBinding(boolean isBinding) {
        PreferenceUtil.putBoolean(AppResources.getContext(), "YtBindingState", isBinding);
    }

    /** 获取绑定的在线开户账号 */
    public static String getBindingAccount() {
        String account = PreferenceUtil.getString(AppResources.getContext(), "YtBindingAccount", "");
        return account;
    }
    public static void setBindingAccount(String account) {
        PreferenceUtil.putString(AppResources.getContext(), "YtBindingAccount", account);
    }
    /**
     * Removes the key instead of writing false; isBinding then falls back to its default of false.
     */
    public static void removeBindingState() {
        PreferenceUtil.remove(AppResources.getContext(), "YtBindingState");
    }
    /** 解绑网上交易账号 */
    public static void clearBinding() {
        // Writing "" leaves getBindingAccount returning the same value as when nothing was ever
        // bound.
        setBindingAccount("");
        setBinding(false);
    }

    /** 退出登录 */
    public static void logout() {
        // saveUserInfo(null) stores the JSON text null, which Gson parses back to null, so
        // getUserInfo, getPhoneNum and isLoggedIn all report logged out afterwards.
        setLoggedIn(false);
        saveUserInfo(null);
        saveZcTokenString(null);
    }
}
