/*
 * Shows a Kds_KeyBoard by building one horizontal LinearLayout per row inside the inflated input
 * area, with each key's fractional width used as its layout weight. bindKeyboard stores the
 * listener that every key click forwards its code to. refreshKeyboard rebuilds the rows for
 * another keyboard and keeps that listener. When the rows are built, the manager's initState runs
 * so that it can adjust the keys now in place.
 */
package com.fennovik.stocksearch.keyboard;

import android.content.Context;
import android.support.annotation.Keep;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.fennovik.stocksearch.R;

import java.util.List;

/**
 * Shows a Kds_KeyBoard: a head with the hide button above the rows of keys. Key clicks go to the
 * OnClickKeyboardListener of the last bindKeyboard.
 */
@Keep
public class Kds_KeyBoardView extends LinearLayout {

	private View keyboardHead;
	private View hideButton;
	private LinearLayout inputView;
	private OnClickKeyboardListener keyboardListener;

	public Kds_KeyBoardView(Context context) {
		this(context, null);
	}

	public Kds_KeyBoardView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		LayoutInflater.from(context).inflate(R.layout.kds_keyboard_v2_view_layout, this, true);
		keyboardHead = findViewById(R.id.rl_keyboard_head);
		hideButton = findViewById(R.id.abs__keyboard_hide);
		inputView = (LinearLayout) findViewById(R.id.abs__keyboard_input_view);
	}

	public void setHideButtonVisibility(int visibility) {
		hideButton.setVisibility(visibility);
	}

	public void setKeyboardHeadVisibility(int visibility) {
		keyboardHead.setVisibility(visibility);
	}

	public void setOnClickHideButtonListener(OnClickListener listener) {
		hideButton.setOnClickListener(listener);
	}

	public void bindKeyboard(KDS_KeyboardManager manager, Kds_KeyBoard keyboard, OnClickKeyboardListener listener,
			boolean isRandomKey) {
		// Stored before the rows are built; the click handlers read this field on each click
		// instead of capturing a listener.
		keyboardListener = listener;
		refreshKeyboard(manager, keyboard, isRandomKey);
	}

	/**
	 * Shows another keyboard with the same key listener, then lets the manager set letter case and
	 * the enter key on it.
	 */
	public void refreshKeyboard(KDS_KeyboardManager manager, Kds_KeyBoard keyboard, boolean isRandomKey) {
		inputView.removeAllViews();
		inputView.setBackgroundColor(keyboard.getKeyboardBgColor());
		for (List<KeyboardKey> row : keyboard.getRows()) {
			LinearLayout rowLayout = new LinearLayout(getContext());
			rowLayout.setOrientation(HORIZONTAL);
			rowLayout.setGravity(Gravity.CENTER_HORIZONTAL);
			// Key widths are fractions of the row.
			rowLayout.setWeightSum(1f);
			for (final KeyboardKey key : row) {
				// A view can have only one parent, so a key reused from an earlier refresh is
				// detached from its old row first; otherwise addView would throw.
				if (key.getParent() != null) {
					((ViewGroup) key.getParent()).removeView(key);
				}
				// Width 0 with weight cellWidth in a row whose weight sum is 1: a key with
				// cellWidth 0.25 takes a quarter of the row, and the height is fixed per key.
				LayoutParams lp = new LayoutParams(0, key.cellHeight, key.cellWidth);
				lp.setMargins(key.marginLeft, key.marginTop, key.marginRight, key.marginBottom);
				key.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (keyboardListener != null) {
							keyboardListener.onClickKey(key.codes);
						}
					}
				});
				rowLayout.addView(key, lp);
			}
			inputView.addView(rowLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
		// Runs last, so the manager sees the new keys already attached.
		manager.initState();
	}
}
