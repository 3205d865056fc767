/*
 * Renders news items directly into a parent ViewGroup rather than backing a list view, adding row
 * views in pages of 20. setDatas replaces the list. appendDatas adds a page or, when called with
 * null, marks the end and may append an empty placeholder item. notifyDataSetChanged then adds
 * only the rows not yet present, taking its start index from the count and the two end flags.
 * createItemView builds each row from a card and marks it read using the item's flag or a local id
 * list, and MyOnClickListener reports clicks with the row's index.
 */
package com.fennovik.stocknews.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.kdslibs.card.Card;
import com.kdslibs.card.CardManager;
import com.fennovik.commons.utils.StringUtils;
import com.fennovik.stocknews.R;
import com.fennovik.stocknews.protocol.info.Item_newsListItemData;

import java.util.ArrayList;
import java.util.List;

public class F10GeGuAdapter{
	private LayoutInflater layoutInflater;
	
	private CardManager cardManager;
	
	private ArrayList<Item_newsListItemData> datas;
	private ViewGroup parent;
	/**
	 * Set once appendDatas receives null, meaning no further pages; setDatas resets it.
	 */
	private boolean isLoadNoData;
	/**
	 * Set when createItemView builds the load-more hint row, so the placeholder is neither
	 * appended nor laid out again; setDatas resets it.
	 */
	private boolean isShowNodata;
	private List<String> readNewsIds = new ArrayList<String>();
	private ItemClickCallback onItemClickListener;
	
	/**
	 * 设置item点击监听器
	 * @param onItemClickListener
	 */
	public void setItemClickCallback(ItemClickCallback onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	} 
	
	public F10GeGuAdapter(Context context, ViewGroup parent){
		this.parent = parent;
		layoutInflater = LayoutInflater.from(context);
		cardManager = new CardManager("NewsCardProvider");
	}
	
	/**
	 * The old list is cleared in place before the swap, so any holder of that list object sees it
	 * emptied. Both end flags are reset for a fresh load.
	 */
	public void setDatas(ArrayList<Item_newsListItemData> datas) {
		if (this.datas != null)
			this.datas.clear();
		this.datas = datas;
		this.isLoadNoData = false;
		this.isShowNodata = false;
	}
	
	public void appendDatas(ArrayList<Item_newsListItemData> datas) { // 加载更多
		// A non-null page is only merged here; the caller must call notifyDataSetChanged to add
		// its views.
		if (datas != null) {
			if (this.datas != null) {
				for (Item_newsListItemData data : datas)
					this.datas.add(data);
			} else
				this.datas = datas;
		} else {
			// On the end call, a blank item is appended as the hint row only when there are at
			// least two items and no hint exists yet. The rows are then updated.
			if (this.datas != null && this.datas.size() > 1) {
				if (!isLoadNoData && !isShowNodata) {
					this.datas.add(new Item_newsListItemData());
				}
			}
			isLoadNoData = true;
			notifyDataSetChanged();
		}
	}
	
	/**
	 * 添加已读新闻id.
	 * @param newsId 已读id.
	 */
	public void addReadNewsId(String newsId){
		readNewsIds.add(newsId);
	}
	
	public String getLastNewsId() {
		// Returns the newsId of the last item, or "0" when the list is null or empty.
		return this.datas != null&&this.datas.size()>0?((Item_newsListItemData)getItem(datas.size()-1)).newsId:"0";
	}

	public int getCount() {
		return datas == null ? 0 : datas.size();
	}

	public Object getItem(int position) {
		return datas != null ? datas.get(position) : null;
	}
	
	public int getItemViewType(int position) {
		int type = VIEW_TYPE_ITEM;
		if(getCount()==0){
			type = VIEW_TYPE_NO_DATA_VIEW;
		} else if (getCount() >= 20 && (getCount() % 20 == 0 || isLoadNoData) && position == getCount() - 1 && isLoadNoData) {
			type = VIEW_TYPE_HINT;
		}
		return type;
	}
	
	private static final int VIEW_TYPE_HINT = 1;
	private static final int VIEW_TYPE_ITEM = 0;
	private static final int VIEW_TYPE_NO_DATA_VIEW = 2;
	
