/*
 * Holds one string with its drawing position and draws it onto a canvas with a paint the caller
 * supplies.
 */
package kds.szkingdom.android.phone.view.text;

import android.graphics.Canvas;
import android.graphics.Paint;

public class TextLabel {
	public String value;
	public float startX;
	public float startY;

	private Paint.Align align = null;
	private int color = -1;

	public void setText(String value, float startX, float startY) {
		this.value = value;
		this.startX = startX;
		this.startY = startY;
	}

	/**
	 * The paint's align is changed only when align is non-null, and its color only when color
	 * isn't -1; either change stays on the paint after drawing.
	 */
	public void draw(Canvas canvas, Paint paint) {
		if (align != null) {
			paint.setTextAlign(align);
		}
		if (color != -1) {
			paint.setColor(color);
		}
		canvas.drawText(value, startX, startY, paint);
	}

}
