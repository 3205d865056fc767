/*
 * Holds one option T-quote request and its reply. ExercisePrice and the C_ and P_ quote arrays are
 * indexed by strike row. The four code and market tables are indexed first by expiry slot and then
 * by strike row. req_wCount is both input and output: the coder reads it to size the expiry
 * tables, then overwrites it with the strike row count.
 */
package com.fennovik.common.protocol.hq;

import com.fennovik.common.protocol.AProtocol;

/**
 * 个股期权 T 型报价：标的某个到期日的各行权价，认购（C_）与认沽（P_）分列两侧。
 * 应答 {"price","changePercent","rows":[{"exercisePrice","C":{合约},"P":{合约}}]}，
 * 合约为 {"stock_code","stock_market","cur_price","last_close_price","change_percent",
 * "buy_1_price","buy_1_volume","sell_1_price","sell_1_volume","total_volume","total_long_position"}。
 * 合约代码和市场按到期日序号 req_wIndex 存入 *_stock_code、*_stock_market 的对应一行。
 */
public class HQGgqqTDataProtocol extends AProtocol {

	static public final short HQ_GGQQ_TDATA = 15;

	//REQ
	public short req_wMarketID;		// 标的市场
	public String req_sPszCode;		// 标的代码
	public int req_nExpireDate;		// 到期日 yyyyMMdd
	public short req_wCount;		// 到期日个数；应答后为行权价的行数
	/**
	 * This must be non-negative. The coder allocates at least req_wIndex + 1 slots, so any
	 * non-negative index fits.
	 */
	public short req_wIndex;		// 本次请求的到期日序号

	//RESP 标的
	public String cur_price;		// 标的现价
	public String change_percent;	// 标的涨跌幅

	//RESP 按行权价，每行一项
	public String[] ExercisePrice;
	/**
	 * Each C_ and P_ array has one entry per strike row, aligned with ExercisePrice. A strike
	 * missing one side takes that side's values from an empty object.
	 */
	public String[] C_TotalLongPosition, C_buy_1_price, C_buy_1_volume, C_change_percent, C_cur_price,
			C_last_close_price, C_sell_1_price, C_sell_1_volume, C_total_volume;
	public String[] P_TotalLongPosition, P_buy_1_price, P_buy_1_volume, P_change_percent, P_cur_price,
			P_last_close_price, P_sell_1_price, P_sell_1_volume, P_total_volume;

	//RESP 按到期日序号，每个到期日一行
	public String[][] C_stock_code, C_stock_market, P_stock_code, P_stock_market;

	public HQGgqqTDataProtocol(String strTitle, int cmdVersion) {
		super(strTitle, (short) 1, HQ_GGQQ_TDATA, cmdVersion, true, false);
		isJson = true;
		subFunUrl = "/api/quote/option_tquote";
	}

}
