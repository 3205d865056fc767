/*
 * Turns a warning-query response into three display strings per warning: the condition text, the
 * warning type and the security. conditions, channels and stocks are parallel arrays filled by
 * index, and the at helper turns missing fields into "".
 */
package com.fennovik.android.phone.viewcontrol;

import com.fennovik.common.protocol.yj.YuJingCXProtocol;
import com.fennovik.commons.util.StringUtils;

/**
 * 我的预警列表的显示文字：由预警查询应答生成每条预警的条件、通道和证券三列。
 */
public class StockWarningControl {

	/**
	 * @param conditions 预警条件，如“上涨至 10.50”、“日涨幅超 5%”
	 * @param channels 预警服务的名称（股价、涨跌幅、涨跌停预警）
	 * @param stocks 证券，如“平安银行 000001”（列表的名称列显示这一项）
	 */
	public static void dycxData(String[] conditions, String[] channels, String[] stocks, YuJingCXProtocol p) {
		// The loop is bounded by the response count and the length of conditions; channels and
		// stocks must be at least as long as conditions.
		for (int i = 0; i < p.resp_count && i < conditions.length; i++) {
			String price = at(p.resp_price, i);
			// The direction field may be either "1" or the word for rise; anything else counts as
			// falling.
			boolean up = "1".equals(at(p.resp_up, i)) || "上涨".equals(at(p.resp_up, i));
			if ("8202".equals(at(p.resp_serviceId, i))) {
				// 日涨跌幅预警的价格是小数（0.05 为 5%）
				conditions[i] = (up ? "日涨幅超 " : "日跌幅超 ")
						+ StringUtils.formatDecimal(StringUtils.multiply(price, "100")) + "%";
			} else {
				// For other services the raw price string is shown after the direction word.
				conditions[i] = (up ? "上涨至 " : "下跌至 ") + price;
			}
			String serviceId = at(p.resp_serviceId, i);
			// 8202 and 8207 get their own labels, and any other service id is shown as a price
			// warning.
			channels[i] = "8202".equals(serviceId) ? "涨跌幅预警" : "8207".equals(serviceId) ? "涨跌停预警" : "股价预警";
			stocks[i] = at(p.resp_stockName, i) + " " + at(p.resp_stockCode, i);
		}
	}

	private static String at(String[] values, int index) {
		// A null array, a short array or a null element all give "", so a partial response never
		// throws here.
		return values == null || index >= values.length || values[index] == null ? "" : values[index];
	}
}
