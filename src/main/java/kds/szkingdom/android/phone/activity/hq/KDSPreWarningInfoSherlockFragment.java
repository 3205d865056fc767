/*
 * Displays push-service messages in a pull-to-refresh list, combining pages of history with
 * messages that arrive while the screen is open. History is requested twenty at a time from the
 * push manager, using messageID as a cursor that each loaded page moves to its last message's ID;
 * pages are appended to newArrayList. New-message broadcasts insert at the front of the same list,
 * and tapping a row copies its fields into a shared bundle and opens a detail window. The receiver
 * is registered when the view is created and unregistered in onDestroy.
 */
package kds.szkingdom.android.phone.activity.hq;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.fennovik.activity.basephone.BaseSherlockFragment;
import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.android.phone.ViewParams;
import com.fennovik.common.android.phone.ISubTabView;
import com.fennovik.commons.log.Logger2;
import com.fennovik.framework.view.PopupManager;
import com.fennovik.kpush.service.HistoryCallback;
import com.fennovik.kpush.service.PushManager;

import custom.szkingdom2014.android.phone.R;

import java.util.ArrayList;

import kds.szkingdom.android.phone.adapter.MSGCenterAlertAdapter;

import org.json.JSONException;
import org.json.JSONObject;

public class KDSPreWarningInfoSherlockFragment extends BaseSherlockFragment{
	private ActionBar mActionBar;
	private PullToRefreshListView mPullRefreshListView;
	public MSGCenterAlertAdapter mAlertAdapter;
	/**
	 * Single backing list for the adapter: history pages are appended at the end and broadcast
	 * messages are inserted at index 0, and the adapter is handed this same list after every
	 * change.
	 */
	private ArrayList<JSONObject> newArrayList = new ArrayList<JSONObject>();
	private LinearLayout ll_no_info_notice;
	/**
	 * Paging cursor passed to pullHistoryMessages; it is taken from the last message of each
	 * non-empty page and reset in onViewCreated and onDestroy.
	 */
	private String messageID;
	
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Only the package-qualified new-info action is handled, matching the filter
			// registered in onViewCreated.
			if (intent.getAction().equals(
					context.getPackageName() + ".action_notification_new_info")) {
				JSONObject jsObj = new JSONObject();
				try {
					jsObj.put("title",
							intent.getExtras().getString(
									"extra_notification_title"));
					jsObj.put("content",
							intent.getExtras().getString(
									"extra_alert"));
					jsObj.put("extras",
							intent.getExtras().getString(
									"extra_extra"));
					// Bundle.getLong yields 0 when the time extra is absent.
					jsObj.put("messageTime",
							intent.getExtras().getLong(
									"extra_message_time"));
					jsObj.put("contentType", intent.getExtras().getString("contentType"));
					
					// The extras string is parsed and its messageID read before the message is
					// added, so a message whose extras are not JSON or lack messageID reaches the
					// catch and is never shown.
					JSONObject extraJson = new JSONObject(intent.getExtras().getString("extra_extra"));
					String pushedMessageID = extraJson.getString("messageID");
					newArrayList.add(0, jsObj);
					mAlertAdapter .setDatas(newArrayList);
					mAlertAdapter.notifyDataSetChanged();
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			
			}
		}
	};

	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.kds_prewarning_info_layout,container,false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		messageID = "";
		ll_no_info_notice = (LinearLayout) view
				.findViewById(R.id.ll_no_info_notice);
		mPullRefreshListView = (PullToRefreshListView) view.findViewById(R.id.pull_refresh_list);
		// The list is emptied so a recreated view does not keep messages from a previous one;
		// together with the messageID reset above, history starts again from the first page.
		newArrayList.clear();
		mPullRefreshListView.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView arg0, int arg1) {
				boolean lastItemVisibleFlag = false;
				switch(arg1)
				{
				// Paging is checked only when the list comes to rest, giving one request each time
				// it stops with the last row visible.
				case OnScrollListener.SCROLL_STATE_IDLE:
				
					// load older messages once the last item is visible
					lastItemVisibleFlag = ((ListView) mPullRefreshListView
							.getRefreshableView()).getLastVisiblePosition() == (((ListView) mPullRefreshListView
							.getRefreshableView()).getCount() - 1);
					if (lastItemVisibleFlag) {
						requestHistoryMessages();
					}
					int firstVisibleItem = ((ListView) mPullRefreshListView
							.getRefreshableView()).getFirstVisiblePosition();
					if(firstVisibleItem ==0){
						
					}else{
						
					}
					break;
				}
				
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
		mPullRefreshListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {	
				
				try{
					// Row positions are read one behind the data list: tapping position 1 reads
					// newArrayList index 0. Any exception here, such as a missing key or an
					// out-of-range index, is caught and the tap does nothing.
					String contentType = newArrayList.get(position - 1).getString("contentType");
					
					JSONObject contenTypeJson = new JSONObject(newArrayList.get(position - 1).getString("extras"));
					String newsId = "";
					// newsId stays empty when the extras carry no newsId.
					if(contenTypeJson.has("newsId")){
						newsId = contenTypeJson.getString("newsId");
					}

					// Details travel through the static ViewParams.bundle, so these keys must be
					// set before switchWindow opens the detail activity.
					ViewParams.bundle.putString("KDS_ZX_TITLE_ID", newsId);
					ViewParams.bundle.putString("KDS_ZX_CONTENT_TYPE", contentType);
					ViewParams.bundle.putString("KDS_ZX_CONTENT_TITLE", newArrayList.get(position - 1).getString("title"));
					ViewParams.bundle.putString("KDS_ZX_CONTENT_CONTENT", newArrayList.get(position - 1).getString("content"));
					// messageTime is multiplied by 1000 before being stored, e.g. 1500 becomes
					// 1500000.
					ViewParams.bundle.putLong("KDS_ZX_CONTENT_TIME", newArrayList.get(position - 1).getLong("messageTime")*1000);
					
					KActivityMgr.switchWindow( (ISubTabView) mActivity, "com.fennovik.stocknews.activity.ZXDetailSherlockFragmentActivity", null, false);

					} catch (Exception e) {
						e.printStackTrace();
					}		
			}
			
		});
		
		mAlertAdapter = new MSGCenterAlertAdapter(mActivity);


		
		mPullRefreshListView.setAdapter(mAlertAdapter);

		// The first page loads as soon as the adapter is attached; later pages come from the
		// scroll listener.
		requestHistoryMessages();
		
		// 注册广播接收器
		IntentFilter filter = new IntentFilter();
		filter.addAction(mActivity.getPackageName()
				+ ".action_notification_new_info");
		mActivity.registerReceiver(mBroadcastReceiver, filter);
	}

	private void requestHistoryMessages() {

		// Three preconditions are checked in order; the first that fails shows a message and
		// returns before the progress dialog is shown, so no dialog is left waiting for a
		// callback.
		if (!PushManager.isConnected(mActivity)) {
			PopupManager.showMessage(mActivity,
					"还没连上推送服务器,请稍等");
			return;
		}
		if (!PushManager.isLogined()) { // 没登录
			PopupManager.showMessage(mActivity,
					"还没登录推送服务器,请稍等");
			return;
		}

		if (!PushManager.isVersionRight()) {
			PopupManager.showMessage(mActivity,
					"您的推送版本错误，请更新");
			return;
		}
		showNetReqDialog(mActivity);
		// Asks for up to 20 messages after the current cursor; the result arrives in
		// mpullHistoryMessagesCallback.
		PushManager.pullHistoryMessages(20, messageID, mpullHistoryMessagesCallback);
		
	}
	
	
	private HistoryCallback mpullHistoryMessagesCallback = new HistoryCallback() {

		@Override
		public void onHistoryLoaded(ArrayList<JSONObject> jObjArrayList) {
			hideNetReqDialog();
			int historyCount = jObjArrayList.size();
			Logger2.d("KDSPreWarningInfoSherlockFragment", "登录后，拉取历史消息数"
					+ historyCount);
			// An empty page shows the no-messages notice only when nothing has been loaded or
			// pushed yet; an empty page after earlier pages leaves the list as it is.
			if (historyCount <= 0) {
				if(newArrayList.size()<=0){
					ll_no_info_notice.setVisibility(View.VISIBLE);	
				}
			} else {
				ll_no_info_notice.setVisibility(View.GONE);
				try {
					// The cursor moves to the last message of this page: with 20 messages shown
					// and a page of 20 arriving, the next request starts after the 40th. If that
					// message lacks messageID the cursor keeps its old value but the page is still
					// appended.
					messageID = jObjArrayList.get(jObjArrayList.size()-1).getString("messageID");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				for(JSONObject obj:jObjArrayList){	
					newArrayList.add(obj);
				}
				
				mAlertAdapter.setDatas(newArrayList);
				mAlertAdapter.notifyDataSetChanged();
			}
		}
	};

	@Override
	public void onCreateOptionsMenu(Menu menu) {	
		super.onCreateOptionsMenu(menu);
		getSherlockActivity().getSupportActionBar().setMenuLayout(-1, null);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregistering here pairs with the registration in onViewCreated.
		mActivity.unregisterReceiver(mBroadcastReceiver);
		messageID = "";
	}
	
	@Override
	public void onResume() {
		super.onResume();
		mActionBar = mActivity.getSupportActionBar();
		mActionBar.setTitle("消息中心");
	}
	
	
}
