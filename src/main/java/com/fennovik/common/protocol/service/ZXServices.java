/*
 * Builds request messages for news, notice, IPO, new-stock and per-stock F10 queries without
 * sending them. Each static factory creates a protocol object, optionally fills its request
 * fields, builds a ConnInfo from a request address, and wraps both in a NetMsg together with the
 * caller's listener, priority level and pause-restore flag. The address is the caller's string,
 * the protocol's subFunUrl, or subFunUrl with a suffix appended. The class holds no state, so the
 * builders can be called in any order.
 */
package com.fennovik.common.protocol.service;

import com.fennovik.common.net.EMsgLevel;
import com.fennovik.common.net.conn.ConnInfo;
import com.fennovik.common.net.receiver.INetReceiveListener;
import com.fennovik.common.protocol.zx.GYShiDianAndNoticeDetailProtocol;
import com.fennovik.common.protocol.zx.GYShiDianAndNoticeListProtocol;
import com.fennovik.common.protocol.zx.ZXDetailProtocol;
import com.fennovik.common.protocol.zx.ZXF10CWXXProtocol;
import com.fennovik.common.protocol.zx.ZXF10FHSPProtocol;
import com.fennovik.common.protocol.zx.ZXF10GBQKProtocol;
import com.fennovik.common.protocol.zx.ZXF10GDYJProtocol;
import com.fennovik.common.protocol.zx.ZXF10GSGKProtocol;
import com.fennovik.common.protocol.zx.ZXF10JJCGProtocol;
import com.fennovik.common.protocol.zx.ZXF10LRBProtocol;
import com.fennovik.common.protocol.zx.ZXF10XJLLProtocol;
import com.fennovik.common.protocol.zx.ZXF10ZCFZProtocol;
import com.fennovik.common.protocol.zx.ZXF10ZYGCProtocol;
import com.fennovik.common.protocol.zx.ZXIPOProtocol;
import com.fennovik.common.protocol.zx.ZXListProtocol;
import com.fennovik.common.protocol.zx.ZXNewStockProtocol;
import com.fennovik.common.protocol.zx.ZXXGZXDetailProtocol;
import com.fennovik.common.protocol.zx.ZXXGZXListProcotol;

/**
 * Holds only static factories and no fields, so separate calls share nothing: each call gets its
 * own protocol, ConnInfo and NetMsg.
 */
public class ZXServices {
	/**
	 * 资讯列表查询, 以 mFunctionURL 为请求地址
	 */
	public static NetMsg zx_list(String mFunctionURL,INetReceiveListener netReceiverWrapper, String transactionId, boolean needToRestoreOnPause, EMsgLevel msgLevel){
		// The same transactionId goes to both the protocol and the NetMsg, which keeps a reply and
		// its message under one id.
		ZXListProtocol protocol = new ZXListProtocol(transactionId);
		// The caller's mFunctionURL is used as the whole address; unlike most builders here, the
		// protocol's own subFunUrl is never read.
		ConnInfo connInfo = ConnInfo.newConnectionInfoSockePost(203, mFunctionURL);
		// The message is only built and returned, and nothing in this method dispatches it, so the
		// caller decides when it goes out.
		return new NetMsg(transactionId, msgLevel, protocol, connInfo, needToRestoreOnPause, netReceiverWrapper);
	}

	/**
	 * 消息列表查询, 请求参数写入协议, 以 subFunUrl 为请求地址
	 */
	public static NetMsg zx_list(String subFunUrl,String req_typeCode,String req_begin,String req_start, String req_num,INetReceiveListener netReceiverWrapper, String transactionId, boolean needToRestoreOnPause, EMsgLevel msgLevel){
		GYShiDianAndNoticeListProtocol protocol = new GYShiDianAndNoticeListProtocol(transactionId);
		// The fields must be set before the ConnInfo is built, because the address below reads
		// protocol.subFunUrl; built first, it would use whatever value the constructor left.
		protocol.subFunUrl = subFunUrl;
		protocol.req_typeCode = req_typeCode;
		protocol.req_begin = req_begin;
		protocol.req_start = req_start;
		protocol.req_num = req_num;
		// After the assignment above, protocol.subFunUrl equals the subFunUrl argument, so the
		// address is exactly what the caller passed.
		ConnInfo connInfo = ConnInfo.newConnectionInfoSockePost(203, protocol.subFunUrl);
		return new NetMsg(transactionId, msgLevel, protocol, connInfo, needToRestoreOnPause, netReceiverWrapper);
	}

