/*
 * Fetches a list of stock warning messages from the server, shows them in a pull-to-refresh list,
 * and lets the user open a stock's quote screen or clear all warnings. onViewCreated wires the
 * list listeners and sends the first query. requestWarningInfos sends a query keyed by fund id or
 * username plus a time cursor, and WarningInfoNetListener appends the returned items to
 * warningInfoItemArrayList, which AlertAdapter displays. Clearing goes through a confirmation
 * dialog and clearWarningInfos; the same listener handles the result and, on success, empties the
 * list, wipes stored read flags and queries again.
 */
package kds.fennovik.android.phone.activity.hq;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.internal.widget.ActionBarView;
import com.actionbarsherlock.view.Menu;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.fennovik.activity.basephone.BaseSherlockFragment;
import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.android.phone.KdsUserAccount;
import com.fennovik.android.phone.config.KdsSysConfig;
import com.fennovik.android.phone.net.UINetReceiveListener;
import com.fennovik.android.phone.netreq.HQReq;
import com.fennovik.android.phone.utils.StockCacheInfo;
import com.fennovik.android.phone.widget.DialogFactory;
import com.fennovik.android.phone.widget.KdsDialog;
import com.fennovik.common.android.base.Res;
import com.fennovik.common.android.base.data.SharedPreferenceUtils;
import com.fennovik.common.android.phone.ISubTabView;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.service.NetMsg;
import com.fennovik.common.protocol.yj.InfoContentCXProtocol;
import com.fennovik.common.protocol.yj.InfoContentClearProtocol;
import com.fennovik.commons.util.DateUtils;
import com.fennovik.framework.view.PopupManager;

import custom.szkingdom2014.android.phone.R;

import java.sql.Date;
import java.util.ArrayList;

import kds.szkingdom.android.phone.adapter.AlertAdapter;
import kds.szkingdom.android.phone.util.WarningInfoItem;
import kds.szkingdom.commons.android.tougu.TouguUserInfo;

import org.json.JSONArray;
import org.json.JSONObject;

public class PreWarningInfoSherlockFragment extends BaseSherlockFragment {

	/**
	 * True until the first query is sent; while true, the query's time argument is today's
	 * formatted date instead of lastReqTime.
	 */
	private boolean isfirstReq = true;
	/**
	 * Time string of the last item in the most recent non-empty response, used as the cursor for
	 * every query after the first; it stays empty until a response with items arrives.
	 */
	private String lastReqTime = "";
	/**
	 * Count passed with each query alongside the time cursor.
	 */
	private int num = 10;
	/**
	 * Set when a clear is confirmed and reset when its response or a failure status arrives, so
	 * the clear label only shows a message instead of opening another dialog while a clear is
	 * pending.
	 */
	private boolean isRepeatClick = false;

	public AlertAdapter mAlertAdapter;

	/**
	 * Accumulates every item received: responses are appended, and only a successful clear empties
	 * it. It is passed to the adapter through setDatas after each non-empty response.
	 */
	private ArrayList<WarningInfoItem> warningInfoItemArrayList = new ArrayList<WarningInfoItem>();
	private WarningInfoNetListener listener;
	private LinearLayout ll_no_info_notice;

	private PullToRefreshListView mPullRefreshListView;

	private ActionBar mActionBar;

	@Override
	public void onResumeInit() {
		super.onResumeInit();

	}

