/*
 * Reaches the search screen through the market home's search button with a code typed in, and
 * waits for the matching row. One test taps the row and checks the quote screen it starts and the
 * search history shown for an empty box. The other taps the row's add icon twice and checks that
 * the stock is stored as one of mine, then removed. searchFor() and addButton() are shared by both
 * tests; they find views by id name and by the stock name shown.
 */
package com.fennovik.android.phone.keyboardelf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import kds.szkingdom.android.phone.activity.hq.Screens;
import kds.szkingdom.modemain.android.phone.UserMainActivity;
import start.MainScreen;
import start.StandInServers;

/** C4: the app's search screen: open a found stock's quote, toggle it as my stock. */
@RunWith(RobolectricTestRunner.class)
public class KDS_SearchFragmentTest {

    @BeforeClass
    public static void servers() {
        StandInServers.start();
    }

    @Test
    public void aFoundStockOpensItsQuoteAndIsRememberedInTheHistory() throws Exception {
        Activity search = searchFor("600303");

        Screens.tap(search, "青川能源");

        Intent quote = Shadows.shadowOf(search).getNextStartedActivity();
        assertEquals("kds.szkingdom.android.phone.activity.hq.HQStockDataInfoFragmentActivity",
                quote.getComponent().getClassName());
        assertEquals("600303", quote.getStringExtra("HQ_STOCKCODE"));
        // an empty search box lists the searches made
        ((EditText) Screens.view(search, "edt_search")).setText("");
        // runUntil's result is asserted, so a history heading that never appears fails here rather
        // than on the next check.
        assertTrue(Screens.runUntil(Screens.shows(search, "历史搜索")));
        assertTrue(Screens.texts(search).contains("青川能源"));
    }

    @Test
    public void theAddButtonAddsTheStockToMyStocksAndTakesItOutAgain() throws Exception {
        Activity search = searchFor("600303");

        addButton(search).performClick();
        Screens.run(2);
        assertTrue(UserStockSQLMgr.isExistStock(search, "600303", "1"));

        // The same icon toggles: a second tap on a stored stock removes it, so this block depends
        // on the one above.
        addButton(search).performClick();
        Screens.run(2);
        assertFalse(UserStockSQLMgr.isExistStock(search, "600303", "1"));
    }

    /** The search screen (from the market home's search button) with code typed in. */
    private static Activity searchFor(String code) throws Exception {
        UserMainActivity main = Screens.market(MainScreen.start());
        Screens.view(main, "sb_search").performClick();
        Activity search = Screens.next(main).get();
        ((EditText) Screens.view(search, "edt_search")).setText(code);
        // The result row shows the code in parentheses, so waiting for "(600303)" waits for the
        // search result and not the typed text.
        Screens.runUntil(Screens.shows(search, "(" + code + ")"));
        return search;
    }

    private static View addButton(Activity search) {
        // The icon is looked up inside the row holding the stock name, by an id resolved from its
        // name at run time, so it belongs to that result.
        View row = (View) Screens.find(search.getWindow().getDecorView(), "青川能源").getParent();
        return row.findViewById(search.getResources().getIdentifier("iv_add_userstock", "id", search.getPackageName()));
    }
}
