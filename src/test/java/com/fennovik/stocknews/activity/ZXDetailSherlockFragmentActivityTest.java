/*
 * Robolectric test of an info link on a portfolio page. The test calls the page's JavaScript
 * interface method directly, checks that ZXDetailSherlockFragmentActivity was queued for the info
 * item, then runs that screen and reads the loaded title, body and source.
 */
package com.fennovik.stocknews.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.fennovik.stocknews.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import kds.szkingdom.commons.android.tougu.TouguDetailAvtivity;
import start.MainScreen;
import start.RecordingWebView;
import start.StandInServers;

import static start.Screens.waitForText;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebView.class)
public class ZXDetailSherlockFragmentActivityTest {

	@BeforeClass
	public static void servers() {
		StandInServers.start();
	}

	@Test
	public void anInfoLinkOfAPortfolioPageShowsTheInfoFromTheInfoServer() throws Exception {
		// Takes the main screen through start to stopped before the portfolio screen opens over
		// it.
		MainScreen.open().pause().stop();
		Intent open = new Intent(RuntimeEnvironment.getApplication(), TouguDetailAvtivity.class)
				.putExtra("GroupID", "1001").putExtra("Title", "稳健价值");
		// Focus is granted explicitly after setup(), as if the window had been shown.
		TouguDetailAvtivity portfolio = Robolectric.buildActivity(TouguDetailAvtivity.class, open).setup()
				.windowFocusChanged(true).get();
		WebView web = (WebView) portfolio.findViewById(portfolio.getResources().getIdentifier("webView", "id",
				portfolio.getPackageName()));
		// the page's link to an info item of a holding
		((TouguDetailAvtivity.TouguDetailJavascripInterface) shadowOf(web).getJavascriptInterface("kds"))
				.gotoInfoDetail("N1005");
		// The link's target is read from the activity start that the interface call queued.
		Intent opened = shadowOf(portfolio).getNextStartedActivity();
		assertNotNull("the info link opened nothing", opened);
		assertEquals(ZXDetailSherlockFragmentActivity.class.getName(), opened.getComponent().getClassName());

		ZXDetailSherlockFragmentActivity detail = Robolectric.buildActivity(ZXDetailSherlockFragmentActivity.class, opened)
				.setup().get();
		assertTrue("no info title", waitForText(detail, "东岭银行一季度净利润同比增长"));
		String content = ((TextView) detail.findViewById(R.id.txt_zx_content)).getText().toString();
		assertTrue(content, content.contains("不良贷款率较年初下降"));
		String source = ((TextView) detail.findViewById(R.id.txt_zx_time)).getText().toString();
		// The source is followed by a full-width space before the time.
		assertTrue(source, source.startsWith("本地证券报　"));
	}
}
