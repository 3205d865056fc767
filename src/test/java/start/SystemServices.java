package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * For tests: plays the system's part for the services the app starts. Robolectric only records a
 * startService; this delivers each recorded intent to its service, which is created once and then
 * kept, as the system keeps one instance of each service.
 */
public final class SystemServices {

    private final Map<String, ServiceController<? extends Service>> running =
            new HashMap<String, ServiceController<? extends Service>>();
    private int startId;

    /** Delivers the service intents started so far (and those they start in turn). */
    public void deliver() throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        for (Intent intent = shadowOf(app).getNextStartedService(); intent != null;
                intent = shadowOf(app).getNextStartedService()) {
            String name = intent.getComponent().getClassName();
            ServiceController<? extends Service> controller = running.get(name);
            if (controller == null) {
                controller = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create();
                running.put(name, controller);
            } else {
                controller.withIntent(intent);
            }
            controller.startCommand(0, ++startId);
        }
    }

    /**
     * Runs the main looper and the started services until done says so (at most about 10 s); the
     * main looper's clock goes on with real time, so delayed posts run.
     */
    public boolean runUntil(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 400; i++) {
            deliver();
            ShadowLooper.idleMainLooper(25, TimeUnit.MILLISECONDS);
            if (done.call()) {
                return true;
            }
            Thread.sleep(25);
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    public <T extends Service> T get(Class<T> type) {
        ServiceController<? extends Service> controller = running.get(type.getName());
        return controller == null ? null : (T) controller.get();
    }
}
