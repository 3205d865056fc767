/*
 * Fetches and stores code-table updates in two steps. req reads the stored table version (0 when
 * none is saved) and sends an HQNewCodeListProtocol request to the market server. parseProtocol
 * takes the filled-in protocol, writes every returned security in one transaction through
 * KeyboardElfDBUtil, and then saves the response version for the next req.
 */
package com.fennovik.android.phone.keyboardelf;

import android.content.Context;

import com.fennovik.common.android.base.data.SharedPreferenceUtils;
import com.fennovik.common.net.EMsgLevel;
import com.fennovik.common.net.conn.ConnInfo;
import com.fennovik.common.net.receiver.INetReceiveListener;
import com.fennovik.common.net.sender.NetMsgSenderProxy;
import com.fennovik.common.protocol.hq.HQNewCodeListProtocol;
import com.fennovik.common.protocol.service.NetMsg;
import com.fennovik.commons.log.Logger2;

/**
 * 键盘精灵码表更新：向行情服务器要本地码表版本之后新增、变更的证券，写入码表（KeyboardElfDBUtil）
 * 并记下新版本。
 */
public class KeyboardElfContorl {
	private static final String TAG = "KeyboardElfContorl";
	/** 行情服务器。 */
	private static final int SERVER_HQ = 202;
	private static final String PNAME = "kds_keyboardelf";
	private static final String KEY_VERSION = "code_list_version";

	/**
	 * @param cmdVersion 码表协议的版本
	 */
	public static NetMsg req(int cmdVersion, INetReceiveListener listener, String msgFlag) {
		HQNewCodeListProtocol p = new HQNewCodeListProtocol(msgFlag, cmdVersion);
		// With no saved version the request asks from 0.
		p.req_dwVersion = SharedPreferenceUtils.getPreference(PNAME, KEY_VERSION, 0);
		ConnInfo connInfo = ConnInfo.newConnectionInfoSockePost(SERVER_HQ, p.subFunUrl);
		// The two false flags and the level are passed as they are; the returned NetMsg lets the
		// caller match the reply by msgFlag.
		NetMsg netMsg = new NetMsg(msgFlag, EMsgLevel.normal, p, connInfo, false, false, listener);
		NetMsgSenderProxy.getInstance().send(netMsg);
		return netMsg;
	}

	/** 应答里的证券写入码表，记下码表版本。 */
	public static void parseProtocol(Context context, HQNewCodeListProtocol p) {
		KeyboardElfDBUtil db = KeyboardElfDBUtil.getInstance();
		boolean success = false;
		db.beginTransaction();
		try {
			// resp_wCount drives the loop; each parallel response array supplies column i of that
			// security.
			for (int i = 0; i < p.resp_wCount; i++) {
				// The argument order follows save: code, name, pinyin, market, type, mark. A null
				// market or type array gives "".
				db.save(at(p.resp_pszCode_s, i), at(p.resp_pszName_s, i), at(p.resp_pszPinyin_s, i),
						p.resp_wMarketID_s == null ? "" : String.valueOf(p.resp_wMarketID_s[i]),
						p.resp_wType_s == null ? "" : String.valueOf(p.resp_wType_s[i]), at(p.resp_pszMark_s, i));
			}
			// If a save throws, success stays false, the transaction rolls back in finally, and
			// the exception skips the version update, so the same version is requested again.
			success = true;
		} finally {
			db.endTransaction(success);
		}
		// The version is stored only after the rows are committed.
		SharedPreferenceUtils.setPreference(PNAME, KEY_VERSION, p.resp_dwVersion);
		Logger2.d(TAG, "码表更新 " + p.resp_wCount + " 条，版本 " + p.resp_dwVersion);
	}

	private static String at(String[] values, int i) {
		// A null array, an index past the end or a null element each give "".
		return values == null || i >= values.length || values[i] == null ? "" : values[i];
	}
}
