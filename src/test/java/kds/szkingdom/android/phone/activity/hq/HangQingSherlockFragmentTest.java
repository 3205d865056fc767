package kds.szkingdom.android.phone.activity.hq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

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
        UserMainActivity main = Screens.market(MainScreen.start());
        assertTrue(main.getCurrentFragmentClassName() instanceof HangQingSherlockFragment);
        assertEquals(Arrays.asList("沪深", "板块", "港股通", "全球", "其他"), Screens.texts(Screens.view(main, "topTabBar")));
        // the concept sectors are only on the 板块 page, and only once it is shown
        assertFalse(Screens.texts(main).contains("创新药"));

        ((ViewPager) Screens.view(main, "wcv_pager")).setCurrentItem(1);

        assertTrue(Screens.runUntil(Screens.shows(main, "创新药")));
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
