/*
 * Builds a bare Robolectric activity holding a K-line chart 300 px tall above an indicator view
 * 150 px tall. Both are fed 100 synthetic daily bars with MA5, MACD and BOLL values computed here.
 * The test then pans, zooms, cycles through the indicators and over-pans, and after each draw
 * compares the labels and line points, read by reflection, with maxima and minima recomputed from
 * the same arrays. draw copies the chart's cell width and offset to the indicator before each
 * frame, as the two views would share them in use.
 */
package com.evsanor.chart.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.evsanor.chart.drawing.ChartValue;
import com.evsanor.chart.drawing.TechExtremes;
import com.evsanor.chart.model.CellInfo;
import com.evsanor.chart.model.KlineInfo;
import com.evsanor.chart.model.MaSeriesInfo;
import com.evsanor.chart.model.TextValue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * The chart library's K-line and indicator views, as the README's example uses them: 100 made-up
 * daily bars as candles with their 5-day MA, BOLL below; the scale and the lines follow the bars
 * shown, after a pan and after a zoom; taps on the indicator go through all ten of them.
 */
@RunWith(RobolectricTestRunner.class)
public class YtKlineChartViewTest {

    /**
     * These arrays are kept as fields so assertShows can recompute the expected scale. mid stays 0
     * for the first 19 bars, which have no BOLL values.
     */
    private final double[] high = new double[100];
    private final double[] low = new double[100];
    private final double[] ma5 = new double[100];
    private final double[] mid = new double[100];

