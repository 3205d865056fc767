package kds.szkingdom.android.phone.geguqiquan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kds.szkingdom.android.phone.activity.hq.Screens;
import kds.szkingdom.modemain.android.phone.UserMainActivity;
import start.MainScreen;
import start.StandInServers;

/** B8: stock options, from the market home's 其他 page: the underlyings, then one's T-quote. */
@RunWith(RobolectricTestRunner.class)
public class GgQqActivityTest {

    @BeforeClass
    public static void servers() {
        StandInServers.start();
    }

    @Test
    public void anUnderlyingOpensItsTQuoteWithTheStrikesAroundItsPrice() throws Exception {
        UserMainActivity main = Screens.market(MainScreen.start());
        Screens.tap(main, "其他");
        Screens.run(20);
        Screens.tap(main, "个股期权");
        Activity underlyings = Screens.next(main).get();
        Screens.runUntil(Screens.shows(underlyings, "2.737"));
        Screens.tap(underlyings, "华远50ETF");
        Activity tQuote = Screens.next(underlyings).get();
        Screens.runUntil(Screens.shows(tQuote, "行权价"));
        Screens.run(20);

        List<String> shown = Screens.texts(tQuote);
        assertEquals("华远50ETF", shown.get(0));
        assertTrue(shown.contains("2024年06月26日(26天)"));
        // the nearest expiry's strikes, and its 2.24 call (worth about 2.737 - 2.24) with its change
        assertTrue(shown.contains("2.2400"));
        // all nine strikes the server sends, up to those above the price; the underlying's change once with "%"
        assertTrue(shown.contains("3.3600"));
        assertTrue(Screens.drawnTexts(Screens.view(tQuote, "kds_qiquan_name_category_view")).contains("-0.47%"));
        // each call's price after its change, one call of the eight texts a row: every strike its own
        // price, the time value falling the further the strike lies from the price
        List<String> calls = new ArrayList<String>();
        for (int i = shown.indexOf("2024年06月26日(26天)") + 8; i < shown.indexOf("2.2400"); i += 8) {
            calls.add(shown.get(i));
        }
        assertEquals(Arrays.asList("0.5074", "0.3743", "0.2458", "0.1251", "0.0506", "0.0303", "0.0182", "0.0109", "0.0065"), calls);
        // on screen beside the strikes: the calls' and the puts' price columns (titles and cells; the
        // puts out of the money are worth their time value alone)
        assertEquals(2, onScreen(tQuote.getWindow().getDecorView(), "现价"));
        assertEquals(1, onScreen(tQuote.getWindow().getDecorView(), "0.5074"));
        assertEquals(1, onScreen(tQuote.getWindow().getDecorView(), "0.0104"));
    }

    /** How many text views under root show text whole on the screen (not cut to nothing by a zero-width column). */
    private static int onScreen(View root, String text) {
        int count = 0;
        Rect shown = new Rect();
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())
                && root.getGlobalVisibleRect(shown) && shown.width() == root.getWidth() && shown.width() > 0) {
            count++;
        }
        if (root instanceof ViewGroup && root.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                count += onScreen(((ViewGroup) root).getChildAt(i), text);
            }
        }
        return count;
    }
}
