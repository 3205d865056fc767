/*
 * Draws a smiley of two filled eyes and a 120-degree mouth arc, sized from the smaller side of the
 * view. start spins the arc with an endless linear animator. stop either snaps the arc back or
 * animates it home and then notifies the listener. mLoadingAnimator holds one animator at a time,
 * and it is cancelled on a new start, on stop and when the view detaches.
 */
package com.evsanor.uimain.widget.refresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * 笑脸加载图标：两只眼睛加一段嘴角弧线，start后弧线旋转，stop结束加载
 */
public class YtSmileyLoadingView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mArcRect = new RectF();
    private float mRotation;
    private ValueAnimator mLoadingAnimator;
    private OnAnimPerformCompletedListener mOnAnimPerformCompletedListener;

    /**
     * 结束动画(嘴角收回)完成时回调
     */
    public interface OnAnimPerformCompletedListener {
        void onAnimPerformCompleted();
    }

    public YtSmileyLoadingView(Context context) {
        this(context, null);
    }

    public YtSmileyLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        // Default stroke colour until setStrokeColor changes it.
        mPaint.setColor(0xff666666);
    }

    public void setOnAnimPerformCompletedListener(OnAnimPerformCompletedListener listener) {
        this.mOnAnimPerformCompletedListener = listener;
    }

    public void setStrokeColor(int color) {
        mPaint.setColor(color);
        invalidate();
    }

    /**
     * 开始加载：嘴角弧线持续旋转
     */
    public void start() {
        // Cancels any running spin or return animation first, so repeated start calls never stack
        // animators. A cancelled return animation never reaches fraction 1, so its listener call
        // is skipped.
        stopLoading();
        mLoadingAnimator = ValueAnimator.ofFloat(0f, 360f);
        mLoadingAnimator.setDuration(800);
        // Each 800 ms cycle runs from 0 to 360 degrees and repeats until cancelled; for example,
        // at 200 ms the mouth is turned 90 degrees.
        mLoadingAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mLoadingAnimator.setInterpolator(new LinearInterpolator());
        mLoadingAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mRotation = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mLoadingAnimator.start();
    }

    /**
     * 结束加载。withAnim为true时嘴角转回原位后回调OnAnimPerformCompletedListener，
     * 为false时立即回到静止的笑脸，不回调
     */
    public void stop(boolean withAnim) {
        // Without animation, the mouth snaps back to rotation 0 and no listener is called.
        stopLoading();
        if (!withAnim) {
            mRotation = 0;
            invalidate();
            return;
        }
        // Runs from the current angle back to 0 over 200 ms. For example, stopped at 270 degrees
        // it turns back through 180 and 90, not onward to 360.
        ValueAnimator back = ValueAnimator.ofFloat(mRotation, 0f);
        // Stored so that a later start, stop or detach also cancels this return animation.
        mLoadingAnimator = back;
        back.setDuration(200);
        back.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mRotation = (Float) animation.getAnimatedValue();
                invalidate();
                // The final frame has fraction 1, so the listener fires once, at the end; a cancel
                // before then skips it.
                if (animation.getAnimatedFraction() >= 1f && mOnAnimPerformCompletedListener != null) {
                    mOnAnimPerformCompletedListener.onAnimPerformCompleted();
                }
            }
        });
        back.start();
    }

    private void stopLoading() {
        if (mLoadingAnimator != null) {
            mLoadingAnimator.cancel();
            mLoadingAnimator = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels the animators before detaching, so an endless spin does not keep invalidating a
        // view that is off screen.
        stopLoading();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Width and height are zero before layout, so nothing is drawn until the view has a size.
        float size = Math.min(getWidth(), getHeight());
        if (size <= 0) {
            return;
        }
        // Everything scales with the smaller side. For example, 100 px gives a 10 px stroke and a
        // mouth radius of 40. The eyes then have a radius of about 6.7, sit 16 px left and right
        // of centre, and are about 13.3 px above it.
        float stroke = size / 10f;
        mPaint.setStrokeWidth(stroke);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The stroke reaches half its width beyond the radius, so subtracting a full stroke keeps
        // the arc inside the view.
        float radius = size / 2f - stroke;
        // 眼睛
        mPaint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(cx - radius / 2.5f, cy - radius / 3f, stroke / 1.5f, mPaint);
        canvas.drawCircle(cx + radius / 2.5f, cy - radius / 3f, stroke / 1.5f, mPaint);
        // 嘴角
        mPaint.setStyle(Paint.Style.STROKE);
        mArcRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
        // Angles start at 3 o'clock and grow clockwise, so at rotation 0 the arc spans 30 to 150
        // degrees, the lower part of the circle. mRotation turns this span.
        canvas.drawArc(mArcRect, 30f + mRotation, 120f, false, mPaint);
    }
}
