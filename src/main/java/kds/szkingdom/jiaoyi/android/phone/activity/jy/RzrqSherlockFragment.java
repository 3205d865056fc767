/*
 * Hosts the margin-trading home page in a web view and links it to native navigation, server
 * settings and login state. onCreateView sets the start URL and onViewCreated loads it; onResume
 * and onResumeInit then set up the title bar, pass the phone number and server list to the page,
 * and apply any shortcut key from the intent. Calls from the page arrive through the inner script
 * interface, which opens windows, changes the default server, or broadcasts a new URL. The
 * broadcast is caught by the receiver here, which checks the URL and reloads it.
 */
package kds.szkingdom.jiaoyi.android.phone.activity.jy;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.ReflectionHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.actionbarsherlock.view.Menu;
import com.fennovik.android.phone.ActionBarEventMgr;
import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.android.phone.KdsAgentMgr;
import com.fennovik.android.phone.KdsUserAccount;
import com.fennovik.android.phone.config.Configs;
import com.fennovik.android.phone.timer.RZRQ_JYTimer;
import com.fennovik.android.phone.utils.JYStatusUtil;
import com.fennovik.common.android.base.Res;
import com.fennovik.common.android.phone.ISubTabView;
import com.fennovik.common.net.serverinfo.ServerInfo;
import com.fennovik.common.net.serverinfo.ServerInfoMgr;
import com.fennovik.commons.util.StringUtils;
import com.fennovik.commons.log.Logger2;
import com.fennovik.framework.app.KingDomFragmentActivity;
import com.fennovik.framework.view.KdsSwitchTowView;
import com.fennovik.modejy.android.phone.R;

import java.util.ArrayList;
import java.util.List;

import kds.szkingdom.commons.android.webkit.JavascriptInterface;
import kds.szkingdom.commons.android.webkit.KdsWebViewClient;
import kds.szkingdom.commons.android.webkit.WebkitSherlockFragment;

public class RzrqSherlockFragment extends WebkitSherlockFragment {

	/**
	 * Created on first use in onResume when this fragment is current, then reused to refresh the
	 * login status on each later resume.
	 */
	private JYStatusUtil mJYStatusUtil = null;
	
