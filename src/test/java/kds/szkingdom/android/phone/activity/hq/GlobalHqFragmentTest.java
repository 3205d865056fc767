package kds.szkingdom.android.phone.activity.hq;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import kds.szkingdom.modemain.android.phone.UserMainActivity;
import start.MainScreen;
import start.StandInServers;

/** B3: the global page of the market home: indices, forex and commodities with price and change %. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class GlobalHqFragmentTest {

    @BeforeClass
    public static void servers() {
        StandInServers.start();
    }

    @Test
    public void eachRowShowsItsPriceAndChange() throws Exception {
        UserMainActivity main = Screens.market(MainScreen.start());
        ((ViewPager) Screens.view(main, "wcv_pager")).setCurrentItem(3);
        // A commodity row appearing is taken as the sign that the page's rows have arrived.
        Screens.runUntil(Screens.shows(main, "纽约黄金"));

        List<String> shown = Screens.texts(main);
        // The two texts after a row's name are its price and change. For 道琼工业平均, subList(i + 1, i
        // + 3) gives [36577.93, -1.52%].
        assertEquals("[36577.93, -1.52%]", shown.subList(shown.indexOf("道琼工业平均") + 1, shown.indexOf("道琼工业平均") + 3).toString());
        assertEquals("[6.870, -0.83%]", shown.subList(shown.indexOf("美元人民币") + 1, shown.indexOf("美元人民币") + 3).toString());
    }
}
