/*
 * Strokes a given path on a canvas with a new bold, anti-aliased paint in a fixed color, and
 * returns at once on a null path.
 */
package kds.fennovik.android.phone.util;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;

/**
 * 画图辅助类
 */

public class FKDrawUtil {


    /**
     * 画悬浮的折线，线宽固定为 4
     * @param canvas
     * @param zheXianPaths
     * @param paintStrokeWidth 未使用
     */
    public static void drawSuspendedFS(Canvas canvas, Path zheXianPaths, float paintStrokeWidth) {
        if (zheXianPaths == null)
            return;

        // A new Paint is allocated on every call, so settings never carry over between calls.
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setTypeface(Typeface.DEFAULT_BOLD);

        paint.setStrokeWidth(4.0F);
        // The save/restore pair leaves the caller's canvas matrix as it was.
        canvas.save();
        // ARGB value with alpha 0xFF, so the line is fully opaque.
        paint.setColor(0xFFCFB300);
        canvas.translate(0, 0);
        canvas.drawPath(zheXianPaths, paint);

        canvas.restore();

    }
}
