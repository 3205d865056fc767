/*
 * Stand-in for com.sevenheaven.segmentcontrol.SegmentControl (7heaven's SegmentControl, not served by
 * any registry). Written from its caller UserInfoFragment: a row of segments (texts from the
 * sc_texts attribute, separated by "|") of which one is selected; a tap selects a segment and tells
 * the OnSegmentControlClickListener its index.
 */
package com.sevenheaven.segmentcontrol;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import custom.szkingdom2014.android.phone.R;

public class SegmentControl extends View {

	public interface OnSegmentControlClickListener {
		void onSegmentControlClick(int index);
	}

	private String[] mTexts = new String[0];
	private int mSelectedIndex;
	private int mSelectedColor;
	private int mNormalColor;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mRect = new RectF();
	private OnSegmentControlClickListener mListener;

	public SegmentControl(Context context) {
		this(context, null);
	}

	public SegmentControl(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Only the texts, the two colours and the text size are read here; the library also takes
		// settings such as corner radius and gaps between segments, which have no effect in this
		// stub, so the segments are always plain rectangles.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SegmentControl);
		String texts = a.getString(R.styleable.SegmentControl_sc_texts);
		if (!TextUtils.isEmpty(texts)) {
			mTexts = texts.split("\\|");
		}
		mSelectedColor = a.getColor(R.styleable.SegmentControl_sc_selectedColor, 0xff2c87ef);
		mNormalColor = a.getColor(R.styleable.SegmentControl_sc_normalColor, 0xffffffff);
		float textSize = a.getDimension(R.styleable.SegmentControl_sc_textSize,
				TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
		a.recycle();
		mPaint.setTextSize(textSize);
		mPaint.setTextAlign(Paint.Align.CENTER);
	}

	public void setSelectedIndex(int index) {
		mSelectedIndex = index;
		invalidate();
	}

	public void setOnSegmentControlClickListener(OnSegmentControlClickListener listener) {
		mListener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float textWidth = 0;
		for (String text : mTexts) {
			textWidth = Math.max(textWidth, mPaint.measureText(text));
		}
		Paint.FontMetrics metrics = mPaint.getFontMetrics();
		int padding = (int) mPaint.getTextSize() / 2;
		int width = (int) ((textWidth + 2 * padding) * mTexts.length) + getPaddingLeft() + getPaddingRight();
		int height = (int) (metrics.descent - metrics.ascent) + 2 * padding + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mTexts.length == 0) {
			return;
		}
		float left = getPaddingLeft();
		float top = getPaddingTop();
		float segmentWidth = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) mTexts.length;
		float bottom = getHeight() - getPaddingBottom();
		float strokeWidth = Math.max(1, getResources().getDisplayMetrics().density);
		Paint.FontMetrics metrics = mPaint.getFontMetrics();
		float baseline = (top + bottom - metrics.ascent - metrics.descent) / 2;
		for (int i = 0; i < mTexts.length; i++) {
			boolean selected = i == mSelectedIndex;
			mRect.set(left + i * segmentWidth, top, left + (i + 1) * segmentWidth, bottom);
			mPaint.setStyle(Paint.Style.FILL);
			mPaint.setColor(selected ? mSelectedColor : mNormalColor);
			canvas.drawRect(mRect, mPaint);
			// The border lies just inside the segment.
			mRect.inset(strokeWidth / 2, strokeWidth / 2);
			mPaint.setStyle(Paint.Style.STROKE);
			mPaint.setStrokeWidth(strokeWidth);
			mPaint.setColor(mSelectedColor);
			canvas.drawRect(mRect, mPaint);
			mPaint.setStyle(Paint.Style.FILL);
			mPaint.setColor(selected ? mNormalColor : mSelectedColor);
			canvas.drawText(mTexts[i], mRect.centerX(), baseline, mPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			return mTexts.length > 0;
		}
		if (event.getAction() == MotionEvent.ACTION_UP && mTexts.length > 0) {
			float segmentWidth = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) mTexts.length;
			int index = (int) ((event.getX() - getPaddingLeft()) / segmentWidth);
			if (index >= 0 && index < mTexts.length) {
				setSelectedIndex(index);
				if (mListener != null) {
					mListener.onSegmentControlClick(index);
				}
			}
			return true;
		}
		return super.onTouchEvent(event);
	}
}
