package com.fennovik.stocknews.card;

import android.content.Context;

import com.kdslibs.card.Card;
import com.kdslibs.card.CardProvider;
import com.fennovik.stocknews.R;

/**
 * The cards of the news lists, by type: 0 news row, 1 news row with the picture on the left, 2
 * F10 stock news, 6 stock news, 7 rolling news timeline, 9 investment calendar, 500 web view.
 */
public class NewsCardProvider implements CardProvider {

	private final Context context;

	public NewsCardProvider(Context context) {
		this.context = context;
	}

	@Override
	public Card card(int type) {
		switch (type) {
		case 0:
			return new CardNum_0(context, R.layout.stocknews_card_news_item);
		case 1:
			return new CardNum_0(context, R.layout.stocknews_card_news_item_left);
		case 2:
			return new CardNum_2(context);
		case 6:
			return new CardNum_6(context);
		case 7:
			return new CardNum_8(context);
		case 9:
			return new CardNum_9(context);
		case 500:
			return new CardNum_500(context);
		default:
			throw new IllegalArgumentException("no news card of type " + type);
		}
	}
}
