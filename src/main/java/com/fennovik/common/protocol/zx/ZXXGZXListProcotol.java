package com.fennovik.common.protocol.zx;

import com.fennovik.common.protocol.AProtocol;

/**
 * 新股资讯列表（资讯 2.0）：{"data":[{...}]}
 */
public class ZXXGZXListProcotol extends AProtocol {

	//REQ
	public String req_funType;	// 栏目
	public String req_sinceId;	// 起始ID
	public String req_count;	// 条数

	//RESP
	public int resp_count;
	public String[] resp_id;	// 资讯ID
	public String[] resp_dqjg;	// 当前价格
	public String[] resp_fxjg;	// 发行价格
	public String[] resp_fxrq;	// 发行日期
	public String[] resp_fxzl;	// 发行总量
	public String[] resp_gpdm;	// 股票代码
	public String[] resp_gpmc;	// 股票名称
	public String[] resp_jysdm;	// 交易所代码
	public String[] resp_sgdm;	// 申购代码
	public String[] resp_sgrq;	// 申购日期
	public String[] resp_sgsx;	// 申购上限
	public String[] resp_ssrq;	// 上市日期
	public String[] resp_syl;	// 市盈率
	public String[] resp_xgzt;	// 新股状态
	public String[] resp_zqrq;	// 中签日期
	public String[] resp_wszql;	// 网上中签率
	public String[] resp_sgdw;	// 申购单位

	public ZXXGZXListProcotol(String id, boolean isSendCookie) {
		super(id, isSendCookie);
		isJson = true;
	}

}
