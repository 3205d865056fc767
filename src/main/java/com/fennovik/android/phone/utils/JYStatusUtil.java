/*
 * Tracks trading login state for three web-based modules (ordinary trading, margin trading and
 * options) by holding static references to their web fragments and running JavaScript in their
 * pages. A caller registers a listener with a login type, and resetLoginAccount (or
 * resetLoginAccountNew) either runs the module's login query script in the page or, if that
 * module's fragment is null, sets loginStatus to the module's not-logged-in code and calls the
 * listener at once. All state is static, so every instance shares the same fragments, listeners
 * and login type. The clear methods run ClearLoginInfo in the registered pages, and the native
 * variants also broadcast a reset-load intent carrying a home page URL.
 */
package com.fennovik.android.phone.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.fennovik.android.phone.R;
import com.fennovik.android.phone.config.Configs;
import com.fennovik.common.android.base.Res;
import com.fennovik.commons.log.Logger2;

import kds.szkingdom.commons.android.webkit.WebkitSherlockFragment;

public class JYStatusUtil {

	/**
	 * Tag passed to every Logger2.d call in this class.
	 */
	private static final String JS_INTERFACE = "JavascriptInterface";

	// 普通交易登录状态，无0 ，已1
	public static int loginStatus=0;
	/**
	 * The modules use separate code ranges (0/1, 10/11, 20/21), so the one shared loginStatus
	 * value tells both which module was checked and whether it is logged in.
	 */
	public static final int JY_LOGIN_STATUS_NONE=0;
	public static final int JY_LOGIN_STATUS_OK=1;
	// 融资融券登录状态，无10 ，已11
	public static final int RZRQ_LOGIN_STATUS_NONE=10;
	public static final int RZRQ_LOGIN_STATUS_OK=11;
	// 期权登录状态，无20，已21
	public static final int GGQQ_LOGIN_STATUS_NONE=20;
	public static final int GGQQ_LOGIN_STATUS_OK=21;

	/**
	 * Login type keys; the reset methods test only for the rzrq and ggqq values, so any other
	 * loginType, including null, is handled as ordinary trading.
	 */
	public static final String RZRQ_LOGIN_TYPE="rzrq";
	public static final String GGQQ_LOGIN_TYPE="ggqq";
	public static final String JY_LOGIN_TYPE="ptjy";
	/**
	 * Shared by all instances and overwritten by every listener registration.
	 */
	public static String loginType;

	/**
	 * A null fragment means that module has not started; every method that uses one checks for
	 * null first.
	 */
	public static WebkitSherlockFragment ptjyHomePageFragment = null;
	public static WebkitSherlockFragment currentRzrqFragment = null;
	public static WebkitSherlockFragment currentGgqqFragment = null;
	public static WebkitSherlockFragment lcshopHomePageFragment = null;
	public static boolean isChangePTJYUrl=false;
	public static boolean isChangeRZRQUrl=false;
	public static boolean isChangePTJYHQUrl=false;
	public static boolean isClearLoginInfo=false;
	/**
	 * Static, so registering through any instance replaces the listener for all of them.
	 */
	public static OnLoginAccountListener mOnLoginAccountListener = null;
	public static OnLoginAccountAndPasswordListener mOnLoginAccountAndPasswordListener = null;
	private WebView webView;
	private Context mContext;
	@SuppressLint("NewApi")
	public JYStatusUtil(Context context, boolean accelerated) {
		mContext = context;
	}

	public interface OnLoginAccountListener{
		void onLoginAccount(int loginStatus,String loginAccount);
	}

	public interface OnLoginAccountAndPasswordListener{
		void onLoginAccountAndPassword(int loginStatus,String loginAccount,String loginPassWord);
	}

	/**
	 * Keeps the current static loginType and only swaps the listener.
	 */
	public void setOnLoginAccountListener(
			OnLoginAccountListener onLoginAccountListener) {
		setOnLoginAccountListener(onLoginAccountListener, loginType);
	}

	/**
	 * Same name, but a password listener is routed to setOnLoginAccountAndPasswordListener, so the
	 * overload chosen depends on the listener's declared type.
	 */
	public void setOnLoginAccountListener(
			OnLoginAccountAndPasswordListener onLoginAccountListener) {
		setOnLoginAccountAndPasswordListener(onLoginAccountListener, loginType);
	}
	public void setOnLoginAccountListener(
			OnLoginAccountListener onLoginAccountListener, String loginType) {
		// Both statics are set before resetLoginAccount runs, because it reads them to pick the
		// module and the callback.
		mOnLoginAccountListener = onLoginAccountListener;
		JYStatusUtil.loginType = loginType;
		resetLoginAccount();
	}

