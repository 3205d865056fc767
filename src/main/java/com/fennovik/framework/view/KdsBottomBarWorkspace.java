/*
 * Lays out the given KdsShortcutView buttons in one row with equal widths. A click reports the
 * button's array index to the listener and changes no selection by itself. setSelectedItem stores
 * the index, and refreshViews marks only the button at that index as selected.
 */
package com.fennovik.framework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 底部栏：一排 KdsShortcutView 平分宽度。点按钮时把按钮和序号交给监听器（是否选中由监听器
 * 调 setSelectedItem 决定）；选中的按钮显示选中的图标和颜色。
 */
public class KdsBottomBarWorkspace extends LinearLayout {

	public interface OnSwitchStockListener {
		/** 点了第 index 个按钮。 */
		void onSwitchStock(View shortcutView, int index);
	}

	private KdsShortcutView[] mShortcutViews = new KdsShortcutView[0];
	private OnSwitchStockListener mListener;
	/**
	 * Holds -1 when no button is selected. Indexes refer to positions in mShortcutViews, null
	 * slots included.
	 */
	private int mCurrentItem = -1;

	public KdsBottomBarWorkspace(Context context) {
		this(context, null);
	}

	public KdsBottomBarWorkspace(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
	}

	public void setOnSwitchStockListener(OnSwitchStockListener listener) {
		mListener = listener;
	}

	/** 换成这一组按钮。 */
	public void setShortcutViews(KdsShortcutView[] shortcutViews) {
		removeAllViews();
		// A null array is treated as empty, which removes every button.
		mShortcutViews = shortcutViews == null ? new KdsShortcutView[0] : shortcutViews;
		for (int i = 0; i < mShortcutViews.length; i++) {
			final KdsShortcutView view = mShortcutViews[i];
			// A null slot is skipped but still uses up its index, so later buttons report their
			// array position.
			if (view == null) {
				continue;
			}
			// The view is first removed from its previous LinearLayout parent, because a view that
			// still has a parent cannot be added to another.
			if (view.getParent() instanceof LinearLayout) {
				((LinearLayout) view.getParent()).removeView(view);
			}
			final int index = i;
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mListener != null) {
						mListener.onSwitchStock(v, index);
					}
				}
			});
			// Width 0 with weight 1 splits the row equally among the buttons.
			addView(view, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		}
		refreshViews();
	}

	/** 当前选中的序号，没有选中时为 -1。 */
	public int getCurrentItem() {
		return mCurrentItem;
	}

	public void setSelectedItem(int index) {
		// The index is not checked; a value outside the array leaves every button unselected.
		mCurrentItem = index;
		refreshViews();
	}

	/** 按当前选中重画各按钮（换色后调用）。 */
	public void refreshViews() {
		for (int i = 0; i < mShortcutViews.length; i++) {
			if (mShortcutViews[i] != null) {
				mShortcutViews[i].setSelected(i == mCurrentItem);
			}
		}
	}
}
