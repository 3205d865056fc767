package com.evsanor.chart.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.PopupWindow;

import com.evsanor.chart.model.TextValue;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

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
        Screens.runUntil(Screens.shows(main, "10.02"));
        Screens.view(main, "fskline_down_pop").performClick();
        PopupWindow list = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Screens.tapIn(list.getContentView(), "南港电子");
        Screens.runUntil(Screens.shows(main, "13.80"));
        Screens.draw(main);

        YtFenshiChartView chart = (YtFenshiChartView) Screens.view(main, "chart_fenshi");
        // low 13.67 is further from the close 14.14 than high 14.27: the top mirrors the low
        assertEquals("14.14", label(chart, "mLeftCenterText"));
        assertEquals("[14.61, +3.32%]", "[" + label(chart, "mLeftTopText") + ", " + label(chart, "mRightTopText") + "]");
        assertEquals("[13.67, -3.32%]", "[" + label(chart, "mLeftBottomText") + ", " + label(chart, "mRightBottomText") + "]");
    }

    private static String label(YtBaseChartView chart, String name) throws Exception {
        Field field = YtBaseChartView.class.getDeclaredField(name);
        field.setAccessible(true);
        return ((TextValue) field.get(chart)).text;
    }
}
