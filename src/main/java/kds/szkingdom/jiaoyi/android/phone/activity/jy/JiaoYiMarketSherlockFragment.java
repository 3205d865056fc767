/*
 * Hosts a web view that shows HTML pages from the app's fundStore asset folder and lets page
 * JavaScript call back into native code. onCreateView picks the start URL. onViewCreated registers
 * a broadcast receiver, installs a page-finished hook that pushes server URL lists into the page
 * as JSON, then attaches the LoginJavascriptInterface bridge and loads the page. On the first
 * onResumeInit, values are read from the launching intent, and every resume calls two page
 * functions. The bridge's switchWebView either closes pages, reloads in place, broadcasts a reset,
 * or pushes a new fragment built from one of the inner fragment classes.
 */
package kds.szkingdom.jiaoyi.android.phone.activity.jy;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.Menu;
import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;
import com.fennovik.android.phone.ActionBarEventMgr;
import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.android.phone.KdsUserAccount;
import com.fennovik.android.phone.config.Configs;
import com.fennovik.android.phone.timer.GGQQ_JYTimer;
import com.fennovik.android.phone.timer.JYTimer;
import com.fennovik.android.phone.utils.JYStatusUtil;
import com.fennovik.android.phone.widget.KdsToast;
import com.fennovik.common.android.base.Res;
import com.fennovik.common.android.phone.ISubTabView;
import com.fennovik.common.net.serverinfo.ServerInfo;
import com.fennovik.common.net.serverinfo.ServerInfoMgr;
import com.fennovik.commons.util.StringUtils;
import com.fennovik.commons.log.Logger2;
import com.fennovik.framework.app.KingDomFragmentActivity;
import com.fennovik.modejy.android.phone.R;
import com.fennovik.stocknews.activity.NewStockNewsDetailActivity;
import com.trevorpage.tpsvg.SVGView;
import com.evsanor.common.model.FunctionEvent;
import com.evsanor.common.util.FunctionEventUtil;
import com.evsanor.h5box.error.BundleHolder;

import java.util.List;

import kds.szkingdom.commons.android.webkit.KdsWebViewClient;
import kds.szkingdom.commons.android.webkit.WebkitSherlockFragment;
import kds.szkingdom.jiaoyi.android.javascriptinterface.NextJavascriptInterface;
import kds.fennovik.jiaoyi.android.phone.activity.jy.view.BZSMDialog;

/**
 * 理财商城页面
 */
public class JiaoYiMarketSherlockFragment extends WebkitSherlockFragment {
	/**
	 * Set from the intent's "KeyFunType" extra on the first onResumeInit, so the bridge built in
	 * onViewCreated gets whatever value the field holds at that moment; onResumeInit then builds a
	 * replacement bridge with the intent's value.
	 */
	private String mKeyFunType;
	/**
	 * onSwitchWebView delegates to this field without a null check, so onViewCreated must have run
	 * before it is called.
	 */
	private LoginJavascriptInterface mLoginjavascriptInterface;
	/**
	 * Holds the call intent while the CALL_PHONE request with code 1 is pending;
	 * onRequestPermissionsResult consumes it and clears it.
	 */
	private Intent mPendingCallIntent;
	
	/**
	 * Registered in onViewCreated for three reset actions and unregistered in onDestroy; those are
	 * the only places that touch it.
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
		}
	};
	
	/**
	 * Non-static inner fragment, so it can read the outer mKeyFunType; the lint suppression is
	 * needed because such fragments cannot be re-created by the framework from a default
	 * constructor.
	 */
	@SuppressLint("ValidFragment")
	private class JYBaseWebkitSherlockFragment extends WebkitSherlockFragment{
		@Override
		public void onViewCreated(View view, Bundle savedInstanceState) {
			super.onViewCreated(view, savedInstanceState);
			// The outer mKeyFunType is read when the view is created, not when this fragment is
			// constructed, so a later change to the outer field is picked up.
			addJavascriptInterface(new NextJavascriptInterface(this, JiaoYiMarketSherlockFragment.this.mKeyFunType));
			getKdsWebView().loadUrl(getUrl());
		}
		
		@Override
		public void onResumeInit() {
			super.onResumeInit();
			// Both timers keep a single static reference, so whichever fragment resumed last
			// becomes the target for both.
			JYTimer.currentJyFragment = this;
			GGQQ_JYTimer.currentGgqqFragment = this;
		}
	}
	
