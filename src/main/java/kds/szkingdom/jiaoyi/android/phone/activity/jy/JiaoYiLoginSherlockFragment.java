/*
 * Hosts the trading login pages in a WebView and connects them to native navigation. onViewCreated
 * registers a receiver for reset-URL broadcasts, installs a page-finished handler that calls the
 * page's jumpToView with the stored function key, stock code and converted market id, attaches
 * LoginJavascriptInterface, then loads the URL. On the first resume with an intent, onResumeInit
 * copies the intent extras into those fields and reloads the page. Page scripts call switchWebView
 * to push a new fragment, reload in place, go back, or broadcast a URL to the trading home pages.
 * The receiver here reloads only URLs under the trading view root.
 */
package kds.szkingdom.jiaoyi.android.phone.activity.jy;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.fennovik.android.phone.ActionBarEventMgr;
import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.android.phone.KdsUserAccount;
import com.fennovik.android.phone.config.Configs;
import com.fennovik.android.phone.timer.GGQQ_JYTimer;
import com.fennovik.android.phone.timer.JYTimer;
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

import kds.szkingdom.commons.android.webkit.KdsWebViewClient;
import kds.szkingdom.commons.android.webkit.WebkitSherlockFragment;
import kds.szkingdom.jiaoyi.android.javascriptinterface.NextJavascriptInterface;
import kds.fennovik.jiaoyi.android.phone.activity.jy.view.BZSMDialog;

public class JiaoYiLoginSherlockFragment extends WebkitSherlockFragment {

	/**
	 * Created in onViewCreated, so onSwitchWebView can only be used after the view exists.
	 */
	private LoginJavascriptInterface mLoginjavascriptInterface;

	/**
	 * Comes from the intent's "KeyFunType" extra and is handed to each JavaScript interface, where
	 * it selects the shortcut and stock-quiz behaviour.
	 */
	private String mKeyFunType;
	
	/**
	 * When true, onPageFinished skips jumpToView, and a -100 switch finishes the activity after
	 * its broadcast.
	 */
	private boolean isCloseLogin = false;
	
	
	/**
	 * Set by the hosting activity and sent only to pages whose URL contains qhbhd.html.
	 */
	private String hostUrl="";

	@Override
	public void onResumeInit() {
		super.onResumeInit();
		// 设置手机号码
		Logger2.i("JiaoYiSherlockFragment", "[初始化交易模块]设置手机号码:["
				+ KdsUserAccount.getUsername() + "]");
		String phoneNum = KdsUserAccount.getUsername();
		// Runs on every resume, so the page always receives the current username, even when the
		// extras block below has already run.
		getKdsWebView().loadUrl("javascript:setIsRegister('" + phoneNum + "')");
		
		Logger2.d("JiaoYiLoginSherlockFragment", "onResumeInit");
		// flag makes the extras run only once: it is cleared after the first pass, even when the
		// bundle is null.
		if (flag && getIntent() != null) {
			Bundle bundle = getIntent().getExtras();
			if (bundle != null) {
				mKeyFunType = bundle.getString("KeyFunType");

				// A missing stock code becomes "" so that jumpToView never receives the text
				// "null".
				String stockCode = bundle.getString("stockCode") == null ? ""
						: bundle.getString("stockCode");
				String keyString = bundle.getString("InputContentKey");
				String MMLB = bundle.getString("GGTmmlb");
				isCloseLogin =  bundle.getBoolean("isCloseLogin",false);
				// getInt returns 0 when the key is absent, so marketId becomes "0", which
				// tradeMarketIdCorrect passes through unchanged.
				int marketId =  bundle.getInt("marketId");
				String stockType =  bundle.getString("stockType");
				Logger2.d("JiaoYiLoginSherlockFragment",
						"onResumeInit InputContentKey:" + keyString
								+ ",stockCode:" + stockCode);
				if (keyString != null && !keyString.equals("")) {
					setInputContentKey(keyString, stockCode);
				}
				// MMLB wins; stockType is kept only when MMLB is empty, so for market "1" a set
				// MMLB always gives trade market "0".
				if (MMLB != null && !MMLB.equals("")) {
					this.MMLB = MMLB;
				}else if(stockType!= null && !stockType.equals("")){
					this.stockType = stockType;
				}
				this.marketId = Integer.toString(marketId);
				// Reloading after the fields are filled lets onPageFinished call jumpToView with
				// the new values.
				addJavascriptInterface(new LoginJavascriptInterface(
						this, mKeyFunType));
				getKdsWebView().loadUrl(getUrl());
			}
			flag = false;
		}
	}

