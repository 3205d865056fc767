/*
 * Opens an advisor H5 page in the shared web screen. onCreate first lets the parent build the
 * WebView, then applies the intent's title, title bar visibility and background colour, registers
 * the advisor bridge, and loads the url last.
 */
package kds.szkingdom.commons.android.tougu;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import kds.fennovik.commons.android.tougu.TouguJavascripInterface;
import kds.szkingdom.commons.android.webkit.WebkitActivity;

/**
 * Shows an H5 page given by url (key_h5url), with its title (key_title) and title bar visibility
 * (key_titleVisibility). The advisor pages call the app through TouguJavascripInterface.
 */
public class TouguShowH5Activity extends WebkitActivity {
	private TouguJavascripInterface mJsInterface;

	@SuppressLint("JavascriptInterface")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		setWebTitle(intent.getStringExtra("key_title"));
		// Without the extra, the title bar stays visible; the same value is handed to the bridge
		// below.
		int titleVisibility = intent.getIntExtra("key_titleVisibility", View.VISIBLE);
		setTitleVisibility(titleVisibility);
		getKdsWebView().setBackgroundColor(intent.getIntExtra("webViewBackgroundColor", Color.WHITE));

		mJsInterface = new TouguJavascripInterface(this, getKdsWebView());
		mJsInterface.setSwitchTitleVisibility(titleVisibility);
		// The bridge is registered before loadUrl, so it is already there when the page first runs
		// its scripts.
		getKdsWebView().addJavascriptInterface(mJsInterface, mJsInterface.getInterfaceName());

		String url = intent.getStringExtra("key_h5url");
		// With no url, the screen stays blank.
		if (url != null) {
			getKdsWebView().loadUrl(url);
		}
	}
}
