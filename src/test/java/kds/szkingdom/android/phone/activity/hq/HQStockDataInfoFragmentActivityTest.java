package kds.szkingdom.android.phone.activity.hq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.widget.TextView;

import com.fennovik.android.phone.keyboardelf.UserStockSQLMgr;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCanvas;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import custom.szkingdom2014.android.phone.R;

import kds.szkingdom.android.phone.view.KdsConstituentStockLayout;
import kds.szkingdom.android.phone.view.MinuteView;
import kds.szkingdom.modemain.android.phone.UserMainActivity;
import start.MainScreen;
import start.StandInServers;

/** B5: a stock's detail page, opened from my stocks: the quote header, then the daily K-line. */
@RunWith(RobolectricTestRunner.class)
public class HQStockDataInfoFragmentActivityTest {

    @BeforeClass
    public static void servers() {
        StandInServers.start();
    }

    @Before
    public void aStockAdded() {
        // a fresh process: the market tab opens on 自选, not on the page an earlier test here left it on
        UserMainActivity.currentHQFragmentIndex = 0;
        UserStockSQLMgr.insertData(RuntimeEnvironment.getApplication(), "南港电子", "000404", "0", "", "自选", "0", "");
    }

    @Test
    public void showsTheQuoteAndKeepsItWhenTheDailyKLineComes() throws Exception {
        UserMainActivity main = Screens.myStocks(MainScreen.start());
        Screens.runUntil(Screens.shows(main, "13.80"));
        Screens.tap(main, "南港电子");
        Activity detail = Screens.next(main).get();
        Screens.runUntil(Screens.shows(detail, "14.14"));
        assertEquals("13.80", text(detail, "txt_fenshi_zjcj"));
        assertEquals("14.14", text(detail, "txt_fenshi_zs"));
        assertEquals("5.80%", text(detail, "txt_fenshi_hsl"));
        // under the name, the date and time of the last trade
        assertEquals("05-31 15:00", Screens.texts(detail).get(1).trim());
        assertTrue(Screens.readable(Screens.find(detail.getWindow().getDecorView(), "南港电子 (000404)")));
        orderBookNumbersAreNotShrunk(detail);

        Screens.tap(detail, "日K");
        assertTrue(Screens.runUntil(Screens.kLineShown(detail)));
        // the chosen period's label stands out from the strip and from the other periods
        TextView chosen = Screens.find(detail.getWindow().getDecorView(), "日K");
        assertTrue(Screens.readable(chosen));
        assertNotEquals(Screens.find(detail.getWindow().getDecorView(), "周K").getCurrentTextColor(), chosen.getCurrentTextColor());

        // the K-line reply brings the quote again, with the same turnover
        assertEquals("13.80", text(detail, "txt_fenshi_zjcj"));
        assertEquals("5.80%", text(detail, "txt_fenshi_hsl"));
    }

    @Test
    public void anIndexShowsItsAmountAndItsVolumeEachUnderItsOwnCaption() throws Exception {
        Activity detail = Screens.detailFromSearch("000001", "上证综指");
        Screens.runUntil(Screens.shows(detail, "3285.20"));
        assertEquals("成交额", text(detail, "txt_fenshi_title1"));
        assertEquals("18371777万", text(detail, "txt_fenshi_cjl"));
        assertEquals("成交量", text(detail, "txt_hszs_title_cjl"));
        assertEquals("563618手", text(detail, "txt_hszs_chengjiaoliang"));
        // the chosen tab of the index's members
        assertTrue(Screens.readable(Screens.find(detail.getWindow().getDecorView(), "涨幅榜")));
    }

    @Test
    public void anIndexListsItsStocksByChangeAndByTurnover() throws Exception {
        Activity detail = Screens.detailFromSearch("000001", "上证综指");
        // below the chart, the Shanghai stocks: the highest change first, then the lowest, then the highest turnover
        assertTrue(Screens.runUntil(Screens.shows(detail, "青川能源")));
        assertEquals(Arrays.asList("青川能源", "600303", "20.75", "2.98%", "东岭银行"), constituents(detail).subList(0, 5));
        Screens.tap(detail, "跌幅榜");
        Screens.run(10);
        assertEquals(Arrays.asList("华远科技", "600101", "10.02", "-1.09%", "北辰电气"), constituents(detail).subList(0, 5));
        Screens.tap(detail, "换手率");
        Screens.run(10);
        assertEquals(Arrays.asList("北辰电气", "601111", "11.02", "31.25%", "华远科技"), constituents(detail).subList(0, 5));
    }

