package com.fennovik.stocknews.card;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;

import com.kdslibs.card.Card;

/**
 * The web view of the F10 pages; its content is loaded by the page, so push has nothing to bind.
 */
public class CardNum_500 extends Card {

	private final Context context;
	private WebView webView;

	public CardNum_500(Context context) {
		this.context = context;
	}

	@Override
	public View inView(LayoutInflater inflater) {
		webView = new WebView(inflater == null ? context : inflater.getContext());
		// the F10 pages show what their scripts fetch
		webView.getSettings().setJavaScriptEnabled(true);
		return webView;
	}

	/**
	 * Loads data's "url" when given.
	 */
	@Override
	public void push(Bundle data, Bundle extra) {
		if (data != null && data.getString("url") != null) {
			webView.loadUrl(data.getString("url"));
		}
	}
}
