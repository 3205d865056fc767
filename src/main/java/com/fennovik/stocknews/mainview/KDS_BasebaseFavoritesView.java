/*
 * Lists the news the user saved as favourites. requestData reads up to 500 rows, newest first,
 * from the fixed favourites database and turns each row's JSON content into an
 * Item_newsListItemData under that row's funType. It then hands the items and their funTypes to
 * the adapter and shows either the list or an empty message. onResume calls it, so the list is
 * read again whenever the view comes back. A tap opens the detail page and names the favourites
 * database, so the detail is looked up there.
 */
package com.fennovik.stocknews.mainview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PinnedHeaderListView;
import com.fennovik.stocknews.activity.KDS_NewsDetailsActivity;
import com.fennovik.stocknews.adapter.KDS_FragmentFavoritesAdapter;
import com.fennovik.stocknews.favorites.FavorCacheDao;
import com.fennovik.stocknews.protocol.info.Item_newsListItemData;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏: the news saved from the detail page (database news2_0_favorite_10000000000), newest
 * first. A tap opens the news again.
 */
public class KDS_BasebaseFavoritesView extends KDS_ListBasebaseView {

	/** 我的收藏使用固定的号码 */
	private static final String FAVORITE_DB = "news2_0_favorite_10000000000";

	private KDS_FragmentFavoritesAdapter lvCommentAdapter;
	/**
	 * Replaced, not cleared, on every read; the click listener reads this field, so a tap indexes
	 * the latest list.
	 */
	private List<Item_newsListItemData> favorites = new ArrayList<Item_newsListItemData>();
	private Context context;

	public KDS_BasebaseFavoritesView(Context context) {
		super(context, null);
		this.context = context;
	}

	@Override
	public void onViewCreated(final Context context, View root, Bundle savedInstanceState) {
		super.onViewCreated(context, root, savedInstanceState);
		lvCommentAdapter = new KDS_FragmentFavoritesAdapter(context);
		getListView().setAdapter(lvCommentAdapter);
		mLvComment.setOnItemClickListener(new PinnedHeaderListView.OnItemClickListener() {

			@Override
			public void onSectionClick(AdapterView<?> parent, View view, int section, long id) {

			}

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int section, int position, long id) {
				Item_newsListItemData item = favorites.get(position);
				Intent intent = new Intent(context, KDS_NewsDetailsActivity.class);
				intent.putExtra("fromDbName", FAVORITE_DB);
				intent.putExtra("funType", item.funType);
				intent.putExtra("newsId", item.newsId);
				// The favourite opens already marked as read.
				intent.putExtra("readFlag", "true");
				context.startActivity(intent);
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		requestData();
	}

	/**
	 * Reads the favourites again; each row holds the news item as JSON.
	 */
	@Override
	public void requestData() {
		super.requestData();
		favorites = new ArrayList<Item_newsListItemData>();
		ArrayList<String> funTypes = new ArrayList<String>();
		// A new FavorCacheDao is made on each read; queryFavorites gives null rather than an empty
		// array when there are no rows, so the null check below is needed.
		String[][] rows = new FavorCacheDao(context, FAVORITE_DB).queryFavorites(0, 500);
		if (rows != null) {
			Gson gson = new Gson();
			for (String[] row : rows) {
				// Rows without content, such as those saveReadFlag adds with only an id and a
				// flag, are skipped.
				if (row[1] == null) {
					continue;
				}
				Item_newsListItemData item = gson.fromJson(row[1], Item_newsListItemData.class);
				// kept under the funType of its row: a topic article's JSON has none
				item.funType = row[4];
				favorites.add(item);
				funTypes.add(item.funType);
			}
		}
		// funTypes runs parallel to favorites, with one entry for each kept row.
		lvCommentAdapter.setFunTypeList(funTypes);
		lvCommentAdapter.setDatas(favorites);
		lvCommentAdapter.notifyDataSetChanged();
		getListView().onRefreshComplete();
		if (favorites.isEmpty()) {
			getUiCenter().showEmpty("暂无收藏", "");
		} else {
			getUiCenter().showContent();
		}
	}
}
