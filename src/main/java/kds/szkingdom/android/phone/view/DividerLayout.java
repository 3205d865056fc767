/*
 * A LinearLayout that, after its children are drawn, fills its canvas with the skin's
 * contentBackgroundColor.
 */
package kds.szkingdom.android.phone.view;

import android.content.Context;
import android.graphics.Canvas;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import kds.szkingdom.commons.android.theme.SkinManager;

/**
 * 分割线
 * 
 */
public class DividerLayout extends LinearLayout {
	public DividerLayout(Context context) {
		this(context, null);
	}

	public DividerLayout(Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DividerLayout(Context context, @Nullable AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);

	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		/*分割线颜色*/
		final int dividerColor = SkinManager.getColor("contentBackgroundColor");
		canvas.drawColor(dividerColor);
	}
}
