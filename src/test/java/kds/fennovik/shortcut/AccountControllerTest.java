package kds.fennovik.shortcut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.evsanor.me.api.AccountApi;
import com.evsanor.me.callback.AssetsCallback;
import com.evsanor.me.callback.UserInfoCallback;
import com.evsanor.me.data.UserInfo2;
import com.evsanor.me.model.ZiChanDataModel;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import kds.szkingdom.modemain.android.phone.UserMainActivity;
import start.MainScreen;
import start.StandInServers;

import static start.Screens.waitUntil;

/**
 * The unified account as the Me module's screens ask for it (AccountApi), answered by the handlers
 * the main screen registers (AccountController).
 */
@RunWith(RobolectricTestRunner.class)
public class AccountControllerTest {

	@BeforeClass
	public static void servers() {
		// Runs once before any test in the class, so every AccountApi call below already has
		// servers to answer it.
		StandInServers.start();
	}

	/** Collects one answer of an AccountApi call. */
	private static class Answer implements UserInfoCallback, AssetsCallback {
		/**
		 * The fields are volatile because a callback may fill them on another thread while the
		 * test thread polls them in await.
		 */
		volatile String state;
		volatile UserInfo2 user;
		volatile ZiChanDataModel assets;

		@Override
		public void onUserInfoResult(String state, UserInfo2 user) {
			// The payload is stored before the state, so when await sees a non-null state, user is
			// already visible.
			this.user = user;
			this.state = state;
		}

		@Override
		public void onAssetsResult(String state, ZiChanDataModel assets) {
			// The same ordering as above: assets first, then the state that await polls.
			this.assets = assets;
			this.state = state;
		}

		/**
		 * Returns the state of whichever callback answered first; calling it again on the same
		 * Answer returns at once with that state.
		 */
		String await() throws Exception {
			waitUntil(new Callable<Boolean>() {
				@Override
				public Boolean call() {
					return state != null;
				}
			});
			return state;
		}
	}

	private static UserMainActivity start() throws Exception {
		// The tests ignore the returned screen; starting it matters because it registers the
		// handlers that answer AccountApi.
		UserMainActivity main = MainScreen.startIdle();
		return main;
	}

	private static void register(String phone, String password) throws Exception {
		Answer registered = new Answer();
		AccountApi.create(null).register(phone, password, registered);
		// A new Answer for each call, so that an earlier call's state cannot satisfy this one's
		// await.
		assertEquals("not registered", "0", registered.await());
	}

	@Test
	public void aRegisteredPhoneLogsInWithItsPasswordOnly() throws Exception {
		start();
		register("13900012345", "pw1234");

		Answer login = new Answer();
		// The empty third argument goes with a password login.
		AccountApi.create(null).login("13900012345", "pw1234", "", login);
		assertEquals("0", login.await());
		assertEquals("13900012345", login.user.getPhoneNum());

		Answer wrong = new Answer();
		AccountApi.create(null).login("13900012345", "wrong", "", wrong);
		// A wrong password is answered only by the toast, so the test waits for that text instead
		// of calling await, which would never return.
		assertTrue(waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "密码错误，请重新输入！".equals(ShadowToast.getTextOfLatestToast());
			}
		}));
		assertNull(wrong.state);
	}

	@Test
	public void aBoundFundAccountLogsInToTradeAndItsAssetsAreItsCashAndPositions() throws Exception {
		start();
		register("13900054321", "pw1234");

		Answer bound = new Answer();
		AccountApi.create(null).bindAccount("13900054321", "10800001", "123456", bound);
		assertEquals("not bound", "0", bound.await());
		assertEquals("10800001", bound.user.getFundAccount());

		// 52300.5 cash, 2000 华远科技 at 10.02, 1000 东岭银行 at 10.01
		Answer assets = new Answer();
		// Worked assets: 52300.5 cash + 2000 × 10.02 (20040) + 1000 × 10.01 (10010) = 82350.5, the
		// total checked below.
		AccountApi.create(null).queryZcInfo("13900054321", "10800001", assets);
		assertEquals("0", assets.await());
		assertEquals(82350.5, Double.parseDouble(assets.assets.getAllZiChan()), 0.001);
	}

	@Test
	public void aWrongTradePasswordBindsNothing() throws Exception {
		start();
		register("13900067890", "pw1234");
		Answer bound = new Answer();
		// This trade password is refused, so the test waits for the refusal toast and expects no
		// bound user.
		AccountApi.create(null).bindAccount("13900067890", "10800001", "000000", bound);
		assertTrue(waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "资金账号或密码不正确！".equals(ShadowToast.getTextOfLatestToast());
			}
		}));
		assertNull(bound.state);
	}
}
