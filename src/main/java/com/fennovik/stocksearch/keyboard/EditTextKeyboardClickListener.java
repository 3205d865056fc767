/*
 * Passes each clicked key to the manager together with the bound EditText's text and cursor
 * position, then lets the manager update the enter key.
 */
package com.fennovik.stocksearch.keyboard;

import android.text.Editable;
import android.widget.EditText;

/**
 * Feeds the keys into the bound EditText at its cursor.
 */
class EditTextKeyboardClickListener implements OnClickKeyboardListener {
	final KDS_KeyboardManager manager;
	final EditText editText;

	EditTextKeyboardClickListener(KDS_KeyboardManager manager, EditText editText) {
		this.manager = manager;
		this.editText = editText;
	}

	@Override
	public void onClickKey(int keyCode) {
		Editable editable = editText.getText();
		manager.handleKeyCodeEvent(keyCode, editable, editText.getSelectionStart());
		// Length is read after handleKeyCodeEvent returns, so the enter state counts any change
		// that call made to the text.
		manager.changeEnterState(editable.length() > 0, keyCode);
	}
}
