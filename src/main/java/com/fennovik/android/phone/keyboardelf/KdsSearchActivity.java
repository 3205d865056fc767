/*
 * Creates the old search page, hands it the launch intent, and pushes it through the base class's
 * fragment stack.
 */
package com.fennovik.android.phone.keyboardelf;

import android.os.Bundle;

import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;

/**
 * 搜股窗口（旧版键盘精灵）：在下载的代码表里搜索。打开时带的 extras 由页面从窗口的 intent 读取。
 */
public class KdsSearchActivity extends BaseSherlockFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		KdsSearchFragment fragment = new KdsSearchFragment();
		fragment.setIntent(getIntent());
		initFragmentForStack(fragment);
	}
}
