package start;

import java.io.IOException;

import standin.push.KPushServer;
import standin.push.PushBroker;
import standin.server.AppServer;

/**
 * Starts the stand-in servers that stubs/ holds, on loopback. Each job area adds its server here.
 */
public final class StandInServers {

    private StandInServers() {
    }

    public static void start() {
        try {
            // The app's servers (all server types), on 127.0.0.1:AppServer.PORT; idempotent.
            AppServer.start();
        } catch (IOException e) {
            throw new IllegalStateException("stand-in app server did not start", e);
        }
        try {
            // The push connection broker (MQTT, Moquette) on 127.0.0.1:PushBroker.PORT; idempotent.
            PushBroker.start();
        } catch (IOException e) {
            throw new IllegalStateException("stand-in push broker did not start", e);
        }
        // The kpush WebSocket server on 127.0.0.1:KPushServer.PORT; idempotent.
        KPushServer.start();
    }
}
