package com.evsanor.me.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.widget.EditText;

import com.evsanor.me.R;
import com.evsanor.me.account.AccountStorage;
import com.evsanor.me.api.AccountApi;
import com.evsanor.me.callback.UserInfoCallback;
import com.evsanor.me.data.UserInfo2;
import com.evsanor.me.widget.VerificationCodeView;
import com.evsanor.uimain.ui.LoadFragmentActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import start.MainScreen;
import start.StandInServers;

import static start.Screens.waitUntil;

/**
 * The fund account bound on the Me module's binding screen: the trade login over REST (AccountApi.loginTrade,
 * answered by the handlers the main screen registers), then the binding to the unified account.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountBindingFragmentTest {

	private static final String PHONE = "13900077777";

	@BeforeClass
	public static void servers() {
		StandInServers.start();
	}

	/** The account form as Navigator opens a Me screen, filled in as the user does and confirmed. */
	private static LoadFragmentActivity submit(Class<?> screen, String account, String password) {
		Intent open = new Intent(RuntimeEnvironment.getApplication(), LoadFragmentActivity.class)
				.putExtra("FragmentName", screen.getName());
		LoadFragmentActivity page = Robolectric.buildActivity(LoadFragmentActivity.class, open).setup().get();
		((EditText) page.findViewById(R.id.et_inputAccount)).setText(account);
		((EditText) page.findViewById(R.id.et_inputLoginPws)).setText(password);
		String code = ((VerificationCodeView) page.findViewById(R.id.verifycodeview)).getvCode();
		((EditText) page.findViewById(R.id.et_inputCheckcode)).setText(code);
		assertTrue("the confirm button stays off", page.findViewById(R.id.bt_confirm).isEnabled());
		page.findViewById(R.id.bt_confirm).performClick();
		return page;
	}

	private static boolean waitForFinish(final LoadFragmentActivity page) throws Exception {
		return waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return page.isFinishing();
			}
		});
	}

	private static void startLoggedIn() throws Exception {
		ValueAnimator.setDurationScale(0f);
		MainScreen.start();
		final String[] state = new String[1];
		AccountApi.create(null).register(PHONE, "pw1234", new UserInfoCallback() {
			@Override
			public void onUserInfoResult(String stateCode, UserInfo2 user) {
				state[0] = stateCode;
			}
		});
		assertTrue("not registered", waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return state[0] != null;
			}
		}));
		assertTrue("not logged in", waitForFinish(submit(AccountLoginFragment.class, PHONE, "pw1234")));
		assertEquals(PHONE, AccountStorage.getPhoneNum());
	}

	@Test
	public void theFundAccountLogsInToTradeAndIsBound() throws Exception {
		startLoggedIn();
		assertTrue("not bound", waitForFinish(submit(AccountBindingFragment.class, "10800001", "123456")));
		assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
		assertTrue(AccountStorage.isBinding());
		assertEquals("10800001", AccountStorage.getBindingAccount());
	}
}
