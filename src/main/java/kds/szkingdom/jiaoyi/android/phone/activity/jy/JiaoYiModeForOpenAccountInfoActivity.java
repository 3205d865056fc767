/*
 * Does the same page setup and back-key routing as the plain trade-mode activity, but the fragment
 * is created once in onCreate and configured in onResume. Each resume re-reads the extras and
 * reapplies the URL, intent, refresh flag and optional input key to that same fragment instance.
 * It then pushes the fragment again with switchWebViewForStack and sets the shared trade-mode
 * flag.
 */
package kds.szkingdom.jiaoyi.android.phone.activity.jy;

import android.os.Bundle;

import com.actionbarsherlock.app.BackPressedInterface;
import com.actionbarsherlock.app.SherlockFragment;
import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;
import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.android.phone.config.Configs;

public class JiaoYiModeForOpenAccountInfoActivity extends BaseSherlockFragmentActivity
{
	private JiaoYiModeFragment mJiaoYiModeFragment;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// Created only here, so every onResume reconfigures this one instance instead of building
		// a new fragment.
		mJiaoYiModeFragment = new JiaoYiModeFragment();
		
	}
	@Override
	protected void onResume()
	{
		super.onResume();
		// Runs on every resume, not only the first, so the fragment is reconfigured and pushed
		// each time the activity returns to the foreground; the extras must be present each time.
		Bundle bundle = getIntent().getExtras();
		String url = bundle.getString("url");
		int hasRefresh = bundle.getInt("hasRefresh");
		String stockCode = bundle.getString("stockCode");
		if(stockCode==null){
			stockCode = "";
		}
		String InputContentKey = bundle.getString("InputContentKey");
		url = Configs.getJiaoYiUrl(this,"/kds519/view/"+ url);
		
		mJiaoYiModeFragment.setUrl(url);
		mJiaoYiModeFragment.setIntent(getIntent());
		mJiaoYiModeFragment.setHasRefresh(hasRefresh);
		mJiaoYiModeFragment.setKdsTag(url);
		if(InputContentKey != null && !InputContentKey.equals("")){
			mJiaoYiModeFragment.setInputContentKey(InputContentKey, stockCode);
		}
		mJiaoYiModeFragment.setIsResumeLoad(true);
		switchWebViewForStack(mJiaoYiModeFragment);
		KActivityMgr.isActionJiaoYiMode=true;
	}
	
	
	@Override
	public void backKeyCallBack() {
		
			// The current fragment gets the first chance through BackPressedInterface; the base
			// handling runs when it returns false or cannot be asked.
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
