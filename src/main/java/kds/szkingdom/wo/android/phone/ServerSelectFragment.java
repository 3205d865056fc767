/*
 * Lets the user pick a server from the list held by ServerInfoMgr, test response times and save
 * the choice. onViewCreated reads the saved index and builds one radio button per server in
 * initView. mapSpeedFeedbackData, keyed by list index, ties each index to its button, name and
 * ping start time. The test button pings every server with a message flag carrying its index, and
 * PingListener reads that index back to show elapsed milliseconds or a timeout. The confirm button
 * stores the checked index, makes the matching servers the defaults and returns home.
 */
package kds.szkingdom.wo.android.phone;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.fennovik.activity.basephone.BaseSherlockFragment;
import com.fennovik.android.phone.net.UINetReceiveListener;
import com.fennovik.android.phone.netreq.PINGReq;
import com.fennovik.android.phone.utils.JYStatusUtil;
import com.fennovik.common.android.base.Res;
import com.fennovik.common.android.base.data.SharedPreferenceUtils;
import com.fennovik.common.net.serverinfo.ServerInfo;
import com.fennovik.common.net.serverinfo.ServerInfoMgr;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.service.NetMsg;
import com.fennovik.commons.util.StringChecker;
import com.fennovik.commons.log.Logger2;
import com.fennovik.framework.view.KdsRadioButton;
import com.fennovik.framework.view.KdsRadioGroup;
import com.fennovik.modeWO.android.phone.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 服务器列表选择
 * 
 */
