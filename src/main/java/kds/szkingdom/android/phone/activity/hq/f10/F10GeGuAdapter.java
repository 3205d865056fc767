/*
 * Builds news rows directly into a given ViewGroup rather than backing a ListView. setDatas
 * replaces the list, appendDatas adds pages, and notifyDataSetChanged adds only the rows not yet
 * placed, working in pages of 20. Each row is a card from a CardManager, filled through two
 * Bundles. An empty list yields one card with hasContent false. After appendDatas receives null, a
 * trailing load-more row is added once. The shared flags isLoadNoData and isShowNodata decide
 * which rows the next redraw appends. Row clicks go to an optional OnItemClickListener along with
 * the row index.
 */
package kds.szkingdom.android.phone.activity.hq.f10;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.kdslibs.card.Card;
import com.kdslibs.card.CardManager;
import com.fennovik.commons.util.StringUtils;
import com.fennovik.stocknews.protocol.info.Item_newsListItemData;

import custom.szkingdom2014.android.phone.R;

import java.util.ArrayList;
import java.util.List;

import kds.szkingdom.commons.android.theme.SkinManager;

public class F10GeGuAdapter{
	private List<String> readNewsIds = new ArrayList<String>();
	private ArrayList<Item_newsListItemData> datas;

	private LayoutInflater layoutInflater;
	private boolean isLoadNoData;
	private ViewGroup parent;
	private CardManager cardManager; 
	
	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}


	private OnItemClickListener onItemClickListener;
	private boolean isShowNodata;
	public F10GeGuAdapter(Context context, ViewGroup parent) {
		this.parent = parent;
		this.layoutInflater = LayoutInflater.from(context);
		cardManager = new CardManager("NewsCardProvider");
	}

	public void setDatas(ArrayList<Item_newsListItemData> datas) {
		// The previously held list is emptied before the new one is kept, and both flags are
		// reset; nothing is redrawn, so notifyDataSetChanged has to follow.
		if (this.datas != null) {
			this.datas.clear();
		}
		this.datas = datas;
		isLoadNoData = false;
		isShowNodata = false;
	}

	public void appendDatas(ArrayList<Item_newsListItemData> datas) {
		// A non-null page is added to the end, or becomes the list if none is held, without a
		// redraw; a null argument marks the end of the data and redraws at once.
		if (datas != null) {
			if (this.datas != null) {
				for (Item_newsListItemData item : datas) {
					this.datas.add(item);
				}
			} else {
				this.datas = datas;
			}
		} else {
			// Placeholder item for the trailing load-more row
			if (this.datas != null && this.datas.size() > 1 && !isLoadNoData
			        && !isShowNodata) {
				Item_newsListItemData item = new Item_newsListItemData();
				this.datas.add(item);
			}
			// Set after the placeholder check, so a second null call adds no further placeholder.
			isLoadNoData = true;
			this.notifyDataSetChanged();
		}
	}

	public void addReadNewsId(String newsId) {
		this.readNewsIds.add(newsId);
	}

	public String getLastNewsId() {
		// Returns "0" when nothing is held; otherwise it returns the newsId of the last entry.
		if (this.datas != null && datas.size() > 0) {
			Item_newsListItemData item = (Item_newsListItemData) this
			        .getItem(datas.size() - 1);
			return item.newsId;
		} else {
			return "0";
		}
	}

	public int getCount() {
		return datas == null ? 0 : datas.size();
	}

	public Object getItem(int position) {
		return datas != null ? datas.get(position) : null;
	}

	public int getItemViewType(int position) {
		// Type 2 means an empty list. Type 1 is the last row when at least 20 rows are held and
		// isLoadNoData is set. All other rows are type 0. For example, with 41 rows and
		// isLoadNoData set, position 40 gives 1 and position 39 gives 0.
		int type = 0;
		if (this.getCount() == 0) {
			type = 2;
		} else if (this.getCount() >= 20
		        && (this.getCount() % 20 == 0 || isLoadNoData)
		        && position == (this.getCount() - 1) && isLoadNoData) {
			type = 1;
		}
		return type;
	}

	public void notifyDataSetChanged() {
		int count = getCount();
		// Only lists of up to 20 rows are rebuilt from scratch; longer lists keep their earlier
		// rows in parent and only the new ones are appended.
		if (count <= 20) {
			parent.removeAllViews();
		}
		if (count == 0) {
			// 显示无新闻
			View v = createItemView(0);
			parent.addView(v);
		} else {
			int startNum = 0, endNum = count;
			if (count <= 20) {
				startNum = 0;
			} else if (count % 20 == 0 && !isLoadNoData) {
				startNum = (count / 20 - 1) * 20;
			} else {
				// Once the data has ended, only the last row (the placeholder) is added; if the
				// load-more row was already shown, startNum equals endNum and nothing is added.
				if (isLoadNoData) {
					if (!isShowNodata) {
						startNum = endNum - 1;
					} else {
						startNum = endNum;
					}
				} else {
					// Example: 45 rows gives startNum 40, so the last five rows are added.
					startNum = endNum - (count % 20);
				}
			}
			if (startNum < 0) {
				startNum = 0;
			}
			for (int i = startNum; i < endNum; i++) {
				View v = createItemView(i);
				parent.addView(v);
				// Each listener keeps its own index, so a click reports the row's position in
				// datas.
				v.setOnClickListener(new MyOnClickListener(this.parent, v, i));
			}
		}
	}

	public View createItemView(int position) {
		View v = null;
		int type = getItemViewType(position);
		if (type == 0) {
			Card card = cardManager.card(2);
			v = card.inView(layoutInflater);
			v.setTag(card);
		} else if (type == 1) {
			// Recording that the load-more row has been built stops later redraws from adding it
			// again.
			isShowNodata = true;
			v = layoutInflater.inflate(R.layout.kds_zx_list_load_more_btn,
			        null);
			v.setTag("load_more_btn");
		}
		
		if(v != null){
			v.setBackgroundColor(SkinManager.getColor("cardBackgroundColor"));
		}

		if (type == 0) {
			Item_newsListItemData item = (Item_newsListItemData) this
			        .getItem(position);
			int newsType = StringUtils.toInt(item.newsType);
			
			Bundle b2 = new Bundle();
			b2.putBoolean("hasContent", datas != null && datas.size() > 0);
			// A row counts as read when its own readFlag is anything other than null or "false",
			// or when its newsId was recorded through addReadNewsId.
			if (item.readFlag != null && !item.readFlag.equals("false")) {
				b2.putBoolean("readFlag", true);
			} else if (readNewsIds.size() > 0
			        && readNewsIds.contains(item.newsId)) {
				b2.putBoolean("readFlag", true);
			} else {
				b2.putBoolean("readFlag", false);
			}
			b2.putInt("newsType", newsType);
			Bundle b1 = new Bundle();
			b1.putString("name", item.name);
			b1.putString("newsId", item.newsId);
			b1.putString("title", item.title);
			b1.putString("code", item.code);
			b1.putString("source", item.source);
			b1.putString("time", item.timeShow);
			b1.putInt("readTitleNormalColor", 0xff333333); // 已读状态下字体颜色
			b1.putInt("readTitleSelectedColor", 0xff221f1f); // 按下状态下字体颜色
			b1.putInt("dividerColor", 0xff1f262e); // 分隔线颜色

			((Card) v.getTag()).push(b1, b2);
		} else if (type == 2) {
			// For an empty list v is still null at this point, so a new card is made and pushed
			// with no row data, only hasContent false.
			Bundle b2 = new Bundle();
			b2.putBoolean("hasContent", datas != null && datas.size() > 0);
			Card card = v != null ? (Card) v.getTag() : null;
			if (card == null) {
				card = cardManager.card(2);
				v = card.inView(layoutInflater);
				v.setTag(card);
			}
			card.push(null, b2);
		}
		return v;
	}


	public class MyOnClickListener implements View.OnClickListener {
		private int position;
		private ViewGroup parent;
		private View view;

		public MyOnClickListener(ViewGroup parent, View view, int position) {
			this.parent = parent;
			this.view = view;
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// The listener is looked up at click time, so one set after the rows were built still
			// receives clicks.
			if (onItemClickListener != null) {
				onItemClickListener.onItemClick(parent, view, position);
			}
		}
	}

	public interface OnItemClickListener {
		public void onItemClick(ViewGroup parent, View view,int position);
	}
}