	/**
	 * Lets script calls and other screens change the page URL with a broadcast. A URL that fails
	 * isJiaoYiViewUrl is dropped, with no change to the current URL.
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Two actions are accepted: one built from the app's package name and one fixed
			// shortcut action. Both are registered in onViewCreated and onResumeInit.
			if (intent.getAction().equals("action." + mActivity.getPackageName() + ".rzrq.homepage.resetLoadUrl")
					|| intent.getAction().equals("action.shortcutTo." + "jiaoyi.rzrq.homepage.resetLoadUrl")) {
				String urlString = intent.getStringExtra("resultUrl");
				if (!isJiaoYiViewUrl(urlString)) {
					return;
				}
				// With the flag missing or false, the URL is only stored with setUrl and no reload
				// happens.
				boolean resetLoadFlag = intent.getBooleanExtra("resetLoadFlag", false);
				setUrl(urlString);
				if (resetLoadFlag) {
					resetLoadUrl(getUrl());
				}
			}
		}

	};

	@SuppressLint("NewApi")
	@Override
	public void onResumeInit() {
		// Everything after this check runs only when the activity reports this fragment type as
		// its current one.
		super.onResumeInit();
		if (!(((KingDomFragmentActivity) getSherlockActivity()).getCurrentFragmentClassName() instanceof RzrqSherlockFragment)) {
			return;
		}
		
		// A static one-shot flag: the server list is pushed to the page once, then the flag is
		// cleared until something sets it again.
		if(JYStatusUtil.isChangeRZRQUrl){
			setTradeUrl();
			JYStatusUtil.isChangeRZRQUrl = false;
		}
		Logger2.i("RzrqSherlockFragment", "[初始化交易模块]设置手机号码:[" + KdsUserAccount.getUsername() + "]");
		String phone = KdsUserAccount.getUsername();
		getKdsWebView().loadUrl("javascript:setIsRegister('" + phone + "')");
		mActionBar.hideIcon();
		// With the trade tab enabled, the action bar gives way to a two-item switcher. Position 0
		// goes to the ordinary trade fragment and any other position to the margin one. Item 1 is
		// marked current, both on the view and through reflection on the main activity's static
		// field.
		if (Res.getBoolean(R.bool.has_KDS_JiaoYi_Tab)) {
			mActionBar.hide();
			KdsSwitchTowView kdsSwitchTowView = new KdsSwitchTowView(mActivity);
			kdsSwitchTowView.init(new KdsSwitchTowView.OnClickItemListener() {
				@Override
				public void onClickItem(int pos) {
					String switchFragment = pos == 0 ? Res.getString(R.string.jiaoYiModeFragment) : Res.getString(R.string.rzrqModeFragment);
					switchFragmentForStack(switchFragment);
				}
			}, Res.getStringArray(R.array.jiaoYi_Tab_Items), new int[] { Color.parseColor("#ffff3434"), Color.parseColor("#ff1f262e") }, new int[] { Color.parseColor("#ffffffff"),
					Color.parseColor("#ffffffff") }, Color.parseColor("#ff5b5b6b"));
			kdsSwitchTowView.setCurrentItem(1, false);
			ReflectionHelper.setStaticIntField(Res.getString(R.string.Package_Class_UserMainActivity), "currentJYFragmentIndex", 1);
			setTitleLayout(kdsSwitchTowView);
			setTitleBackgroundColor(Color.parseColor("#ff1f262e"));
		} else {
			mActionBar.show();
			mActionBar.resetTitleToDefault();
			mActionBar.setTitle("融资融券");
		}
		mActionBar.setLeftText(" ");
		mActionBar.hideIcon();
		Logger2.d("RzrqSherlockFragment", "onResumeInit");
		if (getIntent() != null) {
			Bundle bundle = getIntent().getExtras();
			if (bundle != null) {
				// A missing stockCode becomes "", so onPageFinished never puts the text null into
				// the jumpToView call.
				String stockCode = bundle.getString("stockCode") == null ? "" : bundle.getString("stockCode");
				String InputContentKey = bundle.getString("InputContentKey");
				Logger2.d("RzrqSherlockFragment", "onResumeInit InputContentKey:" + InputContentKey + ",stockCode:" + stockCode);
				// The key is kept in funKey and used once, by onPageFinished, after the reload
				// below has finished.
				if (InputContentKey != null && !InputContentKey.equals("")) {
					setInputContentKey(InputContentKey, stockCode);
				}
				addJavascriptInterface(new RZRQHomeJavascriptInterface(this));
				getKdsWebView().loadUrl(getUrl());
			}
		}
		

		if(Res.getBoolean(R.bool.kconfigs_isSupportJiaoySyncLogin)){
			Logger2.d("普通交易-融资融券同时登录", "onCallbackLoginState融资融券 javascript:getLoginState('rzrq') ");
			getKdsWebView().loadUrl("javascript:getLoginState('rzrq')");
		}
		// unregisterReceiver throws IllegalArgumentException when the receiver is not registered,
		// so the error is ignored. Unregistering first keeps a single registration even though
		// onViewCreated and earlier resumes also register it.
		try {
			mActivity.unregisterReceiver(mBroadcastReceiver);
		} catch (Exception e) {
		}
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("action." + mActivity.getPackageName() + ".rzrq.homepage.resetLoadUrl");
		intentFilter.addAction("action.shortcutTo." + "jiaoyi.rzrq.homepage.resetLoadUrl");
		mActivity.registerReceiver(mBroadcastReceiver, intentFilter);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
		// The start page is stored before the base view is built, and onViewCreated then loads it.
		setUrl(Configs.getJiaoYiUrl(mActivity, "/kds519/view/rzrq/home/rzrq_header.html"));
		return super.onCreateView(inflater, container, bundle);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		Logger2.d("RzrqSherlockFragment", "onViewCreated");
		addJavascriptInterface(new RZRQHomeJavascriptInterface(this));
		getKdsWebView().loadUrl(getUrl());
		getKdsWebView().setWebViewClient(new KdsWebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				Logger2.d("RzrqSherlockFragment", "switchWebView onPageFinished url:" + url);
				// funKey is set to null after the jump, so a later page load does not repeat it.
				if (getToJavascriptEnable() && funKey != null) {
					view.loadUrl("javascript:jumpToView('" + funKey + "','" + stockCode + "')");
					funKey = null;
				}
				// Login info is cleared only after the first page finishes loading in this
				// fragment instance, because isClearLoginInfo then stays true.
				if(isClearLoginInfo == false){
					JYStatusUtil.clearLoginInfo();
					isClearLoginInfo = true;
				}
			}
		});
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("action." + mActivity.getPackageName() + ".rzrq.homepage.resetLoadUrl");
		intentFilter.addAction("action.shortcutTo." + "jiaoyi.rzrq.homepage.resetLoadUrl");
		mActivity.registerReceiver(mBroadcastReceiver, intentFilter);
	}

	private class RZRQHomeJavascriptInterface extends JavascriptInterface {
		WebkitSherlockFragment baseFragment = null;

		public RZRQHomeJavascriptInterface(WebkitSherlockFragment curFragment) {
			super(curFragment);
			baseFragment = curFragment;
		}
		
		/**
		 * Handles the login state reported by the page's getLoginState('rzrq') call. Empty,
		 * "undefined" and "normal" are ignored, "login" opens the mode activity on the login page
		 * with hasRefresh 1, and "exit" reloads the homepage. Any other value does nothing.
		 */
		@android.webkit.JavascriptInterface
		public void onCallbackLoginState(String loginState) {
			if(Res.getBoolean(R.bool.kconfigs_isSupportJiaoySyncLogin)){
				Logger2.d("普通交易-融资融券同时登录", "onCallbackLoginState 融资融券 flag = " + loginState);
				if(StringUtils.isEmpty(loginState) || loginState.equals("undefined") || loginState.equals("normal")){
					return;
				}
				if(loginState.equals("login")){
					 Bundle  bundle = new Bundle();
					 bundle.putString("url", Res.getString(R.string.mode_rzrq_ptjy_login));
					 bundle.putInt("hasRefresh", 1);
					 KActivityMgr.switchWindow((ISubTabView)baseFragment.mActivity, RzrqModeActivity.class, bundle,0,false);
				}else if(loginState.equals("exit")){
					baseFragment.setUrl(Configs.getJiaoYiUrl(baseFragment.mActivity, "/kds519/view/"+Res.getString(R.string.mode_rzrq_homepage)));
					RzrqSherlockFragment.this.getKdsWebView().loadUrl(baseFragment.getUrl());  
				  }
			}
		 }

