/*
 * Shows the fragment named by the launching intent's "KEY" extra, which is passed to
 * switchFragmentForStack in onCreate.
 */
package kds.szkingdom.wo.android.phone;

import android.os.Bundle;

import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;

public class WoModeActivity extends BaseSherlockFragmentActivity {
	private String mFragmentKey;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 根据传入的KEY切换到对应的Fragment
		mFragmentKey = getIntent().getExtras().getString("KEY");
		switchFragmentForStack(mFragmentKey);
	}
}
