/*
 * Hosts the trading home page in a web view and feeds it settings through javascript: calls.
 * onCreateView sets the start URL and onViewCreated loads it, attaches the JS bridge, and pushes
 * server lists, account and device data the first time the header page finishes loading. When this
 * fragment is the activity's current one, onResumeInit pushes part of that data again, and pushes
 * the trade or quote server lists only when a static flag in JYStatusUtil says they changed. The
 * page calls back through the inner bridge class, and a broadcast receiver lets other code replace
 * and reload the current URL. While resumed, static fields in JYStatusUtil, JYTimer and
 * GGQQ_JYTimer point at this fragment.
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
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.actionbarsherlock.view.Menu;
import com.fennovik.android.phone.ActionBarEventMgr;
import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.android.phone.KdsAgentMgr;
import com.fennovik.android.phone.KdsUserAccount;
import com.fennovik.android.phone.config.Configs;
import com.fennovik.android.phone.config.KdsSysConfig;
import com.fennovik.android.phone.config.SysConfigs;
import com.fennovik.android.phone.timer.GGQQ_JYTimer;
import com.fennovik.android.phone.timer.JYTimer;
import com.fennovik.android.phone.utils.HQRefreshtimeUtil;
import com.fennovik.android.phone.utils.JYStatusUtil;
import com.fennovik.android.phone.widget.KdsToast;
import com.fennovik.common.android.base.Res;
import com.fennovik.common.android.phone.ISubTabView;
import com.fennovik.common.net.serverinfo.ServerInfo;
import com.fennovik.common.net.serverinfo.ServerInfoMgr;
import com.fennovik.commons.util.StringUtils;
import com.fennovik.commons.db.PersistentCookieStore;
import com.fennovik.commons.log.Logger2;
import com.fennovik.framework.app.KingDomFragmentActivity;
import com.fennovik.framework.view.KdsSwitchTowView;
import com.fennovik.modejy.android.phone.R;

import java.util.List;

import kds.szkingdom.commons.android.theme.SkinManager;
import kds.szkingdom.commons.android.webkit.KdsWebViewClient;
import kds.szkingdom.commons.android.webkit.WebkitSherlockFragment;

import org.apache.http.cookie.Cookie;

/**
 * 交易首页
 */
public class JiaoYiSherlockFragment extends WebkitSherlockFragment {
	
	
	
	private class JYHomeJavascriptInterface extends kds.szkingdom.commons.android.webkit.JavascriptInterface {
		WebkitSherlockFragment baseFragment;
		public JYHomeJavascriptInterface(WebkitSherlockFragment baseFragment) {
			super(baseFragment);
			this.baseFragment = baseFragment;
		}
		@JavascriptInterface
		public void onCallbackLoginState(String flag) {
			// Does nothing unless the sync-login config flag is set. An empty flag, "undefined" or
			// "normal" is ignored, "login" opens the login page in a new JiaoYiModeActivity
			// window, "exit" resets to the home page, and any other value also does nothing.
			if (Res.getBoolean(R.bool.kconfigs_isSupportJiaoySyncLogin)) {
				Logger2.d("普通交易-融资融券同时登录", "onCallbackLoginState 普通交易 flag = " + flag);
				if (!StringUtils.isEmpty(flag) && !flag.equals("undefined") && !flag.equals("normal")) {
					if (flag.equals("login")) {
						Bundle bundle = new Bundle();
						bundle.putString("url", Res.getString(R.string.mode_jy_ptjy_login));//登录页
						bundle.putInt("hasRefresh", 1); // 需要刷新
						setIsResumeLoad(false); // 跳到登录页前，页面需要刷新
						KActivityMgr.switchWindow((ISubTabView)baseFragment.mActivity, JiaoYiModeActivity.class, bundle, 0, false);
						
					} else if (flag.equals("exit")) {
						// Builds the home page address the same way onCreateView does, stores it
						// as the fragment URL, then reloads it.
						baseFragment.setUrl(Configs.getJiaoYiUrl(baseFragment.mActivity, "/kds519/view/" + Res.getString(R.string.mode_jy_homepage)));
						getKdsWebView().loadUrl(baseFragment.getUrl());
					}
				}
			}
		}

