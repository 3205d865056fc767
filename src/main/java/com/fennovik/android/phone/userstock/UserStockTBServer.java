/*
 * Syncs the user's watch list with the cloud through the auth server. Upload turns a "market:code"
 * list into a one-group Portfolio and sends it; on success it clears the
 * DATA_USER/isUserStockChange flag. Download replaces the local table with every stock in the
 * returned portfolio, broadcasts a refresh and calls onTBComplete; if asked, it then chains into
 * queryUserStockDetailInfo. That query requests quotes for all local stocks, writes returned names
 * and marks back into the table, and calls onTBReqHqComplete on mStartUpdateListener. Guest
 * accounts skip both upload and download without notifying anyone.
 */
package com.fennovik.android.phone.userstock;

import android.app.Activity;
import android.content.Intent;

import com.fennovik.android.phone.KdsUserAccount;
import com.fennovik.android.phone.R;
import com.fennovik.android.phone.config.KdsSysConfig;
import com.fennovik.android.phone.config.SysConfigs;
import com.fennovik.android.phone.keyboardelf.UserStockSQLMgr;
import com.fennovik.android.phone.net.UINetReceiveListener;
import com.fennovik.android.phone.netreq.NetMsgSend;
import com.fennovik.android.phone.netreq.UserStockReq;
import com.fennovik.common.android.base.Res;
import com.fennovik.common.android.base.data.SharedPreferenceUtils;
import com.fennovik.common.net.EMsgLevel;
import com.fennovik.common.net.conn.ConnInfo;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.hq.zxjt.HQZXGCloudSysncDownloadProtocol;
import com.fennovik.common.protocol.hq.zxjt.HQZXGCloudSysncUploadProtocol;
import com.fennovik.common.protocol.hq.zxjt.PorStockGroup;
import com.fennovik.common.protocol.hq.zxjt.PorStockInfo;
import com.fennovik.common.protocol.hq.zxjt.Portfolio;
import com.fennovik.common.protocol.service.NetMsg;
import com.fennovik.common.protocol.util.ULongUtils;
import com.fennovik.commons.log.Logger2;
import com.fennovik.commons.util.StringUtils;
import com.evsanor.service.protocol.hq.StockQuoteProtocol;

import java.util.ArrayList;
import java.util.List;

/**
 * 自选股云同步（认证服务器 /api/system/favor/upload|download/v1.0/）：上传本地自选股，下载云端
 * 自选股替换本地的，再取一次行情把名称、品种标记补进本地库。
 * 同步完成通知 onTBComplete，取完行情通知 onTBReqHqComplete。
 */
public class UserStockTBServer {
	private static final String TAG = "UserStockTBServer";
	/** 认证服务器。 */
	private static final int SERVER_AUTH = 204;
	/** 本地自选股所在的分组。 */
	private static final String GROUP_NAME = "自选";
	private static final String GROUP_SHORT_NAME = "zx";
	/** 云端自选的版本号。 */
	private static final String PORTFOLIO_VERSION = "1.0";

	/**
	 * onTBComplete fires only on a successful upload or download. Failures are not reported
	 * through it, because only onSuccess is overridden.
	 */
	public interface OnTBUpdateListener {
		/** 上传或下载完成。 */
		void onTBComplete();

		/** 取自选股行情（补名称）完成。 */
		void onTBReqHqComplete();
	}

	private final Activity mActivity;
	/**
	 * Receives onTBReqHqComplete. A download with isQueryHq and a non-null listener overwrites
	 * whatever the setter stored.
	 */
	private OnTBUpdateListener mStartUpdateListener;

	public UserStockTBServer(Activity activity) {
		mActivity = activity;
	}

	/** 取完行情（queryUserStockDetailInfo）时通知这个监听器。 */
	public void setOnStartUpdateUserStockListener(OnTBUpdateListener listener) {
		mStartUpdateListener = listener;
	}

	/** 上传本地全部自选股。 */
	public void startTBUpload(OnTBUpdateListener listener) {
		// The local codes string is passed as the favors argument without changes.
		startTBUpload(UserStockSQLMgr.getStockCodes(mActivity), listener);
	}

