/*
 * Draws a pulsing dot: a solid inner circle of fixed radius, with the other colors drawn as larger
 * circles behind it. Those circles grow from nothing to full size under a repeating animator.
 * Attaching to a window starts the animator, whose update listener stores the animated fraction in
 * scaleFloat1 and invalidates; detaching ends it and removes its listeners. Sizes come from XML
 * attributes converted to pixels, and the view measures to a default square when its size is not
 * fixed.
 */
package com.evsanor.chart.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.evsanor.chart.R;
import com.evsanor.common.util.DensityUtil2;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 多层同心圆的扩散效果视图
 */

public class YtSpangleView extends View {
    private Paint mPaint;
    private Context mContext;
    /**
     * 三种颜色， 1，2，3
     * 分别从里到外扩散
     */
    private int[] mColors;

    private final int[] DEFAULT_COLORS = {0xFFF64851, 0x80F64851, 0x30F64851};
    //default width height
    private int mDefaultWidth = 200;
    private int mDefaultHeight = 200;

    /**
     * Radius of the solid inner circle; a dp value here, replaced by pixels in initAttrs.
     */
    private int mRadius = 3;//第一个实心圆的半径
    private int mDuration = 3000;
    /**
     * Each outer ring's radius is mRadius divided by this raised to the ring's index; with radius
     * 6 and 0.6, ring 1 is 10 and ring 2 about 16.7.
     */
    private float mRadiusScale = 0.6f;

    /**
     * Set once the animator list is built, so a later attach reuses the same animator and its
     * stored listener.
     */
    private boolean mHasAnimators;
    private ArrayList<ValueAnimator> mAnimators;
    /**
     * Keeps each animator's listener so it can be added again after stopAnimators removes all
     * listeners.
     */
    private HashMap<ValueAnimator, ValueAnimator.AnimatorUpdateListener> mUpdateListeners = new HashMap<>();
    private int mPrimaryColor;
    private int mSecondaryColor;
    private int mThirdColor;
    private int mCenterX;
    private int mCenterY;

    public YtSpangleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YtSpangleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initAttrs(attrs, defStyleAttr);
        extendView();
    }

    private void initAttrs(AttributeSet attrs, int defStyleAttr) {
        TypedArray typedArray = mContext.getTheme().obtainStyledAttributes(attrs, R.styleable.YtSpangleView, defStyleAttr, 0);
        mPrimaryColor = typedArray.getColor(R.styleable.YtSpangleView_ytPrimaryColor, DEFAULT_COLORS[0]);
        mSecondaryColor = typedArray.getColor(R.styleable.YtSpangleView_ytSecondaryColor, DEFAULT_COLORS[1]);
        mThirdColor = typedArray.getColor(R.styleable.YtSpangleView_ytThirdColor, DEFAULT_COLORS[2]);
        // The dp default is converted first, so both an XML radius and the default end up in
        // pixels.
        int raduis = DensityUtil2.dipToPx(mContext, mRadius);
        mRadius = typedArray.getDimensionPixelOffset(R.styleable.YtSpangleView_ytRadius, raduis);
        mRadiusScale = typedArray.getFloat(R.styleable.YtSpangleView_ytRadiusScale, mRadiusScale);
        mDuration = typedArray.getInt(R.styleable.YtSpangleView_ytDuration, mDuration);
        typedArray.recycle();

        mDefaultWidth = DensityUtil2.dipToPx(mContext, mDefaultWidth);
        mDefaultHeight = DensityUtil2.dipToPx(mContext, mDefaultHeight);

        // Width and height are still zero during construction; onSizeChanged sets the real center.
        mCenterX = getWidth() / 2;
        mCenterY = getHeight() / 2;

        mColors = new int[]{mPrimaryColor, mSecondaryColor, mThirdColor};
    }

    /**
     * Animated fraction from 0 to 1, used as the outer rings' scale in onDraw; 0 until the first
     * update.
     */
    float scaleFloat1;
    float scaleFloat2;

    private void extendView() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(Color.GRAY);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAntiAlias(true);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(measureSize(widthMeasureSpec), measureSize(heightMeasureSpec));
    }

    private int measureSize(int measureSpec) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            // Both dimensions fall back to mDefaultWidth plus horizontal padding; under AT_MOST
            // the parent's size caps it.
            result = mDefaultWidth + getPaddingLeft() + getPaddingRight();
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        }
        return result;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mCenterX = w / 2;
        mCenterY = h / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        canvas.translate(mCenterX, mCenterY);
        // The scale covers only the outer rings, so they grow from the center each cycle while the
        // inner dot keeps its size.
        canvas.scale(scaleFloat1, scaleFloat1);
        // Drawn from the largest index down to 1 so smaller rings paint over larger ones; index 0
        // is kept for the solid center.
        for (int i = mColors.length - 1; i > 0; i--) {
            mPaint.setColor(mColors[i]);
            float realRadius = (float) (mRadius / Math.pow(mRadiusScale, i));
            canvas.drawCircle(0, 0, realRadius, mPaint);
        }
        canvas.restore();

        // The center dot is drawn in a fresh save without the scale.
        canvas.save();
        canvas.translate(mCenterX, mCenterY);
        mPaint.setColor(mColors[0]);
        canvas.drawCircle(0, 0, mRadius, mPaint);
        canvas.restore();
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAnimators();
    }

    private void startAnimators() {
        if (!mHasAnimators) {
            mAnimators = new ArrayList<>();
            ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
            // Repeats without end, each cycle running from 0 to 1.
            animator.setRepeatCount(ValueAnimator.INFINITE);
            mUpdateListeners.put(animator, new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    scaleFloat1 = (float) animation.getAnimatedValue();
                    invalidate();
                }
            });
            mAnimators.add(animator);
            mHasAnimators = true;
        }
        for (ValueAnimator animator : mAnimators) {
            // stopAnimators removes all listeners, so the stored one is added again before each
            // start.
            animator.addUpdateListener(mUpdateListeners.get(animator));
            // The duration is applied here, so setDuration takes effect at the next start.
            animator.setDuration(mDuration);
            animator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stop();
    }

    public void stop() {
        stopAnimators();
    }


    private void stopAnimators() {
        if (mAnimators != null) {
            for (ValueAnimator animator : mAnimators) {
                if (animator != null && animator.isStarted()) {
                    // Listeners are removed first, so ending the animator does not push a last
                    // value into scaleFloat1.
                    animator.removeAllUpdateListeners();
                    animator.end();
                }
            }
        }
    }

    public void setColors(int[] colors) {
        // Null or empty arrays are ignored; the array is held as given, and its first entry colors
        // the solid center.
        if (null != colors && colors.length > 0) {
            mColors = colors;
            invalidate();
        }
    }

    public void setDuration(int duration) {
        mDuration = duration;
    }

}
