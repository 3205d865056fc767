package kds.szkingdom.android.phone.activity.hq.f10;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static start.Screens.findText;
import static start.Screens.tapText;
import static start.Screens.waitForText;
import static start.WebPages.assertPageDefines;
import static start.WebPages.called;
import static start.WebPages.showing;

import android.app.Activity;
import android.webkit.WebView;

import com.fennovik.hq.geguzixun2_0.KdsGeGuNewsF10LayoutNewTest;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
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
	public void aFundsF10AndFinanceTabsLoadBundledPagesAndHandThemTheFund() throws Exception {
		Activity detail = Screens.detailFromSearch("510050", "华远50ETF");
		assertTrue("no F10 section", waitForText(detail, "财务"));

		tapText(detail, "F10");
		KdsGeGuNewsF10LayoutNewTest.assertSelectedTabReadable(findText(detail, "F10"), findText(detail, "资讯"));
		WebView web = showing(detail, "/f10/gg/ggzl/ggzl.html");
		assertNotNull("the F10 page is not loaded", web);
		String page = RecordingWebView.of(web).lastPage();
		assertPageDefines(page, "setServiceInfo");
		shadowOf(web).getWebViewClient().onPageFinished(web, page);
		assertTrue(Screens.runUntil(called(web, "setServiceInfo")));
		String info = RecordingWebView.of(web).lastCall("setServiceInfo");
		assertTrue(info, info.contains("\"code\":\"510050\"") && info.contains("http://127.0.0.1:18080"));

		tapText(detail, "财务");
		Screens.run(5);
		assertNotNull("the finance page is not loaded", showing(detail, "/f10/gg/ggcw/ggcw.html"));
		assertPageDefines(RecordingWebView.of(web).lastPage(), "setServiceInfo");
	}
}
