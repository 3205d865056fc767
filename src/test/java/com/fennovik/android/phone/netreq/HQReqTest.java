/*
 * Sends quote requests through HQReq and waits on the main looper for each decoded reply. The
 * @Before copies the default type-204 server into a default entry of type HQReq.SERVER_HQ, so
 * quote requests go to that site. await() passes a Sender a listener that keeps the protocol given
 * to onSuccess, then polls until it arrives. The sorted-list test compares two requests that
 * differ in one argument, and the tick test fills an HQFBProtocol by hand.
 */
package com.fennovik.android.phone.netreq;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.fennovik.common.net.serverinfo.ServerInfo;
import com.fennovik.common.net.serverinfo.ServerInfoMgr;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.hq.HQFBProtocol;
import com.fennovik.common.protocol.hq.HQPXProtocol;
import com.fennovik.common.protocol.service.ANetReceiveUIListener;
import com.fennovik.common.protocol.service.NetMsg;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import start.StandInServers;

/**
 * Quote requests go from HQReq through NetMsg to the stand-in and come back decoded: the sorted list
 * as protobuf, the trade ticks in the binary body layout.
 */
@RunWith(RobolectricTestRunner.class)
public class HQReqTest {

	/**
	 * Sort field passed to reqShiChang; the checks below test that resp_nZdf_s comes back ordered.
	 */
	private static final int SORT_CHANGE_PERCENT = 8;

	@BeforeClass
	public static void servers() {
		StandInServers.start();
	}

	@Before
	public void quoteServerIsTheInitSite() {
		// as the init screen does after its ping: the 204 site serves every server type
		ServerInfo site = ServerInfoMgr.getInstance().getDefaultServerInfo(204);
		ServerInfoMgr.getInstance().setDefaultServerInfo(new ServerInfo(site.getServerFlag(), HQReq.SERVER_HQ,
				site.getServerName(), site.getUrl(), true, site.getHttpsPort()));
	}

	@Test
	public void sortedListComesBackAsProtobufInBothDirections() throws Exception {
		HQPXProtocol one = (HQPXProtocol) await(new Sender() {
			void send(ANetReceiveUIListener l) {
				HQReq.reqShiChang(3, 1, SORT_CHANGE_PERCENT, 0, 0, 5, l, "px_0", false);
			}
		});
		HQPXProtocol other = (HQPXProtocol) await(new Sender() {
			void send(ANetReceiveUIListener l) {
				HQReq.reqShiChang(3, 1, SORT_CHANGE_PERCENT, 1, 0, 5, l, "px_1", false);
			}
		});
		assertTrue(one.resp_wCount > 1 && one.resp_wCount <= 5);
		// order is the sign of first minus last. For values 500, 300, 100 it is 1, each adjacent
		// pair also gives 1, and every product is at least 0.
		int order = Integer.signum(one.resp_nZdf_s[0] - one.resp_nZdf_s[one.resp_wCount - 1]);
		for (int i = 1; i < one.resp_wCount; i++) {
			assertTrue(Integer.signum(one.resp_nZdf_s[i - 1] - one.resp_nZdf_s[i]) * order >= 0);
		}
		// The second request differs only in the fourth argument, 1 instead of 0, and its ends
		// must run the opposite way.
		assertEquals(-order, Integer.signum(other.resp_nZdf_s[0] - other.resp_nZdf_s[other.resp_wCount - 1]));
	}

	@Test
	public void tradeTicksComeBackInTheBinaryLayout() throws Exception {
		final HQFBProtocol request = new HQFBProtocol("fb", 1);
		request.req_pszCode = "600101";
		request.req_nType = 0;
		request.req_nNum = 10;
		request.req_wMarketID = 1;
		HQFBProtocol ticks = (HQFBProtocol) await(new Sender() {
			void send(ANetReceiveUIListener l) {
				HQReq.send(request, HQReq.SERVER_HQ, l, "fb", false);
			}
		});
		assertEquals("600101", ticks.resp_pszCode);
		assertTrue(ticks.resp_wCount > 0 && ticks.resp_wCount <= 10);
		assertEquals(ticks.resp_wCount, ticks.resp_nZjcj_s.length);
		// Sorting a clone and comparing it with the reply checks that tick times already ascend,
		// without changing the reply.
		int[] sorted = ticks.resp_nTime_s.clone();
		java.util.Arrays.sort(sorted);
		assertArrayEquals(sorted, ticks.resp_nTime_s);
	}

	private abstract static class Sender {
		abstract void send(ANetReceiveUIListener listener);
	}

	private static AProtocol await(Sender sender) throws InterruptedException {
		// A one-element array lets the anonymous listener hand the reply back, since a captured
		// local must be effectively final.
		final AProtocol[] reply = new AProtocol[1];
		sender.send(new ANetReceiveUIListener(null) {
			@Override
			protected void onSuccess(NetMsg msg, AProtocol protocol) {
				reply[0] = protocol;
			}
		});
		// Waits up to 200 tries of 25 ms; idling the main looper lets an onSuccess posted to it
		// run.
		for (int i = 0; i < 200 && reply[0] == null; i++) {
			Thread.sleep(25);
			ShadowLooper.idleMainLooper();
		}
		assertNotNull("no reply from the stand-in", reply[0]);
		return reply[0];
	}
}
