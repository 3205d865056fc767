/*
 * A styled dialog holding a progress bar with one text line below it. Both views are exposed
 * through getters, so the caller sets the progress value and the text directly; this class sets
 * neither of them.
 */
package com.fennovik.android.phone.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fennovik.android.phone.R;

/**
 * 下载进度对话框：横向进度条（0-100）和其下的一行文字。
 */
public class KdsHorizontalProgressDialog extends Dialog {
	private final ProgressBar mProgressBar;
	private final TextView mCenterTextView;

	public KdsHorizontalProgressDialog(Context context) {
		super(context, R.style.baseui_dialog_style);
		setContentView(R.layout.baseui_horizontal_progress_dialog);
		mProgressBar = (ProgressBar) findViewById(R.id.baseui_progress_bar);
		mCenterTextView = (TextView) findViewById(R.id.baseui_progress_text);
	}

	public ProgressBar getProgressBar() {
		return mProgressBar;
	}

	public TextView getCenterTextView() {
		return mCenterTextView;
	}
}
