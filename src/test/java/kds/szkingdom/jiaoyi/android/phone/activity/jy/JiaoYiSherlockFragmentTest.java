/*
 * Checks the 交易 tab of the main screen, which openTradeTab reaches by starting the app and tapping
 * KDS_Trade; RzrqSherlockFragmentTest reuses that helper. The tab's JiaoYiSherlockFragment must
 * load the bundled ptjy header page and leave the trade, quote and news server addresses in the
 * storage the trade pages share. It must also call only JavaScript functions that page defines,
 * and register itself as JYStatusUtil's trade home. The other tests press the page's 登录 through
 * the kds bridge, which must start JiaoYiModeActivity on the login page, and ask for an unlisted
 * trade server, which must leave ServerInfoMgr's type 201 default as it was.
 */
package kds.szkingdom.jiaoyi.android.phone.activity.jy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.fennovik.android.phone.utils.JYStatusUtil;
import com.fennovik.common.net.serverinfo.ServerInfoMgr;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;

import kds.szkingdom.modemain.android.phone.UserMainActivity;
import start.MainScreen;
import start.RecordingWebView;
import start.StandInServers;
import start.TradePage;
import start.WebPages;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebView.class)
public class JiaoYiSherlockFragmentTest {

	@BeforeClass
	public static void servers() {
		StandInServers.start();
	}

	/** The user starts the app and taps the 交易 tab. */
	static UserMainActivity openTradeTab() throws InterruptedException {
		// Only the start and the tab tap happen here; each test then settles the page itself when
		// it needs the pushed data.
		UserMainActivity main = MainScreen.start();
		MainScreen.tapTab(main, "KDS_Trade");
		return main;
	}

	@Test
	public void tradeTabShowsTheBundledHomePageAndPushesTheServerAddressesIntoIt() throws Exception {
		UserMainActivity main = openTradeTab();
		JiaoYiSherlockFragment home = (JiaoYiSherlockFragment) main.getCurrentFragmentClassName();
		WebView web = home.getKdsWebView();
		String url = RecordingWebView.of(web).lastPage();
		assertEquals("file:///android_asset/kds519/view/ptjy/home/ptjy_header.html", url);
		// Cutting the asset URL prefix off turns the loaded URL into an asset path, and open
		// throws if no such page is bundled.
		InputStream page = main.getAssets().open(url.substring("file:///android_asset/".length()));
		page.close();

		// Lets the page finish loading, so the one-time push of addresses has happened before the
		// storage is read.
		WebPages.settle();

		RecordingWebView js = RecordingWebView.of(web);
		// the addresses are pushed once, into the page of the tab's current view when it has loaded;
		// the trade pages keep them in the storage they share, which the page shown now reads
		TradePage shown = js.page();
		// Stored as plain JSON, without the single quotes that wrap the same list in the fund
		// shop's setShopApiUrl call.
		assertEquals("{\"index\":\"0\",\"urllist\":[\"http://127.0.0.1:18080/api/trade/\"],\"testurl\":\"\"}",
				shown.storageGet("kds519_apiUrl"));
		assertEquals("{\"index\":\"0\",\"urllist\":[\"http://127.0.0.1:18080/\"],\"testurl\":\"\"}",
				shown.storageGet("kds519_hqUrl"));
		assertEquals("http://127.0.0.1:18080", shown.storageGet("kds519_newsUrl"));
		// The app version and quote refresh time vary with build and settings, so only their
		// presence is checked.
		assertTrue(shown.storageGet("kds519_appVersion") != null);
		assertTrue(shown.storageGet("kds519_hqRefreshTime") != null);
		// the page takes each call the app makes into it
		for (String call : js.loadedUrls()) {
			// Only javascript: entries are calls into the page; the function name is the text
			// between that prefix and the first '(', so javascript:foo(1) gives foo.
			if (call.startsWith("javascript:")) {
				WebPages.assertPageDefines(url, call.substring("javascript:".length(), call.indexOf('(')));
			}
		}
		// the trade home is where the app reads and clears the trade login
		assertTrue(JYStatusUtil.ptjyHomePageFragment == home);
	}

	@Test
	public void pageAskingForTheLoginOpensTheLoginPageInTheTradeScreen() throws Exception {
		UserMainActivity main = openTradeTab();
		JiaoYiSherlockFragment home = (JiaoYiSherlockFragment) main.getCurrentFragmentClassName();
		WebView web = home.getKdsWebView();
		WebPages.settle();
		Object kds = shadowOf(web).getJavascriptInterface("kds");

		// the page's 登录 button
		((kds.szkingdom.commons.android.webkit.JavascriptInterface) kds).switchWebView("ptjy/login/ptjy_login.html", 1, 1);
		ShadowLooper.idleMainLooper();

		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(JiaoYiModeActivity.class.getName(), next.getComponent().getClassName());
		// The login screen is built from the recorded Intent, because Robolectric only records
		// activity starts and does not perform them.
		JiaoYiModeActivity login = Robolectric.buildActivity(JiaoYiModeActivity.class, next).setup().get();
		ShadowLooper.idleMainLooper();
		WebView loginWeb = ((JiaoYiModeFragment) login.getCurrentFragmentClassName()).getKdsWebView();
		assertEquals("file:///android_asset/kds519/view/ptjy/login/ptjy_login.html", RecordingWebView.of(loginWeb).lastPage());
	}

	@Test
	public void pageNamingATradeServerTheAppDoesNotListLeavesTheTradeServerAsItWas() throws Exception {
		UserMainActivity main = openTradeTab();
		WebView web = ((JiaoYiSherlockFragment) main.getCurrentFragmentClassName()).getKdsWebView();
		WebPages.settle();
		// Captured before the request so the assertion can show the default trade server did not
		// move.
		String server = ServerInfoMgr.getInstance().getDefaultServerInfo(201).getUrl();

		assertEquals(server, WebPages.setTradeUrl(web, "http://trade.example.com:8080"));
	}
}
