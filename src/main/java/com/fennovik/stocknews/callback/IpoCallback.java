package com.fennovik.stocknews.callback;

/**
 * Told how many new stocks can be subscribed today.
 */
public interface IpoCallback {

	void showCount(int count);
}
