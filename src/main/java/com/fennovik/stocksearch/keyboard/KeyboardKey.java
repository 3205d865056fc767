/*
 * A custom View for one key, with its code, look and size read from a Key element's typed
 * attributes and the row's width and height used as fallbacks. Size and spacing are kept in fields
 * (cellWidth, cellHeight, margins), not applied to the view, so that Kds_KeyBoardView can turn
 * them into LayoutParams. onDraw centres the icon, or the selected icon while selected, and draws
 * the label only when there is no icon. codes and keyLabel are public so that callers can swap
 * them and call invalidate.
 */
package com.fennovik.stocksearch.keyboard;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.Keep;
import android.view.View;

import com.fennovik.stocksearch.R;

/**
 * One key of a Kds_KeyBoard, read from a &lt;Key&gt; element. It draws its icon, or else its
 * label, centred on its background; codes and keyLabel may be changed (case switch, random keys)
 * and then shown with invalidate().
 */
@Keep
public class KeyboardKey extends View {

	/**
	 * The value a click sends to OnClickKeyboardListener; 0 when the element has no codes
	 * attribute.
	 */
	public int codes;
	public CharSequence keyLabel;

	Drawable keyIcon;
	Drawable keyIconSelected;
	/**
	 * 宽度占一行的比例
	 */
	float cellWidth;
	int cellHeight;
	int marginLeft;
	int marginTop;
	int marginRight;
	int marginBottom;

	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	KeyboardKey(Context context, TypedArray a, float rowCellWidth, int rowCellHeight, boolean roundKey) {
		super(context);
		Resources res = context.getResources();
		codes = a.getInt(R.styleable.Keyboard_Row_Key_codes, 0);
		keyLabel = a.getText(R.styleable.Keyboard_Row_Key_keyLabel);
		keyIcon = a.getDrawable(R.styleable.Keyboard_Row_Key_keyIcon);
		keyIconSelected = a.getDrawable(R.styleable.Keyboard_Row_Key_keyIconSelected);
		// The key's own fraction of the row if given, else the row default.
		cellWidth = a.getFraction(R.styleable.Keyboard_Row_Key_cellWidth, 1, 1, rowCellWidth);
		cellHeight = a.getDimensionPixelSize(R.styleable.Keyboard_Row_Key_cellHeight, rowCellHeight);

		// The space around the key lets the keyboard background show as dividers.
		int padding = a.getDimensionPixelSize(R.styleable.Keyboard_Row_Key_padding, 1);
		// Each side falls back to the shared padding, which itself defaults to 1 pixel; these
		// values become layout margins, not view padding.
		marginLeft = a.getDimensionPixelSize(R.styleable.Keyboard_Row_Key_paddingLeft, padding);
		marginTop = a.getDimensionPixelSize(R.styleable.Keyboard_Row_Key_paddingTop, padding);
		marginRight = a.getDimensionPixelSize(R.styleable.Keyboard_Row_Key_paddingRight, padding);
		marginBottom = a.getDimensionPixelSize(R.styleable.Keyboard_Row_Key_paddingBottom, padding);

		textPaint.setColor(a.getColor(R.styleable.Keyboard_Row_Key_keyTextColor,
				res.getColor(R.color.kds_keyboard_v2_keyboard_font_color)));
		textPaint.setTextSize(a.getDimension(R.styleable.Keyboard_Row_Key_keyTextSize,
				res.getDimension(R.dimen.kds_keyboard_v2_stocksearch_key_font_size)));
		textPaint.setTextAlign(Paint.Align.CENTER);
		if (a.getBoolean(R.styleable.Keyboard_Row_Key_keyTextBold, false)) {
			textPaint.setTypeface(Typeface.DEFAULT_BOLD);
		}

		// An explicit backgroundColor wins over the drawable resources and gives a flat colour
		// with no pressed look.
		if (a.hasValue(R.styleable.Keyboard_Row_Key_backgroundColor)) {
			setBackgroundDrawable(new ColorDrawable(a.getColor(R.styleable.Keyboard_Row_Key_backgroundColor, 0)));
		} else if (!a.getBoolean(R.styleable.Keyboard_Row_Key_statePressed, true)) {
			// A key without pressed state keeps the normal look while touched.
			setBackgroundResource(roundKey ? R.drawable.kds_keyboard_v2_key_round_bg_normal
					: R.drawable.kds_keyboard_v2_key_bg_normal);
		} else {
			setBackgroundResource(roundKey ? R.drawable.kds_keyboard_v2_key_round_bg : R.drawable.kds_keyboard_v2_key_bg);
		}
		// stateClickEnable defaults to true, and clickability follows the enabled flag.
		setEnabled(a.getBoolean(R.styleable.Keyboard_Row_Key_stateClickEnable, true));
		setClickable(isEnabled());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Drawable icon = isSelected() && keyIconSelected != null ? keyIconSelected : keyIcon;
		if (icon != null) {
			// Uses the intrinsic size, or half the view when the drawable reports none, capped at
			// the view size; for example, a 60x40 icon in a 100x30 key is drawn 60x30 at left 20,
			// top 0.
			int w = Math.min(icon.getIntrinsicWidth() > 0 ? icon.getIntrinsicWidth() : getWidth() / 2, getWidth());
			int h = Math.min(icon.getIntrinsicHeight() > 0 ? icon.getIntrinsicHeight() : getHeight() / 2, getHeight());
			int left = (getWidth() - w) / 2;
			int top = (getHeight() - h) / 2;
			icon.setBounds(left, top, left + w, top + h);
			icon.draw(canvas);
		} else if (keyLabel != null) {
			Paint.FontMetrics fm = textPaint.getFontMetrics();
			// Places the text's vertical centre at the view centre: with height 80, ascent -30 and
			// descent 8, the baseline is 40 - (-11) = 51.
			float baseline = getHeight() / 2f - (fm.ascent + fm.descent) / 2f;
			canvas.drawText(keyLabel.toString(), getWidth() / 2f, baseline, textPaint);
		}
	}
}
