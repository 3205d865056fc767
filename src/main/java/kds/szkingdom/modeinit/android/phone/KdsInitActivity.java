/*
 * Runs the startup sequence. startInit calls the subclass's ping(), and if ping() leaves isPing
 * true it shows the number of requests sent and arms a timeout on the status view. Either the
 * subclass calling reqInit() or the timeout firing while isPing is still true sends the init
 * request, and isInitReqed stops any further call from sending another. InitListener routes the
 * reply to onInitSuccess or to onInitFailed. onInitSuccess stores the data, records the success
 * flag and opens the main screen. onInitFailed shows the reason and makes the status text a retry
 * button that runs startInit again.
 */
package kds.szkingdom.modeinit.android.phone;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fennovik.android.phone.config.KdsSysConfig;
import com.fennovik.android.phone.net.UINetReceiveListener;
import com.fennovik.android.phone.netreq.LoginReq;
import com.fennovik.common.android.base.Res;
import com.fennovik.common.android.base.data.SharedPreferenceUtils;
import com.fennovik.common.net.serverinfo.ServerInfo;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.dl.InitProtocol;
import com.fennovik.common.protocol.service.NetMsg;
import com.fennovik.commons.log.Logger2;
import com.fennovik.commons.util.StringUtils;

import java.util.List;

/**
 * 启动窗口：先测速选站点（子类的 ping()），再请求初始化信息（站点、公告、广告、升级、参数），
 * 成功后记下 user_data/initSuccess 并进入主界面。
 * 子类选好站点后调用 reqInit()；测速超过 pingTime 还没有选出站点时，用当前的默认站点初始化。
 */
public abstract class KdsInitActivity extends Activity {
	private static final String TAG = "KdsInitActivity";

	/** 选中站点后设为默认的服务器类型：交易、行情、资讯、认证、资讯2.0、消息服务 */
	protected int[] allFunction = new int[] { 201, 202, 203, 204, 205, 207 };
	/** 测速用的站点列表 */
	protected List<ServerInfo> serverList;
	/** 发出的测速请求数 */
	protected int reqCount;
	/** 正在测速 */
	protected boolean isPing;
	/** 测速最长等待的毫秒数 */
	protected int pingTime = 5000;

	/**
	 * Guards reqInit so only one init request goes out per attempt. startInit and onInitFailed
	 * clear it, so a retry can send a new one.
	 */
	private boolean isInitReqed;
	/**
	 * Shows ping progress, loading and failure text. The timeout is posted on this view, and after
	 * a failure it is also the retry button.
	 */
	private TextView mStatusView;

	/**
	 * Runs pingTime ms after startInit. If ping() has not finished by then (isPing still true), it
	 * stops waiting and initialises with the current default server. reqInit clears isPing and
	 * removes this callback, so it has no effect once the request has been sent.
	 */
	private Runnable mPingTimeout = new Runnable() {
		@Override
		public void run() {
			if (isPing) {
				Logger2.d(TAG, "测速超时，使用默认站点");
				reqInit();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kds_init_layout);
		mStatusView = (TextView) findViewById(R.id.tv_init_status);
		// Runs after findViewById because startInit uses mStatusView straight away.
		startInit();
	}

	@Override
	protected void onDestroy() {
		// Removes a pending timeout so it cannot call reqInit after the activity is destroyed.
		mStatusView.removeCallbacks(mPingTimeout);
		super.onDestroy();
	}

	private void startInit() {
		// Resets the flag so a retry after onInitFailed can send a new request. The retry listener
		// is dropped so taps during the new attempt do nothing.
		isInitReqed = false;
		mStatusView.setOnClickListener(null);
		// If ping() calls reqInit() before returning and leaves isPing false, the check below arms
		// no timeout.
		ping();
		if (isPing) {
			// reqCount is formatted into the ping string's placeholder. For example, 3 requests
			// shows 3.
			mStatusView.setText(String.format(Res.getString(R.string.kds_init_ping), reqCount));
			mStatusView.postDelayed(mPingTimeout, pingTime);
		}
	}

	/**
	 * 测速并选出默认站点，之后调用 reqInit()
	 */
	protected abstract void ping();

	/**
	 * 当前是移动网络（比 WIFI 慢，测速要多等一会）
	 */
	protected boolean getNetWorkType() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		// Returns true only on a mobile connection. No connectivity service, no active network, or
		// Wi-Fi all give false.
		return info != null && info.getType() == ConnectivityManager.TYPE_MOBILE;
	}

