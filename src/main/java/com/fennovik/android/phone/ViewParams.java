package com.fennovik.android.phone;

import android.os.Bundle;

/**
 * 窗口之间传递的参数。打开下一个窗口前把参数放到 bundle 里，新窗口在创建时读取。
 */
public class ViewParams {

	/** 最近一次 KActivityMgr 打开窗口时带过去的参数。 */
	public static Bundle bundle = new Bundle();
}
