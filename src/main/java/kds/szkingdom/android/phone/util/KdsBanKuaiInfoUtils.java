package kds.szkingdom.android.phone.util;

import android.app.Activity;

import com.fennovik.android.phone.netreq.NetMsgSend;
import com.fennovik.common.net.EMsgLevel;
import com.fennovik.common.net.conn.ConnInfo;
import com.fennovik.common.net.receiver.INetReceiveListener;
import com.fennovik.common.protocol.hq.HQBKProtocol;
import com.fennovik.common.protocol.service.NetMsg;
import com.fennovik.commons.util.StringUtils;

/**
 * Requests of the sector (板块) ranking.
 */
public class KdsBanKuaiInfoUtils {
	/** The quotes server. */
	private static final int SERVER_HQ = 202;
	private static final int HQ_CMD_VERSION = 1;

	/**
	 * Asks the quotes server for a page of the sector ranking.
	 *
	 * @param bkType the sector type (e.g. "1"), as the server numbers them
	 * @param sortField the field to sort by
	 * @param sortDirect 0 descending, otherwise ascending
	 * @param from first row of the page
	 * @param count rows in the page
	 * @param msgFlag the request's flag, handed back with the answer
	 * @param activity when not null, a wait dialog shows on it until the answer arrives
	 */
	public static NetMsg reqBanKuaiInfo(String bkType, byte sortField, byte sortDirect, short from, short count,
			String msgFlag, INetReceiveListener listener, Activity activity, EMsgLevel msgLevel, boolean isAutoRefresh) {
		HQBKProtocol p = new HQBKProtocol(msgFlag, HQ_CMD_VERSION);
		p.req_wType = (short) StringUtils.toInt(bkType);
		p.req_pszBKCode = bkType;
		p.req_bSort = sortField;
		p.req_bDirect = sortDirect;
		p.req_wFrom = from;
		p.req_wCount = count;
		ConnInfo connInfo = ConnInfo.newConnectionInfoSockePost(SERVER_HQ, p.subFunUrl);
		NetMsg netMsg = new NetMsg(msgFlag, msgLevel, p, connInfo, activity != null, isAutoRefresh, listener);
		NetMsgSend.send(activity, netMsg);
		return netMsg;
	}
}
