/*
 * Draws a shape with its normal paint, then fills the canvas with a settable colour and strokes
 * the shape's outline on top with an anti-aliased paint of the given colour and width.
 */
package kds.fennovik.abs.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.Shape;

/**
 * 带描边的色块
 * 
 */
public class StrokedShapeDrawable extends ShapeDrawable{
	private Paint mStrokePaint;
	private int CanvasColor;

	public StrokedShapeDrawable(Shape s,int color,float width) {
		super(s);

		mStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mStrokePaint.setAntiAlias(true);
		mStrokePaint.setStyle(Paint.Style.STROKE);
		mStrokePaint.setColor(color);
		mStrokePaint.setStrokeWidth(width);
	}

	@Override
	protected void onDraw(Shape shape, Canvas canvas, Paint paint) {
		super.onDraw(shape, canvas, paint);
		// Until setCanvasColor is called this is 0, a fully transparent colour, so with the
		// default blend mode the fill shows nothing.
		canvas.drawColor(CanvasColor);
		shape.draw(canvas, mStrokePaint);
	}
	public void setCanvasColor(int color){
		CanvasColor = color;
	}
}
