package com.evsanor.home.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.android.thinkive.framework.storage.MemoryStorage;
import com.evsanor.h5box.error.BundleHolder;
import com.evsanor.itemgroup.shortcut.ShortcutConfig;
import com.fennovik.android.phone.KdsUserAccount;
import com.fennovik.android.phone.utils.JYStatusUtil;
import com.fennovik.stocknews.activity.KDS_XGRLActivity;
import com.jalvirex.android.ui.OpenMainActivity;
import com.jalvirex.android.ui.OpenMainActivityTest;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

import kds.szkingdom.android.phone.activity.hq.HangQingSherlockFragment;
import custom.szkingdom2014.android.phone.R;
import kds.szkingdom.commons.android.webkit.JavascriptInterface;
import kds.szkingdom.jiaoyi.android.phone.activity.jy.JiaoYiLoginForYWBLSherlockFragmentActivity;
import kds.szkingdom.jiaoyi.android.phone.activity.jy.JiaoYiLoginSherlockFragmentActivity;
import kds.szkingdom.jiaoyi.android.phone.activity.jy.JiaoYiModeActivity;
import kds.szkingdom.modemain.android.phone.UserMainActivity;
import start.Accounts;
import start.MainScreen;
import start.RecordingWebView;
import start.StandInServers;
import start.WebPages;

import static start.Screens.findText;
import static start.Screens.tapText;
import static start.Screens.waitForText;
import static start.Screens.waitUntil;

@RunWith(RobolectricTestRunner.class)
// a tall screen: the home page's cards and the shortcut list's groups all lie on it, however tall the
// header comes out (a card below the list's bottom edge has no view)
@Config(shadows = RecordingWebView.class, qualifiers = "h2400dp")
public class YtHomeMainFragmentTest {

	private UserMainActivity main;

	@BeforeClass
	public static void servers() {
		StandInServers.start();
	}

	/** The main screen as the launcher opens it. */
	private void startMain() throws Exception {
		main = MainScreen.startIdle();
		MainScreen.recordOnTop(main);
	}

	@Test
	public void homeTabShowsTheServersCardsAndTheUsersShortcutGroup() throws Exception {
		startMain();
		MainScreen.tapTab(main, "KDS_HomePage");
		// the first group of the config is a new user's own group
		assertTrue("no shortcut group", waitForText(main, "定制"));
		assertNotNull(findText(main, "委托交易"));
		// rolling news: the newest important article; then the function grid
		assertTrue("no rolling news", waitForText(main, "央行开展逆回购操作 市场流动性保持合理充裕"));
		assertTrue("no function grid", waitForText(main, "一键打新"));
	}

