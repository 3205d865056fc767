/*
 * Stock F10 view: a WebView inside the inflated layout loads one of six asset pages chosen by
 * loadUrlByIndex. Once per creation or resume, it calls a JavaScript function named after the
 * loaded page, passing initData. onCreateView builds everything through initWebView, whose
 * WebViewClient sends the data, retries one failed load and keeps non-asset links out of the
 * WebView. setInitData must run before the page finishes loading for the data to be delivered.
 */
package com.fennovik.hq.geguzixun2_0;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ActivityNotFoundException;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.kdslibs.ui.viewpager.KdsBaseBaseView;
import com.kdslibs.utils.Logger;
import com.fennovik.commons.util.StringUtils;

import custom.szkingdom2014.android.phone.R;

import kds.fennovik.commons.android.tougu.TouguJavascripInterface;

import org.json.JSONObject;

public class F10WebBaseView extends KdsBaseBaseView {

	public WebView									wv_f10;

	private WebSettings							webSettings;
	private TouguJavascripInterface	mJsInterface;
	/**
	 * Valid loadUrlByIndex indices are 0 to 5; each file name here also forms the suffix of the JS
	 * function called after load.
	 */
	private String[]								urls	= new String[] { "file:///android_asset/QuanShang/zixun2_0/f10/views/f10/tzzy/tzzy.html",
			"file:///android_asset/QuanShang/zixun2_0/f10/views/f10/gsgk/gsgk.html",
			"file:///android_asset/QuanShang/zixun2_0/f10/views/f10/xg/cwbb.html", "file:///android_asset/QuanShang/zixun2_0/f10/views/f10/gbjg/gbjg.html",
			"file:///android_asset/QuanShang/zixun2_0/f10/views/f10/jypl/jypl.html", "file:///android_asset/QuanShang/zixun2_0/f10/views/f10/jyfx/jyfx.html" };

	private LinearLayout						rootView;

	/**
	 * One-shot gate for the data push; false after the first qualifying page finish, true again on
	 * onResume.
	 */
	private boolean									isFirst	= true;

	/**
	 * Cleared by loadUrlByIndex and set on the first error, so each requested page gets at most
	 * one reload.
	 */
	private boolean									reloadTried	= false;

	private String									initData;

	private Activity								activity;

	public F10WebBaseView(Activity activity, Intent params) {
		super(activity, params);
		this.activity = activity;
	}

	@Override
	public View onCreateView(Context context, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = (LinearLayout) inflater.inflate(R.layout.f10_web_base_layout, null);
		initWebView(context);
		return rootView;
	}

	public void setInitData(String initData) {
		this.initData = initData;
	}

	private void initWebView(final Context context) {
		Log.e("", "--------------------------------initView");
		wv_f10 = new WebView(context);
		// The WebView is created in code and fills rootView, which onCreateView must have inflated
		// first.
		rootView.addView(wv_f10);
		wv_f10.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

		webSettings = wv_f10.getSettings();
		wv_f10.setBackgroundColor(Color.TRANSPARENT);
		wv_f10.setVerticalScrollBarEnabled(false);// 去掉右边的滚动条
		if (Build.VERSION.SDK_INT >= 11) {
			wv_f10.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		// 支持javascript
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setDomStorageEnabled(true);
		// These file-URL access setters are only available from API 16.
		if (Build.VERSION.SDK_INT >= 16) {
			webSettings.setAllowFileAccessFromFileURLs(true);
			webSettings.setAllowUniversalAccessFromFileURLs(true);
		}

		// Needs an Activity context; the bridge takes title visibility and background color from
		// Intent extras, defaulting to VISIBLE and white.
		mJsInterface = new TouguJavascripInterface((Activity) context, wv_f10);

		mJsInterface.setSwitchTitleVisibility(getIntent().getIntExtra("key_titleVisibility", View.VISIBLE));
		mJsInterface.setSwitchUrlHeader("file:///android_asset/QuanShang/zixun2_0/f10/views/");
		mJsInterface.setSwitchWebViewBackgroundColor(getIntent().getIntExtra("webViewBackgroundColor", Color.WHITE));
		wv_f10.addJavascriptInterface(mJsInterface, mJsInterface.getInterfaceName());

		wv_f10.setWebChromeClient(new WebChromeClient() {
		});
		wv_f10.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Skipped for empty data, empty URLs, about:blank, or once isFirst is false.
				if (!StringUtils.isEmpty(initData) && !StringUtils.isEmpty(url) && !"about:blank".equals(url) && isFirst) {
					isFirst = false;
					// 获取从相应的h5页面中去掉路径和扩展名，拼接出setServiceInfo方法名，在调用JS的方法
					String api_page_name = url.substring(url.lastIndexOf("/") + 1, url.lastIndexOf("."));
					wv_f10.loadUrl("javascript:setServiceInfo" + api_page_name + "(" + JSONObject.quote(initData) + ")");
					Logger.e("", "-----------加载完了" + url);
				}
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				// Only one reload per requested page; later errors are left shown.
				if (!reloadTried) {
					reloadTried = true;
					wv_f10.reload();
				}
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Logger.e("", "---------------shouldOverrideUrlLoading" + url);
				// Every branch returns true, so the WebView never follows a link itself: assets
				// are loaded here, other non-empty URLs go to an external BROWSABLE viewer, and a
				// missing viewer is just logged.
				if (isAssetUrl(url)) {
					view.loadUrl(url);
				} else if (!StringUtils.isEmpty(url)) {
					try {
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						intent.addCategory(Intent.CATEGORY_BROWSABLE);
						context.startActivity(intent);
					} catch (ActivityNotFoundException e) {
						Logger.e("", "---------------no activity for" + url);
					}
				}
				return true;
			}
		});

	}

	private static boolean isAssetUrl(String url) {
		if (url == null) {
			return false;
		}
		Uri uri = Uri.parse(url);
		String path = uri.getPath();
		return "file".equalsIgnoreCase(uri.getScheme()) && path != null && path.startsWith("/android_asset/") && !path.contains("..");
	}

	public void loadUrlByIndex(int index) {
		// Does nothing before onCreateView has created the WebView.
		if (wv_f10 != null) {
			reloadTried = false;
			wv_f10.loadUrl(urls[index]);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Makes the next finished page after a resume receive initData again.
		isFirst = true;
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		System.gc();
	}
}
