package com.fennovik.common.protocol.ping;

import com.fennovik.common.protocol.AProtocol;

/**
 * 请求:
  包结构 JSON 格式：
   1. 功能号 : 1
   2. 参数 : json
  { "title1":"value1", "title2":"value2", ... }

 应答包结构 JSON 格式：
   { "title1":[value-list] , "title2":[value-list] , ... }
 * 
 */
public class PINGProtocol extends AProtocol{
	
	/**
	 * Function number 1, as in the request layout described above.
	 */
	public static final short ping = (short) 1;
	
	public String resp_station_ip;				//服务器IP
	
	public String resp_station_name;  			//集群名

	public String resp_station_port;  			//检测端口

	public String resp_station_carrieroperator;	//服务器IP所属运营商

	public String resp_station_weight;			//集群权重
	
	public String resp_station_load;			//负载
	
	public String[] resp_station_moduleList;	//模块列表
	
	public String resp_curr_ip_operator;		//服务器IP所属运营商


	public String resp_station_https_port;  
	
	/**
	 * 构造站点状态检测的请求包
	 */
	public PINGProtocol(String serverUrl) {
		super(serverUrl, false);
		// Site-status path under serverUrl. With isJson set, the response is the JSON map
		// described above.
		subFunUrl = "/api/system/sitestatus/";
		isJson = true;
	}
	
	
}
