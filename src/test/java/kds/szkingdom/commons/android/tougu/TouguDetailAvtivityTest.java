package kds.szkingdom.commons.android.tougu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import start.MainScreen;
import start.RecordingWebView;
import start.StandInServers;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebView.class)
public class TouguDetailAvtivityTest {

	@BeforeClass
	public static void servers() {
		StandInServers.start();
	}

	private static void waitFor(long ms) throws InterruptedException {
		for (long t = 0; t < ms; t += 25) {
			Thread.sleep(25);
			ShadowLooper.idleMainLooper(25, TimeUnit.MILLISECONDS);
		}
	}

	@Test
	public void aPortfolioOpensItsDetailPageWithItsHoldingsAndItsRebalancingHistory() throws Exception {
		// the app has started (the init config names the advisor server) and is behind the
		// advisor screens
		MainScreen.open().pause().stop();
		// a portfolio tapped in an advisor list (TouguZuHeListLoader.onClickZuHe)
		Intent open = new Intent(RuntimeEnvironment.getApplication(), TouguDetailAvtivity.class)
				.putExtra("GroupID", "1001").putExtra("Title", "稳健价值");
		// the page is built when the window gets the focus, as the system gives it
		TouguDetailAvtivity detail = Robolectric.buildActivity(TouguDetailAvtivity.class, open).setup()
				.windowFocusChanged(true).get();
		WebView web = (WebView) detail.findViewById(detail.getResources().getIdentifier("webView", "id",
				detail.getPackageName()));
		String page = RecordingWebView.of(web).lastPage();
		assertEquals("file:///android_asset/TouGu/view/detail/zhDetail.html", page);
		detail.getAssets().open("TouGu/view/detail/zhDetail.html").close();

		shadowOf(web).getWebViewClient().onPageFinished(web, page);
		assertTrue(RecordingWebView.of(web).lastCall("setGroupData").contains("\"id\":\"1001\""));
		for (int i = 0; i < 200 && RecordingWebView.of(web).lastCall("setGroupConfig") == null; i++) {
			waitFor(25);
		}
		// the holdings of 稳健价值 (tougu.json): 600202 and 000505
		String config = RecordingWebView.of(web).lastCall("setGroupConfig");
		assertNotNull("the holdings did not reach the page", config);
		assertTrue(config, config.contains("600202") && config.contains("000505"));

		// the page's 调仓记录
		((TouguDetailAvtivity.TouguDetailJavascripInterface) shadowOf(web).getJavascriptInterface("kds"))
				.gotoTransferRecord("1001");
		Intent history = shadowOf(detail).getNextStartedActivity();
		assertEquals(TouguAdjustStoreHistoryActivity.class.getName(), history.getComponent().getClassName());
		assertEquals("1001", history.getStringExtra("GroupID"));
	}
}
