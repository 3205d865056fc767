/*
 * Holds the request and reply fields for the funcNo "10000003" call, which
 * UniteBindingProtocolCoder writes and fills. It shares its endpoint with the check-register and
 * login protocols, and funcNo tells the calls apart. The reply fields start as empty strings, so
 * the coder can call length() on resp_error_code.
 */
package com.fennovik.common.protocol.dl;

import com.fennovik.common.protocol.AProtocol;

public class UniteBindingProtocol extends AProtocol {
	
	////////////REQ//////////////////////
	public String req_funcNo="10000003";//请求类型
	/**
	 * UniteBindingProtocolCoder.encode does not write this field into the JSON body.
	 */
	public int position = 0;            //区分收到http相应后的操作
	public String req_channal_name="hlzhb";  //到达渠道
	public String req_channal_key="YOUR_CHANNEL_KEY";  //到达渠道的秘钥
	public String req_user_name="";     //用户名
	public String req_add_account_type="";   //第三方账号类型
	public String req_add_account=""; //第三方账号信息

	////////////RESP//////////////////////
	public String resp_channal_name="";  //到达渠道
	public String resp_user_name="";     //用户名
	public String resp_add_account_type="";   //第三方账号类型
	public String resp_add_account=""; //第三方账号信息
	
	public String resp_error_info="";  //错误信息
	public String resp_error_code="";  //错误码
	
	public UniteBindingProtocol(String id) {
		super(id, false);
	    isJson = true;
	    subFunUrl = "/api/system/reg_auth/100000";
	}
}
