/*
 * Lists news alerts as rows showing a date-or-time label and a title. Data arrives through
 * setDatas after construction, and until then getCount reports zero. formatDate compares the first
 * ten characters of an item's time string with today's date in yyyy-MM-dd form. A same-day item
 * shows its HH:mm slice, and any other item shows its date part.
 */
package kds.fennovik.wo.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fennovik.modeWO.android.phone.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import kds.szkingdom.wo.android.menu2.NewsItem;

public class MyNewsAlertAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<NewsItem> MyNewsItems;

	/**
	 * Formats the device's current date so it can be compared against the first ten characters of
	 * each server time string.
	 */
	private SimpleDateFormat yy_mm_dd = new SimpleDateFormat("yyyy-MM-dd");

	public MyNewsAlertAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Only the reference is stored. The caller must notify the adapter for the list to redraw.
	 */
	public void setDatas(ArrayList<NewsItem> data) {
		MyNewsItems = data;
	}

	@Override
	public int getCount() {
		return MyNewsItems == null ? 0 : MyNewsItems.size();
	}

	@Override
	public Object getItem(int position) {
		return MyNewsItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NewsViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.my_news_item, null);
			viewHolder = new NewsViewHolder();
			viewHolder.tv_date = (TextView) convertView.findViewById(R.id.txt_zx_time);
			viewHolder.tv_message = (TextView) convertView.findViewById(R.id.txt_zx_title);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (NewsViewHolder) convertView.getTag();
		}

		viewHolder.tv_date.setText(formatDate(MyNewsItems.get(position).time));

		viewHolder.tv_message.setText(MyNewsItems.get(position).title);
		return convertView;
	}

	private final class NewsViewHolder {
		TextView tv_date;
		TextView tv_message;
	}

	// shows HH:mm for today's items, otherwise the date part
	private String formatDate(String date) {
		String alertModel;
		try {
			String systemDay = yy_mm_dd.format(new Date());
			alertModel = formatTime(date);
			// formatTime runs first and handles its own failure. This substring throws for a null
			// string or one shorter than 10 characters, which sends control to the catch below.
			// For example, a string starting with today's date followed by " 09:30:00" yields
			// "09:30", while one from another day yields its first ten characters.
			String serverDay = date.substring(0, 10);
			if (!serverDay.equals(systemDay)) {
				alertModel = serverDay;
			}
		} catch (Exception e) {
			// Label shown in place of the time whenever the time string cannot be sliced or
			// compared.
			alertModel = "时间解析异常";
		}
		return alertModel;
	}

	private String formatTime(String date) {
		String substring;
		try {
			// Takes characters 11–15, assuming a separator at index 10 and HH:mm right after it.
			// If the string is too short, the whole string is returned instead.
			substring = date.substring(11, 16);
		} catch (Exception e) {
			e.printStackTrace();
			substring = date;
		}
		return substring;
	}

}
