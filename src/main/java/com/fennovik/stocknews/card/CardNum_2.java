/*
 * Inflates the stock-news layout and keeps its title, stock, source, time and divider views. push
 * either fills them from data or writes the no-news text and clears source and time. The no-news
 * case applies when data is null or extra sets hasContent false. The stock line is hidden either
 * way, and inView must run before push.
 */
package com.fennovik.stocknews.card;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.kdslibs.card.Card;
import com.fennovik.stocknews.R;

/**
 * A news row of the stock detail page (F10): title, source and time. Pushed without data (or with
 * "hasContent" false) it shows the no-news hint.
 */
public class CardNum_2 extends Card {

	private final Context context;
	private TextView tvTitle;
	private TextView tvStock;
	private TextView tvSource;
	private TextView tvTime;
	private View divider;

	public CardNum_2(Context context) {
		this.context = context;
	}

	@Override
	public View inView(LayoutInflater inflater) {
		if (inflater == null) {
			inflater = LayoutInflater.from(context);
		}
		View root = inflater.inflate(R.layout.stocknews_card_stock_news, null);
		tvTitle = (TextView) root.findViewById(R.id.item_title);
		tvStock = (TextView) root.findViewById(R.id.tv_news_stock);
		tvSource = (TextView) root.findViewById(R.id.tv_news_source);
		tvTime = (TextView) root.findViewById(R.id.tv_time);
		divider = root.findViewById(R.id.divider);
		return root;
	}

	@Override
	public void push(Bundle data, Bundle extra) {
		tvStock.setVisibility(View.GONE);
		// hasContent defaults to true, so a null extra or a missing key still shows the data.
		if (data == null || (extra != null && !extra.getBoolean("hasContent", true))) {
			tvTitle.setText(R.string.stocknews_no_news);
			tvSource.setText("");
			tvTime.setText("");
			// The early return leaves the title colour and divider as they were last bound on this
			// reused view.
			return;
		}
		boolean readFlag = extra != null && extra.getBoolean("readFlag", false);
		tvTitle.setText(data.getString("title"));
		tvTitle.setTextColor(readFlag ? data.getInt("readTitleSelectedColor") : data.getInt("readTitleNormalColor"));
		String source = data.getString("source");
		// A null source becomes empty text.
		tvSource.setText(TextUtils.isEmpty(source) ? "" : source);
		tvTime.setText(data.getString("time"));
		divider.setBackgroundColor(data.getInt("dividerColor"));
	}
}
