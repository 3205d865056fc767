package kds.szkingdom.android.phone.activity.hq.f10;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static start.Screens.findText;
import static start.Screens.tapText;
import static start.Screens.waitForText;
import static start.WebPages.assertPageDefines;
import static start.WebPages.called;
import static start.WebPages.showing;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.fennovik.hq.geguzixun2_0.F10WebActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import kds.szkingdom.android.phone.activity.hq.Screens;
import start.RecordingWebView;
import start.StandInServers;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2400dp", shadows = RecordingWebView.class)  // a tall screen: the F10 section lies below the charts
public class KdsStockF10LayoutTest {

	@BeforeClass
	public static void servers() {
		StandInServers.start();
	}

	@Test
	public void aFundsF10OpensTheFundPagesAndHandsThemTheFund() throws Exception {
		Activity detail = Screens.detailFromSearch("510050", "华远50ETF");
		assertTrue("no F10 section", waitForText(detail, "F10"));
		// a fund's section: its news and F10, no 财务
		assertNotNull(findText(detail, "资讯"));
		assertNull("a fund shows 财务", findText(detail, "财务"));
		// a fund's header: its turnover rate beside 换手率
		assertTrue(Screens.runUntil(Screens.shows(detail, "4.57%")));
		assertEquals("4.57%", ((TextView) Screens.view(detail, "txt_fenshi_hsl")).getText().toString());

		tapText(detail, "F10");
		Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertNotNull("F10 opened nothing", opened);
		assertEquals(F10WebActivity.class.getName(), opened.getComponent().getClassName());
		F10WebActivity f10 = Robolectric.buildActivity(F10WebActivity.class, opened).setup().get();
		Screens.run(5);
		// the fund pages, the first of them 基金概况
		assertNotNull(findText(f10, "基金概况"));
		WebView web = showing(f10, "/f10/jj/jjjjgk.html");
		assertNotNull("the fund's page is not loaded", web);
		String page = RecordingWebView.of(web).lastPage();
		assertPageDefines(page, "setServiceInfo");
		shadowOf(web).getWebViewClient().onPageFinished(web, page);
		assertTrue(Screens.runUntil(called(web, "setServiceInfo")));
		String info = RecordingWebView.of(web).lastCall("setServiceInfo");
		assertTrue(info, info.contains("510050") && info.contains("127.0.0.1:18080"));
	}
}
