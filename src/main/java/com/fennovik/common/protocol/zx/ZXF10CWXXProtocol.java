package com.fennovik.common.protocol.zx;

import com.fennovik.common.protocol.AProtocol;

/**
 * F10 财务信息，路径后接股票代码
 */
public class ZXF10CWXXProtocol extends AProtocol {

	//RESP
	public String resp_mgsy;	// 每股收益
	public String resp_yysr;	// 营业收入（万元）
	public String resp_zysrzzl;	// 主营收入增长率
	public String resp_yylr;	// 营业利润（万元）
	public String resp_tzsy;	// 投资收益（万元）
	public String resp_jlr;	// 净利润（万元）
	public String resp_mgjzc;	// 每股净资产
	public String resp_jzcsyl;	// 净资产收益率
	public String resp_zczj;	// 资产总计（万元）
	public String resp_fzzj;	// 负债总计（万元）
	public String resp_gdqy;	// 股东权益（万元）
	public String resp_mgxjl;	// 每股现金流
	public String resp_jyxjlje;	// 经营现金流量净额（万元）
	public String resp_tzxjlje;	// 投资现金流量净额（万元）
	public String resp_czxjlje;	// 筹资现金流量净额（万元）

	public ZXF10CWXXProtocol(String id, boolean isSendCookie) {
		super(id, isSendCookie);
		isJson = true;
		subFunUrl = "/api/f10/cwxx/";
	}

}
