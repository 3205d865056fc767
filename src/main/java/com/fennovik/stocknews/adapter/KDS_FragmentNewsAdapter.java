/*
 * Feeds a sectioned, pull-to-refresh list of news groups, where each NewsGroup is a section and
 * each of its news items is a row. getItemViewType picks a row type from a forced default, from
 * funType, or from the item's name, code and layout fields. getItemView and getSectionHeaderView
 * build a view for that type, through a CardManager card or a local holder, only when no recycled
 * view is given, and then bind the item on every call. Read state comes from the item's readFlag
 * or from ids passed to markNewsRead. All colors stay at the int default 0 until onSkinChanged
 * fills them, so it must run before rows are drawn.
 */
package com.fennovik.stocknews.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.SectionedBaseAdapter;
import com.kdslibs.card.Card;
import com.kdslibs.card.CardManager;
import com.kdslibs.utils.Res;
import com.fennovik.android.phone.utils.ZXDataUtils;
import com.fennovik.commons.utils.StringUtils;
import com.fennovik.commons.log.Logger2;
import com.fennovik.stocknews.R;
import com.fennovik.stocknews.card.CardNum_6;
import com.fennovik.stocknews.card.CardNum_8;
import com.fennovik.stocknews.protocol.info.Item_newsListItemData;
import com.fennovik.stocknews.protocol.info.NewsGroup;
import com.zentalix.image.ImageLoader;
import com.zentalix.skin.SkinManager2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class KDS_FragmentNewsAdapter extends SectionedBaseAdapter implements
		SkinManager2.SkinChangeListener {

	private Context context;
	private LayoutInflater inflater;
	/**
	 * Source of the card views for types 0, 1, 4, 6, 7 and 9; card(n) is asked for a fresh card
	 * each time a row view is created.
	 */
	private CardManager cardManager;
	private boolean flag;

	/** 用于记录对应位置的item是否已点击 */
	private SparseBooleanArray sparseArray = new SparseBooleanArray();

	/**
	 * Starts at "0" and is overwritten in getItemView with the newsId of whichever section's last
	 * row was bound most recently; an empty id resets it to "0".
	 */
	public String sinceId = "0";

	private boolean firstInFlags[];
	/** 传给股票新闻卡片的显示开关 */
	private boolean isShow = true;

	public void setIsShow(boolean isShow) {
		this.isShow = isShow;
	}

	/**
	 * Null until setDatas, in which case getSectionCount reports 0; the other accessors assume
	 * every group and its news list are non-null.
	 */
	List<NewsGroup> newsGroupList;
	private int index = 0;
	private String funType;
	/**
	 * These three lists are grown together in setDatas and cleared together in reset, so they
	 * always hold the same number of maps.
	 */
	List<HashMap<Integer, Integer>> list = new ArrayList<HashMap<Integer, Integer>>();
	List<HashMap<Integer, Integer>> newList = new ArrayList<HashMap<Integer, Integer>>();
	List<HashMap<Integer, Boolean>> newIsClick = new ArrayList<HashMap<Integer, Boolean>>();

	/** 新闻项布局默认类型 */
	private int defaultType = (-1);
	/**
	 * Skin colors below are 0 until onSkinChanged runs, and every bind reads them fresh.
	 */
	private int convertBackgroundColor;
	private int sectionBackgrdoundColor;
	private int sectionTitleColor;
	private int itemTitleNormalColor;
	private int itemTitleSelectedColor;
	private int dividerColor;

	/** 保存已阅读过的新闻id列表 */
	private List<String> readNewsIds = new ArrayList<String>();

	/** 标记某条新闻（通过id标记）为已读 */
	public void markNewsRead(String newsId) {
		// Takes effect only when the row is next bound, because the read check happens inside
		// getItemView.
		readNewsIds.add(newsId);
	}

	public KDS_FragmentNewsAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.cardManager = new CardManager("NewsCardProvider");
		firstInFlags = new boolean[5];
	}

	public void setFunType(String funType) {
		this.funType = funType;
	}

	/**
	 * Keeps the caller's list by reference and only ever grows the three map lists to match the
	 * group count. For example, with 3 maps already held and 5 groups passed, i = 4 and 5 each add
	 * one map, giving 5; a later call with 2 groups adds nothing and leaves 5. A null argument
	 * throws on size().
	 */
	public void setDatas(List<NewsGroup> newsGroupList) {
		this.newsGroupList = newsGroupList;
		for (int i = 1; i <= newsGroupList.size(); i++) {
			HashMap<Integer, Integer> listMap = new HashMap<Integer, Integer>();
			HashMap<Integer, Integer> newListMap = new HashMap<Integer, Integer>();
			HashMap<Integer, Boolean> newIsClickMap = new HashMap<Integer, Boolean>();
			if (i > list.size()) {
				list.add(listMap);
				newList.add(newListMap);
				newIsClick.add(newIsClickMap);
			}
		}
	}

	/**
	 * 设置新闻条目布局类型
	 * 
	 * @param type
	 *            小于0会根据数据中的字段自动确定类型
	 */
	public void setViewType(int type) {
		this.defaultType = type;
	}

	/**
	 * 判断数据是否为空
	 * 
	 * @return true:数据为空，false:有数据
	 */
	@Override
	public boolean isEmpty() {
		// Reports empty whenever the first section has no items, even if later sections have
		// items.
		return (getSectionCount() == 0 || getCountForSection(0) == 0) ? true : false;
	}

	@Override
	public Object getItem(int section, int position) {
		// Returns null when there is no data, the group is null, or its list is empty; a position
		// past the end of a non-empty list throws from List.get.
		if (null != newsGroupList) {
			NewsGroup newsGroup = newsGroupList.get(section);
			if (null != newsGroup) {
				List<Item_newsListItemData> newsItems = newsGroup.getNewsList();
				if (null != newsItems && !newsItems.isEmpty()) {
					return newsItems.get(position);
				}
			}
		}
		return null;
	}

	@Override
	public long getItemId(int section, int position) {

		// Every row reports id 0.
		return 0;
	}

	@Override
	public int getSectionCount() {
		return null == newsGroupList ? 0 : newsGroupList.size();
	}

	@Override
	public int getCountForSection(int section) {
		// Reads the group's list size directly, so a null group or null news list throws here.
		return null != newsGroupList ? newsGroupList.get(section).getNewsList().size()
				: 0;
	}

	/**
	 * Checks run in a fixed order. A defaultType of 0 or more wins for every row, even a null
	 * item. A null item otherwise gives -1. A funType containing "Z" gives 7, and this test comes
	 * before "G4", so "ZG4" gives 7. A funType containing "G4" gives 9. Otherwise, when both name
	 * and code are empty, layout "1" to "4" maps to the same number and anything else to 0. An
	 * item with a name or code gives 6. Example: funType "G1", empty name and code, layout "3"
	 * gives 3.
	 */
	@Override
	public int getItemViewType(int section, int position) {
		Item_newsListItemData item = (Item_newsListItemData) getItem(section,
				position);
		if (defaultType >= 0)
			return defaultType;
		if (null == item)
			return -1;

		if (funType != null && funType.contains("Z")) {
			return 7;
		} else if (funType != null && funType.contains("G4")) {
			return 9;
		} else if (TextUtils.isEmpty(item.name) && TextUtils.isEmpty(item.code)) {
			if (null != item.layout && item.layout.equals("4")) {
				return 4;
			}
			if (null != item.layout && item.layout.equals("3")) {
				return 3;
			}
			if (null != item.layout && item.layout.equals("2")) {
				return 2;
			}
			if (null != item.layout && item.layout.equals("1")) {
				return 1;
			}
			return 0;

		} else {
			return 6;
		}
	}

	/**
	 * 返回adapter中view的类型数
	 */
	@Override
	public int getItemViewTypeCount() {

		// Only -1 and 0, 1, 2, 3, 4, 6, 7 and 9 come out of getItemViewType.
		return 12;
	}

	/**
	 * 根据分组和位置获取对应的view
	 */
	@SuppressLint("InflateParams")
	@Override
	public View getItemView(int section, int position, View convertView,
			ViewGroup parent) {
		Logger2.d("tag", "getItemView position:" + position);
		// The view is built only when convertView is null, so a recycled view is expected to carry
		// the tag created for this same type.
		int viewType = getItemViewType(section, position);
		Item_newsListItemData item = (Item_newsListItemData) getItem(section,
				position);
		// 新闻类型
		int newsTypeNum = StringUtils.parseInt(item.newsType);
		// 重要新闻标识
		int important = StringUtils.parseInt(item.important);
		// The two values parsed just above feed the "newsType" and "important" keys and the topic
		// label in types 2 and 3.
		if (convertView == null) {
			// Each case tags the new view with its card or holder, and the binding switch below
			// casts the tag back. A type with no case, such as -1, leaves convertView null.
			switch (viewType) {
			case 0: {
				Card card_0 = this.cardManager.card(0);
				convertView = card_0.inView(inflater);
				convertView.setTag(card_0);
				break;
			}
			// Type 1 uses card 0 when the standard-edition flag is set and card 1 otherwise. Type
			// 4 makes the same choice but inflates the type4 layout.
			case 1: {
				// 标配版开关
				boolean isShowBiaoPei = Res.getBoolean(R.bool.is_show_standard_edition_zx2_0);
				if (isShowBiaoPei) {
					Card card_0 = this.cardManager.card(0);
					convertView = card_0.inView(inflater);
					convertView.setTag(card_0);
				} else {
					Card card_1 = this.cardManager.card(1);
					convertView = card_1.inView(inflater);
					convertView.setTag(card_1);
				}
				break;
			}
			case 2: {
				convertView = inflater.inflate(
						R.layout.kds_news_fragment_news_item_type1, null);
				convertView.setTag(new SingleImageItemHolder(convertView));
				break;
			}
			case 3: {
				convertView = inflater.inflate(
						R.layout.kds_news_fragment_news_item_type3, null);
				convertView.setTag(new TripleImageItemHolder(convertView));
				break;
			}
			case 4: {
				// 标配版开关
				boolean isShowBiaoPei = Res.getBoolean(R.bool.is_show_standard_edition_zx2_0);
				if (isShowBiaoPei) {
					Card card_4 = this.cardManager.card(0);
					convertView = card_4.inView(inflater,R.layout.kds_news_fragment_news_item_type4);
					convertView.setTag(card_4);
				} else {
					Card card_4 = this.cardManager.card(1);
					convertView = card_4.inView(inflater,R.layout.kds_news_fragment_news_item_type4);
					convertView.setTag(card_4);
				}
				break;
			}
			// isShow is set here at creation and again in the binding case, because a recycled
			// view keeps its card and the switch may have changed in between.
			case 6: {
				Card card_6 = this.cardManager.card(6);
				((CardNum_6) card_6).setIsShow(isShow);
				convertView = card_6.inView(inflater);
				convertView.setTag(card_6);
				break;
			}
			// When the standard-edition flag is off, the card is cast to CardNum_8 and given
			// section, position and the read-state collections. This happens only at creation, so
			// a recycled view keeps the values it was first given.
			case 7: {
				// 标配版开关
				Card card_7 = this.cardManager.card(7);	
				boolean isShowBiaoPei = Res.getBoolean(R.bool.is_show_standard_edition_zx2_0);
				if (isShowBiaoPei) {
					convertView = card_7.inView(inflater);
					convertView.setTag(card_7);
				}else {
					((CardNum_8) card_7).setItemState(section, position, sparseArray,readNewsIds);
					convertView = card_7.inView(inflater);
					convertView.setTag(card_7);
				}				
				break;
			}
			case 9: {
				Card card_9 = this.cardManager.card(9);
				convertView = card_9.inView(inflater);
				convertView.setTag(card_9);
				break;
			}
			default:
				break;
			}
		}
		// With a null item nothing is bound, and only the background color is applied.
		if (item == null) {

		} else {

			// Card-based types build two Bundles handed to push: propV with content (title, time,
			// ids, colors) and propK with display switches such as readFlag.
			switch (viewType) {
			case 0: {
				Card card = (Card) convertView.getTag();
				// The read rule is shared by every type: a readFlag that is non-null and not
				// exactly "false" counts as read, so "true" or "FALSE" mark the row read.
				// Otherwise the row is read only if its newsId was passed to markNewsRead.
				Bundle propK = new Bundle();
				propK.putString("groupFunType", item.funType);

				// Always false in this case. Cases 1 and 4 send the same bundles but with hasIcon
				// true.
				propK.putBoolean("hasIcon", viewType != 0);

				// 是否阅读过
				if ((item.readFlag != null && !item.readFlag.equals("false"))) {
					propK.putBoolean("readFlag", true);
				} else if (readNewsIds.size() > 0
						&& readNewsIds.contains(item.newsId)) {
					propK.putBoolean("readFlag", true);
				} else {
					propK.putBoolean("readFlag", false);
				}
				propK.putInt("newsType", newsTypeNum);
				Bundle propV = new Bundle();
				propV.putString("imgsrc1", item.imgsrc1);
				propV.putString("newsId", item.newsId);
				propV.putString("title", item.title);
				propV.putString("digest", item.digest);
				propV.putString("source", item.source);
				// A config value of 0 shows the server's preformatted timeShow. Any other value
				// passes the raw time and that value to ZXDataUtils.handleDateFormat.
				if (Res.getInteger(R.integer.config_zixun_time_format_type) == 0) {
					propV.putString("time", item.timeShow);
				} else {
					propV.putString(
							"time",
							ZXDataUtils.handleDateFormat(
									item.time,
									Res.getInteger(R.integer.config_zixun_time_format_type)));
				}
				propV.putInt("readTitleNormalColor", itemTitleNormalColor);
				propV.putInt("readTitleSelectedColor", itemTitleSelectedColor);
				propV.putInt("dividerColor", dividerColor);
				propV.putString("descrip", item.descrip);

				card.push(propV, propK);
				break;
			}
			case 1: {
				Card card = (Card) convertView.getTag();
				Bundle propK = new Bundle();
				propK.putString("groupFunType", item.funType);

				propK.putBoolean("hasIcon", viewType != 0);

				// 是否阅读过
				if ((item.readFlag != null && !item.readFlag.equals("false"))) {
					propK.putBoolean("readFlag", true);
				} else if (readNewsIds.size() > 0
						&& readNewsIds.contains(item.newsId)) {
					propK.putBoolean("readFlag", true);
				} else {
					propK.putBoolean("readFlag", false);
				}
				propK.putInt("newsType", newsTypeNum);
				Bundle propV = new Bundle();
				propV.putString("imgsrc1", item.imgsrc1);
				propV.putString("newsId", item.newsId);
				propV.putString("title", item.title);
				propV.putString("digest", item.digest);
				propV.putString("source", item.source);
				if (Res.getInteger(R.integer.config_zixun_time_format_type) == 0) {
					propV.putString("time", item.timeShow);
				} else {
					propV.putString(
							"time",
							ZXDataUtils.handleDateFormat(
									item.time,
									Res.getInteger(R.integer.config_zixun_time_format_type)));
				}
				propV.putInt("readTitleNormalColor", itemTitleNormalColor);
				propV.putInt("readTitleSelectedColor", itemTitleSelectedColor);
				propV.putInt("dividerColor", dividerColor);
				propV.putString("descrip", item.descrip);

				card.push(propV, propK);
				break;
			}
			case 2: {
				SingleImageItemHolder holder = (SingleImageItemHolder) convertView
						.getTag();
				holder.divider.setBackgroundColor(dividerColor);
				holder.item_title.setText(item.title);
				// The layout decides whether the source is visible; the text is only filled when
				// it is.
				if (holder.tv_source.getVisibility() == View.VISIBLE) {
					holder.tv_source.setText(item.source);
				}
				holder.tv_time.setText(item.timeShow);
				if ((item.readFlag != null && !item.readFlag.equals("false"))) {
					// 已阅读过
					holder.item_title.setTextColor(itemTitleSelectedColor);
				} else if (readNewsIds.contains(item.newsId)) {
					holder.item_title.setTextColor(itemTitleSelectedColor);
				} else {

					holder.item_title.setTextColor(itemTitleNormalColor);
				}
				// newsType 2 shows the topic label, and any other value hides it, so a recycled
				// view never keeps a stale label.
				if (newsTypeNum != 2) {
					holder.iv_newstype.setVisibility(View.GONE);
				} else if (newsTypeNum == 2) {
					holder.iv_newstype.setVisibility(View.VISIBLE);
					holder.iv_newstype.setText("专题");
					// 专题
				}
				// An empty URL clears the image so a recycled view does not keep the previous
				// row's picture.
				if (!TextUtils.isEmpty(item.imgsrc1)) {
					ImageLoader.loadImage(context, holder.iv_bottom_image,
							item.imgsrc1);
				} else {
					holder.iv_bottom_image.setImageDrawable(null);
				}
				break;
			}
			case 3: {
				TripleImageItemHolder holder = (TripleImageItemHolder) convertView
						.getTag();
				holder.divider.setBackgroundColor(dividerColor);
				holder.item_title.setText(item.title);
				if (holder.tv_source.getVisibility() == View.VISIBLE) {
					holder.tv_source.setText(item.source);
				}
				holder.tv_time.setText(item.timeShow);
				if ((item.readFlag != null && !item.readFlag.equals("false"))) {
					// 已阅读过
					holder.item_title.setTextColor(itemTitleSelectedColor);
				} else if (readNewsIds.contains(item.newsId)) {
					holder.item_title.setTextColor(itemTitleSelectedColor);
				} else {

					holder.item_title.setTextColor(itemTitleNormalColor);
				}
				if (newsTypeNum != 2) {
					holder.iv_newstype.setVisibility(View.GONE);
				} else if (newsTypeNum == 2) {
					holder.iv_newstype.setVisibility(View.VISIBLE);
					holder.iv_newstype.setText("专题");
					// 专题
				}
				if (!TextUtils.isEmpty(item.imgsrc1)) {
					ImageLoader.loadImage(context, holder.iv_left_image,
							item.imgsrc1);
				} else {
					holder.iv_left_image.setImageDrawable(null);
				}
				// The three image slots are filled or cleared independently, so an item with only
				// imgsrc1 shows one image and two blank slots.
				if (!TextUtils.isEmpty(item.imgsrc2)) {
					ImageLoader.loadImage(context, holder.iv_center_image,
							item.imgsrc2);
				} else {
					holder.iv_center_image.setImageDrawable(null);
				}
				if (!TextUtils.isEmpty(item.imgsrc3)) {
					ImageLoader.loadImage(context, holder.iv_right_image,
							item.imgsrc3);
				} else {
					holder.iv_right_image.setImageDrawable(null);
				}
				break;
			}
			case 4: {
				Card card_4 = (Card) convertView.getTag();
				Bundle propK = new Bundle();
				propK.putString("groupFunType", item.funType);

				propK.putBoolean("hasIcon", viewType != 0);

				// 是否阅读过
				if ((item.readFlag != null && !item.readFlag.equals("false"))) {
					propK.putBoolean("readFlag", true);
				} else if (readNewsIds.size() > 0
						&& readNewsIds.contains(item.newsId)) {
					propK.putBoolean("readFlag", true);
				} else {
					propK.putBoolean("readFlag", false);
				}
				propK.putInt("newsType", newsTypeNum);
				Bundle propV = new Bundle();
				propV.putString("imgsrc1", item.imgsrc1);
				propV.putString("newsId", item.newsId);
				propV.putString("title", item.title);
				propV.putString("digest", item.digest);
				propV.putString("source", item.source);
				if (Res.getInteger(R.integer.config_zixun_time_format_type) == 0) {
					propV.putString("time", item.timeShow);
				} else {
					propV.putString(
							"time",
							ZXDataUtils.handleDateFormat(
									item.time,
									Res.getInteger(R.integer.config_zixun_time_format_type)));
				}
				propV.putInt("readTitleNormalColor", itemTitleNormalColor);
				propV.putInt("readTitleSelectedColor", itemTitleSelectedColor);
				propV.putInt("dividerColor", dividerColor);
				propV.putString("descrip", item.descrip);

				card_4.push(propV, propK);
				break;
			}
			// Unlike types 0, 1 and 4, this case sends no hasIcon or newsType and always uses
			// timeShow. It also passes the raw readFlag string in propV next to the computed
			// boolean.
			case 6: {
				Card card = (Card) convertView.getTag();
				Bundle propK = new Bundle();
				propK.putString("groupFunType", item.funType);

				// 是否阅读过
				if ((item.readFlag != null && !item.readFlag.equals("false"))) {
					propK.putBoolean("readFlag", true);
				} else if (readNewsIds.size() > 0
						&& readNewsIds.contains(item.newsId)) {
					propK.putBoolean("readFlag", true);
				} else {
					propK.putBoolean("readFlag", false);
				}

				Bundle propV = new Bundle();
				propV.putString("title", item.title);
				propV.putString("time", item.timeShow);
				propV.putString("code", item.code);
				propV.putString("source", item.source);
				propV.putString("stockName", item.name);
				propV.putInt("readTitleNormalColor", itemTitleNormalColor);
				propV.putInt("readTitleSelectedColor", itemTitleSelectedColor);
				propV.putInt("dividerColor", dividerColor);
				propV.putString("newsId", item.newsId);
				propV.putString("readFlag", item.readFlag);
				propV.putString("funType", item.funType);

				CardNum_6 card6 = (CardNum_6) card;
				card6.setIsShow(isShow);
				card.push(propV, propK);
				break;
			}
			// The timeline row sends raw time without formatting. isNoShowFirstTimeDivider is true
			// only for row 0 of section 0, isHasBottomLine is false only for each section's last
			// row, and size is the number of groups.
			case 7: {

				Card card = (Card) convertView.getTag();
				Bundle propK = new Bundle();
				// 是否阅读过
				propK.putString("groupFunType", item.funType);
				if ((item.readFlag != null && !item.readFlag.equals("false"))) {
					propK.putBoolean("readFlag", true);
				} else if (readNewsIds.size() > 0
						&& readNewsIds.contains(item.newsId)) {
					propK.putBoolean("readFlag", true);
				} else {
					propK.putBoolean("readFlag", false);
				}
				// 是否时间线第首行
				if (position == 0 && section == 0) {
					propK.putBoolean("isNoShowFirstTimeDivider", true);
				} else {
					propK.putBoolean("isNoShowFirstTimeDivider", false);
				}
				// 是否时间线底行
				if (getCountForSection(section) - 1 == position) {
					propK.putBoolean("isHasBottomLine", false);
				} else {
					propK.putBoolean("isHasBottomLine", true);
				}
				propK.putInt("important", important);

				Bundle propV = new Bundle();
				propV.putString("title", item.title);
				propV.putString("time", item.time);
				propV.putString("newsId", item.newsId);
				propV.putInt("readTitleNormalColor", itemTitleNormalColor);
				propV.putInt("readTitleSelectedColor", itemTitleSelectedColor);
				propV.putInt("dividerColor", dividerColor);
				propV.putInt("size", newsGroupList.size());

				card.push(propV, propK);
				break;
			}
			// Same bottom-line rule as type 7, with descrip sent under the key "mode".
			case 9: {
				Card card = (Card) convertView.getTag();

				Bundle propK = new Bundle();
				propK.putString("groupFunType", item.funType);

				// 是否阅读过
				if ((item.readFlag != null && !item.readFlag.equals("false"))) {
					propK.putBoolean("readFlag", true);
				} else if (readNewsIds.size() > 0
						&& readNewsIds.contains(item.newsId)) {
					propK.putBoolean("readFlag", true);
				} else {
					propK.putBoolean("readFlag", false);
				}

				// 是否时间线底行
				if (getCountForSection(section) - 1 == position) {
					propK.putBoolean("isHasBottomLine", false);
				} else {
					propK.putBoolean("isHasBottomLine", true);
				}
				propK.putInt("important", important);

				Bundle propV = new Bundle();
				propV.putString("title", item.title);
				propV.putString("time", item.time);
				propV.putString("code", item.code);
				propV.putString("mode", item.descrip);

				card.push(propV, propK);
				break;
			}
			}
			// Example: a section with 5 items sets sinceId when position 4 is bound. Scrolling
			// order decides which section's last id ends up here.
			if (position == getCountForSection(section) - 1) {
				sinceId = TextUtils.isEmpty(item.newsId) ? "0" : item.newsId;
			}
		}

		// Applied on every return, so all row types share the skin's item background.
		convertView.setBackgroundColor(convertBackgroundColor);
		return convertView;
	}

	/**
	 * Only the list and newList references are tested before all three lists are cleared; the data
	 * list and sinceId are left untouched.
	 */
	public void reset() {
		if (list != null && newList != null) {
			list.clear();
			newList.clear();
			newIsClick.clear();
			Logger2.e("", "-------------------reset");
		}
	}

	@SuppressLint("InflateParams")
	@Override
	public View getSectionHeaderView(int section, View convertView,
			ViewGroup parent, Bundle args) {
		// The header type is taken from row 0 of the section. An empty section gets a null item
		// and so type -1, unless defaultType forces a value.
		int viewType = getItemViewType(section, 0);
		try {
			if (convertView == null) {
				if (viewType == 7) {
					// 时间线
					convertView = inflater.inflate(
							R.layout.kds_news_gundong_timeline, null);

					convertView.setTag(new SectionHeaderHolder(convertView));
				} else if (viewType == 9) {
					// 日期
					convertView = inflater.inflate(
							R.layout.kds_news_gundong_date, null);

					convertView.setTag(new SectionHeaderHolder(convertView));
				} else {
					// Types other than 7 and 9 get an empty, GONE placeholder view tagged with the
					// string "view", so such sections show no header.
					convertView = new View(context);
					convertView.setVisibility(View.GONE);
					convertView.setTag("view");
				}
			}
			// Any exception in creating or binding is swallowed, and convertView is returned as it
			// stands.
			if (viewType == 7 || viewType == 9) {
				SectionHeaderHolder holder = (SectionHeaderHolder) convertView
						.getTag();

				if (viewType == 9) {
					// Date headers use a fixed grey that ignores the skin; timeline headers follow
					// sectionTitleColor.
					holder.tv_date.setTextColor(0xff666666);
				} else {
					holder.tv_date.setTextColor(sectionTitleColor);
				}

				// 标题时间展示格式判断
				if (viewType == 7) {
					// Timeline headers format the group name through ZXDataUtils with the
					// time-format config, while date headers show the group name unchanged.
					holder.tv_date.setText(ZXDataUtils.formatTimeLineDate(
							newsGroupList.get(section).getGroupName(),
							Res.getInteger(R.integer.config_zixun_time_format_type)));
				} else {
					holder.tv_date.setText(newsGroupList.get(section)
							.getGroupName());
				}
				// The top line is hidden only on the first section, and only when that config flag
				// is true.
				if (section == 0
						&& Res.getBoolean(R.bool.kconfigs_isNoShowFirstItemDivider)) {
					holder.topLine.setVisibility(View.GONE);
				} else {
					holder.topLine.setVisibility(View.VISIBLE);
				}
				holder.topLine.setBackgroundColor(dividerColor);
				holder.bottomLine.setBackgroundColor(dividerColor);
				convertView.setBackgroundColor(sectionBackgrdoundColor);
				// An empty group keeps its header space but draws nothing, because INVISIBLE still
				// takes part in layout.
				if (newsGroupList.get(section).getNewsList().size() == 0) {
					convertView.setVisibility(View.INVISIBLE);
				} else {
					convertView.setVisibility(View.VISIBLE);
				}
			}

		} catch (Exception e) {

		}
		return convertView;
	}

	/**
	 * Found once per header view; both the timeline and date layouts are read through these ids.
	 */
	class SectionHeaderHolder {
		public TextView tv_date;
		public TextView tv_source;
		public View topLine;
		public View bottomLine;

		public SectionHeaderHolder(View view) {
			tv_date = (TextView) view.findViewById(R.id.tv_date);
			tv_source = (TextView) view.findViewById(R.id.tv_source);
			topLine = view.findViewById(R.id.top_line);
			bottomLine = view.findViewById(R.id.bottom_line);
		}
	}

	/**
	 * Holder for the type-2 layout with one image; its lookups run once, when the view is created.
	 */
	class SingleImageItemHolder {
		public TextView item_title;
		public TextView tv_source;
		public TextView tv_time;
		public ImageView iv_bottom_image;
		public View divider;
		public TextView iv_newstype;

		public SingleImageItemHolder(View view) {
			item_title = (TextView) view.findViewById(R.id.item_title);
			tv_source = (TextView) view.findViewById(R.id.tv_news_source);
			tv_time = (TextView) view.findViewById(R.id.tv_time);
			iv_bottom_image = (ImageView) view
					.findViewById(R.id.iv_bottom_image);
			divider = view.findViewById(R.id.divider);
			iv_newstype = (TextView) view.findViewById(R.id.iv_newstype);
		}
	}

	/**
	 * Holder for the type-3 layout, with three image slots filled from imgsrc1, imgsrc2 and
	 * imgsrc3.
	 */
	class TripleImageItemHolder {
		public TextView item_title;
		public TextView tv_source;
		public TextView tv_time;
		public ImageView iv_left_image;
		public ImageView iv_center_image;
		public ImageView iv_right_image;
		public View divider;
		public TextView iv_newstype;

		public TripleImageItemHolder(View view) {
			item_title = (TextView) view.findViewById(R.id.item_title);
			tv_source = (TextView) view.findViewById(R.id.tv_news_source);
			tv_time = (TextView) view.findViewById(R.id.tv_time);
			iv_left_image = (ImageView) view.findViewById(R.id.iv_left_image);
			iv_center_image = (ImageView) view
					.findViewById(R.id.iv_center_image);
			iv_right_image = (ImageView) view.findViewById(R.id.iv_right_image);
			divider = view.findViewById(R.id.divider);
			iv_newstype = (TextView) view.findViewById(R.id.iv_newstype);
		}
	}

	@Override
	public boolean isHideFloatView() {
		// Returns false for every section.
		return false;
	}

	@Override
	public void currentHeaderFloatView(View headerView) {

		// Builds a new holder on each call by looking up ids in the given header, then applies the
		// skin colors. Unlike getSectionHeaderView, it uses sectionTitleColor even for date
		// headers. Exceptions are swallowed.
		if (null != headerView) {
			try {
				KDS_FragmentNewsAdapter.SectionHeaderHolder holder = new KDS_FragmentNewsAdapter.SectionHeaderHolder(
						headerView);

				holder.tv_date.setTextColor(sectionTitleColor);
				holder.topLine.setBackgroundColor(dividerColor);
				holder.bottomLine.setBackgroundColor(dividerColor);
				headerView.setBackgroundColor(sectionBackgrdoundColor);
			} catch (Exception e) {

			}
		}
	}

	@Override
	public void onSkinChanged(String skin) {
		// Each color is read from a skin key, with a resource color as the fallback. Only a
		// non-empty skin name invalidates the list; a null or empty name just updates the fields,
		// which then show on the next bind.
		convertBackgroundColor = SkinManager2.getColor(
				"news_List_Item_BackgroundColor",
				Res.getColor(R.color.convertBackgroundColor));
		sectionBackgrdoundColor = SkinManager2.getColor(
				"news_List_Section_BackgroundColor",
				Res.getColor(R.color.sectionBackgrdoundColor));

		sectionTitleColor = SkinManager2.getColor(
				"news_List_Section_TitleBackgroundColor",
				Res.getColor(R.color.sectionTitleColor));

		itemTitleNormalColor = SkinManager2.getColor(
				"news_List_Item_Normal_TitleTextColor",
				Res.getColor(R.color.itemTitleNormalColor));
		itemTitleSelectedColor = SkinManager2.getColor(
				"news_List_Item_Selected_TitleTextColor",
				Res.getColor(R.color.itemTitleSelectedColor));
		dividerColor = SkinManager2.getColor("news_List_Item_DividerColor",
				Res.getColor(R.color.dividerColor));

		if (!TextUtils.isEmpty(skin)) {
			notifyDataSetInvalidated();
		}
	}

}
