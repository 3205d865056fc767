/*
 * Each test starts from a my-stocks list reset to three stocks and opens the edit screen through
 * 编辑 on the my-stocks page. The test drives each screen's lifecycle through its
 * ActivityController, pausing and stopping the screen behind, then restarting it once the front
 * one is gone. The first test moves 华远科技 to the top, checks that each row shows its name and code
 * in full, and expects 华远科技 first both on the main screen and in UserStockSQLMgr. The second test
 * adds 青川能源 through 添加 and the search screen, then expects the edit screen to list it and still
 * offer 添加.
 */
package kds.szkingdom.android.phone.activity.hq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fennovik.android.phone.keyboardelf.UserStockSQLMgr;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import kds.szkingdom.modemain.android.phone.UserMainActivity;
import start.MainScreen;
import start.StandInServers;

/** C2: edit my stocks (to top, delete) and keep the edit with 完成. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)  // text measured as drawn, so a row too low for its lines shows
public class UserStockEditFragmentTest {

    @BeforeClass
    public static void servers() {
        StandInServers.start();
    }

    @Before
    public void threeStocksAdded() {
        // added one after another to an empty list (the list outlives a test); the list shows the newest first
        UserStockSQLMgr.deleteAll(RuntimeEnvironment.getApplication());
        // The insert order is 华远科技, 东岭银行, 南港电子; with newest first, the main list opens on 南港电子.
        UserStockSQLMgr.insertData(RuntimeEnvironment.getApplication(), "华远科技", "600101", "1", "", "自选", "0", "");
        UserStockSQLMgr.insertData(RuntimeEnvironment.getApplication(), "东岭银行", "600202", "1", "", "自选", "0", "");
        UserStockSQLMgr.insertData(RuntimeEnvironment.getApplication(), "南港电子", "000404", "0", "", "自选", "0", "");
    }

    @Test
    public void aStockSetToTopComesFirstInMyStocks() throws Exception {
        // open() returns the controller rather than the activity, so the test can stop and restart
        // the main screen itself.
        ActivityController<UserMainActivity> mainScreen = MainScreen.open();
        UserMainActivity main = Screens.myStocks(mainScreen.get());
        assertEquals("南港电子", firstStock(main));

        Screens.tap(main, "编辑");
        ActivityController<Activity> edit = Screens.next(main);
        // The main screen is paused and stopped while the edit screen is in front, so the later
        // restart, start and resume is what makes it show the edited order.
        mainScreen.pause().stop();
        // each row shows its name and, below it, its code in full
        View row = rowOf(edit.get(), "华远科技");
        assertShownInFull(row, Screens.find(row, "华远科技"));
        assertShownInFull(row, Screens.find(row, "600101"));
        // The set-top icon is looked up within 华远科技's own row, because every row has one with the
        // same id.
        rowOf(edit.get(), "华远科技").findViewById(id(edit.get(), "icon_set_top")).performClick();
        Screens.tap(edit.get(), "完成");
        // The edit screen is destroyed before the main screen resumes, as happens when it
        // finishes.
        edit.pause().stop().destroy();
        mainScreen.restart().start().resume();
        Screens.run(20);

        assertEquals("华远科技", firstStock(main));
        // The stored list, read newest first, must also start with 华远科技; column 1 of a row is
        // compared against the name.
        assertEquals("华远科技", UserStockSQLMgr.queryUserStockDataToListInvert(main)[0][1]);
    }

    @Test
    public void theTitleBarStillOffersAddAfterAStockIsAdded() throws Exception {
        ActivityController<UserMainActivity> mainScreen = MainScreen.open();
        UserMainActivity main = Screens.myStocks(mainScreen.get());
        Screens.tap(main, "编辑");
        ActivityController<Activity> edit = Screens.next(main);
        Screens.tap(edit.get(), "添加");
        ActivityController<Activity> search = Screens.next(edit.get());
        edit.pause().stop();
        ((EditText) Screens.view(search.get(), "edt_search")).setText("600");
        assertTrue(Screens.runUntil(Screens.shows(search.get(), "青川能源")));
        ((View) Screens.find(search.get().getWindow().getDecorView(), "青川能源").getParent())
                .findViewById(id(search.get(), "iv_add_userstock")).performClick();
        // Backing out of search and then restarting the edit screen returns to it the way a user
        // would.
        search.get().onBackPressed();
        search.pause().stop().destroy();
        edit.restart().start().resume();
        Screens.run(10);

        // the added stock is listed, and 添加 is there for the next one
        assertTrue(Screens.texts(edit.get()).contains("青川能源"));
        assertTrue(Screens.texts(edit.get()).contains("添加"));
    }

    /**
     * The first stock is the text right after the pull-to-refresh header's 下拉刷新.
     */
    private static String firstStock(Activity activity) {
        List<String> shown = Screens.texts(Screens.view(activity, "pinned_pull_refresh_list"));
        return shown.get(shown.indexOf("下拉刷新") + 1);
    }

    /** The whole height of text's line lies inside row. */
    private static void assertShownInFull(View row, TextView text) {
        // getGlobalVisibleRect returns false when none of the text view is visible, which fails
        // the first check.
        Rect shown = new Rect();
        assertTrue(text.getGlobalVisibleRect(shown));
        int[] rowAt = new int[2];
        row.getLocationInWindow(rowAt);
        // A visible height below one line height means the text's line is cut off.
        assertTrue(shown.height() >= text.getLineHeight());
        // The visible top and bottom must fall within the row's window position and height.
        assertTrue(shown.top >= rowAt[1] && shown.bottom <= rowAt[1] + row.getHeight());
    }

    /**
     * Climbs from the view showing the name to the enclosing view whose id is list_parent.
     */
    private static View rowOf(Activity activity, String name) {
        View view = Screens.find(activity.getWindow().getDecorView(), name);
        while (view.getId() != id(activity, "list_parent")) {
            view = (View) view.getParent();
        }
        return view;
    }

    /**
     * getIdentifier returns 0 when no id has this name.
     */
    private static int id(Activity activity, String name) {
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }
}
