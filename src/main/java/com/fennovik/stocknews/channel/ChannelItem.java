package com.fennovik.stocknews.channel;

import java.io.Serializable;

/**
 * One news channel (栏目): its name and funType, its place in the list, and whether the user shows
 * it (selected 1) or not (0).
 */
public class ChannelItem implements Serializable {

	public int id;
	public String funName;
	public String funType;
	public int orderId;
	public int selected;

	public String getName() {
		return funName;
	}
}