    @Test
    public void candlesMaAndBollAreScaledToTheBarsShownAfterAPanAndAZoom() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        YtKlineChartView chart = new YtKlineChartView(activity, null);
        YtKTechChartView tech = new YtKTechChartView(activity, null);
        LinearLayout column = new LinearLayout(activity);
        column.setOrientation(LinearLayout.VERTICAL);
        // Fixed heights give both views a real size to draw into; their width comes from the
        // activity window.
        column.addView(chart, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 300));
        column.addView(tech, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 150));
        activity.setContentView(column);

        List<CellInfo> candles = new ArrayList<CellInfo>();
        List<CellInfo> boll = new ArrayList<CellInfo>();
        double[] close = new double[100];
        double ema12 = 10;
        double ema26 = 10;
        double dea = 0;
        for (int i = 0; i < 100; i++) {
            // up for 60 days, then down
            close[i] = 10 + (i < 60 ? i : 120 - i) * 0.1 + (i % 3) * 0.05;
            high[i] = close[i] + 0.12;
            low[i] = close[i] - 0.15;
            // The first four bars average fewer than five closes; bar 2, for example, averages
            // closes 0 to 2.
            ma5[i] = mean(close, Math.max(0, i - 4), i);
            MaSeriesInfo candle = new MaSeriesInfo();
            candle.dwDate_s = 20240101 + i;
            // The open lies 0.03 above the close on every fourth bar and 0.03 below it otherwise,
            // so both kinds of candle occur.
            candle.nOpen_s = value(close[i] + (i % 4 == 0 ? 0.03 : -0.03));
            candle.nClose_s = value(close[i]);
            candle.nZgcj_s = value(high[i]);
            candle.nZdcj_s = value(low[i]);
            // The previous close is taken from the bar before, or from the bar's own close for the
            // first bar.
            candle.nZrsp = value(i == 0 ? close[0] : close[i - 1]);
            candle.nMA1_s = value(ma5[i]);
            candles.add(candle);
            KlineInfo bar = new KlineInfo();
            bar.dwDate = candle.dwDate_s;
            bar.nOpen = candle.nOpen_s;
            bar.nClose = candle.nClose_s;
            // Volumes cycle from 1,000,000 to 1,900,000 in steps of 150,000, staying below the
            // 2,000,000 volume maximum set further down.
            bar.nCjss = new ChartValue(1000000 + (i % 7) * 150000, 0, 0);
            // MACD(12,26,9)
            ema12 += (close[i] - ema12) * 2 / 13;
            // The smoothing factors are 2/(n+1) for n = 12, 26 and 9, with both averages seeded at
            // 10, which is the first close.
            ema26 += (close[i] - ema26) * 2 / 27;
            dea += (ema12 - ema26 - dea) * 2 / 10;
            bar.nTechMACD_BAR = value(2 * (ema12 - ema26 - dea));
            if (i >= 19) {
                // BOLL(20,2): the 20-day mean and two deviations either side
                mid[i] = mean(close, i - 19, i);
                double deviation = 0;
                for (int j = i - 19; j <= i; j++) {
                    // Dividing each squared gap by 20 gives the population variance of the 20
                    // closes.
                    deviation += (close[j] - mid[i]) * (close[j] - mid[i]) / 20;
                }
                bar.nTechBOLL1 = value(mid[i]);
                bar.nTechBOLL2 = value(mid[i] + 2 * Math.sqrt(deviation));
                bar.nTechBOLL3 = value(mid[i] - 2 * Math.sqrt(deviation));
            }
            boll.add(bar);
        }
        // These extremes are set on the TechExtremes class itself rather than on either view, and
        // they fix the indicator scales whose top labels are asserted below.
        TechExtremes.nTechBOLL_MAX = value(17);
        TechExtremes.nTechBOLL_MIN = value(10);
        TechExtremes.nTechVol_MAX = new ChartValue(2000000, 0, 0);
        TechExtremes.nTechMACD_MAX = value(0.5);
        TechExtremes.nTechMACD_MIN = value(-0.5);
        chart.setDatas(candles);
        tech.setDatas(boll);
        // Type 8 is the one assertShows expects to show the BOLL scale topped at 17.00.
        tech.setCurrentKTechType(8);
        ShadowLooper.idleMainLooper();

        // 70 cells fit; the newest bars show first
        draw(chart, tech);
        // Bars 30 to 99 are the newest 70.
        assertShows(chart, tech, 30, 99);

        // a finger drags the chart 20 cells to the right: older bars
        float cell = chart.getCellWidth();
        drag(chart, new float[] { 200 }, new float[] { 200 + 20 * cell });
        draw(chart, tech);
        // The expected window moves 20 bars back, to 10 through 80 inclusive.
        assertShows(chart, tech, 10, 80);

        // two fingers spread 40 px apart: wider cells, fewer bars
        drag(chart, new float[] { 100, 140 }, new float[] { 80, 160 });
        // The cell widens by 0.08 px for each pixel of spread: a 40 px spread adds 3.2 px, so a 5
        // px cell would become 8.2 px.
        assertEquals(cell * (1 + 40 * 0.08f / cell), chart.getCellWidth(), 0.001f);
        draw(chart, tech);
        // The first visible bar is the negated offset index, and the last is capped at bar 99.
        int first = -chart.getOffsetToIndex();
        assertShows(chart, tech, first, Math.min(99, first + chart.getCellCount()));

        // a tap shows the next indicator: RSI, VOL (volumes from 0 up), ... and round to BOLL again
        String[] tops = { "", "2000000", "", "0.50", "", "", "", "", "", "17.00" };
        for (String top : tops) {
            tap(tech);
            draw(chart, tech);
            assertEquals(top, label(tech, "mLeftTopText"));
        }

        // dragged far past the oldest bar, then far past the newest: the chart still draws
        drag(chart, new float[] { 200 }, new float[] { 200 + 200 * cell });
        draw(chart, tech);
        drag(chart, new float[] { 200 }, new float[] { 200 - 400 * cell });
        draw(chart, tech);
    }

    /** A finger's tap, confirmed as single once no second tap follows. */
    private static void tap(View view) {
        // Down and up are sent 50 ms apart; idling 500 ms then lets any double-tap wait expire
        // before the test continues.
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 100, 50, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, 100, 50, 0));
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
    }

    /** The chart's scale is that of bars first..last, each with its MA5 point; the indicator shows the same bars. */
    private void assertShows(YtKlineChartView chart, YtKTechChartView tech, int first, int last) throws Exception {
        // Starting max at 0 works because every price here is positive.
        double max = 0;
        double min = Double.MAX_VALUE;
        for (int i = first; i <= last; i++) {
            max = Math.max(max, high[i]);
            min = Math.min(min, low[i]);
        }
        assertEquals(value(max).toString(), label(chart, "mLeftTopText"));
        assertEquals(value(min).toString(), label(chart, "mLeftBottomText"));
        int maxCents = value(max).nValue;
        int minCents = value(min).nValue;
        // The centre is the midpoint in cents with integer division: a max of 1612 and a min of
        // 985 give 985 + 313 = 1298.
        assertEquals(new ChartValue(minCents + (maxCents - minCents) / 2, 2, 0).toString(), label(chart, "mLeftCenterText"));
        List<Float> ma = points(chart, "maYMap", "MA1");
        // There is one MA point per bar shown, and the last point's y must match valueToY to
        // within half a pixel.
        assertEquals(last - first + 1, ma.size());
        assertEquals(chart.valueToY((float) max, (float) min, (float) ma5[last]), ma.get(ma.size() - 1), 0.5f);

        assertEquals("17.00", label(tech, "mLeftTopText"));
        List<Float> bollMid = points(tech, "kTechLineYMap", "0");
        // BOLL points start at bar 19, so a window from 10 to 80 holds 62 of them.
        assertEquals(last - Math.max(first, 19) + 1, bollMid.size());
        assertEquals(tech.valueToY(17, 10, (float) mid[last]), bollMid.get(bollMid.size() - 1), 0.5f);
    }

    /** The pan or zoom of the chart is handed on to the indicator below, as the example does. */
    private static void draw(YtKlineChartView chart, YtKTechChartView tech) {
        // The chart is drawn first so its cell width and offset are current before they are copied
        // to the indicator.
        frame(chart);
        tech.setCellWidth(chart.getCellWidth());
        tech.setMoveOffsetDistanceX(chart.getMoveOffsetDistanceX());
        frame(tech);
    }

    private static void frame(View view) {
        // Bitmap.createBitmap throws for a zero width or height, so the view must already be laid
        // out.
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    /** Fingers put down at from (x, on one line) and moved in ten steps to to. */
    private static void drag(View view, float[] from, float[] to) {
        long down = SystemClock.uptimeMillis();
        int fingers = from.length;
        view.dispatchTouchEvent(event(down, 0, MotionEvent.ACTION_DOWN, from, 1));
        if (fingers > 1) {
            // The second finger goes down as pointer index 1, encoded in the action's
            // pointer-index bits.
            view.dispatchTouchEvent(event(down, 10, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), from, 2));
        }
        float[] at = from.clone();
        for (int step = 1; step <= 10; step++) {
            for (int i = 0; i < fingers; i++) {
                // Each finger moves in a straight line: at step 5, a drag from 200 to 200 + 20
                // cells is at 200 + 10 cells.
                at[i] = from[i] + (to[i] - from[i]) * step / 10;
            }
            view.dispatchTouchEvent(event(down, 10 + step * 20, MotionEvent.ACTION_MOVE, at, fingers));
        }
        // The up event carries only the first finger, at its last position.
        view.dispatchTouchEvent(event(down, 300, MotionEvent.ACTION_UP, at, 1));
        ShadowLooper.idleMainLooper();
    }

    /**
     * Builds a multi-pointer event with pointer ids 0 to n-1, x positions from the array and y
     * fixed at 100.
     */
    private static MotionEvent event(long down, long after, int action, float[] x, int fingers) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[fingers];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[fingers];
        for (int i = 0; i < fingers; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = x[i];
            coords[i].y = 100;
        }
        return MotionEvent.obtain(down, down + after, action, fingers, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /**
     * Both ends are inclusive, so the divisor is the number of values taken.
     */
    private static double mean(double[] values, int from, int to) {
        double sum = 0;
        for (int i = from; i <= to; i++) {
            sum += values[i];
        }
        return sum / (to - from + 1);
    }

    private static ChartValue value(double value) {
        // Prices become whole cents by rounding: 10.05 × 100 is slightly below 1005 in floating
        // point but still rounds to 1005.
        return new ChartValue((int) Math.round(value * 100), 2, 0);
    }

    private static String label(YtBaseChartView chart, String name) throws Exception {
        Field field = YtBaseChartView.class.getDeclaredField(name);
        field.setAccessible(true);
        return ((TextValue) field.get(chart)).text;
    }

    @SuppressWarnings("unchecked")
    private static List<Float> points(View chart, String map, String key) throws Exception {
        // The private map of series points is looked up on the view's own class and indexed by
        // series key.
        Field field = chart.getClass().getDeclaredField(map);
        field.setAccessible(true);
        return ((Map<String, List<Float>>) field.get(chart)).get(key);
    }
}
