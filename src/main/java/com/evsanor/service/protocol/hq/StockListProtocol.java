/*
 * Carries one sorted quote-list exchange as public fields that the caller and the coder share,
 * sent as a binary buffer rather than JSON. The caller fills one request group, chosen by
 * is_array_req first and then by whether req_autoRefreshArray is non-empty. After decoding, the
 * caller reads the matching response group. The three response groups repeat largely the same
 * columns: plain arrays for the single request, and arrays of arrays for the multi-market and
 * auto-refresh modes.
 */
package com.evsanor.service.protocol.hq;

import com.fennovik.common.protocol.AProtocol;

/**
 * 行情排序列表（protobuf，编解码见 StockListCoder）。三种请求方式：
 * is_array_req 为 true 时按 req_*_array 每个市场一个请求，结果在 resp_*_array；
 * req_autoRefreshArray 非空时每个正值槽位一个请求，结果在 resp_*_new；
 * 否则为单个请求，结果在 resp_* 各数组。
 */
public class StockListProtocol extends AProtocol {

	/**
	 * Passed to the superclass constructor in third place, after the fixed (short) 1;
	 * StockQuoteProtocol passes HQ_ZX in the same slot.
	 */
	static public final short HQ_PX = 3;

	//REQ 单个请求
	public short req_wMarketID;	// 市场
	public short req_wType;	// 证券类型
	/**
	 * req_bSort and req_bDirect are bytes here but int in the _array and _new request forms, so
	 * single-mode values must fit in a byte.
	 */
	public byte req_bSort;	// 排序字段
	public byte req_bDirect;	// 排序方向 0 降序 1 升序
	public short req_wFrom;	// 起始位置
	public short req_wCount;	// 请求个数
	public String req_pszBKCode;	// 板块代码，所有请求共用
	public long req_fieldsBitMap;	// 应答字段位图，0 为按市场的默认字段

	//REQ 多市场请求
	public boolean is_array_req;
	/**
	 * Read only when is_array_req is true; the six req_*_array arrays line up by index, one entry
	 * per market request, so the second request uses index 1 of each.
	 */
	public short[] req_wMarketID_array;
	public short[] req_wType_array;
	public int[] req_bSort_array;
	public int[] req_bDirect_array;
	public int[] req_wFrom_array;
	public int[] req_wCount_array;

	//REQ 自动刷新：每个正值槽位一个请求，排序取 req_bSort_new/req_bDirect_new 的第 i + 2 项
	public int[] req_autoRefreshArray;
	/**
	 * Indexed by slot + 2, so slot 0 reads index 2 and slot 3 reads index 5; with
	 * req_autoRefreshArray = {0, 7, 4}, only slots 1 and 2 send requests, sorted by entries 3 and
	 * 4.
	 */
	public int[] req_bSort_new;
	public int[] req_bDirect_new;

	//RESP 单个请求
	public int resp_wFrom;
	/**
	 * The response header values widen to int, except resp_bDirect, which stays a byte like
	 * req_bDirect.
	 */
	public int resp_bSort;
	public byte resp_bDirect;
	public int resp_wTotalCount;
	public int resp_wCount;
	/**
	 * Markets come back as int and types as short, while the single request sends the market as a
	 * short.
	 */
	public int[] resp_wMarketID_s;	// 市场
	public short[] resp_wType_s;	// 证券类型
	public short[] resp_wType_fix;	// 证券类型（原值）
	public String[] resp_pszCode_s;	// 代码
	public String[] resp_pszName_s;	// 名称
	public String[] resp_pszMark_s;	// 品种标记
	public int[] resp_nZrsp_s;	// 昨收
	public int[] resp_nZhsj_s;	// 最后成交时间
	public int[] resp_nJrkp_s;	// 今开
	public int[] resp_nZgcj_s;	// 最高
	public int[] resp_nZdcj_s;	// 最低
	public int[] resp_nZjcj_s;	// 最新
	public int[] resp_nCjss_s;	// 成交量
	public int[] resp_nCjje_s;	// 成交额
	public int[] resp_nCcl_s;	// 持仓量
	public int[] resp_nHsj_s;	// 结算价
	public int[] resp_nBjg1_s;	// 买一价
	public int[] resp_nBsl1_s;	// 买一量
	public int[] resp_nSjg1_s;	// 卖一价
	public int[] resp_nSsl1_s;	// 卖一量
	public int[] resp_nZd_s;	// 涨跌
	public int[] resp_nZdf_s;	// 涨跌幅
	public int[] resp_nZf_s;	// 振幅
	public int[] resp_nZl_s;	// 总量
	public int[] resp_nWb_s;	// 委比
	public int[] resp_nLb_s;	// 量比
	public int[] resp_n5Min_s;	// 5 分钟涨跌
	public byte[] resp_bSuspended_s;	// 停牌
	public int[] resp_nHsl_s;	// 换手率
	public int[] resp_nSyl_s;	// 市盈率
	public int[] resp_nReserved_s;	// 保留
	public int[] resp_nBP_s;	// 买盘
	public int[] resp_nSP_s;	// 卖盘
	public String[] resp_sLinkFlag_s;	// 关联标志
	public int[] resp_dwsampleNum_s;	// 样本数
	public int[] resp_nsampleAvgPrice_s;	// 样本均价
	public int[] resp_navgStock_s;	// 平均股本
	public int[] resp_nmarketValue_s;	// 市值
	public int[] resp_nzb_s;	// 占比
	public String[] resp_slevelFlag_s;	// 分层标志
	public String[] resp_pszBKCode_s;	// 板块代码
	public String[] resp_pszBKName_s;	// 板块名称
	public int[] resp_nBKzdf_s;	// 板块涨跌幅
	public String[] resp_repurchase_name_s;	// 逆回购名称
	public int[] resp_repurchase_APY_s;	// 逆回购年化收益
	public int[] resp_repurchase_earnings_s;	// 逆回购收益

