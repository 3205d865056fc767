/*
 * Renders one investment calendar row: inView inflates the row layout and keeps its views in
 * fields, and push then fills them from a data Bundle (time, title, code, mode) and an extra
 * Bundle (important, isHasBottomLine), so inView has to run before any push.
 */
package com.fennovik.stocknews.card;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.kdslibs.card.Card;
import com.fennovik.stocknews.R;

/**
 * A row of the investment calendar (投资日历): time, event title (bold when important), the
 * stock code and the event description ("mode").
 */
public class CardNum_9 extends Card {

	private final Context context;
	private TextView tvTime;
	private TextView tvTitle;
	private TextView tvDescrip;
	private View bottomLine;

	public CardNum_9(Context context) {
		this.context = context;
	}

	@Override
	public View inView(LayoutInflater inflater) {
		if (inflater == null) {
			inflater = LayoutInflater.from(context);
		}
		View root = inflater.inflate(R.layout.stocknews_card_tzrl, null);
		tvTime = (TextView) root.findViewById(R.id.tv_time);
		tvTitle = (TextView) root.findViewById(R.id.item_title);
		tvDescrip = (TextView) root.findViewById(R.id.tv_digest);
		bottomLine = root.findViewById(R.id.bottom_line);
		return root;
	}

	@Override
	public void push(Bundle data, Bundle extra) {
		tvTime.setText(data.getString("time"));
		String code = data.getString("code");
		// The code follows the title after one space only when it is present; for example, title
		// "Earnings" with code "600000" shows "Earnings 600000", and an empty or missing code adds
		// nothing.
		tvTitle.setText(data.getString("title") + (TextUtils.isEmpty(code) ? "" : " " + code));
		tvTitle.setTypeface(extra.getInt("important", 0) == 1 ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
		String descrip = data.getString("mode");
		tvDescrip.setText(descrip);
		// With no mode, the description is set to GONE, so it takes no space in the row.
		tvDescrip.setVisibility(TextUtils.isEmpty(descrip) ? View.GONE : View.VISIBLE);
		// The bottom line shows unless extra sets isHasBottomLine to false.
		bottomLine.setVisibility(extra.getBoolean("isHasBottomLine", true) ? View.VISIBLE : View.GONE);
	}
}
