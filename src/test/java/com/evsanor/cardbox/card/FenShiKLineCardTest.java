package com.evsanor.cardbox.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import kds.szkingdom.android.phone.activity.hq.Screens;
import kds.szkingdom.modemain.android.phone.UserMainActivity;
import start.MainScreen;
import start.StandInServers;

/**
 * B10 (and B9, whose intraday chart views the card draws): the intraday card of the home feed shows
 * the live quote of the configured stocks.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class FenShiKLineCardTest {

    @BeforeClass
    public static void servers() {
        StandInServers.start();
    }

    @Test
    public void showsTheFirstStocksQuoteAndAnotherOneChosenFromItsList() throws Exception {
        Activity main = MainScreen.start();
        Screens.runUntil(Screens.shows(main, "10.02"));
        // the first of the card's stocks, with its price, change and change %
        List<String> shown = Screens.texts(main);
        assertEquals("华远科技", ((TextView) Screens.view(main, "tv_stockName")).getText().toString());
        assertEquals("[10.02, -0.11, -1.09%]", shown.subList(shown.indexOf("华远科技") + 1, shown.indexOf("华远科技") + 4).toString());
        Screens.draw(main);

        Screens.view(main, "fskline_down_pop").performClick();
        PopupWindow list = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Screens.tapIn(list.getContentView(), "南港电子");
        Screens.runUntil(Screens.shows(main, "13.80"));

        assertEquals("南港电子", ((TextView) Screens.view(main, "tv_stockName")).getText().toString());
        // the card's intraday charts (com.evsanor.chart.view) draw the new series
        Screens.draw(main);
    }

    /** The threads of the default thread factory that wait for their next scheduled task. */
    private static int schedulingThreads() {
        int n = 0;
        for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
            for (StackTraceElement e : t.getValue()) {
                if (t.getKey().getName().startsWith("pool-") && e.getClassName().contains("ScheduledThreadPoolExecutor")) {
                    n++;
                    break;
                }
            }
        }
        return n;
    }

    @Test
    public void theCardStopsPollingItsQuoteWhenTheMainScreenIsGone() throws Exception {
        ActivityController<UserMainActivity> main = MainScreen.open();
        Screens.runUntil(Screens.shows(main.get(), "10.02"));
        final int polling = schedulingThreads();

        main.pause().stop().destroy();

        // the card's timer thread ends with the screen
        assertTrue("the card still polls", Screens.runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return schedulingThreads() < polling;
            }
        }));
    }
}
