package kds.szkingdom.commons.android.theme.svg;

import android.content.Context;

import com.fennovik.commons.io.file.AssetReader;
import com.trevorpage.tpsvg.SVGParserRenderer;
import com.trevorpage.tpsvg.SVGParserRendererFactory;

import kds.szkingdom.commons.android.theme.SkinManager;

/**
 * SVG icons by name. The current skin may bring its own drawing of an icon as
 * themeFolder/&lt;SKIN_KEY&gt;/svg/&lt;name&gt;.svg in the assets; otherwise the icon comes from the raw
 * resources.
 */
public class SVGManager {

	/** The icon of this name: the skin's own, else the raw resource of the same name; null if neither exists. */
	public static SVGParserRenderer getSVGParserRenderer(Context context, String name) {
		SVGParserRenderer skinned = getSkinRenderer(context, name);
		if (skinned != null) {
			return skinned;
		}
		int rawId = context.getResources().getIdentifier(name, "raw", context.getPackageName());
		return rawId == 0 ? null : new SVGParserRenderer(context, rawId);
	}

	/** The icon of this name: the skin's own, else the given raw resource. */
	public static SVGParserRenderer getSVGParserRenderer(Context context, String name, int rawId) {
		SVGParserRenderer skinned = getSkinRenderer(context, name);
		if (skinned != null) {
			return skinned;
		}
		return new SVGParserRenderer(context, rawId);
	}

	private static SVGParserRenderer getSkinRenderer(Context context, String name) {
		String svg = AssetReader.readString(context, "themeFolder/" + SkinManager.getCurSkinType() + "/svg/" + name + ".svg");
		return svg == null ? null : SVGParserRendererFactory.getSVGParserRenderer(context, svg);
	}
}