		/************************
		 * 与js交互时，所执行的方法，必须使用@JavascriptInterface注解进行申明
		 **********************************/
		// 切换页面
		@JavascriptInterface
		@Override
		public void switchWebView(String url, int hasRefresh, int direction) {
			// The page passes a path relative to /kds519/view/; only the -100 branch uses the full
			// address, while the window switch gets the raw relative url.
			String jiaoYiUrl = Configs.getJiaoYiUrl(baseFragment.mActivity, "/kds519/view/" + url);
			Logger2.i("JYHomeJavascriptInterface", "switchWebView url = " + url + ",hasRefresh=" + hasRefresh + ",direction=" + direction);
			baseFragment.hideKdsKeyboard();
			// With direction -100 the page reloads in this fragment through the broadcast that
			// mBroadcastReceiver handles. With -1 only the keyboard is hidden. Any other value
			// opens a new window. For example, ("a.html", 0, -100) broadcasts
			// getJiaoYiUrl(activity, "/kds519/view/a.html") with resetLoadFlag true.
			if (direction == -100) {
				// The action must match the one onViewCreated registers, so both build it from the
				// package name the same way.
				Intent intent = new Intent("action." + mActivity.getPackageName() + ".jiaoyi.homepage.resetLoadUrl");
				intent.putExtra("resultUrl", jiaoYiUrl);
				intent.putExtra("resetLoadFlag", true);
				baseFragment.mActivity.sendBroadcast(intent);
			} else if (direction != -1) {
				Bundle bundle = new Bundle();
				bundle.putString("url", url);
				bundle.putInt("hasRefresh", hasRefresh);
				KActivityMgr.switchWindow((ISubTabView)baseFragment.mActivity, JiaoYiModeActivity.class, bundle, 0, false);
			}
		}
		
		/*************************************
		 * app注册
		 *************************************/
		@JavascriptInterface
		public void ShowRegisterView() {
			// Opens the login activity by its class name string rather than by class, tagging the
			// bundle with from=jy_home.
			Bundle bundle = new Bundle();
			bundle.putString("from", "jy_home");
			KActivityMgr.switchWindow((ISubTabView)baseFragment.getActivity(),
					"kds.szkingdom.modeinit.android.activity.login.UserLoginFragmentActivity", bundle, false);
		}
		
		@JavascriptInterface
		public void setTradeUrl(String url) {
			// 将传入的地址设为默认交易服务器，只接受站点列表中的地址
			Logger2.d("JYHomeJavascriptInterface", "setTradeUrl = " + url);
			// Only a URL that ServerInfoMgr already lists is taken; an unknown one returns with
			// the default left unchanged.
			if (ServerInfoMgr.getInstance().getServerInfosByUrl(url).isEmpty()) {
				return;
			}
			// The new default of type 201 uses the url as its flag, name and address and copies
			// the HTTPS port of the current default, so a default of type 201 must already exist
			// here.
			ServerInfo serverInfo = new ServerInfo(url, 201, url, url, false, ServerInfoMgr
					.getInstance().getDefaultServerInfo(201).getHttpsPort());
			ServerInfoMgr.getInstance().setDefaultServerInfo(serverInfo);
		}
	}
	