public class ServerSelectFragment extends BaseSherlockFragment implements
		View.OnClickListener {

	private Button btn_confirm, btn_test;
	private KdsRadioGroup rg_server_list;

	/**
	 * Keys are list indexes, the same values used as radio button ids and inside the ping flags.
	 */
	private Map<Integer, SiteSpeedHolder> mapSpeedFeedbackData = new HashMap<Integer, SiteSpeedHolder>();
	/**
	 * Index of the saved server, or 0 when nothing has been saved yet.
	 */
	private int currentStation = 0;
	private static final String DATA_STATION_SELECT = "DATA_STATION_SELECT";
	private static final String CURRENT_STATION = "CURRENT_STATION";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.kds_server_select_layout,
				container, false);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		rg_server_list = (KdsRadioGroup) view.findViewById(R.id.rg_server_list);
		btn_confirm = (Button) view.findViewById(R.id.btn_confirm);
		btn_confirm.setOnClickListener(this);
		btn_test = (Button) view.findViewById(R.id.btn_test);
		btn_test.setOnClickListener(this);
		currentStation = SharedPreferenceUtils.getPreference(
				DATA_STATION_SELECT, CURRENT_STATION, 0);
		initView();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onResumeInit() {
		super.onResumeInit();
		mActionBar.setTitle(Res
				.getString(R.string.kds_wo_systemsetting_server_select));

		mActionBar.hideRefreshButton();
		mActionBar.hideSearchButton();
	}

	/**
	 * 重建服务器列表
	 */
	private void initView() {

		int currentSelected = currentStation;

		// The list is rebuilt from scratch, but holders are reused from the map, so their button
		// and name are replaced while any start time stays.
		rg_server_list.removeAllViews();

		List<ServerInfo> serverInfoList = ServerInfoMgr.getInstance()
				.getServerInfoList();

		if (serverInfoList != null) {
			for (int idx = 0; idx < serverInfoList.size(); idx++) {
				KdsRadioButton radioButton = new KdsRadioButton(mActivity);
				radioButton.getRadioButton().setChecked(false);
				radioButton.setId(idx);
				radioButton.setLeftText(serverInfoList.get(idx)
						.getServerName());

				SiteSpeedHolder speedData = getSpeedData(idx);
				speedData.setSiteName(serverInfoList.get(idx)
						.getServerName());
				speedData.setRadioButton(radioButton);

				rg_server_list.addView(radioButton);
				// A lone server is always checked. Otherwise only the saved index is checked, so a
				// saved index past the end of the list leaves nothing checked.
				if (serverInfoList.size() == 1) {
					rg_server_list.check(idx);
				}
				if (idx == currentSelected) {
					rg_server_list.check(idx);
				}
			}
		}
	}

	@Override
	public void onClick(View view) {
		int viewId = view.getId();
		if (viewId == R.id.btn_confirm) {
			saveSelectedServer();
			backHomeCallBack();
		} else if (viewId == R.id.btn_test) {
			pingAllServers();
		}
	}

	private void pingAllServers() {
		List<ServerInfo> serverInfoList = ServerInfoMgr.getInstance()
				.getServerInfoList();

		if (serverInfoList != null) {
			for (int idx = 0; idx < serverInfoList.size(); idx++) {
				SiteSpeedHolder speedData = getSpeedData(idx);
				// The start time is stamped just before each request so showPingResult can
				// subtract it, and "..." marks a ping in flight.
				speedData.setStartTime(System.currentTimeMillis());
				speedData.getRadioButton().setRightText("...");
				pingServer(idx, serverInfoList.get(idx));
			}
		}
	}

	private void pingServer(int serverId, ServerInfo serverInfo1) {
		PingListener listener = new PingListener(mActivity);
		// The flag is ping_ followed by the index, for example ping_3 for index 3; showPingResult
		// strips the first five characters to get the index back.
		String msgFlag = String.format("ping_%s", serverId);
		PINGReq.reqPing(listener, serverInfo1, msgFlag);
	}

	/**
	 * 保存用户选择的服务器
	 */
	private void saveSelectedServer() {
		List<ServerInfo> serverInfoList = ServerInfoMgr.getInstance()
				.getServerInfoList();
		String sharePreKey = "";
		int serverType = 0;
		// Walks holders by index, so it relies on initView having stored a radio button for every
		// server in the list.
		for (int idx = 0; idx < serverInfoList.size(); idx++) {
			if (getSpeedData(idx).getRadioButton().isChecked()) {
				serverType = idx;

				SharedPreferenceUtils.setPreference(DATA_STATION_SELECT,
						CURRENT_STATION, serverType);

				ServerInfo server = serverInfoList.get(idx);
				// Every server sharing the selected address is processed, so one choice can set
				// defaults for several server types.
				List<ServerInfo> serverInfos = ServerInfoMgr.getInstance()
						.getServerInfosByUrl(server.getAddress());

				for (int j = 0; j < serverInfos.size(); j++) {
					ServerInfo serverInfo = serverInfos.get(j);

					// With super-user site control on, types 201 to 204 map to a test-address key
					// in kds_configs, and the server becomes the default only when that preference
					// is empty.
					if (Res.getBoolean(R.bool.kconfigs_isSupport_superUser_controlSite)) {
						// An unmatched type leaves sharePreKey empty.
						sharePreKey = "";
						switch (serverInfo.getServerType()) {
						case 201:
							sharePreKey = "Test_tradeAddress";
							break;
						case 202:
							sharePreKey = "Test_HangqingAddress";
							break;
						case 203:
							sharePreKey = "Test_zixunAddress";
							break;
						case 204:
							sharePreKey = "Test_AuthAddress";
							break;
						default:
							break;
						}

						// 未手动配置测试地址时才使用所选站点
						if (TextUtils.isEmpty(SharedPreferenceUtils
								.getPreference("kds_configs",
										sharePreKey, ""))) {
							ServerInfoMgr.getInstance().setDefaultServerInfo(
									serverInfo);
						}
					} else {
						ServerInfoMgr.getInstance().setDefaultServerInfo(
								serverInfo);
					}

					// Type 201 raises both trade flags whether or not the default was replaced
					// above.
					if (serverInfo.getServerType() == 201) {
						// 交易地址已变更，标记普通交易和融资融券需切换地址
						Logger2.d("ServerSelectFragment", "---change trade url to:"
								+ serverInfo.getAddress());

						JYStatusUtil.isChangePTJYUrl = true;
						JYStatusUtil.isChangeRZRQUrl = true;
					}
				}
			}
		}
	}

	/**
	 * 获取服务器速度统计助手
	 * 
	 * @param serverIndex 服务器序号
	 * @return 对应的速度统计助手，不存在时新建
	 */
	private SiteSpeedHolder getSpeedData(int serverIndex) {
		// Creates and stores a holder on first use, so the result is never null.
		SiteSpeedHolder holder = mapSpeedFeedbackData.get(serverIndex);
		if (holder == null) {
			holder = new SiteSpeedHolder();
			mapSpeedFeedbackData.put(serverIndex, holder);
		}
		return holder;
	}

	/**
	 * 服务器列表速度反馈数据
	 * 
	 */
	private class SiteSpeedHolder {
		private long startTime;
		private KdsRadioButton mRadioButton;
		private String siteName;

		public KdsRadioButton getRadioButton() {
			return mRadioButton;
		}

		public void setRadioButton(KdsRadioButton radioButton) {
			mRadioButton = radioButton;
		}

		public long getStartTime() {
			return startTime;
		}

		public void setStartTime(long startTime) {
			this.startTime = startTime;
		}

		public String getSiteName() {
			return siteName;
		}

		public void setSiteName(String siteName) {
			this.siteName = siteName;
		}
	}

	/**
	 * ping
	 * 
	 */
	private class PingListener extends UINetReceiveListener {

		public PingListener(Activity activity) {
			super(activity);
		}

		@Override
		protected void onServerError(NetMsg netMsg) {
			showPingResult(netMsg, true);
		}

		@Override
		protected void onParseError(NetMsg netMsg) {
			showPingResult(netMsg, true);
		}

		@Override
		protected void onConnError(NetMsg netMsg) {
			showPingResult(netMsg, true);
		}

		@Override
		protected void onNetError(NetMsg netMsg) {
			showPingResult(netMsg, true);
		}

		@Override
		protected void onSentTimeout(NetMsg netMsg) {
			showPingResult(netMsg, true);
		}

		@Override
		protected void onSuccess(NetMsg netMsg, AProtocol protocol) {
			showPingResult(netMsg, false);
		}

		/**
		 * All five error callbacks pass true and show 超时. Success shows the elapsed time: for
		 * example, start 1000 and now 1250 shows 250毫秒.
		 */
		private void showPingResult(NetMsg netMsg, boolean timeOut) {
			int serverId = StringChecker.toInt(netMsg.getMsgFlag().substring(5));

			SiteSpeedHolder holder = getSpeedData(serverId);
			KdsRadioButton radioButton = holder.getRadioButton();
			// A holder with no site name was never filled by initView, for example an index
			// outside the current list, and then nothing is shown.
			if(holder.getSiteName() != null){
				if (timeOut && holder != null) {
					radioButton.setRightText("超时");
				} else {
					long speed = System.currentTimeMillis() - holder.getStartTime();
					radioButton.setRightText(String.format("%s毫秒", speed));
				}
			}
			
		}
	}
}
