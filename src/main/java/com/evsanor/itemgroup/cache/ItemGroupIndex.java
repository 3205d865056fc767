/*
 * Indexes the items of the function groups by unique id. The first group is treated as the user's
 * own group: its icon URLs go into the icon map, and of its items only "YT_DingZhi" goes into the
 * item map. Items of every later group go into the item map, and a later item with a duplicate id
 * overwrites an earlier one.
 */
package com.evsanor.itemgroup.cache;

import com.evsanor.itemgroup.model.ItemGroupBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能组中iteminfo索引类
 */
public class ItemGroupIndex {
    private Map<String, ItemGroupBean.GroupBean.GroupItemsBean> mAllFuncMaps = new HashMap<>();
    private Map<String, String> mMyGroupImgUrls = new HashMap<>();

    public ItemGroupIndex(List<ItemGroupBean.GroupBean> groupLists) {
        mAllFuncMaps.clear();
        mMyGroupImgUrls.clear();
        for (int i = 0; i < groupLists.size(); i++) {
            List<ItemGroupBean.GroupBean.GroupItemsBean> list = groupLists.get(i).getGroupItems();
            for (int j = 0; j < list.size(); j++) {
                if (i == 0) {
                    if ("YT_DingZhi".equals(list.get(j).getUniqueId())) {
                        mAllFuncMaps.put(list.get(j).getUniqueId(), list.get(j));
                    }
                    mMyGroupImgUrls.put(list.get(j).getUniqueId(), list.get(j).getIconUrl());
                } else {
                    mAllFuncMaps.put(list.get(j).getUniqueId(), list.get(j));
                }
            }
        }
    }

    /**
     * Returns null for an id that was not indexed.
     */
    public ItemGroupBean.GroupBean.GroupItemsBean findItem(String uniqueId) {
        return mAllFuncMaps.get(uniqueId);
    }

    /**
     * Only ids from the first group have icon URLs here.
     */
    public String findIconUrl(String uniqueId) {
        return mMyGroupImgUrls.get(uniqueId);
    }
}
