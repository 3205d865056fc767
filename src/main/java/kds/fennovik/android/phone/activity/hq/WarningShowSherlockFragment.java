/*
 * Shows the signed-in user's price-alert list in a pull-to-refresh scroll view and lets them add,
 * refresh or open an alert. init wires the views, the refresh and add-button handlers, the Handler
 * and the network listener; onResume then rebuilds the adapter and sends the query.
 * WarningQueryListener receives the reply, fills the adapter and hides the progress dialog. The
 * add button sends guests to a login prompt and uses isGuestChecked to carry on once they return
 * logged in. Tapping an alert copies that row's fields into the shared ViewParams.bundle and opens
 * GPYJActivity.
 */
package kds.fennovik.android.phone.activity.hq;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.fennovik.activity.basephone.BaseSherlockFragment;
import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.android.phone.KdsUserAccount;
import com.fennovik.android.phone.ViewParams;
import com.fennovik.android.phone.net.UINetReceiveListener;
import com.fennovik.android.phone.netreq.HQReq;
import com.fennovik.android.phone.viewcontrol.StockWarningControl;
import com.fennovik.android.phone.widget.DialogFactory;
import com.fennovik.android.phone.widget.KdsDialog;
import com.fennovik.common.android.base.Res;
import com.fennovik.common.android.phone.ISubTabView;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.service.NetMsg;
import com.fennovik.common.protocol.xt.YJDZCXProtocol;
import com.fennovik.common.protocol.xt.YJDZProtocol;
import com.fennovik.common.protocol.yj.YuJingCXProtocol;
import com.fennovik.framework.view.PopupManager;

import custom.szkingdom2014.android.phone.R;

import kds.szkingdom.android.phone.activity.hq.GPYJActivity;
import kds.szkingdom.android.phone.activity.hq.WarningSearchToActivity;
import kds.szkingdom.android.phone.adapter.MyWarningAdapter;
import kds.fennovik.android.phone.widget.WarningListView;
import kds.szkingdom.commons.android.tougu.TouguUserInfo;

/**
 * 功能概述 : 行情-预警-查询
 */
public class WarningShowSherlockFragment extends BaseSherlockFragment {
	private Activity activity;
	/**
	 * Created in init before the first showRefreshNotice call, because that method posts a delayed
	 * task to it.
	 */
	private Handler mHandler;

	private PullToRefreshScrollView scv_scrollView;
	private WarningListView lv_my_warning_info;// 我的预警信息
	private TextView notice_my_warning;
	private Button add_my_warning;// 添加预警按钮
	private TextView noData_my_warning;
	private MyWarningAdapter mMyWarningAdapter;
	private WarningQueryListener listener;
	/**
	 * Holds the latest YuJingCXProtocol reply. The item-click listener reads its parallel resp_*
	 * arrays at the clicked position, so row positions must match the data given to the adapter
	 * from that same reply.
	 */
	private YuJingCXProtocol dzcx;

	private boolean fromGPYJ = false;// 是否从股票预警进入
	/**
	 * Set when a guest picks the login button in the dialog. onResume checks it and, if the user
	 * is now logged in, opens the add-alert screen and clears it.
	 */
	private boolean isGuestChecked = false;// 是否游客阅读过提示

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// Inflated with no parent and attachToRoot false, so the view is returned unattached for
		// the fragment to place.
		View warningView = inflater.inflate(R.layout.kds_my_warning_view_layout, null, false);
		
