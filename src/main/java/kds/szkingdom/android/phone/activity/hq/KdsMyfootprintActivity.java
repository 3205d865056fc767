/*
 * Window whose whole content is one fragment: onCreate pushes a new
 * KdsMyFootPrintSherlockFragmentNew onto the fragment stack and adds nothing else.
 */
package kds.szkingdom.android.phone.activity.hq;

import android.os.Bundle;

import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;

/**
 * 我的足迹窗口（“我的”里的足迹、功能号快捷入口打开）：显示最近看过的证券
 * （KdsMyFootPrintSherlockFragmentNew）。
 */
public class KdsMyfootprintActivity extends BaseSherlockFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initFragmentForStack(new KdsMyFootPrintSherlockFragmentNew());
	}
}
