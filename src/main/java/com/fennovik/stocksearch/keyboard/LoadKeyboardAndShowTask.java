/*
 * Holds the arguments for showing a keyboard that has no bound EditText. When run, it creates a
 * KdsStockKeyboardListener tied to the manager and calls loadKeyboardUtil with the input position,
 * the key listener and the hide button listener.
 */
package com.fennovik.stocksearch.keyboard;

import android.view.View.OnClickListener;

/**
 * Builds the keyboard for an h5 input (no EditText) and shows it, keys going to keyboardListener.
 */
class LoadKeyboardAndShowTask implements Runnable {
	final KDS_KeyboardManager manager;
	final int kdsKeyboardXml;
	final OnClickListener hideButtonListener;
	final boolean isRandomKey;
	final int yInput;
	final OnClickKeyboardListener keyboardListener;

	LoadKeyboardAndShowTask(KDS_KeyboardManager manager, int kdsKeyboardXml, OnClickListener hideButtonListener,
			boolean isRandomKey, int yInput, OnClickKeyboardListener keyboardListener) {
		this.manager = manager;
		this.kdsKeyboardXml = kdsKeyboardXml;
		this.hideButtonListener = hideButtonListener;
		this.isRandomKey = isRandomKey;
		this.yInput = yInput;
		this.keyboardListener = keyboardListener;
	}

	@Override
	public void run() {
		// manager.new is needed because KdsStockKeyboardListener is an inner class that must
		// belong to this manager instance.
		KDS_KeyboardManager.KdsStockKeyboardListener listener = manager.new KdsStockKeyboardListener(kdsKeyboardXml,
				hideButtonListener, isRandomKey);
		listener.loadKeyboardUtil(yInput, keyboardListener, hideButtonListener);
	}
}
