package com.evsanor.chart.view;

import android.animation.ValueAnimator;
import android.animation.ValueAnimator.AnimatorUpdateListener;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.evsanor.chart.R;
import com.evsanor.chart.model.FenShiInfo;
import com.evsanor.chart.model.TextValue;
import com.evsanor.chart.drawing.ShapePainter;
import com.evsanor.common.util.DisplayUtil;
import com.evsanor.common.util.FormatUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Draws an intraday chart on top of YtBaseChartView: a smoothed price line from nZjcj_s, a second
 * smoothed line from nCjjj_s, a shaded area under the price line, edge labels from FenShiInfo, and
 * an optional pulsing dot at the latest point.
 */
public class YtFenshiChartView extends YtBaseChartView {
    /**
     * These four colors default to 0, which is fully transparent, unless the matching XML
     * attribute is set.
     */
    private int chartFenSColor = 0;
    private int chartFenSJxColor = 0;
    private int chartFenSShadeColor = 0;
    private int chartFenSFlickerColor = 0;
    /**
     * Controls both the dot radii and the animator; when false, the radii are zeroed and start()
     * does nothing.
     */
    private boolean mShowSpangle = false;
    /**
     * Holds a dp value only until the constructor runs, where it becomes the pixel default for the
     * primaryRadius attribute.
     */
    private int mPrimaryRadius = 2;
    private int mSecondaryRadius;
    private int mThirdRadius;
    private int mPrimaryColor = 0xfff64851;
    private int mSecondaryColor = 0x40f64851;
    private int mThirdColor = 0x20f64851;
    /**
     * Set by the animator listener and applied as the canvas scale of the two halo rings; it stays
     * 0 until the first update, so the rings collapse to nothing before then.
     */
    private float mScaleFloat;
    private ValueAnimator mAnimator;
    private ShapePainter mYtDrawUtil;
    private FenShiInfo mData;
    private int mDuration = 1000;
    /**
     * Keeps each animator's listener outside the animator, so it can be attached again after
     * cancelAnimator removes all listeners.
     */
    private HashMap<ValueAnimator, AnimatorUpdateListener> mUpdateListeners
            = new HashMap<ValueAnimator, AnimatorUpdateListener>();
    /**
     * Becomes true once ensureAnimator has run, so the animator is created at most once for this
     * view.
     */
    private boolean mHasAnimator;

    public YtFenshiChartView(Context context) {
        this(context, null);
    }

    public YtFenshiChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Every read falls back to the field's initial value when the attribute is absent.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.YtFenShiChartStyleable);
        chartFenSColor = ta.getColor(
                R.styleable.YtFenShiChartStyleable_chartFenSColor, chartFenSColor);
        chartFenSJxColor = ta.getColor(
                R.styleable.YtFenShiChartStyleable_chartFenSJxColor, chartFenSJxColor);
        chartFenSShadeColor = ta.getColor(
                R.styleable.YtFenShiChartStyleable_chartFenSShadeColor, chartFenSShadeColor);
        chartFenSFlickerColor = ta.getColor(
                R.styleable.YtFenShiChartStyleable_chartFenSFlickerColor, chartFenSFlickerColor);

        mShowSpangle = ta.getBoolean(R.styleable.YtFenShiChartStyleable_showSpangle, mShowSpangle);

        mPrimaryRadius = ta.getDimensionPixelSize(
                R.styleable.YtFenShiChartStyleable_primaryRadius, DisplayUtil.dp2px(mPrimaryRadius));
        mPrimaryColor =
                ta.getColor(R.styleable.YtFenShiChartStyleable_primaryColor,
                        mPrimaryColor);
        // The halo rings keep their own alpha and take the dot's RGB.
        mSecondaryColor = mSecondaryColor & 0xff000000 | mPrimaryColor & 0x00ffffff;
        // & binds tighter than |, so each ring keeps its own alpha and takes the RGB of the
        // primary color; a primary of 0xff112233 gives 0x40112233 and 0x20112233.
        mThirdColor = mThirdColor & 0xff000000 | mPrimaryColor & 0x00ffffff;
        mDuration =
                ta.getColor(R.styleable.YtFenShiChartStyleable_android_duration,
                        mDuration);
        // Recycled only after the last attribute read, because reads on a recycled TypedArray are
        // not allowed.
        ta.recycle();
        mYtDrawUtil = new ShapePainter();

