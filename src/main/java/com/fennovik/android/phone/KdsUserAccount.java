/*
 * Static accessors over one preference file holding the username, sign token, friend id, and the
 * old account's username and password. Setters store null as "" and getters default to "". As a
 * result, isGuest is true both before any login and after setUsername(null) or setUsername("").
 */
package com.fennovik.android.phone;

import com.fennovik.common.android.base.data.SharedPreferenceUtils;
import com.fennovik.commons.util.StringUtils;

/**
 * 手机号账户（统一认证登录的账户）。登录后记住手机号、签名令牌和好友号；旧版本迁移来的
 * 账户号和密码另存，迁移完成后清空。
 */
public class KdsUserAccount {
	private static final String PNAME = "kds_user_account";
	private static final String KEY_USERNAME = "username";
	private static final String KEY_SIGN_TOKEN = "sign_token";
	private static final String KEY_FRIEND_ID = "friend_id";
	private static final String KEY_OLD_USERNAME = "old_username";
	private static final String KEY_OLD_USER_PWD = "old_user_pwd";

	/** 登录的手机号，游客为空。 */
	public static String getUsername() {
		return SharedPreferenceUtils.getPreference(PNAME, KEY_USERNAME, "");
	}

	public static void setUsername(String username) {
		SharedPreferenceUtils.setPreference(PNAME, KEY_USERNAME, username == null ? "" : username);
	}

	/** 没有登录手机号时为游客。 */
	public static boolean isGuest() {
		return StringUtils.isEmpty(getUsername());
	}

	/** 登录后认证服务返回的签名令牌。 */
	public static String getSignToken() {
		return SharedPreferenceUtils.getPreference(PNAME, KEY_SIGN_TOKEN, "");
	}

	public static void setSignToken(String signToken) {
		SharedPreferenceUtils.setPreference(PNAME, KEY_SIGN_TOKEN, signToken == null ? "" : signToken);
	}

	/** 会话标识（sid）：即登录的签名令牌。 */
	public static String getMessage() {
		// This returns the same stored value as getSignToken.
		return getSignToken();
	}


	/**
	 * The friend id has only a setter in this class.
	 */
	public static void setFriendID(String friendID) {
		SharedPreferenceUtils.setPreference(PNAME, KEY_FRIEND_ID, friendID == null ? "" : friendID);
	}

	/** 旧版本的登录账户号（迁移到新账户前）。 */
	public static String getOldUsername() {
		return SharedPreferenceUtils.getPreference(PNAME, KEY_OLD_USERNAME, "");
	}

	public static void setOldUsername(String oldUsername) {
		SharedPreferenceUtils.setPreference(PNAME, KEY_OLD_USERNAME, oldUsername == null ? "" : oldUsername);
	}

	public static void setOldUserPwd(String oldUserPwd) {
		SharedPreferenceUtils.setPreference(PNAME, KEY_OLD_USER_PWD, oldUserPwd == null ? "" : oldUserPwd);
	}
}