	/**
	 * 上传这些自选股（替换云端的）。
	 *
	 * @param favors "市场:代码"，以逗号分隔
	 */
	public void startTBUpload(String favors, final OnTBUpdateListener listener) {
		// A guest returns here without calling the listener, so callers waiting on onTBComplete
		// get no callback.
		if (KdsUserAccount.isGuest()) {
			return;
		}
		HQZXGCloudSysncUploadProtocol p = new HQZXGCloudSysncUploadProtocol("zxg_upload");
		p.req_userId = KdsUserAccount.getUsername();
		p.req_clientName = SysConfigs.SOFT_TYPE;
		p.req_clientVersion = SysConfigs.getClientVersion();
		p.req_userCategory = String.valueOf(KdsSysConfig.USER_STOCK_SYN_PHONENUM);
		// The protocol always carries exactly one group, even when favors is empty; an empty list
		// therefore clears the cloud copy.
		p.req_portfolio = toPortfolio(favors);
		send(p, "zxg_upload", new UINetReceiveListener(mActivity) {
			@Override
			protected void onSuccess(NetMsg netMsg, AProtocol response) {
				Logger2.i(TAG, "自选股[上传]：成功");
				// Clearing the change flag is what stops UserStockTBTimerMgr from uploading the
				// same list again.
				SharedPreferenceUtils.setPreference("DATA_USER", "isUserStockChange", false);
				if (listener != null) {
					listener.onTBComplete();
				}
			}
		});
	}

	/**
	 * 下载云端自选股，替换本地的。
	 *
	 * @param isQueryHq 下载后是否取行情补名称
	 */
	public void startTBDownload(boolean isQueryHq, OnTBUpdateListener listener) {
		startTBDownload(isQueryHq, listener, TAG);
	}

	/** @param caller 调用方的名字（日志用） */
	public void startTBDownload(final boolean isQueryHq, final OnTBUpdateListener listener, final String caller) {
		// Guests neither download nor notify.
		if (KdsUserAccount.isGuest()) {
			return;
		}
		HQZXGCloudSysncDownloadProtocol p = new HQZXGCloudSysncDownloadProtocol("zxg_download");
		p.req_userId = KdsUserAccount.getUsername();
		p.req_clientName = SysConfigs.SOFT_TYPE;
		p.req_clientVersion = SysConfigs.getClientVersion();
		p.req_userCategory = String.valueOf(KdsSysConfig.USER_STOCK_SYN_PHONENUM);
		send(p, "zxg_download", new UINetReceiveListener(mActivity) {
			@Override
			protected void onSuccess(NetMsg netMsg, AProtocol response) {
				Portfolio portfolio = ((HQZXGCloudSysncDownloadProtocol) response).resp_portfolio;
				// The local table is replaced before the broadcast and the callbacks, so listeners
				// already read the new list.
				replaceLocalStocks(portfolio);
				Logger2.i(TAG, "自选股[下载]：成功 (" + caller + ")");
				mActivity.sendBroadcast(new Intent("action.hq.zxg.refresh"));
				// onTBComplete is called before the quote request starts, so the names may still
				// be missing at that point.
				if (listener != null) {
					listener.onTBComplete();
				}
				if (isQueryHq) {
					if (listener != null) {
						// The download listener becomes the quote listener as well; with a null
						// listener, the earlier one set by the setter is kept.
						mStartUpdateListener = listener;
					}
					queryUserStockDetailInfo();
				}
			}
		});
	}

	/** 取本地自选股的行情，把名称和品种标记补进本地库，完成后通知 setOnStartUpdateUserStockListener 的监听器。 */
	public void queryUserStockDetailInfo() {
		// Row columns used here: index 2 is the code and index 3 the market. saveStockNames also
		// uses 1 for the name and 7 for the mark.
		String[][] rows = UserStockSQLMgr.queryAll(mActivity);
		if (rows.length == 0) {
			// An empty list still reports completion, so a caller waiting for onTBReqHqComplete is
			// not left hanging.
			notifyHqComplete();
			return;
		}
		StringBuilder codes = new StringBuilder();
		StringBuilder markets = new StringBuilder();
		// Builds two lists with the same order and length. Rows (A, m1) and (B, m2) give codes
		// "A,B" and markets "m1,m2".
		for (String[] row : rows) {
			if (codes.length() > 0) {
				codes.append(',');
				markets.append(',');
			}
			codes.append(row[2]);
			markets.append(row[3]);
		}
		NetMsg netMsg = UserStockReq.req(codes.toString(), rows.length, (byte) 0, -1, 0, markets.toString(),
				ULongUtils.getWholeBitMap(Res.getIngegerArray(R.array.hq_stocklist_protocol_bitmap)),
				new UINetReceiveListener(mActivity) {
					@Override
					protected void onSuccess(NetMsg msg, AProtocol response) {
						if (response instanceof StockQuoteProtocol) {
							saveStockNames((StockQuoteProtocol) response);
						}
						// Names are saved before notifying, so the listener reads the updated
						// table.
						notifyHqComplete();
					}

					@Override
					protected void onShowStatus(int status, NetMsg msg) {
						super.onShowStatus(status, msg);
						// A non-zero status also calls onTBReqHqComplete, so the listener hears
						// back on those paths too and not only on success.
						if (status != 0) {
							notifyHqComplete();
						}
					}
				});
		// A null NetMsg means the request was not sent; only a log line records this.
		Logger2.d(TAG, "自选股行情请求 " + (netMsg == null ? "未发出" : netMsg.getMsgFlag()));
	}

