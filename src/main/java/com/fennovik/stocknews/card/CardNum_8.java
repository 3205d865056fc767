package com.fennovik.stocknews.card;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.kdslibs.card.Card;
import com.fennovik.stocknews.R;

import java.util.List;

/**
 * A row of the rolling news (滚动) timeline: the time on the line, the title beside it, bold when
 * important. The line above is left out on the first row and the line below on the last row of a
 * group.
 */
public class CardNum_8 extends Card {

	private final Context context;
	private SparseBooleanArray itemState;
	private int position;
	private List<String> readNewsIds;
	private TextView tvTime;
	private TextView tvTitle;
	private View topLine;
	private View bottomLine;

	public CardNum_8(Context context) {
		this.context = context;
	}

	/**
	 * The adapter's record of read rows: news ids already read, and the rows clicked (by
	 * position).
	 */
	public void setItemState(int section, int position, SparseBooleanArray itemState, List<String> readNewsIds) {
		this.position = position;
		this.itemState = itemState;
		this.readNewsIds = readNewsIds;
	}

	@Override
	public View inView(LayoutInflater inflater) {
		if (inflater == null) {
			inflater = LayoutInflater.from(context);
		}
		View root = inflater.inflate(R.layout.stocknews_card_timeline, null);
		tvTime = (TextView) root.findViewById(R.id.tv_time);
		tvTitle = (TextView) root.findViewById(R.id.item_title);
		topLine = root.findViewById(R.id.top_line);
		bottomLine = root.findViewById(R.id.bottom_line);
		return root;
	}

	@Override
	public void push(Bundle data, Bundle extra) {
		String newsId = data.getString("newsId");
		boolean readFlag = extra.getBoolean("readFlag", false)
				|| (readNewsIds != null && readNewsIds.contains(newsId))
				|| (itemState != null && itemState.get(position));
		tvTitle.setText(data.getString("title"));
		tvTitle.setTextColor(readFlag ? data.getInt("readTitleSelectedColor") : data.getInt("readTitleNormalColor"));
		// important 1: 重要新闻
		tvTitle.setTypeface(extra.getInt("important", 0) == 1 ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
		tvTime.setText(timeOfDay(data.getString("time")));
		int dividerColor = data.getInt("dividerColor");
		topLine.setBackgroundColor(dividerColor);
		bottomLine.setBackgroundColor(dividerColor);
		topLine.setVisibility(extra.getBoolean("isNoShowFirstTimeDivider", false) ? View.INVISIBLE : View.VISIBLE);
		bottomLine.setVisibility(extra.getBoolean("isHasBottomLine", true) ? View.VISIBLE : View.INVISIBLE);
	}

	/**
	 * "HH:mm" of a "yyyy-MM-dd HH:mm:ss" time; other text as it is.
	 */
	private static String timeOfDay(String time) {
		if (time != null && time.length() >= 16 && time.charAt(13) == ':') {
			return time.substring(11, 16);
		}
		return time;
	}
}
