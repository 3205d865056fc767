package com.fennovik.stocksearch.keyboard;

import android.view.View;

/**
 * Default listener of the hide button: hides the keyboard.
 */
class KeyboardHideButtonListener implements View.OnClickListener {
	final KDS_KeyboardManager manager;

	KeyboardHideButtonListener(KDS_KeyboardManager manager) {
		this.manager = manager;
	}

	@Override
	public void onClick(View v) {
		manager.hideKeyboard();
	}
}
