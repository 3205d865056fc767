/*
 * Sets a price warning for a logged-in user, then follows it through the message centre. The
 * warning message for 华远科技 must be listed, and tapping it must open the stock's detail page as a
 * stock. 清空 followed by its confirmation must then empty the list. setWarning sends the order
 * through HQReq.reqYuJing and waits on a flag set only by the success callback. Polling and taps
 * go through the waitForText, tapText, findText and waitUntil helpers of start.Screens.
 */
package kds.fennovik.android.phone.activity.hq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.fennovik.android.phone.config.SysConfigs;
import com.fennovik.android.phone.netreq.HQReq;
import com.fennovik.android.phone.net.UINetReceiveListener;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.service.NetMsg;

import custom.szkingdom2014.android.phone.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import kds.szkingdom.android.phone.activity.hq.GPYJActivity;
import kds.szkingdom.android.phone.activity.hq.HQStockDataInfoFragmentActivity;
import kds.szkingdom.modemain.android.phone.UserMainActivity;
import start.Accounts;
import start.MainScreen;
import start.StandInServers;

import static start.Screens.findText;
import static start.Screens.tapText;
import static start.Screens.waitForText;
import static start.Screens.waitUntil;

@RunWith(RobolectricTestRunner.class)
public class PreWarningInfoSherlockFragmentTest {

	private static final String PHONE = "13900005555";

	@BeforeClass
	public static void servers() {
		StandInServers.start();
	}

	/** A price warning as the warning screen sends it: 华远科技 (now 10.02) at or below 20.00. */
	private static void setWarning(UserMainActivity main) throws Exception {
		JSONObject order = new JSONObject();
		order.put("orderId", "");
		order.put("orderType", "1");
		order.put("serviceId", "8201");
		order.put("marketId", "1");
		order.put("productType", "0");
		order.put("stockCode", "600101");
		order.put("stockName", "华远科技");
		order.put("price", "20.00");
		// up "2" goes with the at-or-below condition described above the method. The current 10.02
		// already meets it, and the expected message text reports that drop to 20.00.
		order.put("up", "2");
		final boolean[] done = new boolean[1];
		HQReq.reqYuJing("/api/alarm/order/", new JSONArray().put(order), "1", PHONE, SysConfigs.DEVICE_ID, "1",
				new UINetReceiveListener(main) {
					@Override
					protected void onSuccess(NetMsg msg, AProtocol protocol) {
						done[0] = true;
					}
				}, "hq_yujing_set");
		// The result of waitUntil is asserted, so a listener that never hears onSuccess fails the
		// test here rather than later in the message centre.
		assertTrue("the warning was not set", waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return done[0];
			}
		}));
	}

	@Test
	public void theMessageCentreListsTheMetWarningOpensItsStockAndClearEmptiesIt() throws Exception {
		UserMainActivity main = MainScreen.startIdle();
		Accounts.logIn(main, PHONE);
		setWarning(main);

		assertTrue(waitForText(main, "消息中心"));
		tapText(main, "消息中心");
		Intent opened = shadowOf(main).getNextStartedActivity();
		assertNotNull("消息中心 opened nothing", opened);
		assertEquals(GPYJActivity.class.getName(), opened.getComponent().getClassName());
		final GPYJActivity inbox = Robolectric.buildActivity(GPYJActivity.class, opened).setup().get();
		assertTrue("no message", waitForText(inbox, "华远科技(600101)最新价10.02元，已跌到您设置的20.00元"));

		tapText(inbox, "华远科技(600101)最新价10.02元，已跌到您设置的20.00元");
		Intent stock = shadowOf(inbox).getNextStartedActivity();
		HQStockDataInfoFragmentActivity detail = Robolectric.buildActivity(HQStockDataInfoFragmentActivity.class, stock).setup().get();
		// the message's stock opens as a stock (an index shows 上涨, 平盘, 下跌 instead)
		assertTrue("opened as an index", waitForText(detail, "换手率"));

		// The inbox activity stays built while the detail page is open, so 清空 is tapped on it
		// directly.
		tapText(inbox, "清空");
		Dialog confirm = ShadowDialog.getLatestDialog();
		// The confirmation is the latest dialog shown; its 确定 text is looked up in the dialog's
		// decor view and clicked.
		findText(confirm.getWindow().getDecorView(), "确定").performClick();
		assertTrue("the message was not cleared", waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Both conditions must hold at once: the empty-list notice is visible and the
				// message text is gone.
				return inbox.findViewById(R.id.ll_no_info_notice).getVisibility() == View.VISIBLE
						&& findText(inbox, "华远科技(600101)最新价10.02元，已跌到您设置的20.00元") == null;
			}
		}));
	}
}
