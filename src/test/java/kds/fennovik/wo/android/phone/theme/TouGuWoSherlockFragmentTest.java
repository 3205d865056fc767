/*
 * Tests the Me tab for a guest and for logged-in phone users, with RecordingWebView standing in
 * for the WebView so the trade and business pages can be driven. The guest test checks the login
 * prompt, the configured menu items and where two of them lead. The trader test goes from the risk
 * test through the business trade login to the page opened with his fund account. It then logs the
 * phone out and checks that the next phone user is asked for a trade login again. The last test
 * checks the masked phone number, the stock count synced at login and the profile intent.
 */
package kds.fennovik.wo.android.phone.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.fennovik.android.phone.keyboardelf.UserStockSQLMgr;
import com.jalvirex.android.ui.OpenMainActivity;
import com.jalvirex.android.ui.OpenMainActivityTest;

import custom.szkingdom2014.android.phone.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import kds.fennovik.modeinit.android.activity.login.UserLoginFragmentActivity;
import kds.szkingdom.jiaoyi.android.phone.activity.jy.JiaoYiLoginForYWBLSherlockFragmentActivity;
import kds.szkingdom.modemain.android.phone.UserMainActivity;
import start.Accounts;
import start.MainScreen;
import start.RecordingWebView;
import start.StandInServers;
import start.WebPages;

import static start.Screens.findText;
import static start.Screens.tapText;
import static start.Screens.waitForText;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebView.class)
public class TouGuWoSherlockFragmentTest {

	@BeforeClass
	public static void servers() {
		StandInServers.start();
	}

	private static UserMainActivity start() throws Exception {
		UserMainActivity main = MainScreen.startIdle();
		return main;
	}

	@Test
	public void aGuestSeesTheLoginAndTheConfiguredMenu() throws Exception {
		UserMainActivity main = start();
		MainScreen.tapTab(main, "KDS_Me");
		assertTrue(waitForText(main, "立即登录"));
		// KDS_Me_FunctionList: its four groups
		for (String item : new String[] { "消息中心", "预警中心", "我的收藏", "客服热线", "意见反馈", "我的投顾", "网上开户",
				"风险测评", "系统设置" }) {
			assertNotNull(item, findText(main, item));
		}

		// account opening: the open module with its page
		tapText(main, "网上开户");
		Intent opening = shadowOf(main).getNextStartedActivity();
		assertEquals(OpenMainActivity.class.getName(), opening.getComponent().getClassName());
		// Account opening goes to the open module, which is given the packaged page in its url
		// extra.
		assertEquals("file:///android_asset/open/index.html", opening.getStringExtra("url"));
		// business handling: a guest logs in first
		tapText(main, "风险测评");
		// For a guest, the risk test opens the phone login before anything else.
		assertEquals(UserLoginFragmentActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aTraderLogsInFromTheRiskTestWhichThenOpensWithHisFundAccountAndTheNextPhoneUserFindsNoTradeLogin() throws Exception {
		UserMainActivity main = start();
		Accounts.logIn(main, "13566667788");
		// not logged into trade, the 交易 tab never opened: the business trade login
		tapText(main, "风险测评");
		// Lets the web pages' pending work finish before the started intent is read.
		WebPages.settle();
		Activity login = Robolectric.buildActivity(JiaoYiLoginForYWBLSherlockFragmentActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		// the page finds the trade server itself; the stand-in checks fund account and password
		WebPages.tradeLogIn(WebPages.loginPage(login), "10800002", "654321");
		// the app asks the trade page for the login: 风险测评 opens with his fund account
		WebPages.settle();
		// A successful trade login finishes the login screen and opens the risk test page with the
		// account.
		assertTrue(login.isFinishing());
		OpenMainActivity page = OpenMainActivityTest.opened(login, "file:///android_asset/ywbl/fxcp.html");
		assertEquals("10800002", OpenMainActivityTest.account(page));

		// 退出手机号 ends the trade login too: the next phone user is asked for his own
		MainScreen.tapTab(main, "KDS_Me");
		tapText(main, "退出手机号");
		// The right-hand button of the confirmation dialog confirms the logout.
		ShadowDialog.getLatestDialog().findViewById(R.id.baseui_dialog_right_button).performClick();
		Accounts.logIn(main, "13577778899");
		tapText(main, "风险测评");
		WebPages.settle();
		// The previous trader's trade login was ended with the phone logout, so the new user gets
		// the business trade login again.
		assertEquals(JiaoYiLoginForYWBLSherlockFragmentActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aLoggedInUserSeesHisPhoneAndStocksAndOpensHisProfile() throws Exception {
		UserMainActivity main = start();
		Accounts.logIn(main, "13900006666");
		// The phone number is shown masked: 13900006666 keeps its first three and last four
		// digits, 139****6666.
		assertTrue("no phone", waitForText(main, "139****6666"));
		int stocks = UserStockSQLMgr.getUserStockCount(main);
		assertTrue("no stocks after the login's sync", stocks > 0);
		// The count shown on the tab must equal the count in the local stock table after the sync.
		assertEquals(String.valueOf(stocks), ((TextView) main.findViewById(R.id.tv_mystock)).getText().toString());

		main.findViewById(R.id.ll_custom_parent).performClick();
		Intent opened = shadowOf(main).getNextStartedActivity();
		assertNotNull("the profile did not open", opened);
		assertEquals(TouGuUserInfoEditActivity.class.getName(), opened.getComponent().getClassName());
		// The same GO extra is used in the profile test to open the profile directly.
		assertEquals("KDS_TG_USERINFO_EDIT", opened.getStringExtra("GO"));
	}
}
