/*
 * Hosts one trade web page and answers navigation requests that the page's script makes through a
 * JavaScript bridge. onViewCreated registers a broadcast receiver, adds the bridge, optionally
 * installs a page-finished hook and then loads the page; onDestroy unregisters the receiver. The
 * bridge's switchWebView turns comma-separated relative paths into full URLs. Depending on the
 * direction code, it closes this page or the activity, reloads the page in place, pushes a new
 * JiaoYiModeFragment, or broadcasts a reload to other pages. isGoBackHome, set by direction 2,
 * later makes the back key and home button finish the whole activity when the host is a
 * KingDomFragmentActivity.
 */
package kds.szkingdom.jiaoyi.android.phone.activity.jy;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Toast;

import com.actionbarsherlock.app.BackPressedInterface;
import com.actionbarsherlock.view.MenuItem;
import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.android.phone.config.Configs;
import com.fennovik.android.phone.config.SysConfigs;
import com.fennovik.android.phone.timer.GGQQ_JYTimer;
import com.fennovik.android.phone.timer.JYTimer;
import com.fennovik.common.android.phone.ISubTabView;
import com.fennovik.common.net.serverinfo.ServerInfo;
import com.fennovik.common.net.serverinfo.ServerInfoMgr;
import com.fennovik.commons.util.StringUtils;
import com.fennovik.commons.log.Logger2;
import com.fennovik.framework.app.KingDomFragmentActivity;
import com.fennovik.stocknews.activity.NewStockNewsDetailActivity;

import kds.szkingdom.commons.android.webkit.JavascriptInterface;
import kds.szkingdom.commons.android.webkit.KdsWebViewClient;
import kds.szkingdom.commons.android.webkit.WebkitSherlockFragment;
import kds.fennovik.jiaoyi.android.phone.activity.jy.view.BZSMDialog;

public class JiaoYiModeFragment extends WebkitSherlockFragment implements BackPressedInterface{

	/**
	 * Created at the end of onViewCreated and used by direction -1 to run its close on the main
	 * thread, so that direction needs the view to have been created.
	 */
	private Handler mHandler;
	/**
	 * Built with this fragment, so inside the bridge mBaseFragment and JiaoYiModeFragment.this are
	 * the same object.
	 */
	private NextJavascriptInterface nextJavascriptInterface = new NextJavascriptInterface(this);
	/**
	 * Set only by switchWebView direction 2 and never cleared here; once true it changes what
	 * backKeyCallBack and the home item do.
	 */
	private boolean isGoBackHome = false; 		//是否回退到交易处首页

	/**
	 * Reloads this page when the ggqq resetLoadUrl action arrives, including the one this fragment
	 * itself sends for direction 0.
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			String action = intent.getAction();
			if (action.equals("action.".concat(mActivity.getPackageName()).concat(".jiaoyi.homepage.ggqq.resetLoadUrl"))) {
					String resultUrl=intent.getStringExtra("resultUrl");
					// A non-null resultUrl is accepted only if it starts with the base view URL
					// from Configs.getJiaoYiUrl and contains no ".."; anything else is dropped.
					if (resultUrl != null && (!resultUrl.startsWith(Configs.getJiaoYiUrl(mActivity, "/kds519/view/")) || resultUrl.contains(".."))) {
						return;
					}
					boolean resetLoadFlag=intent.getBooleanExtra("resetLoadFlag", false);
					// The URL is always stored, but the page reloads only when resetLoadFlag is
					// true.
					setUrl(resultUrl);
					// 如果需要重新加载页面刷新页面
					if (resetLoadFlag) {
						resetLoadUrl(JiaoYiModeFragment.this.getUrl());
					}
			}
		}
	};
	private String funKey = null;
	private String stockCode =  "";
	@Override
	public void onResumeInit() {
		super.onResumeInit();
		// Each resume init overwrites the static current-fragment slots of JYTimer and
		// GGQQ_JYTimer with this fragment.
		JYTimer.currentJyFragment=this;
		GGQQ_JYTimer.currentGgqqFragment = this;
	}
	/**
	 * Must be called before onViewCreated, which reads funKey once to decide whether to install
	 * the page-finished hook.
	 */
	public void setInputContentKey(String InputContentKey,String stockCode){
		this.funKey = InputContentKey;
		this.stockCode = stockCode;
	}

