package com.fennovik.stocksearch.keyboard;

import android.support.annotation.Keep;

/**
 * Receives the code of each key clicked on Kds_KeyBoardView.
 */
@Keep
public interface OnClickKeyboardListener {

	void onClickKey(int keyCode);
}
