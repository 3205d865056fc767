/*
 * Stand-in for com.scwang.smartrefresh.layout.internal.ProgressDrawable of SmartRefreshLayout 1.0.5
 * (not served by any registry): a spinner of 12 spokes, the brightest one turning
 * a step every 1/12 s between start() and stop().
 */
package com.scwang.smartrefresh.layout.internal;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.animation.LinearInterpolator;

public class ProgressDrawable extends Drawable implements Animatable {
	private static final int SPOKES = 12;

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final ValueAnimator mAnimator;
	private int mRotateStep = 0;

	public ProgressDrawable() {
		mPaint.setColor(0xffaaaaaa);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
		mAnimator = ValueAnimator.ofInt(0, SPOKES);
		mAnimator.setDuration(1000);
		mAnimator.setRepeatCount(ValueAnimator.INFINITE);
		mAnimator.setInterpolator(new LinearInterpolator());
		mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				int step = (Integer) animation.getAnimatedValue() % SPOKES;
				if (step != mRotateStep) {
					mRotateStep = step;
					invalidateSelf();
				}
			}
		});
	}

	public void setColor(int color) {
		mPaint.setColor(color);
		invalidateSelf();
	}

	@Override
	public void draw(Canvas canvas) {
		Rect bounds = getBounds();
		int size = Math.min(bounds.width(), bounds.height());
		if (size <= 0) {
			return;
		}
		float radius = size / 2f;
		mPaint.setStrokeWidth(size / 12f);
		int alpha = mPaint.getAlpha();
		canvas.save();
		canvas.translate(bounds.centerX(), bounds.centerY());
		for (int i = 0; i < SPOKES; i++) {
			// The spoke at the current step is opaque; the ones behind it fade out.
			int age = (mRotateStep - i + SPOKES) % SPOKES;
			mPaint.setAlpha(alpha * (SPOKES - age) / SPOKES);
			canvas.drawLine(0, -radius / 2, 0, -radius + mPaint.getStrokeWidth(), mPaint);
			canvas.rotate(360f / SPOKES);
		}
		canvas.restore();
		mPaint.setAlpha(alpha);
	}

	@Override
	public void setAlpha(int alpha) {
		mPaint.setAlpha(alpha);
		invalidateSelf();
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
		mPaint.setColorFilter(colorFilter);
		invalidateSelf();
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}

	@Override
	public void start() {
		if (!mAnimator.isRunning()) {
			mAnimator.start();
		}
	}

	@Override
	public void stop() {
		mAnimator.cancel();
	}

	@Override
	public boolean isRunning() {
		return mAnimator.isRunning();
	}
}
