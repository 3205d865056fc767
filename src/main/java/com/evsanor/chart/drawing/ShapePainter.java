/*
 * Wraps one reusable Path and one Paint for drawing chart shapes on a Canvas. Callers chain
 * setters that store geometry or paint options, then call a draw method that renders the stored
 * geometry with the shared Paint. Options such as a path effect therefore carry into later draws
 * until they are changed or reset. drawRect, drawLine and drawText need their setters to have run
 * first, since those fields start null.
 */
package com.evsanor.chart.drawing;

import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.RectF;

import java.util.List;

public class ShapePainter {

	private final Path path = new Path();
	private final Paint paint = new Paint();

	private float circleX, circleY, circleR;
	private float textX, textY;
	private RectF rectF;
	private String text;
	private RectF lineRect;

	public ShapePainter() {
		paint.setAntiAlias(true);
		paint.setFlags(Paint.ANTI_ALIAS_FLAG);
	}

	/**
	 * Uses only as many points as the shorter array holds. Each quadTo takes the previous point,
	 * where the pen already is, as its control point, so every segment renders as a straight line.
	 */
	public ShapePainter setSmoothPoints(float[] x, float[] y) {
		int min = x.length <= y.length ? x.length : y.length;
		path.reset();
		for (int i = 0; i < min; i++) {
			if (i == 0) {
				path.moveTo(x[0], y[0]);
			} else {
				// 以前一个数据点为控制点,画二次贝塞尔曲线到当前数据点
				path.quadTo(x[i - 1], y[i - 1], x[i], y[i]);
			}
		}
		return this;
	}

	public ShapePainter setSmoothPointsList(List<Float> x, List<Float> y) {
		int min = x.size() <= y.size() ? x.size() : y.size();
		path.reset();
		for (int i = 0; i < min; i++) {
			if (i == 0) {
				path.moveTo(x.get(0), y.get(0));
			} else {
				// 以前一个数据点为控制点,画二次贝塞尔曲线到当前数据点
				path.quadTo(x.get(i - 1), y.get(i - 1), x.get(i), y.get(i));
			}
		}

		// The 10 pixel corner radius rounds the joints between segments, and it stays on the
		// shared Paint for later draws.
		CornerPathEffect cornerPathEffect = new CornerPathEffect(10);
		getPaint().setPathEffect(cornerPathEffect);
		return this;
	}

	public ShapePainter setFillArea(float startX, Path srcPath, float endX, float stopY) {
		// Copies srcPath first because it may be this painter's own path, which the reset below
		// would otherwise empty.
		Path path2 = new Path();
		path2.addPath(srcPath);

		// moveTo与close一起使用自动连接
		path.reset();
		// Starts on the baseline at (startX, stopY), appends the curve, then returns along stopY,
		// so a fill style shades the area between the curve and the baseline.
		path.moveTo(startX, stopY);
		path.addPath(path2);
		path.lineTo(endX, stopY);
		path.lineTo(startX, stopY);

		path.close();
		return this;
	}

	public ShapePainter drawPath(Canvas canvas) {
		canvas.drawPath(getPath(), getPaint());
		return this;
	}

	public ShapePainter setCircle(float x, float y, float r) {
		circleX = x;
		circleY = y;
		circleR = r;
		return this;
	}

	public ShapePainter drawCircle(Canvas canvas) {
		canvas.drawCircle(circleX, circleY, circleR, getPaint());
		return this;
	}

	public ShapePainter setRect(RectF rectF) {
		this.rectF = rectF;
		return this;
	}

	public ShapePainter drawRect(Canvas canvas) {
		canvas.drawRect(rectF, getPaint());
		return this;
	}

	public ShapePainter setLineRect(float start_X, float start_Y, float end_X, float end_Y) {
		// The RectF only holds the endpoints: drawLine reads left/top as the start and
		// right/bottom as the end.
		lineRect = new RectF(start_X, start_Y, end_X, end_Y);
		return this;
	}

	public ShapePainter setText(String text, float x, float y) {
		this.text = text;
		this.textX = x;
		this.textY = y;
		return this;
	}

	public ShapePainter drawText(Canvas canvas) {
		canvas.drawText(text, textX, textY, getPaint());
		return this;
	}

	public ShapePainter drawLine(Canvas canvas) {
		canvas.drawLine(lineRect.left, lineRect.top, lineRect.right, lineRect.bottom, getPaint());
		return this;
	}

	public Path getPath() {
		return path;
	}

	public Paint getPaint() {
		return paint;
	}

	/**
	 * Restores Paint defaults only, which turns anti-aliasing off; the path and the stored shapes
	 * and text stay.
	 */
	public ShapePainter reset() {
		paint.reset();
		return this;
	}

	public ShapePainter setAntiAlias(boolean aa) {
		paint.setAntiAlias(aa);
		paint.setFlags(aa ? (paint.getFlags() | Paint.ANTI_ALIAS_FLAG) : (paint.getFlags() & ~Paint.ANTI_ALIAS_FLAG));
		return this;
	}

	public ShapePainter setStrokeWidth(float strokeWidth) {
		paint.setStrokeWidth(strokeWidth);
		// Also switches anti-aliasing back on, even after setAntiAlias(false).
		paint.setAntiAlias(true);
		return this;
	}

	public ShapePainter setAlpha(int alpha) {
		paint.setAlpha(alpha);
		return this;
	}

	public ShapePainter setFilterBitmap(boolean filterBitmap) {
		paint.setFilterBitmap(filterBitmap);
		return this;
	}

	public ShapePainter setStyle(Paint.Style style) {
		paint.setStyle(style);
		return this;
	}

	public ShapePainter setColor(int color) {
		paint.setColor(color);
		return this;
	}

	public ShapePainter setPathEffect2(PathEffect valueEffects) {
		// PathEffect虚线或实线应用到path描边
		paint.setPathEffect(valueEffects);
		return this;
	}

	public ShapePainter setTextSize(float textSize) {
		paint.setTextSize(textSize);
		return this;
	}
}
