/*
 * Checks the Me tab's 预警中心. Two warnings sent directly through HQReq.reqYuJing must show as rows
 * with their stock, target and kind. 添加预警 must lead through stock search to the warning setting
 * screen of the chosen stock. The @Before sets KdsUserAccount's username to the same USER that
 * warningSet sends its orders under. warningSet returns only after the success callback has handed
 * back a reply. myWarnings taps the Me tab, runs Screens.run(10) and taps 预警中心, then returns the
 * activity that was started.
 */
package kds.fennovik.android.phone.activity.hq;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.fennovik.android.phone.KdsUserAccount;
import com.fennovik.android.phone.netreq.HQReq;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.service.ANetReceiveUIListener;
import com.fennovik.common.protocol.service.NetMsg;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.Callable;

import kds.szkingdom.android.phone.activity.hq.Screens;
import kds.szkingdom.modemain.android.phone.UserMainActivity;
import start.MainScreen;
import start.StandInServers;

/** C7: my warnings (the Me tab's 预警中心) list the warnings the user set. */
@RunWith(RobolectricTestRunner.class)
public class WarningShowSherlockFragmentTest {

    private static final String USER = "13800000007";

    @BeforeClass
    public static void servers() {
        StandInServers.start();
    }

    @Before
    public void loggedIn() {
        KdsUserAccount.setUsername(USER);
    }

    @Test
    public void listsAWarningOfTheUser() throws Exception {
        UserMainActivity main = MainScreen.start();
        // Two orders for the same stock: serviceId 8201 with price 15.00 and 8202 with 0.05. The
        // list is expected to show them as 上涨至 15.00 and 日涨幅超 5%, under the row kinds 股价预警 and
        // 涨跌幅预警.
        warningSet("000404", "南港电子", "8201", "15.00");
        // a day's rise is set as a fraction
        warningSet("000404", "南港电子", "8202", "0.05");

        Activity warnings = myWarnings(main);
        // The outcome of runUntil is not asserted here; if the rows never appear, the contains
        // checks below fail and print the full text list.
        Screens.runUntil(Screens.shows(warnings, "南港电子 000404"));

        List<String> shown = Screens.texts(warnings);
        assertTrue(shown.toString(), shown.contains("南港电子 000404"));
        assertTrue(shown.toString(), shown.contains("上涨至 15.00"));
        assertTrue(shown.toString(), shown.contains("日涨幅超 5%"));
        // each row says which warning it is
        assertTrue(shown.toString(), shown.contains("股价预警"));
        assertTrue(shown.toString(), shown.contains("涨跌幅预警"));
        // Besides the rows, the title 预警中心 must be found in the decor view and pass
        // Screens.readable.
        assertTrue(Screens.readable(Screens.find(warnings.getWindow().getDecorView(), "预警中心")));
    }

    @Test
    public void addingOnePicksAStockAndOpensItsWarningSetting() throws Exception {
        Activity warnings = myWarnings(MainScreen.start());

        Screens.tap(warnings, "添加预警");
        Activity search = Screens.next(warnings).get();
        ((EditText) Screens.view(search, "edt_search")).setText("600101");
        Screens.runUntil(Screens.shows(search, "(600101)"));
        Screens.tap(search, "华远科技");
        Activity setting = Screens.next(search).get();

        // The setting screen's text list is the failure message, and 华远科技's current price 10.02
        // must be among those texts.
        assertTrue(Screens.texts(setting).toString(), Screens.runUntil(Screens.shows(setting, "华远科技(600101)")));
        assertTrue(Screens.texts(setting).contains("10.02"));
    }

    /** The Me tab's 预警中心. */
    private static Activity myWarnings(UserMainActivity main) throws Exception {
        MainScreen.tapTab(main, "KDS_Me");
        Screens.run(10);
        Screens.tap(main, "预警中心");
        return Screens.next(main).get();
    }

    /** A rise warning, sent as the warning setting screen sends it. */
    private static void warningSet(String code, String name, String serviceId, String price) throws Exception {
        JSONObject order = new JSONObject();
        order.put("orderId", "0");
        order.put("orderType", "1");
        order.put("serviceId", serviceId);
        order.put("marketId", "0");
        order.put("productType", "0");
        order.put("stockCode", code);
        order.put("stockName", name);
        order.put("price", price);
        order.put("up", "1");
        final NetMsg[] reply = new NetMsg[1];
        HQReq.reqYuJing("/api/alarm/order/", new JSONArray().put(order), "1", USER, "", "1",
                new ANetReceiveUIListener(null) {
                    @Override
                    protected void onSuccess(NetMsg msg, AProtocol protocol) {
                        reply[0] = msg;
                    }
                }, "test_yujing_set");
        // Waits for onSuccess to fill reply; the assertNotNull after it fails when runUntil gives
        // up first.
        Screens.runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return reply[0] != null;
            }
        });
        assertNotNull(reply[0]);
    }
}
