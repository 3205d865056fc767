/*
 * Overrides only measurement. The height spec is replaced with a very large AT_MOST bound, so the
 * list measures every row and reports their total height instead of the bounded height a
 * ScrollView would give it.
 */
package kds.fennovik.android.phone.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 我的预警列表：放在可下拉刷新的 ScrollView 里，按全部条目的高度显示，不自己滚动。
 */
public class WarningListView extends ListView {

	public WarningListView(Context context) {
		super(context);
	}

	public WarningListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WarningListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 高度不受 ScrollView 限制：量出全部条目的高度
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		// The size is shifted right by 2 because MeasureSpec keeps the size in the low 30 bits and
		// the mode in the top two; a larger size would overwrite the mode.
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
