/*
 * Opens the login fragment for the incoming intent. It prefixes JYUrl with the trading view root,
 * passes the URL, the whole intent, the refresh flag, a tag and the host URL to the fragment, then
 * adds it to the stack. With no host URL it uses switchWebViewForStack; otherwise it uses
 * switchWebViewForStackNull. Each resume marks trading mode active in KActivityMgr.
 */
package kds.szkingdom.jiaoyi.android.phone.activity.jy;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;
import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.android.phone.config.Configs;
import com.fennovik.commons.log.Logger2;

public class JiaoYiLoginSherlockFragmentActivity extends BaseSherlockFragmentActivity {
	private String mKeyFunType;
	
	private String InputContentKey;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		String JYUrl = bundle.getString("JYUrl");
		String hostUrl = bundle.getString("hostUrl");
		
		int hasRefresh = bundle.getInt("hasRefresh");
		mKeyFunType = bundle.getString("KeyFunType");

		Logger2.d("JiaoYiLoginSherlockFragmentActivity", "switchWebView onResume url:"+JYUrl);
		// An empty JYUrl, as goJYLogin sends, yields the bare view root.
		JYUrl = Configs.getJiaoYiUrl(this, "/kds519/view/" + JYUrl);
		JiaoYiLoginSherlockFragment fragment = new JiaoYiLoginSherlockFragment();
		fragment.setUrl(JYUrl);
		// Passing the intent lets the fragment's onResumeInit read these same extras.
		fragment.setIntent(getIntent());
		fragment.setHasRefresh(hasRefresh);
		fragment.setKdsTag(JYUrl);
		fragment.setHostUrl(hostUrl);
		
		if(TextUtils.isEmpty(hostUrl)){
			switchWebViewForStack(fragment);
		}else{
			switchWebViewForStackNull(fragment);
		}
		

	}

	@Override
	protected void onResume() {
		super.onResume();
		KActivityMgr.isActionJiaoYiMode=true;
		Logger2.d("tag", "JiaoYiLoginSherlockFragmentActivity onResume isActionJiaoYiMode = ?"+KActivityMgr.isActionJiaoYiMode);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Logger2.d("JiaoYiLoginSherlockFragmentActivity", "onDestroy()");
	}
}