	/**
	 * 查询指定消息详情
	 */
	public static NetMsg zx_detail(String subFunUrl,String req_id,String req_typeCode,INetReceiveListener netReceiverWrapper, String transactionId, boolean needToRestoreOnPause, EMsgLevel msgLevel){
		GYShiDianAndNoticeDetailProtocol protocol = new GYShiDianAndNoticeDetailProtocol(transactionId);
		// Set before the ConnInfo below, which reads this field as its address.
		protocol.subFunUrl = subFunUrl;
		protocol.req_typeCode = req_typeCode;
		// The id and type code go only onto the protocol; the address below holds neither.
		protocol.req_id = req_id;
		ConnInfo connInfo = ConnInfo.newConnectionInfoSockePost(203, protocol.subFunUrl);
		return new NetMsg(transactionId, msgLevel, protocol, connInfo, needToRestoreOnPause, netReceiverWrapper);
	}

	/**
	 * 查询资讯详情, 请求地址为协议的 subFunUrl 加上 subfunUrl
	 */
	public static NetMsg zx_detail(String subfunUrl,INetReceiveListener netReceiverWrapper, String transactionId, boolean needToRestoreOnPause, EMsgLevel msgLevel){
		ZXDetailProtocol protocol = new ZXDetailProtocol(transactionId);
		// The address is the constructor-set subFunUrl with the argument appended as is; for a
		// subFunUrl of "/x/" and an argument of "42", the result is "/x/42". A null argument
		// appends the text "null", as Java string concatenation does.
		ConnInfo connInfo = ConnInfo.newConnectionInfoSockePost(203, protocol.subFunUrl+subfunUrl);
		return new NetMsg(transactionId, msgLevel, protocol, connInfo, needToRestoreOnPause, netReceiverWrapper);
	}