	/** 用于切换导航页时的receiver */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The package-specific action and the shortcut action are handled alike.
			if( intent.getAction().equals("action." + mActivity.getPackageName() + ".jiaoyi.homepage.resetLoadUrl") 
					|| intent.getAction().equals("action.shortcutTo.jiaoyi.homepage.resetLoadUrl")) {
				// The extra must be a page under the module's /kds519/view/ base and must not
				// contain "..". A null extra, another host or a relative path returns without
				// change.
				String resultUrl = intent.getStringExtra("resultUrl");
				// 只接受交易模块自身页面的地址
				if (resultUrl == null || !resultUrl.startsWith(Configs.getJiaoYiUrl(mActivity, "/kds519/view/")) || resultUrl.contains("..")) {
					return;
				}
				// Without resetLoadFlag the URL is only stored; nothing here loads it.
				boolean resetLoadFlag = intent.getBooleanExtra("resetLoadFlag", false);
				setUrl(resultUrl);
				if(resetLoadFlag) { // 需要重新加载页面
					resetLoadUrl(getUrl());
				}
			}
		}
	};
	
	/**
	 * Created lazily by whichever runs first: onPageFinished (with true, also clearing login info)
	 * or onResume (with false). Later calls reuse it.
	 */
	private JYStatusUtil mJYStatusUtil = null;
	
	/**
	 * Does its work only when the activity's current fragment is a JiaoYiSherlockFragment;
	 * otherwise only the super call runs.
	 */
	@Override
	@SuppressLint("NewApi")
	public void onResumeInit() {
		super.onResumeInit();
		if( ((KingDomFragmentActivity) getSherlockActivity()).getCurrentFragmentClassName() instanceof JiaoYiSherlockFragment) {
			KdsAgentMgr.onPageStart("普通交易页面");
			// 交易地址改变后重新设置
			if(JYStatusUtil.isChangePTJYUrl) {
				setTradeUrl();
				JYStatusUtil.isChangePTJYUrl = false;
			}
			// 行情地址改变后重新设置
			if(JYStatusUtil.isChangePTJYHQUrl) {
				setHQUrl();
				JYStatusUtil.isChangePTJYHQUrl = false;
			}
			
			// Unlike the trade and quote lists, the news address, user name, skin, department info
			// and personal addresses are pushed on every qualifying resume.
			setZiXunUrl();// 普通交易：设置资讯地址
			
			Logger2.i("JiaoYiSherlockFragment", "[初始化交易模块]设置手机号码:[" + KdsUserAccount.getUsername() + "]");
			String operatorId = KdsUserAccount.getUsername();
			// The user name is placed inside a single-quoted JS string as it is.
			getKdsWebView().loadUrl("javascript:setIsRegister('" + operatorId + "')");
			setSkin(); // 设置皮肤
			getKdsWebView().loadUrl("javascript:initSaleInfo('" + KdsSysConfig.resp_deptinfos + "')");
			setDgPersonalIpAndPort();
			
			mActionBar.hideIcon();
			
			// A resource flag chooses between a two-tab switcher in the title and the plain action
			// bar title.
			boolean has_KDS_JiaoYi_Tab = Res.getBoolean(R.bool.has_KDS_JiaoYi_Tab);
			if(has_KDS_JiaoYi_Tab) {
				mActionBar.hide();

				KdsSwitchTowView switchTowView = new KdsSwitchTowView(mActivity);
				switchTowView.setup(
						new KdsSwitchTowView.OnClickItemListener() {
							@Override
							public void onClickItem(int index) {
								// Tab 0 maps to the trading mode fragment name and any other index
								// to the margin mode name; switchFragmentForStack swaps to that
								// fragment.
								String modeStr = (index == 0 ? Res.getString(R.string.jiaoYiModeFragment) : Res.getString(R.string.rzrqModeFragment));
								switchFragmentForStack(modeStr);
							}
						},

						Res.getStringArray(R.array.jiaoYi_Tab_Items),
						new int[] { Color.parseColor("#ffff3434"), Color.parseColor("#ff1f262e") },
						new int[] { Color.parseColor("#ffffffff"), Color.parseColor("#ffffffff")},
						Color.parseColor("#ff5b5b6b")
						);
				
				// This page is tab 0, and currentJYFragmentIndex on the class named in resources
				// is set to 0 by reflection to match.
				switchTowView.setCurrentIndex(0, false); // 设切换的index
				//当前所处的模块
				ReflectionHelper.setStaticIntField(Res.getString(R.string.Package_Class_UserMainActivity), "currentJYFragmentIndex", 0);
				
				setTitleLayout(switchTowView);
				
				setTitleBackgroundColor(Color.parseColor("#1f262e"));

			} else {
				mActionBar.show();
				mActionBar.resetTitleToDefault();
				
				mActionBar.setTitle("普通交易");
			}
			
			// When the launching intent has extras, a non-empty InputContentKey is stored as the
			// pending jump (a missing stockCode becomes ""), then the bridge is re-added and the
			// URL reloaded so onPageFinished can send jumpToView.
			if(getIntent() != null){
				Bundle bundle = getIntent().getExtras();
				if( bundle != null ){
					String stockCode = bundle.getString("stockCode") == null ? "" : bundle.getString("stockCode");
					String inputContentKey = bundle.getString("InputContentKey");
					Logger2.d("JiaoYiSherlockFragment", "onResumeInit InputContentKey:" + inputContentKey+",stockCode:"+stockCode);
					if(inputContentKey!= null && !inputContentKey.equals("")){
						setInputContentKey(inputContentKey, stockCode);
					}
					
					addJavascriptInterface(new JYHomeJavascriptInterface(this));
					// 重新加载url
					getKdsWebView().loadUrl(getUrl());
				}
			}
			
			// 支持普通交易和融资融券同时登录
			if(Res.getBoolean(R.bool.kconfigs_isSupportJiaoySyncLogin)) {
				// Asks the page for its login state; the page answers through
				// onCallbackLoginState.
				Logger2.d("普通交易-融资融券同时登录", "onCallbackLoginState 普通交易 javascript:getLoginState('ptjy') ");
				getKdsWebView().loadUrl("javascript:getLoginState('ptjy')"); 
			}
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The start URL is set before super builds the view, so onViewCreated finds it in getUrl.
		setUrl(Configs.getJiaoYiUrl(mActivity,"/kds519/view/" + Res.getString(R.string.mode_jy_homepage)));
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The bridge is added before the first load so page scripts can reach it.
		addJavascriptInterface(new JYHomeJavascriptInterface(this));
		getKdsWebView().loadUrl(getUrl());
		// Replaces the web view client, so every finished page, not only the header, passes
		// through this handler.
		getKdsWebView().setWebViewClient( new KdsWebViewClient() {
			@Override
			public void onPageFinished(WebView webview , String url) {
				super.onPageFinished(webview, url);
				Logger2.d("JiaoYiSherlockFragment", "switchWebView onPageFinished url:" + url);
				
				// The one-time setup runs only for a URL containing /ptjy_header.html.
				if(url.contains("/ptjy_header.html") // 交易
						) {
					// 只在当前视图的页面加载完成时设置：切换标签页会重建视图，旧页面加载完成时当前页面可能还在加载，设置会丢失
					if(isSetOnFirst && webview == getKdsWebView()) {
						// Clearing isSetOnFirst makes later header loads on this instance skip the
						// setup.
						isSetOnFirst = false;
						
						setTradeUrl();
						setHQUrl();
						/**
						 * 普通交易：设置资讯地址
						 */
						setZiXunUrl();

						Logger2.i("JiaoYiSherlockFragment", "[初始化交易模块]设置手机号码:[" + KdsUserAccount.getUsername() + "]");
						String operatorId = KdsUserAccount.getUsername();
						getKdsWebView().loadUrl("javascript:setIsRegister('" + operatorId + "')");			
						
						getKdsWebView().loadUrl("javascript:initSaleInfo('" + KdsSysConfig.resp_deptinfos + "')");
						
						setDgPersonalIpAndPort();
						
						// 留痕信息
						Logger2.i("JiaoYiSherlockFragment", "[初始化交易模块]设置留痕信息:[" + SysConfigs.getDeviceAddress() + "]");
						getKdsWebView().loadUrl("javascript:setMarkInfo('" + SysConfigs.getDeviceAddress() + "')");
						
						HQRefreshtimeUtil hqRefreshtimeUtil = new HQRefreshtimeUtil(mActivity);
						
						// Integer division by 1000, so 5000 gives 5 and 999 gives 0.
						int refreshOuttime = KdsSysConfig.hqRefreshTimes / 1000;
						
						hqRefreshtimeUtil.setHQRefreshOuttime(refreshOuttime);
						
						
					}					
				}

				// The pending funKey is used once and then set to null, so later page loads do not
				// jump again.
				if (getToJavascriptEnable() && funKey != null) {
					Logger2.i("JiaoYiSherlockFragment", "[初始化交易模块]设置功能接口信息:[funkey:" + funKey + ",stockCode:" + stockCode + "]");
					webview.loadUrl("javascript:jumpToView('" + funKey + "','" + stockCode + "')");
					funKey = null;
				}
				
				// If the page finishes before onResume has created the helper, stored login info
				// is cleared and isClearLoginInfo is set.
				if(mJYStatusUtil == null) {
					Logger2.d("JavascriptInterface", "[交易状态]:清空操作");
					mJYStatusUtil = new JYStatusUtil(mActivity, true);
					JYStatusUtil.clearLoginInfo();
					JYStatusUtil.isClearLoginInfo = true;
				}
				
				// 设置当前的版本号
				getKdsWebView().loadUrl("javascript:setAppVersion('" + KdsSysConfig.getClientInnerVersion() + "')");
			}
		});
		
		// Listens for both actions the receiver handles; onDestroy unregisters it.
		IntentFilter filter = new IntentFilter();
		filter.addAction("action." + mActivity.getPackageName() + ".jiaoyi.homepage.resetLoadUrl");
		filter.addAction("action.shortcutTo.jiaoyi.homepage.resetLoadUrl");
		Logger2.d("JiaoYiSherlockFragment_", "注册广播");
		mActivity.registerReceiver(mBroadcastReceiver, filter);
	}
	
	/**
	 * 用于仅初始化设置一次交易地址、行情服务地址等
	 */
	private boolean isSetOnFirst = true;
	
	@Override
	public void onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// Sets the right-side action bar menu from the kds_common_right_action_bar integer
		// resource.
		ActionBarEventMgr.getInitialize().setOptionsMenu(getSherlockActivity(), 
				Res.getInteger(R.integer.kds_common_right_action_bar));
	}
	
	private void setSkin() {
		Logger2.i("JiaoYiSherlockFragment", "[初始化交易模块]设置皮肤:[" + SkinManager.getCurSkinType() + "]");
		// The log shows the skin type, but the page receives the value SkinManager.getJiaoYiSkin
		// returns for this activity.
		getKdsWebView().loadUrl("javascript:setSkin('" + SkinManager.getJiaoYiSkin(mActivity) + "')");
	}
	
	/**
	 * Sends only the default server of type 201, as a copy converted to https with its HTTPS port
	 * and the /api/trade/ sub path; logs when there is no default.
	 */
	private void setTradeUrlOld() {
		ServerInfo serverInfo = ServerInfoMgr.getInstance().getDefaultServerInfo(201);
		if(serverInfo != null) {
			serverInfo = new ServerInfo(serverInfo.getServerFlag(), 201, serverInfo.getServerName(), serverInfo.getUrl(), true, 
					serverInfo.getHttpsPort());
			if(serverInfo != null) {
				String url = serverInfo.getUrl();
				if(!url.contains("https")) {
					url = url.replace("http", "https");
					int index = url.lastIndexOf(":");
					if(index > 5) {
						url = url.substring(0, index) + ":" + serverInfo.getHttpsPort();
					} 
					
					serverInfo.setUrl(url);
				}
				serverInfo.setSubFunUrl("/api/trade/");
			}
			
			Logger2.i("JiaoYiSherlockFragment", "[初始化交易模块]设置交易服务器地址:[" + serverInfo.getUrl() + "]");
			getKdsWebView().loadUrl("javascript:setApiUrl('" + serverInfo.getUrl() + "')");
			
		} else {
			Logger2.i("JiaoYiSherlockFragment", "[初始化交易模块]设置交易服务器地址失败，下发的交易地址为空");
		}
	}
	
	/**
	 * <p>Title: setTradeUrl
	 * <p>Description: {index:"4", url:{"1":"", "2":"", ...}; testUrl:""}
	 */
	private void setTradeUrl() {
		// Sends {"index":i,"urllist":[...],"testurl":t} to setApiUrl. The index marks the default
		// server in the list, and each entry passes through changeUrl. With servers A and B where
		// B is the default, index is "1".
		List<ServerInfo> serverInfos = ServerInfoMgr.getInstance().getServerInfos(201);
		
		if(serverInfos == null) {
			KdsToast.showMessage(mActivity, "[警告]：交易模块没有可用的服务器！");
			return;
		}
		
		ServerInfo serverInfo = ServerInfoMgr.getInstance().getDefaultServerInfo(201);
		int selectedIndex = 0;
		String url = "";
		for (int i = 0; i < serverInfos.size(); i++) {
			// If several URLs match, the last wins; if none match, the index stays 0. A default
			// server of type 201 must exist.
			if(serverInfos.get(i).getUrl().equals(serverInfo.getUrl())) {
				selectedIndex = i;
			}
			url += "\"" + changeUrl(serverInfos.get(i)).getUrl() + "\",";
		}
		
		// Drops the trailing comma left by the loop.
		url = url.substring(0, url.length() - 1);
		
		String testUrl = Configs.getTradeTestUrl();
		// "/api/trade/" is appended unless the test URL is empty or already contains it.
		testUrl = StringUtils.isEmpty(testUrl) || testUrl.contains("/api/trade/") ? testUrl : (testUrl + "/api/trade/");
		
		// A non-empty fixed-server resource replaces the whole list with that one server plus
		// /api/trade/, at index 0.
		String fixedServer = Res.getString(R.string.kds_test_serverurl_jiaoyi);
		if(!StringUtils.isEmpty(fixedServer)) {
			selectedIndex = 0;
			url = "\"" + fixedServer + "/api/trade/\"";
		}
		
		// {index:"4", url:{"1":"", "2":"", ...}; testUrl:""}
		String urlStr = "{\"index\":\"" + selectedIndex + "\",\"urllist\":[" + url + "],\"testurl\":\"" + testUrl + "\"}";
		Logger2.i("JiaoYiSherlockFragment", "[初始化交易模块]设置交易服务器地址:[" + urlStr + "]");
		getKdsWebView().loadUrl("javascript:setApiUrl('" + urlStr + "')");
		
		// The test URL is cleared after each push, so it applies to one push only.
		Configs.setTradeTestUrl("");// 设好视图后，置空
	}
	
	/**
	 * <p>Title: setHQUrl
	 * <p>Description: {index:"4", url:{"1":"", "2":"", ...}; testUrl:""}
	 */
	private void setHQUrl() {
		List<ServerInfo> serverInfos = ServerInfoMgr.getInstance().getServerInfos(202);
		
		if(serverInfos == null) {
			KdsToast.showMessage(mActivity, "[警告]：行情模块没有可用的服务器！");
			return;
		}
		
		ServerInfo serverInfo = ServerInfoMgr.getInstance().getDefaultServerInfo(202);
		int selectedIndex = 0;
		String url = "";
		for (int i = 0; i < serverInfos.size(); i++) {
			if(serverInfos.get(i).getUrl().equals(serverInfo.getUrl())) {
				selectedIndex = i;
			} 
			
			url += "\"" + serverInfos.get(i).getUrl() + "/\"" + ",";;
		}
		
		url = url.substring(0, url.length() - 1);
		
		String testUrl = Configs.getHQTestUrl();
		
		// A non-empty test URL gets "/" appended, while the fixed server below is used without
		// one.
		testUrl = StringUtils.isEmpty(testUrl) ? testUrl : (testUrl + "/");
		
		String fixedServer = Res.getString(R.string.kds_test_serverurl_hangqing);
		if(!StringUtils.isEmpty(fixedServer)) {
			selectedIndex = 0;
			url = "\"" + fixedServer + "\"";
		}
		
		String urlStr = "{\"index\":\"" + selectedIndex + "\",\"urllist\":[" + url + "],\"testurl\":\"" + testUrl + "\"}";
		Logger2.i("JiaoYiSherlockFragment", "[初始化交易模块]设置行情服务器地址:[" + urlStr + "]");
		getKdsWebView().loadUrl("javascript:setHQUrl('" + urlStr + "')");
		
		Configs.setHQTestUrl("");// 设好视图后，置空
	}
	
	/**
	 * Set by getAuthUrl to the position of the default type 204 server in its list.
	 */
	int sysIndex = 0;
	/**
	 * Returns a comma-separated, quoted list of type 204 addresses, or null with a toast when
	 * there is no list. Each address gets "http" turned into "https" when it lacks "https", and
	 * the text "21800" is replaced by the HTTPS port of the default type 201 server. Each listed
	 * entry has its sub URL set to /api/system/.
	 */
	private String getAuthUrl() {
		List<ServerInfo> serverInfos = ServerInfoMgr.getInstance().getServerInfos(204);
		
		if(serverInfos == null) {
			KdsToast.showMessage(mActivity, "[警告]：认证模块没有可用的服务器！");
			return null;
		}
		
		ServerInfo serverInfo = ServerInfoMgr.getInstance().getDefaultServerInfo(204);
		ServerInfo tradeServerInfo = ServerInfoMgr.getInstance().getDefaultServerInfo(201);
		sysIndex = 0;
		String url = "";
		for (int i = 0; i < serverInfos.size(); i++) {
			if(serverInfos.get(i).getUrl().equals(serverInfo.getUrl())) {
				sysIndex = i;
			}
			
			ServerInfo info = serverInfos.get(i);
			info.setSubFunUrl("/api/system/");
			String tUrl = info.getUrl();
			if(!tUrl.contains("https")) {
				tUrl = tUrl.replace("http", "https");
			}
			
			url += "\"" + tUrl.replace("21800", "" + tradeServerInfo.getHttpsPort()) + "\",";
		}
		
		url = url.substring(0, url.length() - 1);
		return url;
	}
	
	/**
	 * Returns a type 201 copy with /api/trade/ as sub path, or null for null input. When the
	 * address lacked "https" it is converted as in setTradeUrlOld, and stored cookies are copied
	 * to the new address.
	 */
	private ServerInfo changeUrl(ServerInfo serverInfo) {
		if(serverInfo != null) {
			serverInfo = new ServerInfo(serverInfo.getServerFlag(), 201, serverInfo.getServerName(), serverInfo.getUrl(), true, 
					serverInfo.getHttpsPort());

			if(serverInfo != null) {
				String url = serverInfo.getUrl();
				if(!url.contains("https")) {
					url = url.replace("http", "https");
					int index = url.lastIndexOf(":");
					
					if(index > 5) {
						url = url.substring(0, index) + ":" + serverInfo.getHttpsPort();
					}
					
					serverInfo.setUrl(url);
					synCookies(mActivity, url);
				}
				
				serverInfo.setSubFunUrl("/api/trade/");
			}
		}
		return serverInfo;
	}
	
	/**
	 * 普通交易：设置资讯地址
	 */
	private void setZiXunUrl() {
		// Sends the address of a copy of the default type 205 server with /api/news/ as sub path;
		// logs when there is no default.
		ServerInfo serverInfo = ServerInfoMgr.getInstance().getDefaultServerInfo(205);
		if(serverInfo != null) {
			serverInfo = new ServerInfo(serverInfo.getServerFlag(), 205, serverInfo.getServerName(), serverInfo.getUrl(), true,
					serverInfo.getHttpsPort());
			if(serverInfo != null) {
				serverInfo.setSubFunUrl("/api/news/");
			}
			
			Logger2.i("JiaoYiSherlockFragment", "[初始化交易模块]设置资讯服务器地址:[" + serverInfo.getUrl() + "]");
			getKdsWebView().loadUrl("javascript:setApiUrlNews('" + serverInfo.getUrl() + "')");
			
		} else {
			Logger2.i("JiaoYiSherlockFragment", "[初始化交易模块]设置资讯服务器地址失败，下发的资讯地址为空");
		}
	}
	
	/**
	 * 设置投顾个人页面的地址和端口
	 */
	private void setDgPersonalIpAndPort() {
		// Builds {"dgWxdl":"...","dgScdl":"..."} from two system params, leaving a value as ""
		// when its param is empty.
		String IpAndPort1 = KdsSysConfig.getParamsValue("dgPersonalWxdlIpAndPort");
		String dgPersonalScdlIpAndPort = KdsSysConfig.getParamsValue("dgPersonalScdlIpAndPort");
		
		StringBuilder sb = new StringBuilder();
		sb.append("{\"dgWxdl\":\"");
		if(!StringUtils.isEmpty(IpAndPort1)) {
			sb.append(IpAndPort1);
		} 
		
		sb.append("\",\"dgScdl\":\"");
		
		if(!StringUtils.isEmpty(dgPersonalScdlIpAndPort)) {
			sb.append(dgPersonalScdlIpAndPort);
		}
		
		sb.append("\"}");
		Logger2.d("tag", "setDgPersonalIpAndPort: " + sb.toString() );
		
		getKdsWebView().loadUrl("javascript:setDgPersonalIpAndPort('" + sb.toString() + "')");
	}
	
	/*******************************************************************************/
	private String funKey = null;
	private String stockCode = "";
	/**
	 * Stores a pending jump; the next onPageFinished sends it through jumpToView and then clears
	 * funKey.
	 */
	@JavascriptInterface
	public void setInputContentKey(String funKey, String stockCode) {
		this.funKey = funKey;
		this.stockCode = stockCode;
	}
	public String getInputContentKey() {
		return funKey;
	}
	
	@Override
	public boolean onShowMode() {
		// Always reports true.
		return true;
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
	}
	
	@Override
	public void onResume() {
		// Registers this fragment in the static fields before super.onResume, so they are set even
		// when the early return below is taken.
		KActivityMgr.isActionJiaoYiMode = true;
		/**
		 * 注册当前Fragment为交易动作Fragment
		 */
		JYStatusUtil.ptjyHomePageFragment = this;
		JYStatusUtil.currentGgqqFragment = this;
		JYTimer.currentJyFragment = this;
		GGQQ_JYTimer.currentGgqqFragment = this;
		
		
		// True when the activity's current fragment is not this class. Resume loading is then
		// disabled, and the method returns after super without refreshing login status.
		boolean fromDifModule = !(((KingDomFragmentActivity) getSherlockActivity()).getCurrentFragmentClassName() instanceof JiaoYiSherlockFragment);
		
		setIsResumeLoad(!fromDifModule);
		
		super.onResume();
		
		if(fromDifModule) {
			return;
		}
		
		Logger2.d("tag", "首页 onResume isActionJiaoYiMode = ?" + KActivityMgr.isActionJiaoYiMode);
		
		// Created here with false, so unlike the onPageFinished path no login info is cleared.
		if(mJYStatusUtil == null) {
			Logger2.d("JavascriptInterface", "[交易状态]:清空刷新操作");
			mJYStatusUtil = new JYStatusUtil(mActivity, false);
		}
		// 刷新交易状态
		
		mJYStatusUtil.refreshJYloginStatus(getUrl(), "ptjy", mActivity);
	}

	@Override
	public void onPause() {
		super.onPause();

		// Pairs with the onPageStart call in onResumeInit.
		KdsAgentMgr.onPageEnd("普通交易页面");
	}
	/************************
	 * 与js交互时，所执行的方法，必须使用@JavascriptInterface注解进行申明
	 **********************************/
	@Override
	@JavascriptInterface
	public void onSwitchWebView(String url, int hasRefresh) {
		// Only delegates to the base class; the annotation exposes it to page scripts.
		super.onSwitchWebView(url, hasRefresh);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();

		// Errors from unregistering are swallowed, for example when onViewCreated never ran and
		// the receiver was never registered.
		try {
			mActivity.unregisterReceiver(mBroadcastReceiver);
		} catch (Exception e) {
		}
	}
	
	/**
	 * <p>Title: synCookies
	 * <p>Description: 同步cookies到web源
	 */
	@JavascriptInterface
	private void synCookies(Context context, String url) {
		// cookies从本地存储获取
		CookieSyncManager.createInstance(context);
		// Copies every cookie in PersistentCookieStore into the web view CookieManager for the
		// url, as name=value only, then syncs. createInstance must run before
		// getInstance().sync().
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		PersistentCookieStore pcs = new PersistentCookieStore(context);
		List<Cookie> cookies = pcs.getCookies();
		if(cookies != null && cookies.size() > 0) {
			for (Cookie cookie : cookies) {
				String cookieStr = cookie.getName() + "=" + cookie.getValue();
				Logger2.i("JiaoYiSherlockFragment", "[初始化交易模块]设置交易站点cookie, url:[" + url + "][cookie:" + cookie.getName() + "]");
				cookieManager.setCookie(url, cookieStr);
			}
		}
		CookieSyncManager.getInstance().sync();
	}
	
}