	/**
	 * 非模块化的js交互
	 *
	 */
	public class ShamJavascriptInterface extends NextJavascriptInterface{
		/**
		 * Kept as the concrete type, not the base fragment type, so setActionBarBgColor can reach
		 * the custom title layout.
		 */
		private JYShamActionBarFragment mBaseFragment;
		public ShamJavascriptInterface(JYShamActionBarFragment baseFragment, String keyFunType){
			super(baseFragment, keyFunType);
			this.mBaseFragment = baseFragment;
		}
		
		@Override
		@JavascriptInterface
		public void setActionBarBgColor(String actionBarBgColor){
			// The base behaviour runs first; the local title bar is then updated only when the
			// string parses. Empty strings return early, and values Color.parseColor rejects (it
			// throws IllegalArgumentException) are ignored; for example "#FF0000" yields
			// 0xFFFF0000.
			super.setActionBarBgColor(actionBarBgColor);
			if (TextUtils.isEmpty(actionBarBgColor)) {
				return;
			}
			final int color;
			try {
				color = Color.parseColor(actionBarBgColor);
			} catch (IllegalArgumentException e) {
				return;
			}
			// Methods marked @JavascriptInterface are invoked on a WebView background thread, so
			// the view change is posted to the UI thread.
			mBaseFragment.mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mBaseFragment.setActionBarBgColor(color);
				}
			});
		}
	}
	
	@SuppressLint("ValidFragment")
	private class JYShamActionBarFragment extends JYBaseWebkitSherlockFragment{
		private View titleLayout;
		private TextView txt_title;
		private SVGView mSvgBack;
		
		@Override
		public void onResumeInit() {
			super.onResumeInit();
			// titleLayout is assigned in onViewCreated, so this relies on the view being created
			// before the first resume. The hidden action bar's background is copied on each
			// resume, so the custom bar stays in step with it.
			mActionBar.hide();
			titleLayout.setBackgroundDrawable(mActionBar.getActionBarView().getBackground());
		}

		@Override
		public void onViewCreated(View view, Bundle savedInstanceState) {
			// The superclass adds its NextJavascriptInterface and starts loading the URL before
			// the title view and this class's own bridge are set up.
			super.onViewCreated(view, savedInstanceState);
			
			// Inflated without a parent, so no layout params come from XML; full width and
			// wrap-content height are set explicitly before the view is handed to setTitleLayout.
			View title_view = LayoutInflater.from(mActivity).inflate(R.layout.abs__kds_jy_title_layout, null);
			title_view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			titleLayout = title_view.findViewById(R.id.rl_title_layout);
			initTitleView(title_view);
			this.setTitleLayout(title_view);
			
			addJavascriptInterface(new ShamJavascriptInterface(this, JiaoYiMarketSherlockFragment.this.mKeyFunType));
		}
		
		@Override
		public void setWebTitle(String title){
			// The guard checks mActionBar even though the text goes to txt_title. Titles
			// containing "普通交易" and titles ending in ".html" are dropped; for example "list.html"
			// never reaches the title bar.
			if(mActionBar != null && title != null){
				if(!title.contains("普通交易") && !title.endsWith(".html")){
					setTitle(title);
				}
			}
		}
		
		public void setTitle(String title){
			if(txt_title != null){
				txt_title.setText(title);
			} 
		}
		
		public void setActionBarBgColor(int action_bar_style_bg){
			// Assumes onViewCreated has already assigned titleLayout.
			titleLayout.setBackgroundColor(action_bar_style_bg);
		}
		
		/**
		 * 初始化标题
		 */
		private void initTitleView(final View title_view) {
			mSvgBack = (SVGView) title_view.findViewById(R.id.svg_back);
			mSvgBack.setSVGRenderer(
					new com.trevorpage.tpsvg.SVGParserRenderer(mActivity, R.raw.abs__navigation_back), 
					null);
			mSvgBack.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// The back arrow finishes the whole activity, not just this web view.
					finishActivity();
				}
			});
			txt_title = (TextView) title_view.findViewById(R.id.txt_title);
		}
	}
	
	/**
	 * funKey and stockCode change only through setInputContentKey, which onResumeInit calls when
	 * the intent carries a non-empty InputContentKey.
	 */
	private String funKey = null;
	private String stockCode = "";
	
	private String MMLB=""; //买卖类别
	private String hostUrl="";
	/**
	 * True until the first onResumeInit, so intent extras are processed only once per instance.
	 */
	boolean flag = true;
	
	/**
	 * Stored as the decimal string of the int "marketId" extra; stockType is filled only when
	 * GGTmmlb is absent or empty.
	 */
	private String marketId="";
	private String stockType="";

	@Override
	public void onResume() {
		// Records this instance in a static field of JYStatusUtil before the base resume runs; the
		// instance resumed most recently overwrites it.
		JYStatusUtil.lcshopHomePageFragment = this;
		super.onResume();
	}

	@Override
	public void onResumeInit() {
		super.onResumeInit();
		Logger2.d("JiaoYiMarketSherlockFragment", "onResumeInit");
		// flag is cleared even when the intent has no extras, so later resumes never re-read the
		// intent.
		if (flag && getIntent() != null) {
			Bundle bundle = getIntent().getExtras();
			if (null != bundle) {
				this.mKeyFunType = bundle.getString("KeyFunType");
				// A missing stockCode extra is normalised to "", so setInputContentKey never
				// receives null from here.
				String stockCodeOld = bundle.getString("stockCode") == null ? ""
						: bundle.getString("stockCode");
				String inputKey = bundle.getString("InputContentKey");
				String ggtMMLB = bundle.getString("GGTmmlb");
				
				int marketIdInt = bundle.getInt("marketId");
				String stockTypeStr = bundle.getString("stockType");
				
				Logger2.d("JiaoYiMarketSherlockFragment", "onResumeInit InputContentKey:" + inputKey + ",stockCode:" + stockCodeOld);

				if ((inputKey != null) && !(inputKey.equals(""))) {
					setInputContentKey(inputKey, stockCodeOld);
				}

				// GGTmmlb takes precedence; when it is non-empty, the stockType extra is not
				// stored at all.
				if(ggtMMLB != null && !ggtMMLB.equals("")){
					MMLB = ggtMMLB ;
				}else if(stockTypeStr != null &&	  !stockTypeStr.equals("")){
					stockType = stockTypeStr;
				}
				// Bundle.getInt returns 0 for a missing key, so an intent without marketId yields
				// "0".
				marketId = Integer.toString(marketIdInt);

				// Rebuilt now that mKeyFunType is known, then the current URL is loaded again so
				// the new bridge is in place.
				mLoginjavascriptInterface = new LoginJavascriptInterface(this, mKeyFunType);
				addJavascriptInterface(mLoginjavascriptInterface);
				getKdsWebView().loadUrl(getUrl());
			}
			flag = false;
		}
		// Runs on every resume, including the first: the page is asked to refresh, and the current
		// username is passed as a quoted string literal to setIsRegister.
		getKdsWebView().loadUrl("javascript:handlepageRefresh()");
		String userName = KdsUserAccount.getUsername();
		getKdsWebView().loadUrl("javascript:setIsRegister('" + userName + "')");
	}

	public void setInputContentKey(String inputContentKey, String stockCode) {
		this.funKey = inputContentKey;
		this.stockCode = stockCode;
	}

	@Override
	public void onSwitchWebView(String url, int hasRefresh) {
		// The given hasRefresh is replaced by 1, and openMode 1 matches none of -100, 0 or -1 in
		// switchWebView. Unless url is "home/home.html", the page is therefore pushed as a new
		// fragment.
		mLoginjavascriptInterface.switchWebView(url, 1,1);
	}

	public void setHostUrl(String hostUrl) {
		this.hostUrl = hostUrl;
	}
	
	public String getInputContentKey() {
		return funKey;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// 本类创建时使用主页
		if(TextUtils.isEmpty(getUrl())) {
			// A URL set beforehand, for example by switchWebView on a freshly created fragment, is
			// kept; only an empty URL falls back to the asset home page.
			setUrl("file:///android_asset/fundStore/view/home/home.html");
		}
		else {
			setUrl(getUrl());
		}
		
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	/**
	 * 展示BZSMDialog对话框
	 */
	@Override
	protected void showBZSMDialog() {
		BZSMDialog dialog = new BZSMDialog(mActivity);
		dialog.show();
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// The web view client is installed before the bridge is added and the URL is loaded, so
		// onPageFinished fires for the first load as well.
		super.onViewCreated(view, savedInstanceState);
		
		mLoginjavascriptInterface = new LoginJavascriptInterface(this, mKeyFunType);
		
		IntentFilter filter2 = new IntentFilter();
		// Two of the three actions embed the package name, so they differ between builds with
		// different package names.
		filter2.addAction("action."+mActivity.getPackageName()+".jiaoyi.homepage.resetLoadUrl");
		filter2.addAction("action.jiaoyi.shortcut.resetLoadUrl");
		filter2.addAction("action."+mActivity.getPackageName()+".rzrq.homepage.resetLoadUrl");
		mActivity.registerReceiver(mBroadcastReceiver, filter2);
		
		Logger2.d("JiaoYiMarketSherlockFragment", "onViewCreated");
		getKdsWebView().setWebViewClient(new KdsWebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				// Runs after every finished page load, so the server configuration is pushed again
				// each time the page navigates.
				super.onPageFinished(view, url);
				// A null list shows a warning toast and skips all server setup, including the
				// second server group nested further down.
				List<ServerInfo> serverInfos = ServerInfoMgr.getInstance().getServerInfos(201);
				if(serverInfos == null){
					KdsToast.showMessage(mActivity, "[警告]：理财商城没有可用的服务器！");
				}else{
					StringBuilder tempServerUrl = new StringBuilder("");
					ServerInfo defaultServerInfo = ServerInfoMgr.getInstance().getDefaultServerInfo(201);
					int defaultTempI = 0;
					for (int i = 0; i < serverInfos.size(); i++) {
						if(serverInfos.get(i).getUrl().equals(defaultServerInfo.getUrl())){
							defaultTempI = i;
						}
						ServerInfo tempServerInfo = changeUrl(serverInfos.get(i), "31900", "/api/trade/");
						tempServerUrl.append("\""+tempServerInfo.getUrl()+"\",");
					}
					// Drops the trailing comma left by the loop, leaving a valid JSON array body.
					String serverListUrl = tempServerUrl.toString().substring(0, tempServerUrl.length()-","	.length());
					
					String testUrl = Configs.getTradeTestUrl();
					// The configured test URL gets "/api/trade/" appended unless it already
					// contains it; an empty value is left as is.
					if(!StringUtils.isEmpty(testUrl) && !testUrl.contains("/api/trade/")){
						testUrl = testUrl + "/api/trade/";
					}
					
					String mTestUrl = Res.getString(R.string.kds_test_serverurl_fundshop);
					//测试url有值的话，按照测试url进行服务器地址拼接
					if(!StringUtils.isEmpty(mTestUrl)){
						mTestUrl = "\""+mTestUrl + "/api/trade/\"";
						serverListUrl = mTestUrl;
						//意味着按照测试地址，现在的默认配置里面只有一个url，那么index应该是0
						defaultTempI = 0;
					}
					String serverInfo = "{"+"\"index\":"+"\""+defaultTempI+"\","+"\"urllist\":"+"["+serverListUrl+"],"+"\"testurl\":"+"\""+testUrl+"\"}";
					Logger2.i("JiaoYiSherlockFragment", "[初始化理财商城]设置理财商城服务器地址:["+serverInfo+"]");
					view.loadUrl("javascript:setShopApiUrl('" + serverInfo + "')");
					
					/**
					 * 设置业务服务器地址
					 */
					List<ServerInfo> serverInfos2 = ServerInfoMgr.getInstance().getServerInfos(208);
					if(serverInfos2 == null){
						KdsToast.showMessage(mActivity, "[警告]：理财商城没有可用的服务器！");
					}else{
						StringBuilder tempServerUrl2 = new StringBuilder("");
						ServerInfo defaultServerInfo2 = ServerInfoMgr.getInstance().getDefaultServerInfo(208);
						int defaultTempI2 = 0;
						for (int i = 0; i < serverInfos2.size(); i++) {
							if(serverInfos2.get(i).getUrl().equals(defaultServerInfo2.getUrl())){
								defaultTempI2 = i;
							}
							ServerInfo tempServerInfo = changeUrl(serverInfos2.get(i), "31900", "/api/http-cache-service/select/100000?");
							tempServerUrl2.append("\""+tempServerInfo.getUrl()+"\",");
						}
						String serverListUrl2 = tempServerUrl2.toString().substring(0, tempServerUrl2.length()-","	.length());
						
						String testUrl2 = Configs.getTradeTestUrl();
						if(!StringUtils.isEmpty(testUrl2) && !testUrl2.contains("/api/http-cache-service/select/100000?")){
							testUrl2 = testUrl2 + "/api/http-cache-service/select/100000?";
						}
						
						String mTestUrl2 = Res.getString(R.string.kds_test_serverurl_jiaoyi);
						//测试url有值的话，按照测试url进行服务器地址拼接
						if(!StringUtils.isEmpty(mTestUrl2)){
								mTestUrl2 = "\""+mTestUrl2 + "/api/http-cache-service/select/100000?\"";
								serverListUrl2 = mTestUrl2;
								//意味着按照测试地址，现在的默认配置里面只有一个url，那么index应该是0
								defaultTempI2 = 0;
						}
						String serverInfo2 = "{"+"\"index\":"+"\""+defaultTempI2+"\","+"\"urllist\":"+"["+serverListUrl2+"],"+"\"testurl\":"+"\""+testUrl2+"\"}";
						Logger2.i("JiaoYiSherlockFragment", "[初始化理财商城]设置理财商城服务器地址:["+serverInfo2+"]");
						view.loadUrl("javascript:setShopUrl('" + serverInfo2 + "')");
					
					// Sets the static login type to "PTJY" and registers a listener. Result code 0
					// makes the page clear its login info, posted to the UI thread because WebView
					// calls must run there.
					JYStatusUtil jyStatusUtil = new JYStatusUtil(mActivity, true);
					// 交易类型模式查询
					JYStatusUtil.loginType = "PTJY";
					jyStatusUtil.setOnLoginAccountListener(new JYStatusUtil.OnLoginAccountListener() {
						@Override
						public void onLoginAccount(int code, String result) {
							if(code == 0){
								mActivity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										getKdsWebView().loadUrl("javascript:ClearLoginInfo()");
									}
								});
							}
						}
					});
					}
				}
			}
		});
		// Attached after the client is set; the initial load follows immediately.
		addJavascriptInterface(mLoginjavascriptInterface);
		getKdsWebView().loadUrl(getUrl());
	}
	
	private ServerInfo changeUrl(ServerInfo serverInfo, String port, String subUrl){
		ServerInfo tempServerInfo = null;
		if(serverInfo != null){
			tempServerInfo = new ServerInfo(serverInfo.getServerFlag(), 201, serverInfo.getServerName(), serverInfo.getUrl(), true, serverInfo.getHttpsPort());
			if(tempServerInfo != null){
				String tempUrl = tempServerInfo.getUrl();
				
				if(!tempUrl.contains("https")){
					tempUrl = tempUrl.replace("http", "https");
					int temI2= tempUrl.lastIndexOf(":");
					if(temI2 > 5){
						tempUrl = tempUrl.substring(0, temI2)+":"+port;
					}
					tempServerInfo.setUrl(tempUrl);
				}
				tempServerInfo.setSubFunUrl(subUrl);
			}
		}
		return tempServerInfo;
	}
	
	/**
	 * 交易的市场编码转服务器码
	 */
	private String tradeMarketIdCorrect(String stockCode,String marketIdOld,String stockType){
		// Maps a market id to the form sent to the server. "1" gives "2" when stockType is "2",
		// else "0"; "2" gives "3" or "1" on the same test. "4" gives "5" when the code starts with
		// "420", else "4". "33", "32" and "5" give "6", "9" and "100001". Any other id passes
		// through unchanged, and an empty id gives "". The "4" case needs a stockCode of at least
		// three characters.
		String marketId = "";
		if(!StringUtils.isEmpty(marketIdOld)){
			if("1".equals(marketIdOld)){
				if("2".equals(stockType)){
					marketId = "2";  
				}else{
					marketId = "0";
				}
			}else if("2".equals(marketIdOld)){
				if("2".equals(stockType)){
					marketId = "3"; 
				}else{
					marketId = "1";
				}
			}else if("4".equals(marketIdOld)){
				String sCode = stockCode.substring(0,3);
				if("420".equals(sCode)){
					marketId = "5";
				}else{
					marketId = "4";
				}
			}else if("33".equals(marketIdOld)){
				marketId = "6";
			}else if("32".equals(marketIdOld)){
				marketId = "9";
			}else if("5".equals(marketIdOld)){
				marketId = "100001";
			}else{
				marketId = marketIdOld;
			}
		}
		return marketId;
	}
	
	
	@Override
	public void onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// The right-hand action bar buttons come from an integer resource handed to the shared
		// action bar manager.
		ActionBarEventMgr.getInitialize().setOptionsMenu(getSherlockActivity(), Res.getInteger(R
				.integer.kds_common_right_action_bar));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// 移除广播
		try{

			// unregisterReceiver throws IllegalArgumentException for a receiver that was never
			// registered, for example when onViewCreated did not run, so the exception is
			// swallowed.
			mActivity.unregisterReceiver(mBroadcastReceiver);
		}catch(Exception e){}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Request code 1 matches the one used by phoneCall. Only the first result is checked
		// because only CALL_PHONE is requested, and the pending intent is cleared whether or not
		// permission was granted.
		if (requestCode == 1 && mPendingCallIntent != null) {
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				mActivity.startActivity(mPendingCallIntent);
			}
			mPendingCallIntent = null;
		}
	}

	@JavascriptInterface
	public void jumpZndxStockDetailInterface(String id, String typeStr, String stockName, String stockCode, String unused, String jysdm) {
		try {
			int type = 0;
			// A non-numeric typeStr throws NumberFormatException, which the catch-all below logs,
			// so no screen opens. A failed ISubTabView cast is handled the same way.
			int typeValue = Integer.valueOf(typeStr);
			Bundle bundle = new Bundle();
			bundle.putString("id", id);
			bundle.putString("stockName", stockName);
			bundle.putString("stockCode", stockCode);
			bundle.putString("jysdm", jysdm);
			bundle.putBoolean("isKeShen", true);
			// 页面类型 1~5 转为 0~4，其余保持原值
			switch (typeValue) {
				case 1:
					break;
				case 2:
					type = 1;
					break;
				case 3:
					type = 2;
					break;
				case 4:
					type = 3;
					break;
				case 5:
					type = 4;
					break;
				default:
					type = typeValue;
					break;
			}
			bundle.putInt("type", type);
			KActivityMgr.switchWindow((ISubTabView) mActivity, NewStockNewsDetailActivity.class, bundle, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 与js的交互的功能，这里的代码是安卓与js交互的入口
	 *
	 */
	private class LoginJavascriptInterface extends kds.szkingdom.commons.android.webkit.JavascriptInterface {
		/**
		 * The fragment this bridge drives for in-place reloads, closing and stacking. newFragment
		 * keeps the last fragment pushed, and this mKeyFunType is fixed at construction, separate
		 * from the outer field.
		 */
		private WebkitSherlockFragment mBaseFragment;
		private WebkitSherlockFragment newFragment;
		private String mKeyFunType;
		public LoginJavascriptInterface(WebkitSherlockFragment baseFragment, String keyFunType){
			super(baseFragment);
			this.mKeyFunType = keyFunType;
			this.mBaseFragment = baseFragment;
		}
		
		@JavascriptInterface
		public void goJYLogin(){
		  	// Opens the login activity by class name with a fixed login page path, hasRefresh 1
		  	// and the shortcut key fun type.
		  	Bundle bundle = new Bundle();
			bundle.putString("JYUrl", "ptjy/login/ptjy_login.html");
			bundle.putInt("hasRefresh",1);
			bundle.putString("KeyFunType", "KDS_EX_SHORTCUT");
			bundle.putBoolean("isCloseLogin", true);
			KActivityMgr.switchWindow(
					(ISubTabView) mActivity,
					"kds.szkingdom.jiaoyi.android.phone.activity.jy.JiaoYiLoginSherlockFragmentActivity",
					bundle, false);
		}
		
		
		 //注册交互页面
		@JavascriptInterface
	    public void ShowRegisterView(){
			Logger2.d("NextJavascriptInterface", "ShowRegisterView ShowRegisterView");
			// Unlike the other methods, this one takes the activity from
			// mBaseFragment.getActivity() rather than mActivity.
			Bundle bundle = new Bundle();
			bundle.putString("from", "shangcheng");
			KActivityMgr.switchWindow(
					(ISubTabView) mBaseFragment.getActivity(),
					"kds.szkingdom.modeinit.android.activity.login.UserLoginFragmentActivity",
					bundle, false);
		}
		
		@JavascriptInterface
		public void goJYyzzz(){
			// Only the extras of the intent built for "KDS_SM_YZZZ" are forwarded to the login
			// activity; its action and component are not used.
			Intent intent = KActivityMgr.getIntentInstance("KDS_SM_YZZZ", "");
			KActivityMgr.switchWindow(
					(ISubTabView) mActivity,
					"kds.szkingdom.jiaoyi.android.phone.activity.jy.JiaoYiLoginSherlockFragmentActivity",
					intent.getExtras(), false);
		}

		@JavascriptInterface
		public void phoneCall(String phone) {
			  // Blank or null numbers are ignored, and the number is trimmed before being put in
			  // the tel: URI.
			  if (phone != null && phone.trim().length() > 0) {
				  Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone.trim()));
				  //判断版本号
				  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					  // From API 23 on, CALL_PHONE is a runtime permission. Without it, the intent
					  // is parked and the request's result is handled in
					  // onRequestPermissionsResult; below API 23 the install-time grant lets the
					  // call start directly.
					  if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
						  /*动态添加权限*/
						  mPendingCallIntent = intent;
						  JiaoYiMarketSherlockFragment.this.requestPermissions(new String[] { Manifest.permission.CALL_PHONE}, 1);
					  }else{
						  mActivity.startActivity(intent);
					  }
				  }else{
					  mActivity.startActivity(intent);
				  }
			  }
		}
		
		@JavascriptInterface
		public void goSDKH() {
			// goSDKH and goSignDeal differ only in the unique id; both hand an event bound to the
			// outer fragment to the shared event utility.
			FunctionEvent event = new FunctionEvent();
			event.setFragment(JiaoYiMarketSherlockFragment.this);
			event.setUniqueId("YT_YWBL_KHLC");
			
			FunctionEventUtil.getInstance().setOnEventListener(event);
		}

		@JavascriptInterface
		public void goSignDeal() {
			FunctionEvent event = new FunctionEvent();
			event.setFragment(JiaoYiMarketSherlockFragment.this);
			event.setUniqueId("YT_YWBL_JJXY");
			FunctionEventUtil.getInstance().setOnEventListener(event);
		}

		@JavascriptInterface
		public void goJumpHtml(String path, String orientation) {
			// Landscape only for the exact string "true"; any other value, including null, opens
			// in portrait.
			BundleHolder.from(getSherlockActivity()).setLandscape("true".equals(orientation)).setColor(-1104338).open(path);
		}

		@Override
		@JavascriptInterface
		public void switchWebView(final String wvUrl, int hasRefresh,int openMode){
			
			// wvUrl is relative to the fundStore view folder and must be non-null, since equals is
			// called on it.
			String url = "file:///android_asset/fundStore/view/"+wvUrl;
			mBaseFragment.hideKdsKeyboard();
			// Walks the activity's fragment list from top to bottom and finishes every web
			// fragment whose URL lacks "home/home.html", leaving the home pages. This branch does
			// not refresh the title.
			if(wvUrl.equals("home/home.html")){
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						BaseSherlockFragmentActivity baseActivity = (BaseSherlockFragmentActivity)mActivity;
						List<SherlockFragment> fragments = baseActivity.getFragmentList();
						
						WebkitSherlockFragment baseFragment = null;
						for (int i = fragments.size()-1; i >= 0 ; i--) {
							SherlockFragment fragment = fragments.get(i);
							if(fragment instanceof WebkitSherlockFragment){
								baseFragment  = (WebkitSherlockFragment)fragment;
								if(!baseFragment.getUrl().contains("home/home.html")){
									baseFragment.finishWebView();
								}
							}
						}
					}
				});
			}else{
				// openMode -100 broadcasts a reset, 0 reloads in place, -1 closes, and any other
				// value pushes a new fragment.
				if(openMode == -100){//切换到默认首页
					
					String action = "";
					// Both shortcut types first send their own reset broadcast with a URL built
					// from a resource page, then fall through to the common broadcast on the
					// shortcut action, which this fragment's own receiver also listens for.
					if (mKeyFunType != null && mKeyFunType.equals("KDS_EX_SHORTCUT"))
					{
						/**重绘首页**/
						action = "action.jiaoyi.shortcut.resetLoadUrl";
						String marketUrl = "/kds519/view/"+ Res.getString(R.string.mode_jy_homepage_loginstatus);
						String resultUrl = Configs.getJiaoYiUrl(mBaseFragment.mActivity,marketUrl);
						Intent intentr = new Intent("action.shortcutTo.jiaoyi.homepage.resetLoadUrl");
						intentr.putExtra("resultUrl", resultUrl);
						intentr.putExtra("resetLoadFlag", true);
						mBaseFragment.mActivity.sendBroadcast(intentr);
						
					}
					else if (mKeyFunType != null && mKeyFunType.equals("KDS_EX_SHORTCUT_RZRQ"))
					{
						/**重绘两融首页**/
						action = "action.jiaoyi.shortcut.resetLoadUrl";
						String marketUrl = "/kds519/view/"+  Res.getString(R.string.mode_rzrq_homepage_loginstatus);
						String resultUrl = Configs.getJiaoYiUrl(mBaseFragment.mActivity,marketUrl);
						Intent intentr = new Intent("action.shortcutTo.jiaoyi.rzrq.homepage.resetLoadUrl");
						intentr.putExtra("resultUrl", resultUrl);
						intentr.putExtra("resetLoadFlag", true);
						mBaseFragment.mActivity.sendBroadcast(intentr);
					}else {
						/**切换到交易首页**/
						action = "action."+mActivity.getPackageName()+".jiaoyi.homepage.resetLoadUrl";
					}
					Intent intent =	new Intent(action);
					intent.putExtra("resultUrl", url);
					// The URL overrides the chosen action. For example, with a null key fun type
					// and "x/rzrq_header.html", the broadcast goes to the package's rzrq reset
					// action with resetLoadFlag true.
					if (url.contains("rzrq_header.html"))
					{
						intent.putExtra("resetLoadFlag", true);
						intent.setAction("action."+mActivity.getPackageName()+".rzrq.homepage.resetLoadUrl");
					}
					else if (url.contains("ptjy_header.html"))
					{
						intent.putExtra("resetLoadFlag", true);
						intent.setAction("action."+mActivity.getPackageName()+".jiaoyi.homepage.resetLoadUrl");
					}
					mBaseFragment.mActivity.sendBroadcast(intent);
				}
				else if(openMode == 0){//原窗口中打开
					// URL and hasRefresh are set on the bridge's own fragment first, so
					// resetLoadUrl reads the new URL on the UI thread.
					mBaseFragment.setUrl(url);
					mBaseFragment.setHasRefresh(hasRefresh);
					mBaseFragment.mActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							mBaseFragment.resetLoadUrl(mBaseFragment.getUrl());
						}
					});
				}else if(openMode == -1){//关闭
					// An index.html target closes the whole activity, and only when it is of the
					// checked activity type; any other target closes just the current web view.
					if(wvUrl!= null && wvUrl.contains("index.html")){
						mActivity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if(mActivity instanceof KingDomFragmentActivity){
									((KingDomFragmentActivity)mActivity).finishActivity();
								}
							}
						});
					}else{
						mActivity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								mBaseFragment.finishWebView();
							}
						});
					}
					
				} else{//新窗口中打开
					
					// Case-insensitive comparison. The non-quiz path creates another fragment of
					// this class, whose onCreateView keeps the URL set here because it is
					// non-empty.
					if("KDS_STOCK_QUIZ".equalsIgnoreCase(mKeyFunType)){
						//非模块化
						newFragment = new JYShamActionBarFragment();
					}else{
						//模块化
						newFragment = new JiaoYiMarketSherlockFragment();
					}
					
					newFragment.setUrl(url);
					newFragment.setHasRefresh(hasRefresh);
					newFragment.addJavascriptInterface(new NextJavascriptInterface(newFragment, mKeyFunType));
					newFragment.setKdsTag(url);
					mBaseFragment.switchWebViewForStack(newFragment);
				}
				// Runs for every branch except the home branch, updating the title from the
				// relative URL.
				if(mActivity != null){
					mActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							JiaoYiMarketSherlockFragment.this.refreshActionTitle(wvUrl);
						}
					});
				}
			}
		}
		
		/**
		 * 绑定资金账号回传
		 * @param zjzh
		 */
		@JavascriptInterface
		public void backZjzhBinde(String zjzh){
			Logger2.d("LoginJavascriptInterface", "backZjzhBinde 开始资金账号绑定！");
			// The account string is broadcast before the current web view is finished.
			Intent intent =	new Intent("action.hq.zxg.zjzhbind");
			intent.putExtra("zjzh", zjzh);
			mBaseFragment.mActivity.sendBroadcast(intent);
			/**
			 * 关闭当前页面
			 */
			mBaseFragment.finishWebView();
		}
	
		/**
		 * 设置交易服务器
		 * @param tradeUrl
		 */
		@JavascriptInterface
		public void setTradeUrl(String tradeUrl){
			Logger2.d("LoginJavascriptInterface", "setTradeUrl = " + tradeUrl);
			
			/**
			 * 将传入的地址设为默认交易服务器，只接受站点列表中的地址
			 */
			if (ServerInfoMgr.getInstance().getServerInfosByUrl(tradeUrl).isEmpty()) {
				return;
			}
			ServerInfo tempServerInfo = new ServerInfo(tradeUrl, 
					201, tradeUrl, tradeUrl, false,
					ServerInfoMgr.getInstance().getDefaultServerInfo(201).getHttpsPort());
			ServerInfoMgr.getInstance().setDefaultServerInfo(tempServerInfo);

		}
	}

}
