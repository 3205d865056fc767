package com.fennovik.common.protocol.hq;

import com.fennovik.common.protocol.AProtocol;

/**
 * K 线与行情：{"stock":{行情},"kx":[K 线]}
 */
public class HQKXProtocol extends AProtocol {

	static public final short HQ_KX = 6;

	//REQ
	public String req_sPszCode;	// 代码
	public short req_wMarketID;	// 市场
	public short req_wType;	// 证券类型
	public short req_wKXType;	// K 线周期
	public int req_dwDate;	// 增量请求的起始日期，0 为全部
	public int req_dwTime;	// 增量请求的起始时间
	public short req_wFQType;	// 复权 0 不复权 1 前复权 2 后复权
	public short req_wCount;	// 根数

	//RESP
	public short resp_wMarketID;	// 市场
	public short resp_wType;	// 证券类型
	public String resp_pszCode;	// 代码
	public String resp_pszName;	// 名称
	public String resp_pszMark;	// 品种标记
	public short resp_wStockStatus;	// 交易状态
	public byte resp_bSuspended;	// 停牌 1
	public int resp_nZrsp;	// 昨收
	public int resp_nJrkp;	// 今开
	public int resp_nZgcj;	// 最高
	public int resp_nZdcj;	// 最低
	public int resp_nZjcj;	// 最新
	public int resp_nZd;	// 涨跌
	public int resp_nZdf;	// 涨跌幅
	public int resp_nZf;	// 振幅
	public int resp_nCjss;	// 成交量
	public int resp_nCjje;	// 成交额
	public int resp_nLimUp;	// 涨停价
	public int resp_nLimDown;	// 跌停价
	public int resp_nBuyp;	// 内盘
	public int resp_nSelp;	// 外盘
	public int resp_nWb;	// 委比
	public int resp_nLb;	// 量比
	public int resp_new_vol;	// 现手
	public int resp_iJJ;	// 均价
	public int resp_iSYLJ;	// 市盈率（静）
	public int resp_sjl;	// 市净率
	public int resp_zgb;	// 总股本
	public int resp_ltg;	// 流通股
	public int resp_zkts;	// 转股剩余天数
	public int resp_hgjg;	// 回购价格（厘）
	public short resp_wZjs;	// 上涨家数
	public short resp_wDjs;	// 下跌家数
	public int resp_buy_1_price;	// 期权买一价
	public int resp_buy_1_volume;	// 期权买一量
	public int resp_sell_1_price;	// 期权卖一价
	public int resp_sell_1_volume;	// 期权卖一量
	public int resp_exercise_price;	// 行权价
	public int resp_total_long_position;	// 总持仓
	public int resp_cang_ca;	// 仓差
	public int resp_contract_multiplier_unit;	// 合约单位
	public int resp_surplus_days;	// 剩余天数
	public String resp_startTime;	// 熔断开始时间
	public String resp_endTime;	// 熔断结束时间
	public String resp_vcm_refPrice;	// 市调机制参考价
	public String resp_vcm_lowPrice;	// 市调机制下限
	public String resp_vcm_upPrice;	// 市调机制上限
	public String resp_cas_refPrice;	// 收市竞价参考价
	public String resp_cas_lowPrice;	// 收市竞价下限
	public String resp_cas_upPrice;	// 收市竞价上限
	public String resp_direction;	// 不平衡方向
	public String resp_qty;	// 不平衡数量
	public int resp_dwDateTime;	// 最后更新日期时间
	public int resp_sHSL;	// 换手率
	public int resp_sZSZ;	// 总市值
	public int resp_sLTP;	// 流通市值
	public int resp_sSYL;	// 市盈率
	public short resp_wPjs;	// 平盘家数
	public int resp_high_price;	// 期权最高
	public int resp_low_price;	// 期权最低
	public byte resp_bRZBD;	// 融资标的 T
	public byte resp_bRQBD;	// 融券标的 T
	public boolean resp_needFQ;	// 可复权
	public short resp_wKXDataCount;
	public int[] resp_dwDate_s;	// 日期
	public int[] resp_dwTime_s;	// 时间
	public int[] resp_nOpen_s;	// 开盘
	public int[] resp_nZgcj_s;	// 最高
	public int[] resp_nZdcj_s;	// 最低
	public int[] resp_nClose_s;	// 收盘
	public int[] resp_nYClose_s;	// 前收
	public int[] resp_nCjss_s;	// 成交量
	public int[] resp_nCjje_s;	// 成交额
	public int[] resp_nZdf_s;	// 涨跌幅
	public int[] resp_nMA1_s;	// 均线 1
	public int[] resp_nMA2_s;	// 均线 2
	public int[] resp_nMA3_s;	// 均线 3
	public int[] resp_nTech1_s;	// 指标线 1
	public int[] resp_nTech2_s;	// 指标线 2
	public int[] resp_nTech3_s;	// 指标线 3

	public HQKXProtocol(String strTitle, int cmdVersion) {
		super(strTitle, (short) 1, HQ_KX, cmdVersion, true, false);
		isJson = true;
		subFunUrl = "/api/quote/kline";
	}

}
