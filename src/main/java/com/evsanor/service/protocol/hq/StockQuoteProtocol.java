/*
 * Carries a quote lookup for an explicit list of codes as public fields shared by the caller and
 * the coder, sent as a binary buffer. The caller sets the req fields, including comma-separated
 * codes and markets, and reads the flat resp arrays after decoding. Unlike StockListProtocol, it
 * has one request mode, and it adds five numbered Bjg/Bss and Sjg/Sss columns along with limit
 * prices.
 */
package com.evsanor.service.protocol.hq;

import com.fennovik.common.protocol.AProtocol;

/**
 * 按代码列表取行情（protobuf，编解码见 StockQuoteListCoder）。应答各数组按下标一一对应，长度为 resp_wCount。
 */
public class StockQuoteProtocol extends AProtocol {

	/**
	 * Fills the superclass constructor's third argument, where StockListProtocol puts HQ_PX.
	 */
	static public final short HQ_ZX = 2;

	//REQ
	public String req_pszCodes;	// 代码列表，逗号分隔
	/**
	 * Pairs with req_pszCodes by position, so the second market applies to the second code.
	 */
	public String req_marketList;	// 与代码对应的市场列表，逗号分隔
	public byte req_bSort;	// 排序字段
	public byte req_bDirect;	// 排序方向 0 降序 1 升序
	public short req_wFrom;	// 起始位置
	public short req_wCount;	// 请求个数
	/**
	 * A boxed Long, so it may be left null, unlike the primitive req_fieldsBitMap of
	 * StockListProtocol.
	 */
	public Long req_bitmap;	// 应答字段位图

	//RESP
	public int resp_wFrom;
	public int resp_wCount;
	public int[] resp_wMarketID_s;	// 市场
	public short[] resp_wType_s;	// 证券类型
	public String[] resp_pszCode_s;	// 代码
	public String[] resp_pszName_s;	// 名称
	public String[] resp_pszMark_s;	// 品种标记
	public int[] resp_nZrsp_s;	// 昨收
	public int[] resp_nZhsj_s;
	public int[] resp_nJrkp_s;	// 今开
	public int[] resp_nZgcj_s;	// 最高
	public int[] resp_nZdcj_s;	// 最低
	public int[] resp_nZjcj_s;	// 最新
	public int[] resp_nCjss_s;	// 成交量
	public int[] resp_nCjje_s;	// 成交额
	public int[] resp_nCcl_s;
	public int[] resp_nHsj_s;
	public int[] resp_nLimUp_s;	// 涨停价
	public int[] resp_nLimDown_s;	// 跌停价
	public int[] resp_nBjg1_s;
	public int[] resp_nBss1_s;
	public int[] resp_nBjg2_s;
	public int[] resp_nBss2_s;
	public int[] resp_nBjg3_s;
	public int[] resp_nBss3_s;
	public int[] resp_nBjg4_s;
	public int[] resp_nBss4_s;
	public int[] resp_nBjg5_s;
	public int[] resp_nBss5_s;
	public int[] resp_nSjg1_s;
	public int[] resp_nSss1_s;
	public int[] resp_nSjg2_s;
	public int[] resp_nSss2_s;
	public int[] resp_nSjg3_s;
	public int[] resp_nSss3_s;
	public int[] resp_nSjg4_s;
	public int[] resp_nSss4_s;
	public int[] resp_nSjg5_s;
	public int[] resp_nSss5_s;
	public int[] resp_nZd_s;	// 涨跌
	public int[] resp_nZdf_s;	// 涨跌幅
	public int[] resp_nZl_s;
	public int[] resp_nWb_s;
	public int[] resp_nLb_s;
	public int[] resp_n5Min_s;
	public int[] resp_nCjjj_s;
	public byte[] resp_bSuspended_s;	// 停牌
	public int[] resp_nHsl_s;	// 换手率
	public int[] resp_nSyl_s;	// 市盈率
	public int[] resp_nBP_s;
	public int[] resp_nSP_s;
	public String[] resp_sLinkFlag_s;
	public int[] resp_nZZZQValPrice;
	public String[] resp_sZZZQValPrice;
	public int[] resp_pszBKCode_s;	// 所属板块代码
	public String[] resp_pszBKName_s;	// 所属板块名称
	public int[] resp_nBKzdf_s;

	/**
	 * Makes the same superclass call as StockListProtocol but with HQ_ZX, then sets isBuffer and
	 * the stock-quote sub-path.
	 */
	public StockQuoteProtocol(String strTitle, int cmdVersion) {
		super(strTitle, (short) 1, HQ_ZX, cmdVersion, true, false);
		isBuffer = true;
		subFunUrl = "/api/quote/pb_stockQuote";
	}
}
