/*
 * Stand-in for com.trevorpage.tpsvg.d, an obfuscated renderer class of TPSVG (served by no
 * registry) with its static factory: u(Context, int) gives the renderer of a resource, parsed once
 * and then shared; getSVGParserRenderer(Context, String) gives one for SVG text. Callers keep the
 * result as a d, a b_2 or an SVGParserRenderer, so d is all three.
 */
package com.trevorpage.tpsvg;

import android.content.Context;
import android.util.SparseArray;

public class d extends b_2 {

    private static final SparseArray<d> sRenderers = new SparseArray<d>();

    private d(Context context, int resourceId) {
        super(context, resourceId);
    }

    private d(String svgContent) {
        super(svgContent);
    }

    public static d u(Context context, int resourceId) {
        synchronized (sRenderers) {
            d renderer = sRenderers.get(resourceId);
            if (renderer == null) {
                renderer = new d(context, resourceId);
                sRenderers.put(resourceId, renderer);
            }
            return renderer;
        }
    }

    public static d getSVGParserRenderer(Context context, String svgContent) {
        return new d(svgContent);
    }
}
