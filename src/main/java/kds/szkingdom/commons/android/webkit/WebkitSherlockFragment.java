package kds.szkingdom.commons.android.webkit;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.fennovik.activity.basephone.BaseSherlockFragment;
import com.fennovik.commons.log.Logger2;
import com.fennovik.framework.app.KingDomFragmentActivity;

import java.util.ArrayList;
import java.util.List;

import custom.szkingdom2014.android.phone.R;

/**
 * A screen fragment showing one H5 page (the trade module and other web functions). It keeps the
 * page's url, loads it into its WebView, gives the page a JavaScript bridge
 * (addJavascriptInterface) and lets the page switch pages: in place, back, or as a new fragment
 * on the screen's stack. A title view set with setTitleLayout replaces the action bar title.
 */
public class WebkitSherlockFragment extends BaseSherlockFragment {
	private static final String TAG = "WebkitSherlockFragment";

	private WebView mWebView;
	private final List<JavascriptInterface> mPendingInterfaces = new ArrayList<JavascriptInterface>();
	private ViewGroup mTitleContainer;
	private String url;
	private String hostUrl;
	/** 1: the page loads again each time the fragment shows. */
	private int hasRefresh;
	/** Cleared to skip the next reload on resume (e.g. before opening the login page). */
	private boolean isResumeLoad = true;
	private boolean isFirstResume = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.commons_webkit_fragment, container, false);
		mTitleContainer = (ViewGroup) view.findViewById(R.id.commons_webkit_title);
		mWebView = (WebView) view.findViewById(R.id.commons_webkit_webview);
		initWebView(mWebView);
		for (JavascriptInterface javascriptInterface : mPendingInterfaces) {
			addJavascriptInterface(javascriptInterface);
		}
		mPendingInterfaces.clear();
		return view;
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView(WebView webView) {
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setAllowFileAccess(true);
		if (Build.VERSION.SDK_INT >= 16) {
			settings.setAllowFileAccessFromFileURLs(true);
			settings.setAllowUniversalAccessFromFileURLs(true);
		}
		webView.setWebViewClient(new KdsWebViewClient());
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				setWebTitle(title);
			}
		});
	}

	@Override
	public void onResumeInit() {
		super.onResumeInit();
		if (!isFirstResume && hasRefresh == 1 && isResumeLoad && !TextUtils.isEmpty(url)) {
			mWebView.loadUrl(url);
		}
		isFirstResume = false;
		isResumeLoad = true;
	}

	/** The WebView the page shows in. */
	public WebView getKdsWebView() {
		return mWebView;
	}

	/**
	 * Makes the bridge reachable from the page under its interface name; a page given its bridge
	 * before it is shown (a page opened from a page) gets it with its WebView.
	 */
	@SuppressLint("JavascriptInterface")
	public void addJavascriptInterface(JavascriptInterface javascriptInterface) {
		if (mWebView == null) {
			mPendingInterfaces.add(javascriptInterface);
		} else {
			mWebView.addJavascriptInterface(javascriptInterface, javascriptInterface.getInterfaceName());
		}
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}

	public void setHasRefresh(int hasRefresh) {
		this.hasRefresh = hasRefresh;
	}

	/** The host a page works against, handed over by the screen that opened it. */
	public void setHostUrl(String hostUrl) {
		this.hostUrl = hostUrl;
	}

	public String getHostUrl() {
		return hostUrl;
	}

	public void setIsResumeLoad(boolean isResumeLoad) {
		this.isResumeLoad = isResumeLoad;
	}

	/** Loads url in this page. */
	public void resetLoadUrl(String url) {
		resetLoadUrl(url, false);
	}

	/** Loads url in this page; with clearHistory set, back no longer returns to the pages before. */
	public void resetLoadUrl(String url, boolean clearHistory) {
		this.url = url;
		if (mWebView == null || TextUtils.isEmpty(url)) {
			return;
		}
		mWebView.loadUrl(url);
		if (clearHistory) {
			mWebView.clearHistory();
		}
	}

	/**
	 * The page asks for another page: direction -1 goes back, 0 loads it here, any other direction
	 * opens it as a new fragment on the stack.
	 */
	public void switchWebView(String url, int hasRefresh, int direction) {
		Logger2.d(TAG, "switchWebView " + url + " hasRefresh " + hasRefresh + " direction " + direction);
		if (direction == -1) {
			finishWebView();
		} else if (direction == 0) {
			setHasRefresh(hasRefresh);
			resetLoadUrl(url);
		} else {
			onSwitchWebView(url, hasRefresh);
		}
	}

	/** Opens url as a new page on the stack. */
	public void onSwitchWebView(String url, int hasRefresh) {
		WebkitSherlockFragment fragment = new WebkitSherlockFragment();
		fragment.setUrl(url);
		fragment.setHasRefresh(hasRefresh);
		fragment.setKdsTag(url);
		switchWebViewForStack(fragment);
	}

	/** Shows fragment on top of this one, in the same screen; it goes on with this page's intent unless it has one. */
	public void switchWebViewForStack(WebkitSherlockFragment fragment) {
		if (fragment.getIntent() == null) {
			fragment.setIntent(getIntent());
		}
		((KingDomFragmentActivity) mActivity).switchWebViewForStack(fragment);
	}

	/** Back: one page back in the WebView, or away from this fragment when it has no history. */
	public void finishWebView() {
		if (mWebView != null && mWebView.canGoBack()) {
			mWebView.goBack();
		} else if (mActivity instanceof KingDomFragmentActivity) {
			((KingDomFragmentActivity) mActivity).backKeyCallBack();
		} else {
			mActivity.finish();
		}
	}

	/** Hides the soft keyboard the page may have opened. */
	public void hideKdsKeyboard() {
		if (mWebView == null) {
			return;
		}
		InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(mWebView.getWindowToken(), 0);
	}

	/** The page's title goes to the action bar; titles that are only a file name are skipped. */
	public void setWebTitle(String title) {
		if (mActionBar != null && !TextUtils.isEmpty(title) && !title.endsWith(".html")) {
			mActionBar.setTitle(title);
		}
	}

	/** Colours the title bar as the page asks ("#RRGGBB"). */
	public void setActionBarBgColor(String color) {
		if (TextUtils.isEmpty(color)) {
			return;
		}
		try {
			setTitleBackgroundColor(Color.parseColor(color));
		} catch (IllegalArgumentException e) {
			Logger2.e(TAG, "bad colour " + color);
		}
	}

	/** Shows the title from url's file name until the page sends its own. */
	public void refreshActionTitle(String url) {
		if (mActionBar != null && mWebView != null && !TextUtils.isEmpty(mWebView.getTitle())) {
			setWebTitle(mWebView.getTitle());
		}
	}

	/** Shows view as this page's title bar, in place of the action bar title. */
	public void setTitleLayout(View view) {
		mTitleContainer.removeAllViews();
		mTitleContainer.addView(view);
		mTitleContainer.setVisibility(View.VISIBLE);
	}

	public void setTitleBackgroundColor(int color) {
		if (mTitleContainer.getVisibility() == View.VISIBLE) {
			mTitleContainer.setBackgroundColor(color);
		} else if (mActionBar != null) {
			mActionBar.setBackgroundColor(color);
		}
	}

	/** Whether the page has finished loading, so its JavaScript functions can be called. */
	public boolean getToJavascriptEnable() {
		return mWebView != null && mWebView.getProgress() == 100;
	}

	/** Whether this page is a module home shown as a tab of the main screen; trade homes say so. */
	public boolean onShowMode() {
		return false;
	}

	/** The help dialog of the page; pages without help show none. */
	protected void showBZSMDialog() {
		Logger2.d(TAG, "no help for " + url);
	}
}
