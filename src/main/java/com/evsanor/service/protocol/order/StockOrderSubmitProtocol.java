/*
 * Describes a stock order submission. A single identifier, identifier type, app type and push id
 * sit beside string arrays for service, market, code, price, buy/sell flag, order type, product
 * type and name.
 */
package com.evsanor.service.protocol.order;

import com.fennovik.common.protocol.AProtocol;

public class StockOrderSubmitProtocol extends AProtocol {

	/**请求标识	*/
	public String req_identifier;
	
	/**服务编号	*/
	public String[] req_serviceId;
	
	/**市场代码	*/
	public String[] req_marketId;
	
	/**证券代码	*/
	public String[] req_stockCode;
	
	/**价格	*/
	public String[] req_price;
	
	/**买卖标志	*/
	public String[] req_up;
	
	/**订单类型	*/
	public String[] req_orderType;
	
	/**产品类型	*/
	public String[] req_productType;

	/**名称	*/
	public String[] req_stockName;
	

	/**用户标识类别*/
	public String req_identifierType;
	
	/**应用类型*/
	public String req_appType;
	
	/**推送标识*/
	public String req_pushId;
	
	/*应答参数*/
	public int resp_count;	
	/**
	 * The order ids are ints, unlike the string arrays that make up the request side.
	 */
	public int[] resp_orderId;
	
	protected StockOrderSubmitProtocol() {
		super(null, false);
	}

}
