/*
 * Holds the request and reply fields for the funcNo "10000002" call on the shared endpoint, and
 * UniteCheckRegisterProtocolCoder fills the reply fields. Four request fields are sent. The reply
 * carries an error pair plus an account profile taken from the first results entry.
 */
package com.fennovik.common.protocol.dl;

import com.fennovik.common.protocol.AProtocol;

public class UniteCheckRegisterProtocol extends AProtocol {
	////////////REQ//////////////////////
	public String req_funcNo="10000002";//请求类型
	public String req_channal_name="hlzhb";  //到达渠道
	public String req_channal_key="YOUR_CHANNEL_KEY";  //到达渠道的秘钥
	public String req_user_name="";     //用户名
	
	////////////RESP//////////////////////
	public String resp_error_info;  //错误信息
	/**
	 * Starts as an empty string, not null, because the coder's error handler calls length() on it.
	 * A reply that fails before error_no is read is therefore reported as a parse error.
	 */
	public String resp_error_code="";  //错误码
	
	/**
	 * These stay null until decode sets them. A parse that stops partway leaves the earlier ones
	 * set and the rest null.
	 */
	public String resp_channal_name;  //到达渠道
	public String resp_user_name;     //用户名
	public String resp_channal;
	public String resp_register_way;
	public String resp_register_password;
	public String resp_nick_name;
	public String resp_ico;
	public String resp_introduction;
	public String resp_sex;
	public String resp_platform;
	public String resp_imei;
	public String resp_mac;
	public String resp_sys_version;
	public String resp_app_name;
	public String resp_phone;
	public String resp_sdk_version;
	public String resp_other;
	public String resp_istougu;
	public String resp_tougu_name;
	public String resp_tougu_num;
	public String resp_tougu_phone;
	public String resp_tougu_email;
	public String resp_tougu_certnum;
	public String resp_tougu_branchno;
	
	public UniteCheckRegisterProtocol(String id) {
		super(id, false);
	    isJson = true;
	    subFunUrl = "/api/system/reg_auth/100000";
	}
}