	@Override
	public View onCreateView(LayoutInflater layoutinflator_p, ViewGroup viewgroup_p, Bundle savedInstanceState_p) {
		return layoutinflator_p.inflate(R.layout.kds_prewarning_info_layout, viewgroup_p, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		ll_no_info_notice = (LinearLayout) view.findViewById(R.id.ll_no_info_notice);

		mPullRefreshListView = (PullToRefreshListView) view.findViewById(R.id.pull_refresh_list);

		listener = new WarningInfoNetListener(getActivity());

		// Reset so a recreated view starts empty and builds a new adapter on its first response.
		warningInfoItemArrayList.clear();
		mAlertAdapter = null;
		((ListView) mPullRefreshListView.getRefreshableView()).setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView arg0, int arg1) {
				// Only the idle state acts: a query is sent whenever scrolling stops with the
				// first row visible.
				switch (arg1) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					if (((ListView) mPullRefreshListView.getRefreshableView()).getLastVisiblePosition() == ((ListView) mPullRefreshListView.getRefreshableView()).getCount() - 1) {
					}
					// reload when scrolled back to the top
					if (((ListView) mPullRefreshListView.getRefreshableView()).getFirstVisiblePosition() == 0) {
						requestWarningInfos();
					}
					break;
				default:
					break;
				}
			}

