/*
 * Builds background drawables in code instead of XML: a solid rounded rect, a card with a soft
 * shadow drawn as stacked translucent layers, and a GradientDrawable with optional radii,
 * gradient, stroke and inset. Every size is in pixels except in getShadowDrawable, which converts
 * dp with the display density.
 */
package com.fennovik.android.phone.utils;

import android.content.Context;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;

/**
 * 用代码画的背景：纯色圆角块、带阴影的卡片、圆角描边框。
 */
public class DrawableUtils {

	/** 纯色圆角块；radius 为像素。 */
	public static ShapeDrawable getShapeDrawable(int color, int radius) {
		// RoundRectShape takes an x and a y radius for each of the four corners, eight values in
		// all.
		float[] radii = { radius, radius, radius, radius, radius, radius, radius, radius };
		ShapeDrawable drawable = new ShapeDrawable(new RoundRectShape(radii, null, null));
		drawable.getPaint().setColor(color);
		return drawable;
	}

	/**
	 * 带阴影的卡片背景：卡片四周留出 shadowSize（dp）画由浅到深的阴影，下方阴影加宽到 maxShadowSize。
	 *
	 * @param radius 卡片圆角（dp）
	 */
	public static Drawable getShadowDrawable(Context context, int backgroundColor, float radius, float shadowSize,
			float maxShadowSize) {
		float density = context.getResources().getDisplayMetrics().density;
		int shadow = Math.round(shadowSize * density);
		// The bottom shadow is never thinner than the side shadow.
		int bottomShadow = Math.round(Math.max(shadowSize, maxShadowSize) * density);
		float cornerRadius = radius * density;
		// There is at least one shadow layer even when shadowSize rounds to 0 px; with no shadow,
		// it sits fully under the card.
		int layers = Math.max(shadow, 1);
		Drawable[] drawables = new Drawable[layers + 1];
		for (int i = 0; i < layers; i++) {
			GradientDrawable layer = new GradientDrawable();
			// 外圈最淡，越往里越深
			int alpha = 0x08 + 0x10 * (i + 1) / layers;
			// Shifting the alpha into the top byte gives black at that opacity.
			layer.setColor(alpha << 24);
			// Outer layers get a slightly larger corner radius so their rounded edges stay outside
			// the card's.
			layer.setCornerRadius(cornerRadius + (layers - i));
			drawables[i] = layer;
		}
		GradientDrawable card = new GradientDrawable();
		card.setColor(backgroundColor);
		card.setCornerRadius(cornerRadius);
		drawables[layers] = card;
		LayerDrawable layerDrawable = new LayerDrawable(drawables);
		for (int i = 0; i < layers; i++) {
			// Insets grow in steps: with a 4 px shadow in 4 layers, the insets are 0, 1, 2 and 3,
			// and the bottom uses its own wider steps.
			int inset = i * shadow / layers;
			int insetBottom = i * bottomShadow / layers;
			layerDrawable.setLayerInset(i, inset, inset, inset, insetBottom);
		}
		// The card is inset by the full shadow on every side, so every shadow layer shows around
		// it.
		layerDrawable.setLayerInset(layers, shadow, shadow, shadow, bottomShadow);
		return layerDrawable;
	}

	/**
	 * 圆角框。
	 *
	 * @param inset 内缩（像素），null 为不内缩
	 * @param radii 圆角（像素）：一个值为四角相同，八个值为四角各自的 x、y 半径
	 * @param colors 填充色，多个为从上到下的渐变，null 为不填充
	 * @param strokeWidth 描边宽度（像素），0 为不描边
	 */
	public static Drawable getRoundRectDrawable(RectF inset, float[] radii, int[] colors, float strokeWidth,
			int strokeColor) {
		GradientDrawable drawable = new GradientDrawable();
		drawable.setShape(GradientDrawable.RECTANGLE);
		// Fewer than eight values (but at least one) means the first value is used for all four
		// corners.
		if (radii != null && radii.length >= 8) {
			drawable.setCornerRadii(radii);
		} else if (radii != null && radii.length > 0) {
			drawable.setCornerRadius(radii[0]);
		}
		if (colors != null && colors.length > 1) {
			// Two or more colors make a top-to-bottom gradient; one color is a solid fill; null or
			// empty means no fill.
			drawable.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
			drawable.setColors(colors);
		} else if (colors != null && colors.length == 1) {
			drawable.setColor(colors[0]);
		}
		if (strokeWidth > 0) {
			// The stroke width is rounded to whole pixels because setStroke takes an int.
			drawable.setStroke(Math.round(strokeWidth), strokeColor);
		}
		if (inset == null) {
			return drawable;
		}
		LayerDrawable layerDrawable = new LayerDrawable(new Drawable[] { drawable });
		// Each inset side is rounded to whole pixels for setLayerInset.
		layerDrawable.setLayerInset(0, Math.round(inset.left), Math.round(inset.top), Math.round(inset.right),
				Math.round(inset.bottom));
		return layerDrawable;
	}
}
