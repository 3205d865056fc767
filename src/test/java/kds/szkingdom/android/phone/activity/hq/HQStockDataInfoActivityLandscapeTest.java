package kds.szkingdom.android.phone.activity.hq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.fennovik.android.phone.keyboardelf.UserStockSQLMgr;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.fennovik.android.phone.utils.KlineUtils;
import kds.szkingdom.android.phone.view.KLineView;
import start.MainScreen;
import start.StandInServers;

/** B6: the full-screen chart, opened by a tap on the detail page's K-line; price adjustment. */
@RunWith(RobolectricTestRunner.class)
public class HQStockDataInfoActivityLandscapeTest {

    @BeforeClass
    public static void servers() {
        StandInServers.start();
    }

    @Before
    public void aStockAdded() {
        UserStockSQLMgr.insertData(RuntimeEnvironment.getApplication(), "南港电子", "000404", "0", "", "自选", "0", "");
    }

    @Test
    public void aTapOnTheKLineOpensTheFullScreenChartWhereForwardAdjustmentIsChosen() throws Exception {
        Activity main = Screens.myStocks(MainScreen.start());
        Screens.runUntil(Screens.shows(main, "13.80"));
        Screens.tap(main, "南港电子");
        Activity detail = Screens.next(main).get();
        Screens.tap(detail, "日K");
        assertTrue(Screens.runUntil(Screens.kLineShown(detail)));
        Screens.draw(detail);

        Screens.touch(Screens.find(detail.getWindow().getDecorView(), KLineView.class));
        Activity chart = Screens.next(detail).get();
        Screens.runUntil(Screens.shows(chart, "13.80"));
        assertEquals("南港电子", ((TextView) Screens.view(chart, "tv_title_one")).getText().toString());
        assertEquals("13.80", ((TextView) Screens.view(chart, "tv_title_tow")).getText().toString());

        Screens.tap(chart, "前复权");
        Screens.run(10);

        assertTrue(Screens.view(chart, "hq_tv_qianfuquan").isSelected());
        assertEquals(1, KlineUtils.getKlineFuQuanIndex());
    }
}
