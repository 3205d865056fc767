package com.fennovik.stocksearch.keyboard;

import android.view.View;

/**
 * Hides the keyboard view and scrolls the content back, undoing initTypeKeyboard.
 */
class HideKeyboardTask implements Runnable {
	final KDS_KeyboardManager manager;

	HideKeyboardTask(KDS_KeyboardManager manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		manager.keyboardView.setVisibility(View.GONE);
		if (manager.contentParent != null) {
			manager.contentParent.scrollTo(0, 0);
		}
	}
}
