/*
 * Calls SubscribedEventManager.handleResponse from two threads at once with the same 500-event
 * config reply, and repeats this for ten rounds. Each round releases both threads through one
 * latch so their calls overlap. Any throwable goes into a synchronized list, and the round fails
 * after both threads are joined if the list is not empty. At the end, the kept file is read back
 * to check that exactly 500 events survive.
 */
package com.jalvirex.analytics.remoteconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import start.StandInServers;

@RunWith(RobolectricTestRunner.class)
public class SubscribedEventManagerTest {

	@BeforeClass
	public static void servers() {
		StandInServers.start();
	}

	@Test
	public void twoEventConfigRepliesCloseTogetherAreKept() throws Exception {
		// the app's start (MyApplication) starts the analytics; the event config (funcNo 1107021)
		// is asked for at the start and again when the version reply is newer
		StringBuilder xml = new StringBuilder("<Objects>");
		for (int i = 0; i < 500; i++) {
			xml.append("<Object Name=\"page").append(i).append("\" value=\"p\" desc=\"d\">")
					.append("<Property Name=\"is_open\" value=\"1\" desc=\"d\"/></Object>");
		}
		xml.append("</Objects>");
		// The reply has the shape {"results":[{"conf_xml":..., "conf_version":"2"}]}, with one
		// result holding the whole XML.
		final String reply = new JSONObject().put("results", new JSONArray()
				.put(new JSONObject().put("conf_xml", xml.toString()).put("conf_version", "2"))).toString();
		final List<Throwable> errors = Collections.synchronizedList(new ArrayList<Throwable>());
		for (int round = 0; round < 10; round++) {
			// A new latch each round, because a latch cannot be reset; one countDown releases both
			// waiting threads together.
			final CountDownLatch go = new CountDownLatch(1);
			Thread[] replies = new Thread[2];
			for (int i = 0; i < replies.length; i++) {
				replies[i] = new Thread() {
					@Override
					public void run() {
						try {
							go.await();
							SubscribedEventManager.getInstance().handleResponse(reply);
						} catch (Throwable e) {
							errors.add(e);
						}
					}
				};
				replies[i].start();
			}
			go.countDown();
			for (Thread thread : replies) {
				thread.join();
			}
			assertTrue(errors.toString(), errors.isEmpty());
		}
		// the kept config, as the next start reads it: each reply replaces the config it renews
		File kept = new File(RuntimeEnvironment.getApplication().getFilesDir(), "tk_object_cache/subscribe_event_config_xml");
		ObjectInputStream in = new ObjectInputStream(new FileInputStream(kept));
		List<?> events = (List<?>) in.readObject();
		in.close();
		// The expected count is 500, not 1000: two replies for the same config must leave one copy
		// of each page entry rather than adding both.
		assertEquals(500, events.size());
	}
}