	public void setOnLoginAccountAndPasswordListener(OnLoginAccountAndPasswordListener onLoginAccountListener, String loginType) {
		mOnLoginAccountAndPasswordListener = onLoginAccountListener;
		JYStatusUtil.loginType = loginType;
		resetLoginAccountNew();
	}
	/**
	 * Example: with loginType "rzrq" and no margin fragment, loginStatus becomes 10 and the
	 * listener receives (10, null); with the fragment present, only the page script runs and no
	 * listener call is made here.
	 */
	public void resetLoginAccount(){
		Logger2.d(JS_INTERFACE, "[交易状态]:开始获取交易状态");
		// Any exception thrown inside is caught and dropped, so in that case the listener is not
		// called.
		try {
			if(RZRQ_LOGIN_TYPE.equals(loginType)){
				if(currentRzrqFragment!=null){
					currentRzrqFragment.getKdsWebView().loadUrl("javascript:getLoginAccount('rzrq')");
				}else{
					loginStatus = RZRQ_LOGIN_STATUS_NONE;
					Logger2.d(JS_INTERFACE, "[交易状态]:交易模块暂未启动！");
					if(mOnLoginAccountListener != null){
						Logger2.d(JS_INTERFACE, "[交易状态]:已设置状态监听器!");
						mOnLoginAccountListener.onLoginAccount(loginStatus,null);
					}
				}
			}else if(GGQQ_LOGIN_TYPE.equals(loginType)) {
				if(currentGgqqFragment!=null){
					currentGgqqFragment.getKdsWebView().loadUrl("javascript:getLoginAccount('ggqq')");
				}else{
					loginStatus = GGQQ_LOGIN_STATUS_NONE;
					Logger2.d(JS_INTERFACE, "[交易状态]:交易模块暂未启动！");
					if(mOnLoginAccountListener != null){
						Logger2.d(JS_INTERFACE, "[交易状态]:已设置状态监听器!");
						mOnLoginAccountListener.onLoginAccount(loginStatus,null);
					}
				}
			}else {
				if(ptjyHomePageFragment!=null){
					//普通交易
					ptjyHomePageFragment.getKdsWebView().loadUrl("javascript:getLoginAccount('ptjy')");
				}else{
					loginStatus = JY_LOGIN_STATUS_NONE;
					Logger2.d(JS_INTERFACE, "[交易状态]:交易模块暂未启动！");
					if(mOnLoginAccountListener != null){
						Logger2.d(JS_INTERFACE, "[交易状态]:已设置状态监听器!");
						mOnLoginAccountListener.onLoginAccount(loginStatus,null);
					}
				}

			}
		} catch (Exception e) {
		}
	}
	/**
	 * Mirrors resetLoginAccount but runs getLoginAccountAndPassword and, with no fragment, calls
	 * the password listener with a null account and an empty password.
	 */
	public void resetLoginAccountNew(){
		Logger2.d(JS_INTERFACE, "[交易状态]:开始获取交易状态");
		try {
			if(RZRQ_LOGIN_TYPE.equals(loginType)){
				if(currentRzrqFragment!=null){
					currentRzrqFragment.getKdsWebView().loadUrl("javascript:getLoginAccountAndPassword('rzrq')");
				}else{
					loginStatus = RZRQ_LOGIN_STATUS_NONE;
					Logger2.d(JS_INTERFACE, "[交易状态]:交易模块暂未启动！");
					if(mOnLoginAccountAndPasswordListener != null){
						Logger2.d(JS_INTERFACE, "[交易状态]:已设置状态监听器!");
						mOnLoginAccountAndPasswordListener.onLoginAccountAndPassword(loginStatus,null,"");
					}
				}
			}else if(GGQQ_LOGIN_TYPE.equals(loginType)) {
				if(currentGgqqFragment!=null){
					currentGgqqFragment.getKdsWebView().loadUrl("javascript:getLoginAccountAndPassword('ggqq')");
				}else{
					loginStatus = GGQQ_LOGIN_STATUS_NONE;
					Logger2.d(JS_INTERFACE, "[交易状态]:交易模块暂未启动！");
					if(mOnLoginAccountAndPasswordListener != null){
						Logger2.d(JS_INTERFACE, "[交易状态]:已设置状态监听器!");
						mOnLoginAccountAndPasswordListener.onLoginAccountAndPassword(loginStatus,null,"");
					}
				}
			}else {
				if(ptjyHomePageFragment!=null){
					ptjyHomePageFragment.getKdsWebView().loadUrl("javascript:getLoginAccountAndPassword('ptjy')");
				}else{
					loginStatus = JY_LOGIN_STATUS_NONE;
					Logger2.d(JS_INTERFACE, "[交易状态]:交易模块暂未启动！");
					if(mOnLoginAccountAndPasswordListener != null){
						Logger2.d(JS_INTERFACE, "[交易状态]:已设置状态监听器!");
						mOnLoginAccountAndPasswordListener.onLoginAccountAndPassword(loginStatus,null,"");
					}
				}

			}
		} catch (Exception e) {
		}
	}

