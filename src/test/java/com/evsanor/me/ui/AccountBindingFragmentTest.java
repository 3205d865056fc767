package com.evsanor.me.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.EditText;

import com.evsanor.me.R;
import com.evsanor.me.account.AccountStorage;
import com.evsanor.me.widget.VerificationCodeView;
import com.evsanor.h5box.ui.YtBrowserActivity;
import com.evsanor.uimain.ui.LoadFragmentActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.concurrent.Callable;

import kds.szkingdom.modemain.android.phone.UserMainActivity;
import start.MainScreen;
import start.StandInServers;

import static start.Screens.findText;
import static start.Screens.tapText;
import static start.Screens.waitForText;
import static start.Screens.waitUntil;

/**
 * A new user's unified account, as the simulated-trading page's 登录 opens it: registered and its password
 * reset on the account screens. The fund account bound on the Me module's binding screen: the trade login
 * over REST (AccountApi.loginTrade, answered by the handlers the main screen registers), then the binding to
 * the unified account.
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

	private static boolean waitForFinish(final Activity page) throws Exception {
		return waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return page.isFinishing();
			}
		});
	}

	/** The screen that from opened, as the system starts it. */
	private static LoadFragmentActivity opened(final Activity from) throws Exception {
		assertTrue("nothing opened", waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return shadowOf(from).peekNextStartedActivity() != null;
			}
		}));
		Intent open = shadowOf(from).getNextStartedActivity();
		return Robolectric.buildActivity(LoadFragmentActivity.class, open).setup().get();
	}

	private static void type(Activity page, int field, String text) {
		((EditText) page.findViewById(field)).setText(text);
	}

	private static String text(Activity page, int field) {
		return ((EditText) page.findViewById(field)).getText().toString();
	}

	/** 获取验证码: the stand-in sends the SMS code back and the screen fills it in. */
	private static void getSmsCode(final Activity page) throws Exception {
		page.findViewById(R.id.bt_getVeriCode).performClick();
		assertTrue("no SMS code", waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return text(page, R.id.et_inputCheckcode).length() > 0;
			}
		}));
	}

	/** 首页 → 定制 → 模拟炒股; the page's 登录 (getNativePhoneAccount) opens the account login. */
	private static LoadFragmentActivity openLogin() throws Exception {
		// a guest: the Me module keeps the first application it met, with an earlier test's login
		AccountStorage.logout();
		UserMainActivity main = MainScreen.startIdle();
		MainScreen.recordOnTop(main);
		MainScreen.tapTab(main, "KDS_HomePage");
		assertTrue(waitForText(main, "定制"));
		tapText(main, "定制");
		LoadFragmentActivity groups = opened(main);
		assertTrue(waitForText(groups, "委托交易"));
		// the user scrolls down the groups to the trade group's item
		RecyclerView all = (RecyclerView) groups.findViewById(groups.getResources().getIdentifier("evsanor_itemgroup_all", "id",
				groups.getPackageName()));
		for (int i = 0; i < all.getAdapter().getItemCount() && findText(groups, "模拟炒股") == null; i++) {
			all.scrollToPosition(i);
			ShadowLooper.idleMainLooper();
		}
		tapText(groups, "模拟炒股");
		Intent open = shadowOf(groups).getNextStartedActivity();
		assertNotNull("模拟炒股 opened nothing", open);
		YtBrowserActivity browser = Robolectric.buildActivity(YtBrowserActivity.class, open).setup().get();
		ShadowLooper.idleMainLooper();
		WebView web = (WebView) browser.findViewById(browser.getResources().getIdentifier("evsanor_h5box_webview", "id",
				browser.getPackageName()));
		// what the page's 登录 button does: H5BoxBridge.callHandler(handler, message, callback)
		Object bridge = shadowOf(web).getJavascriptInterface("H5BoxBridge");
		Method call = bridge.getClass().getMethod("callHandler", String.class, String.class, String.class);
		call.setAccessible(true);
		call.invoke(bridge, "getNativePhoneAccount", "{\"showLoginFlag\":\"0\"}", "onAccount");
		return opened(browser);
	}

	/** 立即注册 on the login, as a new user: back on the login, his phone and password are filled in. */
	private static void register(LoadFragmentActivity login, String phone, String password) throws Exception {
		tapText(login, "立即注册");
		Intent open = shadowOf(login).peekNextStartedActivity();
		LoadFragmentActivity register = opened(login);
		type(register, R.id.et_inputAccount, phone);
		type(register, R.id.et_inputLoginPws, password);
		getSmsCode(register);
		register.findViewById(R.id.bt_confirm).performClick();
		assertTrue("not registered", waitForFinish(register));
		assertTrue("no 注册成功", ShadowToast.showedToast("注册成功"));
		shadowOf(login).receiveResult(open, shadowOf(register).getResultCode(), shadowOf(register).getResultIntent());
		assertEquals(phone, text(login, R.id.et_inputAccount));
		assertEquals(password, text(login, R.id.et_inputLoginPws));
	}

	/** 登录 with the code the login shows in its picture. */
	private static void logIn(LoadFragmentActivity login) throws Exception {
		String code = ((VerificationCodeView) login.findViewById(R.id.verifycodeview)).getvCode();
		type(login, R.id.et_inputCheckcode, code);
		login.findViewById(R.id.bt_confirm).performClick();
		assertTrue("not logged in", waitForFinish(login));
	}

	/** A new user registers and logs in from the simulated-trading page's 登录. */
	public static void startLoggedIn() throws Exception {
		LoadFragmentActivity login = openLogin();
		register(login, PHONE, "pw1234");
		logIn(login);
		assertEquals(PHONE, AccountStorage.getPhoneNum());
	}

	@Test
	public void aNewUserResetsHisPasswordAndLogsInWithTheNewOne() throws Exception {
		LoadFragmentActivity login = openLogin();
		register(login, "13900078888", "pw1234");
		tapText(login, "找回密码");
		LoadFragmentActivity find = opened(login);
		assertNotNull("no title", findText(find, "找回密码"));
		type(find, R.id.et_inputAccount, "13900078888");
		getSmsCode(find);
		find.findViewById(R.id.bt_confirm).performClick();
		LoadFragmentActivity reset = opened(find);
		type(reset, R.id.et_inputLoginPws, "pw5678");
		type(reset, R.id.et_againLoginPws, "pw5678");
		reset.findViewById(R.id.bt_confirm).performClick();
		assertTrue("the password was not set", waitForFinish(reset));
		assertTrue("no 密码修改成功", ShadowToast.showedToast("密码修改成功"));

		type(login, R.id.et_inputLoginPws, "pw5678");
		logIn(login);
		assertEquals("13900078888", AccountStorage.getPhoneNum());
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
