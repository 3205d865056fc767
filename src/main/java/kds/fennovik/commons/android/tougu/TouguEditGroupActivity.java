/*
 * Hosts TouguEditGroupFragment: it hands the activity's intent to the fragment, so the fragment
 * can read GroupID and Title, and then pushes the fragment onto the stack.
 */
package kds.fennovik.commons.android.tougu;

import android.os.Bundle;

import com.actionbarsherlock.app.ActionBar;
import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;

/**
 * 投顾组合编辑功能
 * */
public class TouguEditGroupActivity extends BaseSherlockFragmentActivity {

	private ActionBar mActionBar;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		TouguEditGroupFragment fragment = new TouguEditGroupFragment();
		mActionBar = getSupportActionBar();
		
		fragment.setIntent(getIntent());
		
		initFragmentForStack(fragment);
	}
}