	/**
	 * Clears the ordinary trading, margin and lcshop pages; the options fragment is not included
	 * here.
	 */
	@SuppressLint("NewApi")
	public static void clearLoginInfo(){
		clearPtjyLoginInfo();
		clearRzrqLoginInfo();
		clearLcShopLoginInfo();
	}
	
	/**
	 * Does nothing when the fragment is null, so it is safe to call before trading starts.
	 */
	public static void clearPtjyLoginInfo() {
		if(ptjyHomePageFragment!=null){
			Logger2.d(JS_INTERFACE, "[交易状态]:执行清空操作:"+ptjyHomePageFragment.getKdsWebView().getUrl());
			//普通交易清空登录状态
			ptjyHomePageFragment.getKdsWebView().loadUrl("javascript:ClearLoginInfo('ggqq')");
		}
	}
	
	public static void clearRzrqLoginInfo() {
		if(currentRzrqFragment!=null){
			Logger2.d(JS_INTERFACE, "[交易状态]:执行清空操作:"+currentRzrqFragment.getKdsWebView().getUrl());
			currentRzrqFragment.getKdsWebView().loadUrl("javascript:ClearLoginInfo()");
		}
	}

	public static void clearLcShopLoginInfo() {
		if(lcshopHomePageFragment!=null){
			Logger2.d(JS_INTERFACE, "[交易状态]:执行清空操作 clearLcShopLoginInfo:"+lcshopHomePageFragment.getKdsWebView().getUrl());
			lcshopHomePageFragment.getKdsWebView().loadUrl("javascript:ClearLoginInfo()");
		}
	}
	
	/**
	 * Runs the page clear script first, then broadcasts a reset-load intent so a receiver for this
	 * app's action reloads the trading home page.
	 */
	public static void clearPtjyLoginOnNative(final SherlockFragmentActivity activity){
		clearPtjyLoginInfo();
		// The URL is the configured trading base plus /kds519/view/ and the home page name taken
		// from a string resource.
		String targetUrl = Configs.getJiaoYiUrl( activity, "/kds519/view/"+ Res.getString(R.string.mode_jy_homepage));
		Intent intent = new Intent( "action." + activity.getPackageName() + ".jiaoyi.homepage.resetLoadUrl");
		intent.putExtra("resultUrl", targetUrl);
		intent.putExtra("resetLoadFlag", true);
		activity.sendBroadcast(intent);
		refreshPtjyLoginOnNative(activity);
	}
	
	/**
	 * Receivers get the target URL in resultUrl and resetLoadFlag set to true.
	 */
	private static void refreshPtjyLoginOnNative(final SherlockFragmentActivity activity){
		//重置交易页面 
		String targetUrl = Configs.getJiaoYiUrl( activity, "/kds519/view/"+ Res.getString(R.string.mode_jy_homepage));
		Intent intent = new Intent( "action." + activity.getPackageName() + ".jiaoyi.homepage.resetLoadUrl");
		intent.putExtra("resultUrl", targetUrl);
		intent.putExtra("resetLoadFlag", true);
		activity.sendBroadcast(intent);
	}
	
	
	
	/**
	 * Acts only when the url ends with index.html. It registers a listener under the current
	 * loginType, which starts the query at once. When the listener receives status 0 it reloads
	 * the trading home page and when it receives 10 it reloads the margin header; codes 1, 11, 20
	 * and 21 cause no action.
	 */
	public void refreshJYloginStatus(String url,String tag,final SherlockFragmentActivity mActivity) {
		if(url.endsWith("index.html")){
			setOnLoginAccountListener(new OnLoginAccountListener() {
				@Override
				public void onLoginAccount(int loginStatus, String loginAccount) {
					if(loginStatus == JYStatusUtil.JY_LOGIN_STATUS_NONE){
						refreshPtjyLoginOnNative(mActivity);
					} else {
						if(loginStatus == JYStatusUtil.RZRQ_LOGIN_STATUS_NONE){
							refresRzrqLoginOnNative(mActivity);
						}
					}
				}

			}, JYStatusUtil.loginType);
		}
	}
	
	/**
	 * Clears the margin page's login data and then reloads that page through a broadcast.
	 */
	public static void clearRzrqLoginOnNative(final SherlockFragmentActivity activity){
		clearRzrqLoginInfo();
		//重置融资融券页面
		refresRzrqLoginOnNative(activity);
	}
	
	/**
	 * Same broadcast pattern as the trading reset, but with the rzrq action name and a fixed
	 * margin header path.
	 */
	private static void refresRzrqLoginOnNative(final SherlockFragmentActivity activity){
		//重置融资融券页面
		String targetUrl = Configs.getJiaoYiUrl(activity, "/kds519/view/rzrq/home/rzrq_header.html");
		Intent intent = new Intent( "action." + activity.getPackageName() + ".rzrq.homepage.resetLoadUrl");
		intent.putExtra("resultUrl", targetUrl);
		intent.putExtra("resetLoadFlag", true);
		activity.sendBroadcast(intent);
	}
}
