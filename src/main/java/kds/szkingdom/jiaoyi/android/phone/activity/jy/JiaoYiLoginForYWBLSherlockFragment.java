/*
 * Hosts a web login page for business handling and connects it to native code. The activity hands
 * this fragment its URL and intent. onViewCreated registers a broadcast receiver, installs a page
 * client and a LoginJavascriptInterface, and then loads the page. The first onResumeInit reads
 * intent extras such as the function key, stock code and market id. When a page finishes loading,
 * the client calls the page's jumpToView with those values, escaped for JavaScript and with the
 * market id mapped by tradeMarketIdCorrect. Page script then calls switchWebView, which either
 * pushes a nested web fragment or, with direction -100, sends a reset broadcast that this
 * fragment's own receiver answers by finishing the activity.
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
import com.fennovik.android.phone.config.Configs;
import com.fennovik.android.phone.config.KdsSysConfig;
import com.fennovik.android.phone.timer.GGQQ_JYTimer;
import com.fennovik.android.phone.timer.JYTimer;
import com.fennovik.android.phone.utils.JYStatusUtil;
import com.fennovik.common.android.base.Res;
import com.fennovik.common.net.serverinfo.ServerInfo;
import com.fennovik.common.net.serverinfo.ServerInfoMgr;
import com.fennovik.commons.utils.StringUtils;
import com.fennovik.commons.log.Logger2;
import com.fennovik.modejy.android.phone.R;
import com.jalvirex.mobile.account.base.IfaasPluginManager;
import com.trevorpage.tpsvg.SVGParserRenderer;
import com.trevorpage.tpsvg.SVGView;
import com.evsanor.common.model.FunctionEvent;

import java.util.HashMap;

import kds.szkingdom.commons.android.webkit.KdsWebViewClient;
import kds.szkingdom.commons.android.webkit.WebkitSherlockFragment;
import kds.szkingdom.jiaoyi.android.javascriptinterface.NextJavascriptInterface;

/**
 * 
 * @说明： 业务办理登录模块碎片类
 */
public class JiaoYiLoginForYWBLSherlockFragment extends WebkitSherlockFragment {
	/**
	 *业务办理的广播
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only the three actions registered in onViewCreated are handled, and switchWebView in
			// this same class sends these same actions, so a -100 switch ends here.
			if(intent.getAction().equals("action." + mActivity.getPackageName() + ".jiaoyi.homepage.resetLoadUrl")
					 || intent.getAction().equals("action.jiaoyi.shortcut.resetLoadUrl") //支持证券行情快捷键（快捷键跳转传递过来的
					  || intent.getAction().equals("action." + mActivity.getPackageName() + ".rzrq.homepage.resetLoadUrl")){
				// functionEvent is read from KActivityMgr.mFunctionEvent when the fragment is
				// constructed, so a later change there is not seen here.
				if(functionEvent!=null){
					final JYStatusUtil jyStatusUtil=new JYStatusUtil(mActivity, true);
					// loginType is a static field, so the value ptjy is shared by every
					// JYStatusUtil instance, not only this one.
					JYStatusUtil.loginType = "ptjy";
					jyStatusUtil.setOnLoginAccountListener(new JYStatusUtil.OnLoginAccountAndPasswordListener() {
						
						@Override
						public void onLoginAccountAndPassword(int loginStatus,
								String account, String password) {
							//登录成功才跳转
							if(loginStatus == 1
									&& (TextUtils.isEmpty(functionEvent.getGoType()) || "web".equals(functionEvent.getGoType())) && !TextUtils.isEmpty(functionEvent.getWebUrl1())){
								HashMap<String, String> data = new HashMap<String, String>();
								// Credentials go into the map only when both are non-empty;
								// otherwise an empty map is passed.
								if(!TextUtils.isEmpty(account) && !TextUtils.isEmpty(password)){
									data.put("zhb_zjzh", account);
									data.put("zhb_jymm", password);
								}
								Bundle bundle=new Bundle();
								bundle.putString("exitTips", "再点一次退出");
								IfaasPluginManager.getIntanse().call(mActivity,functionEvent.getWebUrl1(), data,bundle);
							}
						}
					});
				}
				// Runs for every matching action, with or without a functionEvent, and does not
				// wait for the login callback.
				finishActivity();
			}
		}
	};
	
	/**
	 * Key type from the KeyFunType extra, read in onResumeInit and copied into fragments pushed by
	 * switchWebView.
	 */
	private String mKeyFunType;

