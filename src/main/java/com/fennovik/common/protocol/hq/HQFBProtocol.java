package com.fennovik.common.protocol.hq;

import com.fennovik.common.protocol.AProtocol;

/**
 * 分笔成交，二进制包体见 HQFBProtocolCoder
 */
public class HQFBProtocol extends AProtocol {

	static public final short HQ_FB = 7;

	//请求参数 字段
	public String req_pszCode;		// 代码（9 字节）
	public Integer req_nType;		// 类型
	public int req_nNum;			// 笔数
	public int req_nTimeS;			// 开始时间
	public int req_nTimeE;			// 结束时间
	public short req_wMarketID;		// 市场

	//返回参数 字段
	public short resp_wMarketID;
	public short resp_wType;
	public int resp_nDate;
	public String resp_pszCode;
	public String resp_pszName;
	public int resp_nZrsp;			// 昨收
	public short resp_wCount;
	public int[] resp_nTime_s;		// 时间
	public byte[] resp_bCjlb_s;		// 成交类别
	public int[] resp_nZjcj_s;		// 成交价
	public int[] resp_nCjss_s;		// 成交量
	public int[] resp_nCjje_s;		// 成交额
	public String resp_sLinkFlag;	// 版本 1 起

	public HQFBProtocol(String strTitle, int cmdVersion) {
		super(strTitle, (short) 1, HQ_FB, cmdVersion, true, false);
		subFunUrl = "/api/quote/fb";
	}

}
