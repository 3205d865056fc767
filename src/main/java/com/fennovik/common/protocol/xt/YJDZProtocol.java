/*
 * Holds a batch alert-subscription request: institution, identity, and parallel per-order arrays
 * counted by req_wNum. The reply returns per-order id, return-code and message arrays counted by
 * resp_wCount. The command id 21 and the version given to the constructor go to the base class,
 * and the version decides which optional per-order arrays apply.
 */
package com.fennovik.common.protocol.xt;

import com.fennovik.common.protocol.AProtocol;

/**
 * 预警订阅：一次提交多条预警单，二进制包体见 YJDZProtocolCoder
 */
public class YJDZProtocol extends AProtocol {

	static public final short XT_YJDZ = 21;

	//REQ
	public String req_sCPID;			// 机构号
	public String req_sIdentifierType;	// 身份标识类型
	public String req_sIdentifier;		// 身份标识
	public short req_wNum;				// 预警单数量
	public int[] req_nOrderId_s;		// 预警单号，新增为 0
	public short[] req_wOrderType_s;	// 操作类型
	public int[] req_nServiceId_s;		// 预警服务
	public String[] req_sParam1_s;
	public String[] req_sParam2_s;
	public String[] req_sParam3_s;
	public String[] req_sParam4_s;
	public String[] req_sParam5_s;
	public short[] req_wChannel_s;		// 版本 1 起
	public short[] req_wMarketID_s;		// 版本 2 起

	//RESP
	public short resp_wCount;
	public int[] resp_nOrderId_s;
	public short[] resp_sRetNo_s;		// 每条的返回码
	public String[] resp_sRetInfo_s;	// 每条的返回信息

	/**
	 * cmdVersion 决定每条预警单带上哪些可选字段
	 */
	public YJDZProtocol(String strTitle, int cmdVersion) {
		super(strTitle, (short) 1, XT_YJDZ, cmdVersion, true, false);
		subFunUrl = "/api/alarm/order/";
	}
}
