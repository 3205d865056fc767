/*
 * Inflates an icon, a title and two red-point views into itself. It keeps a normal and a selected
 * set of icon, text colour and background colour. Every setter, and each call to setSelected, runs
 * refreshState, which applies the set that matches isSelected(). Changing the orientation also
 * moves the title's margin from above to the left.
 */
package com.fennovik.framework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennovik.android.phone.R;
import com.trevorpage.tpsvg.SVGParserRenderer;
import com.trevorpage.tpsvg.SVGView;

/**
 * 底部栏上的一个按钮：SVG 图标（siv_topicon）和标题，可显示两个红点（消息、预警）。
 * 有普通和选中两套图标、文字色、背景色，选中（setSelected）时换用选中的一套。
 * 默认图标在上、标题在下；setOrientation(HORIZONTAL) 时图标在左。
 */
public class KdsShortcutView extends LinearLayout {
	private SVGView mIconView;
	private TextView mTitleView;
	private View mRedPoint;
	private View mRedPoint1;

	private SVGParserRenderer mNormalDrawable;
	private SVGParserRenderer mPressedDrawable;
	/**
	 * Default colours: the title is grey when normal and red when selected.
	 */
	private int mTextColor = 0xff999999;
	private int mSelectedTextColor = 0xffff3434;
	/**
	 * Both background colours start fully transparent.
	 */
	private int mSelectedBgColor = 0x00000000;
	private int mBgColor = 0x00000000;

	public KdsShortcutView(Context context) {
		this(context, null);
	}

	public KdsShortcutView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		// Attaches the inflated content to this view. The four ids looked up below must exist in
		// that layout.
		LayoutInflater.from(context).inflate(R.layout.baseui_shortcut_view_content, this, true);
		mIconView = (SVGView) findViewById(R.id.siv_topicon);
		mTitleView = (TextView) findViewById(R.id.baseui_shortcut_title);
		mRedPoint = findViewById(R.id.baseui_shortcut_red_point);
		mRedPoint1 = findViewById(R.id.baseui_shortcut_red_point1);
		// Applies the default colours to the freshly found views.
		refreshState();
	}

	/** 普通和选中时的图标。 */
	public void setIcons(SVGParserRenderer normal, SVGParserRenderer pressed) {
		mNormalDrawable = normal;
		mPressedDrawable = pressed;
		refreshState();
	}

	/**
	 * Another name for setIcons.
	 */
	public void setIconRenderers(SVGParserRenderer normal, SVGParserRenderer pressed) {
		setIcons(normal, pressed);
	}

	public void setNormalDrawable(SVGParserRenderer normal) {
		mNormalDrawable = normal;
		refreshState();
	}

	public void setPressedDrawable(SVGParserRenderer pressed) {
		mPressedDrawable = pressed;
		refreshState();
	}

	public SVGParserRenderer getNormalDrawable() {
		return mNormalDrawable;
	}

	public SVGParserRenderer getPressedDrawable() {
		return mPressedDrawable;
	}

	/** 直接显示这个图标（如加自选后换成“已加”的图标）。 */
	public void setImageDrawable(SVGParserRenderer drawable) {
		// Shows the drawable without storing it. The next refreshState, for example after
		// setSelected or setColors, puts the stored normal or pressed icon back.
		mIconView.setSVGRenderer(drawable, null);
	}

	public void setTitle(String title) {
		mTitleView.setText(title);
	}

	/** 标题颜色（普通和选中相同）。 */
	public void setTitleColor(int color) {
		// Using one colour for both states keeps the title colour unchanged when the selection
		// changes.
		mTextColor = color;
		mSelectedTextColor = color;
		refreshState();
	}

	/**
	 * @param textColor 普通的文字色
	 * @param selectedTextColor 选中的文字色
	 * @param selectedBgColor 选中的背景色
	 * @param bgColor 普通的背景色
	 */
	public void setColors(int textColor, int selectedTextColor, int selectedBgColor, int bgColor) {
		mTextColor = textColor;
		mSelectedTextColor = selectedTextColor;
		mSelectedBgColor = selectedBgColor;
		mBgColor = bgColor;
		refreshState();
	}

	/** 普通（未选中）的背景色。 */
	public void setUnBgColor(int color) {
		mBgColor = color;
		refreshState();
	}

	/** 消息红点。 */
	public void setRedPointVisibility(int visibility) {
		mRedPoint.setVisibility(visibility);
	}

	/** 预警红点。 */
	public void setRedPointVisibility1(int visibility) {
		mRedPoint1.setVisibility(visibility);
	}

	@Override
	public void setSelected(boolean selected) {
		super.setSelected(selected);
		// isSelected() already holds the new value at this point, so the matching set is applied.
		refreshState();
	}

	@Override
	public void setOrientation(int orientation) {
		super.setOrientation(orientation);
		// The constructor calls setOrientation before the title is looked up, so the title can
		// still be null here.
		if (mTitleView != null) {
			LayoutParams lp = (LayoutParams) mTitleView.getLayoutParams();
			int gap = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
					getResources().getDisplayMetrics());
			// When horizontal, the title gets a 4 dp left margin and no top margin. When vertical,
			// it gets a 2 dp top margin.
			lp.setMargins(orientation == HORIZONTAL ? gap * 2 : 0, orientation == HORIZONTAL ? 0 : gap, 0, 0);
			mTitleView.setLayoutParams(lp);
		}
	}

	private void refreshState() {
		// Skips calls that arrive before the inflated views have been found.
		if (mTitleView == null) {
			return;
		}
		boolean selected = isSelected();
		// When selected, the pressed icon is used if one is set; otherwise the normal icon is
		// used. With no icon at all, the icon view is left as it is.
		SVGParserRenderer icon = selected && mPressedDrawable != null ? mPressedDrawable : mNormalDrawable;
		if (icon != null) {
			mIconView.setSVGRenderer(icon, null);
		}
		mTitleView.setTextColor(selected ? mSelectedTextColor : mTextColor);
		setBackgroundColor(selected ? mSelectedBgColor : mBgColor);
	}

}
