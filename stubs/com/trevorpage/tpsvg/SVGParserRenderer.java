/*
 * Stand-in for com.trevorpage.tpsvg.SVGParserRenderer of TPSVG (trevorpage's SVG library, served by
 * no registry): one parsed picture that SVGView draws. Parsing and drawing are handed on to
 * AndroidSVG (com.caverock:androidsvg, served). A resource that is not an SVG document but a
 * drawable (the callers pass some R.drawable ids) is drawn as that drawable; a source that gives
 * neither is drawn as a plain grey dot, so the view stays visible and clickable.
 */
package com.trevorpage.tpsvg;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGParseException;

public class SVGParserRenderer {

    private static final String TAG = "SVGParserRenderer";
    private static final int PLAIN_SHAPE_COLOR = 0xFF9E9E9E;

    private SVG mSvg;
    private Drawable mDrawable;
    /** Natural size of the SVG document in pixels, -1 when it gives none. */
    private int mSvgWidth = -1;
    private int mSvgHeight = -1;

    public SVGParserRenderer(Context context, int resourceId) {
        try {
            setSvg(SVG.getFromResource(context, resourceId));
        } catch (SVGParseException e) {
            loadDrawable(context, resourceId);
        } catch (Resources.NotFoundException e) {
            Log.w(TAG, "no resource 0x" + Integer.toHexString(resourceId));
        }
    }

    /** A picture from SVG text (an icon downloaded or stored as text). */
    SVGParserRenderer(String svgContent) {
        if (svgContent == null || svgContent.length() == 0) {
            return;
        }
        try {
            setSvg(SVG.getFromString(svgContent));
        } catch (SVGParseException e) {
            Log.w(TAG, "not an SVG document: " + e.getMessage());
        }
    }

    /**
     * Keeps the natural size, then makes the document fill whatever box it is drawn into:
     * AndroidSVG scales a document to the box only when it has a viewBox and a size of 100%.
     */
    private void setSvg(SVG svg) throws SVGParseException {
        float width = svg.getDocumentWidth();
        float height = svg.getDocumentHeight();
        if (width > 0 && height > 0) {
            mSvgWidth = (int) Math.ceil(width);
            mSvgHeight = (int) Math.ceil(height);
            if (svg.getDocumentViewBox() == null) {
                svg.setDocumentViewBox(0, 0, width, height);
            }
        }
        svg.setDocumentWidth("100%");
        svg.setDocumentHeight("100%");
        mSvg = svg;
    }

    private void loadDrawable(Context context, int resourceId) {
        Resources res = context.getResources();
        if ("drawable".equals(res.getResourceTypeName(resourceId))) {
            mDrawable = res.getDrawable(resourceId, context.getTheme());
        } else {
            Log.w(TAG, "not an SVG document: " + res.getResourceEntryName(resourceId));
        }
    }

    /** Natural width in pixels, or -1 when the source gives none. */
    int getIntrinsicWidth() {
        if (mSvg != null) {
            return mSvgWidth;
        }
        return mDrawable != null ? mDrawable.getIntrinsicWidth() : -1;
    }

    /** Natural height in pixels, or -1 when the source gives none. */
    int getIntrinsicHeight() {
        if (mSvg != null) {
            return mSvgHeight;
        }
        return mDrawable != null ? mDrawable.getIntrinsicHeight() : -1;
    }

    /** Draws the whole picture scaled into the box, keeping its aspect ratio. */
    void draw(Canvas canvas, RectF box, Paint paint) {
        if (box.width() <= 0 || box.height() <= 0) {
            return;
        }
        if (mSvg != null) {
            mSvg.renderToCanvas(canvas, box);
        } else if (mDrawable != null) {
            mDrawable.setBounds((int) box.left, (int) box.top, (int) box.right, (int) box.bottom);
            mDrawable.draw(canvas);
        } else {
            paint.setColor(PLAIN_SHAPE_COLOR);
            paint.setStyle(Paint.Style.FILL);
            float radius = Math.min(box.width(), box.height()) / 4f;
            canvas.drawCircle(box.centerX(), box.centerY(), radius, paint);
        }
    }
}
