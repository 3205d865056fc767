package com.fennovik.stocknews.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.fennovik.stocknews.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

import kds.szkingdom.android.phone.activity.hq.Screens;
import kds.szkingdom.modemain.android.phone.UserMainActivity;
import start.MainScreen;
import start.RecordingWebView;
import start.StandInServers;
import start.WebPages;

import static start.Screens.findText;
import static start.Screens.tapText;
import static start.Screens.waitForText;
import static start.Screens.waitUntil;
import static start.WebPages.assertPageDefines;
import static start.WebPages.called;
import static start.WebPages.showing;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp", shadows = RecordingWebView.class)  // a tall screen, so that the lists show all their rows
public class KDS_XGRLActivityTest {

	@BeforeClass
	public static void servers() {
		StandInServers.start();
	}

	/** 首页 → 新股日历. */
	private static KDS_XGRLActivity calendar() throws Exception {
		UserMainActivity main = MainScreen.startIdle();
		MainScreen.recordOnTop(main);
		MainScreen.tapTab(main, "KDS_HomePage");
		assertTrue(waitForText(main, "新股日历"));
		tapText(main, "新股日历");
		Intent opened = shadowOf(main).getNextStartedActivity();
		assertEquals(KDS_XGRLActivity.class.getName(), opened.getComponent().getClassName());
		return Robolectric.buildActivity(KDS_XGRLActivity.class, opened).setup().get();
	}

	@Test
	public void theHomeShortcutOpensTheIssuesAndAnIssueOpensItsTerms() throws Exception {
		KDS_XGRLActivity calendar = calendar();

		// today's issues, and those still to come on their page
		assertTrue("no issues", waitForText(calendar, "恒远材料"));
		assertNotNull(findText(calendar, "澄江智能"));
		assertTrue(waitForText(calendar, "远川生物"));

		tapText(calendar, "恒远材料");
		Intent issue = shadowOf(calendar).getNextStartedActivity();
		assertNotNull("the issue opened nothing", issue);
		assertEquals(NewStockNewsDetailActivity.class.getName(), issue.getComponent().getClassName());
		final NewStockNewsDetailActivity detail = Robolectric.buildActivity(NewStockNewsDetailActivity.class, issue).setup().get();
		assertTrue("no issue price", waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				TextView price = (TextView) detail.findViewById(R.id.tv_fxjg);
				return price != null && price.getText().toString().startsWith("12.36");
			}
		}));
		// each figure beside its caption; the issue's news and F10 below; subscribed today, so 一键打新
		assertNotNull(findText(detail, "发行价格"));
		assertNotNull(findText(detail, "网上中签率"));
		assertTrue("no news section", waitForText(detail, "新闻"));
		assertNotNull(findText(detail, "F10"));
		assertNotNull("no 一键打新", findText(detail, "一键打新"));
		assertEquals("an empty row among the figures", 0, detail.findViewById(R.id.tv_zqhm).getHeight());

		// the issue's news and notices, its F10 and its finance pages, each with the issue's data
		tapText(detail, "新闻");
		assertTrue("no news of the issue", waitForText(detail, "本周新股申购一览：恒远材料、澄江智能等五只新股"));
		tapText(detail, "公告");
		assertTrue("no notices of the issue", waitForText(detail, "恒远材料：首次公开发行股票发行公告"));
		assertNull("another issue's notice", findText(detail, "澄江智能：首次公开发行股票发行公告"));
		tapText(detail, "F10");
		assertF10Page(detail, "/f10/home/xghome.html");
		tapText(detail, "财务");
		assertF10Page(detail, "/f10/xg/cwbb.html");
	}

	/** The bundled page is shown, gets the issue from the app and the server's tables for it. */
	private static void assertF10Page(Activity detail, String path) throws Exception {
		WebView web = showing(detail, path);
		assertNotNull(path + " is not loaded", web);
		String page = RecordingWebView.of(web).lastPage();
		assertPageDefines(page, "setServiceInfo");
		RecordingWebView.of(web).loadedUrls().clear();
		shadowOf(web).getWebViewClient().onPageFinished(web, page);
		assertTrue(Screens.runUntil(called(web, "setServiceInfo")));
		String info = RecordingWebView.of(web).lastCall("setServiceInfo");
		assertTrue(info, info.contains("\"code\":\"601707\""));
		WebPages.assertAllRows(path, WebPages.f10Tables(page, info));
	}

	@Test
	public void aListedIssueOpensItsQuote() throws Exception {
		KDS_XGRLActivity calendar = calendar();
		assertTrue(waitForText(calendar, "已上市"));
		tapText(calendar, "已上市");
		assertTrue("no listed issue", waitForText(calendar, "北辰电气"));
		// over the issue price of 7.52: its first day's close 10.83, its price now 11.02
		assertTrue("no first-day change", waitForText(calendar, "44.02%"));
		assertTrue("no change to date", waitForText(calendar, "46.54%"));
		tapText(calendar, "北辰电气");
		Activity detail = Screens.next(calendar).get();
		// the day's change over the first day's close
		assertTrue("no price", waitForText(detail, "11.02"));
		assertTrue("no day's change", waitForText(detail, "1.75%"));
		// a stock's header (the list gives no type): volume and turnover, not an index's amount and amplitude
		assertEquals("成交量", ((TextView) Screens.view(detail, "txt_fenshi_title1")).getText().toString());
		assertEquals("换手率", ((TextView) Screens.view(detail, "txt_fenshi_title2")).getText().toString());
		// the day's 25,000,000 shares in lots of 100
		assertEquals("250000手", ((TextView) Screens.view(detail, "txt_fenshi_cjl")).getText().toString());
		assertEquals("31.25%", ((TextView) Screens.view(detail, "txt_fenshi_hsl")).getText().toString());
		// its shares in 万 whatever their size: 80,000,000 floating beside 320,000,000 in all
		assertEquals("8000万", ((TextView) Screens.view(detail, "txt_gegu_liutongguben")).getText().toString());
	}
}
