/*
 * Follows the home page's 开户 shortcut into OpenMainActivity and talks to its page the way the
 * bundled page would. The test waits for the home config to load, then dispatches the YT_KaiHu
 * function event. It builds the started OpenMainActivity from the captured intent and takes the
 * web view of its OpenWebFragment. send calls the bridge registered as "thinkive" by reflection.
 * funcNo 60099 is expected to open the message MainActivity, and 50101 to finish the opening
 * screen. opened and account are public so other tests can reach the same screen and read the fund
 * account.
 */
package com.jalvirex.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.android.thinkive.framework.storage.MemoryStorage;
import com.evsanor.common.model.FunctionEvent;
import com.evsanor.common.util.FunctionEventUtil;
import com.evsanor.itemgroup.ui.ItemGroupFragment;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Method;

import kds.szkingdom.modemain.android.phone.UserMainActivity;
import push.module.main.MainActivity;
import start.MainScreen;
import start.StandInServers;
import start.WebPages;

@RunWith(RobolectricTestRunner.class)
public class OpenMainActivityTest {

	@BeforeClass
	public static void servers() {
		StandInServers.start();
	}

	/** What the page does: thinkive.callMessage(json); returns the app's answer. */
	private static JSONObject send(WebView web, String json) throws Exception {
		// Robolectric's WebView shadow keeps the objects added through addJavascriptInterface, so
		// the bridge is called directly without running any page script.
		Object bridge = shadowOf(web).getJavascriptInterface("thinkive");
		Method call = bridge.getClass().getMethod("callMessage", String.class);
		// getMethod finds only public methods; setAccessible still lets invoke succeed when the
		// bridge's class is not itself public.
		call.setAccessible(true);
		return new JSONObject((String) call.invoke(bridge, json));
	}

	/**
	 * The open module that the activity from started last, showing the bundled page url; its web view set up as
	 * the module sets it up.
	 */
	public static OpenMainActivity opened(Activity from, String url) throws Exception {
		ShadowLooper.idleMainLooper();
		Intent open = shadowOf(from).getNextStartedActivity();
		// getNextStartedActivity takes the intent off Robolectric's queue, so each started
		// activity is seen only once.
		assertNotNull("the open module did not open", open);
		assertEquals(OpenMainActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(url, open.getStringExtra("url"));
		WebPages.assertPageDefines(url, "showAccount");
		OpenMainActivity opening = Robolectric.buildActivity(OpenMainActivity.class, open).setup().get();
		ShadowLooper.idleMainLooper();
		assertEquals(url, shadowOf(webView(opening)).getLastLoadedUrl());
		return opening;
	}

	private static WebView webView(OpenMainActivity opening) {
		return ((OpenWebFragment) opening.getSupportFragmentManager().getFragments().get(0)).getWebView();
	}

	/** The fund account that the page shows: what its showAccount() reads from the app. */
	public static String account(OpenMainActivity opening) throws Exception {
		JSONObject answer = send(webView(opening), "{\"funcNo\":\"50041\",\"key\":\"zhb_zjzh\"}");
		// The answer must carry error_no 1, and the value comes from the first element of its
		// results array.
		assertEquals(1, answer.getInt("error_no"));
		return answer.getJSONArray("results").getJSONObject(0).getString("value");
	}

	@Test
	public void theHomeGridsAccountOpeningOpensTheOpenModuleWhichClosesOnItsExitMessage() throws Exception {
		UserMainActivity main = MainScreen.start();
		// the home page loads its config (the shortcut groups) from the server
		MainScreen.tapTab(main, "KDS_HomePage");
		// Polls up to 400 times, sleeping 25 ms and idling the main looper each time (about ten
		// seconds), until ItemGroupFragment's static itemGroupBean is set.
		for (int i = 0; i < 400 && ItemGroupFragment.itemGroupBean == null; i++) {
			Thread.sleep(25);
			ShadowLooper.idleMainLooper();
		}
		assertNotNull("the home config did not load", ItemGroupFragment.itemGroupBean);

		// the user taps 开户 in the grid
		FunctionEvent event = new FunctionEvent();
		event.setUniqueId("YT_KaiHu");
		FunctionEventUtil.getInstance().dispatchEvent(event);
		ShadowLooper.idleMainLooper();
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals(OpenMainActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("file:///android_asset/open/index.html", open.getStringExtra("url"));
		assertNotNull("no station info for the page", new MemoryStorage().loadData("zhb_op_station"));

		OpenMainActivity opening = Robolectric.buildActivity(OpenMainActivity.class, open).setup().get();
		ShadowLooper.idleMainLooper();
		// Opening the asset and closing it throws an IOException when open/index.html is not among
		// the bundled assets.
		main.getAssets().open("open/index.html").close();
		WebView web = ((OpenWebFragment) opening.getSupportFragmentManager().getFragments().get(0)).getWebView();
		assertEquals("file:///android_asset/open/index.html", shadowOf(web).getLastLoadedUrl());

		// 在线客服: the app's message conversations
		assertEquals(1, send(web, "{\"funcNo\":\"60099\",\"content\":\"开户咨询\"}").getInt("error_no"));
		Intent chat = shadowOf(opening).getNextStartedActivity();
		assertNotNull("在线客服 opened nothing", chat);
		assertEquals(MainActivity.class.getName(), chat.getComponent().getClassName());
		// 退出
		assertEquals(1, send(web, "{\"funcNo\":\"50101\"}").getInt("error_no"));
		assertTrue(opening.isFinishing());
	}
}