	/**
	 * 用当前的默认站点请求初始化信息；一次初始化只请求一次
	 */
	protected void reqInit() {
		// Later calls return here, such as the timeout firing after the subclass already called
		// this. That lasts until startInit or onInitFailed clears the flag.
		if (isInitReqed) {
			return;
		}
		isInitReqed = true;
		// Ends the ping phase first, so mPingTimeout does nothing even if it still runs. The
		// callback is also removed on the next line.
		isPing = false;
		mStatusView.removeCallbacks(mPingTimeout);
		mStatusView.setText(R.string.kds_init_loading);
		// The reply comes back through InitListener, which is bound to this activity.
		LoginReq.req_init("init", this, new InitListener(this));
	}

	private void onInitSuccess(InitProtocol protocol) {
		// The init data goes into KdsSysConfig before the main screen is started.
		KdsSysConfig.initData(protocol);
		// 主界面读到 true 才留下，否则回到这里重新初始化
		SharedPreferenceUtils.setPreference("user_data", "initSuccess", true);
		Intent intent = new Intent();
		// The main activity's class name is read from a string resource, so the target is resolved
		// at runtime.
		intent.setClassName(this, Res.getString(R.string.Package_Class_UserMainActivity));
		startActivity(intent);
		// 点推送通知启动时（jumptype=MsgJump）把消息再交给主界面，由它的 onNewIntent 打开消息卡片
		if (getIntent().hasExtra("jumptype")) {
			// The copy keeps the main screen as its target and adds every extra from this launch
			// intent, so the main screen is started a second time.
			startActivity(new Intent(intent).putExtras(getIntent()));
		}
		// Closes the startup screen once the main screen has been launched.
		finish();
	}

	private void onInitFailed(String msg) {
		// Lets reqInit send again when the user taps retry.
		isInitReqed = false;
		// An empty server message falls back to the generic connection error text.
		mStatusView.setText(String.format(Res.getString(R.string.kds_init_failed),
				StringUtils.isEmpty(msg) ? Res.getString(R.string.err_net_conn) : msg));
		mStatusView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startInit();
			}
		});
	}

	private class InitListener extends UINetReceiveListener {

		public InitListener(Activity activity) {
			super(activity);
		}

		@Override
		protected void onSuccess(NetMsg netMsg, AProtocol ptl) {
			InitProtocol initPtl = (InitProtocol) ptl;
			// A reply can arrive yet carry a non-zero server error code. That counts as a failure,
			// and its serverMsg is shown.
			if (initPtl.serverErrCode != 0) {
				onInitFailed(initPtl.serverMsg);
			} else {
				onInitSuccess(initPtl);
			}
		}

		@Override
		protected void onServerError(NetMsg netMsg) {
			// Each error path below first runs the base handling, then shows its own reason and
			// enables retry.
			super.onServerError(netMsg);
			onInitFailed(netMsg.getServerMsg());
		}

		@Override
		protected void onParseError(NetMsg netMsg) {
			super.onParseError(netMsg);
			onInitFailed(Res.getString(R.string.err_net_parse));
		}

		@Override
		protected void onConnError(NetMsg netMsg) {
			super.onConnError(netMsg);
			onInitFailed(Res.getString(R.string.err_net_conn));
		}

		@Override
		protected void onNetError(NetMsg netMsg) {
			super.onNetError(netMsg);
			onInitFailed(Res.getString(R.string.err_net_unknown));
		}

		@Override
		protected void onSentTimeout(NetMsg netMsg) {
			super.onSentTimeout(netMsg);
			onInitFailed(Res.getString(R.string.err_net_timeout));
		}
	}
}
