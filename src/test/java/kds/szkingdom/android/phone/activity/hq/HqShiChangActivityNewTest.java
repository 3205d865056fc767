package kds.szkingdom.android.phone.activity.hq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import kds.szkingdom.modemain.android.phone.UserMainActivity;
import start.MainScreen;
import start.StandInServers;

/** B4: a market list (上证A股 from the market home's 其他 page), sorted by a tapped column. */
@RunWith(RobolectricTestRunner.class)
public class HqShiChangActivityNewTest {

    @BeforeClass
    public static void servers() {
        StandInServers.start();
    }

    @Test
    public void theListComesSortedByChangeAndATapOnTheColumnSortsItTheOtherWay() throws Exception {
        UserMainActivity main = Screens.market(MainScreen.start());
        ((ViewPager) Screens.view(main, "wcv_pager")).setCurrentItem(4);
        Screens.run(20);
        Screens.tap(main, "上证A股");
        Activity list = Screens.next(main).get();
        Screens.runUntil(Screens.shows(list, "青川能源"));
        assertEquals("[青川能源, 东岭银行, 北辰电气, 华远科技]", names(list).toString());

        // the column titles stand out from their row
        assertTrue(Screens.readable(Screens.find(list.getWindow().getDecorView(), "涨幅")));
        Screens.tap(list, "涨幅");
        Screens.run(20);

        assertEquals("[华远科技, 北辰电气, 东岭银行, 青川能源]", names(list).toString());

        // another column starts its own order, highest first, and shows it
        Screens.tap(list, "最新");
        Screens.run(20);
        assertEquals("[青川能源, 北辰电气, 华远科技, 东岭银行]", names(list).toString());
        View latest = (View) Screens.find(list.getWindow().getDecorView(), "最新").getParent();
        int arrow = list.getResources().getIdentifier("simg_sort_type", "id", list.getPackageName());
        assertEquals(View.VISIBLE, latest.findViewById(arrow).getVisibility());
    }

    /** The names of the rows, top down. */
    static List<String> names(Activity list) {
        List<String> names = new ArrayList<String>();
        List<String> shown = Screens.texts(Screens.view(list, "pinned_pull_refresh_list"));
        for (int i = 0; i + 1 < shown.size(); i++) {
            // a name, then its code (a volume in lots may have six digits too)
            if (shown.get(i + 1).matches("[0-9]{6}") && !shown.get(i).matches("[-+0-9.%]*")) {
                names.add(shown.get(i));
            }
        }
        return names;
    }
}