	public void notifyDataSetChanged(){
		int count = getCount();//取新闻列表数量.
		// With 20 or fewer items the parent is rebuilt from scratch; above that, existing rows
		// stay and only new ones are appended.
		if(count<=20){
			parent.removeAllViews();
		}
		
		int make = 0;
		View inflaterView = null;
		if(count==0){
			inflaterView = createItemView(0);
			parent.addView(inflaterView);
		}else{
			// 计算本次需要添加的起始位置.
			if (count < 20) {
				make = 0;
			} else if (count % 20 == 0 && (count == 20 || !isLoadNoData)) {
				make = (count / 20 - 1) * 20;
			} else if (isLoadNoData) {
				if (!isShowNodata)
					make = count -1;
				else
					make = count;
			} else {
				make = count - count % 20;
			}
			make = make < 0 ? 0 : make;
			for (int i = make; i < count; i++) {
				inflaterView  = createItemView( i);
				parent.addView(inflaterView);
				// Each row gets its own listener holding its index, so callbacks report the
				// position in datas.
				inflaterView.setOnClickListener(new MyOnClickListener(parent, inflaterView, i));
			}
		}
	}
	
    public class MyOnClickListener implements View.OnClickListener{
    	private ViewGroup parent;
    	private View view;
    	private int position;
    	public MyOnClickListener(ViewGroup parent, View view, int position){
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
    }
	

    /**
     * ITEM rows get a card-2 view filled from the item. HINT inflates the load-more layout and
     * sets isShowNodata. NO_DATA pushes null data to a card-2 view, with hasContent false.
     */
    public View createItemView(int position) {
		int type = this.getItemViewType(position);
		View inflaterView = null;
		if(type == VIEW_TYPE_ITEM){
			Card card = cardManager.card(2);
			inflaterView = card.inView(layoutInflater);
			inflaterView.setTag(card);
		} else if (type == VIEW_TYPE_HINT) {
			isShowNodata = true;
			inflaterView = layoutInflater.inflate(
					R.layout.kds_zx_list_load_more_btn, null);
			inflaterView.setTag("load_more_btn");
		}
		
		if(type ==VIEW_TYPE_ITEM){
			Item_newsListItemData data = (Item_newsListItemData) getItem(position);
			int newsType = StringUtils.parseNewsType(data.newsType);

			Bundle extra = new Bundle();
			extra.putBoolean("hasContent", datas != null&&datas.size()>0);
			// An item shows as read when its readFlag is neither null nor "false", or when its id
			// was recorded through addReadNewsId.
			if (data.readFlag != null && !data.readFlag.equals("false")) {
				extra.putBoolean("readFlag", true);
			} else {
				// 该id存在，则表示该新闻已读取.
				if (readNewsIds.size()>0&&readNewsIds.contains(data.newsId)) {
					extra.putBoolean("readFlag", true);
				} else {
					extra.putBoolean("readFlag", false);
				}
			}
			extra.putInt("newsType", newsType);

			Bundle cardifData = new Bundle();
			cardifData.putString("name", data.name);
			cardifData.putString("newsId", data.newsId);
			cardifData.putString("title", data.title);
			cardifData.putString("code", data.code);
			cardifData.putString("source", data.source);
			cardifData.putString("time", data.timeShow);
			cardifData.putInt("readTitleNormalColor",
					0xFF333333);
			cardifData.putInt("readTitleSelectedColor",
					0xFF221F1F);
			cardifData.putInt("dividerColor", 0xFF1F262E
					);

			((Card) inflaterView.getTag()).push(cardifData, extra);
		}else if(type == VIEW_TYPE_NO_DATA_VIEW){
			Bundle extra = new Bundle();
			extra.putBoolean("hasContent", datas != null&&datas.size()>0);
			// On this path inflaterView is still null from the type checks above, so a new card
			// view is created below.
			Card card = inflaterView!=null? ((Card) inflaterView.getTag()):null;
			if(card== null){
				card = cardManager.card(2);
				inflaterView = card.inView(layoutInflater);
				inflaterView.setTag(card);
			}
			card.push(null, extra);
		}
		return inflaterView;
	}

	public interface ItemClickCallback {
		public void onItemClick(ViewGroup parent, View view, int position);
	}

}
