/*
 * Fills a fixed triangle in the view's top-left corner, 20 px wide and 17.3 px tall. 17.3 is about
 * 10·√3, so the sides are roughly equal at 20. When isRed is false, the triangle points down. When
 * it is true, it points up. Either way it is filled with the colour set through
 * setColorAndDirection.
 */
package kds.szkingdom.android.phone.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

@SuppressLint("DrawAllocation")
public class TriangleView extends View {

	/**
	 * 形状颜色
	 */
	private int color;

	/** 涨跌方向 */
	private boolean isRed = false;

	public TriangleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public TriangleView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TriangleView(Context context) {
		super(context);
	}
	
	/**
	 * Only stores the values. The caller must trigger a redraw for the change to show.
	 */
	public void setColorAndDirection(boolean isRed, int color) {
		this.color = color;
		this.isRed = isRed;
	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		if (!isRed) {
			Path path = new Path();
			// 第一个点
			path.moveTo(0, 0);
			// 每一次调用方法，创建一条直线
			path.lineTo(10, 17.3f);

			path.lineTo(20, 0);

			path.close();

			Paint paint = new Paint();
			paint.setAntiAlias(true);
			paint.setColor(color);
			// 绘制
			canvas.drawPath(path, paint);
		} else {
			Path path = new Path();
			path.moveTo(0, 17.3f);
			path.lineTo(10, 0);

			path.lineTo(20, 17.3f);

			path.close();

			Paint paint = new Paint();
			paint.setColor(color);
			paint.setAntiAlias(true);
			canvas.drawPath(path, paint);
		}
		super.onDraw(canvas);
	}

}
