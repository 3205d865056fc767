package com.fennovik.stocknews.eventbus;

import com.fennovik.stocknews.channel.ChannelItem;

import java.util.List;

/**
 * Events of the news module (de.greenrobot EventBus).
 */
public class StockNewsEvent {

	/**
	 * Posted by ChannelActivity when the user leaves it: the channels now shown (in order), the
	 * others, and the channel to select (null keeps the current one).
	 */
	public static class ChannelChangeEvent {
		public List<ChannelItem> userChannelList;
		public List<ChannelItem> otherChannelList;
		public String columnSelectName;
	}
}
