/*
 * Renders a news list by hand into a given ViewGroup rather than through an Android adapter. Each
 * notifyDataSetChanged removes every child and rebuilds one card view per item plus a trailing
 * load-more row. Every row gets a click listener that reports its position. Read state comes from
 * each item's readFlag or from ids added through markNewsRead.
 */
package com.fennovik.hq.geguzixun2_0;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.kdslibs.card.Card;
import com.kdslibs.card.CardManager;
import com.fennovik.common.android.base.Res;
import com.fennovik.commons.util.StringUtils;
import com.fennovik.stocknews.protocol.info.Item_newsListItemData;

import custom.szkingdom2014.android.phone.R;

import java.util.ArrayList;
import java.util.List;

import kds.szkingdom.commons.android.theme.SkinManager;

public class NewsListAdapter  {
	private Context             context;
	private LayoutInflater      layoutInflater;
	private ArrayList<Item_newsListItemData> datas;
	/** 已读资讯id列表 */
	private List<String> readNewsIds = new ArrayList<>();

	private ViewGroup parent;

	/**
	 * Supplies card(0) from the provider named "NewsCardProvider", which inflates and fills each
	 * news row.
	 */
	private CardManager cardManager;
	private int index;

	public void setOnItemClickListener(
			OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	private OnItemClickListener onItemClickListener;

	public NewsListAdapter(Context context,ViewGroup parent) {
		this.context = context;
		this.parent = parent;
		layoutInflater = LayoutInflater.from(context);
		cardManager = new CardManager("NewsCardProvider");
	}

	public void setCurrentIndex(int index) {
		this.index = index;
	}

	public int getCurrentIndex() {
		return index;
	}

	/**
	 * Clears the previous list in place before replacing it, so a caller must not pass a list it
	 * still needs. The layout hands over a clone, which keeps the protocol's own list intact.
	 */
	public void setDatas(ArrayList<Item_newsListItemData> datas) {
		if(this.datas !=null)
			this.datas.clear();
		this.datas = datas;
	}

	public void markNewsRead(String newsId){
		readNewsIds.add(newsId);
	}

	/**
	 * Adds one row for load-more. For example, 10 items give 11 rows, with positions 0 to 9 as
	 * news and 10 as load-more. A null list gives 0 rows, and an empty list gives only the
	 * load-more row.
	 */
	public int getCount() {
		return datas == null ? 0 : datas.size() + 1;
	}

	/**
	 * At the last position this returns the load-more text string instead of an item, so callers
	 * cast to Item_newsListItemData only for view type 0.
	 */
	public Object getItem(int position) {
		return datas != null ? (position == datas.size() ? Res.getString(R.string.click_look_more) : datas.get(position)) : null;
	}

	public int getItemViewType(int position) {
		return position==(getCount()-1)?1:0;
	}

	/**
	 * Rebuilds the whole list on every call, so each click listener's captured position matches
	 * the current data.
	 */
	public void notifyDataSetChanged(){
		parent.removeAllViews();
		for (int i = 0; i < getCount(); i++) {
			View view = createItemView(i);
			parent.addView(view);
			view.setOnClickListener(new ItemClickListener(parent,view,i));
		}
	}

	public View createItemView(int position) {
		final int viewType = this.getItemViewType(position);
		View view = null;
		if(viewType == 0) {
			Card card = this.cardManager.card(0);
			view = card.inView(this.layoutInflater);
			// The card rides in the view's tag so the data built below can be pushed into it.
			view.setTag(card);
		}else if(viewType == 1) {
			view = this.layoutInflater.inflate(R.layout.kds_hq_list_load_more_btn, null);
			((TextView)view.findViewById(R.id.tv_more)).setTextColor(SkinManager.getColor("textPaintColor"));
			view.setTag("load_more_btn");
		}

		if(viewType == 0) {
			Item_newsListItemData data = (Item_newsListItemData) this
					.getItem(position);
			int newsType = StringUtils.parseInt(data.newsType);
			boolean hasIcon = false;
			// An item's readFlag other than null or "false" marks the row read. Otherwise the row
			// counts as read only if markNewsRead recorded its newsId.
			Bundle meta = new Bundle();
			meta.putBoolean("hasIcon", hasIcon);
			//判断是否已读
			if (data.readFlag != null && !data.readFlag.equals("false")) {
				meta.putBoolean("readFlag", true);
			}else if(readNewsIds.size() > 0 && readNewsIds.contains(data.newsId)){
				meta.putBoolean("readFlag", true);
			} else {
				meta.putBoolean("readFlag", false);
			}
			meta.putInt("newsType", newsType);

			Bundle obv = new Bundle();
			obv.putString("imgsrc1", data.imgsrc1);//缩略图
			obv.putString("newsId",data.newsId);
			obv.putString("title",data.title);//标题
			obv.putString("digest",data.digest);//摘要
			obv.putString("source",data.source);//来源
			obv.putString("time", data.timeShow);
			obv.putInt("readTitleNormalColor",SkinManager.getColor("news_readTitleNormalColor"));
			obv.putInt("readTitleSelectedColor",SkinManager.getColor("news_readTitleSelectedColor"));
			obv.putInt("dividerColor", SkinManager.getColor("hqDividerColor"));
			((Card) view.getTag()).push(obv, meta);
		}
		return view;
	}

	class ItemClickListener implements View.OnClickListener {
		private ViewGroup parent;
		private View view;
		private int position;
		public ItemClickListener(ViewGroup parent,View view,int position){
			this.parent = parent;
			this.view = view;
			this.position = position;
		}
		@Override
		public void onClick(View v) {
			if(onItemClickListener!=null){
				onItemClickListener.onItemClick(parent,view,position);
			}
		}
	};

	interface OnItemClickListener{
		void onItemClick(ViewGroup parent, View view, int position);
	}
}
