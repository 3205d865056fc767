/*
 * Opens the market home, pages the pager to 板块 (item 1), and waits for the 创新药 sector. Tapping
 * that sector starts a list activity, which must show the sector name as its first text and list
 * exactly one stock. The tall-screen qualifier gives the window extra height for the lists.
 */
package kds.szkingdom.android.phone.activity.hq;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import kds.szkingdom.modemain.android.phone.UserMainActivity;
import start.MainScreen;
import start.StandInServers;

/** B3: the sectors page of the market home; a tapped sector opens the list of its stocks. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class HqBanKuaiViewLoaderTest {

    @BeforeClass
    public static void servers() {
        StandInServers.start();
    }

    @Test
    public void aTappedSectorOpensItsStocks() throws Exception {
        UserMainActivity main = Screens.market(MainScreen.start());
        ((ViewPager) Screens.view(main, "wcv_pager")).setCurrentItem(1);
        Screens.runUntil(Screens.shows(main, "创新药"));

        Screens.tap(main, "创新药");
        // next builds the activity that the tap started, from its intent, and runs the looper for
        // 10 steps.
        Activity list = Screens.next(main).get();
        Screens.runUntil(Screens.shows(list, "云栖医药"));

        assertEquals("创新药", Screens.texts(list).get(0));
        // names() treats a non-numeric text followed by a six-digit code as a row name.
        assertEquals("[云栖医药]", HqShiChangActivityNewTest.names(list).toString());
    }
}