	/**
	 * Bridge exposed to the login page; it keeps its own key type given at construction, which is
	 * separate from the outer field of the same name.
	 */
	private class LoginJavascriptInterface extends
			kds.szkingdom.commons.android.webkit.JavascriptInterface {
		private WebkitSherlockFragment mBaseFragment;
		private String mKeyFunType;
		private JYBaseWebkitSherlockFragment newFragment;
				
		public LoginJavascriptInterface(WebkitSherlockFragment fragment, String keyFunType) {
			super(fragment);
			mKeyFunType = keyFunType;
			mBaseFragment = fragment;
		}

		@JavascriptInterface
		@Override
		public void switchWebView(final String url, final int hasRefresh, final int direction) {
			Logger2.i("LoginJavascriptInterface", "switchWebView url = " + url
					+ ",hasRefresh=" + hasRefresh + ",direction=" + direction);
			// The page passes a path relative to /kds519/view/; for example a.html becomes the
			// trade base URL from Configs followed by /kds519/view/a.html.
			String jiaoYiUrl = Configs.getJiaoYiUrl(mBaseFragment.mActivity,
					"/kds519/view/" + url);
			mBaseFragment.hideKdsKeyboard();
			// With direction -100 no fragment is pushed; a reset broadcast carries the URL
			// instead.
			if (direction == -100) {
				String action;
				String showUrl;
			    Intent showResultIntent;
				// For the two shortcut key types, an extra broadcast with the configured home-page
				// URL is sent first, and the main intent starts with the shortcut action.
				if(mKeyFunType != null && mKeyFunType.equals("KDS_EX_SHORTCUT")){//判断为快捷键
					action="action.jiaoyi.shortcut.resetLoadUrl";
					//当点击快捷键时候通知交易主动加载主页
					showUrl=Configs.getJiaoYiUrl(mBaseFragment.mActivity,"/kds519/view/" + Res.getString(R.string.mode_jy_homepage_loginstatus)); // 普通交易某个页面
					Intent showShotcutResultIntent=new Intent("action.shortcutTo.jiaoyi.homepage.resetLoadUrl");
					showShotcutResultIntent.putExtra("resultUrl", showUrl);
					showShotcutResultIntent.putExtra("resetLoadFlag", true);
					mBaseFragment.mActivity.sendBroadcast(showShotcutResultIntent);
					
				}else if(mKeyFunType != null && mKeyFunType.equals("KDS_EX_SHORTCUT_RZRQ")){//判断为快捷键
					action="action.jiaoyi.shortcut.resetLoadUrl";
					//当点击快捷键时候通知交易主动加载主页
					showUrl=Configs.getJiaoYiUrl(mBaseFragment.mActivity,"/kds519/view/" + Res.getString(R.string.mode_rzrq_homepage_loginstatus)); // 融资融券页面
					Intent showShotcutResultIntent=new Intent("action.shortcutTo.jiaoyi.rzrq.homepage.resetLoadUrl");
					showShotcutResultIntent.putExtra("resultUrl", showUrl);
					showShotcutResultIntent.putExtra("resetLoadFlag", true);
					mBaseFragment.mActivity.sendBroadcast(showShotcutResultIntent);
					
				}else {
					action = "action." + JiaoYiLoginForYWBLSherlockFragment.this.mActivity.getPackageName() + ".jiaoyi.homepage.resetLoadUrl";
				}
				showResultIntent = new Intent(action);
				showResultIntent.putExtra("resultUrl", jiaoYiUrl);
				// A header page in the URL overrides the action chosen above: rzrq_header.html
				// selects the package rzrq action and ptjy_header.html the package jiaoyi action,
				// both with resetLoadFlag true; any other URL keeps the earlier action and sends
				// no flag.
				if(jiaoYiUrl.contains("rzrq_header.html")){//返回融资融券主页
					//加载的地址是融资融券的地址
					showResultIntent.putExtra("resetLoadFlag", true);
					showResultIntent.setAction("action." + JiaoYiLoginForYWBLSherlockFragment.this.mActivity.getPackageName() + ".rzrq.homepage.resetLoadUrl");
				}else if(jiaoYiUrl.contains("ptjy_header.html")){//返回普通交易的主页
					showResultIntent.putExtra("resetLoadFlag", true);
					showResultIntent.setAction("action." + JiaoYiLoginForYWBLSherlockFragment.this.mActivity.getPackageName() + ".jiaoyi.homepage.resetLoadUrl");
				}
				mBaseFragment.mActivity.sendBroadcast(showResultIntent);
			} else {
				// The quiz key type gets the variant with its own title bar and every other type
				// gets the plain fragment; this test uses the bridge's key type, while the value
				// copied below comes from the outer fragment.
				if ("KDS_STOCK_QUIZ".equalsIgnoreCase(mKeyFunType))
					newFragment = new JYShamActionBarFragment();
				else
					newFragment = new JYBaseWebkitSherlockFragment();
				newFragment.mKeyFunType = JiaoYiLoginForYWBLSherlockFragment.this.mKeyFunType;
				newFragment.setUrl(jiaoYiUrl);
				newFragment.setHasRefresh(hasRefresh);
				// This bridge is attached before the fragment is shown; the fragment adds one more
				// in its own onViewCreated.
				newFragment.addJavascriptInterface(new NextJavascriptInterface(newFragment, mKeyFunType));
				newFragment.setKdsTag(jiaoYiUrl);
				mBaseFragment.switchWebViewForStack(newFragment);
			}
		}
		
		/**
		 * 资金账号绑定，手动绑定接口
		 * @param zjzh
		 */
		@JavascriptInterface
		public void backZjzhBinde(String zjzh){
			Logger2.d("LoginJavascriptInterface", "backZjzhBinde 开始资金账号绑定！");
			// Hands the account to receivers of action.hq.zxg.zjzhbind, then closes the web view.
			Intent showResultIntent = new Intent("action.hq.zxg.zjzhbind");
			showResultIntent.putExtra("zjzh", zjzh);
			mBaseFragment.mActivity.sendBroadcast(showResultIntent);
			mBaseFragment.finishWebView();
		}
		
		/**
		 * 交易登录后设置后续交易的请求地址
		 * @param url
		 */
		@JavascriptInterface
		public void setTradeUrl(String url){
			Logger2.d("LoginJavascriptInterface", "setTradeUrl = "+url);
			// 只接受站点列表中的地址
			if (ServerInfoMgr.getInstance().getServerInfosByUrl(url).isEmpty()) {
				return;
			}
			// The new default uses the URL for every address field and takes its HTTPS port from
			// the current default entry for key 201.
			ServerInfo serverInfo = new ServerInfo(url, 
					201, url, url, false, ServerInfoMgr.getInstance().getDefaultServerInfo(201).getHttpsPort());
			ServerInfoMgr.getInstance().setDefaultServerInfo(serverInfo);
		}
	}

