/*
 * Stand-in for com.actionbarsherlock.app.SherlockFragment of the ActionBarSherlock fork this app was
 * built with (not served by any registry). Written from its callers: a support Fragment that takes
 * part in its SherlockFragmentActivity's options menu (onCreateOptionsMenu(Menu),
 * onOptionsItemSelected(MenuItem)), and the fork's extras: an Intent of its own (setIntent/getIntent)
 * and a tag (setKdsTag/getKdsTag) that FragmentPager puts into the fragment's name.
 */
package com.actionbarsherlock.app;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

public class SherlockFragment extends Fragment {
	private Intent mIntent;
	private String mKdsTag = "";

	public SherlockFragment() {
		// So that the fragment manager asks the activity to rebuild the menu whenever this
		// fragment is shown, hidden, added or removed.
		setHasOptionsMenu(true);
	}

	public SherlockFragmentActivity getSherlockActivity() {
		return (SherlockFragmentActivity) getActivity();
	}

	/** Adds this page's items to the activity's menu or sets the bar's menu layout. */
	public void onCreateOptionsMenu(Menu menu) {
	}

	/** Return true when the item was handled. */
	public boolean onOptionsItemSelected(MenuItem item) {
		return false;
	}

	public void setIntent(Intent intent) {
		mIntent = intent;
	}

	public Intent getIntent() {
		return mIntent;
	}

	public void setKdsTag(String kdsTag) {
		mKdsTag = kdsTag;
	}

	public String getKdsTag() {
		return mKdsTag;
	}
}
