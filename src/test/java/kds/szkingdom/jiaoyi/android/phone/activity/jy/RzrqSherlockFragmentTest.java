/*
 * Exercises the 融资融券 margin-trading sub-tab of the trade tab. openMarginTrading finds that switch
 * by its text anywhere in the main window, clicks it and returns the RzrqSherlockFragment then
 * shown. The first test checks the margin home page and that JYStatusUtil holds the fragment. It
 * then checks that 登录 starts RzrqModeActivity on the margin login page, and that a login-page
 * switch with direction -100 reloads the home page and finishes the login screen. The second test
 * checks that the margin login page cannot move the trade server to one ServerInfoMgr does not
 * list. Because the chosen sub-tab lives in static fields, freshProcess resets them after every
 * test.
 */
package kds.szkingdom.jiaoyi.android.phone.activity.jy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.fennovik.android.phone.utils.JYStatusUtil;
import com.fennovik.common.net.serverinfo.ServerInfoMgr;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import kds.szkingdom.commons.android.webkit.JavascriptInterface;
import kds.szkingdom.modemain.android.phone.UserMainActivity;
import start.RecordingWebView;
import start.StandInServers;
import start.WebPages;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebView.class)
public class RzrqSherlockFragmentTest {

	@BeforeClass
	public static void servers() {
		StandInServers.start();
	}

	/** The trade tab remembers its sub-tab for the process: each test starts from a fresh one. */
	@After
	public void freshProcess() {
		// Without this reset the next test's trade tab would open on the sub-tab this test left,
		// not on the first one.
		UserMainActivity.currentJYFragmentIndex = 0;
		JYStatusUtil.currentRzrqFragment = null;
	}

	/**
	 * Depth-first search in child index order that returns the first TextView whose text equals
	 * the given text exactly, or null when none matches; with two matches, the one earlier in the
	 * tree wins.
	 */
	private static View findText(View view, String text) {
		if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = findText(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The user opens the trade tab and taps 融资融券 at its top. */
	static RzrqSherlockFragment openMarginTrading(UserMainActivity main) {
		// Searched from the decor view so that the switch is found wherever the trade tab's header
		// places it.
		View margin = findText(main.getWindow().getDecorView(), "融资融券");
		assertNotNull("no 融资融券 switch", margin);
		margin.performClick();
		ShadowLooper.idleMainLooper();
		// The cast fails the test if the click did not make the margin fragment the current one.
		return (RzrqSherlockFragment) main.getCurrentFragmentClassName();
	}

	@Test
	public void marginLoginPageLogsInAndSendsTheUserBackToAReloadedMarginHome() throws Exception {
		UserMainActivity main = JiaoYiSherlockFragmentTest.openTradeTab();
		RzrqSherlockFragment home = openMarginTrading(main);
		WebView web = home.getKdsWebView();
		assertEquals("file:///android_asset/kds519/view/rzrq/home/rzrq_header.html", RecordingWebView.of(web).lastPage());
		main.getAssets().open("kds519/view/rzrq/home/rzrq_header.html").close();
		assertSame(home, JYStatusUtil.currentRzrqFragment);

		// the page's 登录 button opens the margin login page in its own screen
		JavascriptInterface kds = (JavascriptInterface) shadowOf(web).getJavascriptInterface("kds");
		kds.switchWebView("rzrq/login/rzrq_login.html", 1, 1);
		ShadowLooper.idleMainLooper();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(RzrqModeActivity.class.getName(), next.getComponent().getClassName());
		RzrqModeActivity login = Robolectric.buildActivity(RzrqModeActivity.class, next).setup().get();
		WebView loginWeb = ((RzrqModeFragment) login.getCurrentFragmentClassName()).getKdsWebView();
		assertEquals("file:///android_asset/kds519/view/rzrq/login/rzrq_login.html", RecordingWebView.of(loginWeb).lastPage());

		// logged in: the login page sends the user back home (direction -100)
		int loadsBefore = RecordingWebView.of(web).loadedUrls().size();
		((JavascriptInterface) shadowOf(loginWeb).getJavascriptInterface("kds")).switchWebView("rzrq/home/rzrq_header.html", 1, -100);
		ShadowLooper.idleMainLooper();
		// Advancing a further second of looper time runs delayed work; the reload is expected
		// within it.
		ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
		assertTrue("the margin home was not reloaded",
				RecordingWebView.of(web).loadedUrls().subList(loadsBefore, RecordingWebView.of(web).loadedUrls().size())
						.contains("file:///android_asset/kds519/view/rzrq/home/rzrq_header.html"));
		assertTrue("the login screen stays open", login.isFinishing());
	}

	@Test
	public void marginLoginPageNamingATradeServerTheAppDoesNotListLeavesTheTradeServerAsItWas() throws Exception {
		UserMainActivity main = JiaoYiSherlockFragmentTest.openTradeTab();
		WebView web = openMarginTrading(main).getKdsWebView();
		((JavascriptInterface) shadowOf(web).getJavascriptInterface("kds")).switchWebView("rzrq/login/rzrq_login.html", 1, 1);
		ShadowLooper.idleMainLooper();
		// Built from main's recorded start, which the switchWebView call above is expected to have
		// produced.
		RzrqModeActivity login = Robolectric.buildActivity(RzrqModeActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		WebView loginWeb = ((RzrqModeFragment) login.getCurrentFragmentClassName()).getKdsWebView();
		String server = ServerInfoMgr.getInstance().getDefaultServerInfo(201).getUrl();

		assertEquals(server, WebPages.setTradeUrl(loginWeb, "http://trade.example.com:8080"));
	}
}
