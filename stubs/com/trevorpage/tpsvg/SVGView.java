/*
 * Stand-in for com.trevorpage.tpsvg.SVGView of TPSVG (served by no registry): a view that draws the
 * picture of an SVGParserRenderer fitted into its padded box (the drawing is AndroidSVG's, see
 * SVGParserRenderer). The layer id that TPSVG fits the view to is taken but not used: the whole
 * picture is drawn.
 */
package com.trevorpage.tpsvg;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class SVGView extends View {

    /** Size taken for wrap_content when the picture gives none. */
    private static final int DEFAULT_SIZE_DP = 24;

    private SVGParserRenderer mRenderer;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mBox = new RectF();

    public SVGView(Context context) {
        super(context);
    }

    public SVGView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SVGView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setSVGRenderer(SVGParserRenderer renderer, String fitToLayerId) {
        mRenderer = renderer;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int defaultSize = (int) (DEFAULT_SIZE_DP * getResources().getDisplayMetrics().density);
        int width = mRenderer != null ? mRenderer.getIntrinsicWidth() : -1;
        int height = mRenderer != null ? mRenderer.getIntrinsicHeight() : -1;
        width = (width > 0 ? width : defaultSize) + getPaddingLeft() + getPaddingRight();
        height = (height > 0 ? height : defaultSize) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mRenderer == null) {
            return;
        }
        mBox.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        mRenderer.draw(canvas, mBox, mPaint);
    }
}