	private void notifyHqComplete() {
		if (mStartUpdateListener != null) {
			mStartUpdateListener.onTBReqHqComplete();
		}
	}

	/** 行情应答里的名称、品种标记写回本地库（按加入顺序保留原位置）。 */
	private void saveStockNames(StockQuoteProtocol p) {
		// Without both code and name arrays there is nothing to match, and the table is left
		// alone.
		if (p.resp_pszCode_s == null || p.resp_pszName_s == null) {
			return;
		}
		String[][] rows = UserStockSQLMgr.queryAll(mActivity);
		boolean changed = false;
		for (int r = 0; r < rows.length; r++) {
			// Every local row is checked against every response entry; the loop stops at the
			// shorter of the code and name arrays.
			for (int i = 0; i < p.resp_pszCode_s.length && i < p.resp_pszName_s.length; i++) {
				// If the response has no market array, or a shorter one, the market check passes
				// and a match on code alone is enough.
				boolean sameMarket = p.resp_wMarketID_s == null || i >= p.resp_wMarketID_s.length
						|| String.valueOf(p.resp_wMarketID_s[i]).equals(rows[r][3]);
				// A row is updated only when its name actually differs, so an unchanged response
				// causes no rewrite.
				if (rows[r][2].equals(p.resp_pszCode_s[i]) && sameMarket
						&& !StringUtils.equals(rows[r][1], p.resp_pszName_s[i])) {
					rows[r][1] = p.resp_pszName_s[i];
					if (p.resp_pszMark_s != null && i < p.resp_pszMark_s.length) {
						rows[r][7] = p.resp_pszMark_s[i];
					}
					changed = true;
				}
			}
		}
		if (changed) {
			// The table is cleared and every row is inserted again in the order queryAll returned,
			// which keeps each stock's position; this happens only if at least one name changed.
			UserStockSQLMgr.deleteAll(mActivity);
			for (String[] row : rows) {
				UserStockSQLMgr.insertData(mActivity, row[1], row[2], row[3], row[4], row[5], row[6], row[7]);
			}
		}
	}

	/**
	 * Flattens all cloud groups into two parallel lists in group order and skips groups with a
	 * null stock list. A null portfolio gives empty lists, so the local list ends up empty.
	 */
	private void replaceLocalStocks(Portfolio portfolio) {
		List<String> codes = new ArrayList<String>();
		List<String> markets = new ArrayList<String>();
		if (portfolio != null && portfolio.groupList != null) {
			for (PorStockGroup group : portfolio.groupList) {
				if (group.stockList == null) {
					continue;
				}
				for (PorStockInfo stock : group.stockList) {
					codes.add(stock.stockCode);
					markets.add(stock.marketCode);
				}
			}
		}
		// Every local row is deleted first, so local stocks missing from the cloud are dropped.
		UserStockSQLMgr.deleteAll(mActivity);
		UserStockSQLMgr.insertDataInvert(mActivity, null, codes, markets, null, GROUP_NAME, "0", null);
		// The local list now matches the cloud, so the pending-upload flag is cleared.
		SharedPreferenceUtils.setPreference("DATA_USER", "isUserStockChange", false);
	}

	/** "市场:代码,..." 成为只有“自选”一组的云端自选。 */
	private static Portfolio toPortfolio(String favors) {
		PorStockGroup group = new PorStockGroup();
		group.groupName = GROUP_NAME;
		group.shortName = GROUP_SHORT_NAME;
		group.stockList = new ArrayList<PorStockInfo>();
		if (!StringUtils.isEmpty(favors)) {
			for (String favor : favors.split(",")) {
				String[] parts = favor.split(":");
				if (parts.length == 2) {
					PorStockInfo stock = new PorStockInfo();
					stock.marketCode = parts[0];
					stock.stockCode = parts[1];
					stock.stockNote = "";
					group.stockList.add(stock);
				}
			}
		}
		Portfolio portfolio = new Portfolio();
		portfolio.version = PORTFOLIO_VERSION;
		portfolio.groupList = new ArrayList<PorStockGroup>();
		portfolio.groupList.add(group);
		return portfolio;
	}

	private void send(AProtocol p, String msgFlag, UINetReceiveListener listener) {
		// Each request is a socket POST to SERVER_AUTH at the protocol's own sub-URL; msgFlag tags
		// the message.
		ConnInfo connInfo = ConnInfo.newConnectionInfoSockePost(SERVER_AUTH, p.subFunUrl);
		NetMsg netMsg = new NetMsg(msgFlag, EMsgLevel.normal, p, connInfo, false, false, listener);
		NetMsgSend.send(mActivity, netMsg);
	}
}
