/*
 * Inflates a layout, finds the title, digest, source, time, type-mark, thumbnail and divider views
 * by id, and on push fills whichever of them the layout has. inView must run before push, which
 * writes into the views found there. Each inView call replaces the stored views, so push affects
 * only the last inflated layout. Text, the image URL and colours come in data; readFlag, newsType
 * and hasIcon come in extra.
 */
package com.fennovik.stocknews.card;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.kdslibs.card.Card;
import com.fennovik.stocknews.R;
import com.zentalix.image.ImageLoader;

/**
 * A plain news row: title, digest, source, time and a thumbnail ("hasIcon"), the title greyed once
 * read, and a 专题 mark for newsType 2. Works with any layout holding some of its views.
 */
public class CardNum_0 extends Card {

	protected final Context context;
	private final int layoutId;
	private View root;
	private TextView tvTitle;
	private TextView tvDigest;
	private TextView tvSource;
	private TextView tvTime;
	private TextView tvNewsType;
	private ImageView ivIcon;
	private View divider;

	/**
	 * layoutId is the layout the one-argument inView inflates.
	 */
	public CardNum_0(Context context, int layoutId) {
		this.context = context;
		this.layoutId = layoutId;
	}

	@Override
	public View inView(LayoutInflater inflater) {
		return inView(inflater, layoutId);
	}

	/**
	 * The same card in another layout with the same view ids.
	 */
	public View inView(LayoutInflater inflater, int layoutId) {
		if (inflater == null) {
			// A null inflater falls back to the card's own context.
			inflater = LayoutInflater.from(context);
		}
		root = inflater.inflate(layoutId, null);
		// Ids missing from the layout give null fields, which push skips.
		tvTitle = (TextView) root.findViewById(R.id.item_title);
		tvDigest = (TextView) root.findViewById(R.id.tv_digest);
		tvSource = (TextView) root.findViewById(R.id.tv_news_source);
		tvTime = (TextView) root.findViewById(R.id.tv_time);
		tvNewsType = (TextView) root.findViewById(R.id.iv_newstype);
		ivIcon = (ImageView) root.findViewById(R.id.iv_bottom_image);
		divider = root.findViewById(R.id.divider);
		return root;
	}

	@Override
	public void push(Bundle data, Bundle extra) {
		// Unread when extra is null or lacks the key.
		boolean readFlag = extra != null && extra.getBoolean("readFlag", false);
		if (tvTitle != null) {
			tvTitle.setText(data.getString("title"));
			// A missing colour key reads as 0, a fully transparent colour.
			tvTitle.setTextColor(readFlag ? data.getInt("readTitleSelectedColor") : data.getInt("readTitleNormalColor"));
		}
		if (tvDigest != null) {
			String digest = data.getString("digest");
			tvDigest.setText(digest);
			// A null or empty digest hides the digest line.
			tvDigest.setVisibility(TextUtils.isEmpty(digest) ? View.GONE : View.VISIBLE);
		}
		if (tvSource != null) {
			tvSource.setText(data.getString("source"));
		}
		if (tvTime != null) {
			tvTime.setText(data.getString("time"));
		}
		if (tvNewsType != null) {
			// 专题
			boolean isTopic = extra != null && extra.getInt("newsType", 0) == 2;
			tvNewsType.setVisibility(isTopic ? View.VISIBLE : View.GONE);
		}
		if (divider != null) {
			divider.setBackgroundColor(data.getInt("dividerColor"));
		}
		if (ivIcon != null) {
			String imgsrc = data.getString("imgsrc1");
			// The thumbnail is shown and loaded only when extra sets hasIcon and imgsrc1 is
			// non-empty; otherwise it is hidden and nothing loads.
			boolean hasIcon = extra != null && extra.getBoolean("hasIcon", false) && !TextUtils.isEmpty(imgsrc);
			ivIcon.setVisibility(hasIcon ? View.VISIBLE : View.GONE);
			if (hasIcon) {
				ImageLoader.loadImage(context, ivIcon, imgsrc);
			}
		}
	}
}
