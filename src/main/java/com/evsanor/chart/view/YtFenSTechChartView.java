/*
 * Draws the intraday volume sub-chart as one filled bar per minute. setDatas stores a FenShiInfo
 * and invalidates the view. The prepareTexts, drawContent and finishDraw overrides are hooks of
 * YtBaseChartView. They label the top-left with the maximum volume, paint the bars and then reset
 * the shared painter. Bar heights are scaled against maxCjssF, or against the largest minute
 * volume when that is missing or not positive. Each bar's color comes from comparing that minute's
 * price with the last known price, starting from nZrsp.
 */
package com.evsanor.chart.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.evsanor.chart.drawing.ChartValue;
import com.evsanor.chart.drawing.DecimalOps;
import com.evsanor.chart.drawing.ShapePainter;
import com.evsanor.chart.model.FenShiInfo;
import com.evsanor.chart.model.TextValue;
import com.evsanor.common.util.DisplayUtil;

/**
 * 分时成交量副图：每分钟一根量柱，比上一分钟价格涨(平)为红、跌为绿
 */
public class YtFenSTechChartView extends YtBaseChartView {
    /**
     * One painter is reused for every bar, and reset() is called before each bar's settings are
     * applied.
     */
    private ShapePainter mYtDrawUtil;
    private FenShiInfo mData;

    public YtFenSTechChartView(Context context) {
        this(context, null);
    }

    public YtFenSTechChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mYtDrawUtil = new ShapePainter();
        setBottomTextSpace(DisplayUtil.dp2px(2));
    }

    public void setDatas(FenShiInfo data) {
        mData = data;
        invalidate();
    }

    @Override
    protected void prepareTexts() {
        if (mData != null && mData.maxCjssF != null) {
            TextValue topTextValue = new TextValue();
            topTextValue.value = mData.maxCjssF.toFloat();
            // A zero maximum gives an empty label rather than "0".
            topTextValue.text = topTextValue.value == 0 ? "" : mData.maxCjssF.toString();
            topTextValue.textColor = chartBaseColor;
            setLeftTopText(topTextValue);
        }
    }

    @Override
    protected void drawContent(Canvas canvas) {
        if (mData == null || mData.nCjss_s == null) {
            return;
        }
        // A missing maxCjssF counts as 0, so the fallback scan below runs.
        float max = mData.maxCjssF == null ? 0 : mData.maxCjssF.toFloat();
        if (max <= 0) {
            // 没有最大量时取当日各分钟成交量的最大值
            for (int i = 0; i < mData.wFSDataCount; i++) {
                if (mData.nCjss_s[i] != null && mData.nCjss_s[i].toFloat() > max) {
                    max = mData.nCjss_s[i].toFloat();
                }
            }
        }
        // If every minute volume is null or zero, nothing is drawn, so bars are never scaled
        // against a zero maximum.
        if (max <= 0) {
            return;
        }
        // 242 time slots across the trading day, the same as the intraday chart above
        float itemWidth = (getRightLineX() - getLeftLineX()) / 242.0f;
        // For example, 484 px between the lines gives itemWidth 2 and bars 1.2 px wide; at 242 px
        // the width would be 0.6, so it is raised to 1 px.
        float barWidth = Math.max(1, itemWidth * 0.6f);
        // The first priced minute is compared with nZrsp; if nZrsp is null, that minute keeps the
        // default color.
        ChartValue lastPrice = mData.nZrsp;
        for (int i = 0; i < mData.wFSDataCount; i++) {
            if (mData.nCjss_s[i] == null) {
                continue;
            }
            // Up or flat is the default color; only a strictly lower price (compare < 0) switches
            // to chartMinValueColor.
            int color = chartMaxValueColor;
            if (mData.nZjcj_s != null && mData.nZjcj_s[i] != null) {
                if (lastPrice != null && DecimalOps.compare(mData.nZjcj_s[i], lastPrice) < 0) {
                    color = chartMinValueColor;
                }
                // lastPrice only moves on minutes that have a price, so a minute without one keeps
                // the default color and the next priced minute is compared with the last known
                // price.
                lastPrice = mData.nZjcj_s[i];
            }
            // Bar centres start 2 px right of the left line and step by itemWidth; with itemWidth
            // 2, minute 10 is centred at left + 22.
            float centerX = getLeftLineX() + 2.0f + i * itemWidth;
            // The top edge comes from the volume mapped into the 0..max range, and the bar runs
            // down to the bottom line.
            float top = valueToY(max, 0, mData.nCjss_s[i].toFloat());
            mYtDrawUtil.reset()
                    .setColor(color)
                    .setStyle(Style.FILL)
                    .setAntiAlias(true)
                    .setRect(new RectF(centerX - barWidth / 2, top, centerX + barWidth / 2, getBottomLineY()))
                    .drawRect(canvas);
        }
    }

    @Override
    protected void finishDraw() {
        mYtDrawUtil.reset();
    }
}
