/*
 * Builds one TextView per label inside a rounded 1 dp border. The item at mCurrentItem gets the
 * selected colours and every other item gets the unselected ones. Each init method wraps its
 * listener type into ItemCallback, rebuilds the items and then applies colours. Tapping an
 * unselected item goes through setCurrentItem, which restyles the items and then reports the
 * index.
 */
package com.fennovik.framework.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import kds.szkingdom.commons.android.theme.SkinManager;

/**
 * 两项的切换开关（如“自选 | 行情”、“普通交易 | 融资融券”）：圆角描边，选中项和未选中项各有
 * 背景色和文字色。点击未选中的一项时选中它并通知监听器。
 */
public class KdsSwitchTowView extends LinearLayout {

	/**
	 * The three public interfaces have the same shape; each one is wrapped into ItemCallback so
	 * that a single field is enough.
	 */
	public interface OnClickItemListener {
		void onClickItem(int index);
	}

	public interface OnSwitchItemClickListener {
		void onClickItem(int index);
	}

	public interface OnItemClickListener {
		void onClickItem(int index);
	}

	/** 三种监听接口统一转成这个。 */
	private interface ItemCallback {
		void onClickItem(int index);
	}

	/**
	 * Set by build and replaced on every rebuild.
	 */
	private ItemCallback mCallback;
	/**
	 * Not reset by build, so a rebuilt item list keeps the previous index.
	 */
	private int mCurrentItem = 0;
	/**
	 * Index 0 holds the selected colour and index 1 the unselected colour.
	 */
	private int[] mBgColors = { 0xffffffff, 0x00000000 };
	private int[] mTextColors = { 0xff1f262e, 0xffffffff };
	private int mBorderColor = 0xffffffff;

	public KdsSwitchTowView(Context context) {
		this(context, null);
	}

	public KdsSwitchTowView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
	}

	/**
	 * The listener is called without a null check when an item is clicked, so it must not be null.
	 */
	public void init(final OnClickItemListener listener, String[] items, int[] bgColors, int[] textColors,
			int borderColor) {
		build(new ItemCallback() {
			@Override
			public void onClickItem(int index) {
				listener.onClickItem(index);
			}
		}, items);
		// build already refreshes with the old colours; this call refreshes again with the new
		// ones.
		setColors(bgColors, textColors, borderColor);
	}

	/**
	 * Another name for init.
	 */
	public void setup(OnClickItemListener listener, String[] items, int[] bgColors, int[] textColors,
			int borderColor) {
		init(listener, items, bgColors, textColors, borderColor);
	}

	public void initSwitch(final OnSwitchItemClickListener listener, String[] items, int[] bgColors,
			int[] textColors, int borderColor) {
		build(new ItemCallback() {
			@Override
			public void onClickItem(int index) {
				listener.onClickItem(index);
			}
		}, items);
		setColors(bgColors, textColors, borderColor);
	}

	/** 用皮肤的标题栏切换颜色。 */
	public void setItems(final OnItemClickListener listener, String[] items) {
		build(new ItemCallback() {
			@Override
			public void onClickItem(int index) {
				listener.onClickItem(index);
			}
		}, items);
		// Takes each colour from the skin by name, falling back to the same values as the field
		// defaults.
		setColors(new int[] { SkinManager.getColor("actionbar_switchTab_selected_bgColor", 0xffffffff),
				SkinManager.getColor("actionbar_switchTab_unselected_bgColor", 0x00000000) },
				new int[] { SkinManager.getColor("actionbar_switchTab_selected_fontColor", 0xff1f262e),
						SkinManager.getColor("actionbar_switchTab_unselected_fontColor", 0xffffffff) },
				SkinManager.getColor("actionbar_switchTab_borderColor", 0xffffffff));
	}

	/**
	 * @param bgColors 选中、未选中的背景色
	 * @param textColors 选中、未选中的文字色
	 */
	public void setColors(int[] bgColors, int[] textColors, int borderColor) {
		mBgColors = bgColors;
		mTextColors = textColors;
		mBorderColor = borderColor;
		refresh();
	}

	/** 选中第 index 项；notify 为 true 时通知监听器。 */
	public void setCurrentItem(int index, boolean notify) {
		// The index is not checked, and with notify set the callback fires even when the index has
		// not changed.
		mCurrentItem = index;
		refresh();
		if (notify && mCallback != null) {
			mCallback.onClickItem(index);
		}
	}

	public void setCurrentIndex(int index, boolean notify) {
		setCurrentItem(index, notify);
	}

	public void setSelectedItem(int index, boolean notify) {
		setCurrentItem(index, notify);
	}

	private void build(ItemCallback callback, String[] items) {
		mCallback = callback;
		removeAllViews();
		int padding = dp(12);
		for (int i = 0; items != null && i < items.length; i++) {
			final int index = i;
			TextView item = new TextView(getContext());
			item.setText(items[i]);
			item.setGravity(Gravity.CENTER);
			item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			item.setPadding(padding, dp(4), padding, dp(4));
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Tapping the item that is already selected does nothing.
					if (index != mCurrentItem) {
						setCurrentItem(index, true);
					}
				}
			});
			// Each item wraps its text width and fills the height.
			addView(item, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		}
		refresh();
	}

	private void refresh() {
		// Builds a new border drawable on every refresh: a 1 dp stroke with 4 dp corners.
		GradientDrawable border = new GradientDrawable();
		border.setStroke(dp(1), mBorderColor);
		border.setCornerRadius(dp(4));
		setBackgroundDrawable(border);
		for (int i = 0; i < getChildCount(); i++) {
			// Every child is cast to TextView, so only build should add children.
			TextView item = (TextView) getChildAt(i);
			int state = i == mCurrentItem ? 0 : 1;
			// Math.min lets a one-colour array serve both states. For example, with length 1 the
			// unselected state uses min(1, 0) = 0.
			item.setBackgroundColor(mBgColors[Math.min(state, mBgColors.length - 1)]);
			item.setTextColor(mTextColors[Math.min(state, mTextColors.length - 1)]);
		}
	}

	private int dp(int value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				getResources().getDisplayMetrics());
	}
}
