/*
 * Lists message-center entries, where each entry is a map read through the keys "msgType", "time",
 * "content" and "unreadInfos". The list passed to the constructor is kept by reference, so changes
 * the caller makes to it show up after the view is refreshed. Each row is a KdsInfoCenterItemView,
 * and its icon is picked from the message type by getMsgIcon.
 */
package kds.szkingdom.android.phone.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import custom.szkingdom2014.android.phone.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kds.szkingdom.android.phone.widget.KdsInfoCenterItemView;

public class InfoCenterViewAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Public and shared with the caller, so getCount always follows the caller's list.
	 */
	public List<Map<String, String>> msgList = new ArrayList<Map<String, String>>();
	
	public InfoCenterViewAdapter(Context mContext, List<Map<String, String>> msgList) {
		this.mContext = mContext;
		this.msgList = msgList;
	}
	@Override
	public int getCount() {
		return msgList.size();
	}
	@Override
	public Object getItem(int position) {
		return null;
	}
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		//性能优化
		KdsInfoCenterItemView mainBoxItemView = null;
		if (convertView == null) {
			mainBoxItemView = new KdsInfoCenterItemView(mContext);
			// The item view is tagged with itself, so a recycled view can be cast straight back
			// from its tag.
			mainBoxItemView.setTag(mainBoxItemView);
			convertView = mainBoxItemView;
		} else {
			mainBoxItemView = (KdsInfoCenterItemView) convertView.getTag();
		}
		com.trevorpage.tpsvg.SVGParserRenderer msgIconDrawable = getMsgIcon(msgList.get(position).get("msgType"));
		// "unreadInfos" goes through Integer.parseInt, so a missing or non-numeric value throws
		// NumberFormatException while the row is bound.
		mainBoxItemView.bindItem(msgList.get(position).get("msgType"), msgList.get(position).get("time"),
				msgList.get(position).get("content"),msgIconDrawable,Integer.parseInt(msgList.get(position).get("unreadInfos")));
		return convertView;
	}
	
	/**
	 * Matches the type label exactly against seven known labels, and any other label gets the same
	 * icon as "预警提醒". A null type throws from equals. A renderer is requested again on every call,
	 * including each time a row is bound.
	 */
	public com.trevorpage.tpsvg.SVGParserRenderer getMsgIcon(String iconType) {
		com.trevorpage.tpsvg.SVGParserRenderer msgIconDrawable = null;
		if(iconType.equals("预警提醒")){
			msgIconDrawable = com.trevorpage.tpsvg.SVGParserRendererFactory.getSVGParserRenderer(mContext, R.raw.kds_wo_svg_prewarning);
		}else if (iconType.equals("成交回报")) {
			msgIconDrawable = com.trevorpage.tpsvg.SVGParserRendererFactory.getSVGParserRenderer(mContext, R.raw.kds_wo_svg_cjhb);
		}else if (iconType.equals("订阅提醒")) {
			msgIconDrawable = com.trevorpage.tpsvg.SVGParserRendererFactory.getSVGParserRenderer(mContext, R.raw.kds_wo_svg_take_remind);
		}else if (iconType.equals("资金流水")) {
			msgIconDrawable = com.trevorpage.tpsvg.SVGParserRendererFactory.getSVGParserRenderer(mContext, R.raw.kds_wo_svg_fund_stream);
		}else if (iconType.equals("持仓产品")) {
			msgIconDrawable = com.trevorpage.tpsvg.SVGParserRendererFactory.getSVGParserRenderer(mContext, R.raw.kds_wo_svg_hold_product);
		}else if (iconType.equals("产品推广")) {
			msgIconDrawable = com.trevorpage.tpsvg.SVGParserRendererFactory.getSVGParserRenderer(mContext, R.raw.kds_wo_svg_product_spread);
		}else if (iconType.equals("公共消息")) {
			msgIconDrawable = com.trevorpage.tpsvg.SVGParserRendererFactory.getSVGParserRenderer(mContext, R.raw.kds_wo_svg_public_info);
		} else {
			msgIconDrawable = com.trevorpage.tpsvg.SVGParserRendererFactory.getSVGParserRenderer(mContext, R.raw.kds_wo_svg_prewarning);
		}
		return msgIconDrawable;
	}
}
