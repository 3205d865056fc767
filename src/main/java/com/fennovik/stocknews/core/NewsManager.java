package com.fennovik.stocknews.core;

import android.content.Context;

import com.kdslibs.card.CardManager;
import com.fennovik.stocknews.card.NewsCardProvider;

/**
 * Start of the news module: registers its cards, so that the lists find them as
 * "NewsCardProvider".
 */
public class NewsManager {

	private static NewsManager instance;

	public static synchronized NewsManager getInstance() {
		if (instance == null) {
			instance = new NewsManager();
		}
		return instance;
	}

	public void init(Context context) {
		CardManager.register(new NewsCardProvider(context.getApplicationContext()));
	}
}
