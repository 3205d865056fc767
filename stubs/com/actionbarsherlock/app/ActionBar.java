/*
 * Stand-in for com.actionbarsherlock.app.ActionBar of the ActionBarSherlock fork this app was built
 * with (not served by any registry; ABS 4.4.0 lacks the fork's members). Written from its callers: a
 * plain title bar (ActionBarView) above the activity's content, with the fork's extras: a custom menu
 * layout, two-style title, left subtitle badge, left text, built-in refresh/search buttons with a
 * network progress, the bottom shortcut bar, and the KDS keyboard bound to edit fields.
 */
package com.actionbarsherlock.app;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.internal.widget.ActionBarView;
import com.actionbarsherlock.internal.widget.YtTwoStyleTextView;
import com.fennovik.stocksearch.keyboard.KDS_KeyboardManager;
import com.fennovik.stocksearch.keyboard.Kds_KeyBoardView;

import custom.szkingdom2014.android.phone.R;

public class ActionBar {
	private static final int DEFAULT_TITLE_COLOR = 0xffffffff;
	private static final int DEFAULT_TITLE_SIZE = 18;

	private final Activity mActivity;
	private final ActionBarView mActionBarView;
	private final LinearLayout mRootContent;
	private final FrameLayout mKeyboardFrame;

	private final View mHomeLayout;
	private final ImageView mIconView;
	private final TextView mLeftTextView;
	private final YtTwoStyleTextView mTitleView;
	private final TextView mSubtitleView;
	private final TextView mSubTitleLeftView;
	private final View mRefreshButton;
	private final View mSearchButton;
	private final View mProgressView;

	private boolean mRefreshHidden;
	private Kds_KeyBoardView mKeyboardView;
	private KDS_KeyboardManager mKeyboardManager;

	public ActionBar(Activity activity, ActionBarView actionBarView, LinearLayout rootContent,
			FrameLayout keyboardFrame) {
		mActivity = activity;
		mActionBarView = actionBarView;
		mRootContent = rootContent;
		mKeyboardFrame = keyboardFrame;
		mHomeLayout = actionBarView.findViewById(R.id.abs__home_layout);
		mIconView = (ImageView) actionBarView.findViewById(R.id.abs__home_icon);
		mLeftTextView = (TextView) actionBarView.findViewById(R.id.abs__left_text);
		mTitleView = (YtTwoStyleTextView) actionBarView.findViewById(R.id.abs__action_bar_title);
		mSubtitleView = (TextView) actionBarView.findViewById(R.id.abs__action_bar_subtitle);
		mSubTitleLeftView = (TextView) actionBarView.findViewById(R.id.abs__action_bar_subtitle_left);
		mRefreshButton = actionBarView.findViewById(R.id.sb_refresh);
		mSearchButton = actionBarView.findViewById(R.id.sb_search);
		mProgressView = actionBarView.findViewById(R.id.sb_progressBar);
		resetTitleToDefault();
	}

	public ActionBarView getActionBarView() {
		return mActionBarView;
	}

	public View findViewById(int id) {
		return mActionBarView.findViewById(id);
	}

	public int getHeight() {
		return mActionBarView.getHeight();
	}

	public void show() {
		mActionBarView.setVisibility(View.VISIBLE);
	}

	public void hide() {
		mActionBarView.setVisibility(View.GONE);
	}

	public void setBackgroundColor(int color) {
		mActionBarView.setBackgroundColor(color);
	}

	// ---- title and subtitle

	public void setTitle(CharSequence title) {
		mTitleView.setText(title == null ? "" : title.toString());
	}

	public void setTitle(int resId) {
		setTitle(mActivity.getString(resId));
	}

	public YtTwoStyleTextView getTitleView() {
		return mTitleView;
	}

	public void setTitleColor(int color) {
		mTitleView.setTextColor(color, color);
	}

	/** The size is in sp, as TextView.setTextSize. */
	public void setTitleTextSize(int size) {
		mTitleView.setTextSize(size, size);
	}

	/**
	 * Back to a one-style title in the default size and colour, as screens that styled the title
	 * differently leave it.
	 */
	public void resetTitleToDefault() {
		mTitleView.setSeparator(null);
		mTitleView.setSeparatorPosition(-1);
		mTitleView.setTextStyle(android.graphics.Typeface.NORMAL, android.graphics.Typeface.NORMAL);
		mTitleView.setTextSize(DEFAULT_TITLE_SIZE, DEFAULT_TITLE_SIZE);
		mTitleView.setTextColor(DEFAULT_TITLE_COLOR, DEFAULT_TITLE_COLOR);
		mTitleView.setVisibility(View.VISIBLE);
	}

	public void setSubtitle(CharSequence subtitle) {
		mSubtitleView.setText(subtitle);
		mSubtitleView.setVisibility(TextUtils.isEmpty(subtitle) ? View.GONE : View.VISIBLE);
	}

	public CharSequence getSubtitle() {
		return mSubtitleView.getText();
	}

	public void setSubtitleColor(int color) {
		mSubtitleView.setTextColor(color);
	}

