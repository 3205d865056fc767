/*
 * Shows user feedback as a chat list. On every resume it requests the device's feedback history
 * and rebuilds the list from the JSON reply. Typing enables the send button, and sending adds the
 * user's message to the list at once, then posts it to the server with device details. One
 * response listener handles both the history and the send replies, telling them apart by protocol
 * type. Every change goes into the shared messageList, followed by notifyDataSetChanged and a
 * scroll to the last row.
 */
package kds.szkingdom.wo.android.phone;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.MenuItem;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.fennovik.activity.basephone.BaseSherlockActivity;
import com.fennovik.android.phone.KdsUserAccount;
import com.fennovik.android.phone.config.KdsSysConfig;
import com.fennovik.android.phone.config.SysConfigs;
import com.fennovik.android.phone.net.UINetReceiveListener;
import com.fennovik.android.phone.netreq.FeedbackReq;
import com.fennovik.android.phone.utils.DensityUtil;
import com.fennovik.android.phone.utils.ImageRenderUtil;
import com.fennovik.common.android.base.Res;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.service.NetMsg;
import com.fennovik.common.protocol.wo.WoFeedbackAddProtocol;
import com.fennovik.common.protocol.wo.WoFeedbackSelectProtocol;
import com.fennovik.commons.util.DateUtils;
import com.fennovik.commons.util.StringUtils;
import com.fennovik.modeWO.android.phone.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import kds.szkingdom.commons.android.theme.SkinManager;
import kds.fennovik.wo.android.adapter.FeedbackItem;
import kds.fennovik.wo.android.adapter.IACTChatAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述：用户反馈的Activity，以聊天界面显示反馈与回复<br>
 */
public class UserFeedBackSherlockActivity extends BaseSherlockActivity {

