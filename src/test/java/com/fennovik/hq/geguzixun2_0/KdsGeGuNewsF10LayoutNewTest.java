/*
 * Opens a stock's detail page from my stocks on a tall screen and checks its news section and the
 * web pages behind its fund-flow and F10 tabs. detail() stores the stock in the user stock table,
 * opens my stocks, taps the stock and signals window focus so the news section installs. Each web
 * page is read back through RecordingWebView: it must define its setServiceInfo function and, once
 * its load finishes, be called with the stock and server. The last test collects a second stock's
 * F10 tables and compares two figures with the detail page's header.
 */
package com.fennovik.hq.geguzixun2_0;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.fennovik.android.phone.keyboardelf.UserStockSQLMgr;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kds.szkingdom.android.phone.activity.hq.Screens;
import kds.szkingdom.modemain.android.phone.UserMainActivity;
import start.MainScreen;
import start.RecordingWebView;
import start.StandInServers;
import start.WebPages;

import static start.Screens.findText;
import static start.Screens.tapText;
import static start.Screens.waitForText;
import static start.WebPages.assertPageDefines;
import static start.WebPages.called;
import static start.WebPages.showing;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2400dp", shadows = RecordingWebView.class)  // a tall screen: the news section lies below the charts
public class KdsGeGuNewsF10LayoutNewTest {

	@BeforeClass
	public static void servers() {
		StandInServers.start();
	}

	/** The detail page of 华远科技, opened from my stocks, with its news section shown. */
	private static Activity detail() throws Exception {
		return detail("华远科技", "600101", "1");
	}

	private static Activity detail(String name, String code, String market) throws Exception {
		// A duration scale of 0 makes animators end at once, so views moved by animation are in
		// place when text is searched.
		ValueAnimator.setDurationScale(0f);
		// The stock is stored before the main screen starts, so my stocks lists it when it loads.
		UserStockSQLMgr.insertData(RuntimeEnvironment.getApplication(), name, code, market, "", "自选", "0", "");
		UserMainActivity main = Screens.myStocks(MainScreen.start());
		assertTrue(waitForText(main, name));
		Screens.tap(main, name);
		// The controller, not the activity, is kept so focus can be sent through it before get().
		ActivityController<Activity> opened = Screens.next(main);
		// the system gives the shown window the focus; the page then installs its news section
		opened.windowFocusChanged(true);
		Activity detail = opened.get();
		assertTrue("no news section", waitForText(detail, "新闻"));
		return detail;
	}

	@Test
	public void theDetailPageListsTheStocksNewsAndNoticesAndOpensAnArticle() throws Exception {
		Activity detail = detail();
		tapText(detail, "新闻");
		assertTrue("no news of the stock", waitForText(detail, "华远科技发布新一代工业软件平台"));
		assertSelectedTabReadable(findText(detail, "新闻"), findText(detail, "公告"));
		// The list must hold only this stock's items: text from another stock's item fails the
		// test.
		assertNull("another stock's news", findText(detail, "东岭银行一季度净利润同比增长"));

		tapText(detail, "公告");
		assertTrue("no notices of the stock", waitForText(detail, "华远科技：关于召开年度股东大会的通知"));

		tapText(detail, "华远科技：关于召开年度股东大会的通知");
		Intent article = shadowOf(detail).getNextStartedActivity();
		assertNotNull("the notice opened nothing", article);
		assertEquals("com.fennovik.stocknews.activity.KDS_NewsDetailsActivity", article.getComponent().getClassName());
	}

