/*
 * Opens the server selection screen by creating a ServerSelectFragment once and passing it to
 * switchFragmentForStack.
 */
package kds.szkingdom.wo.android.phone;

import android.os.Bundle;

import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;

public class ServerSelectActivity extends BaseSherlockFragmentActivity {
	private ServerSelectFragment mServerSelectFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (mServerSelectFragment == null) {
			mServerSelectFragment = new ServerSelectFragment();
		}
		switchFragmentForStack(mServerSelectFragment);
	}
}
