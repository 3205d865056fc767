/*
 * Window that hosts one fragment page, whose class name comes in the opening intent's extras under
 * a private key. createIntentBundle builds that bundle. onCreate hands the name and the whole
 * intent to the fragment stack, so the page can read its other extras from the same intent.
 */
package com.fennovik.android.phone.activity;

import android.os.Bundle;

import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;

/**
 * 只显示一个页面的窗口：页面类由 createIntentBundle 放进打开窗口的参数里，页面从 getIntent 取其余参数。
 */
public class KdsSimpleFragmentActivity extends BaseSherlockFragmentActivity {

	private static final String KEY_FRAGMENT = "KdsSimpleFragmentActivity.fragment";

	/**
	 * 打开窗口的参数，调用方可再加页面自己的参数
	 */
	public static Bundle createIntentBundle(Class<?> fragmentClass) {
		Bundle bundle = new Bundle();
		// Callers pass the class, so they never need the private key.
		bundle.putString(KEY_FRAGMENT, fragmentClass.getName());
		return bundle;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		switchFragmentForStack(getIntent().getStringExtra(KEY_FRAGMENT), getIntent());
	}
}