	//RESP 多市场请求
	public int[] resp_wFrom_array;
	/**
	 * The 1-D fields hold one header value per request; the 2-D fields add a row dimension under
	 * each request, so resp_pszCode_s_array[1][0] is the first code of the second request. The
	 * single response's repurchase columns have no counterpart here.
	 */
	public int[] resp_bSort_array;
	public byte[] resp_bDirect_array;
	public int[] resp_wTotalCount_array;
	public int[] resp_wCount_array;
	public int[][] resp_wMarketID_s_array;
	public short[][] resp_wType_s_array;
	public short[][] resp_wType_fix_array;
	public String[][] resp_pszCode_s_array;
	public String[][] resp_pszName_s_array;
	public String[][] resp_pszMark_s_array;
	public int[][] resp_nZrsp_s_array;
	public int[][] resp_nZhsj_s_array;
	public int[][] resp_nJrkp_s_array;
	public int[][] resp_nZgcj_s_array;
	public int[][] resp_nZdcj_s_array;
	public int[][] resp_nZjcj_s_array;
	public int[][] resp_nCjss_s_array;
	public int[][] resp_nCjje_s_array;
	public int[][] resp_nCcl_s_array;
	public int[][] resp_nHsj_s_array;
	public int[][] resp_nBjg1_s_array;
	public int[][] resp_nBsl1_s_array;
	public int[][] resp_nSjg1_s_array;
	public int[][] resp_nSsl1_s_array;
	public int[][] resp_nZd_s_array;
	public int[][] resp_nZdf_s_array;
	public int[][] resp_nZf_s_array;
	public int[][] resp_nZl_s_array;
	public int[][] resp_nWb_s_array;
	public int[][] resp_nLb_s_array;
	public int[][] resp_n5Min_s_array;
	public byte[][] resp_bSuspended_s_array;
	public int[][] resp_nHsl_s_array;
	public int[][] resp_nSyl_s_array;
	public int[][] resp_nReserved_s_array;
	public int[][] resp_nBP_s_array;
	public int[][] resp_nSP_s_array;
	public String[][] resp_sLinkFlag_s_array;
	public int[][] resp_dwsampleNum_s_array;
	public int[][] resp_nsampleAvgPrice_s_array;
	public int[][] resp_navgStock_s_array;
	public int[][] resp_nmarketValue_s_array;
	public int[][] resp_nzb_s_array;
	public String[][] resp_slevelFlag_s_array;
	public String[][] resp_pszBKCode_s_array;
	public String[][] resp_pszBKName_s_array;
	public int[][] resp_nBKzdf_s_array;

	//RESP 自动刷新
	public int resp_requestCount_new;
	/**
	 * Same columns and element types as the multi-market group, again without the repurchase
	 * columns; each outer index belongs to one auto-refresh request.
	 */
	public int[] resp_wFrom_new;
	public int[] resp_bSort_new;
	public byte[] resp_bDirect_new;
	public int[] resp_wTotalCount_new;
	public int[] resp_wCount_new;
	public int[][] resp_wMarketID_s_new;
	public short[][] resp_wType_s_new;
	public short[][] resp_wType_fix_new;
	public String[][] resp_pszCode_s_new;
	public String[][] resp_pszName_s_new;
	public String[][] resp_pszMark_s_new;
	public int[][] resp_nZrsp_s_new;
	public int[][] resp_nZhsj_s_new;
	public int[][] resp_nJrkp_s_new;
	public int[][] resp_nZgcj_s_new;
	public int[][] resp_nZdcj_s_new;
	public int[][] resp_nZjcj_s_new;
	public int[][] resp_nCjss_s_new;
	public int[][] resp_nCjje_s_new;
	public int[][] resp_nCcl_s_new;
	public int[][] resp_nHsj_s_new;
	public int[][] resp_nBjg1_s_new;
	public int[][] resp_nBsl1_s_new;
	public int[][] resp_nSjg1_s_new;
	public int[][] resp_nSsl1_s_new;
	public int[][] resp_nZd_s_new;
	public int[][] resp_nZdf_s_new;
	public int[][] resp_nZf_s_new;
	public int[][] resp_nZl_s_new;
	public int[][] resp_nWb_s_new;
	public int[][] resp_nLb_s_new;
	public int[][] resp_n5Min_s_new;
	public byte[][] resp_bSuspended_s_new;
	public int[][] resp_nHsl_s_new;
	public int[][] resp_nSyl_s_new;
	public int[][] resp_nReserved_s_new;
	public int[][] resp_nBP_s_new;
	public int[][] resp_nSP_s_new;
	public String[][] resp_sLinkFlag_s_new;
	public int[][] resp_dwsampleNum_s_new;
	public int[][] resp_nsampleAvgPrice_s_new;
	public int[][] resp_navgStock_s_new;
	public int[][] resp_nmarketValue_s_new;
	public int[][] resp_nzb_s_new;
	public String[][] resp_slevelFlag_s_new;
	public String[][] resp_pszBKCode_s_new;
	public String[][] resp_pszBKName_s_new;
	public int[][] resp_nBKzdf_s_new;

	/**
	 * Unlike the JSON protocols, this passes a title and a command version to the six-argument
	 * superclass constructor and sets isBuffer instead of isJson, matching the protobuf body.
	 */
	public StockListProtocol(String strTitle, int cmdVersion) {
		super(strTitle, (short) 1, HQ_PX, cmdVersion, true, false);
		isBuffer = true;
		subFunUrl = "/api/quote/pb_stockList";
	}
}
