/*
 * Tests the phone-number login that the 我 tab's 立即登录 opens. openLogin starts the main screen, taps
 * that text and builds UserLoginFragmentActivity from the Intent it records. askCode types a
 * number, taps the get-code button and polls until the code field is filled, so every test relies
 * on the code the server sends being filled in for the user. With the agreement box ticked, the
 * right code logs the number in with a non-empty sign token and closes the screen, and a wrong
 * code shows the server's 验证码错误 toast and keeps the user a guest. With the box unticked nothing is
 * sent, and the terms link opens KdsTermsServiceActivity.
 */
package kds.szkingdom.modeinit.android.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.fennovik.android.phone.KdsUserAccount;
import com.fennovik.android.phone.activity.KdsTermsServiceActivity;

import custom.szkingdom2014.android.phone.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import kds.fennovik.modeinit.android.activity.login.UserLoginFragmentActivity;
import kds.szkingdom.modemain.android.phone.UserMainActivity;
import start.MainScreen;
import start.StandInServers;

import static start.Screens.tapText;
import static start.Screens.waitForText;
import static start.Screens.waitUntil;

@RunWith(RobolectricTestRunner.class)
public class KdsUserLoginAndRegFragmentTest {

	@BeforeClass
	public static void servers() {
		StandInServers.start();
	}

	/** Me tab, then 立即登录: the login window the Me page opens. */
	private static UserLoginFragmentActivity openLogin() throws Exception {
		UserMainActivity main = MainScreen.startIdle();
		MainScreen.tapTab(main, "KDS_Me");
		// waitForText gives the Me page time to render 立即登录 before it is tapped.
		assertTrue(waitForText(main, "立即登录"));
		tapText(main, "立即登录");
		Intent opened = shadowOf(main).getNextStartedActivity();
		assertNotNull("立即登录 opened nothing", opened);
		assertEquals(UserLoginFragmentActivity.class.getName(), opened.getComponent().getClassName());
		return Robolectric.buildActivity(UserLoginFragmentActivity.class, opened).setup().get();
	}

	/** Types the phone and asks for the SMS code; returns the code field once the code is in it. */
	private static EditText askCode(final UserLoginFragmentActivity login, String phone) throws Exception {
		((EditText) login.findViewById(R.id.edt_phone)).setText(phone);
		// Asks the server for the SMS code for the phone typed above.
		login.findViewById(R.id.txt_register_getcode).performClick();
		final EditText code = (EditText) login.findViewById(R.id.edt_register_verify_code);
		// waitUntil polls the condition and reports false if the field stays empty, which fails
		// with the message no SMS code.
		assertTrue("no SMS code", waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return code.getText().length() > 0;
			}
		}));
		return code;
	}

	@Test
	public void aPhoneLogsInWithItsSmsCode() throws Exception {
		final UserLoginFragmentActivity login = openLogin();
		// Each test uses its own number, so an account that one test logged in cannot satisfy
		// another test's username check.
		askCode(login, "13900001111");
		((CheckBox) login.findViewById(R.id.my_register_box)).setChecked(true);
		login.findViewById(R.id.btn_register).performClick();
		assertTrue("not logged in", waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Both must hold at once: the account's username is this number and the login
				// screen is finishing.
				return "13900001111".equals(KdsUserAccount.getUsername()) && login.isFinishing();
			}
		}));
		assertFalse(KdsUserAccount.getSignToken().isEmpty());
	}

	@Test
	public void aWrongCodeLeavesTheUserAGuest() throws Exception {
		final UserLoginFragmentActivity login = openLogin();
		EditText code = askCode(login, "13900002222");
		// Always types a different four-digit code from the one that arrived: 0000, or 1111 when
		// the sent code was 0000.
		code.setText(code.getText().toString().equals("0000") ? "1111" : "0000");
		((CheckBox) login.findViewById(R.id.my_register_box)).setChecked(true);
		login.findViewById(R.id.btn_register).performClick();
		// the server's answer is shown
		assertTrue(waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				Toast toast = ShadowToast.getLatestToast();
				// The toast's own view is read as a TextView to compare its text with the server's
				// message.
				return toast != null && "验证码错误".equals(((TextView) toast.getView()).getText().toString());
			}
		}));
		assertFalse("13900002222".equals(KdsUserAccount.getUsername()));
		assertFalse(login.isFinishing());
	}

	@Test
	public void withoutAgreeingNothingIsSentAndTheTermsOpenFromTheLink() throws Exception {
		UserLoginFragmentActivity login = openLogin();
		askCode(login, "13900003333");
		((CheckBox) login.findViewById(R.id.my_register_box)).setChecked(false);
		login.findViewById(R.id.btn_register).performClick();
		// The button still being enabled and the username unchanged are what show that the click
		// without agreement sent nothing.
		assertTrue(login.findViewById(R.id.btn_register).isEnabled());
		assertFalse("13900003333".equals(KdsUserAccount.getUsername()));

		login.findViewById(R.id.tv_service_zc).performClick();
		Intent terms = shadowOf(login).getNextStartedActivity();
		assertNotNull("the terms link opened nothing", terms);
		assertEquals(KdsTermsServiceActivity.class.getName(), terms.getComponent().getClassName());
		KdsTermsServiceActivity page = Robolectric.buildActivity(KdsTermsServiceActivity.class, terms).setup().get();
		// Waits until the terms text, taken from the library's string resource, appears on the
		// terms page.
		assertTrue(waitForText(page, page.getString(com.fennovik.android.phone.R.string.kds_terms_service_content)));
	}
}
