/*
 * Feeds a sectioned list in which each section is one inner list of TopicNewsInfo, headed by the
 * first item's sectionName. Each row is a view from card 0 of a CardManager, filled through a data
 * Bundle and an extra Bundle. The number of sections shown is the smaller of setSectionCount and
 * the data size, so both must be set before anything appears. Colours come from SkinManager2 in
 * the constructor and on each skin change. The read state combines the item's readFlag with the
 * ids given to markRead.
 */
package com.fennovik.stocknews.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.SectionedBaseAdapter;
import com.kdslibs.card.Card;
import com.kdslibs.card.CardManager;
import com.fennovik.common.android.base.Res;
import com.fennovik.commons.utils.StringUtils;
import com.fennovik.stocknews.R;
import com.fennovik.stocknews.protocol.info.TopicNewsInfo;
import com.zentalix.skin.SkinManager2;

import java.util.ArrayList;
import java.util.List;

/**
 * News of a topic, one section per column of the topic, each row drawn by card 0 like a plain news
 * item, under a header with the column's name.
 */
public class KDS_FragmentTopicAdapter extends SectionedBaseAdapter implements SkinManager2.SkinChangeListener {
	/**
	 * Null until setDatas; an inner list may be null and then counts as an empty section.
	 */
	private List<List<TopicNewsInfo>> topicDatas;
	/**
	 * The default of 0 hides every section.
	 */
	private int sectionCount = 0;
	/** 已阅读过的新闻id */
	private List<String> readNewsIds = new ArrayList<String>();

	private int itemTitleNormalColor = 0xFF333333;
	private int itemTitleSelectedColor = 0xFF888888;
	private int dividerColor = 0xFFDBDBDB;
	private Context context;
	private LayoutInflater inflater;
	private CardManager cardManager;

	public KDS_FragmentTopicAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		cardManager = new CardManager("NewsCardProvider");
		// Loads the skin colours once at construction; onSkinChanged does not use its argument.
		onSkinChanged(null);
	}

	public void setSectionCount(int sectionCount) {
		// Does not refresh the list; it takes effect at the next notifyDataSetChanged, such as the
		// one in setDatas.
		this.sectionCount = sectionCount;
	}

	/**
	 * One list of news per section; shown after notifyDataSetChanged.
	 */
	public void setDatas(List<List<TopicNewsInfo>> topicDatas) {
		this.topicDatas = topicDatas;
		notifyDataSetChanged();
	}

	/** 标记某条新闻为已读 */
	public void markRead(String newsId) {
		// Appends without checking for duplicates; a row turns grey only when it is bound again.
		readNewsIds.add(newsId);
	}

	@Override
	public int getSectionCount() {
		// For example, a section count of 3 with 5 lists shows 3 sections, and a count of 5 with 2
		// lists shows 2.
		return topicDatas == null ? 0 : Math.min(sectionCount, topicDatas.size());
	}

	@Override
	public int getCountForSection(int section) {
		List<TopicNewsInfo> list = topicDatas.get(section);
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int section, int position) {
		return topicDatas.get(section).get(position);
	}

	@Override
	public long getItemId(int section, int position) {
		// Every row reports the id 0.
		return 0;
	}

	@Override
	public View getItemView(int section, int position, View convertView, ViewGroup parent) {
		View itemView = convertView;
		if (itemView == null) {
			// The card is made once per row view and kept in its tag, so a recycled view reuses
			// the same card.
			Card card = cardManager.card(0);
			itemView = card.inView(inflater);
			itemView.setTag(card);
		}
		TopicNewsInfo info = (TopicNewsInfo) getItem(section, position);

		Bundle extra = new Bundle();
		extra.putBoolean("hasIcon", true);
		// A row counts as read when readFlag is any non-null value other than "false", or when its
		// id was passed to markRead.
		boolean isRead = (info.readFlag != null && !info.readFlag.equals("false")) || readNewsIds.contains(info.newsId);
		extra.putBoolean("readFlag", isRead);
		extra.putInt("newsType", StringUtils.parseNewsType(info.newsType));

		Bundle dataBundle = new Bundle();
		dataBundle.putString("imgsrc1", info.imgsrc1);
		dataBundle.putString("newsId", info.newsId);
		dataBundle.putString("title", info.title);
		dataBundle.putString("digest", info.digest);
		dataBundle.putString("source", info.source);
		dataBundle.putString("time", info.timeShow);
		// These are the colours from the last onSkinChanged, so rows pick up a new skin only when
		// rebound.
		dataBundle.putInt("readTitleNormalColor", itemTitleNormalColor);
		dataBundle.putInt("readTitleSelectedColor", itemTitleSelectedColor);
		dataBundle.putInt("dividerColor", dividerColor);
		((Card) itemView.getTag()).push(dataBundle, extra);
		return itemView;
	}

	@Override
	public View getSectionHeaderView(int section, View convertView, ViewGroup parent, Bundle viewCache) {
		View view = convertView;
		if (view == null) {
			view = inflater.inflate(R.layout.kds_news_gundong_date, null);
		}
		List<TopicNewsInfo> list = topicDatas.get(section);
		((TextView) view.findViewById(R.id.tv_date)).setText(list == null || list.isEmpty() ? "" : list.get(0).sectionName);
		return view;
	}

	@Override
	public boolean isHideFloatView() {
		return true;
	}

	@Override
	public void currentHeaderFloatView(View floatView) {
		// The floating header is always hidden.
		floatView.setVisibility(View.GONE);
	}

	@Override
	public void onSkinChanged(String skinPrefix) {
		// Each colour is looked up by name in SkinManager2, with the app resource colour passed as
		// the second argument.
		itemTitleNormalColor = SkinManager2.getColor("news_List_Item_Normal_TitleTextColor", Res.getColor(R.color.itemTitleNormalColor));
		itemTitleSelectedColor = SkinManager2.getColor("news_List_Item_Selected_TitleTextColor", Res.getColor(R.color.news_List_Item_Selected_TitleTextColor));
		dividerColor = SkinManager2.getColor("news_List_Item_DividerColor", Res.getColor(R.color.news_List_Item_DividerColor));
	}
}
