package com.fennovik.stocksearch.keyboard;

import android.graphics.drawable.GradientDrawable;

/**
 * Solid background in one colour; rounded with setCornerRadius.
 */
public class RoundBackgroundDrawable extends GradientDrawable {

	public RoundBackgroundDrawable(int color) {
		super();
		setShape(GradientDrawable.RECTANGLE);
		setColor(color);
	}
}
