/*
 * Hosts the adjustment history of one portfolio: a single TouguAdjustStoreHistoryFragment receives
 * this activity's intent before it goes on the fragment stack, so the GroupID reaches it.
 */
package kds.szkingdom.commons.android.tougu;

import android.os.Bundle;

import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;

import kds.fennovik.commons.android.tougu.TouguAdjustStoreHistoryFragment;

/**
 * 投顾组合的调仓记录（intent 的 GroupID 为组合）。
 */
public class TouguAdjustStoreHistoryActivity extends BaseSherlockFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TouguAdjustStoreHistoryFragment fragment = new TouguAdjustStoreHistoryFragment();
		// 页面在 onViewCreated 里从 intent 读 GroupID
		fragment.setIntent(getIntent());
		initFragmentForStack(fragment);
	}
}
