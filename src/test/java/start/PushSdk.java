package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.jalvirex.im.push.TKMessageHandleService;
import com.jalvirex.push.TKCallBack;
import com.jalvirex.push.TKPushConnection;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;

/**
 * For tests: the push SDK keeps its one connection (and the push service it reports to) in statics
 * of the push process. Robolectric runs every test in one process, so a test that ran the push
 * service ends the connection afterwards, as the end of the process would.
 */
public final class PushSdk {

    private PushSdk() {
    }

    @SuppressWarnings("unchecked")
    public static void endConnection() throws Exception {
        Field connectionsField = TKPushConnection.class.getDeclaredField("sConnections");
        connectionsField.setAccessible(true);
        Map<String, TKPushConnection> connections = (Map<String, TKPushConnection>) connectionsField.get(null);
        for (TKPushConnection connection : new ArrayList<TKPushConnection>(connections.values())) {
            final boolean[] done = new boolean[1];
            connection.disconnect(new TKCallBack() {
                @Override
                public void onSuccess() {
                    done[0] = true;
                }

                @Override
                public void onError(int code, String message) {
                    done[0] = true;
                }
            });
            for (int i = 0; i < 600 && !done[0]; i++) {
                Thread.sleep(25);
            }
        }
        connections.clear();
        Field listenersField = TKPushConnection.class.getDeclaredField("sCreatedListeners");
        listenersField.setAccessible(true);
        ((List<Object>) listenersField.get(null)).clear();
        // the messages the app's side queued for a handling start that the test no longer delivers
        Field jobsField = TKMessageHandleService.class.getDeclaredField("handleMsgJobs");
        jobsField.setAccessible(true);
        ((Collection<?>) jobsField.get(null)).clear();
    }

    /** The message of type 系统公告 that the push tests publish. */
    public static final String SYSTEM_NOTICE = "{\"msg_type_id\":\"10028\",\"title\":\"升级公告\",\"message\":\"今晚 22:00 系统升级\"}";

    /**
     * Publishes message on the push bus until a notification shows (the client subscribes to its
     * topics once connected), at most 20 times; the notification shown, or null.
     */
    public static Notification publishUntilNotified(SystemServices system, String message) throws Exception {
        final NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancelAll();
        for (int i = 0; i < 20 && shadowOf(nm).getAllNotifications().isEmpty(); i++) {
            StandInServers.call("standin.push.PushBus", "publish", message);
            system.runUntil(new Callable<Boolean>() {
                int rounds;

                @Override
                public Boolean call() {
                    return !shadowOf(nm).getAllNotifications().isEmpty() || ++rounds > 20;
                }
            });
        }
        return shadowOf(nm).getAllNotifications().isEmpty() ? null : shadowOf(nm).getAllNotifications().get(0);
    }
}
