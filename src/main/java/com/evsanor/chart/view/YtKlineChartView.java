/*
 * Draws a candlestick chart on the scrolling, zooming base view. For each visible cell, bindCell
 * adds crosshair and vertical-line entries and folds the cell's high and low into a running max
 * and min. drawCells draws each candle's body and shadow scaled between those bounds and collects
 * up to five MA series as point lists, which drawLines turns into smoothed paths. drawTexts labels
 * the top, middle and bottom of the price range and gives the percent of the max and min against
 * zrspF. A settings box just below the bottom line reports taps through SettingClickListener, and
 * a double tap is passed to DoubleClickListener.
 */
package com.evsanor.chart.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.evsanor.chart.R;
import com.evsanor.chart.drawing.ChartValue;
import com.evsanor.chart.drawing.DecimalOps;
import com.evsanor.chart.drawing.ShapePainter;
import com.evsanor.chart.model.CellInfo;
import com.evsanor.chart.model.CrossInfo;
import com.evsanor.chart.model.LineTag;
import com.evsanor.chart.model.MaSeriesInfo;
import com.evsanor.chart.model.TextValue;
import com.evsanor.common.util.FormatUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * k线图
 */
public class YtKlineChartView extends YtZoomMoveChartView {

    /**
     * Each side of a candle body is inset by this fraction of the cell width; with a 20 px cell
     * the inset is 4 px a side, leaving a 12 px body.
     */
    private final float klineSpaceScale = 0.2f;//k线的间距占一个单元格宽度的比例
    /**
     * Screen x and y of each MA point, keyed by the entries of maKeys. The two lists for a key
     * grow in step, one pair per drawn cell whose MA value is set, and are rebuilt in
     * prepareTexts.
     */
    private Map<String, List<Float>> maXMap;
    private Map<String, List<Float>> maYMap;
    private String[] maKeys;
    /**
     * Highest high among the cells bound in the current pass; with minPriceF it sets the vertical
     * scale in drawCells and the axis labels in drawTexts.
     */
    private ChartValue maxPriceF = new ChartValue();//最高的最大值
    private ChartValue zrspF = new ChartValue();//昨日收盘
    /**
     * The first visible cell's low replaces this in bindCell, so the initial value only shows
     * before any cell is bound.
     */
    private ChartValue minPriceF = new ChartValue(Integer.MAX_VALUE, 0, 2);//最低的最小值
    /**
     * Null until the first drawFrame; onTouchEvent treats null as no box to hit.
     */
    private RectF mSettingRect;
    /**
     * True while the current gesture began inside mSettingRect and has not moved out of it; read
     * on ACTION_UP to decide whether to report a settings click.
     */
    private boolean isInSetting;
    private ShapePainter mYtDrawUtil;
    private int chartSettingBgColor = 0xff487fb2;//右下脚设置框背景
    private int chartSettingTextColor = 0xffffffff;//右下脚设置框文字
    private int chartMA5Color = 0xfffac13e;
    private int chartMA10Color = 0xff2070f1;
    private int chartMA20Color = 0xffec8b89;
    private int chartMA30Color = 0xffff883c;
    private int chartMA60Color = 0xffbb61ef;
    /**
     * Line colors in maKeys order, fixed from the styled attributes at construction.
     */
    private int[] maColors;




    public YtKlineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Each getColor falls back to the value already in its field, so XML only overrides the
        // colors it sets.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.YtKlineChartStyleable);

        chartSettingBgColor = typedArray.getColor(R.styleable.YtKlineChartStyleable_chartSettingBgColor, chartSettingBgColor);
        chartSettingTextColor = typedArray.getColor(R.styleable.YtKlineChartStyleable_chartSettingTextColor, chartSettingTextColor);

        chartMA5Color = typedArray.getColor(R.styleable.YtKlineChartStyleable_chartMA5Color, chartMA5Color);
        chartMA10Color = typedArray.getColor(R.styleable.YtKlineChartStyleable_chartMA10Color, chartMA10Color);
        chartMA20Color = typedArray.getColor(R.styleable.YtKlineChartStyleable_chartMA20Color, chartMA20Color);
        chartMA30Color = typedArray.getColor(R.styleable.YtKlineChartStyleable_chartMA30Color, chartMA30Color);
        chartMA60Color = typedArray.getColor(R.styleable.YtKlineChartStyleable_chartMA60Color, chartMA60Color);

