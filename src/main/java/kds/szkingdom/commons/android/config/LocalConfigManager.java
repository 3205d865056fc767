package kds.szkingdom.commons.android.config;

import android.content.Context;

import com.fennovik.commons.io.file.AssetReader;
import com.trevorpage.tpsvg.SVGParserRenderer;
import com.trevorpage.tpsvg.SVGParserRendererFactory;

/**
 * The function config as shipped with the app: the JSON in the assets at kdsConfigs/config.json
 * and its SVG icons in kdsConfigs/svg/.
 */
public class LocalConfigManager {
	static final String CONFIG_DIR = "kdsConfigs";
	static final String CONFIG_FILE = "config.json";
	static final String SVG_DIR = "svg";

	private final Context mContext;
	private String mConfig;

	public LocalConfigManager(Context context) {
		mContext = context;
	}

	/** The shipped config JSON, or null when the app ships none. */
	public String getConfig() {
		if (mConfig == null) {
			mConfig = AssetReader.readString(mContext, CONFIG_DIR + "/" + CONFIG_FILE);
		}
		return mConfig;
	}

	/** The shipped icon of this file name, or null when there is none. */
	public SVGParserRenderer getSVGParserRenderer(String iconName) {
		return getSVGParserRenderer(mContext, iconName);
	}

	static SVGParserRenderer getSVGParserRenderer(Context context, String iconName) {
		if (iconName == null || iconName.length() == 0) {
			return null;
		}
		String svg = AssetReader.readString(context, CONFIG_DIR + "/" + SVG_DIR + "/" + iconName);
		return svg == null ? null : SVGParserRendererFactory.getSVGParserRenderer(context, svg);
	}
}
