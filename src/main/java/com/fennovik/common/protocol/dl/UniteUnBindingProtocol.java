/*
 * Holds the request and response fields for a JSON call that removes an added account from a user.
 * The constructor marks the call as JSON and sets its sub-URL. The paired coder reads the req_
 * fields and fills the resp_ fields.
 */
package com.fennovik.common.protocol.dl;

import com.fennovik.common.protocol.AProtocol;

/**
 * 开户后，绑定账号 解除 卡友账号绑定
 */
public class UniteUnBindingProtocol extends AProtocol {

	// >>> 请求参数
	public String req_funcNo = "10000004";
	public String req_channal_name = "hlzhb";
	public String req_channal_key = "YOUR_CHANNAL_KEY";

	public String req_user_name = "";
	public String req_add_account_type = "";
	public String req_add_account = "";

	// <<< 响应结果
	public String resp_channal_name = "";// 绑定信息
	public String resp_user_name = "";// 绑定信息
	public String resp_add_account_type = "";// 绑定信息
	public String resp_add_account = "";// 绑定信息
	public String resp_error_info = "";// 绑定结果 - 错误信息
	public String resp_error_code = "";// 绑定结果 - 错误代码

	public UniteUnBindingProtocol(String strTitle) {
		super(strTitle, false);
		this.isJson = true;
		this.subFunUrl = "/api/system/reg_auth/100000";
	}

}
