/*
 * Opens the market search screen from a started main activity and types three queries into its
 * input: a code prefix, an initialism and a name fragment. After each query it waits until the
 * result list shows the expected names in that order. assertFound polls Screens.runUntil with the
 * same comparison it then asserts, so a timeout shows up as an assertEquals failure that prints
 * both lists.
 */
package com.fennovik.stocksearch.ui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.EditText;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kds.szkingdom.android.phone.activity.hq.Screens;
import kds.szkingdom.modemain.android.phone.UserMainActivity;
import start.MainScreen;
import start.StandInServers;

/** C3: the offline stock search (the search button of the market home) by code, pinyin or name. */
@RunWith(RobolectricTestRunner.class)
public class StockSearchFragmentTest {

    @BeforeClass
    public static void servers() {
        StandInServers.start();
    }

    @Test
    public void findsStocksByCodePinyinAndName() throws Exception {
        UserMainActivity main = Screens.market(MainScreen.start());
        Screens.view(main, "sb_search").performClick();
        Activity search = Screens.next(main).get();
        EditText input = (EditText) Screens.view(search, "edt_search");

        input.setText("600");
        assertFound(search, "[华远科技, 东岭银行, 青川能源]");

        input.setText("QCNY");
        assertFound(search, "[青川能源]");

        input.setText("银行");
        assertFound(search, "[南洋银行, 东岭银行]");
    }

    private static void assertFound(final Activity search, final String expected) throws Exception {
        Screens.runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return expected.equals(names(search).toString());
            }
        });
        // The result of runUntil is ignored, so this assertion is what fails when the list never
        // matches.
        assertEquals(expected, names(search).toString());
    }

    /** The names of the result rows (each followed by its code in brackets). */
    static List<String> names(Activity search) {
        List<String> shown = Screens.texts(Screens.view(search, "rcv_search_result"));
        List<String> names = new ArrayList<String>();
        // Keeps a text only when the text after it starts with "(": for the texts [华远科技, (600101),
        // ...] it keeps 华远科技. The loop stops one short of the end because the last text has
        // nothing after it to check.
        for (int i = 0; i + 1 < shown.size(); i++) {
            if (shown.get(i + 1).startsWith("(")) {
                names.add(shown.get(i));
            }
        }
        return names;
    }
}
