/*
 * Feeds the favourites list as a single section of news cards with a hidden header. Each item uses
 * one of two card layouts, chosen by whether it carries a stock name or code. getItemView fills
 * the card from the item plus the current title and divider colours. setDatas stores the list and
 * re-reads those colours from SkinManager2, the same work a skin change does.
 */
package com.fennovik.stocknews.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.SectionedBaseAdapter;
import com.kdslibs.card.Card;
import com.kdslibs.card.CardManager;
import com.fennovik.common.android.base.Res;
import com.fennovik.commons.utils.StringUtils;
import com.fennovik.stocknews.R;
import com.fennovik.stocknews.protocol.info.Item_newsListItemData;
import com.zentalix.skin.SkinManager2;

import java.util.ArrayList;
import java.util.List;

public class KDS_FragmentFavoritesAdapter extends SectionedBaseAdapter implements SkinManager2.SkinChangeListener {
	private List<Item_newsListItemData> itemList;
	private ArrayList<String> funTypeList;

	/**
	 * Default colours, replaced by skin colours once setDatas or onSkinChanged runs.
	 */
	private int itemTitleNormalColor = 0xFF333333;
	private int itemTitleSelectedColor = 0xFF888888;
	private int dividerColor = 0xFFDBDBDB;
	public String sinceId = "";
	/** 已读标记. */
	private boolean readFlag = false;
	private Context context;
	private LayoutInflater inflater;

	private CardManager cardManager;

	public KDS_FragmentFavoritesAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		cardManager = new CardManager("NewsCardProvider");
	}
	
	public void setFunTypeList(ArrayList<String> funTypeList) {
		this.funTypeList = funTypeList;
	}
	
	/**
	 * 获取fun type.
	 */
	public String getFunType(int section, int position) {
		// Looks up funTypeList by position alone; it returns "" when the list is null or empty.
		return funTypeList == null || funTypeList.size() == 0 ? "" : funTypeList.get(position);
	}

	/**
	 * 设置数据列表.
	 * @param newsList
	 *            数据列表.
	 */
	public void setDatas(List<Item_newsListItemData> newsList) {
		this.itemList = newsList;
		onSkinChanged(null);
	}

	@Override
	public int getSectionCount() {
		return 1;
	}
	
	@Override
	public int getCountForSection(int section) {
		return itemList == null ? 0 : itemList.size();
	}

	@Override
	public Object getItem(int section, int position) {
		// With a null list getCountForSection returns 0, so no position should reach this lookup.
		return itemList.get(position);
	}

	@Override
	public long getItemId(int section, int position) {
		return 0;
	}

	@Override
	public int getItemViewType(int section, int position) {
		Item_newsListItemData newslistData = (Item_newsListItemData) getItem(section, position);
		// Type 1 when both name and code are empty, type 0 when either is set;
		// getItemViewTypeCount declares these two types.
		return TextUtils.isEmpty(newslistData.name) && TextUtils.isEmpty(newslistData.code) ? 1 : 0;
	}

	@Override
	public int getItemViewTypeCount() {
		return 2;
	}

	@Override
	public View getItemView(int section, int position, View convertView, ViewGroup parent) {
		View inflaterView = null;
		int type = this.getItemViewType(section, position);

		
		System.out.println("getView " + position + " " + convertView);

		Item_newsListItemData data = (Item_newsListItemData) getItem(0, position);
		int newsType = StringUtils.parseNewsType(data.newsType);

		// A recycled convertView is reused as it is, with the card already stored in its tag.
		if (convertView == null) {
			if (type == 0) {
				// Type 0 uses card 6 and type 1 uses card 0; the card is stored as the tag so the
				// push below can reach it.
				Card card = cardManager.card(6);
				inflaterView = card.inView(inflater);
				inflaterView.setTag(card);
			} else if (type == 1) {
				Card card = cardManager.card(0);
				inflaterView = card.inView(inflater);
				inflaterView.setTag(card);
			}
		} else {
			inflaterView = convertView;
		}
		
		// Type 0 cards get stock name, code, funType and the raw readFlag string. Type 1 cards get
		// image, digest and newsType, with hasIcon false. Both get title, time, source, id and the
		// colours.
		if (type == 0 && data != null) {
			Bundle extra = new Bundle();
			extra.putBoolean("readFlag", readFlag);
			Bundle dataBundle = new Bundle();
			dataBundle.putString("title", data.title);
			dataBundle.putString("time", data.timeShow);
			dataBundle.putString("code", data.code);
			dataBundle.putString("stockName", data.name);
			dataBundle.putString("source", data.source);
			dataBundle.putInt("readTitleNormalColor", itemTitleNormalColor);
			dataBundle.putInt("readTitleSelectedColor", itemTitleSelectedColor);
			dataBundle.putInt("dividerColor", dividerColor);
			dataBundle.putString("newsId", data.newsId);
			dataBundle.putString("readFlag", data.readFlag);
			dataBundle.putString("funType", data.funType);

			((Card) inflaterView.getTag()).push(dataBundle, extra);
		} else if (type == 1 && data != null) {
			Bundle extra = new Bundle();
			extra.putBoolean("hasIcon", false);
			extra.putBoolean("readFlag", readFlag);
			extra.putInt("newsType", newsType);

			Bundle dataBundle = new Bundle();
			dataBundle.putString("imgsrc1", data.imgsrc1);
			dataBundle.putString("newsId", data.newsId);
			dataBundle.putString("title", data.title);
			dataBundle.putString("digest", data.digest);
			dataBundle.putString("source", data.source);
			dataBundle.putString("time", data.timeShow);
			dataBundle.putInt("readTitleNormalColor", itemTitleNormalColor);
			dataBundle.putInt("readTitleSelectedColor", itemTitleSelectedColor);
			dataBundle.putInt("dividerColor", dividerColor);

			((Card) inflaterView.getTag()).push(dataBundle, extra);

		}

		return inflaterView;
	}
	
	@Override
	public View getSectionHeaderView(int section, View convertView, ViewGroup parent,
			Bundle viewCache) {
		// The header is an empty View set to GONE, so the single section shows no header;
		// isHideFloatView also keeps the floating header hidden.
		View view=new View(context);
		view.setVisibility(View.GONE);
		return view;
	}

	@Override
	public boolean isHideFloatView() {
		return true;
	}

	@Override
	public void currentHeaderFloatView(View floatView) {}

	@Override
	public void onSkinChanged(String skinPrefix) {
		itemTitleNormalColor = SkinManager2.getColor("news_List_Item_Normal_TitleTextColor", Res.getColor(R.color.itemTitleNormalColor));
		itemTitleSelectedColor = SkinManager2.getColor("news_List_Item_Selected_TitleTextColor", Res.getColor(R.color.news_List_Item_Selected_TitleTextColor));
		dividerColor = SkinManager2.getColor("news_List_Item_DividerColor", Res.getColor(R.color.news_List_Item_DividerColor));
	}
}
