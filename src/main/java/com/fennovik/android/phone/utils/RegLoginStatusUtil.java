/*
 * Tells the open trading web pages the phone number that is logged in by calling setIsRegister in
 * each fragment's web view. The static load helper is also used by the other utilities here.
 */
package com.fennovik.android.phone.utils;

import android.content.Context;

import com.fennovik.commons.log.Logger2;

import kds.szkingdom.commons.android.webkit.WebkitSherlockFragment;

/**
 * 手机号登录（注册）后告诉已打开的交易页面（普通交易、融资融券、个股期权）当前的手机号。
 */
public class RegLoginStatusUtil {
	private final Context mContext;

	public RegLoginStatusUtil(Context context) {
		mContext = context;
	}

	public void sendTelephoneToJYMode(String telephone) {
		// A null phone number is sent as '' so the page still receives a call.
		String js = "javascript:setIsRegister('" + (telephone == null ? "" : telephone) + "')";
		load(JYStatusUtil.ptjyHomePageFragment, js);
		load(JYStatusUtil.currentRzrqFragment, js);
		load(JYStatusUtil.currentGgqqFragment, js);
		Logger2.d("RegLoginStatusUtil", "[交易模块]设置手机号码");
	}

	/**
	 * Package-private helper that skips a fragment that is null or has no web view yet, so callers
	 * can pass fragments that were never opened.
	 */
	static void load(WebkitSherlockFragment fragment, String js) {
		if (fragment != null && fragment.getKdsWebView() != null) {
			fragment.getKdsWebView().loadUrl(js);
		}
	}
}