	boolean flag = true;

	private String funKey = null;

	private String stockCode = "";
	private String MMLB = "";
	private String marketId = "";
	private String stockType = "";

	public void setInputContentKey(String key, String stockCode) {
		this.funKey = key;
		this.stockCode = stockCode;
	}

	@Override
	public void onSwitchWebView(String url, int hasRefresh) {
		// hasRefresh is ignored; direction 1 matches none of -100, 0 or -1, so the call always
		// pushes a new fragment.
		mLoginjavascriptInterface.switchWebView(url, 1, 1);
	}

	public void setHostUrl(String url){
		hostUrl = url;
	}
	
	public String getInputContentKey() {
		return funKey;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setUrl(getUrl());
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	protected void showBZSMDialog() {
		BZSMDialog bzsmDialog = new BZSMDialog(mActivity);
		bzsmDialog.show();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mLoginjavascriptInterface = new LoginJavascriptInterface(this,
				mKeyFunType);
		IntentFilter filter = new IntentFilter();
		// These three actions are the ones the receiver accepts and the ones switchWebView sends
		// for direction -100.
		filter.addAction("action." + mActivity.getPackageName()
				+ ".jiaoyi.homepage.resetLoadUrl");
		filter.addAction("action.jiaoyi.shortcut.resetLoadUrl");
		filter.addAction("action." + mActivity.getPackageName()
				+ ".rzrq.homepage.resetLoadUrl");
		// Unregistered in onDestroy.
		mActivity.registerReceiver(mBroadcastReceiver, filter);

		Logger2.d("JiaoYiLoginSherlockFragment", "onViewCreated");
			getKdsWebView().setWebViewClient(new KdsWebViewClient() {
				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
					// Worked out again on each page finish, from whatever the fields hold at that
					// moment.
					String tradeMarketId = tradeMarketIdCorrect(stockCode,marketId,stockType);

					if (!isCloseLogin) {
					// The page's jumpToView takes four arguments when MMLB is set and three
					// otherwise.
					if (!MMLB.equals("")) {
						view.loadUrl("javascript:jumpToView('" + funKey
								+ "','" + stockCode + "','" + MMLB + "','" + tradeMarketId
								+ "')");
					} else {
						view.loadUrl("javascript:jumpToView('" + funKey+ "','" + stockCode + "','" + tradeMarketId + "')");
					}
					}
					
					if (!TextUtils.isEmpty(hostUrl)&&(url.contains("qhbhd.html"))) {
						view.loadUrl("javascript:setStockQuizHost('" + hostUrl + "')");
					}
					
				}
			});
		addJavascriptInterface(mLoginjavascriptInterface);

		// Loading only after the client and interface are attached means the first page finish
		// already runs jumpToView.
		getKdsWebView().loadUrl(getUrl());
	}
	
