/*
 * A styled dialog that lists string items in a ListView and colors each row from an optional
 * parallel color array. An anonymous adapter builds fixed-height, centered text rows, and item
 * clicks are forwarded with the dialog and the row position. The dialog stays open unless the
 * listener dismisses it. The title row starts hidden and appears only when setTitle gets non-empty
 * text.
 */
package com.fennovik.android.phone.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fennovik.android.phone.R;

/**
 * 列表对话框：标题和一列选项，每项可有自己的文字颜色。点选项时通知监听器（由监听器决定是否关闭）。
 */
public class KdsListDialog extends Dialog {

	/**
	 * position is the zero-based index into the items array given to the constructor.
	 */
	public interface OnDialogItemClickListener {
		void onItemClick(DialogInterface dialog, int position);
	}

	private final TextView mTitleView;

	/**
	 * @param colors 各项的文字颜色，可以比选项少（其余用默认颜色）或为 null
	 */
	public KdsListDialog(Context context, final String[] items, final int[] colors,
			final OnDialogItemClickListener listener) {
		super(context, R.style.baseui_dialog_style);
		setContentView(R.layout.baseui_list_dialog);
		mTitleView = (TextView) findViewById(R.id.baseui_dialog_title);
		mTitleView.setVisibility(View.GONE);
		ListView listView = (ListView) findViewById(R.id.baseui_dialog_list);
		// Looked up once and used for every row that has no color of its own.
		final int defaultColor = context.getResources().getColor(R.color.baseui_dialog_text_color);
		// 46 dp converted to pixels for the screen density, e.g. 92 px at density 2.0.
		final int itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 46,
				context.getResources().getDisplayMetrics());
		listView.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				// A null items array gives an empty list instead of failing.
				return items == null ? 0 : items.length;
			}

			@Override
			public Object getItem(int position) {
				return items[position];
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Rows are recycled: a non-null convertView is a TextView made earlier by this
				// adapter, so only its text and color are reset.
				TextView textView = (TextView) convertView;
				if (textView == null) {
					textView = new TextView(parent.getContext());
					textView.setGravity(Gravity.CENTER);
					textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
					textView.setLayoutParams(new ListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
				}
				textView.setText(items[position]);
				// The color is set on every bind because a recycled row keeps its old color; with
				// one color and three items, rows 1 and 2 use the default.
				textView.setTextColor(colors != null && position < colors.length ? colors[position] : defaultColor);
				return textView;
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (listener != null) {
					// Passes the dialog itself so the listener can dismiss it.
					listener.onItemClick(KdsListDialog.this, position);
				}
			}
		});
	}

	@Override
	public void setTitle(CharSequence title) {
		mTitleView.setText(title);
		mTitleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
	}
}
