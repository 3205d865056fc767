/*
 * Opens a trade web page in a JiaoYiModeFragment from intent extras and sends the back key through
 * that fragment first. onCreate expands the "url" extra into a full page URL with
 * Configs.getJiaoYiUrl. It passes that URL, the intent, the refresh flag and the optional input
 * key to the fragment, then pushes the fragment onto the stack. onResume sets the shared
 * trade-mode flag. backKeyCallBack lets the current fragment consume the back press and otherwise
 * uses the base handling.
 */
package kds.szkingdom.jiaoyi.android.phone.activity.jy;

import android.os.Bundle;

import com.actionbarsherlock.app.BackPressedInterface;
import com.actionbarsherlock.app.SherlockFragment;
import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;
import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.android.phone.config.Configs;
import com.fennovik.commons.log.Logger2;

public class JiaoYiModeActivity extends BaseSherlockFragmentActivity
{
	private JiaoYiModeFragment mJiaoYiModeFragment;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Bundle bundle = getIntent().getExtras();
		String url = bundle.getString("url");
		int hasRefresh = bundle.getInt("hasRefresh");
		String stockCode = bundle.getString("stockCode");
		// A missing stockCode becomes "", so the fragment's jumpToView call gets an empty second
		// argument rather than the text "null".
		if(stockCode==null){
			stockCode = "";
		}
		String InputContentKey = bundle.getString("InputContentKey");
		Logger2.d("JiaoYiModeActivity", "switchWebView onResume url:"+url);
		// Example: url "ptjy/a.html" is passed on as Configs.getJiaoYiUrl(this,
		// "/kds519/view/ptjy/a.html").
		url = Configs.getJiaoYiUrl(this,"/kds519/view/"+ url);
		mJiaoYiModeFragment = new JiaoYiModeFragment();
		mJiaoYiModeFragment.setUrl(url);
		mJiaoYiModeFragment.setIntent(getIntent());
		mJiaoYiModeFragment.setHasRefresh(hasRefresh);
		mJiaoYiModeFragment.setKdsTag(url);
		// Only a non-empty key is forwarded, because the fragment installs its page-finished hook
		// only when its key is non-empty.
		if(InputContentKey != null && !InputContentKey.equals("")){
			mJiaoYiModeFragment.setInputContentKey(InputContentKey, stockCode);
		}
		mJiaoYiModeFragment.setIsResumeLoad(true);
		switchWebViewForStack(mJiaoYiModeFragment);
		
	}
	@Override
	protected void onResume()
	{
		super.onResume();
		
		KActivityMgr.isActionJiaoYiMode=true;
		Logger2.d("tag", "JiaoYiModeActivity onResume isActionJiaoYiMode = ?"+KActivityMgr.isActionJiaoYiMode);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	@Override
	public void backKeyCallBack() {
		
			// Back press order: a current fragment that implements BackPressedInterface is asked
			// first, and a true return ends handling. A false return, a fragment without that
			// interface, or no fragment falls through to the base activity's handling.
			SherlockFragment fragment = getCurrentFragmentClassName();
			if( fragment != null){
				if(fragment instanceof BackPressedInterface == true){
					BackPressedInterface loginFragment = (BackPressedInterface)fragment;
					if(loginFragment.backKeyCallBack() == false){
						super.backKeyCallBack();
					}
				}else{
					super.backKeyCallBack();
				}
			}else {
				super.backKeyCallBack();
			}
	}
}
