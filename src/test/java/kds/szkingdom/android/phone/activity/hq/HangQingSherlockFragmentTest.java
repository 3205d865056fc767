/*
 * Drives the market home of UserMainActivity through the pages of its pager using the Screens
 * helpers, with servers started once for the class by StandInServers. Each test opens a fresh main
 * screen on the market page. The tests check three things: the 板块 page loads its sectors only once
 * it is paged to; the 港股通 page lists ten five-digit codes per channel in a fixed order; and
 * tapping 自选 returns to UserStockSherlockFragment with currentHQFragmentIndex reset to 0.
 */
package kds.szkingdom.android.phone.activity.hq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AbsListView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeMap;

import kds.szkingdom.modemain.android.phone.UserMainActivity;
import start.MainScreen;
import start.StandInServers;

/** B1: the market home (行情 of the market tab) with its swipeable sub-pages. */
@RunWith(RobolectricTestRunner.class)
public class HangQingSherlockFragmentTest {

    @BeforeClass
    public static void servers() {
        StandInServers.start();
    }

    @Test
    public void swipingToTheSectorPageLoadsTheSectors() throws Exception {
        // market() opens the market tab on 自选 and then taps the second action-bar tab, running the
        // looper for 10 and then 20 steps.
        UserMainActivity main = Screens.market(MainScreen.start());
        assertTrue(main.getCurrentFragmentClassName() instanceof HangQingSherlockFragment);
        // The page titles come in pager order, so 板块 is item 1, which is the index paged to below.
        assertEquals(Arrays.asList("沪深", "板块", "港股通", "全球", "其他"), Screens.texts(Screens.view(main, "topTabBar")));
        // the concept sectors are only on the 板块 page, and only once it is shown
        assertFalse(Screens.texts(main).contains("创新药"));

        ((ViewPager) Screens.view(main, "wcv_pager")).setCurrentItem(1);

        // runUntil polls up to 1200 times and returns false if the text never appears, which fails
        // the test.
        assertTrue(Screens.runUntil(Screens.shows(main, "创新药")));
    }

    @Test
    public void theHkConnectPageListsTheTopRisersAndFallersOfEachChannelOnce() throws Exception {
        UserMainActivity main = Screens.market(MainScreen.start());
        Screens.tap(main, "港股通");
        assertTrue(Screens.runUntil(Screens.shows(main, "港股通(沪)")));
        // The heading can appear before every row is filled, so the looper keeps running a little
        // longer.
        Screens.run(20);
        // the rows of the page's list, scrolled through from top to bottom
        View shown = Screens.find(main.getWindow().getDecorView(), "东港电讯");
        // This climbs from a text inside the list to the enclosing list view that holds it.
        while (!(shown instanceof AbsListView)) {
            shown = (View) shown.getParent();
        }
        AbsListView list = (AbsListView) shown;
        // The rows are keyed by adapter position, so a row read at several scroll positions is
        // kept once, with its latest read. The TreeMap then returns the rows in top-to-bottom
        // order.
        TreeMap<Integer, List<String>> rows = new TreeMap<Integer, List<String>>();
        for (int i = 0; i < list.getCount(); i++) {
            // setSelection scrolls item i to the top, and one looper step lets layout renew the
            // children before they are read.
            list.setSelection(i);
            Screens.run(1);
            for (int j = 0; j < list.getChildCount(); j++) {
                // Child j of the visible window sits at adapter position getFirstVisiblePosition()
                // + j.
                rows.put(list.getFirstVisiblePosition() + j, Screens.texts(list.getChildAt(j)));
            }
        }
        List<String> texts = new ArrayList<String>();
        for (List<String> row : rows.values()) {
            texts.addAll(row);
        }
        // each channel: its five top risers, then its five top fallers (the stand-in has ten a channel)
        assertEquals(Arrays.asList("00728", "02096", "00881", "02318", "01528", "01109", "00670", "00962", "00813", "03988"),
                codes(texts.subList(texts.indexOf("港股通(沪)"), texts.indexOf("港股通(深)"))));
        assertEquals(Arrays.asList("00728", "02096", "00881", "01833", "02318", "01109", "00670", "00813", "03988", "01528"),
                codes(texts.subList(texts.indexOf("港股通(深)"), texts.size())));
    }

    /**
     * Keeps only texts of exactly five digits, in order: "00728" is kept, while "600101" and
     * "3285.20" are dropped.
     */
    private static List<String> codes(List<String> texts) {
        List<String> codes = new ArrayList<String>();
        for (String text : texts) {
            if (text.matches("\\d{5}")) {
                codes.add(text);
            }
        }
        return codes;
    }

    @Test
    public void theMyStocksSwitchGoesBackToMyStocks() throws Exception {
        UserMainActivity main = Screens.market(MainScreen.start());

        Screens.tap(main, "自选");
        Screens.run(10);

        assertTrue(main.getCurrentFragmentClassName() instanceof UserStockSherlockFragment);
        assertEquals(0, UserMainActivity.currentHQFragmentIndex);
    }
}