	/** The small badge left of the subtitle, e.g. "HK" or "R"; an empty text hides it. */
	public void setSubTitleLeft(String text) {
		mSubTitleLeftView.setText(text);
		mSubTitleLeftView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
	}

	public void setSubTitleLeftColor(int color) {
		mSubTitleLeftView.setTextColor(color);
	}

	/** Fills the badge with a rounded shape of this colour. */
	public void setSubTitleLeftBGDrawable(int color) {
		GradientDrawable drawable = new GradientDrawable();
		drawable.setColor(color);
		drawable.setCornerRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
				mActivity.getResources().getDisplayMetrics()));
		mSubTitleLeftView.setBackgroundDrawable(drawable);
	}

	// ---- home area on the left

	public void setDisplayShowHomeEnabled(boolean showHome) {
		mHomeLayout.setVisibility(showHome ? View.VISIBLE : View.GONE);
	}

	public void setIcon(int resId) {
		mIconView.setImageResource(resId);
		mIconView.setVisibility(View.VISIBLE);
	}

	public void setIcon(Drawable icon) {
		mIconView.setImageDrawable(icon);
		mIconView.setVisibility(View.VISIBLE);
	}

	public void hideIcon() {
		mIconView.setVisibility(View.GONE);
	}

	/** Text in the home area, e.g. "完成"; a tap on it selects the home item like the icon. */
	public void setLeftText(String text) {
		mLeftTextView.setText(text);
		mLeftTextView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
	}

	public void setLeftTextColor(int color) {
		mLeftTextView.setTextColor(color);
	}

	/** The size is in sp. */
	public void setLeftTextSize(int size) {
		mLeftTextView.setTextSize(size);
	}

	// ---- menu slot on the right

	/**
	 * Shows the layout in place of the built-in buttons and hands it to the listener once inflated;
	 * -1 brings the built-in buttons back.
	 */
	public void setMenuLayout(int layoutRes, ActionBarView.OnCompleteMenuLayoutListener listener) {
		mActionBarView.setMenuLayout(layoutRes, listener);
	}

	public void hideSearchButton() {
		mSearchButton.setVisibility(View.GONE);
	}

	public void hideRefreshButton() {
		mRefreshHidden = true;
		mRefreshButton.setVisibility(View.GONE);
	}

	/** A request is running: the progress takes the place of the refresh button. */
	public void showNetReqProgress() {
		mProgressView.setVisibility(View.VISIBLE);
		mRefreshButton.setVisibility(View.GONE);
	}

	public void hideNetReqProgress() {
		mProgressView.setVisibility(View.GONE);
		mRefreshButton.setVisibility(mRefreshHidden ? View.GONE : View.VISIBLE);
	}

	// ---- bottom bar

	/** Inflates the bottom shortcut bar on first use. */
	public void showBottomBar() {
		View bottomBar = mActivity.findViewById(R.id.abs__bottom_action_bar);
		if (bottomBar instanceof ViewStub) {
			bottomBar = ((ViewStub) bottomBar).inflate();
		}
		bottomBar.setVisibility(View.VISIBLE);
	}

	public void hideBottomBar() {
		View bottomBar = mActivity.findViewById(R.id.abs__bottom_action_bar);
		if (!(bottomBar instanceof ViewStub)) {
			bottomBar.setVisibility(View.GONE);
		}
	}

	// ---- KDS keyboard

	public LinearLayout get_abs__root_content() {
		return mRootContent;
	}

	/** Binds the KDS keyboard to the field; it opens when the field is touched. */
	public void bundingKdsKeyboard(EditText editText, int kdsKeyboardXml,
			View.OnClickListener hideButtonListener) {
		getKeyboardManager().bundingKdsKeyboard(editText, kdsKeyboardXml, hideButtonListener);
	}

	/** Binds the KDS keyboard to the field and opens it at once. */
	public void bundingKdsKeyboardAndLoad(EditText editText, int kdsKeyboardXml,
			View.OnClickListener hideButtonListener) {
		getKeyboardManager().bundingKdsKeyboardAndLoad(editText, kdsKeyboardXml, hideButtonListener);
	}

	public void hideKeyboard() {
		if (mKeyboardManager != null) {
			mKeyboardManager.hideKeyboard();
		}
	}

	/** View.GONE while no keyboard has been bound. */
	public int getKeyboardVisibility() {
		return mKeyboardView == null ? View.GONE : mKeyboardView.getVisibility();
	}

	private KDS_KeyboardManager getKeyboardManager() {
		if (mKeyboardManager == null) {
			mKeyboardView = new Kds_KeyBoardView(mActivity);
			mKeyboardView.setVisibility(View.GONE);
			mKeyboardFrame.addView(mKeyboardView, new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
			mKeyboardManager = new KDS_KeyboardManager(mActivity, mRootContent, mKeyboardView);
			kds.szkingdom.abs.android.keyboard.KdsStockKeyboardUtil.kdef = mKeyboardView;
		}
		return mKeyboardManager;
	}
}
