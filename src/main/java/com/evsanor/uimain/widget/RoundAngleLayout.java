/*
 * RelativeLayout that clips its children to a rounded rectangle. onSizeChanged rebuilds the clip
 * path to the view's bounds, and dispatchDraw applies that path around the children's drawing.
 */
package com.evsanor.uimain.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.evsanor.common.util.DisplayUtil;

/**
 * 四角裁成圆角(半径8dp)的RelativeLayout
 */
public class RoundAngleLayout extends RelativeLayout {

    private final Path mClipPath = new Path();
    private final RectF mRect = new RectF();
    /**
     * Converted once for each instance, when it is created.
     */
    private final float mRadius = DisplayUtil.dp2px(8);

    public RoundAngleLayout(Context context) {
        this(context, null);
    }

    public RoundAngleLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundAngleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Clears the ViewGroup default that skips onDraw for this view.
        setWillNotDraw(false);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mRect.set(0, 0, w, h);
        mClipPath.reset();
        // Rebuilt on every size change, so the corners follow the current width and height.
        mClipPath.addRoundRect(mRect, mRadius, mRadius, Path.Direction.CW);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        int save = canvas.save();
        // Only the children are clipped. This layout's own background is drawn before dispatchDraw
        // and keeps square corners.
        canvas.clipPath(mClipPath);
        super.dispatchDraw(canvas);
        // Restoring to the saved count removes the clip, so drawing done after the children, such
        // as a foreground, is not cut.
        canvas.restoreToCount(save);
    }
}
