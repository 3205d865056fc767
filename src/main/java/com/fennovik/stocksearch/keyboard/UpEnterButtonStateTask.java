package com.fennovik.stocksearch.keyboard;

/**
 * Shows the enter key (-4) selected while there is input, plain otherwise.
 */
class UpEnterButtonStateTask implements Runnable {
	final KDS_KeyboardManager manager;
	final boolean enable;

	UpEnterButtonStateTask(KDS_KeyboardManager manager, boolean enable) {
		this.manager = manager;
		this.enable = enable;
	}

	@Override
	public void run() {
		KeyboardKey key = manager.getKey(-4);
		if (key != null) {
			key.setSelected(enable);
		}
	}
}
