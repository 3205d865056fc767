/*
 * Sets up two action-bar tabs in the KDS_HangQing group and then shows the first tab's content.
 * onCreate calls initTabs before switchFragmentForStack, and the fragment pushed there is the same
 * class that tab 0 names.
 */
package kds.szkingdom.android.phone.geguqiquan;

import android.os.Bundle;

import com.fennovik.activity.basephone.ActionBarTabConInfo;
import com.fennovik.activity.basephone.ActionBarTabSwitchMangger;
import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;
import com.fennovik.common.android.base.Res;

import custom.szkingdom2014.android.phone.R;

public class GgQqActivity extends BaseSherlockFragmentActivity {
	private ActionBarTabSwitchMangger mKdsGqQqTabManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initTabs();
		switchFragmentForStack(new GgQqTSherlockFragmentNew());
	}

	/**
	 * The null check means the tabs are built only once per activity instance.
	 */
	private void initTabs() {
		// 初始化导航tab
		if (mKdsGqQqTabManager == null) {
			ActionBarTabConInfo[] gqqTabConInfos = new ActionBarTabConInfo[] {
					new ActionBarTabConInfo(), new ActionBarTabConInfo() };
			// The names array needs at least two entries, since indices 0 and 1 are both read.
			String[] topBarNames = Res.getStringArray(R.array.kds_hq_ggqq_topbar_names);
			gqqTabConInfos[0].groupFunKey = "KDS_HangQing";
			gqqTabConInfos[0].funKey = "KDS_TXing";
			gqqTabConInfos[0].index = 0;
			gqqTabConInfos[0].funName = topBarNames[0];
			gqqTabConInfos[0].baseSherlockFragmentContent = "kds.szkingdom.android.phone.geguqiquan.GgQqTSherlockFragmentNew";

			gqqTabConInfos[1].groupFunKey = "KDS_HangQing";
			gqqTabConInfos[1].funKey = "KDS_PT";
			gqqTabConInfos[1].index = 1;
			gqqTabConInfos[1].funName = topBarNames[1];
			gqqTabConInfos[1].baseSherlockFragmentContent = "kds.szkingdom.android.phone.geguqiquan.GgQqPTSherlockFragmentNewNew";

			mKdsGqQqTabManager = new ActionBarTabSwitchMangger(this);
			mKdsGqQqTabManager.initData(gqqTabConInfos);
			// Both tabs carry the same groupFunKey, so tab 0's value names the group for the
			// manager.
			initActionBarTabSwitchMangger(gqqTabConInfos[0].groupFunKey,
					mKdsGqQqTabManager);
		}
	}

}
