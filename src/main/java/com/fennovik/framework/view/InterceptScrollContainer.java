/*
 * Always returns true from onInterceptTouchEvent, so every touch event goes to this layout's own
 * onTouchEvent and child views never receive any.
 */
package com.fennovik.framework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * 概述：拦截所有touch事件，使其子视图（如Tab的itemView）收不到touch事件
 */

public class InterceptScrollContainer extends LinearLayout {

	public InterceptScrollContainer(Context context, AttributeSet attr) {
		super(context, attr);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return true;
	}
}
