package com.fennovik.common.protocol.hq;

import com.fennovik.common.protocol.AProtocol;

public class HQBKProtocol extends AProtocol {

	/**
	 * Passed to the base constructor as this request's command code.
	 */
	static public final short HQ_BK		= 12;
	
	//请求参数 字段
	public int 		  req_wMarketID;//板块所在市场ID[0:深圳 1:上海 67:港交所]
	public short  	  req_wType;//板块类型0行业|1地域|2概念|4风格|5一级市场|6外汇|7国债收益|10板块指数|11 港股分类 [width:16]
	public byte   	  req_bSort;//排序条件 [width:8]
	public int 		  req_bDirect;//排序方向 0-降序 1-升序 [width:8]
	public short  	  req_wFrom;//起始位置
	public short 	  req_wCount;//请求数据个数
	public String 	  req_pszBKCode;//请求板块代码
	
	//返回参数 字段
	public int 		resp_wFrom;//起始位置
	public int     	resp_wCount;//实际输出板块数
	public int     	resp_wTotalCount;//板块总数 [width:16]
	
	/**
	 * The coder allocates these arrays only when resp_wCount is positive. Otherwise they keep
	 * their previous contents or stay null.
	 */
	public int[]     resp_wMarketID_s;
	public int[]     resp_wType_s;
	public int[]     resp_nBKzdf_s;//板块涨跌幅[width:32]
	public String[]  resp_pszBKCode_s;//板块代码
	public String[]  resp_pszBKName_s;//板块名称
	public String[]  resp_nLzStockCode_s;//领涨股票代码
	public String[]  resp_nLZStockName_s;//领涨股票名称
	public int[]     resp_nFirstZdf_s;//领涨涨跌幅[width:32]
	public int[]     resp_nFirstPrice_s;//领涨股票价格[width:32]
	
	/**
	 * pszCode goes to the base class unchanged. The body is protobuf, built by the coder and
	 * posted to pb_blockRank.
	 */
	public HQBKProtocol(String strTitle,int pszCode) {
		super(strTitle, (short) 1, HQ_BK, pszCode, true, false);
		isBuffer = true;
		// 不同的协议对URL和操作类型分别进行赋值
		subFunUrl = "/api/quote/pb_blockRank";
	}
}
