/*
 * Shows a home-page advertisement web page in the web view it inherits from its parent activity.
 * The page is loaded without cache, and any link whose URL ends in ".apk" is handed to the system
 * view action instead of the web view.
 */
package kds.szkingdom.modeinit.android.phone;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fennovik.commons.log.Logger2;

import kds.szkingdom.commons.android.tougu.TouguShowH5Activity;

/**
 * 主页产品广告位
 * 
 */
public class HomeAdvertisementFragmentActivity extends TouguShowH5Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.setWebViewCacheMode(WebSettings.LOAD_NO_CACHE);
		getKdsWebView().setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Logger2.d("HomeAdvertisementFragmentNew","url========"+url);
				// The match is on the suffix only, so "a.apk?v=1" still loads in the web view.
				// Returning true stops the web view from loading the link itself.
				if(url.endsWith(".apk")){
					Intent intent = new Intent();
					intent.setAction("android.intent.action.VIEW");
					Uri content_url = Uri.parse(url);
					intent.setData(content_url);
					startActivity(intent);
					return true;
				}
				// Every other URL follows the default client behaviour.
				return super.shouldOverrideUrlLoading(view, url);
			}
		});
	}
}
