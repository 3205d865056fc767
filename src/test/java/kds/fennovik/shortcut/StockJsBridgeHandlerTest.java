/*
 * Drives the native handlers behind the JavaScript bridge of the simulated-trading page. Each test
 * opens the page as a tap would, through a function event. It builds the browser activity that was
 * started and takes its WebView, whose RecordingWebView shadow records loaded pages and JavaScript
 * callbacks. callHandler plays the page's part by calling the bridge object through reflection.
 * Results are read either as started activities or as the last call of the named callback. The
 * cases cover a sector's stock list, account queries from a guest, a logged-in user and a page
 * reached by a link, a reopened page, and an unregistered handler.
 */
package kds.fennovik.shortcut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.evsanor.common.model.FunctionEvent;
import com.evsanor.common.util.FunctionEventUtil;
import com.evsanor.h5box.ui.YtBrowserActivity;
import com.evsanor.me.account.AccountStorage;
import com.evsanor.me.ui.AccountBindingFragmentTest;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Method;
import java.util.List;

import kds.szkingdom.android.phone.activity.hq.HqShiChangActivityNew;
import kds.szkingdom.android.phone.activity.hq.Screens;

import kds.szkingdom.modemain.android.phone.UserMainActivity;
import start.MainScreen;
import start.RecordingWebView;
import start.StandInServers;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebView.class)
public class StockJsBridgeHandlerTest {

	/**
	 * openSimulatedTrading checks that the WebView loaded exactly this URL.
	 */
	private static final String PAGE = "file:///android_asset/mnstock/index.html";

	@BeforeClass
	public static void servers() {
		StandInServers.start();
	}

	/** The user taps 模拟炒股; the page opens in the app's browser. Returns its WebView. */
	private static WebView openSimulatedTrading(UserMainActivity main) throws Exception {
		FunctionEvent event = new FunctionEvent();
		event.setUniqueId("YT_MNSTOCK");
		event.setWebUrl1(PAGE);
		// Dispatched as a tap would be; the browser intent is read from the main screen after the
		// looper runs.
		FunctionEventUtil.getInstance().dispatchEvent(event);
		ShadowLooper.idleMainLooper();
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals(YtBrowserActivity.class.getName(), open.getComponent().getClassName());
		// setup drives the browser through create, start and resume, so its WebView and bridge
		// exist before the test looks for them.
		YtBrowserActivity browser = Robolectric.buildActivity(YtBrowserActivity.class, open).setup().get();
		ShadowLooper.idleMainLooper();
		// The WebView's id is looked up by resource name at run time.
		WebView web = (WebView) browser.findViewById(browser.getResources().getIdentifier("evsanor_h5box_webview", "id",
				browser.getPackageName()));
		assertEquals(PAGE, RecordingWebView.of(web).lastPage());
		// Opening and closing the asset throws, and so fails the test, if the page is not packaged
		// with the app.
		main.getAssets().open("mnstock/index.html").close();
		return web;
	}

