/*
 * Inflates a warning row layout into this LinearLayout and finds its stock name/code text, its
 * warning info text and an SVGView. The SVGView gets an SVG notice icon parsed from a raw resource
 * when the view is built.
 */
package kds.szkingdom.android.phone.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.trevorpage.tpsvg.SVGView;
import com.trevorpage.tpsvg.SVGParserRenderer;
import com.trevorpage.tpsvg.SVGParserRendererFactory;

import custom.szkingdom2014.android.phone.R;

public class KdsMyWarningView extends LinearLayout {

	private TextView tv_stock_name_code;
	private TextView tv_warning_info;
	private SVGView iv_svg_notice;

	public KdsMyWarningView(Context context, AttributeSet attrs){
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.kds_my_warning_widget, this, true);
		tv_stock_name_code = (TextView) findViewById(R.id.tv_stock_name_code);
		tv_warning_info = (TextView) findViewById(R.id.tv_warning_info);
		iv_svg_notice = (SVGView) findViewById(R.id.iv_svg_notice);
		// The renderer is built from the raw SVG resource through the factory and given to the
		// SVGView with a null second argument.
		SVGParserRenderer svg = SVGParserRendererFactory.getSVGParserRenderer(context, R.raw.kds_hq_svg_icon_notice);
		iv_svg_notice.setSVGRenderer(svg, null);
	}
	
}
