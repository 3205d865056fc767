/*
 * Hosts the login and registration screen. onCreate builds the fragment class named in a string
 * resource by reflection, uses the plain KdsUserLoginAndRegFragment if that fails, and installs
 * it. The back key sends the fragment home and clears the pending functionEvent.
 */
package kds.fennovik.modeinit.android.activity.login;

import android.os.Bundle;

import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;
import com.fennovik.android.phone.config.KdsSysConfig;
import com.fennovik.common.android.base.Res;
import com.fennovik.commons.log.Logger2;

import kds.fennovik.modeinit.android.phone.R;
import kds.szkingdom.modeinit.android.activity.login.KdsUserLoginAndRegFragment;

public class UserLoginFragmentActivity extends BaseSherlockFragmentActivity {
	private KdsUserLoginAndRegFragment mKdsUserLoginAndRegFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			// Needs a public no-argument constructor and a KdsUserLoginAndRegFragment subtype. Any
			// exception, including a failed cast, falls back to the default fragment.
			mKdsUserLoginAndRegFragment = (KdsUserLoginAndRegFragment) Class.forName(Res.getString(R.string.Package_Class_KdsUserLoginAndRegFragment)).getConstructor().newInstance();
		} catch (Exception e) {
			Logger2.e("UserLoginFragmentActivity", e.getMessage());
			mKdsUserLoginAndRegFragment = new KdsUserLoginAndRegFragment();
		}
		/**
		 * 调用BaseSherlockFragmentActivity类中初始化Fragment的方法
		 */
		initFragmentForStackNull(mKdsUserLoginAndRegFragment);
	}

	/**
	 * 重写BackKey的返回事件
	 */
	@Override
	public void backKeyCallBack() {
		mKdsUserLoginAndRegFragment.backHomeCallBack();
		
		KdsSysConfig.functionEvent = null;
	}
}
