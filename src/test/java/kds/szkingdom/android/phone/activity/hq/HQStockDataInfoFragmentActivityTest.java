package kds.szkingdom.android.phone.activity.hq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.fennovik.android.phone.keyboardelf.UserStockSQLMgr;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import kds.szkingdom.modemain.android.phone.UserMainActivity;
import start.MainScreen;
import start.StandInServers;

/** B5: a stock's detail page, opened from my stocks: the quote header, then the daily K-line. */
@RunWith(RobolectricTestRunner.class)
public class HQStockDataInfoFragmentActivityTest {

    @BeforeClass
    public static void servers() {
        StandInServers.start();
    }

    @Before
    public void aStockAdded() {
        UserStockSQLMgr.insertData(RuntimeEnvironment.getApplication(), "南港电子", "000404", "0", "", "自选", "0", "");
    }

    @Test
    public void showsTheQuoteAndKeepsItWhenTheDailyKLineComes() throws Exception {
        UserMainActivity main = Screens.myStocks(MainScreen.start());
        Screens.runUntil(Screens.shows(main, "13.80"));
        Screens.tap(main, "南港电子");
        Activity detail = Screens.next(main).get();
        Screens.runUntil(Screens.shows(detail, "14.14"));
        assertEquals("13.80", text(detail, "txt_fenshi_zjcj"));
        assertEquals("14.14", text(detail, "txt_fenshi_zs"));
        assertEquals("5.80%", text(detail, "txt_fenshi_hsl"));
        // under the name, the date and time of the last trade
        assertEquals("05-31 15:00", Screens.texts(detail).get(1).trim());

        Screens.tap(detail, "日K");
        assertTrue(Screens.runUntil(Screens.kLineShown(detail)));

        // the K-line reply brings the quote again, with the same turnover
        assertEquals("13.80", text(detail, "txt_fenshi_zjcj"));
        assertEquals("5.80%", text(detail, "txt_fenshi_hsl"));
    }

    private static String text(Activity activity, String id) {
        return ((android.widget.TextView) Screens.view(activity, id)).getText().toString();
    }
}
