/*
 * Sizes a video surface so it keeps the aspect ratio of the current video, read from the
 * VideoManager singleton, while fitting the limits the parent passes in. The constructor asks for
 * a transparent surface format, and onMeasure works out the size on every layout pass.
 */
package com.evsanor.video;

import android.content.Context;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.SurfaceView;

class ResizeSurfaceView extends SurfaceView {

    public ResizeSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().setFormat(PixelFormat.TRANSPARENT);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = VideoManager.instance().currentVideoWidth;
        int height = VideoManager.instance().currentVideoHeight;
        // These fallbacks are kept only when the video size is not known yet, meaning either
        // dimension is zero or less. getDefaultSize then gives the spec size for AT_MOST or
        // EXACTLY, or the video size when the spec is UNSPECIFIED.
        int stretchWidth = getDefaultSize(width, widthMeasureSpec);
        int stretchHeight = getDefaultSize(height, heightMeasureSpec);

        if (width > 0 && height > 0) {
            int specWidthMode = MeasureSpec.getMode(widthMeasureSpec);
            int specWidth = MeasureSpec.getSize(widthMeasureSpec);
            int specHeightMode = MeasureSpec.getMode(heightMeasureSpec);
            int specHeight = MeasureSpec.getSize(heightMeasureSpec);

            // When both sides are fixed, the video is letterboxed inside them. The ratios are
            // compared by cross-multiplying, so no floating division is needed. For a 1920x1080
            // video in an exact 1000x1000 spec, 1920*1000 is greater than 1000*1080, so the height
            // becomes 1000*1080/1920 = 562.
            if (specWidthMode == MeasureSpec.EXACTLY && specHeightMode == MeasureSpec.EXACTLY) {
                stretchWidth = specWidth;
                stretchHeight = specHeight;
                if (width * stretchHeight < stretchWidth * height) stretchWidth = stretchHeight * width / height;
                else if (width * stretchHeight > stretchWidth * height) stretchHeight = stretchWidth * height / width;
            } else if (specWidthMode == MeasureSpec.EXACTLY) {
                // With only the width fixed, the height follows the video ratio and is then capped
                // by an AT_MOST height limit.
                stretchWidth = specWidth;
                stretchHeight = stretchWidth * height / width;
                if (specHeightMode == MeasureSpec.AT_MOST && stretchHeight > specHeight) stretchHeight = specHeight;
            } else if (specHeightMode == MeasureSpec.EXACTLY) {
                stretchHeight = specHeight;
                stretchWidth = stretchHeight * width / height;
                if (specWidthMode == MeasureSpec.AT_MOST && stretchWidth > specWidth) stretchWidth = specWidth;
            } else {
                // With neither side fixed, the view starts at the video's own size and shrinks to
                // the height limit first, then to the width limit. For example, 1920x1080 under
                // AT_MOST 1000x800 becomes 1422x800 after the height step, then 1000x562 after the
                // width step.
                stretchWidth = width;
                stretchHeight = height;
                if (specHeightMode == MeasureSpec.AT_MOST && stretchHeight > specHeight) {
                    stretchHeight = specHeight;
                    stretchWidth = stretchHeight * width / height;
                }
                if (specWidthMode == MeasureSpec.AT_MOST && stretchWidth > specWidth) {
                    stretchWidth = specWidth;
                    stretchHeight = stretchWidth * height / width;
                }
            }
        }
        setMeasuredDimension(stretchWidth, stretchHeight);
    }
}
