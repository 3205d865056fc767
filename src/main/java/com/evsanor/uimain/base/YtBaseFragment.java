/*
 * Fragment base that adds a switchable five-second auto-refresh and builds an on-screen keyboard
 * on demand. Turning setAutoRefreshIsAllowed on starts a TimerUtil interval that calls
 * onAutoRefreshCallback on each tick, and onDestroy stops it. onFindViewById must run before
 * getKeyboardManager, since the keyboard view is attached to the root found there.
 */
package com.evsanor.uimain.base;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.fennovik.stocksearch.keyboard.KDS_KeyboardManager;
import com.fennovik.stocksearch.keyboard.Kds_KeyBoardView;
import com.evsanor.common.util.TimerUtil;
import com.evsanor.uimain.R;
import com.evsanor.uimain.viewpager.YtPagerFragment;

public class YtBaseFragment extends YtPagerFragment {
	/**
	 * Gate set by callers; openAutoRefresh does nothing while this is false.
	 */
	private boolean autoRefreshEventIsOpen = false;
	/**
	 * True once this fragment has started the interval, so onDestroy cancels only when needed.
	 */
	private boolean autoRefreshStarted = false;

	private LinearLayout evsanor_uimain_content ;
	private RelativeLayout fl_keyboard_parent;   //键盘id
	private Kds_KeyBoardView kdsKeyBoardView;
	private KDS_KeyboardManager keyboardManager;

	@Override
	public int getLayoutResId() {
		return 0;
	}

	public void onAutoRefreshCallback() {
	}
	
	public final void setAutoRefreshIsAllowed(boolean isAllowed) {
		boolean wasAllowed = this.autoRefreshEventIsOpen;
		this.autoRefreshEventIsOpen = isAllowed;
		// Only a false-to-true change starts the timer; setting false does not cancel a running
		// interval.
		if (wasAllowed != isAllowed && isAllowed) {
			// 从false到true, 则开启
			this.openAutoRefresh();
		}
	}
	
	public final boolean getAutoRefreshIsAllowed() {
		return this.autoRefreshEventIsOpen;
	}
	
	public final void openAutoRefresh() {
		if (this.autoRefreshEventIsOpen) {
			// Cancelled before restarting, so a repeated call restarts the 5000 ms interval.
			cancelAutoRefresh();
			autoRefreshStarted = true;
			TimerUtil.interval(5*1000, new TimerUtil.TimeTickListener() {
				@Override
				public void doNext(long leftTimes) {
					// Exceptions from a subclass callback are printed and caught here instead of
					// propagating into TimerUtil.
					try{
						YtBaseFragment.this.onAutoRefreshCallback();
					}catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
	}
	
	public final void cancelAutoRefresh() {
		TimerUtil.cancel();
		autoRefreshStarted = false;
	}

	@Override
	public void onFindViewById() {
		super.onFindViewById();
		evsanor_uimain_content = (LinearLayout) findViewById(R.id.evsanor_uimain_content);
		fl_keyboard_parent = (RelativeLayout) findViewById(R.id.evsanor_uimain_keyboard_root);
	}

	@Override
	public void onEventProcessor() {
		super.onEventProcessor();
	}

	@Override
	public void onDestroy() {
		if (autoRefreshStarted) {
			cancelAutoRefresh();
			autoRefreshStarted = false;
		}
		super.onDestroy();
	}

	/**
	 * Adds the keyboard view hidden, full width and wrap height, under the keyboard root, then
	 * wraps it and the content view in a manager. fl_keyboard_parent comes from onFindViewById, so
	 * that must have run first or addView meets a null parent.
	 */
	private void initKeyBoard() {
		if (kdsKeyBoardView == null) {
			kdsKeyBoardView = new Kds_KeyBoardView(getActivity());
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
			kdsKeyBoardView.setLayoutParams(lp);
			kdsKeyBoardView.setVisibility(View.GONE);
			fl_keyboard_parent.addView(kdsKeyBoardView);
		}
		if ( keyboardManager == null ) {
			keyboardManager = new KDS_KeyboardManager(getActivity(), evsanor_uimain_content, kdsKeyBoardView);
		}
	}

	/**
	 * Builds the keyboard on the first call and returns the same manager on later calls.
	 */
	public KDS_KeyboardManager getKeyboardManager(){
		if(keyboardManager != null ){
			return keyboardManager;
		}
		initKeyBoard();
		return keyboardManager;
	}

}