        // The rings are two and three times the core radius; a 6 px core gives rings of 12 px and
        // 18 px.
        if (mShowSpangle) {
            mSecondaryRadius = mPrimaryRadius * 2;
            mThirdRadius = mPrimaryRadius * 3;
        } else {
            // With the pulse off, every radius is 0, so nothing visible would be drawn even if the
            // dot code ran.
            mSecondaryRadius = mThirdRadius = mPrimaryRadius = 0;
        }
    }

    /**
     * Stores the reference and schedules a redraw; prepareTexts and drawContent read mData at that
     * later point.
     */
    public void setDatas(FenShiInfo data) {
        mData = data;
        invalidate();
    }

    @Override
    protected void prepareTexts() {
        // With no data, no labels are set here.
        if (mData != null) {
            TextValue topTextValue = new TextValue();
            topTextValue.value = mData.maxPriceF.toFloat();
            // A zero maximum is treated as missing and gets empty text.
            topTextValue.text = topTextValue.value == 0 ? "" : mData.maxPriceF.toString();
            topTextValue.textColor = chartMaxValueColor;
            setLeftTopText(topTextValue);

            TextValue rightTopTextValue = new TextValue();
            // nZrsp is the baseline: it gives the center label and the divisor of both percentage
            // labels.
            float nZrspF = (float) mData.nZrsp.toFloat();
            // For a maximum of 10.5 and a baseline of 10, this gives (0.5 / 10) * 100 = 5. A zero
            // baseline gives 0 instead of dividing by zero.
            rightTopTextValue.value = nZrspF == 0 ? 0 : (float) (topTextValue.value - nZrspF) / nZrspF * 100;
            rightTopTextValue.text = nZrspF == 0 ? "" : FormatUtil.formatPositive(FormatUtil.formatDouble(rightTopTextValue.value)) + "%";
            rightTopTextValue.textColor = chartMaxValueColor;
            setRightTopText(rightTopTextValue);

            TextValue centerTextValue = new TextValue();
            centerTextValue.value = mData.nZrsp.toFloat();
            // The emptiness check here reads the raw nValue, while the top label compares the
            // converted float.
            centerTextValue.text = mData.nZrsp.nValue == 0 ? "" : mData.nZrsp.toString();
            centerTextValue.textColor = 0xff9ea7ca;
            setLeftCenterText(centerTextValue);

            TextValue bottomTextValue = new TextValue();
            bottomTextValue.value = mData.minPriceF.toFloat();
            bottomTextValue.text = mData.minPriceF.nValue == 0 ? "" : mData.minPriceF.toString();
            bottomTextValue.textColor = chartMinValueColor;
            setLeftBottomText(bottomTextValue);

            TextValue rightBottomTextValue = new TextValue();
            // For a minimum of 9.5 and a baseline of 10, this gives -5. Unlike the top label, the
            // text is not passed through formatPositive.
            rightBottomTextValue.value = nZrspF == 0 ? 0 : (float) (bottomTextValue.value - nZrspF) / nZrspF * 100;
            rightBottomTextValue.text = nZrspF == 0 ? "" : FormatUtil.formatDouble(rightBottomTextValue.value) + "%";
            rightBottomTextValue.textColor = chartMinValueColor;
            setRightBottomText(rightBottomTextValue);
        }
    }

    @Override
    protected void drawFrame(Canvas canvas) {
        // Fills the padded area first so that the base frame and the grid lines are painted over
        // the background.
        mYtDrawUtil.reset()
                .setColor(0xffF6F6F6)
                .setStyle(Style.FILL)
                .setAntiAlias(true)
                .setRect(new RectF(getPaddingLeft(), getPaddingTop(),
                        getWidth() - getPaddingRight(), getHeight() - getPaddingBottom()))
                .drawRect(canvas);

        super.drawFrame(canvas);

        //draw mid lines
        mYtDrawUtil.reset()
                .setColor(0xffECECEC)
                .setStyle(Style.STROKE)
                .setAntiAlias(true)
                .setLineRect(getWidth() / 4, getTopLineY(), getWidth() / 4, getBottomLineY())
                .drawLine(canvas);
        // These vertical lines sit at getWidth() / 4, / 2 and / 4 * 3 with integer division. A
        // width of 1000 gives x = 250, 500 and 750, measured from the view edge rather than from
        // the plot lines.
        mYtDrawUtil.reset()
                .setColor(0xffECECEC)
                .setStyle(Style.STROKE)
                .setAntiAlias(true)
                .setLineRect(getWidth() / 2, getTopLineY(), getWidth() / 2, getBottomLineY())
                .drawLine(canvas);
        // The division happens before the multiplication, so a width of 1001 gives 250 * 3 = 750.
        mYtDrawUtil.reset()
                .setColor(0xffECECEC)
                .setStyle(Style.STROKE)
                .setAntiAlias(true)
                .setLineRect(getWidth() / 4 * 3, getTopLineY(), getWidth() / 4 * 3, getBottomLineY())
                .drawLine(canvas);

        // The first label is left-aligned at the padding, the second is centered on the full
        // width, and the third is right-aligned to getRightLineX.
        String[] bottomValues = new String[]{"09:30", "11:30/13:00", "15:00"};
        mYtDrawUtil.reset()
                .setColor(0xff9ea7ca)
                .setAntiAlias(true)
                .setStrokeWidth(1.0f)
                .setTextSize(DisplayUtil.dp2px(12.0f))
                .setText(bottomValues[0], getPaddingLeft(), getBottomLineY() + DisplayUtil.dp2px(14.0f))
                .drawText(canvas);
        // The arguments of setText are evaluated after setTextSize has run in this chain, so
        // measureTextWidth measures at the 12 dp size.
        mYtDrawUtil.reset()
                .setColor(0xff9ea7ca)
                .setAntiAlias(true)
                .setStrokeWidth(1.0f)
                .setTextSize(DisplayUtil.dp2px(12.0f))
                .setText(bottomValues[1], (getWidth() - measureTextWidth(mYtDrawUtil, bottomValues[1])) / 2.0f,
                        getBottomLineY() + DisplayUtil.dp2px(14.0f))
                .drawText(canvas);
        mYtDrawUtil.reset()
                .setColor(0xff9ea7ca)
                .setAntiAlias(true)
                .setStrokeWidth(1.0f)
                .setTextSize(DisplayUtil.dp2px(12.0f))
                .setText(bottomValues[2], getRightLineX() - measureTextWidth(mYtDrawUtil, bottomValues[2]),
                        getBottomLineY() + DisplayUtil.dp2px(14.0f))
                .drawText(canvas);
    }

    @Override
    protected void drawContent(Canvas canvas) {
        if (mData == null) {
            return;
        }
        // The four lists are parallel, so one index describes one time slot across all of them.
        List<Float> xList = new ArrayList<>();
        List<Float> yList = new ArrayList<>();
        List<Float> topYList = new ArrayList<>();
        List<Float> jxsYList = new ArrayList<>();
        // 242 time slots across the trading day
        float itemWidth = (getRightLineX() - getLeftLineX()) / 242.0f;
        // A slot with either value null is skipped, but x still uses the slot index i, so later
        // points keep their time position and the path joins across the gap. With an item width of
        // 2, slot 10 lands at the left line + 2 + 20.
        for (int i = 0; i < mData.wFSDataCount; i++) {
            if (mData.nZjcj_s[i] != null && mData.nCjjj_s[i] != null) {
                xList.add(getLeftLineX() + 2.0f + i * itemWidth);

                float y = valueToY(mData.maxPriceF.toFloat(), mData.minPriceF.toFloat(), mData.nZjcj_s[i].toFloat());
                yList.add(y);
                // The shade edge is 4 px below the price line, because y grows downward.
                topYList.add(y + 4);
                // Uses the same max and min scale as the price line, so both lines share one
                // vertical axis.
                jxsYList.add(valueToY(mData.maxPriceF.toFloat(), mData.minPriceF.toFloat(), mData.nCjjj_s[i].toFloat()));
            }
        }
        mYtDrawUtil.reset()
                .setColor(chartFenSColor)
                .setStyle(Style.STROKE)
                .setAntiAlias(true)
                .setStrokeWidth(4)
                .setSmoothPointsList(xList, yList)
                .drawPath(canvas);
        // The shade needs the last x to close its area, so it is drawn only when at least one
        // point exists. getPath returns the path that setSmoothPointsList has just built earlier
        // in this chain.
        if (xList.size() > 0) {
            mYtDrawUtil
                    .reset()
                    .setColor(chartFenSShadeColor)
                    .setStyle(Style.FILL)
                    .setFilterBitmap(true)
                    .setAntiAlias(true)
                    .setStrokeWidth(1)
                    .setAlpha(0x9f)
                    .setSmoothPointsList(xList, topYList)
                    .setFillArea(getLeftLineX(), mYtDrawUtil.getPath(), xList.get(xList.size() - 1), getBottomLineY())
                    .drawPath(canvas);
        }
        // Drawn after the shade so that this line stays visible above it.
        mYtDrawUtil.reset()
                .setColor(chartFenSJxColor)
                .setStyle(Style.STROKE)
                .setAntiAlias(true)
                .setStrokeWidth(2)
                .setSmoothPointsList(xList, jxsYList)
                .drawPath(canvas);

        // The dot marks the last valid point of the price line.
        if (mShowSpangle && !xList.isEmpty()) {
            canvas.save();
            float x = xList.get(xList.size() - 1);
            float y = yList.get(yList.size() - 1);
            canvas.translate(x, y);
            // Because of the translate, scaling happens around the point itself, so the rings
            // shrink toward 0.3 and grow back in place.
            canvas.scale(mScaleFloat, mScaleFloat);
            mYtDrawUtil.reset()
                    .setStyle(Style.FILL)
                    .setColor(mThirdColor)
                    .setAntiAlias(true)
                    .setCircle(0, 0, mThirdRadius)
                    .drawCircle(canvas);

            // There is no reset here, so the fill style and anti-aliasing from the ring above
            // carry over.
            mYtDrawUtil
                    .setColor(mSecondaryColor)
                    .setCircle(0, 0, mSecondaryRadius)
                    .drawCircle(canvas);
            // The canvas is restored before the core dot is drawn, so only the rings pulse and the
            // core keeps its full size.
            canvas.restore();
            canvas.save();

            canvas.translate(x, y);

            mYtDrawUtil.setColor(mPrimaryColor)
                    .setCircle(0, 0, mPrimaryRadius)
                    .drawCircle(canvas);
            canvas.restore();
        }
    }

    @Override
    protected void finishDraw() {

    }

    @Override
    protected void onAttachedToWindow() {
        // Attaching starts the pulse and detaching stops it, tying the animation to the view's
        // time on screen.
        super.onAttachedToWindow();
        start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stop();
    }

    public ValueAnimator createPulseAnimator() {
        // One cycle runs 1.0 → 0.3 → 1.0 over mDuration ms and repeats without end.
        ValueAnimator scaler = ValueAnimator.ofFloat(1.0f, 0.3f, 1.0f);
        scaler.setDuration(mDuration);
        scaler.setRepeatCount(ValueAnimator.INFINITE);
        // The listener is stored in the map rather than added to the animator;
        // startAnimatorWithListener attaches it.
        registerUpdateListener(scaler, new AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mScaleFloat = (float) animation.getAnimatedValue();
                // postInvalidate is used so that a redraw can be requested from the animator
                // callback without depending on the calling thread.
                postInvalidate();
            }
        });
        return scaler;
    }

    /**
     * Start rendering the pulse marker.
     */
    public void start() {
        if (mShowSpangle) {
            ensureAnimator();
            // The isStarted check keeps a second start() call from restarting a running pulse.
            if (mAnimator != null && !isStarted()) {
                startAnimatorWithListener();
                invalidate();
            }
        }
    }

    /**
     * Start the animator with its registered listener.
     */
    private void startAnimatorWithListener() {
        AnimatorUpdateListener updateListener = mUpdateListeners.get(mAnimator);
        if (updateListener != null) {
            mAnimator.addUpdateListener(updateListener);
        }
        mAnimator.start();
    }

    /**
     * Ensure the animator once it needs to be started.
     */
    private void ensureAnimator() {
        // Once mHasAnimator is set, later calls keep the animator created on the first call.
        if (!mHasAnimator) {
            if (mAnimator == null) {
                mAnimator = createPulseAnimator();
            }
            mHasAnimator = true;
        }
    }

    /**
     * Stop rendering the pulse marker.
     */
    public void stop() {
        cancelAnimator();
    }

    /**
     * End the animator if it is running.
     */
    private void cancelAnimator() {
        // Listeners are removed before end(), so the final value that end() reports does not reach
        // the listener and trigger a redraw.
        if (mAnimator != null && mAnimator != null && mAnimator.isStarted()) {
            mAnimator.removeAllUpdateListeners();
            mAnimator.end();
        }
    }

    /**
     * Check if the animator is started.
     */
    private boolean isStarted() {
        // Returns false when no animator has been created yet.
        return mAnimator == null ? false : mAnimator.isStarted();
    }


    /**
     * Register an animator update listener for this animation.
     */
    public void registerUpdateListener(ValueAnimator animator, AnimatorUpdateListener listener) {
        // A second registration for the same animator replaces the first, so each animator has at
        // most one stored listener.
        mUpdateListeners.put(animator, listener);
    }

    @Override
    public void setOnMultyClickListener(DoubleClickListener listener) {
        // The listener is stored and used later by onDoubleTap.
        mDoubleClickListener = listener;
    }

    private DoubleClickListener mDoubleClickListener;

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        if (mDoubleClickListener != null) {
            // Passes this view to the listener, then returns whatever the base class handling of
            // the double tap returns.
            mDoubleClickListener.onDoubleClick(YtFenshiChartView.this);
        }
        return super.onDoubleTap(e);
    }
}
