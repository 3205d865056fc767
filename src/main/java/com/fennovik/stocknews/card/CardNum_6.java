/*
 * Inflates the stock-news layout and on push shows title, source, time and, optionally,
 * "name(code)". push keeps the data bundle and read state in fields. The click listener set in
 * inView reads those fields at tap time and opens KDS_NewsDetailsActivity for the last bound row.
 * isShow is read on every push.
 */
package com.fennovik.stocknews.card;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.kdslibs.card.Card;
import com.fennovik.stocknews.R;
import com.fennovik.stocknews.activity.KDS_NewsDetailsActivity;

/**
 * A news row about one stock: title, source and time, and, while isShow is set, the stock's name
 * and code. The list leaves the taps of these rows to the card: a tap opens the article.
 */
public class CardNum_6 extends Card {

	private final Context context;
	/**
	 * Defaults to showing the stock line.
	 */
	private boolean isShow = true;
	private TextView tvTitle;
	private TextView tvStock;
	private TextView tvSource;
	private TextView tvTime;
	private View divider;
	/**
	 * Last bound bundle; the click listener reads funType and newsId from it.
	 */
	private Bundle data;
	private boolean readFlag;

	public CardNum_6(Context context) {
		this.context = context;
	}

	/**
	 * 是否显示股票名称和代码
	 */
	public void setIsShow(boolean isShow) {
		// Takes effect at the next push.
		this.isShow = isShow;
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
		root.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(v.getContext(), KDS_NewsDetailsActivity.class);
				intent.putExtra("funType", data.getString("funType"));
				intent.putExtra("newsId", data.getString("newsId"));
				// Sent as the text "true" or "false".
				intent.putExtra("readFlag", String.valueOf(readFlag));
				v.getContext().startActivity(intent);
			}
		});
		return root;
	}

	@Override
	public void push(Bundle data, Bundle extra) {
		this.data = data;
		readFlag = extra != null && extra.getBoolean("readFlag", false);
		tvTitle.setText(data.getString("title"));
		tvTitle.setTextColor(readFlag ? data.getInt("readTitleSelectedColor") : data.getInt("readTitleNormalColor"));
		String stockName = data.getString("stockName");
		String code = data.getString("code");
		// Shown only when isShow is set and at least one of name and code is non-empty, for
		// example "Name" with no code gives "Name", and no name with code 123456 gives "(123456)".
		if (isShow && !(TextUtils.isEmpty(stockName) && TextUtils.isEmpty(code))) {
			tvStock.setVisibility(View.VISIBLE);
			tvStock.setText((stockName == null ? "" : stockName) + (TextUtils.isEmpty(code) ? "" : "(" + code + ")"));
		} else {
			tvStock.setVisibility(View.GONE);
		}
		tvSource.setText(data.getString("source"));
		tvTime.setText(data.getString("time"));
		divider.setBackgroundColor(data.getInt("dividerColor"));
	}
}
