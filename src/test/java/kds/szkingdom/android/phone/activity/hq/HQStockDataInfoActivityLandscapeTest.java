package kds.szkingdom.android.phone.activity.hq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.fennovik.android.phone.keyboardelf.UserStockSQLMgr;
import com.fennovik.common.protocol.util.KFloat;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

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
        UserStockSQLMgr.insertData(RuntimeEnvironment.getApplication(), "华远科技", "600101", "1", "", "自选", "0", "");
    }

    @Test
    public void aTapOnTheKLineOpensTheFullScreenChartWhereForwardAdjustmentIsChosen() throws Exception {
        Activity main = Screens.myStocks(MainScreen.start());
        Screens.runUntil(Screens.shows(main, "10.02"));
        Screens.tap(main, "华远科技");
        Activity detail = Screens.next(main).get();
        Screens.tap(detail, "日K");
        assertTrue(Screens.runUntil(Screens.kLineShown(detail)));
        Screens.draw(detail);

        Screens.touch(Screens.find(detail.getWindow().getDecorView(), KLineView.class));
        Activity chart = Screens.next(detail).get();
        Screens.runUntil(Screens.shows(chart, "10.02"));
        assertEquals("华远科技", ((TextView) Screens.view(chart, "tv_title_one")).getText().toString());
        assertEquals("10.02", ((TextView) Screens.view(chart, "tv_title_tow")).getText().toString());

        // 2024-05-06, before the 0.30 dividend of 2024-05-20: unadjusted, then forward-adjusted
        final KLineView kline = Screens.find(chart.getWindow().getDecorView(), KLineView.class);
        assertTrue(Screens.runUntil(Screens.kLineShown(chart)));
        assertEquals("12.38", firstClose(kline));
        Screens.tap(chart, "前复权");
        assertTrue(Screens.runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return "12.04".equals(firstClose(kline));
            }
        }));

        assertTrue(Screens.view(chart, "hq_tv_qianfuquan").isSelected());
        assertEquals(1, KlineUtils.getKlineFuQuanIndex());
    }

    private static String firstClose(KLineView kline) throws Exception {
        Field closes = KLineView.class.getDeclaredField("nClose_s");
        closes.setAccessible(true);
        int[] values = (int[]) closes.get(kline);
        return values == null || values.length == 0 ? "" : new KFloat(values[0]).toString();
    }
}
