/*
 * Uses CompoundButton's own measuring and drawing when a button image is set; otherwise it
 * measures to 48 × 26 dp and paints a green or grey switch with a white knob. setChecked reports
 * actual changes to OnToggleChanged, and the setToggleOn and setToggleOff methods go through it.
 */
package com.fennovik.framework.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * 开关按钮。设置了按钮图片（setButtonDrawable）时按图片的选中状态显示，否则画成滑动开关。
 * 开关变化时通知 OnToggleChanged 和 CompoundButton 的监听器。
 */
public class ToggleButton extends CompoundButton {

	public interface OnToggleChanged {
		void onToggle(boolean on);
	}

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mRect = new RectF();
	private OnToggleChanged mOnToggleChanged;
	/**
	 * Chooses between CompoundButton's own measuring and drawing and the painted switch.
	 */
	private boolean mHasButtonDrawable = false;

	public ToggleButton(Context context) {
		this(context, null);
	}

	public ToggleButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
		// Clears any image, so the painted switch is used until an image is set.
		setButtonDrawable(null);
	}

	@Override
	public void setButtonDrawable(int resId) {
		super.setButtonDrawable(resId);
		// A resource id of 0 counts as no image.
		mHasButtonDrawable = resId != 0;
	}

	@Override
	public void setButtonDrawable(Drawable drawable) {
		super.setButtonDrawable(drawable);
		mHasButtonDrawable = drawable != null;
	}

	public void setOnToggleChanged(OnToggleChanged onToggleChanged) {
		mOnToggleChanged = onToggleChanged;
	}

	/** 打开；animate 为兼容参数，状态立即改变。 */
	public void setToggleOn(boolean animate) {
		// animate is ignored; this is the same as setChecked(true).
		setChecked(true);
	}

	public void setToggleOff(boolean animate) {
		setChecked(false);
	}

	@Override
	public void setChecked(boolean checked) {
		// Computed before super.setChecked, because after that call isChecked() already equals
		// checked. Setting the current value fires no toggle callback.
		boolean changed = checked != isChecked();
		super.setChecked(checked);
		if (changed && mOnToggleChanged != null) {
			mOnToggleChanged.onToggle(checked);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// With an image, CompoundButton measures as usual.
		if (mHasButtonDrawable) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}
		float density = getResources().getDisplayMetrics().density;
		setMeasuredDimension(resolveSize((int) (48 * density), widthMeasureSpec),
				resolveSize((int) (26 * density), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mHasButtonDrawable) {
			super.onDraw(canvas);
			return;
		}
		float width = getWidth();
		float height = getHeight();
		float radius = height / 2f;
		mRect.set(0, 0, width, height);
		mPaint.setColor(isChecked() ? 0xff4ebb7f : 0xffdddddd);
		canvas.drawRoundRect(mRect, radius, radius, mPaint);
		mPaint.setColor(0xffffffff);
		// For a height of 26 px, the radius is 13 and the knob radius is 13 - 26/12 ≈ 10.83. When
		// on, the knob centre is at width - 13.
		canvas.drawCircle(isChecked() ? width - radius : radius, radius, radius - height / 12f, mPaint);
	}
}
