/*
 * Stand-in for com.zhy.autolayout.utils.SizeUtils, the vendor's size helper shipped with AutoLayout
 * (not served by any registry). Written from its caller CrossLineView: mg gives a size of the 720
 * wide design screen in real pixels, as AutoUtils does.
 */
package com.zhy.autolayout.utils;

import com.zhy.autolayout.c.b_2;

public class SizeUtils {

	public static int mg(int designSize) {
		return b_2.mg(designSize);
	}
}
