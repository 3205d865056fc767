/*
 * Shows a list of news services read from a string array. onViewCreated splits each item
 * "title|activityType|funType", keeps the parts in items and shows only the titles. A tap looks up
 * the same position in items and opens YT_NewsCommonActivity with the three values as extras.
 */
package com.fennovik.stocknews.mainview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.kdslibs.ui.viewpager.KdsBaseBaseView;
import com.fennovik.common.android.base.Res;
import com.fennovik.commons.util.StringUtils;
import com.fennovik.stocknews.R;
import com.fennovik.stocknews.activity.YT_NewsCommonActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The 播报 channel ("C"): the list of the news services of the string array stocknews_cpbb_items,
 * items "title|activityType|funType"; a tap opens YT_NewsCommonActivity with them.
 */
public class KDS_BasebaseCPBBView extends KdsBaseBaseView {

	/** Set in onViewCreated, which the base constructor calls before field initialisers run. */
	private List<String[]> items;

	public KDS_BasebaseCPBBView(Context context, Intent intent) {
		super(context, intent);
	}

	@Override
	public View onCreateView(Context context, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.stocknews_cpbb_view, container, false);
	}

	@Override
	public void onViewCreated(final Context context, View view, Bundle savedInstanceState) {
		super.onViewCreated(context, view, savedInstanceState);
		items = new ArrayList<String[]>();
		List<String> titles = new ArrayList<String>();
		for (String item : Res.getStringArray(R.array.stocknews_cpbb_items)) {
			// The -1 limit keeps trailing empty parts, so "Title|2|" gives three parts with an
			// empty funType, and item[2] below exists; an item needs two bars for the tap to find
			// all three parts.
			String[] parts = item.split("\\|", -1);
			items.add(parts);
			// Titles and items are filled in the same order, so one list position indexes both.
			titles.add(parts[0]);
		}
		ListView listView = (ListView) view.findViewById(R.id.stocknews_cpbb_list);
		listView.setAdapter(new ArrayAdapter<String>(context, R.layout.stocknews_cpbb_item, titles));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				String[] item = items.get(position);
				Intent intent = new Intent(context, YT_NewsCommonActivity.class);
				intent.putExtra("title", item[0]);
				// activityType is passed as an int through StringUtils.toInt, while funType stays
				// a string.
				intent.putExtra("activityType", StringUtils.toInt(item[1]));
				intent.putExtra("funType", item[2]);
				context.startActivity(intent);
			}
		});
	}
}
