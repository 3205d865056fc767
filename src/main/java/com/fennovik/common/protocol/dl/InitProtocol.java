/*
 * Carries the init request fields and, after InitProtocolCoder.decode, the reply as parallel
 * arrays per section: index i in every array of a section describes the same item. After decode, a
 * section missing from the reply gives zero-length arrays, not null. respJsonContent is static, so
 * it holds the text of the init reply decoded last in the process.
 */
package com.fennovik.common.protocol.dl;

import com.fennovik.common.protocol.AProtocol;

/**
 * 初始化协议
 * 请求：认证服务器 subFunUrl + 软件类型 + APPID，请求字段编为 JSON。
 * 应答：JSON，各段结构见 InitProtocolCoder。
 */
public class InitProtocol extends AProtocol {

	/** 最近一次初始化应答的整段 JSON，供 KdsSysConfig.getInitJsonInfo 读取 */
	public static String respJsonContent;

	//REQ
	public String req_phoneNum;		// 手机号码
	/**
	 * Sent as app_type, sign_token, device_id and cpid in the JSON body, beside phone_num.
	 */
	public String req_appType;		// 软件类型
	public String req_signToken;	// 登录令牌
	public String req_deviceID;		// 设备ID
	public String req_cpid;			// 机构号

	//RESP 站点
	public int resp_station_count;
	/**
	 * Indexed 0 to resp_station_count - 1; the https port is "0" when the reply omits it.
	 */
	public String[] resp_station_ip;
	public String[] resp_station_port;
	public String[] resp_station_name;
	public String[] resp_station_https_port;
	public String[][] resp_station_moduleList;	// 每个站点提供的服务器类型
	/**
	 * Default to "0.4", 0, 90 and 3 when the reply omits them.
	 */
	public String resp_speed_load_rate;			// 负载量比例
	public int resp_station_load_range_min;		// 最小负载
	public int resp_station_load_range;			// 最大负载
	public int resp_stationCount;				// 最大可用站点数量

	//RESP 版本
	public String resp_beta_versionNo;
	public String resp_online_versionno;

	//RESP 默认自选股
	public String[] resp_stock_code;
	public String[] resp_stock_apps_id;
	public String[] resp_stock_market_code;
	public String[] resp_group_name;

	//RESP 公告
	public int resp_notice_count;
	public String[] resp_notice_content;
	public String[] resp_notice_priority;
	public String[] resp_notice_valid_time;
	public String[] resp_notice_type;
	public String[] resp_notice_title;
	public String[] resp_notice_cpid;

	//RESP 升级
	public int resp_upgrade_count;
	public String[] resp_upgrade_type;		// release / beta
	public String[] resp_upgrade_ctName;
	public String[] resp_upgrade_ctCode;
	public String[] resp_upgrade_category;
	public String[] resp_upgrade_mode;
	public String[] resp_upgrade_download_url;
	public String[] resp_upgrade_version;
	public String[] resp_upgrade_msg;

	//RESP 自选股同步
	public int resp_sync_type;
	public int resp_sync_apps_id;

	public String resp_is_holiday;			// Y 为节假日
	public String resp_service_hot_line;	// 客服电话
	public String resp_service_wechat_code;	// 微信公众号

	//RESP H5 升级包
	public String[] resp_h5_upgrade_type;	// release / beta
	public String[] resp_versionNum;
	public String[] resp_fileName;
	public int[] resp_fileSize;
	public String[] resp_downloadAddr;
	public int[] resp_h5_upgradeCategory;
	public int[] resp_h5_pushCategory;
	public String[] resp_h5_upgradeMsg;

	//RESP 广告，旧字段与 resp_initNewAdvInfo 同源
	public int resp_advtCount;
	public String[] resp_advtTitle;
	public String[] resp_advtPosition;
	public int[] resp_advtType;
	public String[] resp_advtContent;
	public String[] resp_advtPicUrl;
	public String[] resp_advtLinked;
	public String[] resp_advtMemo;
	public String[] resp_advSrcTitleVisibility;
	public String[] resp_advWebViewLoginFlag;
	public String[] resp_starttime;
	public String[] resp_endtime;
	/**
	 * Built at construction, so they are never null, even before a reply; decode replaces their
	 * arrays, not the objects.
	 */
	public InitNewAdvInfo resp_initNewAdvInfo = new InitNewAdvInfo();
	public InitNewAdvInfo resp_initNewAdvInfoV3 = new InitNewAdvInfo();

	//RESP 通信参数
	public int[] resp_paramsId;
	public String[] resp_paramsName;
	public String[] resp_paramsValue;

	public String resp_deptinfos;			// 部门信息，JSON 文本

	/**
	 * 初始化请求，isJson 应答，带会话 cookie
	 */
	public InitProtocol(String id) {
		// Sends the session cookie; subFunUrl is appended to the server address.
		super(id, true);
		isJson = true;
		subFunUrl = "/api/system/init/";
	}

}