		return warningView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// init runs here so that findViewById works on the inflated view. It must finish before
		// onResume, which uses lv_my_warning_info and listener.
		init(view);
	}

	private void init(View warningView) {
		
		activity = this.getActivity();
		lv_my_warning_info = (WarningListView) warningView.findViewById(R.id.lv_my_warning_info);
		notice_my_warning = (TextView) warningView.findViewById(R.id.notice_my_warning);
		noData_my_warning = (TextView) warningView.findViewById(R.id.noData_my_warning);
		add_my_warning = (Button) warningView.findViewById(R.id.add_my_warning);
		scv_scrollView = (PullToRefreshScrollView) warningView.findViewById(R.id.scv_scrollView);
		// A pull shows the notice and ends the refresh indicator at once through
		// showRefreshNotice, then sends a new query.
		scv_scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				showRefreshNotice();
				requestWarningList();
			}
		});

		add_my_warning.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (!KdsUserAccount.isGuest()) {
					KActivityMgr.switchWindow((ISubTabView) mActivity,WarningSearchToActivity.class,false);
				} else {
					// 非登录用户提示引导登录对话框
					KdsDialog kdsDialog = DialogFactory.getKdsDialog(mActivity,
							Res.getString(R.string.kds_hq_add_warning_condition_title),
							Res.getString(R.string.kds_hq_add_warning_condition_message),
							null,
							null);
					kdsDialog.show();
					// The left button's listener is empty.
					kdsDialog.setOnClickLeftButtonListener(Res.getString(R.string.kds_hq_add_warning_condition_left),
							new KdsDialog.OnClickButtonListener() {
								@Override
								public void onClickButton(View v) {
								}
							});
					kdsDialog.setOnClickRightButtonListener(Res.getString(R.string.kds_hq_add_warning_condition_right),
							new KdsDialog.OnClickButtonListener() {
								@Override
								public void onClickButton(View v) {
									// The login screen is opened by its class-name string. The
									// flag is set so that onResume can continue to the add-alert
									// screen after login.
									String className = "kds.fennovik.modeinit.android.activity.login.UserLoginFragmentActivity";
									KActivityMgr.switchWindow((ISubTabView) activity,className,null,false);
									isGuestChecked = true;
								}
							});
				}
			}
		});
		mHandler = new Handler();
		showRefreshNotice();
		// Created last; requestWarningList passes it to the request, and the first request comes
		// from onResume.
		listener = new WarningQueryListener(activity);

	}

	/**
	 * 显示刷新提示信息
	 */
	private void showRefreshNotice() {
		notice_my_warning.setVisibility(View.VISIBLE);
		scv_scrollView.onRefreshComplete();
		// Hides the notice after 10000 ms. Each call posts another hide and none are cancelled, so
		// a hide posted by an earlier call can end a later notice early.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				notice_my_warning.setVisibility(View.GONE);
			}
		}, 10000);
	}

	@Override
	public void onResumeInit() {
		super.onResumeInit();
	}

	@Override
	public void onResume() {
		super.onResume();
		if(isGuestChecked && !KdsUserAccount.isGuest()){
			KActivityMgr.switchWindow((ISubTabView) mActivity,WarningSearchToActivity.class,false);
			isGuestChecked = false;
		}
		// The adapter is rebuilt and the list queried again on every resume, so returning from
		// another screen shows fresh data.
		mMyWarningAdapter= new MyWarningAdapter(activity, this);
		lv_my_warning_info.setAdapter(mMyWarningAdapter);
		lv_my_warning_info.setOnItemClickListener(OnitemClickListener);
		requestWarningList();

	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onPause() {
		super.onPause();

	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}

	@Override
	public void onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		this.getSherlockActivity().getSupportActionBar().setMenuLayout(-1, null);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	/**
	 * 请求预警信息
	 */
	private void requestWarningList() {
		// Guests get a message and no request is sent.
		if (KdsUserAccount.isGuest()) {//游客
			PopupManager.showMessage(mActivity, "游客无查询预警权限");
		} else {// 用户
			String userName = KdsUserAccount.getUsername();
			String fundId = TouguUserInfo.getFundId();
			String searchMode = "";
			String searchKey = "";
			// A fund id takes priority: a fundId of "F1" gives mode "2" and key "F1". If it is
			// empty but the username is "u1", mode "1" and key "u1" are used. If both are empty,
			// both stay "" and the request is still sent.
			if (!fundId.equals("")) {// 投顾
				searchMode = "2";
				searchKey = fundId;
			} else if (!userName.equals("")) {// 普通用户
				searchMode = "1";
				searchKey = userName;
			}
			// Hidden again in onSuccess or in onShowStatus when the status is non-zero.
			showNetReqDialog(mActivity);
			String url = null;
			// The is_kds_push boolean resource chooses which alert-query endpoint is called.
			if(Res.getBoolean(R.bool.is_kds_push)){
				url = "/api/msg-service/get_alarm";
			}else{
				url = "/api/alarm/query/";
			}
			HQReq.reqYuJingCX(url, searchMode, searchKey, 0,
					listener, "zx_yujing_cx");
		}
	}

	/**
	 * 预警查询网络请求监听
	 */
	private class WarningQueryListener extends UINetReceiveListener {

		public WarningQueryListener(Activity activity) {
			super(activity);
		}

		@Override
		protected void onSuccess(NetMsg netMsg, AProtocol protocol) {
			if (protocol instanceof YJDZCXProtocol) {// 我的预警加载数据
				YJDZCXProtocol cx = (YJDZCXProtocol) protocol;
				int m_count = cx.resp_wCount;
				String[] pro_names = new String[m_count];
				String[] pro_values = new String[m_count];
				String[] pro_colors = new String[m_count];

					setCanAutoRefresh(true);

					mMyWarningAdapter.notifyDataSetChanged();
					hideNetReqDialog();
			} else if (protocol instanceof YJDZProtocol) {
				// An alert-setting reply turns auto-refresh off and calls onResume, which rebuilds
				// the adapter and queries the list again.
				setCanAutoRefresh(false);
				onResume();
			}else if (protocol instanceof YuJingCXProtocol) {
				dzcx = (YuJingCXProtocol) protocol;

				// resp_count sizes the three arrays. They are passed with the reply to
				// StockWarningControl.dycxData, then given to the adapter together with the market
				// ids and the reply itself.
				int m_count = dzcx.resp_count;

				String[] pro_names = new String[m_count];
				String[] pro_values = new String[m_count];
				String[] pro_colors = new String[m_count];

					setCanAutoRefresh(true);
					StockWarningControl.dycxData(pro_names, pro_values,
							pro_colors, dzcx);
					mMyWarningAdapter.setWarningData(m_count, pro_names, pro_values, pro_colors, dzcx.resp_marketId,dzcx);
					mMyWarningAdapter.notifyDataSetChanged();
					hideNetReqDialog();

			}
		}

		@Override
		protected void onShowStatus(int status, NetMsg netMsg) {
			super.onShowStatus(status, netMsg);
			// On a non-zero status, auto-refresh is stopped and the dialog closed. Status 0 leaves
			// that to onSuccess.
			if(status!=0){
				setCanAutoRefresh(false);
				hideNetReqDialog();
			}
		}

	}

	/**
	 * 我的预警点击监听
	 */
	private AdapterView.OnItemClickListener OnitemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The values go into the static ViewParams.bundle, which GPYJActivity shares.
			// HQ_MARKETID is parsed with Integer.parseInt, so a non-numeric market id throws
			// NumberFormatException here.
			ViewParams.bundle.putBoolean("isModified", true);
			ViewParams.bundle.putString("HQ_STOCKCODE",dzcx.resp_stockCode[position]);
			ViewParams.bundle.putInt("HQ_MARKETID", Integer.parseInt(dzcx.resp_marketId[position]));
			ViewParams.bundle.putString("orderId", dzcx.resp_orderId[position]);
			ViewParams.bundle.putString("serviceId", dzcx.resp_serviceId[position]);
			ViewParams.bundle.putString("price", dzcx.resp_price[position]);
			ViewParams.bundle.putString("up", dzcx.resp_up[position]);
			ViewParams.bundle.putString("productType",dzcx.resp_productType[position]);
			ViewParams.bundle.putInt("warningFlag", 1);

			// Opened only after every bundle field for the clicked row has been written.
			KActivityMgr.switchWindow((ISubTabView) mActivity,GPYJActivity.class, null, 0, false);
		}
	};
	
}
