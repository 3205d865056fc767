/*
 * Displays adjust-position history as a sectioned list. Each section header shows a date and a
 * time cut from a string in the keys list. Each row under a header shows one entry's buy or sell
 * icon, stock name and code, price, and the position percentages before and after. setData
 * supplies both the header strings and the map of rows keyed by section index. The sectioned list
 * then calls getSectionCount, getCountForSection, getSectionHeaderView and getItemView to build
 * views, and recycled views keep their child views in tag holders.
 */
package kds.szkingdom.commons.android.tougu.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.SectionedBaseAdapter;
import com.fennovik.android.phone.R;
import com.fennovik.common.protocol.tougu.entity.AdjustStoreHistoryEntity;
import com.fennovik.commons.util.StringChecker;
import com.trevorpage.tpsvg.SVGView;
import com.trevorpage.tpsvg.SVGParserRenderer;

import java.util.HashMap;
import java.util.List;

import kds.szkingdom.commons.android.theme.SkinManager;

public class TouguAdjustStoreHistoryListAdapter extends SectionedBaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;

	/**
	 * Rows per section, keyed by section index starting at 0. The section count is this map's
	 * size, so the keys must run from 0 without gaps or getItemView's datas.get(section) finds no
	 * list.
	 */
	private HashMap<Integer, List<AdjustStoreHistoryEntity>> datas;
	//专用于存储日期--时间的段落区数据
	private List<String> keys;


	/**
	 * Keeps a row's child views in the row's tag so a recycled row skips the findViewById calls.
	 */
	class ViewHolder {
		SVGView type;                 //类型加仓还是减仓
		TextView stockName;			//股票名称
		TextView stockCode;			//股票代码
		SVGView rightArrow;			//一个箭头
		TextView price;
		TextView beforePercent;		//调仓之前仓位
		TextView afterPercent;		//调仓之后仓位
		View divider;
	}

	class HeaderViewHolder {
		TextView date;
		TextView time;
	}

	public TouguAdjustStoreHistoryListAdapter(Context c) {
		mContext = c;
		mInflater = LayoutInflater.from(mContext);
		// Starting with an empty map makes the list report zero sections until setData runs. keys
		// stays null until then, which works only because no header is requested while there are
		// zero sections.
		datas = new HashMap();

	}

	/**
	 * Replaces both collections by reference. keys must hold a header string for every section
	 * index present in datas.
	 */
	public void setData(List<String> keys,HashMap<Integer, List<AdjustStoreHistoryEntity>> datas) {
		this.keys = keys;
		this.datas = datas;
	}

	@Override
	public Object getItem(int section, int position) {
		return null;
	}

	@Override
	public long getItemId(int section, int position) {
		return 0;
	}

	@Override
	public int getSectionCount() {
		return (datas == null) ? 0 : datas.size();
	}

	@Override
	public int getCountForSection(int section) {
		List<AdjustStoreHistoryEntity> infos = null;
		// A section with no list in the map reports 0 rows instead of failing.
		if (datas.get(section) != null&&null!=datas.get(section)) {
			infos = datas.get(section);
		}

		return (infos == null) ? 0 : infos.size();
	}

	@Override
	public int getItemViewType(int section, int position) {
		return super.getItemViewType(section, position);
	}

	@Override
	public int getItemViewTypeCount() {
		return super.getItemViewTypeCount();
	}

	@Override
	public View getItemView(int section, int position, View convertView,
							ViewGroup parent) {

		ViewHolder h = null;

		if (convertView == null) {
			h = new ViewHolder();        //填充一行
			convertView = mInflater.inflate(R.layout.tougu_adjust_store_history_item_value, null);

			// Skin colors are read only when a row is first inflated, so a recycled row keeps the
			// color it got at that time.
			convertView.setBackgroundColor(SkinManager.getColor("TouguAdjustStoreHistoryBgColor", Color.WHITE));
			h.type = (SVGView) convertView.findViewById(R.id.svg_type);
			h.stockName = (TextView) convertView.findViewById(R.id.txt_stock_name);
			h.stockCode = (TextView) convertView.findViewById(R.id.txt_stock_code);
			h.beforePercent = (TextView) convertView.findViewById(R.id.txt_before_percent);
			h.afterPercent = (TextView) convertView.findViewById(R.id.txt_after_percent);
			h.rightArrow = (SVGView) convertView.findViewById(R.id.svg_right_arrow);
			h.price = (TextView) convertView.findViewById(R.id.txt_price);
			h.divider = convertView.findViewById(R.id.view_divider);

			convertView.setTag(h);
		} else {
			h = (ViewHolder) convertView.getTag();
		}
		// Hides the divider under the last row of a section, so with 3 rows only position 2 hides
		// it. The else branch is needed because a recycled row may still have its divider hidden
		// from an earlier use.
		if (position ==getCountForSection(section)-1){
			h.divider.setVisibility(View.GONE);
		}else{
			h.divider.setVisibility(View.VISIBLE);
		}
		AdjustStoreHistoryEntity entity = datas.get(section).get(position);
		String isBuyOrSell = entity.getIsBuyOrSell();
		// Only the exact string "1" picks the buy icon; any other value, null included, shows the
		// sell icon.
		if ("1".equals(isBuyOrSell)) { //加仓
			h.type.setSVGRenderer(new SVGParserRenderer(mContext, R.raw.kds_svg_adjust_store_buy),null);
		} else {
			h.type.setSVGRenderer(new SVGParserRenderer(mContext, R.raw.kds_svg_adjust_store_sell),null);
		}
		h.stockName.setText(entity.getStockName());
		h.stockCode.setText(entity.getStockCode());
		// Both percentages must be numeric strings. Double.parseDouble throws
		// NumberFormatException on other text and NullPointerException on null, and a percent sign
		// is appended to the formatted number.
		h.beforePercent.setText(StringChecker.formatDecimal(Double.parseDouble(entity.getBeforePercent())) + "%");
		h.afterPercent.setText(StringChecker.formatDecimal(Double.parseDouble(entity.getAfterPercent())) + "%");
		// The price string is shown as received, with no formatting.
		h.price.setText(entity.getPrice());
		h.rightArrow.setSVGRenderer(new SVGParserRenderer(mContext, R.raw.kds_svg_right_arrow),null);
		return convertView;
	}

	//获取头标签View
	@Override
	public View getSectionHeaderView(int section, View convertView,
									 ViewGroup parent, Bundle savedInstanceState) {

		HeaderViewHolder h = null;

		if (convertView == null) {
			h = new HeaderViewHolder();        //填充一行
			convertView = mInflater.inflate(R.layout.tougu_adjust_store_history_item_title, null);
			convertView.setBackgroundColor(SkinManager.getColor("TouguAdjustStoreHistoryTitleBgColor", 0xFFF3F4F8));
			h.date = (TextView) convertView.findViewById(R.id.txt_adjust_store_history_date);
			h.time = (TextView) convertView.findViewById(R.id.txt_adjust_store_history_time);

			convertView.setTag(h);
		} else {
			h = (HeaderViewHolder) convertView.getTag();
		}

		// Each key is split at index 11: the first 11 characters, including the separating space,
		// go to the date view and the rest go to the time view. A 19-character key therefore gives
		// 11 and 8 characters. A key shorter than 11 characters makes substring throw
		// StringIndexOutOfBoundsException.
		String strTime = keys.get(section);
		//前11个字符为日期（含空格），其余为时间
		h.date.setText(keys.get(section).substring(0,11));
		h.time.setText(keys.get(section).substring(11,keys.get(section).length()));

		return convertView;
	}

	@Override
	public void currentHeaderFloatView(View convertView) {
	}
	@Override
	public boolean isHideFloatView(){
		return false;
	}
}
