package com.fennovik.common.protocol.hq;

import com.fennovik.common.protocol.AProtocol;

public class HQDATAProtocol extends AProtocol {

	static public final short HQ_DATA		= 13;
	
	//请求参数 字段
	public short   req_wMarketID;//要同步的市场
	public short   req_wType;//	要同步的证券类型
	public byte    req_bAll;//	要求服务器对每个 证券名称 组件进行扫描，  取出每个证券代码1~3个位置的字符，  用逗号间隔返回到客户端 
	
	//返回参数 字段
	public short   		resp_wCount;//	同步的证券数量
	public short[]   	resp_wMarketID_s;//	市场
	public short[]   	resp_wType_s;//	 证券类型
	public String[]   	resp_pszCode_s;//	 证券代码
	public String[]   	resp_pszName_s;//	证券名称
	
	/**
	 * Command code 13. No URL and no isBuffer flag are set here. The body is the binary layout
	 * written by the coder.
	 */
	public HQDATAProtocol(String strTitle,int pszCode) {
		super(strTitle, (short) 1, HQ_DATA, pszCode, true, false);
	}
	
}
