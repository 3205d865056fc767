/*
 * Holds client-wide configuration in public static fields, filled mostly from the init response by
 * initData and partly mirrored into the "user_data" SharedPreferences file so getters can fall
 * back to stored values. initData works through the response in a fixed order: server stations
 * into ServerInfoMgr, load-balancing settings, default stocks, notices, app and H5 upgrade
 * entries, ads, then communication parameters, and ends by loading refresh and timeout settings.
 * Later steps depend on earlier ones: H5 download addresses use the server list rebuilt in the
 * same call, and initRefreshTime reads the parameter arrays assigned just before it.
 * getParamsValue, getParamsId and getInitJsonInfo read what the last initData call left behind.
 */
package com.fennovik.android.phone.config;

import com.fennovik.android.phone.KdsUserAccount;
import com.fennovik.android.phone.R;
import com.fennovik.common.android.base.Res;
import com.fennovik.common.android.base.data.SharedPreferenceUtils;
import com.fennovik.common.net.serverinfo.ServerInfo;
import com.fennovik.common.net.serverinfo.ServerInfoMgr;
import com.fennovik.common.protocol.dl.InitNewAdvInfo;
import com.fennovik.common.protocol.dl.InitProtocol;
import com.fennovik.commons.util.StringUtils;
import com.fennovik.commons.log.Logger2;
import com.evsanor.common.model.FunctionEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KdsSysConfig {

	public static final String KDS_MESSAGE_CENTER = "kds_message_center";
	public static final String KDS_MESSAGE_CONTENT = "kds_message_content";
	public static final String KDS_MESSAGE_TIME = "kds_message_time";
	public static final String KDS_MESSAGE_TITLE = "kds_message_title";
	public static final String XGRL_TAG = "KDS_XinGuRiLi";
	public static final String YJDX_TAG = "KDS_YiJianDaXin";

	public static final String pName = "user_data";

	public static final String dingYueTingName = "dingYueTingName_data";
	public static final String chengJiaoHuiBaoName = "chengJiaoHuiBaoName_data";
	/**
	 * Set by setWarningDatas to a per-account preference file name, so it stays null until
	 * initData or setWarningDatas has run.
	 */
	public static String yuJingName;

	public static String onInterfaceA_loginAccount;
	public static String onInterfaceA_loginPassword;

	public static boolean coverInstallFlag = false;

	/**
	 * Held in minutes; getJyOutTime multiplies it into milliseconds, and initRefreshTime and
	 * setJyOutTimes overwrite it.
	 */
	public static int jyOutTime = 10;
	public static boolean hasUpdateConfig = false;

	public static FunctionEvent functionEvent;
	public static String serviceHotline; // 客服电话
	public static String wechatCode;// 微信公众号
	public static int[] resp_paramsId;
	public static String[] resp_paramsValue;
	public static String[] resp_paramsName;
	public static String resp_deptinfos;

	/**
	 * Cache of the stored checkbox value; getHNIsChecked reloads it from preferences on every
	 * call, and setHNStock writes it back.
	 */
	private static boolean isNHChecked;

	public static int USER_STOCK_SYN_PHONENUM = 1;
	public static int USER_STOCK_ZJZH = 2;

	public static boolean isHoliday = false;// 是否是节假日登录的标识

	public static int userStockSyncType = 1;
	public static int userStockAppsID;

	/**
	 * Only the default: initData overwrites it with the response value, and
	 * getSitePrioritySelectScale prefers the stored "speed_load_rate" preference over it.
	 */
	public static String sitePrioritySelectScale = "0.4"; // 负载量比例

	public static int minSiteLoad = 0; // 最小负载

	public static int maxSiteLoad = 90; // 最大负载

	public static int maxEnableStation = 3; // 最大可用站点数量

	public static String betaVersionNo;
	public static String onlineVersionNo;

	public static int[] advtType;
	public static String[] advtPosition;
	public static String[] advtTitle;
	public static String[] advtContent;
	public static String[] advtPicUrl;
	public static String[] advtLinked;
	public static String[] advtMemo;
	public static String[] advSrcTitleVisibility;
	public static String[] advWebViewLoginFlag;

	public static String[] advStartTime;
	public static String[] advEndTime;
	/**
	 * Rebuilt on each initData call with advtCount slots; only entries whose position is
	 * "home_adv" are filled, in order, so trailing slots stay null when other positions are
	 * present.
	 */
	public static String[] advtPicUrl_home;

	public static int advtCount;

	public static String[] defaultStockCode;
	public static String[] defaultStockAppsID;
	public static String[] defaultMarketCode; // 默认股票市场代码
	public static String[] defaultGroup; // 默认股票组名
	public static String[] oldVersionUserStockCode;

	public static int noticeCount;
	public static String[] noticeContent;
	public static String[] noticePriority;
	public static String[] noticeValidTime;
	public static String[] noticeType;
	public static String[] noticeTitle;
	public static String[] noticeCPID;

	public static String upgradeClientName_release;
	public static String upgradeClientCode_release;
	public static String upgradeCategory_release;
	public static String upgradeMode_release;
	public static String upgradeDownloadUrl_release;
	public static String upgradeVersion_release;
	public static String upgradeMsg_release;
	public static String upgradeClientName_beta;
	public static String upgradeClientCode_beta;
	public static String upgradeCategory_beta;
	public static String upgradeMode_beta;
	public static String upgradeDownloadUrl_beta;
	public static String upgradeVersion_beta;
	public static String upgradeMsg_beta;

	public static String h5_fileName_release;
	public static int h5_fileSize_release;
	public static String h5_downloadAddr_release;// 需要在前面拼接认证服务端地址(204)
	public static String h5_versionNum_release;
	public static String h5_fileName_beta;
	public static int h5_fileSize_beta;
	public static String h5_downloadAddr_beta;// 需要在前面拼接认证服务端地址(204)
	public static String h5_versionNum_beta;
	public static int h5_pulishStatus;

	public static int h5_upgradeCategory_release = 1;
	public static String h5_upgradeMsg_release = "";
	public static int h5_upgradeCategory_beta = 1;
	public static String h5_upgradeMsg_beta = "";
	public static int h5_pushCategory_release;
	public static int h5_pushCategory_beta;

	/**
	 * Read from an integer resource when the class is first loaded, so the resource must be
	 * resolvable through Res at that point.
	 */
	public static int h5_upgradeCategory = Res
			.getInteger(R.integer.kcongigs_default_h5_upgradeCategory);
	public static String h5_upgradeMsg = "";

	public static int hqRefreshTimes;

	public final static String NAME_YJ_IS_USER_NODISTURB = "isUserNoDisturb";

	public final static String NAME_YJ_IS_FIRST_PUSH_SETTING = "is_first_push_setting";

	public final static String NAME_YJ_IS_USER_PUSH = "is_user_push";

	public static boolean isChecked;

	public final static String NAME_YJ_YD_INFO_IDS = "name_yj_info_counts_ids";

	public final static String NAME_TS_ALIAS = "name_ts_alias";

	/**
	 * Stores a string set under KEY in preference file name; GetStringSet reads it back with the
	 * same pair.
	 */
	public static void setStringSet(String name, Set<String> values, String KEY) {
		SharedPreferenceUtils.setPreference(name, KEY, values);

	}

	public static Set<String> GetStringSet(String name, String KEY) {

		return SharedPreferenceUtils.getPreference(name, KEY);
	}

	// 读取登录后保存的初始化广告（闪屏广告）信息
	public static String getIninAdv_url(String url) {
		// The argument is the preference key, not a URL; initData writes "init_adv_url" as a
		// ";"-terminated list, and "" comes back when nothing was stored.
		return SharedPreferenceUtils.getPreference(KdsSysConfig.pName, url, "");

	}

	/**
	 * Same lookup as getIninAdv_url; initData stores the start times under "init_adv_starttime",
	 * in the same order as the URLs.
	 */
	public static String getIninAdv_starttime(String starttime) {
		return SharedPreferenceUtils.getPreference(KdsSysConfig.pName,
				starttime, "");

	}

	/**
	 * Reads the end-time list that initData stores under "init_adv_endtime", aligned entry by
	 * entry with the URL list.
	 */
	public static String getIninAdv_endtime(String endtime) {
		return SharedPreferenceUtils.getPreference(KdsSysConfig.pName, endtime,
				"");

	}

	/**
	 * 清除文件内的所有数据
	 * 
	 * @param str
	 */
	public static void clearDates(String str) {
		SharedPreferenceUtils.clearDates(str);
	}

	/**
	 * 根据用户账号名设置数据读取的文件名
	 */
	public static void setWarningDatas() {

		// For example, username "abc" gives "yuJingName_dataabc", so each account reads its own
		// file.
		yuJingName = "yuJingName_data" + KdsUserAccount.getUsername();
	}

	/**
	 * Keyed by the whole raw JSON string, so a repeated response is parsed once; each distinct
	 * content adds an entry that is never removed.
	 */
	private static Map<String, JSONObject> cacheJSONObjectMap = new HashMap<String, JSONObject>();

	/**
	 * Copies one init response into the static fields and preferences. Sections whose counts are
	 * zero or whose arrays are null leave the values from an earlier call in place.
	 */
	public static void initData(InitProtocol initProtocol) {
		/**
		 * 以账号名为文件名
		 */
		setWarningDatas();

		// 服务器地址配置
		int size = initProtocol.resp_station_count;
		// The existing server list is only cleared and rebuilt when the response carries at least
		// one station; otherwise the previous servers remain.
		if (initProtocol.resp_station_ip != null && size > 0) {
			ServerInfoMgr.getInstance().clearServer();
			String address;
			for (int i = 0; i < size; i++) {
				String s = initProtocol.resp_station_ip[i];
				if (s.startsWith("http")) {
					address = String.format("%s:%s",
							initProtocol.resp_station_ip[i],
							initProtocol.resp_station_port[i]);
				} else {
					address = String.format("http://%s:%s",
							initProtocol.resp_station_ip[i],
							initProtocol.resp_station_port[i]);
				}
				String name = initProtocol.resp_station_name[i];
				String httpsPort = initProtocol.resp_station_https_port[i];
				String[] typeList = initProtocol.resp_station_moduleList[i];
				// Each module type listed for a station adds its own ServerInfo, so a station with
				// three types yields three entries sharing one address; a non-numeric type or
				// HTTPS port makes Integer.parseInt throw out of initData.
				if (typeList != null && typeList.length > 0) {
					ServerInfo serverInfo;
					for (int j = 0; j < typeList.length; j++) {
						serverInfo = new ServerInfo(initProtocol.resp_station_ip[i],
								Integer.parseInt(typeList[j]), name, address,
								true, Integer.parseInt(httpsPort));
						ServerInfoMgr.getInstance().addServerInfo(serverInfo);
					}
				}
			}
			// Runs only after the loop has finished adding every station's entries to the manager.
			ServerInfoMgr.getInstance().clearAllServers();
			ServerInfoMgr.getInstance().insertServerInfo();
		}

		// 客户端站点配置
		sitePrioritySelectScale = initProtocol.resp_speed_load_rate + "";
		minSiteLoad = initProtocol.resp_station_load_range_min;
		maxSiteLoad = initProtocol.resp_station_load_range;
		maxEnableStation = initProtocol.resp_stationCount;
		Logger2.d("PingListener", "下发的负载比：" + initProtocol.resp_speed_load_rate
				+ "   " + sitePrioritySelectScale);
		// 保存下发的站点配置
		SharedPreferenceUtils.setPreference(pName, "speed_load_rate",
				initProtocol.resp_speed_load_rate + "");
		// The station settings are also persisted so the getters below can return them with
		// defaults of 0, 90 and 3 when nothing is stored.
		SharedPreferenceUtils.setPreference(pName, "station_load_range_min",initProtocol.resp_station_load_range_min);
		SharedPreferenceUtils.setPreference(pName, "station_load_range",initProtocol.resp_station_load_range);
		SharedPreferenceUtils.setPreference(pName, "station_count", initProtocol.resp_stationCount);

		betaVersionNo = initProtocol.resp_beta_versionNo;
		onlineVersionNo = initProtocol.resp_online_versionno;

		// 默认股票
		defaultStockCode = initProtocol.resp_stock_code;
		defaultStockAppsID = initProtocol.resp_stock_apps_id;
		defaultMarketCode = initProtocol.resp_stock_market_code;
		defaultGroup = initProtocol.resp_group_name;

		if (SysConfigs.isAddDefaultStockOnFirst()) {
			Integer value = SharedPreferenceUtils.getPreference(pName,
					"key_add_default_stock_on_first", 1);
			// A stored value other than 1 under this key switches the first-run default-stock flag
			// off in SysConfigs; a missing key reads as 1 and changes nothing.
			if (value != 1)
				SysConfigs.setAddDefaultStockOnFirst(false, false);
		}

		// 公告信息
		noticeCount = initProtocol.resp_notice_count;
		noticeContent = initProtocol.resp_notice_content;
		noticePriority = initProtocol.resp_notice_priority;
		noticeValidTime = initProtocol.resp_notice_valid_time;
		noticeType = initProtocol.resp_notice_type;
		noticeTitle = initProtocol.resp_notice_title;
		noticeCPID = initProtocol.resp_notice_cpid;

		// 升级信息
		if (initProtocol.resp_upgrade_count > 0) {
			for (int i = 0; i < initProtocol.resp_upgrade_count; i++) {
				// Only entries whose client code matches this client's soft type are used; if
				// several matching entries share a type, the last one wins.
				if (initProtocol.resp_upgrade_ctCode[i]
						.equals(SysConfigs.getClientSoftType())) {
					if ("release".equals(initProtocol.resp_upgrade_type[i])) {
						upgradeClientName_release = initProtocol.resp_upgrade_ctName[i];
						upgradeClientCode_release = initProtocol.resp_upgrade_ctCode[i];
						upgradeCategory_release = initProtocol.resp_upgrade_category[i];
						upgradeMode_release = initProtocol.resp_upgrade_mode[i];
						upgradeDownloadUrl_release = initProtocol.resp_upgrade_download_url[i];
						upgradeVersion_release = initProtocol.resp_upgrade_version[i];
						upgradeMsg_release = initProtocol.resp_upgrade_msg[i];

						// The release download URL is persisted only when both the version and the
						// URL are non-empty, so an incomplete entry keeps the previously stored
						// URL.
						if (!StringUtils.isEmpty(upgradeVersion_release)
								&& !StringUtils
										.isEmpty(upgradeDownloadUrl_release)) {
							SharedPreferenceUtils
									.setPreference(
											pName,
											"KDS_DOWNLOAD_URL_RELEASE",
											upgradeDownloadUrl_release);
						}
					} else if ("beta".equals(initProtocol.resp_upgrade_type[i])) {
						upgradeClientName_beta = initProtocol.resp_upgrade_ctName[i];
						upgradeClientCode_beta = initProtocol.resp_upgrade_ctCode[i];
						upgradeCategory_beta = initProtocol.resp_upgrade_category[i];
						upgradeMode_beta = initProtocol.resp_upgrade_mode[i];
						upgradeDownloadUrl_beta = initProtocol.resp_upgrade_download_url[i];
						upgradeVersion_beta = initProtocol.resp_upgrade_version[i];
						upgradeMsg_beta = initProtocol.resp_upgrade_msg[i];

						if (!StringUtils.isEmpty(upgradeVersion_beta)
								&& !StringUtils.isEmpty(upgradeDownloadUrl_beta)) {
							SharedPreferenceUtils.setPreference(pName,
									"KDS_DOWNLOAD_URL_BETA",
									upgradeDownloadUrl_beta);
						}
					}
				}
			}
		}

		userStockSyncType = initProtocol.resp_sync_type;
		userStockAppsID = initProtocol.resp_sync_apps_id;
		// 是都为节假日登陆的标识
		if (!StringUtils.isEmpty(initProtocol.resp_is_holiday)) {
			isHoliday = initProtocol.resp_is_holiday.equals("Y");
		}
		SysConfigs.setHoliday(isHoliday);

		// Null contact fields become empty strings so callers can display them without null
		// checks.
		serviceHotline = initProtocol.resp_service_hot_line == null ? ""
				: initProtocol.resp_service_hot_line;
		wechatCode = initProtocol.resp_service_wechat_code == null ? ""
				: initProtocol.resp_service_wechat_code;

		if (initProtocol.resp_h5_upgrade_type != null) {
			for (int i = 0; i < initProtocol.resp_h5_upgrade_type.length; i++) {
				Logger2.v("H5初始化服务端版本号", "服务端版本type："+ initProtocol.resp_h5_upgrade_type[i]);
				if ("release".equals(initProtocol.resp_h5_upgrade_type[i])) {
					h5_versionNum_release = initProtocol.resp_versionNum[i];
					h5_fileName_release = initProtocol.resp_fileName[i];
					h5_fileSize_release = initProtocol.resp_fileSize[i];

					Logger2.v("H5初始化服务端版本号",
							"服务端版本：" + initProtocol.resp_versionNum[i]);

					// Download address = address of the default server for module type 204 + the
					// response's download path + file name; with no such server, the previous
					// address is kept and only a log line is written.
					ServerInfo mServerInfo = ServerInfoMgr.getInstance()
							.getDefaultServerInfo(204);

					if (mServerInfo != null) {
						h5_downloadAddr_release = mServerInfo.getAddress()
								+ initProtocol.resp_downloadAddr[i]
								+ h5_fileName_release;
					} else {
						Logger2.d("KdsSysConfig",
								"初始化设置H5正式版下载地址失败，下发的认证地址为空");
					}

					// A null optional array falls back to 1 or "". A shorter array throws and is
					// caught, so the fields after the failing one keep their old values.
					try {
						h5_upgradeCategory_release = (initProtocol.resp_h5_upgradeCategory == null ? 1
								: initProtocol.resp_h5_upgradeCategory[i]);
						h5_pushCategory_release = (initProtocol.resp_h5_pushCategory == null ? 1
								: initProtocol.resp_h5_pushCategory[i]);
						h5_upgradeMsg_release = (initProtocol.resp_h5_upgradeMsg == null ? ""
								: initProtocol.resp_h5_upgradeMsg[i]);
					} catch (Exception e) {
					}
				} else if ("beta".equals(initProtocol.resp_h5_upgrade_type[i])) {
					h5_versionNum_beta = initProtocol.resp_versionNum[i];
					h5_fileName_beta = initProtocol.resp_fileName[i];
					h5_fileSize_beta = initProtocol.resp_fileSize[i];

					Logger2.v("H5初始化服务端版本号",
							"服务端版本：" + initProtocol.resp_versionNum[i]);
					ServerInfo mServerInfo = ServerInfoMgr.getInstance()
							.getDefaultServerInfo(204);

					if (mServerInfo != null) {
						h5_downloadAddr_beta = mServerInfo.getAddress()
								+ initProtocol.resp_downloadAddr[i]
								+ h5_fileName_beta;
					} else {
						Logger2.d("KdsSysConfig",
								"初始化设置H5测试版下载地址失败，下发的认证地址为空");
					}

					try {
						h5_upgradeCategory_beta = (initProtocol.resp_h5_upgradeCategory == null ? 1
								: initProtocol.resp_h5_upgradeCategory[i]);
						h5_pushCategory_beta = (initProtocol.resp_h5_pushCategory == null ? 1
								: initProtocol.resp_h5_pushCategory[i]);
						h5_upgradeMsg_beta = (initProtocol.resp_h5_upgradeMsg == null ? ""
								: initProtocol.resp_h5_upgradeMsg[i]);
					} catch (Exception e) {
					}
				} else{
					
					Logger2.v("H5初始化服务端版本号", "服务端版本 type 【不存在】，release 为线上版本类型， beta为测试版本类型。");
				}
			}
		}
		// With start-up ads enabled, the new ad structure is used, and the V3 structure replaces
		// it when the shortcut-menu option is on and V3 carries at least one ad.
		if(Res.getBoolean(R.bool.kconfigs_isStartAdv)){
			InitNewAdvInfo initNewAdvInfo = initProtocol.resp_initNewAdvInfo;
			if(Res.getBoolean(R.bool.kconfigs_isHomeAdvUseShortcutMenuKey)){
				if(initProtocol.resp_initNewAdvInfoV3.resp_advtCount > 0){
					//如果有用新广告结构有下发广告，则使用新广告结构
					initNewAdvInfo = initProtocol.resp_initNewAdvInfoV3;
				}	
			}		
					
			advtCount = initNewAdvInfo.resp_advtCount;
			advtPicUrl_home = new String[advtCount];

			// With zero ads, the ad arrays from the previous call stay, but advtPicUrl_home is
			// already an empty array, and the stored splash lists are not rewritten.
			if (initNewAdvInfo.resp_advtCount > 0) {
				advtTitle = initNewAdvInfo.resp_advtTitle;
				advtPosition = initNewAdvInfo.resp_advtPosition;
				advtType = initNewAdvInfo.resp_advtType;
				advtContent = initNewAdvInfo.resp_advtContent;
				advtPicUrl = initNewAdvInfo.resp_advtPicUrl;
				advtLinked = initNewAdvInfo.resp_advtLinked;
				advtMemo = initNewAdvInfo.resp_advtMemo;
				advSrcTitleVisibility = initNewAdvInfo.resp_advSrcTitleVisibility;
				advWebViewLoginFlag = initNewAdvInfo.resp_advWebViewLoginFlag;

				advStartTime = initNewAdvInfo.resp_starttime;
				advEndTime = initNewAdvInfo.resp_endtime;

				int homeAdvIndex = 0;
				String advPicUrlArr = "";
				String advStartTimeArr = "";
				String advEndTimeArr = "";
				for (int i = 0; i < advtPosition.length; i++) {
					// Each "init_adv" entry appends server URL + picture path plus ";" to the URL
					// list and matching entries to the time lists; for two ads "a" and "b" with
					// server URL U the result is "Ua;Ub;". Without a server for type 204 the entry
					// is skipped in all three lists, so they stay aligned.
					if (advtPosition[i].equals("init_adv")) {
						ServerInfo mServerInfo = ServerInfoMgr.getInstance()
								.getServerInfo(204);
						if (mServerInfo != null) {
							advPicUrlArr = advPicUrlArr + mServerInfo.getUrl()
									+ advtPicUrl[i] + ";";
							advStartTimeArr = advStartTimeArr + advStartTime[i]
									+ ";";
							advEndTimeArr = advEndTimeArr + advEndTime[i] + ";";
						}
					} else if (advtPosition[i].equals("home_adv")) {
						advtPicUrl_home[homeAdvIndex++] = advtPicUrl[i];
					}
				}
				SharedPreferenceUtils.setPreference(pName, "init_adv_url",
						advPicUrlArr);
				SharedPreferenceUtils.setPreference(pName,
						"init_adv_starttime", advStartTimeArr);
				SharedPreferenceUtils.setPreference(pName, "init_adv_endtime",
						advEndTimeArr);
			}
		}else{
			 // The older flat ad fields on InitProtocol are used here, and no splash-ad
			 // preferences are written.
			 advtCount = initProtocol.resp_advtCount;
			 advtPicUrl_home = new String[advtCount];

			 if (initProtocol.resp_advtCount > 0) {
				 advtTitle = initProtocol.resp_advtTitle;
				 advtPosition = initProtocol.resp_advtPosition;
				 advtType = initProtocol.resp_advtType;
				 advtContent = initProtocol.resp_advtContent;
				 advtPicUrl = initProtocol.resp_advtPicUrl;
				 advtLinked = initProtocol.resp_advtLinked;
				 advtMemo = initProtocol.resp_advtMemo;
				 advSrcTitleVisibility = initProtocol.resp_advSrcTitleVisibility;
				 advWebViewLoginFlag = initProtocol.resp_advWebViewLoginFlag;

				 advStartTime = initProtocol.resp_starttime;
				 advEndTime = initProtocol.resp_endtime;
			 }
		}
		//通信参数设置
		resp_paramsValue = initProtocol.resp_paramsValue;
		resp_paramsName = initProtocol.resp_paramsName;
		resp_paramsId = initProtocol.resp_paramsId;
		//部门
		resp_deptinfos = initProtocol.resp_deptinfos;
		
		//其他初始化
		initRefreshTime();
	}

	/**
	 * A stored user choice wins for both values; otherwise the refresh time comes from the server
	 * parameter, converted by StringUtils.toInt with the resource integer as fallback, and the
	 * timeout from a resource integer. The local pName hides the class field and names a different
	 * preference file.
	 */
	private static void initRefreshTime() {
		String pName = Res.getString(R.string.pName_refresh_time);
		String kRTimes = Res.getString(R.string.key_hq_refresh_time);
		String kJyTimes = Res.getString(R.string.key_jy_outtime);
		hqRefreshTimes = SharedPreferenceUtils.getPreference(pName, kRTimes,
				StringUtils.toInt(getParamsValue("hqDefaultRefreshTimes"), Res.getInteger(R.integer.hqDefaultRefreshTimes)));
		jyOutTime = SharedPreferenceUtils.getPreference(pName, kJyTimes, Res.getInteger(R.integer.jyDefaultOutTimes));
	}
	
	/** 获取交易超时时长*/
	public static int getJyOutTime() {
		// Converts minutes to milliseconds: the default of 10 gives 600000.
		return jyOutTime*60*1000;
	}
	
	public static void setHqRefreshTimes(int times) {
		hqRefreshTimes = times;
		// The key is first written with null and then with the new value, always in that order.
		SharedPreferenceUtils.setPreference(Res.getString(R.string.pName_refresh_time), 
				Res.getString(R.string.key_hq_refresh_time), null);
		SharedPreferenceUtils.setPreference(Res.getString(R.string.pName_refresh_time), 
				Res.getString(R.string.key_hq_refresh_time), hqRefreshTimes);
	}
	
	public static void setJyOutTimes(int times) {
		jyOutTime = times;
		// Same two-step write as setHqRefreshTimes, for the trade timeout key.
		SharedPreferenceUtils.setPreference(Res.getString(R.string.pName_refresh_time), 
				Res.getString(R.string.key_jy_outtime), null);
		SharedPreferenceUtils.setPreference(Res.getString(R.string.pName_refresh_time), 
				Res.getString(R.string.key_jy_outtime), jyOutTime);
	}
	
	public static boolean getIsChecked() {
		// Reloads the field from preferences on every call; the default true applies until
		// setSCStock has stored a value.
		isChecked = SharedPreferenceUtils.getPreference(Res.getString(R.string.key_sc_principal_stock),
				Res.getString(R.string.key_sc_stock), true);
		return isChecked;
	}

	public static void setSCStock(boolean checked) {
		isChecked = checked;
		SharedPreferenceUtils.setPreference(Res.getString(R.string.key_sc_principal_stock),
				Res.getString(R.string.key_sc_stock), null);
		SharedPreferenceUtils.setPreference(Res.getString(R.string.key_sc_principal_stock),
				Res.getString(R.string.key_sc_stock), isChecked);
	}

	public static void setHNStock(boolean checked) {
		isNHChecked = checked;
		SharedPreferenceUtils.setPreference(Res.getString(R.string.key_hn_principal_stock),
				Res.getString(R.string.key_hn_stock), null);
		SharedPreferenceUtils.setPreference(Res.getString(R.string.key_hn_principal_stock),
				Res.getString(R.string.key_hn_stock), isNHChecked);
	}

	public static boolean getHNIsChecked() {
		// Uses its own preference file and key, separate from getIsChecked, with the same default
		// of true.
		isNHChecked = SharedPreferenceUtils.getPreference(Res.getString(R.string.key_hn_principal_stock),
				Res.getString(R.string.key_hn_stock), true);
		
		return isNHChecked;
	}

	/**
	 * 返回登录账号是否是在节假日登录的
	 * 
	 * @return 节假日登录返回：true,否则返回false
	 */
	public static boolean isHoliday() {
		// Returns the value from the last initData call, or false if no response has set it.
		return isHoliday;
	}

	public static int getUserStockSyncType() {

		return userStockSyncType;
	}

	public static int getUserStockAppsID() {

		return userStockAppsID;
	}

	/**
	 * 得到客户端版本号
	 */
	public static String getClientVersion() {
		return "3.2.4";
	}

	public static String getClientInnerVersion() {
		// Extends the client version with two fixed dotted segments.
		return "3.2.4" + "." + 20180417 + "." + "66099";
	}

	/**
	 * 返回站点比重，默认 0.4
	 */
	public static String getSitePrioritySelectScale() {

		// The stored value wins; the field, which initData also sets, is only the fallback when
		// nothing is stored.
		String s = SharedPreferenceUtils.getPreference(pName, "speed_load_rate",
				sitePrioritySelectScale);
		return s;
	}

	/**
	 * 返回最小负载量
	 * 
	 * @return 默认：0
	 */
	public static int getMinSiteLoad() {

		// The default 0 is a literal here, not the minSiteLoad field, so the field and this getter
		// can differ before anything is stored.
		int min = SharedPreferenceUtils.getPreference(pName, "station_load_range_min", 0);
		return min;
	}

	/**
	 * 返回最大负载量
	 * 
	 * @return 默认：90
	 */
	public static int getMaxSiteLoad() {

		int max = SharedPreferenceUtils.getPreference(pName, "station_load_range", 90);
		return max;
	}

	/**
	 * 返回最大可用站点数量
	 * 
	 * @return 默认：3
	 */
	public static int getMaxEnableStation() {

		// Falls back to 3 when initData has not yet stored a station count.
		int maxhaha = SharedPreferenceUtils.getPreference(pName, "station_count", 3);
		return maxhaha;
	}

	/**
	 * 获取init信息中的json串,没有进行校验
	 * 
	 * @param jsonArray
	 *            jsonArray的名称
	 * @param keys
	 *            jsonObject内的各个key值
	 */
	public static List<Map<String, String>> getInitJsonInfo(String jsonArray,
			String[] keys) {
		// Returns null when the stored JSON is empty, but an empty or partial list when parsing
		// fails, so callers must handle both.
		List<Map<String, String>> mapList = null;
		String jsonContent = InitProtocol.respJsonContent;
		if (StringUtils.isEmpty(jsonContent)) {
			return mapList;
		}

		try {
			mapList = new ArrayList<Map<String, String>>();
			JSONObject obj = null;
			// 解析json
			if (cacheJSONObjectMap.containsKey(jsonContent) == false) {
				obj = new JSONObject(jsonContent);
				cacheJSONObjectMap.put(jsonContent, obj);
			} else {
				obj = cacheJSONObjectMap.get(jsonContent);
			}

			// After the cache lookup a null object can only come from a null cached value, which
			// the put above never stores.
			if (obj == null) {
				return null;
			}

			// A missing array name throws JSONException, caught below, and an empty list is
			// returned; a non-object element stops the loop and returns only the rows built so
			// far.
			JSONArray jsonArrays = obj.getJSONArray(jsonArray);
			for (int i = 0; i < jsonArrays.length(); i++) {
				JSONObject jsonObject = jsonArrays.getJSONObject(i);

				Map<String, String> m = null;
				String key = null;
				try {
					m = new HashMap<String, String>();
					// Every requested key gets an entry, with "" when the element lacks it; key
					// remembers the last value found.
					for (int j = 0; j < keys.length; j++) {
						if (jsonObject.has(keys[j])) {
							key = jsonObject.getString(keys[j]);
							m.put(keys[j], key);
						} else {
							m.put(keys[j], "");
						}
					}
				} catch (Exception e) {
					System.out.println("Jsons parse error !");
					e.printStackTrace();
					key = null;
				}

				// A row is kept only if at least one requested key was present and no exception
				// occurred, so elements with none of the keys are dropped.
				if (key != null) {
					mapList.add(m);
				}
			}
		} catch (JSONException e) {
			System.out.println("Jsons parse error !");
		}

		return mapList;
	}

	public static String getParamsValue(String name) {

		if (resp_paramsName != null) {
			// Linear search; the first matching name wins and returns the value at the same index
			// in resp_paramsValue.
			for (int i = 0; i < resp_paramsName.length; i++) {
				if (resp_paramsName[i].equals(name)) {
					return resp_paramsValue[i];
				}
			}
		}

		// Null both when no parameters have been received and when the name is absent.
		return null;
	}

	public static String getParamsValue(String name, String defaultValue) {
		// Same lookup as the one-argument version, but returns defaultValue instead of null when
		// the name is not found.
		String value = defaultValue;

		if (resp_paramsName != null) {
			for (int i = 0; i < resp_paramsName.length; i++) {
				if (resp_paramsName[i].equals(name)) {
					value = resp_paramsValue[i];
					break;
				}
			}
		}

		return value;
	}

	public static int getParamsId(String name) {
		if (resp_paramsName != null) {
			for (int i = 0; i < resp_paramsName.length; i++) {
				if (resp_paramsName[i].equals(name)) {
					// Returns the id at the matching index, or -1 when the name is absent or no
					// parameters are loaded.
					return resp_paramsId[i];
				}
			}
		}

		return -1;
	}

	public static boolean getNeedFQ(short exrightType, short tableTag,
			boolean fq, boolean bSupportLFrontRight, boolean bKChart1Screen) {
		boolean bNeedFQ;
		// True when the exright type is 1 or 2, or 4 with fq set, and the table tag is neither 16
		// nor 32; or independently when bSupportLFrontRight is set and bKChart1Screen is not. For
		// example, type 4, fq true, tag 16 is false unless the second clause holds.
		bNeedFQ = (((exrightType == 1 || exrightType == 2 || (exrightType == 4 && fq))
				&& (tableTag != 16 && tableTag != 32))
				|| (bSupportLFrontRight && !bKChart1Screen));
		return bNeedFQ;
	}

}
