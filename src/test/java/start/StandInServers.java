package start;

/**
 * Starts the stand-in servers that stubs/ holds, on loopback. Each job area adds its server here.
 */
final class StandInServers {

    private StandInServers() {
    }

    static void start() {
    }
}