	/**
	 * Maps a quote market id and stock type to a trading market id. Examples: ("2", type "2")
	 * gives "3"; ("4", code "420001") gives "5"; "33" gives "6"; an empty id gives ""; an unlisted
	 * id such as "0" is returned as is.
	 */
	private String tradeMarketIdCorrect(String stockCode,String marketId,String stockType){
		String tradeMarketId = "";
		if(!StringUtils.isEmpty(marketId)){
			// 行情市场代码转换为交易市场代码
			if("1".equals(marketId)){
				if("2".equals(stockType)){
					tradeMarketId = "2";
				}else{
					tradeMarketId = "0";
				}
			}else if("2".equals(marketId)){
				if("2".equals(stockType)){
					tradeMarketId = "3";
				}else{
					tradeMarketId = "1";
				}
			}else if("4".equals(marketId)){
				if (stockCode != null && stockCode.startsWith("420")) {
					tradeMarketId = "5";
				}else {
					tradeMarketId = "4";
				}
			}else if("33".equals(marketId)){
				tradeMarketId = "6";
			}else if("32".equals(marketId)){
				tradeMarketId = "9";
			}else if("5".equals(marketId)){
				tradeMarketId = "100001";
			}else{
				tradeMarketId = marketId;
			}
		}
		return tradeMarketId;
	}

	/**
	 * Native methods that the login page's JavaScript can call.
	 */
	private class LoginJavascriptInterface extends kds.szkingdom.commons.android.webkit.JavascriptInterface {
		private String mKeyFunType;
		private WebkitSherlockFragment mBaseFragment;

