/*
 * Hosts the news list: on creation it builds a single MyNewsSherlockFragment and hands it to
 * initFragmentForStack, and onResume adds nothing beyond the base class.
 */
package kds.szkingdom.wo.android.phone;

import android.os.Bundle;

import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;

/**
 * 我的资讯
 */
public class MyNewsActivity extends BaseSherlockFragmentActivity {

	private MyNewsSherlockFragment myNewsSherlockFragment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		myNewsSherlockFragment = new MyNewsSherlockFragment();
		initFragmentForStack(myNewsSherlockFragment);
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
}
