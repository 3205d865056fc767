package kds.szkingdom.android.phone.activity.hq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import kds.szkingdom.modemain.android.phone.UserMainActivity;
import start.MainScreen;
import start.StandInServers;

/** B2: the Shanghai/Shenzhen page of the market home: index card, hot industries, rankings. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class HqHuShenViewLoaderTest {

    @BeforeClass
    public static void servers() {
        StandInServers.start();
    }

    @Test
    public void showsTheIndicesTheHotIndustriesAndTheRankingsOfTheServer() throws Exception {
        UserMainActivity main = Screens.market(MainScreen.start());
        Screens.runUntil(Screens.shows(main, "南港电子"));

        List<String> shown = Screens.texts(main);
        // 上证指数 on the card with the stand-in's price, the industry that rose most first
        assertEquals("3285.20", shown.get(shown.indexOf("上证指数") + 1));
        assertEquals("电力能源", shown.get(shown.indexOf("热门行业") + 1));
        // each ranking lists the stocks of both markets, the top one first
        assertEquals("青川能源", shown.get(shown.indexOf("涨幅榜") + 1));
        assertEquals("南港电子", shown.get(shown.indexOf("跌幅榜") + 1));
        assertTrue(shown.indexOf("换手率榜") > shown.indexOf("跌幅榜"));
    }
}