		@Override
		@JavascriptInterface
		public void switchWebView(String key, int hasRefresh, int direction) {
			Logger2.i("LoginJavascriptInterface", "switchWebView url = " + key
					+ ",hasRefresh=" + hasRefresh + ",direction=" + direction);
			// The key is added after the view root, the same prefix the receiver checks before it
			// will reload.
			String JYUrl = Configs
					.getJiaoYiUrl(mBaseFragment.mActivity, "/kds519/view/"
							+ key);
			mBaseFragment.hideKdsKeyboard();
			WebkitSherlockFragment newFragment;
			// For shortcut key types a second broadcast points the shortcut home page at its
			// login-status page, before the main reset broadcast goes out.
			if (direction == -100) {
				// 发送广播，重新加载url
				Intent intent;
				String action;
				if (mKeyFunType != null
						&& mKeyFunType.equals("KDS_EX_SHORTCUT")) {
					action = "action.jiaoyi.shortcut.resetLoadUrl";
					// 快捷交易先进入交易首页再进入登录页
					String loginStatusUrl = Configs
							.getJiaoYiUrl(
									mBaseFragment.mActivity,
									"/kds519/view/"
											+ Res.getString(R.string.mode_jy_homepage_loginstatus));
					Intent shortCutIntent = new Intent(
							"action.shortcutTo.jiaoyi.homepage.resetLoadUrl");
					shortCutIntent.putExtra("resultUrl", loginStatusUrl);
					shortCutIntent.putExtra("resetLoadFlag", true);
					mBaseFragment.mActivity.sendBroadcast(shortCutIntent);
				} else if (mKeyFunType != null
						&& mKeyFunType.equals("KDS_EX_SHORTCUT_RZRQ")) {
					action = "action.jiaoyi.shortcut.resetLoadUrl";
					// 融资融券快捷交易先进入融资融券交易首页再进入登录页
					String loginStatusUrl = Configs
							.getJiaoYiUrl(
									mBaseFragment.mActivity,
									"/kds519/view/"
											+ Res.getString(R.string.mode_rzrq_homepage_loginstatus));
					Intent shortCutIntent = new Intent(
							"action.shortcutTo.jiaoyi.rzrq.homepage.resetLoadUrl");
					shortCutIntent.putExtra("resultUrl", loginStatusUrl);
					shortCutIntent.putExtra("resetLoadFlag", true);
					mBaseFragment.mActivity.sendBroadcast(shortCutIntent);
				} else {
					action = "action."
							+ JiaoYiLoginSherlockFragment.this.mActivity.getPackageName()
							+ ".jiaoyi.homepage.resetLoadUrl";
				}
				intent = new Intent(action);
				intent.putExtra("resultUrl", JYUrl);
				// A header page in the URL overrides the chosen action and sets resetLoadFlag. The
				// receiver here ignores these header URLs, so only other listeners act on them.
				if (JYUrl.contains("rzrq_header.html")) {
					intent.putExtra("resetLoadFlag", true);
					intent.setAction("action."
							+ JiaoYiLoginSherlockFragment.this.mActivity.getPackageName()
							+ ".rzrq.homepage.resetLoadUrl");
				} else if (JYUrl.contains("ptjy_header.html")) {
					intent.putExtra("resetLoadFlag", true);
					intent.setAction("action."
							+ JiaoYiLoginSherlockFragment.this.mActivity.getPackageName()
							+ ".jiaoyi.homepage.resetLoadUrl");
				}
				mBaseFragment.mActivity.sendBroadcast(intent);
				if(JiaoYiLoginSherlockFragment.this.isCloseLogin){
					JiaoYiLoginSherlockFragment.this.finishActivity();
				}

			} else if (direction == 0) {
				// 重新加载url，再次调用loadurl加载新的url
				mBaseFragment.setUrl(JYUrl);
				mBaseFragment.setHasRefresh(hasRefresh);
				mBaseFragment.mActivity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						mBaseFragment.resetLoadUrl(mBaseFragment.getUrl());

					}
				});
			} else if (direction == -1) {
				// An index.html key closes the whole activity; any other key pops only this web
				// view.
				if (key != null && key.contains("index.html")) {
					JiaoYiLoginSherlockFragment.this.mActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (JiaoYiLoginSherlockFragment.this.mActivity instanceof KingDomFragmentActivity) {
								((KingDomFragmentActivity) JiaoYiLoginSherlockFragment.this.mActivity)
										.finishActivity();
							}
						}
					});
				} else {
					JiaoYiLoginSherlockFragment.this.mActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							mBaseFragment.finishWebView();
						}
					});
				}
			} else {
				// The stock quiz key gets a fragment that draws its own title bar instead of using
				// the action bar.
				if ("KDS_STOCK_QUIZ".equalsIgnoreCase(mKeyFunType)) {
					// 股票竞赛使用自带标题栏的Fragment
					newFragment = new JYShamActionBarFragment();
				} else {
					newFragment = new JiaoYiLoginSherlockFragment();
				}
				newFragment.setUrl(JYUrl);
				newFragment.setHasRefresh(hasRefresh);
				// Pushed pages get NextJavascriptInterface, not the login interface.
				newFragment.addJavascriptInterface(new NextJavascriptInterface(
						newFragment, mKeyFunType));
				newFragment.setKdsTag(JYUrl);
				mBaseFragment.switchWebViewForStack(newFragment);
			}

			// 异步刷新ActionBar
			if (JiaoYiLoginSherlockFragment.this.mActivity != null) {
				JiaoYiLoginSherlockFragment.this.mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						JiaoYiLoginSherlockFragment.this.refreshActionTitle(key);
					}
				});
			}

		}

		@JavascriptInterface
		public void goJYLogin() {
			Bundle bundle = new Bundle();
			bundle.putString("JYUrl", "");
			bundle.putInt("hasRefresh", 1);
			bundle.putBoolean("isJY", false);
			bundle.putString("KeyFunType", "gologin");
			KActivityMgr.switchWindow(
					(ISubTabView) JiaoYiLoginSherlockFragment.this.mActivity,
					"kds.szkingdom.jiaoyi.android.phone.activity.jy.JiaoYiLoginSherlockFragmentActivity", bundle,
					false);
		}

		public LoginJavascriptInterface(WebkitSherlockFragment fragment,
				String keyFunType) {
			super(fragment);
			mKeyFunType = keyFunType;
			mBaseFragment = fragment;
		}
		
		@JavascriptInterface
		public void ShowRegisterView() {
			
			Logger2.d("NextJavascriptInterface", "ShowRegisterView ShowRegisterView");
			
        	Bundle bundle = new Bundle();
			bundle.putString("from", "jymode_rzrq");
			KActivityMgr.switchWindow((ISubTabView) mBaseFragment.getActivity(), "kds.szkingdom.modeinit.android.activity.login.UserLoginFragmentActivity", bundle, true);
			
		}
		
	    /**
	     * 资金账号绑定
	     */
	    @JavascriptInterface
	    public void backZjzhBinde(String zjzh) {
	    	
	    	Logger2.d("LoginJavascriptInterface", "backZjzhBinde 开始资金账号绑定！");
		    Intent intent = new Intent("action.hq.zxg.zjzhbind");
			intent.putExtra("zjzh",zjzh);
			mBaseFragment.mActivity.sendBroadcast(intent);
			mBaseFragment.finishWebView();
			
		}

		@JavascriptInterface
		public void setTradeUrl(String url) {

			Logger2.d("LoginJavascriptInterface", "setTradeUrl = " + url);
			// 只接受站点列表中的地址
			if (ServerInfoMgr.getInstance().getServerInfosByUrl(url).isEmpty()) {
				return;
			}

			ServerInfo serverInfo = new ServerInfo(url,
					201, url, url, false,
					ServerInfoMgr.getInstance()
							.getDefaultServerInfo(201)
							.getHttpsPort());

			ServerInfoMgr.getInstance().setDefaultServerInfo(serverInfo);

		}

	}

	@SuppressLint("ValidFragment")
	private class JYBaseWebkitSherlockFragment extends WebkitSherlockFragment {

		@Override
		public void onViewCreated(View view, Bundle savedInstanceState) {
			super.onViewCreated(view, savedInstanceState);
			addJavascriptInterface(new NextJavascriptInterface(this,
					JiaoYiLoginSherlockFragment.this.mKeyFunType));
			getKdsWebView().loadUrl(getUrl());
		}

		@Override
		public void onResumeInit() {
			super.onResumeInit();
			JYTimer.currentJyFragment = this;
			GGQQ_JYTimer.currentGgqqFragment = this;
		}
	}

	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent
					.getAction()
					.equals("action." + mActivity.getPackageName()
							+ ".jiaoyi.homepage.resetLoadUrl")
					|| intent
							.getAction()
							.equals("action.jiaoyi.shortcut.resetLoadUrl")
					|| intent
							.getAction()
							.equals("action." + mActivity.getPackageName()
									+ ".rzrq.homepage.resetLoadUrl")) {
				String resultUrl = intent.getStringExtra("resultUrl");
				// Drops a null URL, any URL outside the trading view root, and any URL containing
				// "..".
				if (resultUrl == null || !resultUrl.startsWith(Configs.getJiaoYiUrl(mActivity, "/kds519/view/")) || resultUrl.contains("..")) {
					return;
				}
				// Index and header pages are left to their own home screens and are not reloaded
				// here.
				if (!resultUrl.contains("ptjy_index")
						&& !resultUrl.contains("ptjy_header")
						&& !resultUrl.contains("rzrq_header")) {
					setUrl(resultUrl);
					resetLoadUrl(getUrl());
				}
			}
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		// unregisterReceiver throws if the receiver was never registered, for example when
		// onViewCreated never ran, and the exception is swallowed here.
		try {
			mActivity.unregisterReceiver(mBroadcastReceiver);
		} catch (Exception e) {

		}

	}

	@SuppressLint("ValidFragment")
	private class JYShamActionBarFragment extends JYBaseWebkitSherlockFragment {

		private View titleLayout;
		private TextView txt_title;
		private SVGView mSvgBack;

		@Override
		public void onViewCreated(View view, Bundle savedInstanceState) {
			super.onViewCreated(view, savedInstanceState);

			LayoutInflater layoutInflater = LayoutInflater.from(mActivity);
			View v_title = layoutInflater.inflate(
					R.layout.abs__kds_jy_title_layout, null);
			ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			v_title.setLayoutParams(layoutParams);
			titleLayout = v_title.findViewById(R.id.rl_title_layout);
			initTitleView(v_title);

			setTitleLayout(v_title);

			addJavascriptInterface(new ShamJavascriptInterface(this,
					JiaoYiLoginSherlockFragment.this.mKeyFunType));
		}

		@Override
		public void onResumeInit() {
			super.onResumeInit();
			// titleLayout is set in onViewCreated, so this relies on that having run; the title
			// bar copies the action bar's background.
			mActionBar.hide();
			titleLayout.setBackgroundDrawable(mActionBar.getActionBarView()
					.getBackground());
		}

		@Override
		public void setWebTitle(String title) {
			// 忽略“普通交易”标题和以.html结尾的标题
			if (mActionBar != null && title != null
					&& !title.contains("普通交易") && !title.endsWith(".html")) {
				setTitle(title);
			}
		}

		public void setTitle(String title) {
			if (txt_title != null) {
				txt_title.setText(title);
			}
		}

		public void setActionBarBgColor(int color) {
			titleLayout.setBackgroundColor(color);
		}

		private void initTitleView(View parent) {
			mSvgBack = (SVGView) parent.findViewById(R.id.svg_back);
			mSvgBack.setSVGRenderer(
					new com.trevorpage.tpsvg.SVGParserRenderer(mActivity,
							R.raw.abs__navigation_back), null);
			mSvgBack.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The back arrow closes the whole activity, not just the web view.
					finishActivity();
				}
			});
			txt_title = (TextView) parent.findViewById(R.id.txt_title);
		}

	}

	/**
	 * Repaints the custom title bar as well as doing the inherited colour handling.
	 */
	public class ShamJavascriptInterface extends NextJavascriptInterface {

		private JYShamActionBarFragment mBaseFragment;

		public ShamJavascriptInterface(JYShamActionBarFragment fragment,
				String keyFunType) {
			super(fragment, keyFunType);
			mBaseFragment = fragment;
		}

		@JavascriptInterface
		@Override
		public void setActionBarBgColor(final String color) {
			super.setActionBarBgColor(color);
			if (mBaseFragment.mActivity == null || TextUtils.isEmpty(color)) {
				return;
			}
			mBaseFragment.mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						// Color.parseColor throws IllegalArgumentException on bad input, which is
						// only logged.
						mBaseFragment.setActionBarBgColor(Color.parseColor(color));
					} catch (IllegalArgumentException e) {
						Logger2.d("ShamJavascriptInterface", "setActionBarBgColor invalid color = " + color);
					}
				}
			});
		}

	}

	@Override
	public void onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// Adds the shared right-side action bar menu for this activity.
		ActionBarEventMgr.getInitialize().setOptionsMenu(getSherlockActivity(),
				Res.getInteger(R.integer.kds_common_right_action_bar));
	}

	@JavascriptInterface
	public void jumpZndxStockDetailInterface(String param0, String param1,
			String param2, String param3, String param4, String param5) {
		try {
			// A non-numeric param1 throws here and is caught below, so no window opens.
			int type = Integer.valueOf(param1);

			Bundle bundle = new Bundle();
			bundle.putString("id", param0);
			bundle.putString("stockName", param2);
			bundle.putString("stockCode", param3);
			bundle.putString("jysdm", param5);

			bundle.putBoolean("isKeShen", true);
			// Values 1 to 5 become 0 to 4, for example "3" gives 2; any other number is passed
			// through unchanged.
			switch (type) {
			case 1:
				type = 0;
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
			}
			bundle.putInt("type", type);
			KActivityMgr
					.switchWindow((ISubTabView) mActivity,
							NewStockNewsDetailActivity.class, bundle, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
