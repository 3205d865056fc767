package com.evsanor.service.protocol.order;

import com.fennovik.common.protocol.AProtocol;

/**
 * Request fields are single values, while each reply field is an array.
 */
public class StockOrderQueryProtocol extends AProtocol {

	/*请求参数如下*/
	/**请求标识	*/
	public String req_identifier;
	/**服务编号	*/
	public String req_serviceId;
	/**订单编号	*/
	public String req_orderId;	
	/**用户标识类别	*/
	public String req_identifierType;

	/*应答参数*/
	/**结果条数	*/
	public int resp_count;
	/**市场代码	*/
	public String[] resp_marketId;
	/**订单编号	*/
	public String[] resp_orderId;
	/**证券代码	*/
	public String[] resp_stockCode;
	/**证券名称	*/
	public String[] resp_stockName;
	/**价格	*/
	public String[] resp_price;	
	/**买卖标志	*/
	public String[] resp_up;
	/**产品类型	*/
	public String[] resp_productType;
	/**服务编号	*/
	public String[] resp_serviceId;

	protected StockOrderQueryProtocol() {
		super(null, false);
	}

}
