/*
 * Builds the init request body as UTF-8 JSON and parses the JSON reply into InitProtocol's
 * parallel arrays, one section after another. Each section's arrays are sized from the reply
 * array's length before its loop, and array() turns an absent section into an empty one. Any
 * JSONException, from an unparsable body or an element that is not an object, becomes a
 * ProtocolParserException. Fields set before the failure keep their new values.
 */
package com.fennovik.common.protocol.dl;

import com.fennovik.common.protocol.AProtocolCoder;
import com.fennovik.common.protocol.ProtocolParserException;
import com.fennovik.common.protocol.coder.ResponseDecoder;
import com.fennovik.commons.json.JsonBuilder;
import com.fennovik.commons.log.Logger2;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 初始化协议编解码
 * 应答 JSON：
 * { "errCode":0, "errMsg":"",
 *   "station":[{"station_ip","station_port","station_name","station_https_port","station_moduleList":["202","203"]}],
 *   "speed_load_rate","station_load_range_min","station_load_range","stationCount",
 *   "beta_versionNo","online_versionno",
 *   "defaultStock":[{"stock_code","stock_apps_id","stock_market_code","group_name"}],
 *   "notice":[{"content","priority","valid_time","type","title","cpid"}],
 *   "upgradeInfo":[{"type","version","upgradeMsg","downloadAddr","upgradeMode","ctName","ctCode","upgradeCategory"}],
 *   "sync_type","sync_apps_id","is_holiday","service_hot_line","service_wechat_code",
 *   "h5Upgrade":[{"type","versionNum","fileName","fileSize","downloadAddr","upgradeCategory","pushCategory","upgradeMsg"}],
 *   "advInfo":[广告], "advInfoV3":[广告]，广告为 {"type","position","title","content","picUrl","linked","memo",
 *   "srcTitleVisibility","webViewLoginFlag","starttime","endtime"},
 *   "params":[{"id","name","value"}], "deptinfos":[...] }
 * 缺少的段按空处理。
 */
public class InitProtocolCoder extends AProtocolCoder<InitProtocol> {

