/*
 * Hosts the advisor portfolio screen: it creates one TouguMyFragment, hands it this activity's
 * intent so it can pick its page, and puts it on the fragment stack.
 */
package kds.szkingdom.commons.android.tougu;

import android.os.Bundle;

import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;

/**
 * 投顾窗口：打开“我的”组合页（TouguMyFragment），intent 的 TopIndex 选中其中一页；页内的切换栏
 * 在“组合”与“我的”之间切换。
 */
public class TouguActivity extends BaseSherlockFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TouguMyFragment fragment = new TouguMyFragment();
		// TouguMyFragment 从 intent 读 TopIndex
		fragment.setIntent(getIntent());
		initFragmentForStack(fragment);
	}
}
