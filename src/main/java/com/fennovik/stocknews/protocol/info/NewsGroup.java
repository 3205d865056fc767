/*
 * Holds a group name and the items under it. parseNews creates one group per run of equal group
 * names and appends items through getItemList.
 */
package com.fennovik.stocknews.protocol.info;

import java.util.ArrayList;
import java.util.List;

/**
 * 资讯列表的一组：组名及其资讯
 */
public class NewsGroup {

	private String groupName;
	/**
	 * Starts empty and stays non-null unless setItemList is given null.
	 */
	private List<Item_newsListItemData> itemList = new ArrayList<Item_newsListItemData>();

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public List<Item_newsListItemData> getItemList() {
		return itemList;
	}

	public void setItemList(List<Item_newsListItemData> itemList) {
		this.itemList = itemList;
	}

	/**
	 * 与 getItemList 相同
	 */
	public List<Item_newsListItemData> getNewsList() {
		return itemList;
	}
}
