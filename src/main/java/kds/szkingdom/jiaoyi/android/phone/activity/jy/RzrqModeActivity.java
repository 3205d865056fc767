/*
 * Shows one web page in a fragment. onCreate reads the "url" and "hasRefresh" extras and resolves
 * the url under /kds519/view/ through Configs.getJiaoYiUrl. It hands the result and the launching
 * intent to a new RzrqModeFragment. A url containing /ptjy_login.html is shown with
 * switchWebViewForStackNull, and any other with switchWebViewForStack. onResume sets the shared
 * KActivityMgr.isActionJiaoYiMode flag to true on every resume.
 */
package kds.szkingdom.jiaoyi.android.phone.activity.jy;

import android.os.Bundle;

import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;
import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.android.phone.config.Configs;
import com.fennovik.commons.logger.Logger2;

/**
 * 交易模式的WebActivity(融资融券)<br>
 */
public class RzrqModeActivity extends BaseSherlockFragmentActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle extra = getIntent().getExtras();
		String url = extra.getString("url");
		int hasRefresh = extra.getInt("hasRefresh");
		Logger2.d("RzrqModeActivity", "switchWebView onResume url:" + url);

		String jiaoYiUrl = Configs.getJiaoYiUrl(RzrqModeActivity.this, "/kds519/view/" + url);
		RzrqModeFragment previousFragment = new RzrqModeFragment();
		previousFragment.setUrl(jiaoYiUrl);
		previousFragment.setIntent(getIntent());
		previousFragment.setHasRefresh(hasRefresh);
		previousFragment.setKdsTag(jiaoYiUrl);
		// Resume loading is switched on here in every case, while pages pushed later from the
		// fragment's JavaScript bridge get it only as a resource flag allows.
		previousFragment.setIsResumeLoad(true);
		// 登录页不压栈
		if (url != null && url.contains("/ptjy_login.html")) {
			switchWebViewForStackNull(previousFragment);
		} else {
			switchWebViewForStack(previousFragment);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		KActivityMgr.isActionJiaoYiMode = true;
		Logger2.d("tag", "RzrqModeActivity onResume isActionJiaoYiMode = ?" + KActivityMgr.isActionJiaoYiMode);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Logger2.d("JiaoYiModeActivity", "onDestroy()");
	}
}
