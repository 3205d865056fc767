/*
 * Lets the user move news channels between two grids. It loads the user list and the other list
 * from the ChannelManager of this app's cache key and shows each list through a ChannelAdapter
 * that wraps that same list. Each tap moves one item from one list to the other, and
 * channelsChanged marks the edit and refreshes both grids. When the screen closes, finish posts
 * both lists and the opening channel name on the default EventBus, but only if some tap changed
 * them; nothing is saved here.
 */
package com.fennovik.stocknews.channel;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.fennovik.stocknews.R;
import com.fennovik.stocknews.eventbus.StockNewsEvent;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 栏目管理: a tap on one of the user's channels moves it to the other channels, a tap on another
 * channel adds it to the user's. Leaving the screen posts the lists as a ChannelChangeEvent when
 * they changed.
 */
public class ChannelActivity extends Activity {

	/**
	 * These are the same list objects the adapters hold and finish puts in the event, so a move
	 * shows in the grids and in the posted event alike.
	 */
	private List<ChannelItem> userChannelList;
	private List<ChannelItem> otherChannelList;
	private ChannelAdapter userAdapter;
	private ChannelAdapter otherAdapter;
	/**
	 * The channel shown when the screen was opened (extra "name").
	 */
	private String columnSelectName;
	/**
	 * Only a move sets this, so a visit with no taps posts no event.
	 */
	private boolean isChanged = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.stocknews_channel_activity);
		columnSelectName = getIntent().getStringExtra("name");

		// Both loads give an ArrayList, either the stored one or a copy of the defaults, so the
		// remove and add calls below change lists this screen owns and leave the defaults
		// untouched.
		ChannelManager manager = ChannelManager.getInstance(ChannelHelper.getCacheKey(this));
		userChannelList = manager.loadUserChannels();
		otherChannelList = manager.loadOtherChannels();

		userAdapter = new ChannelAdapter(userChannelList);
		otherAdapter = new ChannelAdapter(otherChannelList);
		GridView userGridView = (GridView) findViewById(R.id.stocknews_channel_user_grid);
		GridView otherGridView = (GridView) findViewById(R.id.stocknews_channel_other_grid);
		userGridView.setAdapter(userAdapter);
		otherGridView.setAdapter(otherAdapter);

		userGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// At least one channel stays shown.
				if (userChannelList.size() > 1) {
					// The removed channel goes to the end of the other list.
					otherChannelList.add(userChannelList.remove(position));
					channelsChanged();
				}
			}
		});
		otherGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Appended, so a newly added channel shows last among the user's channels.
				userChannelList.add(otherChannelList.remove(position));
				channelsChanged();
			}
		});
		findViewById(R.id.stocknews_channel_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void channelsChanged() {
		isChanged = true;
		userAdapter.notifyDataSetChanged();
		otherAdapter.notifyDataSetChanged();
	}

	@Override
	public void finish() {
		// The close button and the Activity's default back handling both end in finish, so either
		// one posts the event when the lists changed.
		if (isChanged) {
			StockNewsEvent.ChannelChangeEvent event = new StockNewsEvent.ChannelChangeEvent();
			event.userChannelList = userChannelList;
			event.otherChannelList = otherChannelList;
			event.columnSelectName = columnSelectName;
			EventBus.getDefault().post(event);
		}
		super.finish();
		// Swaps the exit animation for the pull-down one; it must come right after super.finish to
		// take effect.
		overridePendingTransition(R.anim.kds_news_pull_down_in, R.anim.kds_news_pull_down_out);
	}

	private class ChannelAdapter extends BaseAdapter {
		private final List<ChannelItem> channels;

		ChannelAdapter(List<ChannelItem> channels) {
			this.channels = channels;
		}

		@Override
		public int getCount() {
			return channels.size();
		}

		@Override
		public Object getItem(int position) {
			return channels.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The channel's own id, so an item's id follows the channel rather than its grid
			// position.
			return channels.get(position).id;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView textView = (TextView) convertView;
			if (textView == null) {
				textView = (TextView) LayoutInflater.from(ChannelActivity.this).inflate(
						R.layout.stocknews_channel_item, parent, false);
			}
			ChannelItem item = channels.get(position);
			textView.setText(item.getName());
			// Highlights the channel that was shown when the screen opened; a null name highlights
			// none.
			textView.setSelected(item.getName() != null && item.getName().equals(columnSelectName));
			return textView;
		}
	}
}
