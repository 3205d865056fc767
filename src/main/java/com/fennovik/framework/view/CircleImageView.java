/*
 * Passes each constructor straight to the de.hdodenhof CircleImageView base and adds no behaviour
 * of its own.
 */
package com.fennovik.framework.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 圆形头像，由 CircleImageView 库画圆形裁剪。
 */
public class CircleImageView extends de.hdodenhof.circleimageview.CircleImageView {

	public CircleImageView(Context context) {
		super(context);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