			@Override
			public void onScroll(AbsListView v, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});

		((ListView) mPullRefreshListView.getRefreshableView()).setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The cache is cleared and given one entry below, so HQ_POSITION 0 refers to the
				// tapped stock.
				Bundle b = new Bundle();
				b.putInt("HQ_POSITION", 0);
				StockCacheInfo.clearCacheList();
				// With 5 items in the adapter, tapping position 2 reads index 3.
				StockCacheInfo stockCacheInfo = new StockCacheInfo();
				// items are looked up from the end of the adapter's list
				stockCacheInfo.stockName = mAlertAdapter.WarningInfoItems.get(mAlertAdapter.getCount() - position).tv_stockName;
				stockCacheInfo.stockCode = mAlertAdapter.WarningInfoItems.get(mAlertAdapter.getCount() - position).tv_stockCode;
				stockCacheInfo.marketId = (short) mAlertAdapter.WarningInfoItems.get(mAlertAdapter.getCount() - position).tv_marketId;
				StockCacheInfo.addToCacheList(stockCacheInfo);
				// The item's message is shown as a popup before switching to the quote window.
				PopupManager.showMessage(mActivity, mAlertAdapter.WarningInfoItems
						.get(mAlertAdapter.getCount() - position).tv_warning_message);
				KActivityMgr.switchWindow((ISubTabView) mActivity,
						Res.getString(R.string.hq_stock_data_info_fragment_activity), b, false);
			}
		});
		requestWarningInfos();
	}

	/**
	 * Picks the account key: the fund id if it is non-empty, otherwise the username, otherwise an
	 * empty string. It shows the progress dialog, which the listener hides on a response or a
	 * status callback. Later calls pass lastReqTime, which is still an empty string if no item has
	 * arrived yet.
	 */
	private void requestWarningInfos() {
		final String username_NoFundid = KdsUserAccount.getUsername();
		final String fundid = TouguUserInfo.getFundId();
		String tempUserName = "";
		if (fundid.equals("")) {
			if (!username_NoFundid.equals("")) {
				tempUserName = username_NoFundid;
			}
		} else {
			tempUserName = fundid;
		}
		showNetReqDialog(mActivity);
		if (isfirstReq) {
			isfirstReq = false;
			HQReq
					.reqInfoContentrCX(
							tempUserName,
							DateUtils.formatDate(new Date(System.currentTimeMillis())),
							num,
							listener, "zx_infoContent_cx",
							true
							);
		} else {
			HQReq
					.reqInfoContentrCX(
							tempUserName,
							lastReqTime,
							num,
							listener,
							"zx_infoContent_cx",
							true
							);
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	@Override
	public void onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// Loads a custom right-hand layout into the action bar; its text view becomes the clear
		// button only once inflation completes, so all wiring happens in the completion callback.
		getSherlockActivity().getSupportActionBar().setMenuLayout(R.layout.kds_mystock_edit_actionbar_right_layout,
				new ActionBarView.OnCompleteMenuLayoutListener() {
					/**
					 * ActionBar.setMenuLayout完成加载后回调<br>
					 * 可在此处处理View初始化代码
					 * 
					 * @param view
					 *            加载成功的View
					 */
					@Override
					public void onCompleted(View view) {
						TextView mRightTitleTV = (TextView) view.findViewById(R.id.tv_right_text);
						mRightTitleTV.setText("清空");
						mRightTitleTV.setTextColor(Res.getColor(R.color.abs__white_color));
						mRightTitleTV.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								// While a clear is in flight, a tap only shows a message.
								if (isRepeatClick) {
									PopupManager.showMessage(mActivity, "请求中，请勿连续点击");
								} else {
									KdsDialog kdsDialog = DialogFactory.getKdsDialog(mActivity, Res
											.getString(R.string.kds_tips_title), Res
											.getString(R.string.kds_hq_clear_my_warning_infos_confirm), null, null);
									kdsDialog.show();
									kdsDialog.setOnClickLeftButtonListener(Res
											.getString(R.string.kds_hq_clear_my_footpring_cancel),
											new KdsDialog.OnClickButtonListener() {

												// Cancel adds no action of its own.
												@Override
												public void onClickButton(View v) {
												}
											});
									kdsDialog.setOnClickRightButtonListener(Res
											.getString(R.string.kds_hq_clear_my_footprint_ok),
											new KdsDialog.OnClickButtonListener() {

												@Override
												public void onClickButton(View v) {
													// Set before the request goes out, so further taps
													// are refused until the listener resets it.
													isRepeatClick = true;
													clearWarningInfos();
												}
											});
								}

							}
						});

					}
				});
	}
	/**
	 * Uses the same fund id, then username, fallback as requestWarningInfos and sends a clear
	 * request with today's date. Unlike a query, it shows no progress dialog. The result arrives
	 * in WarningInfoNetListener as an InfoContentClearProtocol.
	 */
	private void clearWarningInfos() {
		final String username_NoFundid = KdsUserAccount.getUsername();
		final String fundid = TouguUserInfo.getFundId();
		String tempUserName = "";
		if (fundid.equals("")) {
			if (!username_NoFundid.equals("")) {
				tempUserName = username_NoFundid;
			}
		} else {

			tempUserName = fundid;
		}

		HQReq.reqInfoContentrClear(
				"/api/alarm/clear/", 
				tempUserName,
				"1", 
				DateUtils.formatDate(new Date(System.currentTimeMillis())),
				listener,
				"warning_clear", 
				true);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The action bar title is set again on every resume.
		mActionBar = mActivity.getSupportActionBar();
		mActionBar.setTitle("预警提醒");
	}

	/**
	 * Handles both query and clear responses, telling them apart by protocol type; every success
	 * path ends by hiding the progress dialog.
	 */
	private class WarningInfoNetListener extends UINetReceiveListener {

		public WarningInfoNetListener(Activity activity) {
			super(activity);
		}

		@Override
		protected void onSuccess(NetMsg msg_p, AProtocol pNetProtocol) {
			if (pNetProtocol instanceof InfoContentCXProtocol) {
				mPullRefreshListView.onRefreshComplete();
				InfoContentCXProtocol smsReqProtocol = (InfoContentCXProtocol) pNetProtocol;
				try {
					// smsArray is JSON text whose "sms" array lists the items. A parse error or
					// missing field is caught and printed; items parsed before the failure stay in
					// the list, but the adapter is not updated.
					JSONObject jsonObject = new JSONObject(smsReqProtocol.smsArray);
					JSONArray mJsonArray = jsonObject.getJSONArray("sms");
					// An empty response shows the no-info notice only when nothing has been loaded
					// yet. If items are already shown, it falls through to the zero-length check
					// below and returns, leaving the list as it was.
					if (mJsonArray.length() <= 0) {
						if(warningInfoItemArrayList.size() > 0){
						}else{
							ll_no_info_notice.setVisibility(View.VISIBLE);
							hideNetReqDialog();
							return;
						}
					}
					ll_no_info_notice.setVisibility(View.GONE);
					int mJsonArrayLength = mJsonArray.length();
					if (mJsonArrayLength == 0) {
						hideNetReqDialog();
						return;
					} else {
						for (int i = 0; i < mJsonArrayLength; i++) {
							JSONObject mJsonObject = mJsonArray.getJSONObject(i);
							WarningInfoItem mWarningInfoItem = new WarningInfoItem();
							mWarningInfoItem.tv_date = mJsonObject.getString("time");
							mWarningInfoItem.tv_stockName = mJsonObject.getString("stockName");
							mWarningInfoItem.tv_stockCode = mJsonObject.getString("stockCode");
							// marketId arrives as a string and is parsed; a non-numeric value
							// throws and stops processing this response.
							mWarningInfoItem.tv_marketId = Integer.parseInt(mJsonObject.getString("marketId"));
							mWarningInfoItem.tv_warning_message = mJsonObject.getString("content");
							mWarningInfoItem.id = mJsonObject.getString("id");
							// Read state comes from local preferences keyed by item id under
							// yuJingName, defaulting to unread.
							mWarningInfoItem.isRead = SharedPreferenceUtils.getPreference(KdsSysConfig.yuJingName, mJsonObject.getString("id"), false);
							warningInfoItemArrayList.add(mWarningInfoItem);
							// The last item's time becomes the cursor for the next query.
							if (i == mJsonArrayLength - 1) {
								lastReqTime = mJsonObject.getString("time");
							}
						}
						// On the first load, the adapter is built and the list is scrolled to its
						// end.
						if (mAlertAdapter == null) {
							mAlertAdapter = new AlertAdapter(mActivity);
							mAlertAdapter.setDatas(warningInfoItemArrayList);
							mPullRefreshListView.setAdapter(mAlertAdapter);
							((ListView) mPullRefreshListView.getRefreshableView()).setSelection(mAlertAdapter.getCount());
						} else {
							// Later loads refresh the adapter with the grown list. If the adapter
							// holds more than the new batch, the selection moves to index
							// mJsonArrayLength; for example, 10 new items in a list of 25 select
							// row 10.
							if (mJsonArrayLength > 0) {
								mAlertAdapter.setDatas(warningInfoItemArrayList);
								mAlertAdapter.notifyDataSetChanged();
								if (mAlertAdapter.getCount() > mJsonArrayLength) {
									((ListView) mPullRefreshListView.getRefreshableView()).setSelection(mJsonArrayLength);
								}
							}
						}
						hideNetReqDialog();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (pNetProtocol instanceof InfoContentClearProtocol) {
				InfoContentClearProtocol mInfoContentClearProtocol = (InfoContentClearProtocol) pNetProtocol;
				int code = mInfoContentClearProtocol.serverErrCode;
				// A serverErrCode of 1 counts as success: the list and stored read flags are
				// emptied, a fresh query is sent, and the REDPOINT_GONE broadcast goes out.
				if (code == 1) {
					warningInfoItemArrayList.clear();
					KdsSysConfig.clearDates(KdsSysConfig.yuJingName);
					requestWarningInfos();
					PopupManager.showMessage(mActivity, "清除成功");
					Intent intent=new Intent("action.notification.REDPOINT_GONE");
					mActivity.sendBroadcast(intent);
				} else {
					PopupManager.showMessage(mActivity, "清除失败");
				}
				// Reset after either outcome so the clear label opens the dialog again.
				isRepeatClick = false;
			}

			hideNetReqDialog();
		}
		@Override
		protected void onShowStatus(int status_p, NetMsg msg_p) {
			super.onShowStatus(status_p, msg_p);
			hideNetReqDialog();
			// Any nonzero status counts as a failure: the clear lock is released, a retry message
			// is shown, and setCanAutoRefresh(false) is called.
			if (status_p != 0) {
				isRepeatClick = false;
				PopupManager.showMessage(mActivity, "请求失败，请重新请求");
				setCanAutoRefresh(false);
			}
		}
	}
}
