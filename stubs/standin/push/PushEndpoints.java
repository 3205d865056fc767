/*
 * Stand-in for the push and analytics servers: their HTTP endpoints on the app server stand-in
 * (AppServer.start registers them): the push bus, the kpush address lookup and the analytics
 * collector.
 */
package standin.push;

public final class PushEndpoints {

	private PushEndpoints() {
	}

	public static void register() {
		PushBus.register();
		KPushServer.register();
		AnalyticsCollector.register();
	}
}
