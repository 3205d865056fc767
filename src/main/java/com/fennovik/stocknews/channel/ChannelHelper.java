package com.fennovik.stocknews.channel;

import android.content.Context;

/**
 * Where the channel choice of this app is stored.
 */
public class ChannelHelper {

	/**
	 * One choice per app package.
	 */
	public static String getCacheKey(Context context) {
		return "news_channel_" + context.getPackageName();
	}
}
