/*
 * Handles network-layer results for one Activity. Each failure callback shows a toast only when
 * the app is a debuggable build and the request was not an automatic refresh. The toast shows
 * either the server's own message or a fixed localized error string. Success does nothing here.
 * The status callback defers to the superclass, then in debug builds logs which kind of server
 * failed and its URL.
 */
package com.fennovik.android.phone.net;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import com.fennovik.android.phone.R;
import com.fennovik.android.phone.widget.KdsToast;
import com.fennovik.common.android.base.Res;
import com.fennovik.common.net.serverinfo.ServerInfo;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.service.ANetReceiveUIListener;
import com.fennovik.common.protocol.service.NetMsg;

/**公共监听器
 * @说明	统一处理网络层返回的错误信息。<BR>
 * */
public class UINetReceiveListener extends ANetReceiveUIListener{
	/**
	 * Kept in addition to the reference passed to the superclass. It supplies the application
	 * flags and the context for toasts.
	 */
	protected Activity activity;
	public UINetReceiveListener(Activity activity) {
		super(activity);
		this.activity = activity;
	}

	@Override
	protected void onSuccess(NetMsg netMsg, AProtocol response) {
		
	}

	@Override
	protected void onServerError(NetMsg netMsg) {
		// The debuggable flag is read from the running application's own info on every call. In a
		// release build the flag is clear, so no toast appears.
		final boolean isDebug = (activity.getApplicationInfo().flags &ApplicationInfo.FLAG_DEBUGGABLE) != 0;
		// Auto-refresh requests stay silent, so repeated background polling does not keep popping
		// up toasts.
		if(isDebug && !netMsg.isAutoRefresh() && activity != null){
			// Shows the text the server returned, unchanged, rather than a local string.
			KdsToast.showMessage(activity, netMsg.getServerMsg());
		}
	}

	@Override
	protected void onParseError(NetMsg netMsg) {
		final boolean isDebug = (activity.getApplicationInfo().flags &ApplicationInfo.FLAG_DEBUGGABLE) != 0;
		if(isDebug && !netMsg.isAutoRefresh() && activity != null){
			KdsToast.showMessage(activity,Res.getString(R.string.err_net_parse));
		}
	}

	@Override
	protected void onConnError(NetMsg netMsg) {
		final boolean isDebug = (activity.getApplicationInfo().flags &ApplicationInfo.FLAG_DEBUGGABLE) != 0;
		if(isDebug && !netMsg.isAutoRefresh() && activity != null){
			KdsToast.showMessage(activity,Res.getString(R.string.err_net_conn));
		}
	}

	@Override
	protected void onNetError(NetMsg netMsg) {
		final boolean isDebug = (activity.getApplicationInfo().flags &ApplicationInfo.FLAG_DEBUGGABLE) != 0;
		if(isDebug && !netMsg.isAutoRefresh() && activity != null){
			KdsToast.showMessage(activity,Res.getString(R.string.err_net_unknown));
		}
	}
	
	@Override
	protected void onSentTimeout(NetMsg netMsg) {
		final boolean isDebug = (activity.getApplicationInfo().flags &ApplicationInfo.FLAG_DEBUGGABLE) != 0;
		if(isDebug && !netMsg.isAutoRefresh() && activity != null){
			KdsToast.showMessage(activity, Res.getString(R.string.err_net_timeout));
		}
	}
	
	@Override
	protected void onShowStatus(int cfg_net_show_status, NetMsg netMsg) {
		// Superclass status handling always runs first. The extra logging below happens only for a
		// nonzero status setting in a debuggable build.
		super.onShowStatus(cfg_net_show_status, netMsg);
		if(activity != null) {
			if(cfg_net_show_status != 0) {
				final boolean isDebug = (activity.getApplicationInfo().flags &ApplicationInfo.FLAG_DEBUGGABLE) != 0;
				if(isDebug) {
					ServerInfo si = netMsg.getConnInfo().getServerInfo();
					// 按服务器类型编号确定服务器名称
					String s = "未知服务器";
					// The server type number picks a readable name, and unmatched types keep the
					// unknown label. For example, type 201 logs as the trading server.
					if(si.getServerType()== 202) {
						s = "行情服务器";
					}else if(si.getServerType()== 203) {
						s = "资讯 2.0 服务器";
					}else if(si.getServerType()== 201) {
						s = "交易服务器";
					}else if(si.getServerType()== 203 || si.getServerType()== 205) {
						s = "资讯服务器";
					}else if(si.getServerType() == 204) {
						s = "认证服务器";
					}
					String title = "服务器异常";
					String content = s + "异常: " + si.getUrl();
					// The fixed title is used as the log tag, so all these entries can be filtered
					// together.
					Log.d(title, content);
				}
			}
		}
	}
}