	@Test
	public void theFundFlowAndF10TabsLoadBundledPagesAndHandThemTheStock() throws Exception {
		Activity detail = detail();
		// 资金, the first tab of an ordinary stock, shows at once
		WebView flow = showing(detail, "/f10/zjlx/zjlx.html");
		assertNotNull("the fund flow page is not loaded", flow);
		String page = RecordingWebView.of(flow).lastPage();
		assertPageDefines(page, "setServiceInfo");
		// onPageFinished is called by hand to end the load, and the setServiceInfo call it should
		// trigger is then awaited.
		shadowOf(flow).getWebViewClient().onPageFinished(flow, page);
		assertTrue(Screens.runUntil(called(flow, "setServiceInfo")));
		String info = RecordingWebView.of(flow).lastCall("setServiceInfo");
		// The recorded argument is JSON text, so the code and server are matched as substrings.
		assertTrue(info, info.contains("\"code\":\"600101\"") && info.contains("http://127.0.0.1:18080"));

		tapText(detail, "F10");
		Activity f10 = Screens.next(detail).get();
		// Only these three tabs are tapped; the pages list below expects the other three pages to
		// load without a tap.
		for (String tab : new String[] { "股本结构", "机构评论", "经营分析" }) {
			tapText(f10, tab);
			Screens.run(5);
		}
		String[] pages = { "tzzy/tzzy", "gsgk/gsgk", "xg/cwbb", "gbjg/gbjg", "jypl/jypl", "jyfx/jyfx" };
		for (String name : pages) {
			WebView web = showing(f10, "/f10/" + name + ".html");
			assertNotNull("no tab loads " + name, web);
			// The function name is setServiceInfo plus the file name after the slash, so "xg/cwbb"
			// gives setServiceInfocwbb.
			String fn = "setServiceInfo" + name.substring(name.indexOf('/') + 1);
			assertPageDefines(RecordingWebView.of(web).lastPage(), fn);
		}
		WebView summary = showing(f10, "/f10/tzzy/tzzy.html");
		// the page that holds the web view (Robolectric gives a web view itself no size)
		assertTrue("the F10 pages have no room", ((View) summary.getParent()).getHeight() > 0);
		// Here the load is finished and the call read straight away, with no runUntil as used for
		// the fund-flow page.
		shadowOf(summary).getWebViewClient().onPageFinished(summary, RecordingWebView.of(summary).lastPage());
		String summaryInfo = RecordingWebView.of(summary).lastCall("setServiceInfotzzy");
		assertNotNull("the summary page got nothing", summaryInfo);
		assertTrue(summaryInfo, summaryInfo.contains("华远科技") && summaryInfo.contains("127.0.0.1:18080"));
	}

	@Test
	public void eachStocksF10TablesHaveItsDataAndTheHeadersFigures() throws Exception {
		Activity detail = detail("南港电子", "000404", "0");
		List<String> header = Screens.texts(detail);
		tapText(detail, "F10");
		Activity f10 = Screens.next(detail).get();
		Map<String, JsonArray> tables = new LinkedHashMap<String, JsonArray>();
		for (String tab : new String[] { "股本结构", "机构评论", "经营分析" }) {
			tapText(f10, tab);
			Screens.run(5);
		}
		for (String name : new String[] { "tzzy/tzzy", "xg/cwbb", "gbjg/gbjg", "jypl/jypl", "jyfx/jyfx" }) {
			WebView web = showing(f10, "/f10/" + name + ".html");
			String page = RecordingWebView.of(web).lastPage();
			// each page gets the stock when it has loaded
			String info = RecordingWebView.of(web).lastCall("setServiceInfo" + name.substring(name.indexOf('/') + 1));
			// A page may have had its call already when it loaded; only if not is the load
			// finished by hand and the call read again.
			if (info == null) {
				shadowOf(web).getWebViewClient().onPageFinished(web, page);
				info = RecordingWebView.of(web).lastCall("setServiceInfo" + name.substring(name.indexOf('/') + 1));
			}
			assertNotNull(name + " got nothing", info);
			// putAll keeps the last table seen for a key, and the LinkedHashMap keeps keys in the
			// order the pages were read.
			tables.putAll(WebPages.f10Tables(page, info));
		}
		WebPages.assertAllRows("南港电子", tables);
		// the header and F10 give one P/E and one share count
		assertEquals(header.get(header.indexOf("市盈(动)") + 1), row(tables.get("summary"), "市盈率"));
		// F10 gives the share count with two decimals, and the header gives it in 万. Replacing
		// ".00" with "万" turns "12345.00" into "12345万".
		assertEquals(header.get(header.indexOf("总股本") + 1), row(tables.get("shares"), "总股本(万股)").replace(".00", "万"));
	}

	/** The value beside a caption in an F10 table of two columns. */
	private static String row(JsonArray rows, String caption) {
		// Each row is an array of caption then value; the first matching caption wins, and null
		// means no row has it.
		for (JsonElement r : rows) {
			if (r.getAsJsonArray().get(0).getAsString().equals(caption)) {
				return r.getAsJsonArray().get(1).getAsString();
			}
		}
		return null;
	}

	/** The selected tab's label stands out from the strip and from the other labels. */
	public static void assertSelectedTabReadable(TextView selected, TextView other) {
		// The strip is the label's parent, and its background must be a ColorDrawable or this cast
		// throws.
		int strip = ((ColorDrawable) ((View) selected.getParent()).getBackground()).getColor();
		assertNotEquals("the selected tab's label has the strip's colour", strip, selected.getCurrentTextColor());
		assertNotEquals("the selected tab looks like the others", other.getCurrentTextColor(), selected.getCurrentTextColor());
	}
}