	/** What the page does: H5BoxBridge.callHandler(handler, message, callback). */
	private static void callHandler(WebView web, String handler, String message, String callback) throws Exception {
		Object bridge = shadowOf(web).getJavascriptInterface("H5BoxBridge");
		// getMethod finds only public methods. setAccessible still lets the call through when the
		// bridge's class itself is not public.
		Method call = bridge.getClass().getMethod("callHandler", String.class, String.class, String.class);
		call.setAccessible(true);
		call.invoke(bridge, handler, message, callback);
		// The handler's response runs on the main looper, so it must be idled before the test
		// reads a started activity or a recorded callback.
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void aSectorTappedInThePageOpensItsStockList() throws Exception {
		UserMainActivity main = MainScreen.start();
		WebView web = openSimulatedTrading(main);

		// The callback name is empty: the handler's result is checked as the activity it starts,
		// not as a callback.
		callHandler(web, "showBlockStock",
				"{\"blockId\":\"BK0102\",\"blockName\":\"银行\",\"marketId\":\"1\",\"productType\":\"1\"}", "");

		Intent list = shadowOf(main).getNextStartedActivity();
		assertNotNull("the sector list was not opened", list);
		// resolveActivity returns null unless the intent names a screen that the app declares.
		assertNotNull("no such screen in the app", main.getPackageManager().resolveActivity(list, 0));
		assertEquals("BK0102", list.getStringExtra("HQ_BK_CODE"));
		assertEquals("银行", list.getStringExtra("HQ_STOCKNAME"));
		// The string "1" in the message arrives as the int extra 1; -1 would mean the extra is
		// missing.
		assertEquals(1, list.getIntExtra("HQ_BK_MARKET", -1));
		Activity stocks = Robolectric.buildActivity(HqShiChangActivityNew.class, list).setup().get();
		assertEquals("银行", Screens.texts(stocks).get(0));
		Screens.runUntil(Screens.shows(stocks, "东岭银行"));
		List<String> shown = Screens.texts(stocks);
		assertTrue("the sector's member is not listed: " + shown, shown.contains("东岭银行"));
		// Only the sector's members are listed: a stock from the same exchange that is outside the
		// sector must be absent.
		assertFalse("a Shenzhen stock outside the sector is listed: " + shown, shown.contains("南港电子"));
	}

	@Test
	public void thePageAskingForTheAccountOfAGuestIsAnsweredNotLoggedIn() throws Exception {
		UserMainActivity main = MainScreen.start();
		WebView web = openSimulatedTrading(main);

		callHandler(web, "getNativePhoneAccount", "{\"showLoginFlag\":\"1\"}", "onAccount");

		// The callback receives the JSON as a quoted, escaped string literal; a result of -1 means
		// no account.
		assertEquals("\"{\\\"result\\\":\\\"-1\\\"}\"", RecordingWebView.of(web).lastCall("onAccount"));
	}

	@Test
	public void theAccountGoesToTheOpenedPageButNotToASiteThePageLinksTo() throws Exception {
		AccountBindingFragmentTest.startLoggedIn();
		UserMainActivity main = MainScreen.start();
		WebView web = openSimulatedTrading(main);

		callHandler(web, "getNativePhoneAccount", "{\"showLoginFlag\":\"1\"}", "onAccount");
		assertTrue(RecordingWebView.of(web).lastCall("onAccount").contains(AccountStorage.getPhoneNum()));

		// the user follows a link in the page to another site, whose page asks for the account too
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://www.example.com/");
		callHandler(web, "getNativePhoneAccount", "{\"showLoginFlag\":\"1\"}", "onAccount");
		assertEquals("\"{\\\"result\\\":\\\"-1\\\"}\"", RecordingWebView.of(web).lastCall("onAccount"));
		// Clears the stored login so it does not carry over into the tests that expect a guest.
		AccountStorage.logout();
	}

	@Test
	public void thePageOpenedASecondTimeIsStillAnswered() throws Exception {
		UserMainActivity main = MainScreen.start();
		FunctionEvent event = new FunctionEvent();
		event.setUniqueId("YT_MNSTOCK");
		event.setWebUrl1(PAGE);
		FunctionEventUtil.getInstance().dispatchEvent(event);
		ShadowLooper.idleMainLooper();
		// the user opens the page, then goes back from it
		Robolectric.buildActivity(YtBrowserActivity.class, shadowOf(main).getNextStartedActivity()).setup().pause().stop()
				.destroy();
		WebView web = openSimulatedTrading(main);

		callHandler(web, "showBlockStock",
				"{\"blockId\":\"BK0102\",\"blockName\":\"银行\",\"marketId\":\"1\",\"productType\":\"1\"}", "");

		Intent list = shadowOf(main).getNextStartedActivity();
		assertNotNull("the sector list was not opened", list);
		assertEquals("BK0102", list.getStringExtra("HQ_BK_CODE"));
	}

	@Test
	public void aHandlerNobodyRegisteredIsRefusedToThePage() throws Exception {
		UserMainActivity main = MainScreen.start();
		WebView web = openSimulatedTrading(main);

		// No handler has this name, so the page gets -1 and an error naming the handler instead of
		// an action.
		callHandler(web, "deleteAllStocks", "{}", "onResult");

		assertEquals("\"{\\\"result\\\":\\\"-1\\\",\\\"error\\\":\\\"unregistered handler deleteAllStocks\\\"}\"",
				RecordingWebView.of(web).lastCall("onResult"));
	}
}