		@Override
		@android.webkit.JavascriptInterface
		public void switchWebView(String url, int hasRefresh, int direction) {
			String para = "/kds519/view/" + url;
			String start = Configs.getJiaoYiUrl(baseFragment.mActivity, para);
			Logger2.i("RZRQHomeJavascriptInterface", "switchWebView url = " + url + ",hasRefresh=" + hasRefresh + ",direction="+direction);
			
			if(direction == -100){
				Intent intent = new Intent("action." + RzrqSherlockFragment.this.mActivity.getPackageName() + ".rzrq.homepage.resetLoadUrl");
				intent.putExtra("resultUrl", start);
				intent.putExtra("resetLoadFlag", true);
				baseFragment.mActivity.sendBroadcast(intent);
			}else if(direction != -1){
				Bundle bundle = new Bundle();
				
				bundle.putString("url", url);
				bundle.putInt("hasRefresh", hasRefresh);
				baseFragment.hideKdsKeyboard();
				KActivityMgr.switchWindow((ISubTabView)baseFragment.mActivity, RzrqModeActivity.class, bundle, 0, false);
			}
			
		}

		@android.webkit.JavascriptInterface
		public void ShowRegisterView() {
			Bundle b = new Bundle();
			b.putString("from", "jymode_rzrq");
			KActivityMgr.switchWindow((ISubTabView) baseFragment.getActivity(), "kds.szkingdom.modeinit.android.activity.login.UserLoginFragmentActivity", b, false);
		}
		
