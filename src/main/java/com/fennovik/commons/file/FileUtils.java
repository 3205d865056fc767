package com.fennovik.commons.file;

import android.content.Context;

import com.fennovik.commons.io.file.AssetReader;

/**
 * File reads for the skin files shipped in the assets.
 */
public class FileUtils {

	/** The text of the asset file at path (e.g. "themeFolder/WHITE_SKIN/color"), or null. */
	public static String readFileToString(Context context, String path) {
		return AssetReader.readString(context, path);
	}
}