	@Test
	public void theCardsIpoItemCountsTodaysNewIssues() throws Exception {
		startMain();
		MainScreen.tapTab(main, "KDS_HomePage");
		assertTrue(waitForText(main, "新股申购"));
		final TextView count = (TextView) ((View) findText(main, "新股申购").getParent())
				.findViewById(main.getResources().getIdentifier("yt_tv_stock_num", "id", main.getPackageName()));
		// two issues of the stand-in's calendar open for subscription today
		assertTrue(waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "2".equals(count.getText().toString());
			}
		}));
	}

	@Test
	public void aShortcutOpensItsFunction() throws Exception {
		startMain();
		MainScreen.tapTab(main, "KDS_HomePage");
		assertTrue(waitForText(main, "新股日历"));
		tapText(main, "新股日历");
		Intent opened = shadowOf(main).getNextStartedActivity();
		assertNotNull("the shortcut opened nothing", opened);
		assertEquals(KDS_XGRLActivity.class.getName(), opened.getComponent().getClassName());
	}

	@Test
	public void aMarketShortcutOpensTheMarketOnItsPage() throws Exception {
		startMain();
		MainScreen.tapTab(main, "KDS_HomePage");
		assertTrue(waitForText(main, "港股通"));

		tapText(main, "港股通");
		assertTrue(waitUntil(marketPageIs(2)));
		// later taps open their own pages too
		MainScreen.tapTab(main, "KDS_HomePage");
		assertTrue(waitForText(main, "板块"));
		tapText(main, "板块");
		assertTrue(waitUntil(marketPageIs(1)));
		// on this later visit the 沪深 page's shortcut row stands in one row of 4
		MainScreen.tapTab(main, "KDS_HomePage");
		assertTrue(waitForText(main, "沪深"));
		tapText(main, "沪深");
		assertTrue(waitUntil(marketPageIs(0)));
		assertTrue(waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return shortcutRow() != null && shortcutRow().getChildCount() > 0;
			}
		}));
		RecyclerView row = shortcutRow();
		assertEquals(4, row.getChildCount());
		assertEquals(row.getChildAt(0).getTop(), row.getChildAt(3).getTop());
	}

	/** The shown shortcut row of the 沪深 page, or null. */
	private RecyclerView shortcutRow() {
		return shown(main.getWindow().getDecorView(), main.getResources().getIdentifier("hq_jiepan_recycle", "id", main.getPackageName()));
	}

	private static RecyclerView shown(View view, int id) {
		if (view.getId() == id && view.isShown()) {
			return (RecyclerView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				RecyclerView found = shown(((ViewGroup) view).getChildAt(i), id);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Whether the market home shows its page at index. */
	private Callable<Boolean> marketPageIs(final int index) {
		return new Callable<Boolean>() {
			@Override
			public Boolean call() {
				View pager = main.findViewById(main.getResources().getIdentifier("wcv_pager", "id", main.getPackageName()));
				return main.getCurrentFragmentClassName() instanceof HangQingSherlockFragment
						&& ((ViewPager) pager).getCurrentItem() == index;
			}
		};
	}

	@Test
	public void aNewsLineOpensTheArticlePage() throws Exception {
		startMain();
		MainScreen.tapTab(main, "KDS_HomePage");
		assertTrue(waitForText(main, "央行开展逆回购操作 市场流动性保持合理充裕"));
		tapText(main, "央行开展逆回购操作 市场流动性保持合理充裕");
		Intent opened = shadowOf(main).getNextStartedActivity();
		assertNotNull("the news line opened nothing", opened);
		assertTrue(opened.getStringExtra(BundleHolder.PARAM_URL), opened.getStringExtra(BundleHolder.PARAM_URL).endsWith("/api/news/html/?id=N1001"));
	}

	@Test
	public void aBusinessItemOpensItsOwnPageWithTheTradersFundAccountRightAfterTheTradeLogin() throws Exception {
		ActivityController<UserMainActivity> screen = MainScreen.open();
		main = screen.get();
		while (shadowOf(main).getNextStartedActivity() != null) {
			// what the start opened on its own
		}
		MainScreen.recordOnTop(main);
		Accounts.logIn(main, "13900006666");
		// 交易 never opened: the trade page that the start set up knows the trade login
		MainScreen.tapShortcut(main, "基金协议");
		WebPages.settle();
		Intent opened = shadowOf(main).getNextStartedActivity();
		assertNotNull("基金协议 opened nothing", opened);
		// not logged into trade: the business trade login, over the main screen
		screen.pause().stop();
		Activity login = Robolectric.buildActivity(JiaoYiLoginForYWBLSherlockFragmentActivity.class, opened).setup().get();
		WebView page = WebPages.loginPage(login);
		assertEquals("资金账号或密码不正确", WebPages.tradeLogIn(page, "10800001", "111111"));
		// the app asks the trade page for the login and opens the item
		WebPages.tradeLogIn(page, "10800001", "123456");
		OpenMainActivity item = OpenMainActivityTest.opened(login, "file:///android_asset/ywbl/jjxy.html");
		assertEquals("10800001", OpenMainActivityTest.account(item));
	}

	@Test
	public void anOrderWithoutATradeLoginShowsOneLoginPageThenTheTradeHomeWithTheFundAccountAndAnotherOrderTheTradeHomeAtOnce() throws Exception {
		startMain();
		Accounts.logIn(main, "13612345678");
		MainScreen.tapShortcut(main, "委托交易");
		JiaoYiLoginSherlockFragmentActivity login = Robolectric.buildActivity(JiaoYiLoginSherlockFragmentActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		// the login page opens the order on itself: it stays the one page and loads no more
		WebView page = WebPages.loginPage(login);
		WebPages.settle();
		assertSame("the login page loaded again", page, WebPages.showing(login, "ptjy/login/ptjy_login.html"));
		assertEquals("资金账号或密码不正确", WebPages.tradeLogIn(page, "10800001", "000000"));
		WebPages.tradeLogIn(page, "10800001", "123456");
		// the trade home with his fund account, there and in the 交易 tab
		assertTrue(RecordingWebView.of(page).lastPage().endsWith("ptjy/home/ptjy_header.html"));
		assertEquals("10800001", RecordingWebView.of(page).page().text("account"));
		MainScreen.tapTab(main, "KDS_Trade");
		WebPages.settle();
		assertEquals("10800001", RecordingWebView.of(JYStatusUtil.ptjyHomePageFragment.getKdsWebView()).page().text("account"));
		// back, 首页, 委托交易 again: with the login held, the trade home at once
		login.onBackPressed();
		MainScreen.tapTab(main, "KDS_HomePage");
		MainScreen.tapShortcut(main, "委托交易");
		Activity again = Robolectric.buildActivity(JiaoYiLoginSherlockFragmentActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		WebPages.settle();
		WebView home = WebPages.showing(again, "ptjy/home/ptjy_header.html");
		assertNotNull("the login page stayed", home);
		assertEquals("10800001", RecordingWebView.of(home).page().text("account"));
	}

	@Test
	public void afterSigningOutAccountOpeningShowsNoFundAccountOfAnEarlierPage() throws Exception {
		startMain();
		Accounts.logIn(main, "13900006666");
		// the trade tab's 登录 (the page's button), then the login with fund account 10800001
		MainScreen.tapTab(main, "KDS_Trade");
		WebView trade = JYStatusUtil.ptjyHomePageFragment.getKdsWebView();
		((JavascriptInterface) shadowOf(trade).getJavascriptInterface("kds")).switchWebView("ptjy/login/ptjy_login.html", 1, 1);
		ShadowLooper.idleMainLooper();
		Activity login = Robolectric.buildActivity(JiaoYiModeActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		WebPages.tradeLogIn(WebPages.loginPage(login), "10800001", "123456");
		// 风险测评 is handed his account and trade password
		MainScreen.tapTab(main, "KDS_Me");
		tapText(main, "风险测评");
		WebPages.settle();
		assertEquals("10800001", OpenMainActivityTest.account(OpenMainActivityTest.opened(main, "file:///android_asset/ywbl/fxcp.html")));
		// 退出手机号, which ends the trade login too
		tapText(main, "退出手机号");
		ShadowDialog.getLatestDialog().findViewById(R.id.baseui_dialog_right_button).performClick();
		assertTrue(waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return KdsUserAccount.getUsername().isEmpty();
			}
		}));
		WebPages.settle();
		// 开户流程 is handed no account
		MainScreen.tapShortcut(main, "开户流程");
		OpenMainActivity page = OpenMainActivityTest.opened(main, "file:///android_asset/ywbl/khlc.html");
		assertEquals("", OpenMainActivityTest.account(page));
		assertNull(new MemoryStorage().loadData("zhb_jymm"));
	}

	@Test
	public void aSavedOwnGroupKeepsItsItemsWithTheServersTitlesAndDropsRetiredOnes() throws Exception {
		// saved by the shortcut editor in an earlier session
		ShortcutConfig.saveMyItemConfig("{\"groupTitle\":\"我的应用\",\"groupItems\":["
				+ "{\"uniqueId\":\"YT_GGT\",\"title\":\"旧名称\"},{\"uniqueId\":\"YT_RETIRED\",\"title\":\"已下线\"}]}");
		startMain();
		MainScreen.tapTab(main, "KDS_HomePage");
		assertTrue(waitForText(main, "港股通"));
		assertNull(findText(main, "旧名称"));
		assertNull(findText(main, "已下线"));
		assertNull("the default group is not the user's", findText(main, "定制"));
		// the saved file outlives the test's app: the next test is a new user again
		ShortcutConfig.saveMyItemConfig("");
	}
}
