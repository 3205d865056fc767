/*
 * Hosts the main news screen. On creation it places a KDS_FragmentMain into the simple_fragment
 * container as the root fragment, using a replace transaction.
 */
package com.fennovik.stocknews.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.fennovik.stocknews.R;
import com.fennovik.stocknews.mainview.KDS_FragmentMain;

public class MainActivity extends FragmentActivity {

	private FragmentManager fragmentManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kds_news_activity_main);

		// 初始化FragmentManager
		fragmentManager = getSupportFragmentManager();
		
		// 展示主界面
		KDS_FragmentMain mainFragment = new KDS_FragmentMain();
		showFragment(mainFragment);
	}

	private void showFragment(Fragment newone) {
		replaceFragment(newone, true);
	}

	private void replaceFragment(Fragment newone, boolean isRoot) {
		FragmentTransaction ft = fragmentManager.beginTransaction();
		ft.replace(R.id.simple_fragment, newone);
		// Root fragments skip the back stack, so pressing back from the main screen finishes the
		// activity instead of undoing the transaction.
		if (!isRoot)
			ft.addToBackStack(null); // add to the back stack
		ft.commit();
	}
}
