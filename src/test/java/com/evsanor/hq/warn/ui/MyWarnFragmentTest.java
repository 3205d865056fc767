/*
 * Adds a price warning end to end. It opens the warning list through Navigator and taps its add
 * button. In the search screen it picks a stock and hands the search result back to the list by
 * hand. It then sets an up-price in the setting screen the list opens and confirms. Last, it
 * checks that the list shows the stock with the entered price.
 */
package com.evsanor.hq.warn.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.widget.EditText;

import com.evsanor.hq.warn.widget.TitleEditView;
import com.evsanor.uimain.helper.Navigator;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import kds.szkingdom.android.phone.activity.hq.Screens;
import kds.szkingdom.modemain.android.phone.UserMainActivity;
import start.MainScreen;
import start.StandInServers;

/** C8: a local price warning, added from the empty 我的预警 list, is kept and listed. */
@RunWith(RobolectricTestRunner.class)
public class MyWarnFragmentTest {

    @BeforeClass
    public static void servers() {
        StandInServers.start();
    }

    @Test
    public void aWarningAddedForAPickedStockIsListed() throws Exception {
        // A zero scale makes animators finish at once, so animated views settle without real time
        // passing.
        ValueAnimator.setDurationScale(0f);
        UserMainActivity main = MainScreen.start();
        // as the Me menu's 我的预警 opens it
        Navigator.builderForActivity(main).openByClassName(MyWarnFragment.class.getName());
        ActivityController<Activity> myWarns = Screens.next(main);

        Screens.tap(myWarns.get(), "添加预警");
        Activity search = Screens.next(myWarns.get()).get();
        ((EditText) Screens.view(search, "edt_search")).setText("000404");
        Screens.runUntil(Screens.shows(search, "(000404)"));
        Screens.tap(search, "南港电子");
        // the search hands the picked stock back to the screen that asked for it
        shadowOf(myWarns.get()).receiveResult(search.getIntent(), shadowOf(search).getResultCode(),
                shadowOf(search).getResultIntent());

        Activity setting = Screens.next(myWarns.get()).get();
        assertTrue("no quote", Screens.runUntil(Screens.shows(setting, "13.80")));
        ((TitleEditView) Screens.view(setting, "tev_priceUp")).setEditText("15");
        Screens.tap(setting, "确定");
        Screens.run(10);
        // Pausing and resuming the list runs its resume path before the list is checked.
        myWarns.pause().resume();

        assertTrue(Screens.runUntil(Screens.shows(myWarns.get(), "南港电子")));
        List<String> shown = Screens.texts(myWarns.get());
        // The price is the text that follows "修改" in screen order, and the entered "15" shows as
        // "15.0". If "修改" is missing, indexOf gives -1 and get(0) reads the first text; the
        // printed list shows what was on screen.
        assertEquals(shown.toString(), "15.0", shown.get(shown.indexOf("修改") + 1));
    }
}
