/*
 * Holds the alert-query request (institution, identity, order and service filters, five
 * parameters) and the per-order reply arrays, which run in parallel up to resp_wCount. The command
 * version given to the constructor goes to the base class with command id 22. Arrays marked with a
 * version are expected only from that version on.
 */
package com.fennovik.common.protocol.xt;

import com.fennovik.common.protocol.AProtocol;

/**
 * 预警查询：按身份标识查询已订阅的预警单，二进制包体见 YJDZCXProtocolCoder
 */
public class YJDZCXProtocol extends AProtocol {

	static public final short XT_YJDZCX = 22;

	//REQ
	public String req_sCPID;			// 机构号
	public String req_sIdentifierType;	// 身份标识类型
	public String req_sIdentifier;		// 身份标识
	public int req_nOrderId;			// 预警单号，0 为全部
	public int req_nServiceId;			// 预警服务，0 为全部
	public String req_sParam1;
	public String req_sParam2;
	public String req_sParam3;
	public String req_sParam4;
	public String req_sParam5;

	//RESP
	public short resp_wCount;
	public int[] resp_nOrderId_s;
	public int[] resp_nServiceId_s;
	public String[] resp_sParam1_s;
	public String[] resp_sParam2_s;
	public String[] resp_sParam3_s;
	public String[] resp_sParam4_s;
	public String[] resp_sParam5_s;
	public short[] resp_wChannel_s;		// 版本 1 起
	public String[] resp_wsStockName_s;	// 版本 2 起
	public short[] resp_wMarketID_s;	// 版本 3 起

	/**
	 * cmdVersion 决定每条应答带有哪些可选字段
	 */
	public YJDZCXProtocol(String strTitle, int cmdVersion) {
		// Passes the fixed command id and the caller's version to the base class, then sets the
		// endpoint path for this call.
		super(strTitle, (short) 1, XT_YJDZCX, cmdVersion, true, false);
		subFunUrl = "/api/alarm/query/";
	}
}
