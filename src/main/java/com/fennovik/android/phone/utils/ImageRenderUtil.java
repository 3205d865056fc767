/*
 * Picks between the dark-skin and light-skin version of a drawable resource according to the
 * active skin.
 */
package com.fennovik.android.phone.utils;

import kds.szkingdom.commons.android.theme.SkinManager;

/**
 * 按当前皮肤选图片：每张图有黑色皮肤（_black）和白色皮肤（_white）两个版本。
 */
public class ImageRenderUtil {

	public static final String SKIN_WHITE = "WHITE_SKIN";

	/** 当前为白色皮肤时返回 whiteRes，否则返回 blackRes。 */
	public static int getImageViewRender(int blackRes, int whiteRes) {
		// Any skin type other than exactly "WHITE_SKIN" gets the black version.
		return SKIN_WHITE.equals(SkinManager.getCurSkinType()) ? whiteRes : blackRes;
	}
}
