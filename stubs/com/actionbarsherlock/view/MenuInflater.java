/*
 * Stand-in for com.actionbarsherlock.view.MenuInflater of the ActionBarSherlock fork (not served by
 * any registry). Reads a res/menu XML file and adds its items (id, title, icon, order) to a Menu.
 */
package com.actionbarsherlock.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.util.AttributeSet;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

public class MenuInflater {
	// obtainStyledAttributes needs the attribute ids in ascending order.
	private static final int[] ITEM_ATTRS = new int[] { android.R.attr.icon, android.R.attr.id,
			android.R.attr.orderInCategory, android.R.attr.title };
	private static final int ATTR_ICON = 0;
	private static final int ATTR_ID = 1;
	private static final int ATTR_ORDER = 2;
	private static final int ATTR_TITLE = 3;

	private final Context mContext;

	public MenuInflater(Context context) {
		mContext = context;
	}

	public void inflate(int menuRes, Menu menu) {
		XmlResourceParser parser = mContext.getResources().getLayout(menuRes);
		try {
			AttributeSet attrs = Xml.asAttributeSet(parser);
			int type;
			while ((type = parser.next()) != XmlPullParser.END_DOCUMENT) {
				if (type == XmlPullParser.START_TAG && "item".equals(parser.getName())) {
					TypedArray a = mContext.obtainStyledAttributes(attrs, ITEM_ATTRS);
					MenuItem item = menu.add(0, a.getResourceId(ATTR_ID, 0),
							a.getInt(ATTR_ORDER, 0), a.getText(ATTR_TITLE));
					int icon = a.getResourceId(ATTR_ICON, 0);
					if (icon != 0) {
						item.setIcon(icon);
					}
					a.recycle();
				}
			}
		} catch (XmlPullParserException e) {
			throw new IllegalArgumentException("Error inflating menu XML", e);
		} catch (IOException e) {
			throw new IllegalArgumentException("Error inflating menu XML", e);
		} finally {
			parser.close();
		}
	}
}
