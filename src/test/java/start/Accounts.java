package start;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.fennovik.android.phone.KdsUserAccount;

import custom.szkingdom2014.android.phone.R;

import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

import kds.fennovik.modeinit.android.activity.login.UserLoginFragmentActivity;
import kds.szkingdom.modemain.android.phone.UserMainActivity;

/**
 * For tests: the user logs in as the Me tab lets him, by phone and SMS code (the stand-in sends the
 * code back, and the login screen fills it in), and comes back to the Me tab.
 */
public final class Accounts {

    private Accounts() {
    }

    public static void logIn(UserMainActivity main, final String phone) throws Exception {
        MainScreen.tapTab(main, "KDS_Me");
        assertTrue(Screens.waitForText(main, "立即登录"));
        Screens.tapText(main, "立即登录");
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertNotNull("立即登录 opened nothing", opened);
        final UserLoginFragmentActivity login = Robolectric.buildActivity(UserLoginFragmentActivity.class, opened).setup().get();
        ((EditText) login.findViewById(R.id.edt_phone)).setText(phone);
        login.findViewById(R.id.txt_register_getcode).performClick();
        final EditText code = (EditText) login.findViewById(R.id.edt_register_verify_code);
        assertTrue("no SMS code", Screens.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return code.getText().length() > 0;
            }
        }));
        login.findViewById(R.id.btn_register).performClick();
        assertTrue("not logged in", Screens.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return phone.equals(KdsUserAccount.getUsername()) && login.isFinishing();
            }
        }));
        while (shadowOf(main).getNextStartedActivity() != null) {
            // what the login opened on its way back
        }
        // back on the main screen: the Me tab shows again
        MainScreen.tapTab(main, "KDS_HomePage");
        MainScreen.tapTab(main, "KDS_Me");
    }
}
