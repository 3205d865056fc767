package start;

import java.io.IOException;

import standin.push.KPushServer;
import standin.push.PushBroker;
import standin.server.AppServer;

/**
 * Starts the stand-in servers that stubs/ holds, on loopback. Each job area adds its server here.
 * Robolectric loads test classes anew in each sandbox, so the servers are started once per JVM, from the
 * system class loader, whichever sandbox asks first.
 */
public final class StandInServers {

    private StandInServers() {
    }

    public static void start() {
        try {
            Class.forName(Host.class.getName(), true, ClassLoader.getSystemClassLoader())
                    .getMethod("start").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("stand-in servers did not start", e);
        }
    }

    /**
     * Calls a static method of a stand-in server in the class loader that runs it, as a test that plays
     * the server's side does (pushing a message, say). Arguments are strings, numbers, booleans or null;
     * a string given for a Gson JsonObject parameter is parsed there.
     */
    public static Object call(String className, String method, Object... args) {
        try {
            ClassLoader system = ClassLoader.getSystemClassLoader();
            for (java.lang.reflect.Method m : Class.forName(className, true, system).getMethods()) {
                Class<?>[] types = m.getParameterTypes();
                if (!m.getName().equals(method) || types.length != args.length) {
                    continue;
                }
                Object[] passed = args.clone();
                for (int i = 0; i < types.length; i++) {
                    if (passed[i] instanceof String && "com.google.gson.JsonObject".equals(types[i].getName())) {
                        Object parser = Class.forName("com.google.gson.JsonParser", true, system).newInstance();
                        passed[i] = parser.getClass().getMethod("parse", String.class).invoke(parser, passed[i]);
                    }
                }
                return m.invoke(null, passed);
            }
            throw new IllegalArgumentException("no " + className + "." + method + " with " + args.length + " arguments");
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(className + "." + method + " failed", e);
        }
    }

    /**
     * The JSON data that a stand-in server class answers from (its data field), as a test that plays the
     * server's side reads it and, with data(className, json), changes it before the start; a null json gives
     * back its file's data.
     */
    public static String data(String className) {
        try {
            java.lang.reflect.Method get = Class.forName(className, true, ClassLoader.getSystemClassLoader())
                    .getDeclaredMethod("get");
            get.setAccessible(true);
            return String.valueOf(get.invoke(null));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(className + " has no data", e);
        }
    }

    public static void data(String className, String json) {
        try {
            ClassLoader system = ClassLoader.getSystemClassLoader();
            java.lang.reflect.Field data = Class.forName(className, true, system).getDeclaredField("data");
            data.setAccessible(true);
            data.set(null, json == null ? null : Class.forName("com.google.gson.JsonParser", true, system)
                    .getMethod("parseString", String.class).invoke(null, json));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(className + " has no data", e);
        }
    }

    /** Runs in the system class loader: one set of servers for every sandbox. */
    public static final class Host {

        private Host() {
        }

        public static synchronized void start() throws IOException {
            // The app's servers (all server types), on 127.0.0.1:AppServer.PORT; idempotent.
            AppServer.start();
            // The push connection broker (MQTT, Moquette) on 127.0.0.1:PushBroker.PORT; idempotent.
            PushBroker.start();
            // The kpush WebSocket server on 127.0.0.1:KPushServer.PORT; idempotent.
            KPushServer.start();
        }
    }
}
