/*
 * Part of the stand-in for the Android-PullToRefresh fork (not served by any registry): the header or
 * footer row of a PullToRefreshBase, a progress spinner with a state label and a last-updated label.
 */
package com.handmark.pulltorefresh.library.internal;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.ILoadingLayout;

import custom.szkingdom2014.android.phone.R;

public class LoadingLayout extends LinearLayout implements ILoadingLayout {
	private final ProgressBar mProgress;
	private final TextView mLabel;
	private final TextView mSubLabel;
	private CharSequence mPullLabel;
	/**
	 * Fixed once built: this stub has no setReleaseLabel or setRefreshingLabel, which the
	 * library's loading layouts provide.
	 */
	private final CharSequence mReleaseLabel;
	private final CharSequence mRefreshingLabel;

	/**
	 * @param fromEnd true for the footer (pull up), false for the header (pull down)
	 */
	public LoadingLayout(Context context, boolean fromEnd) {
		super(context);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
				getResources().getDisplayMetrics());
		setPadding(padding, padding, padding, padding);

		// Only a spinner appears, and only while refreshing; the library's LoadingLayout also
		// shows a header image (an arrow or a rotating drawable) that turns as the row is pulled,
		// which this stub does not have.
		mProgress = new ProgressBar(context);
		int size = padding * 2;
		LayoutParams progressParams = new LayoutParams(size, size);
		progressParams.rightMargin = padding;
		addView(mProgress, progressParams);
		mProgress.setVisibility(View.INVISIBLE);

		LinearLayout labels = new LinearLayout(context);
		labels.setOrientation(VERTICAL);
		labels.setGravity(Gravity.CENTER_HORIZONTAL);
		mLabel = new TextView(context);
		mLabel.setTextColor(0xff666666);
		mLabel.setTextSize(14);
		labels.addView(mLabel);
		mSubLabel = new TextView(context);
		mSubLabel.setTextColor(0xff999999);
		mSubLabel.setTextSize(11);
		mSubLabel.setVisibility(View.GONE);
		labels.addView(mSubLabel);
		addView(labels);

		mPullLabel = context.getString(fromEnd ? R.string.pull_to_up_refresh_pull_label
				: R.string.pull_to_refresh_pull_label);
		mReleaseLabel = context.getString(fromEnd ? R.string.pull_to_up_refresh_release_label
				: R.string.pull_to_refresh_release_label);
		mRefreshingLabel = context.getString(fromEnd ? R.string.pull_to_up_refresh_refreshing_label
				: R.string.pull_to_refresh_refreshing_label);
		reset();
	}

	@Override
	public void setPullLabel(CharSequence pullLabel) {
		mPullLabel = pullLabel;
		if (mProgress.getVisibility() != View.VISIBLE) {
			mLabel.setText(pullLabel);
		}
	}

	public void setLastUpdatedLabel(CharSequence label) {
		mSubLabel.setText(label);
		mSubLabel.setVisibility(TextUtils.isEmpty(label) ? View.GONE : View.VISIBLE);
	}

	public void reset() {
		mProgress.setVisibility(View.INVISIBLE);
		mLabel.setText(mPullLabel);
	}

	public void pullToRefresh() {
		mLabel.setText(mPullLabel);
	}

	public void releaseToRefresh() {
		mLabel.setText(mReleaseLabel);
	}

	public void refreshing() {
		mProgress.setVisibility(View.VISIBLE);
		mLabel.setText(mRefreshingLabel);
	}
}
