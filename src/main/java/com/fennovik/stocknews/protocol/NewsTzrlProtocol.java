/*
 * Sends the investment-calendar GET with a calendar type and column. NewsTzrlProtocolCoder then
 * fills the two event lists from the reply.
 */
package com.fennovik.stocknews.protocol;

import com.fennovik.common.net.receiver.INetReceiveListener;
import com.fennovik.stocknews.protocol.info.Item_newsListItemData;

import java.util.ArrayList;
import java.util.List;

/**
 * 投资日历：GET /api/news20/tzrl，应答 {"errCode","errMsg","today":[事件],"else":[事件]}，
 * 事件的键同 Item_newsListItemData（title、code、time、descrip）
 */
public class NewsTzrlProtocol extends StockNewsProtocol {

	//REQ
	public String req_type;			// 日历类型
	public String req_funType;		// 栏目

	//RESP
	public List<Item_newsListItemData> resp_today_list = new ArrayList<Item_newsListItemData>();	// 当日重大事件
	public List<Item_newsListItemData> resp_else_list = new ArrayList<Item_newsListItemData>();	// 其他重大事件

	public NewsTzrlProtocol(String flag) {
		super(flag);
		subFunUrl = "/api/news20/tzrl";
	}

	public void requestTzrl(String type, String funType, INetReceiveListener listener) {
		this.req_type = type;
		this.req_funType = funType;
		// The fields are recorded before sending so they stay on the object alongside the reply.
		// Null values go out as empty parameters.
		send(subFunUrl + "?req_funType=" + encode(funType) + "&type=" + encode(type), listener);
	}
}
