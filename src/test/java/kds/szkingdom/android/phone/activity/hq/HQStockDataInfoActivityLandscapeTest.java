/*
 * Tests the full-screen chart opened by touching the K-line on a stock's detail page; a stock is
 * added to my stocks before each test. fullScreenChart goes from my stocks to the detail page,
 * waits for the daily K-line, draws it, touches it, and returns the chart once the chart shows the
 * price. One test reads the first close from the K-line view's private array and sees it change
 * from the unadjusted to the forward-adjusted value when 前复权 is tapped. The other switches periods
 * with BOLL chosen and checks that the label is still drawn and that no loading indicator remains.
 */
package kds.szkingdom.android.phone.activity.hq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fennovik.android.phone.keyboardelf.UserStockSQLMgr;
import com.fennovik.common.protocol.util.KFloat;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import com.fennovik.android.phone.utils.KlineUtils;
import kds.szkingdom.android.phone.view.KLineView;
import start.MainScreen;
import start.StandInServers;

/** B6: the full-screen chart, opened by a tap on the detail page's K-line; price adjustment; an indicator across periods. */
@RunWith(RobolectricTestRunner.class)
public class HQStockDataInfoActivityLandscapeTest {

    @BeforeClass
    public static void servers() {
        StandInServers.start();
    }

    @Before
    public void aStockAdded() {
        // Puts the stock into my stocks, so fullScreenChart can find its row and open it.
        UserStockSQLMgr.insertData(RuntimeEnvironment.getApplication(), "华远科技", "600101", "1", "", "自选", "0", "");
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aTapOnTheKLineOpensTheFullScreenChartWhereForwardAdjustmentIsChosen() throws Exception {
        Activity chart = fullScreenChart();
        assertEquals("华远科技", ((TextView) Screens.view(chart, "tv_title_one")).getText().toString());
        assertEquals("10.02", ((TextView) Screens.view(chart, "tv_title_tow")).getText().toString());

        // 2024-05-06, before the 0.30 dividend of 2024-05-20: unadjusted, then forward-adjusted
        final KLineView kline = Screens.find(chart.getWindow().getDecorView(), KLineView.class);
        assertTrue(Screens.runUntil(Screens.kLineShown(chart)));
        // The first bar's close before any adjustment.
        assertEquals("12.38", firstClose(kline));
        // the bars drawn, the loading cover (if still there) lets them through
        View cover = Screens.view(chart, "LoadingLayout");
        // The cover is checked only if it is still shown: a fully transparent pixel at (1, 1)
        // means the bars show through it.
        if (cover.isShown()) {
            Bitmap drawn = Bitmap.createBitmap(cover.getWidth(), cover.getHeight(), Bitmap.Config.ARGB_8888);
            cover.draw(new Canvas(drawn));
            assertEquals(0, Color.alpha(drawn.getPixel(1, 1)));
        }
        Screens.tap(chart, "前复权");
        // Polls until the redrawn K-line's first close becomes the forward-adjusted value.
        assertTrue(Screens.runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return "12.04".equals(firstClose(kline));
            }
        }));

        assertTrue(Screens.view(chart, "hq_tv_qianfuquan").isSelected());
        // Forward adjustment is stored as index 1.
        assertEquals(1, KlineUtils.getKlineFuQuanIndex());
    }

    @Test
    public void bollKeepsItsLabelsAfterThePeriodChangesAndTheSpinnerStops() throws Exception {
        Activity chart = fullScreenChart();
        Screens.tap(chart, "BOLL");
        for (String period : new String[] { "周K", "60分" }) {
            Screens.tap(chart, period);
            assertTrue(period, Screens.runUntil(Screens.kLineShown(chart)));
            // The chosen period's label must still be readable after the switch.
            assertTrue(period, Screens.readable(Screens.find(chart.getWindow().getDecorView(), period)));
            Screens.run(10);
            KLineView kline = Screens.find(chart.getWindow().getDecorView(), KLineView.class);
            List<String> drawn = Screens.drawnTexts(kline);
            assertTrue(period + ": " + drawn, drawn.contains("BOLL(20,2)"));
            // No spinner is left, either as the loading image or as any ProgressBar in the window.
            assertEquals(period, View.GONE, Screens.view(chart, "yt_iv_loading").getVisibility());
            assertNull(period, Screens.find(chart.getWindow().getDecorView(), ProgressBar.class));
        }
    }

    /** The full-screen chart of 华远科技, opened from my stocks by a tap on its detail page's K-line. */
    private static Activity fullScreenChart() throws Exception {
        Activity main = Screens.myStocks(MainScreen.start());
        Screens.runUntil(Screens.shows(main, "10.02"));
        Screens.tap(main, "华远科技");
        Activity detail = Screens.next(main).get();
        Screens.tap(detail, "日K");
        assertTrue(Screens.runUntil(Screens.kLineShown(detail)));
        Screens.draw(detail);

        // A touch on the detail page's K-line is what opens the full-screen chart.
        Screens.touch(Screens.find(detail.getWindow().getDecorView(), KLineView.class));
        Activity chart = Screens.next(detail).get();
        Screens.runUntil(Screens.shows(chart, "10.02"));
        return chart;
    }

    private static String firstClose(KLineView kline) throws Exception {
        // The closes are read from the view's private field because the view exposes no getter for
        // them.
        Field closes = KLineView.class.getDeclaredField("nClose_s");
        closes.setAccessible(true);
        int[] values = (int[]) closes.get(kline);
        // An empty or absent array gives "", so a polling check stays false instead of throwing
        // before data arrives.
        return values == null || values.length == 0 ? "" : new KFloat(values[0]).toString();
    }
}
