/*
 * Stand-in for com.trevorpage.tpsvg.b_2, the obfuscated name of TPSVG's SVGParserRenderer (TPSVG is
 * served by no registry). The app uses both names; b_2 is an SVGParserRenderer, so a b_2 goes
 * wherever a renderer is taken.
 */
package com.trevorpage.tpsvg;

import android.content.Context;

public class b_2 extends SVGParserRenderer {

    public b_2(Context context, int resourceId) {
        super(context, resourceId);
    }

    b_2(String svgContent) {
        super(svgContent);
    }
}
