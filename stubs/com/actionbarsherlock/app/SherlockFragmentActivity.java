/*
 * Stand-in for com.actionbarsherlock.app.SherlockFragmentActivity of the ActionBarSherlock fork this
 * app was built with (not served by any registry). Written from its callers: the content goes under
 * the stand-in title bar (ActionBar/ActionBarView), and the options menu is built from
 * onCreateOptionsMenu(Menu) of the activity and of its shown SherlockFragments, after the first
 * resume and again on each supportInvalidateOptionsMenu. Taps on the bar's items go to
 * onOptionsItemSelected(MenuItem) of the activity, then of those fragments.
 */
package com.actionbarsherlock.app;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.actionbarsherlock.internal.view.menu.MenuBuilder;
import com.actionbarsherlock.internal.widget.ActionBarView;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;

import java.util.ArrayList;
import java.util.List;

import custom.szkingdom2014.android.phone.R;

public class SherlockFragmentActivity extends FragmentActivity {
	private ActionBar mActionBar;
	private LinearLayout mRootContent;
	private MenuInflater mMenuInflater;
	private boolean mMenuInvalid = true;
	private final Handler mHandler = new Handler();
	private final Runnable mRebuildMenuTask = new Runnable() {
		@Override
		public void run() {
			rebuildOptionsMenu();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The stand-in title bar takes the place of the window's own.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
	}

	public ActionBar getSupportActionBar() {
		ensureDecor();
		return mActionBar;
	}

	public MenuInflater getSupportMenuInflater() {
		if (mMenuInflater == null) {
			mMenuInflater = new MenuInflater(this);
		}
		return mMenuInflater;
	}

	@Override
	public void setContentView(int layoutResID) {
		ensureDecor();
		mRootContent.removeAllViews();
		getLayoutInflater().inflate(layoutResID, mRootContent, true);
		onContentChanged();
	}

	@Override
	public void setContentView(View view) {
		setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		ensureDecor();
		mRootContent.removeAllViews();
		mRootContent.addView(view, params);
		onContentChanged();
	}

	private void ensureDecor() {
		if (mActionBar != null) {
			return;
		}
		View screen = getLayoutInflater().inflate(R.layout.abs__screen_kds, null);
		super.setContentView(screen);
		ActionBarView actionBarView = (ActionBarView) screen.findViewById(R.id.abs__action_bar);
		mRootContent = (LinearLayout) screen.findViewById(R.id.abs__root_content);
		mActionBar = new ActionBar(this, actionBarView, mRootContent,
				(FrameLayout) screen.findViewById(R.id.abs__keyboard_frame));
		actionBarView.setOnMenuItemClickListener(new ActionBarView.OnMenuItemClickListener() {
			@Override
			public void onMenuItemClick(MenuItem item) {
				dispatchOptionsItemSelected(item);
			}
		});
	}

	/** Fill the menu; return false to show no items. */
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	/** Return true when the item was handled. */
	public boolean onOptionsItemSelected(MenuItem item) {
		return false;
	}

	@Override
	public void supportInvalidateOptionsMenu() {
		mMenuInvalid = true;
		mHandler.removeCallbacks(mRebuildMenuTask);
		mHandler.post(mRebuildMenuTask);
	}

	@Override
	protected void onPostResume() {
		super.onPostResume();
		if (mMenuInvalid) {
			rebuildOptionsMenu();
		}
	}

	private void rebuildOptionsMenu() {
		if (isFinishing()) {
			return;
		}
		mMenuInvalid = false;
		ensureDecor();
		MenuBuilder menu = new MenuBuilder(this);
		boolean show = onCreateOptionsMenu(menu);
		for (SherlockFragment fragment : getMenuFragments()) {
			fragment.onCreateOptionsMenu(menu);
		}
		mActionBar.getActionBarView().setMenu(show ? menu : null);
	}

	private boolean dispatchOptionsItemSelected(MenuItem item) {
		if (onOptionsItemSelected(item)) {
			return true;
		}
		for (SherlockFragment fragment : getMenuFragments()) {
			if (fragment.onOptionsItemSelected(item)) {
				return true;
			}
		}
		return false;
	}

	/** The SherlockFragments that are added, not hidden and whose menu is visible. */
	private List<SherlockFragment> getMenuFragments() {
		List<SherlockFragment> result = new ArrayList<SherlockFragment>();
		for (Fragment fragment : getSupportFragmentManager().getFragments()) {
			if (fragment instanceof SherlockFragment && fragment.isAdded() && !fragment.isHidden()
					&& fragment.isMenuVisible()) {
				result.add((SherlockFragment) fragment);
			}
		}
		return result;
	}
}
