/*
 * Exercises the advisor portfolio pages end to end: a logged-in user opens 我的投顾 and taps a
 * portfolio to get its detail page, whose WebView is checked through a recording shadow. Each
 * started activity is taken from its recorded intent and built by hand, so every step first
 * asserts the target class. The first test follows the page's data calls, its rebalancing history
 * link, a news item fetched straight from the server over HTTP and the related-news list. The
 * second renames an owned portfolio and checks that another owner's portfolio hides the edit
 * control.
 */
package kds.szkingdom.commons.android.tougu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import custom.szkingdom2014.android.phone.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import com.fennovik.stocknews.activity.KDS_NewsDetailsActivity;
import com.fennovik.stocknews.activity.ZXDetailSherlockFragmentActivity;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import kds.fennovik.commons.android.tougu.TouguEditGroupActivity;
import kds.szkingdom.modemain.android.phone.UserMainActivity;
import start.Accounts;
import start.MainScreen;
import start.RecordingWebView;
import start.Screens;
import start.StandInServers;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebView.class)
public class TouguDetailAvtivityTest {

	@BeforeClass
	public static void servers() {
		StandInServers.start();
	}

	/**
	 * Sleeps in 25 ms steps and idles the main looper by the same amount each time, so that tasks
	 * posted to the main thread run. The wait is rounded up to a multiple of 25: waitFor(30) runs
	 * two steps, 50 ms in all.
	 */
	private static void waitFor(long ms) throws InterruptedException {
		for (long t = 0; t < ms; t += 25) {
			Thread.sleep(25);
			ShadowLooper.idleMainLooper(25, TimeUnit.MILLISECONDS);
		}
	}

	/** The path and query of the page's news list, before the holdings' codes (代码_市场). */
	private static final String NEWS_LIST = "api/news20/list?req_funType=S1&req_codes=";

	/** The text of a single-quoted JavaScript string as the app writes it (toJsString). */
	private static String jsString(String quoted) {
		// Drops the outer quotes, then replaces each backslash escape by the character it
		// protects, so the input 'it\'s' gives it's.
		return quoted.substring(1, quoted.length() - 1).replaceAll("\\\\(.)", "$1");
	}

