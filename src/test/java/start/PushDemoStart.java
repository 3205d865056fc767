package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.Callable;

import push.module.main.MainActivity;

/**
 * The start command of the push demo program (README): the stand-in servers, then in Robolectric the
 * demo's Application push.PushDemoApplication and its main screen push.module.main.MainActivity
 * (the conversation list), then the screens the user opens from it: the first conversation, the
 * settings (toolbar) and the runtime info (the settings' toolbar). Each screen is printed and shot
 * to target/screens/ as AppStart does. The started services (the push service) are run as the
 * system would.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = push.PushDemoApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PushDemoStart {

    @BeforeClass
    public static void startServers() {
        StandInServers.start();
    }

    private final SystemServices system = new SystemServices();
    private final File screens = new File("target/screens");
    private int n;

    /** Opens the activity of intent, lets it load for a few seconds, prints and shoots it. */
    private Activity show(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        system.runUntil(new Callable<Boolean>() {
            int rounds;

            @Override
            public Boolean call() {
                return ++rounds >= 120;
            }
        });
        Activity activity = controller.get();
        View root = activity.getWindow().getDecorView().getRootView();
        n++;
        System.out.println("=== Push demo screen " + n + ": " + type.getName());
        AppStart.print(root, "  ");
        AppStart.shoot(root, new File(screens, String.format("push-%02d-%s.png", n, type.getSimpleName())));
        return activity;
    }

    @Test
    public void start() throws Exception {
        screens.mkdirs();
        System.out.println("Application: " + RuntimeEnvironment.getApplication().getClass().getName());
        Activity main = show(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));

        int listId = main.getResources().getIdentifier("lv_conversation_list", "id", main.getPackageName());
        ListView conversations = (ListView) main.findViewById(listId);
        Assert.assertTrue("the demo shows no conversations", conversations.getAdapter().getCount() > 0);
        conversations.performItemClick(conversations, 0, 0);
        show(shadowOf(main).getNextStartedActivity());

        main.findViewById(0).performClick();
        Activity settings = show(shadowOf(main).getNextStartedActivity());
        settings.findViewById(0).performClick();
        show(shadowOf(settings).getNextStartedActivity());
    }
}