	private IACTChatAdapter adapter;
	private List<FeedbackItem> messageList; // 消息的列表容器
	private PullToRefreshListView mPullRefreshListView;
	private Button btn_send;
	private EditText edt_chat;// 编辑信息框
	private ListView actualListView;
	private UINetReceiveListener mUserStockHQListener;
	private SendEnableWatcher mMyTextWatcher;
	private MyOnClickListener mMyOnClickListener;
	private LinearLayout ll_chat_bottom;
	private LinearLayout ll_chat_bottom_edt;
	/**
	 * Set once in onCreate, so every locally added message and reply shows the time the screen was
	 * created, not the time it was sent.
	 */
	private String currentDate;
	private LinearLayout kds_userback_layout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kds_iact_chat);
		kds_userback_layout = (LinearLayout) findViewById(R.id.kds_userback_layout);// 主体背景色
		kds_userback_layout.setBackgroundColor(SkinManager.getColor("UserFeedBackBgColor"));
		ll_chat_bottom = (LinearLayout) findViewById(R.id.ll_chat_bottom);// 底部编辑栏背景
		ll_chat_bottom_edt = (LinearLayout) findViewById(R.id.ll_chat_bottom_edt);// 底部编辑框背景
		ll_chat_bottom.setBackgroundColor(Res.getColor(R.color.abs__white_color));// 底部编辑栏背景

		// With the flag on, the drawable is cast to GradientDrawable, so that resource must be a
		// shape drawable or the cast throws.
		if (Res.getBoolean(R.bool.kds_UserBack_edit_isSelf)){
			Drawable mDrawable = getResources().getDrawable(R.drawable.kds_user_feedback);
			GradientDrawable myGrad = (GradientDrawable) mDrawable;
			myGrad.setColor(Res.getColor(R.color.abs__white_color));
			myGrad.setStroke(DensityUtil.dip2px(UserFeedBackSherlockActivity.this, 1.0F), Res.getColor(R.color.abs__white_color));// 底部编辑框背景
			ll_chat_bottom_edt.setBackgroundDrawable(myGrad);
		}
		edt_chat = (EditText) findViewById(R.id.edt_chat);
		btn_send = (Button) findViewById(R.id.btn_send);
		btn_send.setBackgroundColor(Res.getColor(R.color.kds_user_feedBack_seed_btn_bg));
		if (mMyOnClickListener == null) {
			mMyOnClickListener = new MyOnClickListener();
		}
		btn_send.setOnClickListener(mMyOnClickListener);
		// Send starts disabled; SendEnableWatcher turns it on only while the edit box holds text
		// that StringUtils.isEmpty does not count as empty.
		btn_send.setEnabled(false);
		if (mMyTextWatcher == null) {
			mMyTextWatcher = new SendEnableWatcher();
		}
		edt_chat.addTextChangedListener(mMyTextWatcher);

		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		// The adapter is given this same list object, so adding to or clearing messageList
		// followed by notifyDataSetChanged is how the screen updates.
		messageList = new ArrayList<FeedbackItem>(); // 消息列表容器
		adapter = new IACTChatAdapter(UserFeedBackSherlockActivity.this, messageList);
		actualListView = mPullRefreshListView.getRefreshableView();

		// 将listview注册到上下文菜单
		registerForContextMenu(actualListView);
		actualListView.setAdapter(adapter);

		// This one listener serves both the history request and the send request, so onSuccess
		// must branch on the protocol type.
		if (mUserStockHQListener == null) {
			mUserStockHQListener = new FeedbackResponseListener(UserFeedBackSherlockActivity.this);
		}
		Date mDate = new Date();
		// Date part, a space, then time part, as formatted by DateUtils.
		currentDate = DateUtils.formatDate(mDate) + " " + DateUtils.formatTime(mDate);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The history request below runs on each resume, and its reply clears the list, so items
		// added only locally are replaced by the server's copy.
		ActionBar mActionBar = getSupportActionBar();
		if (mActionBar != null) {
			mActionBar.setTitleColor(Res.getColor(R.color.abs__background_holo_dark));
			mActionBar.setTitle(Res.getString(R.string.kds_UeedBack_Title));
			mActionBar.setBackgroundColor(Res.getColor(R.color.abs__white_color));
			mActionBar.setIcon(ImageRenderUtil.getImageViewRender(R.drawable.abs__navigation_back_black, R.drawable.abs__navigation_back_white));
		}
		// 连接服务器获取反馈历史
		FeedbackReq.reqFeedbackSelect(SysConfigs.DEVICE_ID, mUserStockHQListener, "feedbackselect", true);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:// 默认 返回
			// finish() is called, but the item is still passed on to the superclass.
			finish();
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);

	}

	private class FeedbackResponseListener extends UINetReceiveListener {

		public FeedbackResponseListener(Activity activity) {
			super(activity);
		}

		@Override
		protected void onSuccess(NetMsg netMsg, AProtocol protocol) {
			if (protocol instanceof WoFeedbackSelectProtocol) {
				// A null array returns before notifyDataSetChanged, leaving the current list and
				// view untouched.
				JSONArray jsonArray = ((WoFeedbackSelectProtocol) protocol).resp_jsonArray;
				if (jsonArray == null) {
					return;
				}
				// History replaces the whole list rather than merging with it.
				messageList.clear();
				for (int i = 0; i < jsonArray.length(); i++) {
					try {
						// getString throws if any of the five keys is missing; that entry is
						// skipped and the rest still load.
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						String content = jsonObject.getString("FEEDBACK_CONTENT");
						String time = jsonObject.getString("FEEDBACK_TIME");
						String reply = jsonObject.getString("REPLY_CONTENT");
						String replyer = jsonObject.getString("REPLY_OPERATOR");
						String replytime = jsonObject.getString("REPLY_TIME");
						FeedbackItem mFeedback = new FeedbackItem(content, time, reply, replyer, replytime);
						messageList.add(mFeedback);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			} else if (protocol instanceof WoFeedbackAddProtocol) {
				String replyContent = ((WoFeedbackAddProtocol) protocol).resp_replyContent;
				String time = currentDate;
				// A send reply becomes an item with empty feedback fields and only the reply text,
				// stamped with currentDate.
				FeedbackItem feedbackItem = new FeedbackItem("", "", replyContent, "", time);
				messageList.add(feedbackItem);
			}
			// 通知listview重新绘制
			adapter.notifyDataSetChanged();
			// Keeps the newest item in view after each update.
			actualListView.setSelection(adapter.getCount() - 1);
		}

		@Override
		protected void onShowStatus(int id, NetMsg netMsg) {
			super.onShowStatus(id, netMsg);
			// Any non-zero status id turns off auto-refresh for the activity; id 0 leaves it as it
			// is.
			if (id != 0) {
				UserFeedBackSherlockActivity.this.setCanAutoRefresh(false);
			}
		}
	};

	public class SendEnableWatcher implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Called on every edit, so the button always matches whether the box is currently
			// empty.
			if (s != null && !StringUtils.isEmpty(s.toString())) {
				btn_send.setEnabled(true);
			} else {
				btn_send.setEnabled(false);
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	}

	public class MyOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			// Only the send button is handled; other views passed in do nothing.
			if (btn_send.equals(v)) {// 发送按钮

				// The text is read before the box is cleared; clearing it fires the watcher, which
				// disables send again.
				String content = edt_chat.getText().toString();
				edt_chat.setText("");
				String time = currentDate;
				FeedbackItem feedbackItem = new FeedbackItem(content, time, "", "", "");
				// The message is shown before the server answers, and nothing in this code removes
				// it if the request fails.
				messageList.add(feedbackItem);
				adapter.notifyDataSetChanged();
				actualListView.setSelection(adapter.getCount() - 1);
				String user_model = android.os.Build.MODEL;
				String user_Os_Version = android.os.Build.VERSION.RELEASE;
				String user_mobile_type = Res.getString(R.string.config_apptype);
				String user_app_version = KdsSysConfig.getClientVersion();
				String user_mobile_name = KdsUserAccount.getUsername();
				// The phone number is always sent as an empty string.
				String user_mobile_phoneNum = "";
				// The platform is sent as the fixed string "android", and the reply comes back to
				// the shared listener under the tag "feedbackadd".
				FeedbackReq.reqFeedbackAdd(SysConfigs.DEVICE_ID, content, user_model, "android", user_Os_Version, user_mobile_type, user_app_version, user_mobile_name, user_mobile_phoneNum,
						mUserStockHQListener, "feedbackadd", true);
			}
		}
	}
}
