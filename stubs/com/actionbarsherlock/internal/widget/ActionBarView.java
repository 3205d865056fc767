/*
 * Stand-in for com.actionbarsherlock.internal.widget.ActionBarView of the ActionBarSherlock fork this
 * app was built with (not served by any registry). Written from its callers: the title bar row of a
 * SherlockFragmentActivity, with a home (back) area on the left, title and subtitle in the middle and
 * a menu slot on the right. The slot shows the built-in progress, refresh and search buttons and the
 * options-menu items, or a custom menu layout given to setMenuLayout, which is handed to the
 * OnCompleteMenuLayoutListener once inflated.
 */
package com.actionbarsherlock.internal.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.internal.view.menu.MenuItemImpl;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

import custom.szkingdom2014.android.phone.R;

public class ActionBarView extends RelativeLayout {

	/**
	 * Called with the inflated custom menu layout, so the caller can find and bind its buttons.
	 */
	public interface OnCompleteMenuLayoutListener {
		void onCompleted(View menuView);
	}

	/**
	 * Receives taps on the home area (item id android.R.id.home), on the built-in buttons (ids
	 * sb_refresh and sb_search) and on the options-menu items.
	 */
	public interface OnMenuItemClickListener {
		void onMenuItemClick(MenuItem item);
	}

	private final FrameLayout mMenuSlot;
	private final View mDefaultMenu;
	private final LinearLayout mItemsLayout;
	private View mCustomMenu;
	private OnMenuItemClickListener mMenuItemClickListener;

	public ActionBarView(Context context) {
		this(context, null);
	}

	public ActionBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.abs__action_bar_kds, this, true);
		mMenuSlot = (FrameLayout) findViewById(R.id.abs__menu_slot);
		mDefaultMenu = findViewById(R.id.abs__default_menu);
		mItemsLayout = (LinearLayout) findViewById(R.id.abs__action_menu_items);

		findViewById(R.id.abs__home_layout).setOnClickListener(new ItemClickHandler(
				new MenuItemImpl(context, android.R.id.home, 0, null)));
		findViewById(R.id.sb_refresh).setOnClickListener(new ItemClickHandler(
				new MenuItemImpl(context, R.id.sb_refresh, 0, null)));
		findViewById(R.id.sb_search).setOnClickListener(new ItemClickHandler(
				new MenuItemImpl(context, R.id.sb_search, 0, null)));
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		mMenuItemClickListener = listener;
	}

	/**
	 * Puts the layout in the menu slot in place of the built-in buttons and hands the inflated view
	 * to the listener. A layout id of 0 or less removes the custom layout and brings the built-in
	 * buttons back. The custom layout stays until the next call.
	 */
	public void setMenuLayout(int layoutRes, OnCompleteMenuLayoutListener listener) {
		if (mCustomMenu != null) {
			mMenuSlot.removeView(mCustomMenu);
			mCustomMenu = null;
		}
		if (layoutRes <= 0) {
			mDefaultMenu.setVisibility(View.VISIBLE);
			return;
		}
		mCustomMenu = LayoutInflater.from(getContext()).inflate(layoutRes, mMenuSlot, false);
		mDefaultMenu.setVisibility(View.GONE);
		mMenuSlot.addView(mCustomMenu);
		if (listener != null) {
			listener.onCompleted(mCustomMenu);
		}
	}

	/**
	 * Shows the items of the options menu next to the built-in buttons: the icon when the item has
	 * one, else its title. A null menu shows no items.
	 */
	public void setMenu(Menu menu) {
		mItemsLayout.removeAllViews();
		if (menu == null) {
			return;
		}
		int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
				getResources().getDisplayMetrics());
		int padding = size / 4;
		for (int i = 0; i < menu.size(); i++) {
			MenuItem item = menu.getItem(i);
			View itemView;
			if (item.getIcon() != null) {
				ImageView imageView = new ImageView(getContext());
				imageView.setImageDrawable(item.getIcon());
				imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
				itemView = imageView;
				mItemsLayout.addView(itemView, new LinearLayout.LayoutParams(size,
						ViewGroup.LayoutParams.MATCH_PARENT));
			} else {
				TextView textView = new TextView(getContext());
				textView.setText(item.getTitle());
				textView.setTextColor(0xffffffff);
				textView.setGravity(Gravity.CENTER);
				itemView = textView;
				mItemsLayout.addView(itemView, new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
			}
			itemView.setId(item.getItemId());
			itemView.setPadding(padding, padding, padding, padding);
			itemView.setOnClickListener(new ItemClickHandler(item));
		}
	}

	private class ItemClickHandler implements View.OnClickListener {
		private final MenuItem mItem;

		ItemClickHandler(MenuItem item) {
			mItem = item;
		}

		@Override
		public void onClick(View v) {
			if (mMenuItemClickListener != null) {
				mMenuItemClickListener.onMenuItemClick(mItem);
			}
		}
	}
}
