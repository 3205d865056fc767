/*
 * Both tests first open the detail page of 南港电子 through the search screen. They then open 我的足迹
 * from the Me tab of a new main screen, after checking that its counter reads 1. One test checks
 * that the stock is listed and that the title is readable. The other deletes the footprint,
 * confirms in the dialog, and expects the name gone and KdsMyfootprintSQLMgr's count at 0.
 */
package kds.szkingdom.android.phone.activity.hq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.fennovik.android.phone.sql.KdsMyfootprintSQLMgr;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import kds.szkingdom.modemain.android.phone.UserMainActivity;
import start.MainScreen;
import start.StandInServers;

/** C9: my footprint (the Me tab's 我的足迹) lists the stocks whose detail page I opened. */
@RunWith(RobolectricTestRunner.class)
public class KdsMyFootPrintSherlockFragmentNewTest {

    @BeforeClass
    public static void servers() {
        StandInServers.start();
    }

    @Test
    public void aStockSeenOnItsDetailPageIsInMyFootprint() throws Exception {
        Activity footprint = myFootprintAfterSeeing("000404", "南港电子");

        // The failure message is every text the screen shows, so a missing name can be compared
        // against what did appear.
        assertTrue(Screens.texts(footprint).toString(), Screens.runUntil(Screens.shows(footprint, "南港电子")));
        // readable() requires a contrast of at least 4.5 between the title's colours and the
        // nearest opaque colour background behind it.
        assertTrue(Screens.readable(Screens.find(footprint.getWindow().getDecorView(), "我的足迹")));
    }

    @Test
    public void clearingMyFootprintEmptiesIt() throws Exception {
        Activity footprint = myFootprintAfterSeeing("000404", "南港电子");
        Screens.runUntil(Screens.shows(footprint, "南港电子"));

        Screens.view(footprint, "delete").performClick();
        // The confirm button lives in the dialog's own window, not in the activity's view tree, so
        // it is searched for under the latest dialog.
        Screens.tapIn(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        Screens.run(5);

        assertFalse(Screens.texts(footprint).contains("南港电子"));
        assertEquals(0, KdsMyfootprintSQLMgr.getCount(footprint));
    }

    /** The Me tab's 我的足迹, after the detail page of a stock was opened. */
    private static Activity myFootprintAfterSeeing(String code, String name) throws Exception {
        // detailFromSearch opens its own main screen; its returned page is not needed, only the
        // visit.
        Screens.detailFromSearch(code, name);
        UserMainActivity main = MainScreen.start();
        MainScreen.tapTab(main, "KDS_Me");
        Screens.run(10);
        // The Me tab's counter must show exactly one seen stock before the footprint list is
        // opened.
        assertEquals("1", ((TextView) Screens.view(main, "tv_myfoot")).getText().toString());
        Screens.view(main, "ll_myfootprint").performClick();
        return Screens.next(main).get();
    }
}
