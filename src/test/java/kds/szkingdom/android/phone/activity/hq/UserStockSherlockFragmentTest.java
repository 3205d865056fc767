/*
 * Checks the my-stocks flow under Robolectric. The main screen opens on an empty my-stocks page,
 * and its add button leads to the search screen. A typed code brings up a matching row, and that
 * row's add icon is clicked. After going back, the main screen is resumed and must list the
 * stock's row. Both activity controllers are moved through their lifecycles by hand: the main
 * screen is stopped while search is in front, and restarted only after search is destroyed.
 */
package kds.szkingdom.android.phone.activity.hq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import kds.szkingdom.modemain.android.phone.UserMainActivity;
import start.MainScreen;
import start.StandInServers;

/** C1: add a stock to my stocks from the search screen; the my-stocks page lists it with its quote. */
@RunWith(RobolectricTestRunner.class)
public class UserStockSherlockFragmentTest {

    @BeforeClass
    public static void servers() {
        StandInServers.start();
    }

    @Test
    public void aStockAddedOnTheSearchScreenIsListedWithItsQuote() throws Exception {
        ActivityController<UserMainActivity> mainScreen = MainScreen.open();
        UserMainActivity main = Screens.myStocks(mainScreen.get());
        assertTrue(Screens.texts(main).contains("您还没有添加自选股"));

        Screens.tap(main, "添加自选股");
        ActivityController<Activity> search = Screens.next(main);
        // The main screen must be stopped here for the restart, start and resume below to be a
        // valid lifecycle sequence.
        mainScreen.pause().stop();
        ((EditText) Screens.view(search.get(), "edt_search")).setText("600");
        assertTrue(Screens.runUntil(Screens.shows(search.get(), "青川能源")));
        // The add icon sits in the same row as the name, so the name's parent view is searched for
        // it by resource id.
        View row = (View) Screens.find(search.get().getWindow().getDecorView(), "青川能源").getParent();
        row.findViewById(search.get().getResources().getIdentifier("iv_add_userstock", "id",
                search.get().getPackageName())).performClick();
        Screens.run(2);
        // back to my stocks
        search.get().onBackPressed();
        search.pause().stop().destroy();
        mainScreen.restart().start().resume();
        assertTrue(Screens.runUntil(Screens.shows(main, "20.75")));

        List<String> shown = Screens.texts(main);
        // The code and the price must be the two texts right after the name, in on-screen order.
        assertEquals("600303", shown.get(shown.indexOf("青川能源") + 1));
        assertEquals("20.75", shown.get(shown.indexOf("青川能源") + 2));
        assertTrue(!shown.contains("您还没有添加自选股"));
    }
}
