package start;

import com.jalvirex.push.TKCallBack;
import com.jalvirex.push.TKPushConnection;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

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
    }
}
