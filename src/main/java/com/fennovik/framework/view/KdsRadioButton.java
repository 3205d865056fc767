/*
 * Builds one row in code: a left text that takes the spare width, a right text, and a radio
 * button. The radio button ignores touches, so its checked state changes only when a KdsRadioGroup
 * sets it.
 */
package com.fennovik.framework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

/**
 * 单选列表的一行：左边文字、右边文字、单选按钮。放在 KdsRadioGroup 里。
 */
public class KdsRadioButton extends LinearLayout {
	private final TextView mLeftText;
	private final TextView mRightText;
	private final RadioButton mRadioButton;

	public KdsRadioButton(Context context) {
		this(context, null);
	}

	public KdsRadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		// Converts 12 dp to pixels for the padding on all four sides.
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
				getResources().getDisplayMetrics());
		setPadding(padding, padding, padding, padding);
		mLeftText = new TextView(context);
		mLeftText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		// Weight 1 on the left text pushes the right text and the radio button to the end of the
		// row.
		addView(mLeftText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		mRightText = new TextView(context);
		mRightText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
		addView(mRightText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		mRadioButton = new RadioButton(context);
		// Not clickable or focusable, so a tap reaches the row, where KdsRadioGroup's click
		// listener handles it.
		mRadioButton.setClickable(false);
		mRadioButton.setFocusable(false);
		addView(mRadioButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	public RadioButton getRadioButton() {
		return mRadioButton;
	}

	public boolean isChecked() {
		return mRadioButton.isChecked();
	}

	public void setLeftText(String text) {
		mLeftText.setText(text);
	}

	public void setRightText(String text) {
		mRightText.setText(text);
	}
}
