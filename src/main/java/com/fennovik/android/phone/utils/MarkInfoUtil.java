/*
 * Sends the device trace string from SysConfigs into the pages of any open trading fragments by
 * running setMarkInfo in their web views.
 */
package com.fennovik.android.phone.utils;

import android.content.Context;

import com.fennovik.android.phone.config.SysConfigs;

/**
 * 登录后把交易留痕信息（终端、IMEI、MAC、IP）告诉已打开的交易页面。
 */
public class MarkInfoUtil {
	private final Context mContext;

	public MarkInfoUtil(Context context) {
		mContext = context;
	}

	public void sendMarkInfoToJYMode() {
		// The device address is placed unescaped inside single quotes, so it must not contain a
		// quote.
		String js = "javascript:setMarkInfo('" + SysConfigs.getDeviceAddress() + "')";
		RegLoginStatusUtil.load(JYStatusUtil.ptjyHomePageFragment, js);
		RegLoginStatusUtil.load(JYStatusUtil.currentRzrqFragment, js);
		RegLoginStatusUtil.load(JYStatusUtil.currentGgqqFragment, js);
	}
}