    @Test
    public void aHongKongStocksOrderBookCountsInSharesAsItsHeader() throws Exception {
        Activity detail = Screens.detailFromSearch("00881", "海澜科技");
        assertTrue(Screens.runUntil(Screens.shows(detail, "7763000股")));
        List<String> drawn = new ArrayList<String>();
        for (ShadowCanvas.TextHistoryEvent text : chartTexts(detail)) {
            drawn.add(text.text);
        }
        // after the prices, the volumes of 卖5 and 买1: in shares as the header's, not in lots
        int last = drawn.indexOf("62.69");
        assertEquals(Arrays.asList("23900", "20400"), drawn.subList(last + 1, last + 3));
    }

    @Test
    public void aHongKongQuoteOfTypeHKStocksShowsTheTimeOfItsLastTrade() throws Exception {
        Activity detail = Screens.detailFromSearch("HSI", "香港恒生指数");
        Screens.runUntil(Screens.shows(detail, "18394.92"));
        // the header fills its single-stock grid, then the date and time go under the name
        assertEquals("05-31 15:00", Screens.texts(detail).get(1).trim());
    }

    /** The texts of the stocks listed below an index's chart. */
    private static List<String> constituents(Activity detail) {
        return Screens.texts(Screens.find(detail.getWindow().getDecorView(), KdsConstituentStockLayout.class).findViewById(R.id.ll_cfg_content));
    }

    /** The order book beside the intraday chart draws its prices and volumes about as large as its row labels. */
    private static void orderBookNumbersAreNotShrunk(Activity detail) throws Exception {
        ShadowCanvas.TextHistoryEvent label = null;
        List<ShadowCanvas.TextHistoryEvent> numbers = new ArrayList<ShadowCanvas.TextHistoryEvent>();
        List<String> all = new ArrayList<String>();
        for (ShadowCanvas.TextHistoryEvent text : chartTexts(detail)) {
            all.add(text.text + "@" + text.x + "/" + text.paint.getTextSize());
            if ("买1".equals(text.text)) {
                label = text;
            } else if (text.text.matches("[0-9.]+")) {
                numbers.add(text);
            }
        }
        assertTrue("no order book " + all, label != null);
        int shown = 0;
        for (ShadowCanvas.TextHistoryEvent number : numbers) {
            if (number.x >= label.x) {
                shown++;
                assertTrue(number.text + " drawn at " + number.paint.getTextSize(),
                        number.paint.getTextSize() >= label.paint.getTextSize() * 2 / 3);
            }
        }
        // five levels each side, a price and a volume each
        assertEquals(20, shown);
    }

    /** The texts that the intraday chart beside its order book draws. */
    private static List<ShadowCanvas.TextHistoryEvent> chartTexts(Activity detail) throws Exception {
        MinuteView chart = Screens.find(detail.getWindow().getDecorView(), MinuteView.class);
        Canvas canvas = new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888));
        // the chart draws into its own picture first: the drawing itself, on a canvas that keeps its texts
        Method drawChart = MinuteView.class.getDeclaredMethod("drawChart", Canvas.class, int.class, int.class);
        drawChart.setAccessible(true);
        drawChart.invoke(chart, canvas, chart.getWidth(), chart.getHeight());
        ShadowCanvas drawn = Shadow.extract(canvas);
        List<ShadowCanvas.TextHistoryEvent> texts = new ArrayList<ShadowCanvas.TextHistoryEvent>();
        for (int i = 0; i < drawn.getTextHistoryCount(); i++) {
            texts.add(drawn.getDrawnTextEvent(i));
        }
        return texts;
    }

    private static String text(Activity activity, String id) {
        return ((android.widget.TextView) Screens.view(activity, id)).getText().toString();
    }
}
