/*
 * Extends HorizontalScrollView to forward each scroll position change, with the new and previous
 * offsets, to one optional listener.
 */
package kds.szkingdom.android.phone.geguqiquan;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

@SuppressLint("NewApi")
public class KdsHorizontalScrollView extends HorizontalScrollView {
	private OnScrollChangedListener onScrollChangedListener;
	public KdsHorizontalScrollView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public KdsHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public KdsHorizontalScrollView(Context context) {
		super(context);
	}
	
	public void setOnScrollListener(OnScrollChangedListener onScrollListener) {
		onScrollChangedListener = onScrollListener;
	}

	/**
	 * The superclass runs first. The listener is called only when one is set, receiving the new
	 * (l, t) and old (oldl, oldt) positions.
	 */
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (onScrollChangedListener != null) {
			onScrollChangedListener.onScrollChanged(l, t, oldl, oldt);
		}
	}

	public interface OnScrollChangedListener {
		public void onScrollChanged(int l, int t, int oldl, int oldt);
	}
}
