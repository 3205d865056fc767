/*
 * Extends the library's drag-sort list with a right-side width read from the right_width layout
 * attribute, and with an adapter that maps this package's drop/move/remove listener onto the
 * library's drop/drag/remove listener. hiddenRight resets every current row that has been scrolled
 * sideways.
 */
package kds.szkingdom.abs.android.dslv;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import custom.szkingdom2014.android.phone.R;

/**
 * 可拖动排序的列表（自选股编辑）：DragSortListView（com.mobeta.android.dslv）加上行右侧滑出区域的
 * 宽度（布局属性 right_width）；监听用 drop、move、remove 三个回调。拖动把手、是否可拖等仍用该库的
 * 布局属性（drag_handle_id、drag_enabled……）。
 */
public class DragSortListView extends com.mobeta.android.dslv.DragSortListView {

	/** 放下（from → to）、拖动经过（from → to）、删除（which） */
	public interface DragSortListener {
		void drop(int from, int to);

		void move(int from, int to);

		void remove(int which);
	}

	private int mRightViewWidth;

	public DragSortListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The width is read once in the constructor. It defaults to 0 when the attribute is
		// missing, and recycle returns the TypedArray after reading.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.KdsDragSortListView);
		mRightViewWidth = a.getDimensionPixelSize(R.styleable.KdsDragSortListView_right_width, 0);
		a.recycle();
	}

	public void setDragSortListener(final DragSortListener listener) {
		if (listener == null) {
			// Null clears the library listener instead of wrapping a null one.
			super.setDragSortListener(null);
			return;
		}
		super.setDragSortListener(new com.mobeta.android.dslv.DragSortListView.DragSortListener() {
			@Override
			public void drop(int from, int to) {
				listener.drop(from, to);
			}

			@Override
			public void drag(int from, int to) {
				// The library's drag callback is passed on as move; drop and remove keep their
				// names and arguments.
				listener.move(from, to);
			}

			@Override
			public void remove(int which) {
				listener.remove(which);
			}
		});
	}

	/** 行右侧滑出区域的宽度（像素） */
	public int getRightViewWidth() {
		return mRightViewWidth;
	}

	/** 收起滑出了右侧区域的行 */
	public void hiddenRight() {
		// A row counts as open when its scrollX is not zero. Only rows that are currently child
		// views are reset, so a row view outside the list's children keeps its offset.
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getScrollX() != 0) {
				child.scrollTo(0, 0);
			}
		}
	}
}
