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

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import com.fennovik.common.protocol.tougu.entity.GroupInfoEntity;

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

	/** The detail page of a portfolio as an advisor list opens it, built when the window gets the focus. */
	private static TouguDetailAvtivity detail(String groupId, String title, String owner) {
		GroupInfoEntity entity = new GroupInfoEntity();
		entity.setId(groupId);
		entity.setName(title);
		entity.setUserID(owner);
		entity.setTotalIncomeRate("0.05");
		entity.setGzrs("0");
		entity.setSfgz("0");
		Intent open = new Intent(RuntimeEnvironment.getApplication(), TouguDetailAvtivity.class)
				.putExtra("GroupID", groupId).putExtra("Title", title).putExtra("GroupInfoEntity", entity);
		return Robolectric.buildActivity(TouguDetailAvtivity.class, open).setup().windowFocusChanged(true).get();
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
		UserMainActivity main = MainScreen.start();
		Accounts.logIn(main, "13900000001"); // the owner of 稳健价值 and 红利轮动 (tougu.json)
		assertEquals("another's portfolio is editable", View.INVISIBLE,
				detail("1002", "科技成长", "900002").findViewById(R.id.rl_tougu_bianji).getVisibility());

		TouguDetailAvtivity detail = detail("1001", "稳健价值", "900001");
		assertEquals(View.VISIBLE, detail.findViewById(R.id.rl_tougu_bianji).getVisibility());
		final TouguEditGroupActivity edit = edit(detail);
		assertEquals("稳健价值", ((EditText) edit.findViewById(R.id.txt_group_name)).getText().toString());
		((EditText) edit.findViewById(R.id.txt_group_name)).setText(" 稳健价值精选 ");
		edit.findViewById(R.id.txt_actionbar_right).performClick();
		assertTrue("not saved", Screens.waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return edit.isFinishing();
			}
		}));
		assertEquals(1, shadowOf(edit).getResultCode());
		shadowOf(detail).receiveResult(edit.getIntent(), shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
		assertNotNull(Screens.findText(detail, "稳健价值精选"));
		// the server keeps the new name
		assertEquals("稳健价值精选", ((EditText) edit(detail).findViewById(R.id.txt_group_name)).getText().toString());
	}
}