	@SuppressLint("ValidFragment")
	private class JYShamActionBarFragment extends JYBaseWebkitSherlockFragment {
		private View titleLayout;
		private SVGView mSvgBack;
		private TextView txt_title;
		
		@Override
		public void onResumeInit() {
			super.onResumeInit();
			// The action bar is hidden, but its background is copied onto the custom title.
			mActionBar.hide();
			titleLayout.setBackgroundDrawable(mActionBar.getActionBarView().getBackground());
		}
		
		@Override
		public void onViewCreated(View view, Bundle savedInstanceState) {
			super.onViewCreated(view, savedInstanceState);
			final View temView = LayoutInflater.from(mActivity).inflate(R.layout.abs__kds_jy_title_layout, null);
			temView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			titleLayout = temView.findViewById(R.id.rl_title_layout);
			initTitleView(temView);
			setTitleLayout(temView);
			addJavascriptInterface(new ShamJavascriptInterface(this, JiaoYiLoginForYWBLSherlockFragment.this.mKeyFunType));
		}
		
		@Override
		public void setWebTitle(String title) {
			// Titles that contain 普通交易 or end in .html are skipped and the bar keeps its previous
			// text; for example, a title of x.html is ignored.
			if (mActionBar != null && title != null
					&& !title.contains("普通交易")
					&& !title.endsWith(".html")) {
				setTitle(title);
			}
		}
		
		
		public void setTitle(String title) {
			// txt_title stays null until initTitleView runs, and until then the call does nothing.
			if (txt_title != null)
				txt_title.setText(title);
		}
		
		public void setActionBarBgColor(int color) {
			titleLayout.setBackgroundColor(color);
		}
	
