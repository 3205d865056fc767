/*
 * Checks a fund's detail page and its F10 pages under Robolectric, with a recording WebView
 * shadow. The detail page is reached from search. Its header figures are read as pairs of a
 * caption and the text that follows it. The intent started by the F10 entry is built into an
 * F10WebActivity by hand. For each web page shown, the test fires onPageFinished itself and
 * inspects what the page was sent through setServiceInfo. WebPages turns the loaded pages into
 * named tables for the row checks.
 */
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
import com.google.gson.JsonArray;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kds.szkingdom.android.phone.activity.hq.Screens;
import start.RecordingWebView;
import start.StandInServers;
import start.WebPages;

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
		// its units of stocks.json, all in circulation, and no P/E or P/B
		List<String> header = Screens.texts(detail);
		// Each pair is a caption and the text expected right after it in the screen's text order;
		// the caption doubles as the assertion message.
		for (String[] shown : new String[][] { { "总股本", "805000万" }, { "流通股本", "805000万" }, { "市盈(动)", "--" }, { "市净率", "--" } }) {
			assertEquals(shown[0], shown[1], header.get(header.indexOf(shown[0]) + 1));
		}

		tapText(detail, "F10");
		// Tapping F10 only records the intent, and the activity has to be built from that intent
		// below.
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
		// Robolectric does not load the page, so the client's page-finished callback is fired by
		// hand to start the page's setup calls.
		shadowOf(web).getWebViewClient().onPageFinished(web, page);
		assertTrue(Screens.runUntil(called(web, "setServiceInfo")));
		String info = RecordingWebView.of(web).lastCall("setServiceInfo");
		assertTrue(info, info.contains("510050") && info.contains("127.0.0.1:18080"));

		// 基金公司 shows the fund's manager, not the overview again; 财务指标 the fund's figures
		tapText(f10, "基金公司");
		tapText(f10, "财务指标");
		Screens.run(5);
		// A LinkedHashMap keeps insertion order, so the first value read below comes from the jjgs
		// page.
		Map<String, JsonArray> tables = new LinkedHashMap<String, JsonArray>();
		for (String name : new String[] { "jjgs", "cwzb" }) {
			WebView tab = showing(f10, "/f10/jj/" + name + ".html");
			// Each tab's page is also finished by hand before its tables are read.
			shadowOf(tab).getWebViewClient().onPageFinished(tab, RecordingWebView.of(tab).lastPage());
			tables.putAll(WebPages.f10Tables(RecordingWebView.of(tab).lastPage(), RecordingWebView.of(tab).lastCall("setServiceInfo")));
		}
		WebPages.assertAllRows("华远50ETF", tables);
		String company = tables.values().iterator().next().toString();
		assertTrue(company, company.contains("注册资本") && !company.contains("基金类型"));
		// the growth of its net value a unit over 2025, 2.62 to 2.71
		assertTrue(tables.get("ratios").toString(), tables.get("ratios").toString().contains("3.44%"));
	}
}
