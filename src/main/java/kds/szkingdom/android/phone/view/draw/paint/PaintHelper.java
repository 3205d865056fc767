package kds.szkingdom.android.phone.view.draw.paint;

import android.graphics.Paint;

/**
 * Shared settings for the paints of the chart views.
 */
public class PaintHelper {
	/** Stroke width of chart lines and frames, in pixels. */
	public static final float LINE_SIZE = 1f;

	/** Makes paint an anti-aliased line of LINE_SIZE in the given colour. */
	public static void initLinePaint(Paint paint, int color) {
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(LINE_SIZE);
		paint.setColor(color);
	}
}