		private void initTitleView(View view) {
			mSvgBack = (SVGView) view.findViewById(R.id.svg_back);
			// The back arrow finishes the whole activity rather than returning one page.
			mSvgBack.setSVGRenderer(new SVGParserRenderer(mActivity, R.raw.abs__navigation_back), null);
			mSvgBack.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finishActivity();
				}
			});
			txt_title = (TextView) view.findViewById(R.id.txt_title);
		}
		
	}
	
	@SuppressLint("ValidFragment")
	public static class JYBaseWebkitSherlockFragment extends WebkitSherlockFragment {
		private String mKeyFunType;

		@Override
		public void onResumeInit() {
			super.onResumeInit();
			// Each resumed instance replaces the previous one as the current fragment in both
			// static timer fields.
			JYTimer.currentJyFragment = this;
			GGQQ_JYTimer.currentGgqqFragment = this;
		}
		
		@Override
		public void onViewCreated(View view, Bundle savedInstanceState) {
			super.onViewCreated(view, savedInstanceState);
			// mKeyFunType is read here, so it has to be set before the view is created.
			addJavascriptInterface(new NextJavascriptInterface(this, mKeyFunType));
			getKdsWebView().loadUrl(getUrl());
		}
	}	
	
	/**
	 * Page bridge for the title-bar variant; it also recolours the custom title.
	 */
	public class ShamJavascriptInterface extends NextJavascriptInterface {
		private JYShamActionBarFragment mBaseFragment;

		public ShamJavascriptInterface(JYShamActionBarFragment fragment, String keyFunType) {
			super(fragment, keyFunType);
			mBaseFragment = fragment;
		}

		@JavascriptInterface
		@Override
		public void setActionBarBgColor(final String color) {
			super.setActionBarBgColor(color);
			// A detached fragment or an empty colour stops after the base call.
			if (mBaseFragment.mActivity == null || TextUtils.isEmpty(color)) {
				return;
			}
			// JavascriptInterface calls arrive off the UI thread, so the view change is posted to
			// the UI thread.
			mBaseFragment.mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						// Color.parseColor accepts values such as #FF0000; any value it rejects
						// throws IllegalArgumentException, which is logged and leaves the colour
						// unchanged.
						mBaseFragment.setActionBarBgColor(Color.parseColor(color));
					} catch (IllegalArgumentException e) {
						Logger2.d("ShamJavascriptInterface", "setActionBarBgColor invalid color = " + color);
					}
				}
			});
		}
	}
	
	/**
	 * Makes onResumeInit read the intent only once; the flag is cleared after the first resume
	 * that has an intent, even when that intent has no extras.
	 */
	boolean flag = true;
	private FunctionEvent functionEvent =  KActivityMgr.mFunctionEvent;
	@Override
	public void onResumeInit() {
		super.onResumeInit();
		Logger2.d("JiaoYiLoginSherlockFragment","onResumeInit");
		if (flag && getIntent()!=null) {
			Bundle extra = getIntent().getExtras();
			if (extra != null) {
				mKeyFunType = extra.getString("KeyFunType");
				// A missing stockCode becomes an empty string.
				String code = extra.getString("stockCode") == null ? "" : extra.getString("stockCode");
				String InputContentKey = extra.getString("InputContentKey");
				String mGGTmmlb = extra.getString("GGTmmlb");
				String mStockType = extra.getString("stockType");
				// getInt returns 0 when marketId is absent, so the field becomes 0, which
				// tradeMarketIdCorrect passes through unchanged.
				marketId = extra.getInt("marketId")+"";
				Logger2.d("JiaoYiLoginSherlockFragment","onResumeInit InputContentKey:"+InputContentKey+",stockCode:"+code);
				if (InputContentKey != null && !InputContentKey.equals("")) {
					setInputContentKey(InputContentKey, code);
				}
				// GGTmmlb wins: stockType is stored only when GGTmmlb is empty, and MMLB decides
				// how many arguments jumpToView gets.
				if (mGGTmmlb != null && !mGGTmmlb.equals("")) {
					MMLB = mGGTmmlb;
				}else if(mStockType != null && !mStockType.equals("")){
					stockType=mStockType;
				}
                // Adds a bridge that carries the key type just read and reloads the page.
                addJavascriptInterface(new LoginJavascriptInterface(JiaoYiLoginForYWBLSherlockFragment.this, mKeyFunType));
				getKdsWebView().loadUrl(getUrl());
			}
			flag = false;
		}
	}
	private String funKey = null;
	private String stockCode = "";
	private String MMLB = "";
	private String hostUrl="";
	private String marketId="";
	private String stockType="";

	@Override
	public void backHomeCallBack() {
		super.backHomeCallBack();
		// Going home clears the shared KdsSysConfig.functionEvent; the activity does the same on
		// back.
		KdsSysConfig.functionEvent = null;
	}


	public void setInputContentKey(String str, String sc){
		funKey = str;
		stockCode = sc;
	}

	/**
	 * Set by the activity from the hostUrl extra and passed to the page after a qhbhd.html page
	 * loads.
	 */
	public void setHostUrl(String buchongHostUrl){
		hostUrl=buchongHostUrl;
	}
	
	public String getInputContentKey(){
		return funKey;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setUrl(getUrl());
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		//业务办理的广播
		final IntentFilter filter = new IntentFilter();
		filter.addAction("action." + mActivity.getPackageName() + ".jiaoyi.homepage.resetLoadUrl");//普通交易主页展示的广播
		filter.addAction("action.jiaoyi.shortcut.resetLoadUrl");//支持证券行情快捷键（快捷键跳转传递过来的）
		filter.addAction("action." + mActivity.getPackageName() + ".rzrq.homepage.resetLoadUrl");//融资融券主页展示的地址
		// The receiver is registered each time the view is created and removed in onDestroy.
		mActivity.registerReceiver(mBroadcastReceiver, filter);
		
		Logger2.d("JiaoYiLoginSherlockFragment","onViewCreated");
		getKdsWebView().setWebViewClient(new KdsWebViewClient() {

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Recomputed on every page finish from the current stockCode, marketId and
				// stockType.
				String tradeMarketId=tradeMarketIdCorrect(stockCode,marketId,stockType);
				// Example: funKey k, stockCode 600000, MMLB B and market 0 give
				// javascript:jumpToView('k','600000','B','0'); with MMLB empty, that argument is
				// left out.
				if (!MMLB.equals("")) {
					view.loadUrl("javascript:jumpToView('" + escapeJs(funKey) + "','" + escapeJs(stockCode) + "','" + escapeJs(MMLB) + "','"+escapeJs(tradeMarketId)+"')");
				} else {
					view.loadUrl("javascript:jumpToView('" + escapeJs(funKey) + "','" + escapeJs(stockCode) + "','"+escapeJs(tradeMarketId)+"')");
				}
				// hostUrl goes only to pages whose URL contains qhbhd.html.
				if(!TextUtils.isEmpty(hostUrl)&&url.contains("qhbhd.html")){
					view.loadUrl("javascript:setStockQuizHost('"+escapeJs(hostUrl)+"')");
				}
			}
			
		});
		addJavascriptInterface(new LoginJavascriptInterface(JiaoYiLoginForYWBLSherlockFragment.this, mKeyFunType));
		getKdsWebView().loadUrl(getUrl());
	}

	// 转义后放入 javascript 单引号字符串
	private static String escapeJs(String value) {
		if (value == null) {
			return null;
		}
		return value.replace("\\", "\\\\").replace("'", "\\'");
	}

	/**
	 * 将传入的市场代码转换为交易页面使用的市场标记
	 * @param stockCode 股票代码
	 * @param mTradeMarketId 传入的市场代码
	 * @param stockType 股票类型
	 * @return 交易页面使用的市场标记，市场代码为空时返回空串
	 */
	private String tradeMarketIdCorrect(String stockCode,String mTradeMarketId,String stockType){
		// Mapping: 1 gives 0, or 2 when stockType is 2; 2 gives 1, or 3 when stockType is 2; 4
		// gives 5 for codes starting 420 and 4 otherwise; 33 gives 6, 32 gives 9 and 5 gives
		// 100001; other values pass through, and an empty value gives an empty result. For
		// example, marketId 2 with stockType 2 yields 3.
		String tradeMarketId="";
	
		if(!StringUtils.isEmpty(mTradeMarketId)){
			if("1".equals(mTradeMarketId)){
				if("2".equals(stockType)){
					tradeMarketId="2";
				}else{
					tradeMarketId = "0";
				} 
			}else if("2".equals(mTradeMarketId)){
				if("2".equals(stockType)){
					tradeMarketId="3";
				}else {
					tradeMarketId = "1";
				}
			}else if("4".equals(mTradeMarketId)){
				// A null code or one shorter than three characters counts as not starting with
				// 420.
				String first3=(stockCode != null && stockCode.length() >= 3) ? stockCode.substring(0, 3) : "";
				if("420".equals(first3)){
					tradeMarketId="5";
				}else{
					tradeMarketId = "4";
				}
			}else if("33".equals(mTradeMarketId)){
				tradeMarketId="6";
			}else if("32".equals(mTradeMarketId)){
				tradeMarketId="9";
			}else if("5".equals(mTradeMarketId)){
				tradeMarketId = "100001";
			}else{
				tradeMarketId=mTradeMarketId;
			}
		}
		return tradeMarketId;
	}
	
	
	@Override
	public void onCreateOptionsMenu(Menu menu){
		super.onCreateOptionsMenu(menu);
		// After the base menu is built, the right action-bar setting from the integer resource is
		// applied.
		ActionBarEventMgr.getInitialize().setOptionsMenu(getSherlockActivity(), Res.getInteger(R.integer.kds_common_right_action_bar));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregistering a receiver that is not registered throws; any exception here is ignored.
		try{
			mActivity.unregisterReceiver(mBroadcastReceiver);
		}catch (Exception e) {
			
		}
	}
}
