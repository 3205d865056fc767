package com.fennovik.android.phone.keyboardelf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import kds.szkingdom.android.phone.activity.hq.Screens;
import start.MainScreen;
import start.StandInServers;

/**
 * C5: the legacy search (the detail page's search when the v2 keyboard is off) looks codes up in
 * the code list the app downloads at start.
 */
@RunWith(RobolectricTestRunner.class)
public class KdsSearchFragmentTest {

    @BeforeClass
    public static void servers() {
        StandInServers.start();
    }

    @Test
    public void findsAStockOfTheDownloadedCodeList() throws Exception {
        Activity main = MainScreen.start();
        Screens.run(20);
        // as the detail page opens it
        Intent intent = new Intent(main, KdsSearchActivity.class);
        intent.putExtra("HQ_STOCKINFO_FSKLINE_TYPE", 1);
        Activity search = Robolectric.buildActivity(KdsSearchActivity.class, intent).setup().get();
        Screens.run(10);

        ((EditText) Screens.view(search, "edt_search")).setText("QCNY");
        Screens.runUntil(Screens.shows(search, "青川能源"));

        List<String> shown = Screens.texts(Screens.view(search, "lv_search_list"));
        assertEquals("600303", shown.get(shown.indexOf("青川能源") + 1));
        assertTrue(shown.contains("相关股票"));
    }
}