	/**
	 * IPO申购列表
	 */
	public static NetMsg zx_IPO(String subfunUrl,INetReceiveListener netReceiverWrapper, String transactionId, boolean needToRestoreOnPause, EMsgLevel msgLevel){
		ZXIPOProtocol protocol = new ZXIPOProtocol(transactionId);
		// Same pattern as the detail builder above: the suffix is appended to the subFunUrl that
		// the constructor set.
		ConnInfo connInfo = ConnInfo.newConnectionInfoSockePost(203, protocol.subFunUrl+subfunUrl);
		return new NetMsg(transactionId, msgLevel, protocol, connInfo, needToRestoreOnPause, netReceiverWrapper);
	}
	///////////////////////////ZX业务F10区业务协议接口--start///////////////////////////////////////////////////////
	public static NetMsg zx_f10_gsgk(String stockCode,INetReceiveListener netReceiverWrapper, String transactionId, boolean needToRestoreOnPause, EMsgLevel msgLevel){
		// The second constructor argument is false in every F10 builder here, and in both
		// related-news builders below.
		ZXF10GSGKProtocol protocol = new ZXF10GSGKProtocol(transactionId,false);
		// The stock code is appended directly to subFunUrl; for "600000", the address is subFunUrl
		// followed by "600000". The method applies no check, so an empty code leaves subFunUrl
		// alone.
		ConnInfo connInfo = ConnInfo.newConnectionInfoSockePost(203, protocol.subFunUrl+stockCode);
		return new NetMsg(transactionId, msgLevel, protocol, connInfo, needToRestoreOnPause, netReceiverWrapper);
	}
	public static NetMsg zx_f10_zygc(String stockCode,INetReceiveListener netReceiverWrapper, String transactionId, boolean needToRestoreOnPause, EMsgLevel msgLevel){
		// Same shape as zx_f10_gsgk; only the protocol class, and so the subFunUrl it carries,
		// differs.
		ZXF10ZYGCProtocol protocol = new ZXF10ZYGCProtocol(transactionId,false);
		ConnInfo connInfo = ConnInfo.newConnectionInfoSockePost(203, protocol.subFunUrl+stockCode);
		return new NetMsg(transactionId, msgLevel, protocol, connInfo, needToRestoreOnPause, netReceiverWrapper);
	}
	public static NetMsg zx_f10_fhsp(String stockCode,INetReceiveListener netReceiverWrapper, String transactionId, boolean needToRestoreOnPause, EMsgLevel msgLevel){
		ZXF10FHSPProtocol protocol = new ZXF10FHSPProtocol(transactionId,false);
		ConnInfo connInfo = ConnInfo.newConnectionInfoSockePost(203, protocol.subFunUrl+stockCode);
		return new NetMsg(transactionId, msgLevel, protocol, connInfo, needToRestoreOnPause, netReceiverWrapper);
	}
	public static NetMsg zx_f10_gbqk(String stockCode,INetReceiveListener netReceiverWrapper, String transactionId, boolean needToRestoreOnPause, EMsgLevel msgLevel){
		ZXF10GBQKProtocol protocol = new ZXF10GBQKProtocol(transactionId,false);
		ConnInfo connInfo = ConnInfo.newConnectionInfoSockePost(203, protocol.subFunUrl+stockCode);
		return new NetMsg(transactionId, msgLevel, protocol, connInfo, needToRestoreOnPause, netReceiverWrapper);
	}
	public static NetMsg zx_f10_gdyj(String stockCode,INetReceiveListener netReceiverWrapper, String transactionId, boolean needToRestoreOnPause, EMsgLevel msgLevel){
		// Like the other F10 builders, only the protocol type varies, and the address is still
		// subFunUrl plus the stock code.
		ZXF10GDYJProtocol protocol = new ZXF10GDYJProtocol(transactionId,false);
		ConnInfo connInfo = ConnInfo.newConnectionInfoSockePost(203, protocol.subFunUrl+stockCode);
		return new NetMsg(transactionId, msgLevel, protocol, connInfo, needToRestoreOnPause, netReceiverWrapper);
	}
	public static NetMsg zx_f10_jjcg(String stockCode,INetReceiveListener netReceiverWrapper, String transactionId, boolean needToRestoreOnPause, EMsgLevel msgLevel){
		ZXF10JJCGProtocol protocol = new ZXF10JJCGProtocol(transactionId,false);
		ConnInfo connInfo = ConnInfo.newConnectionInfoSockePost(203, protocol.subFunUrl+stockCode);
		return new NetMsg(transactionId, msgLevel, protocol, connInfo, needToRestoreOnPause, netReceiverWrapper);
	}
	public static NetMsg zx_f10_cwxx(String stockCode,INetReceiveListener netReceiverWrapper, String transactionId, boolean needToRestoreOnPause, EMsgLevel msgLevel){
		// Follows the same shape as the F10 builders above, with the stock code appended to this
		// protocol's subFunUrl.
		ZXF10CWXXProtocol protocol = new ZXF10CWXXProtocol(transactionId,false);
		ConnInfo connInfo = ConnInfo.newConnectionInfoSockePost(203, protocol.subFunUrl+stockCode);
		return new NetMsg(transactionId, msgLevel, protocol, connInfo, needToRestoreOnPause, netReceiverWrapper);
	}
	public static NetMsg zx_newStock(INetReceiveListener netReceiverWrapper, String transactionId, boolean needToRestoreOnPause, EMsgLevel msgLevel){
		ZXNewStockProtocol protocol = new ZXNewStockProtocol(transactionId);
		// No suffix is added, so the whole address comes from the protocol's constructor.
		ConnInfo connInfo = ConnInfo.newConnectionInfoSockePost(203, protocol.subFunUrl);
		return new NetMsg(transactionId, msgLevel, protocol, connInfo, needToRestoreOnPause, netReceiverWrapper);
	}
	public static NetMsg zx_f10_xjll(String stockCode,INetReceiveListener netReceiverWrapper, String transactionId, boolean needToRestoreOnPause, EMsgLevel msgLevel){
		// Continues the F10 pattern after zx_newStock: only the protocol type changes, and the
		// address is subFunUrl plus the stock code.
		ZXF10XJLLProtocol protocol = new ZXF10XJLLProtocol(transactionId,false);
		ConnInfo connInfo = ConnInfo.newConnectionInfoSockePost(203, protocol.subFunUrl+stockCode);
		return new NetMsg(transactionId, msgLevel, protocol, connInfo, needToRestoreOnPause, netReceiverWrapper);
	}
	public static NetMsg zx_f10_zcfz(String stockCode,INetReceiveListener netReceiverWrapper, String transactionId, boolean needToRestoreOnPause, EMsgLevel msgLevel){
		ZXF10ZCFZProtocol protocol = new ZXF10ZCFZProtocol(transactionId,false);
		ConnInfo connInfo = ConnInfo.newConnectionInfoSockePost(203, protocol.subFunUrl+stockCode);
		return new NetMsg(transactionId, msgLevel, protocol, connInfo, needToRestoreOnPause, netReceiverWrapper);
	}
	public static NetMsg zx_f10_lrb(String stockCode,INetReceiveListener netReceiverWrapper, String transactionId, boolean needToRestoreOnPause, EMsgLevel msgLevel){
		// Same F10 pattern, with the stock code appended to this protocol's subFunUrl.
		ZXF10LRBProtocol protocol = new ZXF10LRBProtocol(transactionId,false);
		ConnInfo connInfo = ConnInfo.newConnectionInfoSockePost(203, protocol.subFunUrl+stockCode);
		return new NetMsg(transactionId, msgLevel, protocol, connInfo, needToRestoreOnPause, netReceiverWrapper);
	}
	
