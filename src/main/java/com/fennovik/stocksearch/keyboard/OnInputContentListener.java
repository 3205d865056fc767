package com.fennovik.stocksearch.keyboard;

import android.support.annotation.Keep;

/**
 * Told of every key the manager handled, with the text it inserted ("" for function keys).
 */
@Keep
public interface OnInputContentListener {

	void onInputContent(int keyCode, String content);
}
