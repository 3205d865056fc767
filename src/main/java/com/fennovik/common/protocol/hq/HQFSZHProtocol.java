package com.fennovik.common.protocol.hq;

import com.fennovik.common.protocol.AProtocol;

/**
 * 分时走势与行情：{"stock":{行情},"fs":[分时],"mmfa":[买卖档],"fb":[分笔]}
 */
public class HQFSZHProtocol extends AProtocol {

	static public final short HQ_FSZH = 5;

	//REQ
	public String req_sPszCode;	// 代码
	public short req_wMarketID;	// 市场
	public short req_wType;	// 证券类型
	public int req_dwTime;	// 本地已有的最后时间，0 为全部
	public int req_dwDate;	// 分时日期，0 为当日
	public long req_dwFieldsBitMap;	// 行情字段位图，0 为默认字段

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
	public int resp_dwDate;	// 日期 yyyyMMdd
	public int resp_dwLastTime;	// 最后更新时间
	public int resp_iHSL;	// 换手率
	public int resp_iZSZ;	// 总市值
	public int resp_iLTP;	// 流通市值
	public int resp_iSYL;	// 市盈率
	public int resp_iPP;	// 平盘家数
	public int resp_nSY;	// 每股收益
	public int resp_nMaxVol;	// 最大成交量
	public String resp_sBKCode;	// 所属板块代码
	public String resp_wsBKName;	// 所属板块名称
	public int resp_nBKZF;	// 所属板块涨幅
	public byte resp_sbRZBD;	// 融资标的 T
	public byte resp_sbRQBD;	// 融券标的 T
	public int resp_gqzr_type;	// 股权转让类型
	public int resp_gzfc_type;	// 股转分层
	public int resp_lwts_type;	// 两网及退市
	public int resp_yxg_type;	// 优先股
	public short resp_wFSDataCount;
	public int[] resp_dwTime_s;	// 时间 HHmm
	public int[] resp_nZjcj_s;	// 价格
	public int[] resp_nZdf_s;	// 涨跌幅
	public int[] resp_nCjss_s;	// 成交量
	public int[] resp_nCjje_s;	// 成交额
	public int[] resp_nCjjj_s;	// 均价
	public short resp_wMMFADataCount;
	public int[] resp_nSjg_s;	// 卖价，第 i 档
	public int[] resp_nSsl_s;	// 卖量
	public int[] resp_nBjg_s;	// 买价
	public int[] resp_nBsl_s;	// 买量
	public short resp_wFBDataCount;
	public int[] resp_dwFBTime_s;	// 分笔时间
	public int[] resp_nFBZjcj_s;	// 分笔价格
	public int[] resp_nFBCjss_s;	// 分笔成交量

	public HQFSZHProtocol(String strTitle, int cmdVersion) {
		super(strTitle, (short) 1, HQ_FSZH, cmdVersion, true, false);
		isJson = true;
		subFunUrl = "/api/quote/fszh";
	}

}
