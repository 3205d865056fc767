/*
 * Turns the inflated children into selectable items: each child is tagged with its index and
 * shares one click listener. Selecting a TextView repaints the previous choice in the unselected
 * colour and the new one in the selected colour, then notifies a SwitchStockListener. An index
 * listed through setSelectedDisableIndex only notifies the listener and keeps the current
 * highlight. preSelectedIndex records which child is currently painted as selected.
 */
package kds.szkingdom.android.phone.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 一些切换Item 的控件，选中变色
 * 
 * 
 */
public class KdsItemSwitchWidget extends LinearLayout {

	private int[] disableIndexs;

	/**
	 * 
	 * 切换监听事件
	 * 
	 * 
	 */
	public interface SwitchStockListener {
		/**
		 * isShowPopup receives true for clicks and false for setItemSelected. isHideReport is
		 * false in every call from this class.
		 */
		public void onClickSwitchStock(int curIndex, View preView, View curView, boolean isShowPopup, boolean isHideReport);
	}

	private int oldItem = 0;

	public KdsItemSwitchWidget(Context context) {
		this(context, null);
	}

	public KdsItemSwitchWidget(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	private OnClickListener clickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v instanceof TextView) {
				// The tag set in onFinishInflate is the child's index, so only children present at
				// inflation respond to clicks.
				selectItem((TextView) v, (Integer) v.getTag(), true);
			}
		}
	};

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			getChildAt(i).setTag(i);
			getChildAt(i).setOnClickListener(clickListener);
		}
	}

	public void setItemBackgroundColor(int color) {
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			getChildAt(i).setBackgroundColor(color);
		}
	}

	public void setItemTextColor(int color) {
		int count = this.getChildCount();
		// Recolours TextView children directly without changing the stored colours, so the next
		// selection change repaints with the stored colours.
		for (int i = count - 1; i >= 0; i--) {
			View childView = this.getChildAt(i);
			if (childView instanceof TextView) {
				((TextView) childView).setTextColor(color);
			}
		}
	}

	/**
	 * 禁用不需要选中的那些子View 比如oc是不需要选中的
	 * 
	 * @param disableIndexs
	 */
	public void setSelectedDisableIndex(int[] disableIndexs) {
		this.disableIndexs = disableIndexs;
	}

	private void selectItem(TextView view, int currentIndex, boolean isClick) {

		// 是否不设置选中效果
		for (int i = 0; disableIndexs != null && i < disableIndexs.length; i++) {
			// A disabled index is skipped only while a listener is set; with no listener it is
			// selected like any other index.
			if (disableIndexs[i] == currentIndex && mOnSwitchStockListener != null) {
				// 禁止设置选中效果
				mOnSwitchStockListener.onClickSwitchStock(currentIndex, selectedCacheView, view, isClick, false);
				return;
			}
		}

		selectedIndex = currentIndex;
		// The previous child is repainted only if its index still names a child, and the cast
		// assumes that child is a TextView.
		if (preSelectedIndex >= 0 && preSelectedIndex < getChildCount()) {
			((TextView) getChildAt(preSelectedIndex)).setTextColor(unSelectedColor);
		}

		if (selectedIndex >= 0 && selectedIndex < getChildCount()) {
			view.setTextColor(selectedColor);
		}

		preSelectedIndex = selectedIndex;

		if (mOnSwitchStockListener != null) {
			mOnSwitchStockListener.onClickSwitchStock(currentIndex, selectedCacheView, view, isClick, false);
		}
	}

	private int preSelectedIndex = -1;
	private int selectedIndex = -1;

	/**
	 * 选中指定项，索引越界时取消当前选中
	 */
	public void setItemSelected(int index) {
		// An out-of-range index clears the highlight and preSelectedIndex, but selectedIndex keeps
		// its last value, so getSelectedIndex still reports it.
		if (index >= 0 && index < getChildCount()) {
			View view = getChildAt(index);
			if (view instanceof TextView) {
				selectItem((TextView) view, index, false);

			}
		} else {
			// 其他的取消选中效果
			if (preSelectedIndex >= 0 && preSelectedIndex < getChildCount()) {
				((TextView) getChildAt(preSelectedIndex)).setTextColor(unSelectedColor);
			}
			this.preSelectedIndex = -1;
		}
	}

	private int selectedColor = Color.RED;
	private int selectedBgColor = Color.BLACK;
	private int unSelectedColor = Color.WHITE;
	private int unSelectedBgColor = Color.BLACK;
	private View selectedCacheView;

	public void setItemSelcted(boolean isClick) {
		// oldItem starts at 0 and nothing in this class changes it, so this sets the selected
		// state of the first child.
		View view = getChildAt(getOldItem());
		view.setSelected(isClick);
	}

	public int getOldItem() {
		return oldItem;
	}

	private SwitchStockListener mOnSwitchStockListener;

	public void setOnSwitchStockListener(SwitchStockListener mOnSwitchStockListener) {
		this.mOnSwitchStockListener = mOnSwitchStockListener;
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	public void setColors(int selectedColor, int unSelectedColor, int selectedBgColor, int unSelectedBgColor) {
		this.selectedColor = selectedColor;
		this.unSelectedColor = unSelectedColor;
		this.selectedBgColor = selectedBgColor;
		this.unSelectedBgColor = unSelectedBgColor;

		// Every child is repainted in the unselected colour, the current choice included, until
		// the next selection. The cast requires every child to be a TextView.
		for (int i = 0; i < getChildCount(); i++) {
			((TextView) getChildAt(i)).setTextColor(unSelectedColor);
		}
	}

	public void setSelectedColor(int selectedColor) {
		this.selectedColor = selectedColor;
	}

	public void setSelectedBgColor(int selectedBgColor) {
		this.selectedBgColor = selectedBgColor;
	}

	public void setUnSelectedColor(int unSelectedColor) {
		this.unSelectedColor = unSelectedColor;
	}

	public void setUnSelectedBgColor(int unSelectedBgColor) {
		this.unSelectedBgColor = unSelectedBgColor;
	}
}
