/*
 * Sends a market name and receives the remaining daily quota, its update time and a trading
 * status. The class also turns the last two into display text.
 */
package com.fennovik.common.protocol.hq;

import com.fennovik.common.protocol.AProtocol;

/**
 * 港股通额度：{"lastAmount","updateTime","status"}
 */
public class HQGGTEDProtocol extends AProtocol {

	static public final short HQ_GGTED = 18;

	//REQ
	public String req_market;	// 市场（沪港通/深港通）

	//RESP
	public String resp_lastAmount;	// 当日剩余额度
	public String resp_updateTime;	// 更新时间 HH:mm:ss
	public int resp_status;	// 交易状态 0 未开盘 1 交易中 2 已收盘

	public HQGGTEDProtocol(String strTitle, int cmdVersion) {
		super(strTitle, (short) 1, HQ_GGTED, cmdVersion, true, false);
		isJson = true;
		subFunUrl = "/api/quote/ggt_quota";
	}

	/**
	 * 额度的更新时间，如 "14:35:02 更新"；没有时为空串
	 */
	public String getUpdateMessage() {
		// Null and empty are both treated as having no time, so the caller shows nothing instead
		// of a bare suffix.
		if (resp_updateTime == null || resp_updateTime.length() == 0) {
			return "";
		}
		return resp_updateTime + " 更新";
	}

	/**
	 * 港股通的交易状态
	 */
	public String getJYStatusMessage() {
		switch (resp_status) {
		case 1:
			return "交易中";
		case 2:
			return "已收盘";
		// Any status other than 1 or 2 falls here, so 0, negative values and unknown codes all
		// read as 未开盘.
		default:
			return "未开盘";
		}
	}

}
