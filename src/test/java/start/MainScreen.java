package start;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import com.evsanor.uimain.ui.LoadFragmentActivity;
import com.fennovik.android.phone.HLKdsInitActivity;

import java.lang.reflect.Field;
import java.util.Collections;

import kds.szkingdom.commons.android.config.OtherPageConfigsManager;
import kds.szkingdom.modemain.android.phone.UserMainActivity;

/**
 * For tests: the program's start as the user meets it. The launcher (init screen) pings the stand-in
 * server and loads the init config, then opens the main screen, which is built with the intent the
 * launcher sent. Call StandInServers.start() first.
 */
public final class MainScreen {

    private MainScreen() {
    }

    /**
     * Each test is a fresh install: forgets the config that an earlier test's start downloaded, which
     * the config manager (a singleton that outlives the test's application) would hold in memory.
     */
    public static void freshConfig() throws Exception {
        Field instance = OtherPageConfigsManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    public static UserMainActivity start() throws InterruptedException {
        return open().get();
    }

    /** As start(), with what the start opened on its own (notices, guides) taken away. */
    public static UserMainActivity startIdle() throws InterruptedException {
        UserMainActivity main = start();
        while (shadowOf(main).getNextStartedActivity() != null) {
            // what the start opened on its own
        }
        return main;
    }

    /** The system's record of the task on top, which the function handler reads. */
    public static void recordOnTop(UserMainActivity main) {
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = new ComponentName(main, UserMainActivity.class);
        shadowOf((ActivityManager) main.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(top));
    }

    /**
     * As start(), with the main screen's controller (to pause or stop it, say). Animations are off (the
     * device setting), so that a spinner running for minutes does not hold up idling.
     */
    public static ActivityController<UserMainActivity> open() throws InterruptedException {
        ValueAnimator.setDurationScale(0f);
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

    /** On the home tab the user taps 定制 (all shortcut groups), then the item there. */
    public static void tapShortcut(UserMainActivity main, String item) throws Exception {
        tapTab(main, "KDS_HomePage");
        assertTrue(Screens.waitForText(main, "定制"));
        Screens.tapText(main, "定制");
        Activity all = Robolectric.buildActivity(LoadFragmentActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertTrue(Screens.waitForText(all, item));
        Screens.tapText(all, item);
    }

    /** Taps the bottom tab of the main screen whose function code is code (KDS_Trade, KDS_Me, ...). */
    public static void tapTab(UserMainActivity main, String code) {
        View tab = main.getWindow().getDecorView().findViewWithTag(code);
        assertNotNull("no tab " + code, tab);
        tab.performClick();
        ShadowLooper.idleMainLooper();
    }
}
