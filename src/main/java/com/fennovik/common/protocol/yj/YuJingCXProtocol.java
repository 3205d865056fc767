/*
 * Holds the alarm query inputs and the decoded orders as parallel String arrays, filled by
 * YuJingCXProtocolCoder; the constructor passes true as AProtocol's second argument and flags
 * JSON.
 */
package com.fennovik.common.protocol.yj;

import com.fennovik.common.protocol.AProtocol;

/**
 * 预警查询：{"errCode","errMsg","orders":[{"orderId","serviceId","marketId","stockCode","stockName","price","up","productType"}]}
 */
public class YuJingCXProtocol extends AProtocol {

	//REQ
	public String req_identifierType;	// 查询方式
	public String req_identifier;	// 查询关键字（用户名）
	/**
	 * Sent as its decimal string, e.g. 0 becomes "0".
	 */
	public int req_orderId;	// 预警单号，0 为全部

	//RESP
	public int resp_count;
	public String[] resp_orderId;	// 预警单号
	public String[] resp_serviceId;	// 预警服务
	public String[] resp_marketId;	// 市场
	public String[] resp_stockCode;	// 股票代码
	public String[] resp_stockName;	// 股票名称
	public String[] resp_price;	// 预警价格
	public String[] resp_up;	// 上涨/下跌
	public String[] resp_productType;	// 产品类型

	public YuJingCXProtocol(String id) {
		super(id, true);
		isJson = true;
		subFunUrl = "/api/alarm/query/";
	}

}
