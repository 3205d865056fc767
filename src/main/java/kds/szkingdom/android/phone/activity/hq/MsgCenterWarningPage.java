/*
 * Shows a fixed set of message rows in a pull-to-refresh list. The constructor creates the adapter
 * and fills datas, then sets the adapter's row count for its only section. getContentView inflates
 * the layout once and attaches that adapter. The adapter reads rows straight from the outer datas
 * array, so datas must be filled before the list first asks for row views. Section headers are
 * hidden empty views and the floating header is switched off, so only the rows are visible.
 */
package kds.szkingdom.android.phone.activity.hq;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.SectionedBaseAdapter;
import com.fennovik.activity.basephone.BaseSherlockFragment;
import com.fennovik.android.phone.utils.LanguageUtils;
import com.fennovik.framework.view.BaseViewLoader;

import custom.szkingdom2014.android.phone.R;

public class MsgCenterWarningPage extends BaseViewLoader implements LanguageUtils.LanguageChangeListener {
	private PullToRefreshListView mPullRefreshListView;
	private WarningAdapter mMsgCenterWarningAdater;
	private View view = null;
	private LanguageUtils languageUtils = LanguageUtils.getInstance();
	private Activity mActivity;
	private String[][] datas;
	private BaseSherlockFragment mBaseSherlockFragment;
	public MsgCenterWarningPage(Activity activity, BaseSherlockFragment baseSherlockFragment) {
		super(activity);
		// Registers with the shared LanguageUtils instance so onLanguageChange is called when the
		// language switches; that handler has an empty body.
		languageUtils.addLanguageChangeListener(this);
		mActivity = activity;
		mBaseSherlockFragment = baseSherlockFragment;
		// The adapter has to exist before initData runs, because initData writes the row count
		// into it.
		mMsgCenterWarningAdater = new WarningAdapter(activity);

		initData();
	}
	private void initData(){ 
		// Each row is a pair: index 0 is the message text and index 1 is the time shown beside it.
		datas = new String[][]{{"本周可关注两市行情，周期股收益或超成长股","09:13"},{"A股本周可关注两市行情，周期股收益或超成长股","09:13"}};
		// Section 0 is the only section, so this is the whole list length; with two rows,
		// getCountForSection(0) returns 2.
		mMsgCenterWarningAdater.setCountForSection(0, datas.length);
	}
	@Override
	public View getContentView() {
		// The view is built on the first call and returned as is afterwards, so the listener and
		// adapter are attached only once.
		if (view == null) {
			
			view = LayoutInflater.from(activity).inflate(R.layout.msg_center_pullrefresh_ptr_list, null, false);
			view.setBackgroundColor(Color.WHITE);
			mPullRefreshListView = (PullToRefreshListView) view
					.findViewById(R.id.pinned_pull_refresh_list);
			mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

				@Override
				public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				}

				@Override
				public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				}
			});
			// Dividers are removed on the inner ListView by zeroing their height and clearing the
			// drawable.
			mPullRefreshListView.setAdapter(mMsgCenterWarningAdater);
			((ListView) mPullRefreshListView.getRefreshableView()).setDividerHeight(0);
			((ListView) mPullRefreshListView.getRefreshableView()).setDivider(null);
			((ListView) mPullRefreshListView.getRefreshableView()).setVerticalScrollBarEnabled(false); 
		}
		return view;
	}

	@Override
	public void onLanguageChange() {
		
	}

	@Override
	public void onRefreshSkin() {
		
	}

	@Override
	public void refresh() {
		
	}

	@Override
	public void autoRefresh() {
		
	}
	private class WarningAdapter extends SectionedBaseAdapter {

		private Context mContext;
		/**
		 * Sized from getSectionCount, which always returns 1, so index 0 is the only valid section
		 * for the count getter and setter.
		 */
		private int[] itemCount = new int[getSectionCount()];
		private LayoutInflater inflater;

		public WarningAdapter(Context context) {
			mContext = context;
			inflater = LayoutInflater.from(mContext);
		}

		@Override
		public Object getItem(int section, int position) {
			return null;
		}

		@Override
		public long getItemId(int section, int position) { 
			return 0;
		}

		@Override
		public int getSectionCount() {
			return 1;
		}

		@Override
		public int getCountForSection(int section) {
			return itemCount[section];
		}

		public void setCountForSection(int section, int count) {
			itemCount[section] = count;
		}

		@Override
		public View getItemView(int section, int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// A row is inflated and its two TextViews are cached in a ViewHolder tag only when no
			// recycled view is passed in; recycled rows reuse the cached lookups.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.kds_msg_center_item, null);
				viewHolder = new ViewHolder();
				viewHolder.tv_date = (TextView)convertView.findViewById(R.id.txt_zx_time);
				viewHolder.tv_message = (TextView)convertView.findViewById(R.id.txt_zx_title);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// The position indexes datas directly and section is ignored, which works because
			// there is a single section.
			viewHolder.tv_date.setText(datas[position][1]);
			viewHolder.tv_message.setText(datas[position][0]);
			return convertView;
		}

		@Override
		public int getItemViewType(int section, int position) {
			return 0;
		}

		@Override
		public int getItemViewTypeCount() {
			return 1;
		}

		@Override
		public View getSectionHeaderView(int section, View convertView, ViewGroup parent, Bundle headerInfo) {
			// A new empty view set to GONE takes no space, so nothing is drawn above the rows.
			View headerView = new View(mActivity); 
			headerView.setVisibility(View.GONE);
			return headerView;
		}
		private final class ViewHolder {
			String currentDate;
			String nextDate;
			String currentItemTime;
			String nextItemTime;
			boolean isEquals;
			TextView tv_date;
			TextView tv_message;
		}

		@Override
		public boolean isHideFloatView() {
			// Returning true stops the adapter from showing a pinned floating header.
			return true;
		}

		@Override
		public void currentHeaderFloatView(View headView) {
			
		}
	}
}