	public String getInputContentKey(){
		return this.funKey;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		

		return view;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Order matters: the receiver, bridge and page client are in place before resetLoadUrl
		// starts the first load, so the first page already sees the bridge and its finish fires
		// the hook.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("action.".concat(mActivity.getPackageName()).concat(".jiaoyi.homepage.ggqq.resetLoadUrl"));
		Logger2.d("JiaoYiSherlockFragment_", "注册广播");
		mActivity.registerReceiver(mBroadcastReceiver, intentFilter);
		addJavascriptInterface(nextJavascriptInterface);
		
		if(!StringUtils.isEmpty(funKey)){
			// Replaces the web view's current client whenever a key is set.
			getKdsWebView().setWebViewClient(new KdsWebViewClient(){
	
				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
					Logger2.d("JiaoYiLoginSherlockFragment","switchWebView onPageFinished url:"+url+",funKey:"+funKey);
						// Runs after every finished page load, not just the first; for example,
						// funKey "K" and stockCode "S" give javascript:jumpToView('K','S').
						String stockCallBack = "javascript:jumpToView('"+funKey+"','"+stockCode+"')";
						view.loadUrl(stockCallBack);
				}
				
			});
		}
		
		resetLoadUrl(getUrl());
		mHandler = new Handler();
	}
	
	
	
	/**
	 * 以打开新页面的方式跳转到url
	 * @return void
	 * @param url
	 * @param hasRefresh
	 */
	@Override
	public void onSwitchWebView(String url, int hasRefresh) {
		// Ignores the given hasRefresh and opens the page as a new stacked fragment by calling the
		// bridge with refresh 1 and direction 1.
		nextJavascriptInterface.switchWebView(url, 1, 1);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// unregisterReceiver throws IllegalArgumentException for a receiver that was never
		// registered, as when onViewCreated did not run; that exception is swallowed.
		try{
			mActivity.unregisterReceiver(mBroadcastReceiver);
		}catch(Exception e){
			
		}
	}
	
	@Override
	public void onResume(){
		super.onResume();
		// Called on every resume, so the page receives the device address each time it comes back.
		getKdsWebView().loadUrl("javascript:setMarkInfo('" + SysConfigs.getDeviceAddress() + "')");
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean rtn = false;
		switch (item.getItemId()) 
		{
		case android.R.id.home:
			// Once direction 2 has set isGoBackHome, the home item finishes the whole host
			// activity instead of using the base fragment handling.
			if(isGoBackHome && (mActivity instanceof KingDomFragmentActivity)){
				((KingDomFragmentActivity)mActivity).finishActivity();
				rtn = true;
			}else{
				rtn = super.onOptionsItemSelected(item);
			}

			break;

		default:
			rtn = super.onOptionsItemSelected(item);
			break;
		}
		return rtn;
	}
	
	@Override
	public boolean backKeyCallBack() {
		// Returns true only after finishing the activity; false tells the host activity's
		// backKeyCallBack to fall back to its own handling.
		boolean rtn = false;
		if(isGoBackHome && (mActivity instanceof KingDomFragmentActivity)){
			((KingDomFragmentActivity)mActivity).finishActivity();
			rtn = true;
		}
		return rtn;
	}
	/**
	 * Bridge object exposed to page script; WebView calls its annotated methods off the main
	 * thread, so UI work is posted to mHandler, the web view or runOnUiThread.
	 */
	private class NextJavascriptInterface extends JavascriptInterface{
		/**
		 * Holds the fragment pushed by the latest direction-1 call so the posted title runnable
		 * can reach it.
		 */
		private JiaoYiModeFragment mLocalSherlockFragment;
		private WebkitSherlockFragment mBaseFragment;
		public NextJavascriptInterface(WebkitSherlockFragment baseSherlockFragment) {
			super(baseSherlockFragment);
			mBaseFragment = baseSherlockFragment;
		}
		
		@SuppressLint("NewApi") @Override
		@android.webkit.JavascriptInterface
		public void switchWebView(String url, int hasRefresh, int direction) {
			Logger2.i("NextJavascriptInterface", "switchWebView url = " + url + ",hasRefresh=" + hasRefresh + ",direction=" + direction);
			// Example: "a.html,b.html" yields two full URLs, but every direction uses only the
			// first. A string of only commas, such as ",", splits to an empty array and reaches
			// the debug toast instead.
			String[] urls = url.split(",");
			if(urls != null && urls.length > 0){
				String[] urlresult = new String[urls.length];
				for(int i = 0; i < urlresult.length;i++){
					// Each path is prefixed with "/kds519/view/" and expanded by
					// Configs.getJiaoYiUrl, the same form the activities use for their start page.
					urlresult[i] = Configs.getJiaoYiUrl( mBaseFragment.mActivity,"/kds519/view/"+ urls[i]);
				}
	
				// The keyboard is hidden before any direction is handled; directions other than
				// -100, -1, 0, 1 and 2 then do nothing more.
				mBaseFragment.hideKdsKeyboard();
	
				Intent intent = mBaseFragment.getIntent();
				// Direction -100 broadcasts the first URL to the homepage resetLoadUrl receivers
				// with the reload flag, then closes this web view 500 ms later. Without intent
				// extras it closes the whole activity instead.
				if (direction == -100) {
					//回退到上一级  //关闭当前窗口 并加载该地址，上一级的发送广播加载，当前页面关闭
					if(intent != null && intent.getExtras() != null){
						Bundle bundle = intent.getExtras();
						String InputContentKey = bundle.getString("InputContentKey","");
						
						// The KDS_SM_WTJY key also broadcasts action.fragment.switch with FUN_KRY
						// set to KDS_Trade before the reload broadcast.
						if(	   InputContentKey.equals("KDS_SM_WTJY")){
							//注意，点击业务时候，要通知tabhost切换的fragment
							Intent switchIntent = new Intent("action.fragment.switch");
							switchIntent.putExtra("FUN_KRY","KDS_Trade");
							mBaseFragment.mActivity.sendBroadcast(switchIntent);
							
							Intent intent2 = new Intent("action.".concat(JiaoYiModeFragment.this.mActivity.getPackageName()).concat(".jiaoyi.homepage.resetLoadUrl"));
							intent2.putExtra("resultUrl",urlresult[0]);
							intent2.putExtra("resetLoadFlag", true);
							mBaseFragment.mActivity.sendBroadcast(intent2);
							
							// Posted on the web view with a 500 ms delay, so the close runs on the
							// main thread after both broadcasts have been sent.
							JiaoYiModeFragment.this.getKdsWebView().postDelayed(new Runnable() {
								
								@Override
								public void run() {
									if(NextJavascriptInterface.this.mBaseFragment != null)
										mBaseFragment.finishWebView();
									
								}
							}, 500);
						}else{
							// A case-insensitive "fromAct" match also sends the
							// KDS_TG_UserInfoCenter broadcast; a missing fromAct fails the match.
							if ("KDS_TG_UserInfoCenter".equalsIgnoreCase((bundle.getString("fromAct")))) {
								Intent userInfoIntent = new Intent("action.broadcast.KDS_TG_UserInfoCenter");
								mBaseFragment.mActivity.sendBroadcast(userInfoIntent);
							}
							Intent intent2 = new Intent("action.".concat(JiaoYiModeFragment.this.mActivity.getPackageName()).concat(".jiaoyi.homepage.resetLoadUrl"));
							intent2.putExtra("resultUrl",urlresult[0]);
							intent2.putExtra("resetLoadFlag", true);
							mBaseFragment.mActivity.sendBroadcast(intent2);
							
							JiaoYiModeFragment.this.getKdsWebView().postDelayed(new Runnable() {
								
								@Override
								public void run() {
									if(NextJavascriptInterface.this.mBaseFragment != null)
										mBaseFragment.finishWebView();
								}
							}, 500);
						}
					}else{
						Intent intent2 = new Intent("action.".concat(JiaoYiModeFragment.this.mActivity.getPackageName()).concat(".jiaoyi.homepage.resetLoadUrl"));
						intent2.putExtra("resultUrl",urlresult[0]);
						intent2.putExtra("resetLoadFlag", true);
						mBaseFragment.mActivity.sendBroadcast(intent2);
						JiaoYiModeFragment.this.getKdsWebView().postDelayed(new Runnable() {
							
							@Override
							public void run() {
								if(NextJavascriptInterface.this.mBaseFragment != null)
									mBaseFragment.finishActivity();
							}
						}, 500);
					}
					updateTitle(url);
				} else if (direction == -1) {
					//回退到上一级  //关闭当前窗口
					if (url != null && url.contains("index.html")) {
						JiaoYiModeFragment.this.mHandler.post(new Runnable() {
							
							@Override
							public void run() {
								if(JiaoYiModeFragment.this.mActivity instanceof KingDomFragmentActivity)
									((KingDomFragmentActivity)JiaoYiModeFragment.this.mActivity).finishActivity();
							}
						});

						
					} else {
						JiaoYiModeFragment.this.mHandler.post(new Runnable() {
							
							@Override
							public void run() {
								mBaseFragment.finishWebView();
							}
						});
					}
					updateTitle(url);
				}else if (direction == 0) {
					//回退到上一级  刷新当前页面，并加载该地址
					if(url.contains( "ggqq/home/home.html")){//刷新index当前页面
						Intent intent2 = new Intent("action.".concat(JiaoYiModeFragment.this.mActivity.getPackageName()).concat(".jiaoyi.homepage.ggqq.resetLoadUrl"));
						intent2.putExtra("resultUrl",urlresult[0]);
						intent2.putExtra("resetLoadFlag", true);
						mBaseFragment.mActivity.sendBroadcast(intent2);
					}else{
						// Example: moving from a page whose URL contains ptjy_xgmm.html to
						// ptjy_login.html first asks the homepage to reload ptjy_header.html, then
						// this page loads the login page in place.
						if(urlresult[0].contains( "ptjy_login.html") && mBaseFragment.getUrl().contains( "ptjy_xgmm.html")){//重新登录后，需要刷新index当前页面
							Intent intent2 = new Intent("action.".concat(JiaoYiModeFragment.this.mActivity.getPackageName()).concat(".jiaoyi.homepage.resetLoadUrl"));
							intent2.putExtra("resultUrl",Configs.getJiaoYiUrl( mBaseFragment.mActivity,"/kds519/view/ptjy/home/ptjy_header.html"));
							intent2.putExtra("resetLoadFlag", true);
							mBaseFragment.mActivity.sendBroadcast(intent2);
						}
						mBaseFragment.setUrl(urlresult[0]);
						mBaseFragment.setHasRefresh(hasRefresh);
						// Loads in place with false as the second argument, whereas direction 2
						// passes true.
						mBaseFragment.resetLoadUrl(mBaseFragment.getUrl(),false);
					}
					updateTitle(url);
				}
				else if (direction == 1) {
					//跳转到新级 打开另一个页面
					mLocalSherlockFragment = new JiaoYiModeFragment();
					mLocalSherlockFragment.setUrl(urlresult[0]);
					mLocalSherlockFragment.setHasRefresh(hasRefresh);
					mLocalSherlockFragment.setKdsTag(urlresult[0]);
					mBaseFragment.switchWebViewForStack(mLocalSherlockFragment);
					if(JiaoYiModeFragment.this.mActivity != null){
						
						JiaoYiModeFragment.this.mActivity.runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								// Titles the new fragment from the raw path given by script, not
								// from the expanded URL.
								mLocalSherlockFragment.refreshActionTitle(url);							
							}
						});
					}
				
				}else if (direction == 2) {
					//回退到上一级  刷新当前页面，并加载该地址
					Intent intent2 = new Intent("action.".concat(JiaoYiModeFragment.this.mActivity.getPackageName()).concat(".jiaoyi.homepage.resetLoadUrl"));
					// Direction 2 picks the homepage target from the current page:
					// ptjy_header.html when the current URL contains ptjy_xgmm.html,
					// ptjy_index.html otherwise.
					if(mBaseFragment.getUrl().contains( "ptjy_xgmm.html")){
						
						intent2.putExtra("resultUrl",Configs.getJiaoYiUrl( mBaseFragment.mActivity,"/kds519/view/ptjy/home/ptjy_header.html"));
					}else{
						intent2.putExtra("resultUrl",Configs.getJiaoYiUrl( mBaseFragment.mActivity,"/kds519/view/ptjy/home/ptjy_index.html"));
					}
					intent2.putExtra("resetLoadFlag", true);
					mBaseFragment.mActivity.sendBroadcast(intent2);
					mBaseFragment.setUrl(urlresult[0]);
					mBaseFragment.resetLoadUrl(mBaseFragment.getUrl(),true);
					// From here on, the back key and home item finish the whole activity.
					isGoBackHome = true;
					if(intent != null && intent.getExtras() != null ){
						Bundle bundle = intent.getExtras();
						if ("KDS_TG_UserInfoCenter".equalsIgnoreCase((bundle.getString("fromAct")))) {
							Intent userInfoIntent = new Intent("action.broadcast.KDS_TG_UserInfoCenter");
							mBaseFragment.mActivity.sendBroadcast(userInfoIntent);
						}
					}
					updateTitle(url);
				}
			}else{
				if(Logger2.isDebug()){
					Toast.makeText(JiaoYiModeFragment.this.mActivity, "【交易bug】交易页面跳转没有可用的url", Toast.LENGTH_LONG).show();;
				}
			}
		}
		
		/**
		 * Titles this fragment on the main thread from the raw path; skipped when the fragment has
		 * no activity.
		 */
		private void updateTitle(final String url)
		{
			if(JiaoYiModeFragment.this.mActivity != null){
				JiaoYiModeFragment.this.mActivity.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						
						JiaoYiModeFragment.this.refreshActionTitle(url);	
					}
				});
			}
		
		}
		
		/**
		 * [方法功能说明] 打开注册页面
		 * @return void
		 */
		@android.webkit.JavascriptInterface
		public void ShowRegisterView(){
			Logger2.d("NextJavascriptInterface", "ShowRegisterView ShowRegisterView");
			// Opens the login activity by class name with "from" set to jymode_rzrq; the host
			// activity must implement ISubTabView or the cast throws.
			Bundle bundle = new Bundle();
			bundle.putString("from", "jymode_rzrq");
			KActivityMgr.switchWindow((ISubTabView)mBaseFragment.getActivity(),"kds.szkingdom.modeinit.android.activity.login.UserLoginFragmentActivity", bundle, true);
		}
		/**
		 * [方法功能说明] 调用资讯的具体方法
		 * @return void
		 */
		@android.webkit.JavascriptInterface
		public void jumpZndxStockDetailInterface(String id, String Type, String infoTitle,
				String infoBrowseType, String zhidingType, String author) {
			
				try {
					int detalType = 0;
					// A non-numeric Type throws NumberFormatException, which the catch prints, and
					// no window opens.
					int type = Integer.valueOf(Type);
					Bundle bundle = new Bundle();
					// Bundle fields are filled as follows: id to id, infoTitle to stockName,
					// zhidingType to stockCode and author to jysdm.
					bundle.putString("id",id);
					bundle.putString("stockName", infoTitle);
					bundle.putString("stockCode", zhidingType);
					bundle.putString("jysdm", author);
					bundle.putBoolean("isKeShen", true);
					// Types 1 to 5 become 0 to 4 and any other value passes through unchanged; for
					// example, "3" gives 2 and "7" gives 7.
					switch(type){
					case 1:
						detalType = 0;
						break;
					case 2:
						detalType = 1;
						break;
					case 3:
						detalType = 2;
						break;
					case 4:
						detalType = 3;
						break;
					case 5:
						detalType = 4;
						break;
						default:
							detalType  = type;
					}
					bundle.putInt("type", detalType);
					KActivityMgr.switchWindow((ISubTabView)JiaoYiModeFragment.this.mActivity,NewStockNewsDetailActivity.class, bundle, false);
				} catch (Exception e) {
					e.printStackTrace();	
				}
				
		}
		
		/**
		 * [方法功能说明] js设置交易地址
		 * @return void
		 * @param tradeUrl
		 */
		@android.webkit.JavascriptInterface
		public void setTradeUrl(String tradeUrl){
			
			Logger2.d("NextJavascriptInterface", "setTradeUrl = " + tradeUrl);
			// 只接受站点列表中的地址
			if (ServerInfoMgr.getInstance().getServerInfosByUrl(tradeUrl).isEmpty()) {
				return;
			}
			// The new default uses tradeUrl for all its address fields and copies the HTTPS port
			// from the current default fetched with 201.
			ServerInfo serverInfo = new ServerInfo(tradeUrl, 201, tradeUrl, tradeUrl,false, ServerInfoMgr.getInstance().getDefaultServerInfo(201).getHttpsPort());
			ServerInfoMgr.getInstance().setDefaultServerInfo(serverInfo);
		}
		
	}
	@Override
	protected void showBZSMDialog() {
		// Shows a new BZSMDialog on the host activity on each call.
		new BZSMDialog(mActivity).show();
	}
	



}
