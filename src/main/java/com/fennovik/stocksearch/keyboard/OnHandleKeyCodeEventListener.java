package com.fennovik.stocksearch.keyboard;

import android.support.annotation.Keep;
import android.text.Editable;

/**
 * Custom handling of a key before KDS_KeyboardManager's own.
 */
@Keep
public interface OnHandleKeyCodeEventListener {

	/**
	 * @return true when the key was handled here, which skips the default handling
	 */
	boolean onHandleKeyCodeEvent(int keyCode, Editable editable, int selectionStart);
}
