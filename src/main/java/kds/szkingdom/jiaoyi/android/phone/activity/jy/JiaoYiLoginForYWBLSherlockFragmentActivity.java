/*
 * Starts the business-handling login flow: onCreate reads JYUrl, hostUrl, hasRefresh and
 * KeyFunType from the intent extras, builds the full trade URL and shows a
 * JiaoYiLoginForYWBLSherlockFragment configured with them and with the whole intent. Resuming
 * marks trade mode active, and back clears the shared function event.
 */
package kds.szkingdom.jiaoyi.android.phone.activity.jy;

import android.os.Bundle;
import android.text.TextUtils;

import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;
import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.android.phone.config.Configs;
import com.fennovik.android.phone.config.KdsSysConfig;
import com.fennovik.commons.log.Logger2;

public class JiaoYiLoginForYWBLSherlockFragmentActivity extends BaseSherlockFragmentActivity {
	private String  mKeyFunType;
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		Bundle arguments=getIntent().getExtras();
		String jyUrl=arguments.getString("JYUrl");
		String hosturl=arguments.getString("hostUrl");
		int hasRefresh=arguments.getInt("hasRefresh");
		mKeyFunType = arguments.getString("KeyFunType");
		Logger2.d("JiaoYiLoginSherlockFragmentActivity", "switchWebView onResume url:"+jyUrl);
		String url = Configs.getJiaoYiUrl(JiaoYiLoginForYWBLSherlockFragmentActivity.this,
				"/kds519/view/" + jyUrl);
		JiaoYiLoginForYWBLSherlockFragment webFragment = new JiaoYiLoginForYWBLSherlockFragment();
		webFragment.setUrl(url);
		// The fragment reads its remaining extras from this intent on its first resume.
		webFragment.setIntent(getIntent());
		webFragment.setHasRefresh(hasRefresh);
		webFragment.setKdsTag(url);
		webFragment.setHostUrl(hosturl);//设置交易服务器跳转的地址
		// Which stack method is used depends only on whether hostUrl is empty.
		if(TextUtils.isEmpty(hosturl)){
			switchWebViewForStack(webFragment);
		}else{
			switchWebViewForStackNull(webFragment);
		}
	}

	@SuppressWarnings("unused")
	private String InputContentKey;
	
	@Override
	public void backKeyCallBack() {
		super.backKeyCallBack();
		KdsSysConfig.functionEvent = null;
	}

	
	@Override
	protected void onResume() {
		super.onResume();
		// Set on every resume; nothing in this class resets it on pause.
		KActivityMgr.isActionJiaoYiMode = true;
		Logger2.d("tag", "JiaoYiLoginSherlockFragmentActivity onResume isActionJiaoYiMode = ?" + KActivityMgr.isActionJiaoYiMode);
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
