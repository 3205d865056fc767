/*
 * Loads the address from the intent's xsklineurl extra into the inherited web view, and leaves the
 * page blank when that extra is absent.
 */
package kds.szkingdom.android.phone.widget;

import android.os.Bundle;

import kds.szkingdom.commons.android.webkit.WebkitActivity;

/**
 * K 线相似走势的 H5 页面：打开 intent 里 xsklineurl 给出的地址。
 */
public class BrowserActivity extends WebkitActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String url = getIntent().getStringExtra("xsklineurl");
		if (url != null) {
			getKdsWebView().loadUrl(url);
		}
	}
}
