/*
 * Drives the 理财商城 fund shop from the main screen's shortcut grid, with RecordingWebView shadowing
 * each WebView so that the pages it loads and the JavaScript calls made into it can be read back.
 * The first test follows the shortcut's Intent into JiaoYiMarketSherlockFragmentActivity and
 * checks that the bundled home page is loaded. It then checks that finishing that page pushes the
 * trade server list through setShopApiUrl, and calls the page's kds bridge methods by reflection
 * to check which screen each one starts. The second test checks that asking the shop page for a
 * trade server the app does not list leaves ServerInfoMgr's type 201 default unchanged.
 */
package kds.szkingdom.jiaoyi.android.phone.activity.jy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.fennovik.common.net.serverinfo.ServerInfoMgr;
import com.jalvirex.android.ui.OpenMainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Method;

import kds.szkingdom.modemain.android.phone.UserMainActivity;
import start.MainScreen;
import start.RecordingWebView;
import start.StandInServers;
import start.WebPages;


@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebView.class, qualifiers = "h2400dp")  // a tall screen: the shortcut list shows all groups
public class JiaoYiMarketSherlockFragmentTest {

	/**
	 * Runs once for the class, so StandInServers.start brings up the servers before either test
	 * starts the main screen against them.
	 */
	@BeforeClass
	public static void servers() {
		StandInServers.start();
	}

	@Test
	public void fundShopOpensWithItsServersAndItsBankTransferGoesThroughTheTradeLogin() throws Exception {
		UserMainActivity main = MainScreen.startIdle();
		MainScreen.recordOnTop(main);
		// the home grid's 定制 lists all shortcut groups; the user taps 理财商城
		MainScreen.tapShortcut(main, "理财商城");
		// Tapping a shortcut only records the Intent on main's shadow, so the test builds the shop
		// screen itself from that Intent.
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals(JiaoYiMarketSherlockFragmentActivity.class.getName(), open.getComponent().getClassName());

		JiaoYiMarketSherlockFragmentActivity shop = Robolectric.buildActivity(JiaoYiMarketSherlockFragmentActivity.class, open)
				.setup().get();
		ShadowLooper.idleMainLooper();
		WebView web = ((JiaoYiMarketSherlockFragment) shop.getCurrentFragmentClassName()).getKdsWebView();
		String page = RecordingWebView.of(web).lastPage();
		assertEquals("file:///android_asset/fundStore/view/home/home.html", page);
		// Opening the asset path shows that the page the WebView was pointed at ships with the
		// app, because open throws when the file is absent.
		shop.getAssets().open("fundStore/view/home/home.html").close();
		// Robolectric never really finishes loading the page, so onPageFinished is called by hand;
		// this is what triggers the setShopApiUrl call asserted next, whose argument is the JSON
		// wrapped in single quotes.
		shadowOf(web).getWebViewClient().onPageFinished(web, page);
		assertEquals("'{\"index\":\"0\",\"urllist\":[\"http://127.0.0.1:18080/api/trade/\"],\"testurl\":\"\"}'",
				RecordingWebView.of(web).lastCall("setShopApiUrl"));

		// the page's 银证转账 button
		Object kds = shadowOf(web).getJavascriptInterface("kds");
		// Looked up by reflection because the bridge object is only held as Object here.
		Method goJYyzzz = kds.getClass().getMethod("goJYyzzz");
		goJYyzzz.invoke(kds);
		Intent login = shadowOf(shop).getNextStartedActivity();
		assertEquals(JiaoYiLoginSherlockFragmentActivity.class.getName(), login.getComponent().getClassName());
		assertEquals("KDS_SM_YZZZ", login.getStringExtra("InputContentKey"));
		assertEquals("ptjy/login/ptjy_login.html", login.getStringExtra("JYUrl"));

		// the page's 开户 and 基金协议 (business handling): the open module with the page of 开户流程
		kds.getClass().getMethod("goSDKH").invoke(kds);
		ShadowLooper.idleMainLooper();
		// The test expects this start to be recorded on main's shadow, not on the shop's, so it
		// reads it from there.
		Intent opening = shadowOf(main).getNextStartedActivity();
		assertNotNull("开户 opened nothing", opening);
		assertEquals(OpenMainActivity.class.getName(), opening.getComponent().getClassName());
		assertEquals("file:///android_asset/ywbl/khlc.html", opening.getStringExtra("url"));
		kds.getClass().getMethod("goSignDeal").invoke(kds);
		ShadowLooper.idleMainLooper();
		// signing needs the trade account: a guest logs in first
		assertEquals("kds.fennovik.modeinit.android.activity.login.UserLoginFragmentActivity",
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void shopPageNamingATradeServerTheAppDoesNotListLeavesTheTradeServerAsItWas() throws Exception {
		UserMainActivity main = MainScreen.startIdle();
		MainScreen.recordOnTop(main);
		MainScreen.tapShortcut(main, "理财商城");
		JiaoYiMarketSherlockFragmentActivity shop = Robolectric.buildActivity(JiaoYiMarketSherlockFragmentActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		ShadowLooper.idleMainLooper();
		WebView web = ((JiaoYiMarketSherlockFragment) shop.getCurrentFragmentClassName()).getKdsWebView();
		// Read before the switch so that the assertion can show setTradeUrl still reports the same
		// default trade server afterwards.
		String server = ServerInfoMgr.getInstance().getDefaultServerInfo(201).getUrl();

		assertEquals(server, WebPages.setTradeUrl(web, "http://trade.example.com:8080"));
	}
}
