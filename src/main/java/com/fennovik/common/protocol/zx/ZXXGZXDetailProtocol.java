package com.fennovik.common.protocol.zx;

import com.fennovik.common.protocol.AProtocol;

/**
 * 新股资讯详情（资讯 2.0）：{"stock":{...}}
 */
public class ZXXGZXDetailProtocol extends AProtocol {

	//REQ
	public String req_id;	// 文章ID

	//RESP
	public String resp_sgdm;	// 申购代码
	public String resp_fxjg;	// 发行价格
	public String resp_syl;	// 市盈率
	public String resp_sgrq;	// 申购日期
	public String resp_zqrq;	// 中签公告日
	public String resp_fxzl;	// 发行总量
	public String resp_wsfxsl;	// 网上发行数量
	public String resp_sgsx;	// 申购上限
	public String resp_dgsgsz;	// 顶格申购需配市值
	public String resp_ssrq;	// 上市日期
	public String resp_wszql;	// 网上中签率
	public String resp_zqqk;	// 中签情况

	public ZXXGZXDetailProtocol(String id, boolean isSendCookie) {
		super(id, isSendCookie);
		isJson = true;
	}

}