	/**
	 * Writes the five request fields under snake_case keys as one JSON object.
	 */
	@Override
	protected byte[] encode(InitProtocol p) {
		JsonBuilder json = new JsonBuilder();
		json.put("phone_num", p.req_phoneNum);
		json.put("app_type", p.req_appType);
		json.put("sign_token", p.req_signToken);
		json.put("device_id", p.req_deviceID);
		json.put("cpid", p.req_cpid);

		// UTF-8 is a charset every Java platform must support, so the converted JSON bytes are
		// what gets returned.
		byte[] data = new byte[1024];
		try {
			data = json.toString().getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return data;
	}

	@Override
	protected void decode(InitProtocol p) throws ProtocolParserException {
		ResponseDecoder decoder = new ResponseDecoder(p.getReceiveData());
		// getString stops at the first zero byte or the end; the JSON body has no terminator, so
		// this is the whole text.
		String result = decoder.getString();
		Logger2.d("InitProtocolCoder", "decode >>> result = " + result);
		try {
			// A body that is not a JSON object fails here, before any protocol field is touched.
			JSONObject json = new JSONObject(result);
			// A missing errCode reads as 0, which AProtocol defines as success.
			p.serverErrCode = json.optInt("errCode");
			p.serverMsg = json.optString("errMsg");
			// Stored before the sections are read, so a later section error still leaves this text
			// as the latest reply.
			InitProtocol.respJsonContent = result;

			// 站点
			JSONArray stations = array(json, "station");
			// A missing "station" key gives count 0 and empty arrays rather than null.
			int count = stations.length();
			p.resp_station_count = count;
			p.resp_station_ip = new String[count];
			p.resp_station_port = new String[count];
			p.resp_station_name = new String[count];
			p.resp_station_https_port = new String[count];
			p.resp_station_moduleList = new String[count][];
			for (int i = 0; i < count; i++) {
				// getJSONObject throws JSONException when an element is not an object, which ends
				// the whole decode.
				JSONObject o = stations.getJSONObject(i);
				p.resp_station_ip[i] = o.optString("station_ip");
				p.resp_station_port[i] = o.optString("station_port");
				p.resp_station_name[i] = o.optString("station_name");
				// A missing https port becomes "0" rather than an empty string.
				p.resp_station_https_port[i] = o.optString("station_https_port", "0");
				// Each station gets its own module array, which is empty when station_moduleList
				// is absent.
				JSONArray modules = array(o, "station_moduleList");
				p.resp_station_moduleList[i] = new String[modules.length()];
				for (int j = 0; j < modules.length(); j++) {
					p.resp_station_moduleList[i][j] = modules.getString(j);
				}
			}
			// Defaults when the reply omits them: rate "0.4", minimum load 0, maximum load 90 and
			// 3 usable stations. optInt also falls back to the default when the value cannot be
			// read as an int.
			p.resp_speed_load_rate = json.optString("speed_load_rate", "0.4");
			p.resp_station_load_range_min = json.optInt("station_load_range_min", 0);
			p.resp_station_load_range = json.optInt("station_load_range", 90);
			p.resp_stationCount = json.optInt("stationCount", 3);

			p.resp_beta_versionNo = json.optString("beta_versionNo");
			p.resp_online_versionno = json.optString("online_versionno");

			// 默认自选股
			JSONArray stocks = array(json, "defaultStock");
			// The stock section has no count field of its own; only the array lengths give its
			// size.
			count = stocks.length();
			p.resp_stock_code = new String[count];
			p.resp_stock_apps_id = new String[count];
			p.resp_stock_market_code = new String[count];
			p.resp_group_name = new String[count];
			for (int i = 0; i < count; i++) {
				JSONObject o = stocks.getJSONObject(i);
				p.resp_stock_code[i] = o.optString("stock_code");
				p.resp_stock_apps_id[i] = o.optString("stock_apps_id");
				p.resp_stock_market_code[i] = o.optString("stock_market_code");
				p.resp_group_name[i] = o.optString("group_name");
			}

			// 公告
			JSONArray notices = array(json, "notice");
			count = notices.length();
			p.resp_notice_count = count;
			p.resp_notice_content = new String[count];
			p.resp_notice_priority = new String[count];
			p.resp_notice_valid_time = new String[count];
			p.resp_notice_type = new String[count];
			p.resp_notice_title = new String[count];
			p.resp_notice_cpid = new String[count];
			for (int i = 0; i < count; i++) {
				JSONObject o = notices.getJSONObject(i);
				p.resp_notice_content[i] = o.optString("content");
				p.resp_notice_priority[i] = o.optString("priority");
				p.resp_notice_valid_time[i] = o.optString("valid_time");
				p.resp_notice_type[i] = o.optString("type");
				p.resp_notice_title[i] = o.optString("title");
				p.resp_notice_cpid[i] = o.optString("cpid");
			}

			// 客户端升级
			JSONArray upgrades = array(json, "upgradeInfo");
			count = upgrades.length();
			p.resp_upgrade_count = count;
			p.resp_upgrade_type = new String[count];
			p.resp_upgrade_ctName = new String[count];
			p.resp_upgrade_ctCode = new String[count];
			p.resp_upgrade_category = new String[count];
			p.resp_upgrade_mode = new String[count];
			p.resp_upgrade_download_url = new String[count];
			p.resp_upgrade_version = new String[count];
			p.resp_upgrade_msg = new String[count];
			for (int i = 0; i < count; i++) {
				JSONObject o = upgrades.getJSONObject(i);
				p.resp_upgrade_type[i] = o.optString("type");
				p.resp_upgrade_ctName[i] = o.optString("ctName");
				p.resp_upgrade_ctCode[i] = o.optString("ctCode");
				p.resp_upgrade_category[i] = o.optString("upgradeCategory");
				p.resp_upgrade_mode[i] = o.optString("upgradeMode");
				p.resp_upgrade_download_url[i] = o.optString("downloadAddr");
				p.resp_upgrade_version[i] = o.optString("version");
				p.resp_upgrade_msg[i] = o.optString("upgradeMsg");
			}

			// sync_type defaults to 1 and sync_apps_id to 0 when absent.
			p.resp_sync_type = json.optInt("sync_type", 1);
			p.resp_sync_apps_id = json.optInt("sync_apps_id");
			p.resp_is_holiday = json.optString("is_holiday");
			p.resp_service_hot_line = json.optString("service_hot_line");
			p.resp_service_wechat_code = json.optString("service_wechat_code");

			// H5 升级包
			JSONArray h5 = array(json, "h5Upgrade");
			count = h5.length();
			p.resp_h5_upgrade_type = new String[count];
			p.resp_versionNum = new String[count];
			p.resp_fileName = new String[count];
			p.resp_fileSize = new int[count];
			p.resp_downloadAddr = new String[count];
			p.resp_h5_upgradeCategory = new int[count];
			p.resp_h5_pushCategory = new int[count];
			p.resp_h5_upgradeMsg = new String[count];
			for (int i = 0; i < count; i++) {
				JSONObject o = h5.getJSONObject(i);
				p.resp_h5_upgrade_type[i] = o.optString("type");
				p.resp_versionNum[i] = o.optString("versionNum");
				p.resp_fileName[i] = o.optString("fileName");
				p.resp_fileSize[i] = o.optInt("fileSize");
				p.resp_downloadAddr[i] = o.optString("downloadAddr");
				// Both categories default to 1 when absent, while fileSize defaults to 0.
				p.resp_h5_upgradeCategory[i] = o.optInt("upgradeCategory", 1);
				p.resp_h5_pushCategory[i] = o.optInt("pushCategory", 1);
				p.resp_h5_upgradeMsg[i] = o.optString("upgradeMsg");
			}

			// 广告
			decodeAdv(array(json, "advInfo"), p.resp_initNewAdvInfo);
			decodeAdv(array(json, "advInfoV3"), p.resp_initNewAdvInfoV3);
			// The legacy fields take the same array references as the old-format ads, not copies;
			// the V3 data is reachable only through resp_initNewAdvInfoV3.
			InitNewAdvInfo adv = p.resp_initNewAdvInfo;
			p.resp_advtCount = adv.resp_advtCount;
			p.resp_advtTitle = adv.resp_advtTitle;
			p.resp_advtPosition = adv.resp_advtPosition;
			p.resp_advtType = adv.resp_advtType;
			p.resp_advtContent = adv.resp_advtContent;
			p.resp_advtPicUrl = adv.resp_advtPicUrl;
			p.resp_advtLinked = adv.resp_advtLinked;
			p.resp_advtMemo = adv.resp_advtMemo;
			p.resp_advSrcTitleVisibility = adv.resp_advSrcTitleVisibility;
			p.resp_advWebViewLoginFlag = adv.resp_advWebViewLoginFlag;
			p.resp_starttime = adv.resp_starttime;
			p.resp_endtime = adv.resp_endtime;

			// 通信参数
			JSONArray params = array(json, "params");
			count = params.length();
			p.resp_paramsId = new int[count];
			p.resp_paramsName = new String[count];
			p.resp_paramsValue = new String[count];
			for (int i = 0; i < count; i++) {
				JSONObject o = params.getJSONObject(i);
				p.resp_paramsId[i] = o.optInt("id");
				p.resp_paramsName[i] = o.optString("name");
				p.resp_paramsValue[i] = o.optString("value");
			}

			// optString turns the deptinfos value, an array in the reply, into its JSON text; an
			// absent key gives an empty string.
			p.resp_deptinfos = json.optString("deptinfos");
		} catch (JSONException e) {
			// decodeProtocol then sets the status to parseError and rethrows.
			throw new ProtocolParserException("init decode failed", e);
		}
	}

	/**
	 * The count and all arrays are set before the loop, so a bad element leaves the later slots
	 * null while the count still gives the full length.
	 */
	private void decodeAdv(JSONArray advs, InitNewAdvInfo info) throws JSONException {
		int count = advs.length();
		info.resp_advtCount = count;
		info.resp_advtTitle = new String[count];
		info.resp_advtPosition = new String[count];
		info.resp_advtType = new int[count];
		info.resp_advtContent = new String[count];
		info.resp_advtPicUrl = new String[count];
		info.resp_advtLinked = new String[count];
		info.resp_advtMemo = new String[count];
		info.resp_advSrcTitleVisibility = new String[count];
		info.resp_advWebViewLoginFlag = new String[count];
		info.resp_starttime = new String[count];
		info.resp_endtime = new String[count];
		for (int i = 0; i < count; i++) {
			JSONObject o = advs.getJSONObject(i);
			info.resp_advtTitle[i] = o.optString("title");
			info.resp_advtPosition[i] = o.optString("position");
			info.resp_advtType[i] = o.optInt("type");
			info.resp_advtContent[i] = o.optString("content");
			info.resp_advtPicUrl[i] = o.optString("picUrl");
			info.resp_advtLinked[i] = o.optString("linked");
			info.resp_advtMemo[i] = o.optString("memo");
			info.resp_advSrcTitleVisibility[i] = o.optString("srcTitleVisibility");
			info.resp_advWebViewLoginFlag[i] = o.optString("webViewLoginFlag");
			info.resp_starttime[i] = o.optString("starttime");
			info.resp_endtime[i] = o.optString("endtime");
		}
	}

	/**
	 * 取名为 key 的数组，没有时为空数组
	 */
	private JSONArray array(JSONObject json, String key) {
		// optJSONArray yields null both when the key is absent and when its value is not an array,
		// so both cases decode as an empty section.
		JSONArray a = json.optJSONArray(key);
		return a == null ? new JSONArray() : a;
	}
}