		@android.webkit.JavascriptInterface
		public void setTradeUrl(String url) {
			Logger2.d("RZRQHomeJavascriptInterface","setTradeUrl = "+url);
			// 只接受站点列表中的地址
			if (ServerInfoMgr.getInstance().getServerInfosByUrl(url).isEmpty()) {
				return;
			}
			// The new default keeps the HTTPS port of the current default server of type 201. Only
			// the URL changes, and it is used for flag, name and address alike.
			ServerInfo serverInfo = new ServerInfo(url, 201, url, url, false, ServerInfoMgr.getInstance().getDefaultServerInfo(201).getHttpsPort());
			ServerInfoMgr.getInstance().setDefaultServerInfo(serverInfo);
		}
	}

	/**
	 * Sends the page a JSON object with the index of the default server, every server as an HTTPS
	 * trade address, and the test URL. For example, with servers a and b and b as the default, it
	 * sends {"index":"1","urllist":["…a…","…b…"],"testurl":"…"}.
	 */
	private void setTradeUrl() {
		// 设置底层最佳接入服务器地址为处理返回给html层
		List<ServerInfo> mServerInfos = new ArrayList<ServerInfo>();
		mServerInfos = ServerInfoMgr.getInstance().getServerInfos(201);
		ServerInfo defaultServerInfo = ServerInfoMgr.getInstance().getDefaultServerInfo(201);
		String urls = "";
		int defaultIndex = 0;
		for (int i = 0; i < mServerInfos.size(); i++) {
			if (mServerInfos.get(i).getUrl().equals(defaultServerInfo.getUrl()))
				defaultIndex = i;
			urls += "\"" + changeUrl(mServerInfos.get(i)).getUrl() + "\",";
		}
		// Removes the trailing comma left by the loop.
		urls = urls.substring(0, urls.length() - 1);

		String tradeUrl = Configs.getTradeTestUrl();
		tradeUrl = (StringUtils.isEmpty(tradeUrl) || tradeUrl.contains("/api/trade/")) ? tradeUrl : tradeUrl + "/api/trade/";
		String json = "{\"index\":\"" + defaultIndex + "\",\"urllist\":[" + urls + "],\"testurl\":\"" + tradeUrl + "\"}";

		Logger2.i("JiaoYiSherlockFragment", "[初始化交易模块]设置交易服务器地址:[" + json + "]");
		getKdsWebView().loadUrl("javascript:setApiUrl('" + json + "')");
	}
	
	/**
	 * Accepts only URLs that start with the configured view base and contain no "..", so a
	 * broadcast cannot point the page outside that tree.
	 */
	private boolean isJiaoYiViewUrl(String url) {
		String base = Configs.getJiaoYiUrl(mActivity, "/kds519/view/");
		return url != null && base != null && url.startsWith(base) && !url.contains("..");
	}

	private ServerInfo changeUrl(ServerInfo serverInfo) {
		if (null != serverInfo) {
			serverInfo = new ServerInfo(serverInfo.getServerFlag(), 201, serverInfo.getServerName(), serverInfo.getUrl(), true, serverInfo.getHttpsPort());
			// 如果是要https的协议要进行地址转换
			if (null != serverInfo) {
				String url = serverInfo.getUrl();
				if (!url.contains("https")) {
					url = url.replace("http", "https");
					int lastIndexOf = url.lastIndexOf(":");
					url = lastIndexOf > 5 ? (url.substring(0, lastIndexOf) + ":" + serverInfo.getHttpsPort()) : url;
					serverInfo.setUrl(url);
				}
				serverInfo.setSubFunUrl("/api/trade/");

			}
		}

		return serverInfo;

	}

	/**
	 * Holds the function key from the launching intent until onPageFinished hands it and stockCode
	 * to jumpToView.
	 */
	private String funKey = null;
	private String stockCode = "";
	/**
	 * Set after the first finished page load, so JYStatusUtil.clearLoginInfo runs once per
	 * instance.
	 */
	private boolean isClearLoginInfo=false;
	public void setInputContentKey(String key, String stockCode) {
		funKey = key;
		this.stockCode = stockCode;
	}

	public String getInputContentKey() {
		return funKey;
	}

	@Override
	public boolean onShowMode() {
		return true;
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
	}
	
	@Override
	public void onResume() {

		// Both static references are updated on every resume, even when another fragment is
		// current.
		JYStatusUtil.currentRzrqFragment = this;
		RZRQ_JYTimer.currentRzrqFragment = this;
		// When another fragment is current, the resume-load flag is turned off and no page
		// tracking, mode flag or login refresh takes place.
		if (!(((KingDomFragmentActivity) getSherlockActivity()).getCurrentFragmentClassName() instanceof RzrqSherlockFragment)) {
			setIsResumeLoad(false);
			super.onResume();
		}else{
			setIsResumeLoad(true);
			super.onResume();
			KdsAgentMgr.onPageStart("融资融券交易页面");
			KActivityMgr.isActionJiaoYiMode = true;
			Logger2.d("tag","融资融券首页 onResume isActionJiaoYiMode = ?" + KActivityMgr.isActionJiaoYiMode);
			if (mJYStatusUtil == null) {
				Logger2.d("JavascriptInterface","[交易状态]:清空刷新操作");
				mJYStatusUtil = new JYStatusUtil(mActivity,false);
			}
			mJYStatusUtil.refreshJYloginStatus(getUrl(), "rzrq", mActivity);
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		ActionBarEventMgr.getInitialize().setOptionsMenu(getSherlockActivity(), Res.getInteger(R.integer.kds_common_right_action_bar));
	}

	@Override
	public void onPause() {
		super.onPause();
		// Closes the page-tracking entry. This runs on every pause, while onPageStart runs only in
		// the branch of onResume where this fragment is current.
		KdsAgentMgr.onPageEnd("融资融券交易页面");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			// As in onResumeInit, the exception for a receiver that is not registered is ignored.
			mActivity.unregisterReceiver(mBroadcastReceiver);
		} 
		catch (Exception e) {
		}
	}
	
	@Override
	public void onSwitchWebView(String url, int hasRefresh) {
		super.onSwitchWebView(url, hasRefresh);
	}
	
}
