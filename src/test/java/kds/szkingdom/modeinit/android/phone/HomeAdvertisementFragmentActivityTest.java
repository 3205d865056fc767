/*
 * Builds HomeAdvertisementFragmentActivity straight from an Intent carrying a page URL and title,
 * and checks that its WebView loads that URL with caching off. The download link to
 * app-release.apk is taken away from the WebView and handed to the system as an ACTION_VIEW Intent
 * for that URI. Another news link is left to the WebView and starts no activity.
 */
package kds.szkingdom.modeinit.android.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebSettings;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeAdvertisementFragmentActivityTest {

	private static final String AD = "http://127.0.0.1:18080/api/news/html/?id=N1001";

	@Test
	public void theAdPageLoadsFreshAndItsAppDownloadGoesToTheSystem() {
		// the home page's advert opens this screen with its page (no caller in the code: its host)
		Intent open = new Intent(RuntimeEnvironment.getApplication(), HomeAdvertisementFragmentActivity.class)
				.putExtra("key_h5url", AD).putExtra("key_title", "新品推荐");
		HomeAdvertisementFragmentActivity ad = Robolectric.buildActivity(HomeAdvertisementFragmentActivity.class, open)
				.setup().get();
		WebView web = ad.getKdsWebView();
		assertEquals(AD, shadowOf(web).getLastLoadedUrl());
		assertEquals(WebSettings.LOAD_NO_CACHE, web.getSettings().getCacheMode());

		String apk = "http://127.0.0.1:18080/download/app-release.apk";
		// A true result from shouldOverrideUrlLoading means the WebView does not load the link
		// itself.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, apk));
		Intent install = shadowOf(ad).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(Uri.parse(apk), install.getData());

		// any other link stays in the page
		assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://127.0.0.1:18080/api/news/html/?id=N1002"));
		// Null because the install Intent was already taken off the shadow's queue above, so any
		// start here would come from the news link.
		assertNull(shadowOf(ad).getNextStartedActivity());
	}
}
