package com.fennovik.stocknews.adapter;

import android.view.View;

import com.kdslibs.widget.UICenterProgressLayout;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.service.NetMsg;
import com.fennovik.common.protocol.service.YTNetReceiveListener;

/**
 * Reply listener of the news requests. With a UICenterProgressLayout it shows the content on data,
 * and on an error of a request the user made it shows the error view, whose click calls
 * onStatusViewClick.
 */
public class BaseNewsCallback extends YTNetReceiveListener {

	protected UICenterProgressLayout uiCenter;

	public BaseNewsCallback() {
		super();
	}

	public BaseNewsCallback(UICenterProgressLayout uiCenter) {
		super();
		this.uiCenter = uiCenter;
	}

	@Override
	protected synchronized void onSuccess2(int resetFlag, NetMsg netMsg, AProtocol protocol) {
		super.onSuccess2(resetFlag, netMsg, protocol);
		if (uiCenter != null) {
			uiCenter.showContent();
		}
	}

	/**
	 * @param netStatus 1 when the request failed
	 * @param dataStatus 0 for a request the user made, 1 for an auto refresh
	 */
	@Override
	protected void onNetAndDataStatus(int netStatus, int dataStatus, NetMsg netMsg, AProtocol protocol) {
		super.onNetAndDataStatus(netStatus, dataStatus, netMsg, protocol);
		if (uiCenter != null && netStatus == 1 && dataStatus == 0) {
			uiCenter.showError("网络不给力", "点击屏幕重新加载", "", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onStatusViewClick(v);
				}
			});
		}
	}

	/**
	 * Click on the error view: asks for the data again through onReloadClick.
	 */
	public void onStatusViewClick(View view) {
		onReloadClick(view);
	}

	/**
	 * Shows the loading view; subclasses send the request again.
	 */
	public void onReloadClick(View view) {
		if (uiCenter != null) {
			uiCenter.showLoading();
		}
	}
}
