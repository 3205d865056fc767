/*
 * Builds a fragment for a local asset page named in the launching intent and shows it. onCreate
 * reads the extras and turns the page name into an asset URL. It hands that URL, the intent, the
 * refresh flag and the host URL to a JiaoYiMarketSherlockFragment, then chooses how the fragment
 * is placed on the stack. onResume sets the shared trade-mode flag in KActivityMgr to true.
 */
package kds.szkingdom.jiaoyi.android.phone.activity.jy;

import android.os.Bundle;
import android.text.TextUtils;

import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;
import com.fennovik.android.phone.KActivityMgr;

public class JiaoYiMarketSherlockFragmentActivity extends BaseSherlockFragmentActivity {

	private String InputContentKey;
	private String mKeyFunType;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The activity must be started with extras; a null bundle here throws before any fragment
		// is built.
		Bundle bundle = getIntent().getExtras();
		String JYUrl = bundle.getString("JYUrl");
		String hostUrl = bundle.getString("hostUrl");
		int hasRefresh = bundle.getInt("hasRefresh");
		mKeyFunType = bundle.getString("KeyFunType");
		
		JYUrl = "file:///android_asset/fundStore/view/" + JYUrl;
		JiaoYiMarketSherlockFragment jiaoYiSherlockFragment = new JiaoYiMarketSherlockFragment();
		jiaoYiSherlockFragment.setUrl(JYUrl);
		jiaoYiSherlockFragment.setIntent(getIntent());
		jiaoYiSherlockFragment.setHasRefresh(hasRefresh);
		jiaoYiSherlockFragment.setKdsTag(JYUrl);
		jiaoYiSherlockFragment.setHostUrl(hostUrl);
		// An empty or absent hostUrl pushes the fragment onto the stack on top of the current
		// page.
		if(TextUtils.isEmpty(hostUrl)){
			switchWebViewForStack(jiaoYiSherlockFragment);
		}else{//有hostUrl时不保留当前页面
			switchWebViewForStackNull(jiaoYiSherlockFragment);
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		KActivityMgr.isActionJiaoYiMode=true;
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}
}
