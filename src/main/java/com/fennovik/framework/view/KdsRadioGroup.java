/*
 * Lays its rows out vertically and gives each KdsRadioButton added to it a click listener. A click
 * or a check(id) call walks all children and checks only the matching row. Children of other types
 * are ignored.
 */
package com.fennovik.framework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * KdsRadioButton 的单选组：同时只有一行选中。点一行时选中它；check(id) 选中该 id 的一行。
 */
public class KdsRadioGroup extends LinearLayout {
	public KdsRadioGroup(Context context) {
		this(context, null);
	}

	public KdsRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		// The other LinearLayout addView overloads, and XML inflation, arrive through this one, so
		// every KdsRadioButton row gets the listener. That listener replaces any click listener
		// set on the row earlier.
		super.addView(child, index, params);
		if (child instanceof KdsRadioButton) {
			child.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					checkView(v);
				}
			});
		}
	}

	/** 选中该 id 的一行，其余不选。 */
	public void check(int id) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child instanceof KdsRadioButton) {
				((KdsRadioButton) child).getRadioButton().setChecked(child.getId() == id);
			}
		}
	}

	/**
	 * Matches the clicked row by identity, so rows do not need ids.
	 */
	private void checkView(View selected) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child instanceof KdsRadioButton) {
				((KdsRadioButton) child).getRadioButton().setChecked(child == selected);
			}
		}
	}

}
