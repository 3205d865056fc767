package kds.szkingdom.android.phone.activity.hq;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.actionbarsherlock.view.Menu;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.fennovik.activity.basephone.BaseSherlockFragment;
import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.android.phone.KdsUserAccount;
import com.fennovik.android.phone.config.KdsSysConfig;
import com.fennovik.android.phone.net.UINetReceiveListener;
import com.fennovik.android.phone.netreq.HQReq;
import com.fennovik.common.android.base.data.SharedPreferenceUtils;
import com.fennovik.common.android.phone.ISubTabView;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.service.NetMsg;
import com.fennovik.common.protocol.yj.InfoCenterCXProtocol;
import com.fennovik.framework.view.PopupManager;

import custom.szkingdom2014.android.phone.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kds.szkingdom.android.phone.adapter.InfoCenterViewAdapter;
import kds.szkingdom.commons.android.tougu.TouguUserInfo;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 信息中心
 */
public class InfoCenterSherlockFragment extends BaseSherlockFragment {

	private List<Map<String, String>> msgList = new ArrayList<Map<String, String>>();
	private InfoCenterListener listener;
	private PullToRefreshListView mPullRefreshListView;
	public static InfoCenterViewAdapter minfCenterViewAdapter;
	private Context context;
	private LinearLayout ll_no_info_notice;

	@Override
	public void onResumeInit() {
		super.onResumeInit();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.kds_info_center_layout,
				container, false);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		ll_no_info_notice = (LinearLayout) view
				.findViewById(R.id.ll_no_info_notice);
		context = getActivity();
		mPullRefreshListView = (PullToRefreshListView) view
				.findViewById(R.id.pull_refresh_list);
		// 请求报文
		listener = new InfoCenterListener(getActivity());
		// 清空
		msgList.clear();

		//预警信息列表item点击监听
		((ListView) mPullRefreshListView.getRefreshableView()).setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				// The pull-to-refresh list counts its header as position 0, so the data index is
				// position - 1. Only "预警提醒" items react to a click.
				if(msgList.get(position - 1).get("msgType").equals("预警提醒")){
					KActivityMgr.switchWindow((ISubTabView)mActivity, PreWarningInfoActivity.class, null,false);
					//消除红点
					Intent intent = new Intent("action.notification.REDPOINT_GONE");
					// The screen opens first, then the red dot is cleared, then every stored id is
					// marked read.
					mActivity.sendBroadcast(intent);
					//标记所有信息为已读
					markAllRead();
				}		
			}
		});
	}

	
	private void loadMessages() {
		// Guests get a message and no request is sent.
		if (KdsUserAccount.isGuest()) {
			//游客无查询权限
			PopupManager.showMessage(mActivity,"游客无查询权限");
		} else {
			String fundId = KdsUserAccount.getUsername();
			String djzh = TouguUserInfo.getFundId();
			// Prefers the TouguUserInfo fund id. Falls back to the login username when that is
			// empty, and stays empty if both are.
			if (djzh.equals("")) {
				if (!fundId.equals("")) {
					djzh = fundId;
				} else {
					djzh = "";
				}
			}
			showNetReqDialog(context);
			HQReq.reqInfoCenterCX(djzh, listener, "zx_infoCenter_cx", true);
		}
	}
	
	/**
	 * 获取未读资讯个数
	 * @return
	 */
	private int getUnreadInfos() {
		int unreadInfos = 0;
		// The count is the ids in the stored set whose read flag is false. An id with no flag
		// stored counts as unread. A null or empty set gives 0.
		Set<String> infoIds = KdsSysConfig.GetStringSet(KdsSysConfig.yuJingName,
				"name_yj_info_counts_ids");
		if (infoIds != null && infoIds.size() > 0) {
			for (String key : infoIds) {
				boolean readState = SharedPreferenceUtils.getPreference(
						KdsSysConfig.yuJingName, key, false);
				if (!readState) {//查找为未读资讯,计数+1
					unreadInfos ++;
				}
			}
		}
		return unreadInfos;
	}
	
	
	/**
	 * 标记所有未读资讯为已读
	 */
	private void markAllRead() {
		// Sets the read flag to true for every stored id. A null or empty set changes nothing.
		Set<String> infoIds = KdsSysConfig.GetStringSet(KdsSysConfig.yuJingName,
				"name_yj_info_counts_ids");
		if (infoIds != null && infoIds.size() > 0) {
			for (String key : infoIds) {
				SharedPreferenceUtils.setPreference(KdsSysConfig.yuJingName, key,
						true);
			}
		}
    }

	@Override
	public void onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		getSherlockActivity().getSupportActionBar().setMenuLayout(-1, null);
	}

	@Override
	public void onResume() {
		super.onResume();
		// 清空
		msgList.clear();
		loadMessages();
	}

	private class InfoCenterListener extends UINetReceiveListener {

		public InfoCenterListener(Activity activity) {
			super(activity);
		}

		@Override
		protected void onSuccess(NetMsg msg, AProtocol rsp) {
			if (rsp instanceof InfoCenterCXProtocol) {
				InfoCenterSherlockFragment.this.hideNetReqDialog();
				InfoCenterCXProtocol res = (InfoCenterCXProtocol) rsp;
				try {
					// A response without "sms" leaves the list and the no-info notice as they
					// were. A parse error is only printed, and any messages already added stay in
					// the list.
					JSONObject josnObject = new JSONObject(res.smsArray);
					if (josnObject.has("sms")) {
						JSONArray josnArray = josnObject.getJSONArray("sms");
						if (josnArray.length() <= 0) {
							ll_no_info_notice.setVisibility(View.VISIBLE);
							InfoCenterSherlockFragment.this.hideNetReqDialog();

						} else {
							ll_no_info_notice.setVisibility(View.GONE);
							if (josnArray.length() > 0) {
								for (int j = 0; j < josnArray.length(); j++) {
									JSONObject josnObject1 = josnArray
											.getJSONObject(j);
									Map<String, String> msgMap = new HashMap<String, String>() ;
									msgMap.put("msgType", josnObject1.getString("typeName"));
									msgMap.put("time", josnObject1.getString("time"));
									msgMap.put("content", josnObject1.getString("content"));
                                    // The unread count is read once per message, so every map
                                    // carries the same total.
                                    msgMap.put("unreadInfos", getUnreadInfos()+"");
									msgList.add(msgMap);

								}
								// 刷新listView
								minfCenterViewAdapter = new InfoCenterViewAdapter(
										mActivity, msgList);
								mPullRefreshListView
										.setAdapter(minfCenterViewAdapter);
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}

		@Override
		protected void onShowStatus(int id, NetMsg msg) {
			super.onShowStatus(id, msg);
			InfoCenterSherlockFragment.this.hideNetReqDialog();
			// A non-zero status id turns off auto refresh.
			if (id != 0) {
				InfoCenterSherlockFragment.this.setCanAutoRefresh(false);
			}
		}
	}

}
