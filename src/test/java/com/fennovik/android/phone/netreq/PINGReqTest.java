/*
 * Sends one ping through PINGReq to the default type-204 server and waits, idling the main looper,
 * for the listener's onSuccess. The reply message must carry the flag passed in, along with a
 * PINGProtocol that gives the station's IP and lists module 204.
 */
package com.fennovik.android.phone.netreq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.fennovik.common.android.base.OriginalContext;
import com.fennovik.common.net.serverinfo.ServerInfo;
import com.fennovik.common.net.serverinfo.ServerInfoMgr;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.ping.PINGProtocol;
import com.fennovik.common.protocol.service.ANetReceiveUIListener;
import com.fennovik.common.protocol.service.NetMsg;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

import start.StandInServers;

@RunWith(RobolectricTestRunner.class)
public class PINGReqTest {

	@BeforeClass
	public static void servers() {
		StandInServers.start();
	}

	@Test
	public void pingOfTheInitServerComesBackDecodedToItsListener() throws Exception {
		OriginalContext.setContext(RuntimeEnvironment.getApplication());
		ServerInfo server = ServerInfoMgr.getInstance().getDefaultServerInfo(204);
		final NetMsg[] reply = new NetMsg[1];
		PINGReq.reqPing(new ANetReceiveUIListener(null) {
			@Override
			protected void onSuccess(NetMsg msg, AProtocol protocol) {
				reply[0] = msg;
			}
		}, server, "ping_test");
		// Up to 200 tries of 25 ms, about five seconds, before the null check below fails the
		// test.
		for (int i = 0; i < 200 && reply[0] == null; i++) {
			Thread.sleep(25);
			ShadowLooper.idleMainLooper();
		}
		assertNotNull("no reply from the stand-in", reply[0]);
		// The flag given as reqPing's last argument must come back unchanged on the reply message.
		assertEquals("ping_test", reply[0].getMsgFlag());
		PINGProtocol ping = (PINGProtocol) reply[0].getProtocol();
		assertEquals("127.0.0.1", ping.resp_station_ip);
		// The module list holds strings, so module 204 is looked up as "204".
		assertTrue(Arrays.asList(ping.resp_station_moduleList).contains("204"));
	}
}
