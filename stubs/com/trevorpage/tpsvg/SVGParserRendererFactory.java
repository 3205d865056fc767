/*
 * Stand-in for the static SVGParserRenderer factory of the TPSVG build the app ships (served by no
 * registry; named here by its use): getSVGParserRenderer(Context, int) gives the renderer of a
 * resource, parsed once and then shared; getSVGParserRenderer(Context, String) gives one for SVG
 * text.
 */
package com.trevorpage.tpsvg;

import android.content.Context;
import android.util.SparseArray;

public class SVGParserRendererFactory {

    private static final SparseArray<SVGParserRenderer> sRenderers = new SparseArray<SVGParserRenderer>();

    public static SVGParserRenderer getSVGParserRenderer(Context context, int resourceId) {
        synchronized (sRenderers) {
            SVGParserRenderer renderer = sRenderers.get(resourceId);
            if (renderer == null) {
                renderer = new SVGParserRenderer(context, resourceId);
                sRenderers.put(resourceId, renderer);
            }
            return renderer;
        }
    }

    public static SVGParserRenderer getSVGParserRenderer(Context context, String svgContent) {
        return new SVGParserRenderer(svgContent);
    }
}
