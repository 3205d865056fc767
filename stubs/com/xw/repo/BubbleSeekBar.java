/*
 * Stand-in for com.xw.repo.BubbleSeekBar 3.x (not served by any registry). Written from its caller
 * SystemSettingAdapter: a seek bar over a range (attributes bsb_min and bsb_max, 0 to 100 unless
 * set) whose value shows in a bubble above the thumb while it is dragged. The
 * OnProgressChangedListener hears the value on every change (onProgressChanged), when the finger
 * lifts (getProgressOnActionUp) and when the value has settled (getProgressOnFinally).
 */
package com.xw.repo;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import custom.szkingdom2014.android.phone.R;

public class BubbleSeekBar extends View {

	public interface OnProgressChangedListener {
		void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat);

		void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat);

		void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat);
	}

	private final float mMin;
	private final float mMax;
	private float mProgress;
	private final int mTrackColor;
	private final int mSecondTrackColor;
	private final float mDensity;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private boolean mDragging;
	private OnProgressChangedListener mListener;

	public BubbleSeekBar(Context context) {
		this(context, null);
	}

	public BubbleSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		mDensity = getResources().getDisplayMetrics().density;
		// Only these five bsb_ attributes are read; others that the library supports, such as a
		// section count or the text shown on the thumb, are ignored by this stub.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BubbleSeekBar);
		mMin = a.getFloat(R.styleable.BubbleSeekBar_bsb_min, 0f);
		mMax = a.getFloat(R.styleable.BubbleSeekBar_bsb_max, 100f);
		mProgress = a.getFloat(R.styleable.BubbleSeekBar_bsb_progress, mMin);
		mTrackColor = a.getColor(R.styleable.BubbleSeekBar_bsb_track_color, 0xffd4d4d4);
		mSecondTrackColor = a.getColor(R.styleable.BubbleSeekBar_bsb_second_track_color, 0xff2c87ef);
		a.recycle();
		mPaint.setTextAlign(Paint.Align.CENTER);
		mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
				getResources().getDisplayMetrics()));
	}

	/** Sets the value, kept within the range. */
	public void setProgress(float progress) {
		mProgress = Math.max(mMin, Math.min(mMax, progress));
		if (mListener != null) {
			mListener.onProgressChanged(this, getProgress(), mProgress);
			mListener.getProgressOnFinally(this, getProgress(), mProgress);
		}
		invalidate();
	}

	public int getProgress() {
		return Math.round(mProgress);
	}

	public void setOnProgressChangedListener(OnProgressChangedListener listener) {
		mListener = listener;
	}

	private float thumbRadius() {
		return 8 * mDensity;
	}

	/** Room above the track for the bubble. */
	private float bubbleHeight() {
		return mPaint.getTextSize() * 2;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The height keeps room for the bubble above the track because this stub draws the bubble
		// inside the view itself; the library instead shows its bubble in a separate window over
		// the screen.
		int height = (int) (bubbleHeight() + 2 * thumbRadius()) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	private float trackLeft() {
		return getPaddingLeft() + thumbRadius();
	}

	private float trackRight() {
		return getWidth() - getPaddingRight() - thumbRadius();
	}

	private float thumbX() {
		float fraction = mMax == mMin ? 0 : (mProgress - mMin) / (mMax - mMin);
		return trackLeft() + fraction * (trackRight() - trackLeft());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float y = getHeight() - getPaddingBottom() - thumbRadius();
		float x = thumbX();
		mPaint.setStrokeWidth(2 * mDensity);
		mPaint.setColor(mTrackColor);
		canvas.drawLine(x, y, trackRight(), y, mPaint);
		mPaint.setColor(mSecondTrackColor);
		canvas.drawLine(trackLeft(), y, x, y, mPaint);
		canvas.drawCircle(x, y, mDragging ? thumbRadius() : thumbRadius() * 0.75f, mPaint);
		if (mDragging) {
			float bubbleY = y - thumbRadius() - bubbleHeight() / 2;
			canvas.drawCircle(x, bubbleY, bubbleHeight() / 2, mPaint);
			mPaint.setColor(0xffffffff);
			canvas.drawText(String.valueOf(getProgress()), x, bubbleY - (mPaint.descent() + mPaint.ascent()) / 2, mPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				getParent().requestDisallowInterceptTouchEvent(true);
				mDragging = true;
				moveThumb(event.getX());
				return true;
			case MotionEvent.ACTION_MOVE:
				moveThumb(event.getX());
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				getParent().requestDisallowInterceptTouchEvent(false);
				mDragging = false;
				moveThumb(event.getX());
				if (mListener != null) {
					mListener.getProgressOnActionUp(this, getProgress(), mProgress);
					mListener.getProgressOnFinally(this, getProgress(), mProgress);
				}
				return true;
		}
		return super.onTouchEvent(event);
	}

	private void moveThumb(float x) {
		float width = trackRight() - trackLeft();
		float fraction = width <= 0 ? 0 : Math.max(0, Math.min(1, (x - trackLeft()) / width));
		float progress = mMin + fraction * (mMax - mMin);
		if (progress != mProgress) {
			mProgress = progress;
			if (mListener != null) {
				mListener.onProgressChanged(this, getProgress(), mProgress);
			}
		}
		invalidate();
	}
}
