/*
 * Request and reply holder for the code table. The client sends its table version and gets back
 * the table version, plus one array per column.
 */
package com.fennovik.common.protocol.hq;

import com.fennovik.common.protocol.AProtocol;

/**
 * 键盘精灵码表：本地版本之后新增或变更的证券 {"version","stocks":[{...}]}
 */
public class HQNewCodeListProtocol extends AProtocol {

	static public final short HQ_NEWCODELIST = 16;

	//REQ
	public int req_dwVersion;	// 本地码表版本，0 为全部

	//RESP
	public int resp_dwVersion;	// 码表版本
	/**
	 * Number of rows in the reply, narrowed to short; it sizes the per-column arrays below.
	 */
	public short resp_wCount;
	public String[] resp_pszCode_s;	// 代码
	public String[] resp_pszName_s;	// 名称
	public String[] resp_pszPinyin_s;	// 拼音首字母
	public short[] resp_wMarketID_s;	// 市场
	public short[] resp_wType_s;	// 证券类型
	public String[] resp_pszMark_s;	// 品种标记

	public HQNewCodeListProtocol(String strTitle, int cmdVersion) {
		super(strTitle, (short) 1, HQ_NEWCODELIST, cmdVersion, true, false);
		isJson = true;
		subFunUrl = "/api/quote/codelist";
	}

}