	//////////////////////////ZX业务F10区业务协议接口--end//////////////////////////////////////////////////////
	
	///////////////////////////相关资讯资讯业务协议接口--start///////////////////////////////////////////////////////////
	/**
	 * 相关资讯列表消息
	 */
	public static NetMsg xgsg_list(String req_funType,String req_sinceId,String req_count,INetReceiveListener netReceiverWrapper, String transactionId, boolean needToRestoreOnPause, EMsgLevel msgLevel){
		// Unlike the F10 and news builders, these two build on 205 rather than 203 in
		// newConnectionInfoSockePost.
		ZXXGZXListProcotol protocol = new ZXXGZXListProcotol(transactionId, false);
		// The three request values are stored on the protocol and also written into the query
		// string below, so each value appears in both places.
		protocol.req_count = req_count;
		protocol.req_funType = req_funType;
		protocol.req_sinceId = req_sinceId;
		// This fixed path overrides whatever the constructor set, and it has to come before the
		// address is built from it.
		protocol.subFunUrl = "/api/news20/list";
		// With req_funType "1", req_sinceId "0" and req_count "20", the address is
		// "/api/news20/list?req_funType=1&req_sinceId=0&req_count=20&get_time=1"; get_time is
		// fixed at 1.
		ConnInfo connInfo = ConnInfo.newConnectionInfoSockePost(205,
		protocol.subFunUrl +"?req_funType="+req_funType+"&req_sinceId="+req_sinceId+"&req_count="+req_count+"&get_time=1");
		return new NetMsg(transactionId, msgLevel, protocol, connInfo, needToRestoreOnPause, netReceiverWrapper);
	}

	/**
	 * 查询获取详情
	 * @param type	详情类型
	 * @param req_id	文章ID
	 */
	public static NetMsg xgsg_detail(String type,String req_id,INetReceiveListener netReceiverWrapper, String transactionId, boolean needToRestoreOnPause, EMsgLevel msgLevel){
		ZXXGZXDetailProtocol protocol = new ZXXGZXDetailProtocol(transactionId, false);
		// Only the article id is stored on the protocol; the type parameter appears in the address
		// alone.
		protocol.req_id = req_id;
		// The path already ends with "?", so the next line appends "id=" with no separator of its
		// own.
		protocol.subFunUrl = "/api/news20/detail?";
		// With req_id "88" and type "2", the address is "/api/news20/detail?id=88&type=2".
		ConnInfo connInfo = ConnInfo.newConnectionInfoSockePost(205,
				protocol.subFunUrl +"id="+req_id+"&type="+type);
		return new NetMsg(transactionId, msgLevel, protocol, connInfo, needToRestoreOnPause, netReceiverWrapper);
	}
}
