package start;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import com.fennovik.android.phone.HLKdsInitActivity;

import kds.szkingdom.modemain.android.phone.UserMainActivity;

/**
 * For tests: the program's start as the user meets it. The launcher (init screen) pings the stand-in
 * server and loads the init config, then opens the main screen, which is built with the intent the
 * launcher sent. Call StandInServers.start() first.
 */
public final class MainScreen {

    private MainScreen() {
    }

    public static UserMainActivity start() throws InterruptedException {
        return open().get();
    }

    /** As start(), with the main screen's controller (to pause or stop it, say). */
    public static ActivityController<UserMainActivity> open() throws InterruptedException {
        ActivityController<HLKdsInitActivity> launcher = Robolectric.buildActivity(HLKdsInitActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HLKdsInitActivity.class)).setup();
        Activity init = launcher.get();
        Intent next = null;
        for (int i = 0; i < 1200 && next == null; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
            next = shadowOf(init).getNextStartedActivity();
        }
        assertNotNull("the init screen opened nothing", next);
        if (init.isFinishing()) {
            // the system takes the finished init screen away
            launcher.pause().stop().destroy();
        }
        ActivityController<UserMainActivity> main = Robolectric.buildActivity(UserMainActivity.class, next).setup();
        ShadowLooper.idleMainLooper();
        return main;
    }

    /** Taps the bottom tab of the main screen whose function code is code (KDS_Trade, KDS_Me, ...). */
    public static void tapTab(UserMainActivity main, String code) {
        View tab = main.getWindow().getDecorView().findViewWithTag(code);
        assertNotNull("no tab " + code, tab);
        tab.performClick();
        ShadowLooper.idleMainLooper();
    }
}
