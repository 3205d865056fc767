/*
 * Checks that K-line settings survive closing and reopening the settings screen. The screen is
 * opened the way a user reaches it from the 我的 tab. There a moving-average period and the
 * forward-adjustment option are changed, and the activity is destroyed. A second opening must show
 * both values, and KlineStateMgr must hold the new period after reloading its data.
 */
package kds.szkingdom.android.phone.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.RadioButton;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import kds.szkingdom.android.phone.activity.hq.Screens;
import kds.szkingdom.android.phone.util.KlineStateMgr;
import kds.szkingdom.modemain.android.phone.UserMainActivity;
import start.MainScreen;
import start.StandInServers;

/** B7: the K-line settings keep the chosen moving average and price adjustment. */
@RunWith(RobolectricTestRunner.class)
public class AvgLineCusTomActivityTest {

    @BeforeClass
    public static void servers() {
        StandInServers.start();
    }

    @Test
    public void aChangedAverageAndForwardAdjustmentAreThereWhenTheSettingsOpenAgain() throws Exception {
        ActivityController<AvgLineCusTomActivity> settings = open();
        EditText firstAverage = (EditText) Screens.view(settings.get(), "kds_edt_avg1");
        firstAverage.requestFocus();
        firstAverage.setText("7");
        ((RadioButton) Screens.view(settings.get(), "btn_qian_fuquan")).setChecked(true);
        // The settings are never saved explicitly. Tearing the screen down is the only step
        // between the edits and the second opening.
        settings.pause().stop().destroy();

        ActivityController<AvgLineCusTomActivity> again = open();

        assertEquals("7", ((EditText) Screens.view(again.get(), "kds_edt_avg1")).getText().toString());
        assertTrue(((RadioButton) Screens.view(again.get(), "btn_qian_fuquan")).isChecked());
        // getData reloads the stored state into the shared instance before its first-average field
        // is read.
        KlineStateMgr.getInstance().getData();
        assertEquals("7", KlineStateMgr.getInstance().DayET[0]);
    }

    /** As the user opens it: 我的, 系统设置, K线均线设置. */
    private static ActivityController<AvgLineCusTomActivity> open() throws Exception {
        UserMainActivity main = MainScreen.startIdle();
        MainScreen.tapTab(main, "KDS_Me");
        Screens.run(10);
        Screens.tap(main, "系统设置");
        Activity systemSettings = Screens.next(main).get();
        Screens.tap(systemSettings, "K线均线设置");
        return Screens.next(systemSettings);
    }
}
