package kds.szkingdom.commons.android.webkit;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fennovik.commons.log.Logger2;

/**
 * The WebView client of the app's H5 pages: pages (http, https, file) open in the same WebView,
 * other links (tel:, mailto:, app schemes) go to the system.
 */
public class KdsWebViewClient extends WebViewClient {

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (url == null || url.startsWith("http:") || url.startsWith("https:") || url.startsWith("file:")
				|| url.startsWith("javascript:") || url.startsWith("about:")) {
			return false;
		}
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			view.getContext().startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Logger2.e("KdsWebViewClient", "no activity for " + url);
		}
		return true;
	}
}
