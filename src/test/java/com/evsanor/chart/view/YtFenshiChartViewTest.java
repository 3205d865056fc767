package com.evsanor.chart.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.PopupWindow;

import com.evsanor.chart.model.TextValue;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import kds.szkingdom.android.phone.activity.hq.Screens;
import start.MainScreen;
import start.StandInServers;

/** B9: the intraday chart of the home feed's card, scaled around the previous close of the chosen stock. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class YtFenshiChartViewTest {

    @BeforeClass
    public static void servers() {
        StandInServers.start();
    }

    @Test
    public void theScaleCentresOnThePreviousCloseWithEqualMovesUpAndDown() throws Exception {
        Activity main = MainScreen.start();
        // Waiting for the first stock's price ensures the card has data before it is touched.
        Screens.runUntil(Screens.shows(main, "10.02"));
        // Opens the card's stock list popup, picks the second stock and waits until its price
        // shows.
        Screens.view(main, "fskline_down_pop").performClick();
        PopupWindow list = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Screens.tapIn(list.getContentView(), "南港电子");
        Screens.runUntil(Screens.shows(main, "13.80"));
        // The labels are read only after the screen has been drawn.
        Screens.draw(main);

        YtFenshiChartView chart = (YtFenshiChartView) Screens.view(main, "chart_fenshi");
        // low 13.67 is further from the close 14.14 than high 14.27: the top mirrors the low
        assertEquals("14.14", label(chart, "mLeftCenterText"));
        // Worked numbers: the low lies 0.47 below 14.14 and the high only 0.13 above, so the band
        // is ±0.47, giving 14.61 and 13.67; 0.47 / 14.14 rounds to 3.32%.
        assertEquals("[14.61, +3.32%]", "[" + label(chart, "mLeftTopText") + ", " + label(chart, "mRightTopText") + "]");
        assertEquals("[13.67, -3.32%]", "[" + label(chart, "mLeftBottomText") + ", " + label(chart, "mRightBottomText") + "]");
    }

    @Test
    public void afterALongPressTheCrossLineFollowsTheFingerAsItMovesSideways() throws Exception {
        Activity main = MainScreen.start();
        Screens.runUntil(Screens.shows(main, "10.02"));
        Screens.draw(main);
        YtFenshiChartView chart = (YtFenshiChartView) Screens.view(main, "chart_fenshi");
        // Touches go to the chart's vertical middle so they land inside the plot.
        float y = chart.getHeight() / 2f;

        // the finger rests on the chart until the cross line shows, then moves to the right
        long down = SystemClock.uptimeMillis();
        chart.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 60, y, 0));
        // Advancing the main looper by a full second runs well past the platform's long-press
        // timeout, so the press is treated as long before any move is sent.
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        // The cross line first sits at the down point's x.
        assertEquals(60f, crossX(chart), 0f);
        long now = SystemClock.uptimeMillis();
        chart.dispatchTouchEvent(MotionEvent.obtain(down, now, MotionEvent.ACTION_MOVE, 120, y, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(down, now + 20, MotionEvent.ACTION_MOVE, 180, y, 0));
        // After two moves the cross line tracks the latest x, 180, not the first.
        assertEquals(180f, crossX(chart), 0f);
        chart.dispatchTouchEvent(MotionEvent.obtain(down, now + 40, MotionEvent.ACTION_UP, 180, y, 0));
        // Runs whatever the up event posted, so nothing is left queued.
        ShadowLooper.idleMainLooper();
    }

    /**
     * The field is declared on the base chart class, so it is looked up there and made accessible
     * before it is read.
     */
    private static float crossX(YtBaseChartView chart) throws Exception {
        Field field = YtBaseChartView.class.getDeclaredField("mCrossTouchX");
        field.setAccessible(true);
        return field.getFloat(chart);
    }

    /**
     * Returns the text of the named private TextValue label declared on the base chart class.
     */
    private static String label(YtBaseChartView chart, String name) throws Exception {
        Field field = YtBaseChartView.class.getDeclaredField(name);
        field.setAccessible(true);
        return ((TextValue) field.get(chart)).text;
    }
}
