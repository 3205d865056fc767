package start;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start launcher (README's start command): the host's part and nothing more. Starts the stand-in
 * servers, then launches the manifest's launcher activity through its intent, follows the activities it
 * opens, prints each screen (activity, visible texts, view ids) and writes a PNG of it to target/screens/.
 * Robolectric builds the Application that the manifest names after the servers start.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    private static final int MAX_SCREENS = 8;

    @BeforeClass
    public static void startServers() {
        // before Robolectric builds the Application, whose onCreate already talks to them
        StandInServers.start();
    }

    @Test
    public void start() throws Exception {
        // animations off (the device setting): a spinner that turns for minutes would hold up every idle
        ValueAnimator.setDurationScale(0f);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0);
        Assert.assertFalse("the manifest names no launcher activity", found.isEmpty());
        String name = found.get(0).activityInfo.name;
        System.out.println("Application: " + RuntimeEnvironment.getApplication().getClass().getName());
        launch.setClassName(RuntimeEnvironment.getApplication(), name);
        File screens = new File("target/screens");
        screens.mkdirs();
        for (int n = 1; launch != null && n <= MAX_SCREENS; n++) {
            Class<? extends Activity> type;
            try {
                type = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
            } catch (ClassNotFoundException e) {
                Assert.fail("the activity " + launch.getComponent().getClassName() + " does not compile yet");
                return;
            }
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, launch).setup();
            settle();
            Activity activity = controller.get();
            View root = activity.getWindow().getDecorView().getRootView();
            System.out.println("=== Screen " + n + ": " + type.getName());
            print(root, "  ");
            shoot(root, new File(screens, String.format("%02d-%s.png", n, type.getSimpleName())));
            launch = shadowOf(activity).getNextStartedActivity();
            if (launch == null) {
                clickBottomTabs(activity, screens, n);
            }
        }
    }

    /** On a screen with a bottom bar (the main screen), clicks each of its tabs and prints and shoots what it shows. */
    private static void clickBottomTabs(Activity activity, File screens, int n) throws Exception {
        int barId = activity.getResources().getIdentifier("kbbw_bottombarShortcut", "id", activity.getPackageName());
        View bar = barId == 0 ? null : activity.findViewById(barId);
        if (!(bar instanceof ViewGroup)) {
            return;
        }
        ViewGroup tabs = (ViewGroup) bar;
        for (int i = 0; i < tabs.getChildCount(); i++) {
            tabs.getChildAt(i).performClick();
            settle();
            View root = activity.getWindow().getDecorView().getRootView();
            System.out.println("=== Screen " + n + " tab " + (i + 1) + ": " + tabs.getChildAt(i).getTag());
            print(root, "  ");
            shoot(root, new File(screens, String.format("%02d-%s-tab%d.png", n, activity.getClass().getSimpleName(), i + 1)));
        }
    }

    /** Lets about three seconds pass, in real time and on the main looper, so that the servers' replies arrive and show. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 60; i++) {
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
    }

    static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = "";
        if (view.getId() != View.NO_ID) {
            try {
                id = " #" + view.getResources().getResourceEntryName(view.getId());
            } catch (RuntimeException e) {
                id = " #" + view.getId();
            }
        }
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        if (!id.isEmpty() || !text.isEmpty()) {
            System.out.println(indent + view.getClass().getSimpleName() + id + text);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }

    public static void shoot(View root, File file) throws Exception {
        int width = Math.max(root.getWidth(), 1);
        int height = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("  screenshot: " + file);
    }
}