	private static String get(String url) throws Exception {
		// NO_PROXY sends the request directly, so the JVM's proxy settings do not apply.
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection(Proxy.NO_PROXY);
		try (InputStream in = connection.getInputStream()) {
			// The whole body is read and decoded as UTF-8.
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** 我的 → 我的投顾: the advisor window on its first page, 我创建的. */
	private static TouguActivity myPortfolios(UserMainActivity main) throws Exception {
		MainScreen.tapTab(main, "KDS_Me");
		assertTrue(Screens.waitForText(main, "我的投顾"));
		Screens.tapText(main, "我的投顾");
		// getNextStartedActivity takes the recorded intent off the queue, so each started activity
		// is seen once.
		Intent opened = shadowOf(main).getNextStartedActivity();
		assertNotNull("我的投顾 opened nothing", opened);
		assertEquals(TouguActivity.class.getName(), opened.getComponent().getClassName());
		// setup() takes the activity built from the recorded intent through create, start and
		// resume.
		return Robolectric.buildActivity(TouguActivity.class, opened).setup().get();
	}

	/** A portfolio tapped in the advisor window: its detail page, built when the window gets the focus. */
	private static TouguDetailAvtivity detail(TouguActivity list, String name) throws Exception {
		assertTrue("not listed: " + name, Screens.waitForText(list, name));
		Screens.tapText(list, name);
		Intent opened = shadowOf(list).getNextStartedActivity();
		assertEquals(TouguDetailAvtivity.class.getName(), opened.getComponent().getClassName());
		return Robolectric.buildActivity(TouguDetailAvtivity.class, opened).setup().windowFocusChanged(true).get();
	}

	@Test
	public void aPortfolioOpensItsDetailPageWithItsHoldingsItsRebalancingHistoryAndItsNews() throws Exception {
		UserMainActivity main = MainScreen.startIdle();
		Accounts.logIn(main, "13900000001"); // the owner of 稳健价值 (tougu.json)
		TouguDetailAvtivity detail = detail(myPortfolios(main), "稳健价值");
		WebView web = (WebView) detail.findViewById(detail.getResources().getIdentifier("webView", "id",
				detail.getPackageName()));
		String page = RecordingWebView.of(web).lastPage();
		assertEquals("file:///android_asset/TouGu/view/detail/zhDetail.html", page);
		String script;
		try (InputStream in = detail.getAssets().open("TouGu/view/detail/zhDetail.html")) {
			script = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}

		// Robolectric does not load the asset, so the page-finished callback is fired by hand.
		// setGroupData is expected at once, while setGroupConfig may only come later.
		shadowOf(web).getWebViewClient().onPageFinished(web, page);
		assertTrue(RecordingWebView.of(web).lastCall("setGroupData").contains("\"id\":\"1001\""));
		// Polls for the holdings for up to 200 rounds of about 25 ms each, some five seconds,
		// because they arrive after setGroupData.
		for (int i = 0; i < 200 && RecordingWebView.of(web).lastCall("setGroupConfig") == null; i++) {
			waitFor(25);
		}
		// the holdings of 稳健价值 (tougu.json): 600202 and 000505
		String config = RecordingWebView.of(web).lastCall("setGroupConfig");
		assertNotNull("the holdings did not reach the page", config);
		assertTrue(config, config.contains("600202") && config.contains("000505"));

		// The page's kds bridge object is taken from the shadow and called directly, as the page's
		// script would call it.
		TouguDetailAvtivity.TouguDetailJavascripInterface kds =
				(TouguDetailAvtivity.TouguDetailJavascripInterface) shadowOf(web).getJavascriptInterface("kds");
		// the page's 调仓记录
		kds.gotoTransferRecord("1001");
		Intent history = shadowOf(detail).getNextStartedActivity();
		assertEquals(TouguAdjustStoreHistoryActivity.class.getName(), history.getComponent().getClassName());
		assertEquals("1001", history.getStringExtra("GroupID"));
		// a news item of the page: its script lists the holdings' news from the info address of
		// setGroupData, and a tap on a row calls gotoInfoDetail with the row's newsId
		assertTrue("the page lists no news", script.contains(NEWS_LIST) && script.contains("kds.gotoInfoDetail(item.newsId)"));
		String data = RecordingWebView.of(web).lastCall("setGroupData");
		// The news list is requested as the page's script builds it. The address is infoNetAddress
		// from the setGroupData argument, then NEWS_LIST, then the fourth piece of the
		// setGroupConfig call split on single quotes, with '-' turned into '_'.
		JSONArray rows = new JSONObject(get(new JSONObject(jsString(data)).getString("infoNetAddress")
				+ NEWS_LIST + config.split("'")[3].replace('-', '_'))).getJSONArray("data");
		// the news of 东岭银行 (600202, news.json), the holdings' one news item
		assertEquals(1, rows.length());
		assertEquals("东岭银行一季度净利润同比增长", rows.getJSONObject(0).getString("title"));
		kds.gotoInfoDetail(rows.getJSONObject(0).getString("newsId"));
		Intent article = shadowOf(detail).getNextStartedActivity();
		assertEquals(ZXDetailSherlockFragmentActivity.class.getName(), article.getComponent().getClassName());
		ZXDetailSherlockFragmentActivity info = Robolectric.buildActivity(ZXDetailSherlockFragmentActivity.class, article).setup().get();
		assertTrue("the info detail shows no text", Screens.waitForText(info, "东岭银行一季度实现营业收入与净利润双增长，不良贷款率较年初下降。"));
		assertNotNull(Screens.findText(info, "东岭银行一季度净利润同比增长"));
		// the page's 相关资讯, with the holdings' codes that setGroupConfig gave it
		kds.gotoMoreInfos(config.split("'")[3]);
		Intent more = shadowOf(detail).getNextStartedActivity();
		assertEquals(TouguInformationActivity.class.getName(), more.getComponent().getClassName());
		TouguInformationActivity news = Robolectric.buildActivity(TouguInformationActivity.class, more).setup().get();
		// the news of 东岭银行 (600202, news.json)
		String title = "东岭银行一季度净利润同比增长";
		assertTrue("no news of the holdings", Screens.waitForText(news, title));
		Screens.tapText(news, title);
		Intent opened = shadowOf(news).getNextStartedActivity();
		assertNotNull("the article opened nothing", opened);
		assertEquals(KDS_NewsDetailsActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("N1005", opened.getStringExtra("newsId"));
	}

	/** The edit window of the detail page's 编辑, once the portfolio's name has arrived. */
	private static TouguEditGroupActivity edit(TouguDetailAvtivity detail) throws Exception {
		detail.findViewById(R.id.rl_tougu_bianji).performClick();
		Intent opened = shadowOf(detail).getNextStartedActivity();
		assertEquals(TouguEditGroupActivity.class.getName(), opened.getComponent().getClassName());
		final TouguEditGroupActivity edit = Robolectric.buildActivity(TouguEditGroupActivity.class, opened).setup().get();
		assertTrue("no name", Screens.waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ((EditText) edit.findViewById(R.id.txt_group_name)).length() > 0;
			}
		}));
		return edit;
	}

	@Test
	public void theOwnerRenamesHisPortfolioAndOthersCannotEditIt() throws Exception {
		UserMainActivity main = MainScreen.startIdle();
		Accounts.logIn(main, "13900000001"); // the owner of 稳健价值 and 红利轮动 (tougu.json)
		TouguActivity portfolios = myPortfolios(main);
		TouguDetailAvtivity detail = detail(portfolios, "稳健价值");
		// 科技成长 of another owner, among all portfolios (组合)
		Screens.tapText(portfolios, "组合");
		// Only INVISIBLE passes; a control that is GONE would fail this check as well.
		assertEquals("another's portfolio is editable", View.INVISIBLE,
				detail(portfolios, "科技成长").findViewById(R.id.rl_tougu_bianji).getVisibility());

		assertEquals(View.VISIBLE, detail.findViewById(R.id.rl_tougu_bianji).getVisibility());
		final TouguEditGroupActivity edit = edit(detail);
		assertEquals("稳健价值", ((EditText) edit.findViewById(R.id.txt_group_name)).getText().toString());
		((EditText) edit.findViewById(R.id.txt_group_name)).setText(" 稳健价值精选 ");
		edit.findViewById(R.id.txt_actionbar_right).performClick();
		// The edit window finishes once saving is done, which the wait polls for.
		assertTrue("not saved", Screens.waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return edit.isFinishing();
			}
		}));
		assertEquals(1, shadowOf(edit).getResultCode());
		// The detail page only sees the edit window's result when it is fed back by hand with
		// receiveResult.
		shadowOf(detail).receiveResult(edit.getIntent(), shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
		assertNotNull(Screens.findText(detail, "稳健价值精选"));
		// the server keeps the new name
		assertEquals("稳健价值精选", ((EditText) edit(detail).findViewById(R.id.txt_group_name)).getText().toString());
	}
}
