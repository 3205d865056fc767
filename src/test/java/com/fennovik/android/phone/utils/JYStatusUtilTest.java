/*
 * Checks how JYStatusUtil reads and clears trade logins through the trade pages' web views.
 * RecordingWebView shadows WebView so the JavaScript calls made on a page can be read back.
 * Opening the main screen's trade tab fills the static ptjyHomePageFragment. A login query then
 * calls getLoginAccount on that page, and the test answers through the page's "kds" JavaScript
 * interface. With no margin page the answer comes straight back, and clearing the logins loads a
 * ClearLoginInfo script into the open page.
 */
package com.fennovik.android.phone.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import kds.szkingdom.commons.android.webkit.JavascriptInterface;
import kds.szkingdom.modemain.android.phone.UserMainActivity;
import start.MainScreen;
import start.RecordingWebView;
import start.StandInServers;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebView.class)
public class JYStatusUtilTest {

	@BeforeClass
	public static void servers() {
		StandInServers.start();
	}

	/** The trade pages are static here: each test starts from a process without them. */
	@After
	public void freshProcess() {
		// These statics outlive a test in this JVM, so a page registered by one test would
		// otherwise be found by the next.
		JYStatusUtil.ptjyHomePageFragment = null;
		JYStatusUtil.currentRzrqFragment = null;
		JYStatusUtil.currentGgqqFragment = null;
		JYStatusUtil.mOnLoginAccountListener = null;
		JYStatusUtil.mOnLoginAccountAndPasswordListener = null;
	}

	@Test
	public void theTradeLoginIsReadFromTheTradeHomePage() throws Exception {
		UserMainActivity main = MainScreen.start();
		MainScreen.tapTab(main, "KDS_Trade");
		WebView page = JYStatusUtil.ptjyHomePageFragment.getKdsWebView();
		final Object[] answer = new Object[2];

		new JYStatusUtil(main, true).setOnLoginAccountListener(new JYStatusUtil.OnLoginAccountListener() {
			@Override
			public void onLoginAccount(int loginStatus, String loginAccount) {
				answer[0] = loginStatus;
				answer[1] = loginAccount;
			}
		}, JYStatusUtil.JY_LOGIN_TYPE);
		// The query is a JavaScript call on the page, and its recorded argument is the login type
		// in quotes.
		assertEquals("'ptjy'", RecordingWebView.of(page).lastCall("getLoginAccount"));
		// the page answers: logged in with fund account 10800001
		((JavascriptInterface) shadowOf(page).getJavascriptInterface("kds")).onLoginAccount(1, "10800001");

		// The page's status 1 must reach the listener as JY_LOGIN_STATUS_OK and also be stored in
		// the static loginStatus.
		assertEquals(JYStatusUtil.JY_LOGIN_STATUS_OK, answer[0]);
		assertEquals("10800001", answer[1]);
		assertEquals(JYStatusUtil.JY_LOGIN_STATUS_OK, JYStatusUtil.loginStatus);
	}

	@Test
	public void withoutAMarginPageTheMarginLoginIsNone() {
		final Object[] answer = new Object[2];
		new JYStatusUtil(RuntimeEnvironment.getApplication(), true).setOnLoginAccountListener(
				new JYStatusUtil.OnLoginAccountListener() {
					@Override
					public void onLoginAccount(int loginStatus, String loginAccount) {
						answer[0] = loginStatus;
						answer[1] = loginAccount;
					}
				}, JYStatusUtil.RZRQ_LOGIN_TYPE);
		// No margin page was opened, so the listener has already been called by the time
		// setOnLoginAccountListener returns.
		assertEquals(JYStatusUtil.RZRQ_LOGIN_STATUS_NONE, answer[0]);
		assertNull(answer[1]);
	}

	@Test
	public void clearingTheLoginsAsksEachOpenTradePageToClearIts() throws Exception {
		UserMainActivity main = MainScreen.start();
		MainScreen.tapTab(main, "KDS_Trade");
		WebView page = JYStatusUtil.ptjyHomePageFragment.getKdsWebView();

		JYStatusUtil.clearLoginInfo();

		assertEquals("javascript:ClearLoginInfo('ggqq')", shadowOf(page).getLastLoadedUrl());
	}
}
