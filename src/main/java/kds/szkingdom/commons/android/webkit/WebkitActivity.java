/*
 * A single WebView screen. onCreate inflates the layout, colours the title bar from the skin,
 * turns on JavaScript, DOM storage and file access, and attaches the link and title handlers.
 * Subclasses must call super.onCreate before getKdsWebView, setWebTitle or setTitleVisibility,
 * because the views are null until then. The hardware back key and the title bar's back button
 * both step back through the page history and leave the screen only when no history is left.
 */
package kds.szkingdom.commons.android.webkit;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import custom.szkingdom2014.android.phone.R;
import kds.szkingdom.commons.android.theme.SkinManager;

/**
 * A screen showing one H5 page under a title bar with a back button. Back goes through the
 * page's history first. The title follows the page unless the screen set one.
 */
public class WebkitActivity extends Activity {
	private WebView mWebView;
	private View mTitleBar;
	private TextView mTitleView;
	/**
	 * Set by setWebTitle when given a non-empty title; while true, titles sent by the page are
	 * ignored.
	 */
	private boolean hasFixedTitle;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.commons_webkit_activity);
		mTitleBar = findViewById(R.id.commons_webkit_title_bar);
		mTitleView = (TextView) findViewById(R.id.commons_webkit_title_text);
		TextView back = (TextView) findViewById(R.id.commons_webkit_back);
		mTitleBar.setBackgroundColor(SkinManager.getColor("actionBarBackgoundColor"));
		mTitleView.setTextColor(SkinManager.getColor("actionbar_defaultText_top_fontColor"));
		back.setTextColor(SkinManager.getColor("actionbar_defaultText_top_fontColor"));
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		mWebView = (WebView) findViewById(R.id.commons_webkit_webview);
		WebSettings settings = mWebView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setAllowFileAccess(true);
		// setAllowFileAccessFromFileURLs only exists from API 16, so older devices skip it.
		if (Build.VERSION.SDK_INT >= 16) {
			settings.setAllowFileAccessFromFileURLs(true);
		}
		mWebView.setWebViewClient(new KdsWebViewClient());
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				// Skips page titles that are empty or are just a file name ending in .html.
				if (!hasFixedTitle && !TextUtils.isEmpty(title) && !title.endsWith(".html")) {
					mTitleView.setText(title);
				}
			}
		});
	}

	public WebView getKdsWebView() {
		return mWebView;
	}

	/** How the page uses the WebView cache (WebSettings.LOAD_*). */
	public void setWebViewCacheMode(int cacheMode) {
		mWebView.getSettings().setCacheMode(cacheMode);
	}

	/** A fixed title; the page's own title is no longer shown. */
	public void setWebTitle(String title) {
		// An empty or null title clears the flag, so the page's own titles show again.
		hasFixedTitle = !TextUtils.isEmpty(title);
		mTitleView.setText(title);
	}

	public void setTitleVisibility(int visibility) {
		mTitleBar.setVisibility(visibility);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
			mWebView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onBackPressed() {
		if (mWebView.canGoBack()) {
			mWebView.goBack();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onDestroy() {
		// After this the WebView must not be used.
		mWebView.destroy();
		super.onDestroy();
	}
}
