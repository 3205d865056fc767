/*
 * Parses a keyboard layout XML resource into KeyboardKey views, kept both as rows and as one flat
 * list in document order. The Keyboard element sets the background colour, an optional fixed
 * height and round keys. Each Row sets a default cell width and height that its following Key
 * elements inherit until the next Row. Key elements that come before any Row are skipped. After
 * parsing, the height getter and the random-digit shuffle work on these same key objects.
 */
package com.fennovik.stocksearch.keyboard;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.support.annotation.Keep;
import android.util.AttributeSet;
import android.util.Xml;

import com.fennovik.stocksearch.R;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A keyboard read from res/xml: &lt;Keyboard&gt; holds &lt;Row&gt; elements, each holding
 * &lt;Key&gt; elements (attributes in R.styleable.Keyboard, Keyboard_Row and Keyboard_Row_Key).
 */
@Keep
public class Kds_KeyBoard {

	private final int mCurrentKeyboardXmlId;
	/**
	 * Holds the same objects as rows, so a change to a key here shows in its row as well.
	 */
	private final List<KeyboardKey> keys = new ArrayList<KeyboardKey>();
	private final List<List<KeyboardKey>> rows = new ArrayList<List<KeyboardKey>>();
	private int keyboardBgColor;
	private int keyboardHeight;

	public Kds_KeyBoard(Context context, int xmlLayoutResId) {
		mCurrentKeyboardXmlId = xmlLayoutResId;
		Resources res = context.getResources();
		keyboardBgColor = res.getColor(R.color.kds_keyboard_v2_keyboard_divider_color);
		int defaultKeyHeight = res.getDimensionPixelSize(R.dimen.kds_keyboard_v2_stocksearch_key_min_height);
		XmlResourceParser parser = res.getXml(xmlLayoutResId);
		try {
			// Defaults carried through parsing: square keys, a tenth of the row per key and the
			// dimen height, until a Keyboard or Row element replaces them.
			boolean roundKey = false;
			float rowCellWidth = 0.1f;
			int rowCellHeight = defaultKeyHeight;
			List<KeyboardKey> row = null;
			int event;
			while ((event = parser.next()) != XmlPullParser.END_DOCUMENT) {
				if (event != XmlPullParser.START_TAG) {
					continue;
				}
				AttributeSet attrs = Xml.asAttributeSet(parser);
				String tag = parser.getName();
				if ("Keyboard".equals(tag)) {
					TypedArray a = res.obtainAttributes(attrs, R.styleable.Keyboard);
					keyboardBgColor = a.getColor(R.styleable.Keyboard_keyboardBgColor, keyboardBgColor);
					keyboardHeight = a.getDimensionPixelSize(R.styleable.Keyboard_keyboardHeight, 0);
					roundKey = a.getBoolean(R.styleable.Keyboard_keyroundEnable, false);
					a.recycle();
				} else if ("Row".equals(tag)) {
					TypedArray a = res.obtainAttributes(attrs, R.styleable.Keyboard_Row);
					// Base and pbase are both 1, so "25%" or "25%p" gives 0.25 of the row; without
					// the attribute the row's keys default to 0.1.
					rowCellWidth = a.getFraction(R.styleable.Keyboard_Row_keyCellWidth, 1, 1, 0.1f);
					rowCellHeight = a.getDimensionPixelSize(R.styleable.Keyboard_Row_keyCellHeight, defaultKeyHeight);
					a.recycle();
					row = new ArrayList<KeyboardKey>();
					rows.add(row);
				} else if ("Key".equals(tag) && row != null) {
					TypedArray a = res.obtainAttributes(attrs, R.styleable.Keyboard_Row_Key);
					KeyboardKey key = new KeyboardKey(context, a, rowCellWidth, rowCellHeight, roundKey);
					a.recycle();
					row.add(key);
					keys.add(key);
				}
			}
		} catch (Exception e) {
			// A parse error stops reading, but the rows and keys already read stay in place.
			e.printStackTrace();
		} finally {
			parser.close();
		}
	}

	public List<KeyboardKey> getKeys() {
		return keys;
	}

	List<List<KeyboardKey>> getRows() {
		return rows;
	}

	public int getmCurrentKeyboardXmlId() {
		return mCurrentKeyboardXmlId;
	}

	int getKeyboardBgColor() {
		return keyboardBgColor;
	}

	/**
	 * keyboardHeight when the xml gives it, else the height of all rows.
	 */
	public int getKeyBoardHeight() {
		if (keyboardHeight > 0) {
			return keyboardHeight;
		}
		int height = 0;
		for (List<KeyboardKey> row : rows) {
			int rowHeight = 0;
			for (KeyboardKey key : row) {
				// A row is as tall as its tallest key plus vertical margins; for example, keys 40
				// high with 1 pixel margins give 42 per row, so four rows give 168.
				rowHeight = Math.max(rowHeight, key.cellHeight + key.marginTop + key.marginBottom);
			}
			height += rowHeight;
		}
		return height;
	}

	/**
	 * 随机数字键盘: true places the digits 0-9 on the digit keys in a new random order.
	 */
	public void setIsRandomKey(boolean isRandomKey) {
		if (!isRandomKey) {
			return;
		}
		List<KeyboardKey> digitKeys = new ArrayList<KeyboardKey>();
		List<Integer> digitCodes = new ArrayList<Integer>();
		// Only keys whose code is a digit character are collected, and their codes are shuffled
		// among them; the set of digits stays the same and only their places change, with labels
		// rewritten from the new codes.
		for (KeyboardKey key : keys) {
			if (key.codes >= '0' && key.codes <= '9') {
				digitKeys.add(key);
				digitCodes.add(key.codes);
			}
		}
		Collections.shuffle(digitCodes);
		for (int i = 0; i < digitKeys.size(); i++) {
			KeyboardKey key = digitKeys.get(i);
			key.codes = digitCodes.get(i);
			key.keyLabel = Character.toString((char) key.codes);
			key.invalidate();
		}
	}
}
