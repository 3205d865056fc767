/*
 * Parses the home-page config JSON into two results. The top-level "itemGroup" value is stored in
 * the shared ItemGroupFragment.itemGroupBean and yields the user's group in myGroupBean. The
 * "homePageList" value becomes the card bean list. If a saved user config exists, its items are
 * refreshed from the server groups by unique id and items no longer found are dropped; otherwise
 * the first server group is used. Each part catches its own errors, so a bad itemGroup still lets
 * homePageList parse. Callers read the results through getCardList and getItemGroupBean after
 * parseConfigJson.
 */
package com.evsanor.cardbox.config;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.evsanor.cardbox.CardBox;
import com.evsanor.cardbox.model.CardBaseBean;
import com.evsanor.itemgroup.cache.ItemGroupIndex;
import com.evsanor.itemgroup.model.ItemGroupBean;
import com.evsanor.itemgroup.shortcut.ShortcutConfig;
import com.evsanor.itemgroup.ui.ItemGroupFragment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 首页配置文件
 */
public class HomePageConfig {
    /**
     * getCardList returns this same instance, and it is cleared and refilled on each homePageList
     * parse, so callers holding it see the new contents.
     */
    private ArrayList<CardBaseBean> cardBaseBeanList
            = new ArrayList<>();
    /**
     * Keeps its earlier value, from a previous parse or setItemGroupBean, when the config has no
     * itemGroup key.
     */
    private ItemGroupBean.GroupBean myGroupBean;

    public ArrayList<CardBaseBean> getCardList() {
        return cardBaseBeanList;
    }

    public ItemGroupBean.GroupBean getItemGroupBean() {
        return myGroupBean;
    }

    public void parseConfigJson(String jsonStr) {
        Gson gson = new Gson();
        JSONObject mConfigJson = null;
        try {
            // An unparsable string leaves mConfigJson null, and the method returns with earlier
            // results unchanged.
            mConfigJson = new JSONObject(jsonStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mConfigJson != null) {
            Iterator<String> iterator = mConfigJson.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                if (key.equals("itemGroup")) {
                    try {
                        String itemGroupStr = mConfigJson.getString(key);
                        if (!TextUtils.isEmpty(itemGroupStr)) {
                            // The raw value is wrapped so Gson can map it onto ItemGroupBean's
                            // itemGroup field; for example, [..] becomes {"itemGroup":[..]}.
                            String homeJsonStr = "{\"" + key + "\":" + itemGroupStr + "}";
                            if (!TextUtils.isEmpty(homeJsonStr)) {
                                // The parsed groups are stored in the static field before
                                // myGroupBean is chosen, so they are kept even if the steps below
                                // throw.
                                ItemGroupFragment.itemGroupBean = gson.fromJson(homeJsonStr, ItemGroupBean.class);
                                String myConfig = ShortcutConfig.loadMyItemConfig();
                                if (TextUtils.isEmpty(myConfig)) {
                                    // With no saved config, the first server group becomes the
                                    // user's group; an empty group list throws here and is caught
                                    // below, leaving myGroupBean unchanged.
                                    myGroupBean = ItemGroupFragment.itemGroupBean.getItemGroup().get(0);
                                } else {
                                    myGroupBean = new Gson().fromJson(myConfig, ItemGroupBean.GroupBean.class);
                                    // The index covers the full server group list and is queried
                                    // with each saved item's unique id.
                                    ItemGroupIndex index = new ItemGroupIndex(ItemGroupFragment.itemGroupBean.getItemGroup());
                                    List<ItemGroupBean.GroupBean.GroupItemsBean> groupItemsBeans = myGroupBean.getGroupItems();
                                    Iterator<ItemGroupBean.GroupBean.GroupItemsBean> itemsIterator = groupItemsBeans.iterator();
                                    while (itemsIterator.hasNext()) {
                                        ItemGroupBean.GroupBean.GroupItemsBean itemsBean = itemsIterator.next();
                                        String id = itemsBean.getUniqueId();
                                        // For a match, display and navigation fields are copied
                                        // from the server item while the saved order is kept; the
                                        // icon is replaced only when the index gives a non-empty
                                        // one.
                                        ItemGroupBean.GroupBean.GroupItemsBean bean = index.findItem(id);
                                        if (bean != null) {
                                            itemsBean.setTitle(bean.getTitle());
                                            itemsBean.setTwTitle(bean.getTwTitle());
                                            if (!TextUtils.isEmpty(index.findIconUrl(id))) {
                                                itemsBean.setIconUrl(index.findIconUrl(id));
                                            }
                                            itemsBean.setUserType(bean.getUserType());
                                            itemsBean.setWebUrl1(bean.getWebUrl1());
                                            itemsBean.setWebUrl2(bean.getWebUrl2());
                                            itemsBean.setHasNativeTitle(bean.isHasNativeTitle());
                                            itemsBean.setGoType(bean.getGoType());
                                            itemsBean.setIconUrlSel(bean.getIconUrlSel());
                                            itemsBean.setGoodsCode(bean.getGoodsCode());
                                            itemsBean.setMarketCode(bean.getMarketCode());
                                        } else {
                                            // Removing through the iterator keeps the walk valid;
                                            // for example, saved ids A, B, C with B gone from the
                                            // server leave A, C.
                                            itemsIterator.remove();
                                        }
                                    }
                                }

                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (key.equals("homePageList")) {
                    try {
                        // getJSONArray throws if the value is not an array, and that happens
                        // before the clear, so the old cards stay.
                        JSONArray jsonArray = mConfigJson.getJSONArray(key);
                        cardBaseBeanList.clear();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // An element without cardType throws here, outside the inner try, and
                            // stops the loop, keeping the cards parsed so far.
                            String cardType = jsonArray.getJSONObject(i).getString("cardType");
                            if (!TextUtils.isEmpty(cardType)) {
                                String jsonStr1 = jsonArray.getString(i);
                                try {
                                    // cardType is read from the element itself and Gson fills the
                                    // bean's cardType field from it; any failure here is caught
                                    // per element, so only that card is skipped.
                                    CardBaseBean baseBean = gson.fromJson(jsonStr1, newCardBeanInstance(CardBox.with().getCardInfo(cardType).getCardBeanClassName()));
                                    if (baseBean != null) {
                                        cardBaseBeanList.add(baseBean);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Returns null without any output when the class cannot be loaded.
     */
    private Class<CardBaseBean> newCardBeanInstance(final String name) {
        Class<CardBaseBean> baseBeanClass = null;
        try {
            baseBeanClass = (Class<CardBaseBean>) Class.forName(name);
        } catch (Exception e) {
        }
        return baseBeanClass;
    }

    /**
     * Replaces the user's group; the next parse that has an itemGroup key overwrites it.
     */
    public void setItemGroupBean(ItemGroupBean.GroupBean myGroupBean) {
        this.myGroupBean = myGroupBean;
    }
}
