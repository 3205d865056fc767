/*
 * Tests the price-warning screen reached from a stock's detail page through its 预警 button. Each
 * test sets the username, opens the warning screen through warningScreenOf, enters a rise-to price
 * and taps 完成. Success is found by polling every shown dialog for the confirmation text. One test
 * then queries the server's warning list through HQReq and reads back the product type stored for
 * the stock. The other checks that an empty username gets a refusal popup, and that the same
 * screen submits once a username is set.
 */
package kds.szkingdom.android.phone.activity.hq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fennovik.android.phone.KdsUserAccount;
import com.fennovik.android.phone.netreq.HQReq;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.service.ANetReceiveUIListener;
import com.fennovik.common.protocol.service.NetMsg;
import com.fennovik.common.protocol.yj.YuJingCXProtocol;

import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import start.StandInServers;

/** C6: set a price warning from a stock's detail page (预警). */
@RunWith(RobolectricTestRunner.class)
public class WarningSettingSherlockFragmentTest {

    @BeforeClass
    public static void servers() {
        StandInServers.start();
    }

    @Before
    public void loggedIn() {
        // Runs before each test, so the guest test's empty username does not carry over to the
        // other test, whatever their order.
        KdsUserAccount.setUsername("13800000006");
    }

    @Test
    public void aTargetPriceAboveTheQuoteIsSubmittedAndConfirmed() throws Exception {
        Activity warning = warningScreenOf(Screens.detailFromSearch("000404", "南港电子"));
        assertEquals("13.80", Screens.texts(Screens.view(warning, "tv_current_price")).get(0));
        // the day's high and low under the price, each after its caption
        assertEquals(Arrays.asList("最高", "14.27", "最低", "13.67"),
                Screens.texts((View) Screens.view(warning, "tv_zg").getParent()));

        EditText riseTo = (EditText) Screens.view(warning, "et_shares_rise_up");
        riseTo.requestFocus();
        riseTo.setText("15");
        Screens.tap(warning, "完成");
        assertTrue(confirmed());
        // sent as a stock's warning (product type 1), by the stock type the detail page handed on
        assertEquals("1", productTypeOfLastWarning("13800000006", "000404"));
    }

    @Test
    public void aGuestIsRefusedAndOnceLoggedInSubmitsFromTheSameScreen() throws Exception {
        // An empty username is how this test makes the user a guest.
        KdsUserAccount.setUsername("");
        Activity warning = warningScreenOf(Screens.detailFromSearch("000404", "南港电子"));
        EditText riseTo = (EditText) Screens.view(warning, "et_shares_rise_up");
        riseTo.requestFocus();
        riseTo.setText("15");
        Screens.tap(warning, "完成");
        // The refusal appears as a popup window, not a dialog, so it is read from the
        // application's latest popup.
        assertEquals("游客无设置预警权限", ((TextView) shadowOf(RuntimeEnvironment.getApplication())
                .getLatestPopupWindow().getContentView()).getText().toString());

        KdsUserAccount.setUsername("13800000006");
        // Nothing is reopened: the same warning screen and its entered price are reused after the
        // username is set.
        Screens.tap(warning, "完成");
        assertTrue(confirmed());
    }

    /** Whether a dialog confirms the warning. */
    private static boolean confirmed() throws Exception {
        // the screens behind may show their own request dialogs meanwhile: look at every dialog shown
        return Screens.runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // isShowing leaves out dialogs that were shown earlier and have since been
                // dismissed.
                for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                    if (dialog.isShowing() && Screens.texts(dialog.getWindow().getDecorView())
                            .contains("预警条件已提交，触发时将通知您。")) {
                        return true;
                    }
                }
                return false;
            }
        });
    }

    /** The product type of the user's last warning on code, as the server lists it. */
    private static String productTypeOfLastWarning(String user, final String code) throws Exception {
        // A one-element array lets the anonymous listener hand out its result. It stays null until
        // onSuccess runs, which is what the wait below polls for.
        final String[] type = new String[1];
        HQReq.reqYuJingCX("/api/alarm/query/", "1", user, 0, new ANetReceiveUIListener(null) {
            @Override
            protected void onSuccess(NetMsg msg, AProtocol protocol) {
                YuJingCXProtocol list = (YuJingCXProtocol) protocol;
                // Set to empty before the scan, so a reply that lacks the code still ends the
                // wait, and an empty string is returned.
                type[0] = "";
                for (int i = 0; i < list.resp_count; i++) {
                    // There is no break, so when several entries match, the last one in the list
                    // wins.
                    if (code.equals(list.resp_stockCode[i])) {
                        type[0] = list.resp_productType[i];
                    }
                }
            }
        }, "test_yujing_cx");
        Screens.runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return type[0] != null;
            }
        });
        return type[0];
    }

    /** The 预警 button of the detail page's bottom bar. */
    public static Activity warningScreenOf(Activity detail) throws Exception {
        Screens.tap(detail, "预警");
        Activity warning = Screens.next(detail).get();
        // Waits until the quote has arrived on the warning screen, so the callers read the price
        // after it has loaded.
        Screens.runUntil(Screens.shows(warning, "13.80"));
        return warning;
    }
}