        typedArray.recycle();

        maXMap = new HashMap<>();
        maYMap = new HashMap<>();
        // The keys are only map labels; drawCells pairs them by position with nMA1_s to nMA5_s.
        maKeys = new String[]{"MA1", "MA2", "MA3", "MA4", "MA5"};//5,10,20,30,60

        // Must stay in the same order as maKeys, since drawLines indexes both with one counter.
        maColors = new int[]{chartMA5Color, chartMA10Color, chartMA20Color, chartMA30Color, chartMA60Color};
        init();

    }

    /**
     * The one painter is shared by every draw step here, and each step calls reset before setting
     * its own style.
     */
    private void init() {
        mYtDrawUtil = new ShapePainter();
        mYtDrawUtil.reset().setAntiAlias(true);
    }

    @Override
    protected void prepareTexts() {
        // Re-seeded with one empty list per key before super.prepareTexts binds the cells, so
        // drawCells can add points without null checks and no points carry over from the last
        // frame.
        maXMap.clear();
        maYMap.clear();
        for (int i = 0; i < maKeys.length; i++) {
            maXMap.put(maKeys[i], new ArrayList<>());
            maYMap.put(maKeys[i], new ArrayList<>());
        }
        super.prepareTexts();
    }


    @Override
    protected void drawFrame(Canvas canvas) {
        // The grid goes down before the base frame, so the frame is painted over it.
        drawGrid(canvas, 4);
        super.drawFrame(canvas);

        // Sets the text size on the shared paint only so the bounds measured below match the
        // size-24 label drawn later.
        mYtDrawUtil.reset().setTextSize(24).setStrokeWidth(1);

        Rect bounds = new Rect();
        String textStr = getResources().getString(R.string.setting);
        mYtDrawUtil.getPaint().getTextBounds(textStr, 0, textStr.length(), bounds);
        float textWidth = bounds.width();
        float textHeight = bounds.height();

        // The box ends 200 px left of the right line and is 20 px wider than the text; with 48 px
        // text and the right line at 1000 it spans x 732 to 800. Vertically it runs from the
        // bottom line down by the text height plus 20.
        float settingLeft = getRightLineX() - textWidth - 220;
        float settingTop = getBottomLineY();
        float settingRight = getRightLineX() - 200;
        float settingBottom = getBottomLineY() + textHeight + 20;

        // Updated on every draw, and onTouchEvent hit-tests against it, so it matches the painted
        // box below.
        if (mSettingRect == null) {
            mSettingRect = new RectF(settingLeft, settingTop, settingRight, settingBottom);
        } else {
            mSettingRect.set(settingLeft, settingTop, settingRight, settingBottom);
        }

        mYtDrawUtil.reset().setColor(chartSettingBgColor)
                .setAntiAlias(true)
                .setStyle(Paint.Style.FILL)
                .setRect(new RectF(settingLeft, settingTop, settingRight, settingBottom))
                .drawRect(canvas);

        canvas.save();
        // After translating to the box corner, the text offsets 8 and textHeight + 8 are relative
        // to that corner.
        canvas.translate(settingLeft, settingTop);

        mYtDrawUtil.reset().setColor(chartSettingTextColor)
                .setAntiAlias(true)
                .setStrokeWidth(1)
                .setTextSize(24)
                .setText(textStr, 8, textHeight + 8)
                .drawText(canvas);

        // Undoes the translation so later draw steps use unshifted coordinates.
        canvas.restore();

    }

    @Override
    protected void drawTexts(Canvas canvas) {
        TextValue leftTop = new TextValue();
        // A max of zero leaves the label empty.
        leftTop.value = maxPriceF.toFloat();
        leftTop.text = leftTop.value == 0 ? "" : maxPriceF.toString();
        leftTop.textColor = chartMaxValueColor;
        setLeftTopText(leftTop);
        TextValue rigthTop = new TextValue();
        float zrspValue = zrspF.toFloat();
        // Percent of the max against zrspF; with max 10.5 and zrspF 10.0 it is 5. A zero zrspF
        // gives 0 and an empty label, so there is no division by zero.
        rigthTop.value = zrspValue == 0 ? 0 : (leftTop.value - zrspValue) / zrspValue * 100;
        rigthTop.text = zrspValue == 0 ? "" : FormatUtil.formatPositive(FormatUtil.formatDouble(rigthTop.value)) + "%";
        rigthTop.textColor = chartMaxValueColor;
        setRightTopText(rigthTop);

        // Midpoint built as (max - min) / 2 + min on a new ChartValue made from maxPriceF; with
        // max 12.00 and min 10.00 it is 11.00.
        ChartValue centerDs = new ChartValue(maxPriceF);
        ChartValue minValue = new ChartValue(minPriceF);
        DecimalOps.subtract(centerDs, minValue);
        DecimalOps.divide(centerDs, 2);
        DecimalOps.add(centerDs, minValue);
        TextValue leftCenter = new TextValue();
        leftCenter.value = centerDs.toFloat();
        leftCenter.text = centerDs.nValue == 0 ? "" : centerDs.toString();
        leftCenter.textColor = chartBaseColor;
        setLeftCenterText(leftCenter);

        TextValue leftBottom = new TextValue();
        leftBottom.value = minPriceF.toFloat();
        leftBottom.text = leftBottom.value == 0 ? "" : minPriceF.toString();
        leftBottom.textColor = chartMinValueColor;
        setLeftBottomText(leftBottom);
        TextValue rightBottom = new TextValue();
        // Same percent as the top-right label, here for the min.
        rightBottom.value = zrspValue == 0 ? 0 : (leftBottom.value - zrspValue) / zrspValue * 100;
        rightBottom.text = zrspValue == 0 ? "" : FormatUtil.formatDouble(rightBottom.value) + "%";
        rightBottom.textColor = chartMinValueColor;
        setRightBottomText(rightBottom);

        super.drawTexts(canvas);

    }


    @Override
    protected void bindCell(CellInfo cellInfo) {
        super.bindCell(cellInfo);
        // Every cell reaching this method must be a MaSeriesInfo, or the cast throws.
        MaSeriesInfo maSeriesInfo = (MaSeriesInfo) cellInfo;
        StringBuilder valueSb = new StringBuilder();
        valueSb.append(maSeriesInfo.dwDate_s);
        CrossInfo crossInfo = new CrossInfo();
        // Cell x positions are in content space, and subtracting the scroll offset moves them into
        // view space, as in drawCells.
        crossInfo.crossX = cellInfo.centerX - getMoveOffsetDistanceX();
        crossInfo.allDataIndex = maSeriesInfo.allDataIndex;
        crossInfo.visibilIndex = maSeriesInfo.visibilIndex;
        crossInfo.crossXValue = valueSb.toString();
        addCrossX(crossInfo);

        LineTag lineTag = new LineTag();
        lineTag.lineX = maSeriesInfo.centerX - getMoveOffsetDistanceX();
        lineTag.tag = valueSb.toString();
        lineTag.isShowTag = true;
        // The key is the first six characters of the date text, so that text must be at least six
        // long, and cells whose dates share those characters use the same key.
        addVerticalLine(valueSb.toString().substring(0, 6), lineTag);


        // Each bound cell overwrites zrsp, so the last visible cell's value wins. The max and min
        // accumulate across the cells visible in this frame, from the first one's high and low.
        zrspF = maSeriesInfo.nZrsp;
        // The first cell bound in each prepareTexts pass has visibilIndex 0, so it restarts the
        // max and min; with highs 10, 12 and 11 the max ends at 12.
        boolean firstVisible = maSeriesInfo.visibilIndex == 0;
        maxPriceF = firstVisible ? new ChartValue(maSeriesInfo.nZgcj_s) : DecimalOps.max(maSeriesInfo.nZgcj_s, maxPriceF);
        minPriceF = firstVisible ? new ChartValue(maSeriesInfo.nZdcj_s) : DecimalOps.min(maSeriesInfo.nZdcj_s, minPriceF);
    }

    @Override
    protected void drawCells(Canvas canvas, List<CellInfo> cellInfoList) {
        // Read once, so every candle in the call uses the same scale.
        float max = maxPriceF.toFloat();
        float min = minPriceF.toFloat();
        final float kSpace = klineSpaceScale * getCellWidth();
        for (CellInfo cellInfo : cellInfoList) {
            MaSeriesInfo maSeriesInfo = (MaSeriesInfo) cellInfo;
            float centerX = maSeriesInfo.centerX - getMoveOffsetDistanceX();
            float openY = valueToY(max, min, maSeriesInfo.nOpen_s.toFloat());
            float closeY = valueToY(max, min, maSeriesInfo.nClose_s.toFloat());
            // A rising candle is hollow in the max color, a falling or unchanged one filled in the
            // min color; the shadow runs from the high to the low.
            mYtDrawUtil.reset();
            if (maSeriesInfo.nClose_s.toFloat() > maSeriesInfo.nOpen_s.toFloat()) {
                // The color is kept on the cell as well as used for the paint.
                maSeriesInfo.color = chartMaxValueColor;
                mYtDrawUtil.setStyle(Paint.Style.STROKE);
            } else {
                maSeriesInfo.color = chartMinValueColor;
                mYtDrawUtil.setStyle(Paint.Style.FILL);
            }
            // Open and close can come in either order, so their smaller and larger y give the
            // body's top and bottom.
            mYtDrawUtil.setColor(maSeriesInfo.color).setStrokeWidth(2)
                    .setRect(new RectF(maSeriesInfo.leftX + kSpace - getMoveOffsetDistanceX(), Math.min(openY, closeY),
                            maSeriesInfo.rightX - kSpace - getMoveOffsetDistanceX(), Math.max(openY, closeY)))
                    .drawRect(canvas);
            mYtDrawUtil.reset().setColor(maSeriesInfo.color).setStrokeWidth(2)
                    .setLineRect(centerX, valueToY(max, min, maSeriesInfo.nZgcj_s.toFloat()),
                            centerX, valueToY(max, min, maSeriesInfo.nZdcj_s.toFloat()))
                    .drawLine(canvas);

            // The MA points in the order of maKeys; a line has no point where its value is unset.
            ChartValue[] maValues = {maSeriesInfo.nMA1_s, maSeriesInfo.nMA2_s, maSeriesInfo.nMA3_s,
                    maSeriesInfo.nMA4_s, maSeriesInfo.nMA5_s};
            // Points are only collected here; drawContent calls drawLines after drawCells to turn
            // them into paths.
            for (int i = 0; i < maKeys.length; i++) {
                if (maValues[i] != null) {
                    // The get always finds a list, because prepareTexts made one for every key.
                    maXMap.get(maKeys[i]).add(centerX);
                    maYMap.get(maKeys[i]).add(valueToY(max, min, maValues[i].toFloat()));
                }
            }
        }
    }

    @Override
    protected void drawLines(Canvas canvas) {
        // Each key becomes one smoothed stroke in its maColors color; a key with no points gets
        // empty lists.
        for (int i = 0; i < maKeys.length; i++) {
            mYtDrawUtil.reset().setColor(maColors[i])
                    .setStyle(Paint.Style.STROKE)
                    .setSmoothPointsList(maXMap.get(maKeys[i]), maYMap.get(maKeys[i]))
                    .drawPath(canvas);
        }
    }

    @Override
    protected void finishDraw() {
        super.finishDraw();
    }

    private SettingClickListener mOnClickListener;

    public void setOnYtClickListener(SettingClickListener listener) {
        this.mOnClickListener = listener;
    }

    /**
     * Only tracks whether the gesture stays on the settings box; every event still goes to the
     * base view, so scrolling and zooming work over the box too.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A down before the first drawFrame finds no box.
                isInSetting = mSettingRect != null && mSettingRect.contains(x, y);
                break;
            case MotionEvent.ACTION_UP:
                if (mOnClickListener != null) {
                    // A click needs a listener and a gesture that began inside the box and never
                    // left it; the next ACTION_DOWN sets the flag again.
                    if (isInSetting) {
                        mOnClickListener.onSettingClick();
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mSettingRect != null) {
                    if (!mSettingRect.contains(x, y)) {
                        isInSetting = false;
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                break;
        }
        return super.onTouchEvent(event);
    }

    private DoubleClickListener mDoubleClickListener;

    @Override
    public void setOnMultyClickListener(DoubleClickListener listener) {
        this.mDoubleClickListener = listener;
    }

    /**
     * Passes this view to the listener before the base handling runs.
     */
    @Override
    public boolean onDoubleTap(MotionEvent e) {
        if (mDoubleClickListener != null) {
            mDoubleClickListener.onDoubleClick(YtKlineChartView.this);
        }
        return super.onDoubleTap(e);
    }

    public interface SettingClickListener {
        void onSettingClick();
    }


}
