package com.fennovik.common.protocol.dl;

import com.fennovik.common.protocol.AProtocol;

public class UniteRegisterProtocol extends AProtocol {
	// ======================request=======================================

	public String req_funcNo = "10000000";// 功能号
	public String req_channal_name = "hlzhb";// 渠道名称
	public String req_channal_key = "YOUR_CHANNEL_KEY";// 渠道标识
	public String req_channal = "";// 外链渠道
	public String req_user_name = "";// 帐号
	public String req_register_way = "0";// 注册方式
	public String req_register_password = "";// 密码
	public String req_msg_user_id = "";// 消息推送用户识别码
	public String req_nick_name = "";// 昵称
	public String req_ico = "";// 头像
	public String req_introduction = "";// 介绍
	public String req_sex = "";// 性别
	public String req_tougu_name = "";// 投顾姓名
	public String req_tougu_num = "";// 投顾编号
	public String req_tougu_phone = "";// 投顾电话
	public String req_tougu_certnum = "";// 投顾执业证编号
	public String req_tougu_branchno = "";// 所属营业部
	public String req_tougu_email = "";// 投顾email

	// ======================response========================================
	public String resp_channal_name;// 渠道名称
	public String resp_user_name;// 帐号
	public String resp_channal;// 外链渠道
	public String resp_register_way;// 注册方式
	public String resp_register_password;// 密码
	public String resp_nick_name;// 昵称
	public String resp_ico;// 头像
	public String resp_introduction;// 介绍
	public String resp_sex;// 性别
	public String resp_platform;// 平台
	public String resp_imei;// imei
	public String resp_mac;// mac
	public String resp_sys_version;// 系统版本
	public String resp_app_name;// app名称
	public String resp_phone;// 手机号
	public String resp_sdk_version;// sdk版本
	public String resp_other;// 其他字段
	public String resp_istougu;// 是否为投顾
	public String resp_tougu_name;// 投顾姓名
	public String resp_tougu_num;// 投顾编号
	public String resp_tougu_phone;// 投顾电话
	public String resp_tougu_email;// 投顾email
	public String resp_tougu_certnum;// 投顾执业证编号
	public String resp_tougu_branchno;// 所属营业部
	public String resp_error_info;// 错误描述
	public String resp_error_code = "";// 错误代码

	public UniteRegisterProtocol(String srcModuleName) {
		super(srcModuleName, false);
		isJson = true;
		subFunUrl = "/api/system/reg_auth/100000";
	}
}
