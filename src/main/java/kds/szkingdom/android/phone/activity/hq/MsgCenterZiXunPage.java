/*
 * Lists a fixed set of news rows in a pull-to-refresh list. The constructor creates ZiXunAdapter,
 * then initData fills datas and tells the adapter how many rows its one section has.
 * getContentView inflates the layout on first use and binds the adapter, and the adapter reads
 * each row from the outer datas array. Headers are hidden empty views and the floating header is
 * disabled, so the rows are all that show.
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

public class MsgCenterZiXunPage extends BaseViewLoader implements LanguageUtils.LanguageChangeListener {
	private PullToRefreshListView mPullRefreshListView;
	private ZiXunAdapter mMsgCenterZiXunAdater;
	private View view = null;
	private LanguageUtils languageUtils = LanguageUtils.getInstance();
	private Activity mActivity;
	private String[][] datas;
	private BaseSherlockFragment mBaseSherlockFragment;
	public MsgCenterZiXunPage(Activity activity, BaseSherlockFragment baseSherlockFragment) {
		super(activity);
		// Adds this page to the shared LanguageUtils listeners; its onLanguageChange callback has
		// an empty body.
		languageUtils.addLanguageChangeListener(this);
		mActivity = activity;
		mBaseSherlockFragment = baseSherlockFragment;
		// Created before initData because initData stores the row count in this adapter.
		mMsgCenterZiXunAdater = new ZiXunAdapter(activity);

		initData();
	}
	private void initData(){ 
		// Every entry holds the message text at index 0 and its display time at index 1.
		datas = new String[][]{{"A股本周可关注两市行情，周期股收益或超成长股","09:13"},{"本周可关注两市行情，周期股收益或超成长股","09:13"}};
		// With one section, this count is the full list size; two entries make
		// getCountForSection(0) return 2.
		mMsgCenterZiXunAdater.setCountForSection(0, datas.length);
	}
	@Override
	public View getContentView() {
		// The first call builds and wires the view, and later calls return that same instance
		// without re-attaching anything.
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
			// After the adapter is set, the inner ListView's dividers are hidden by setting their
			// height to 0 and the divider drawable to null.
			mPullRefreshListView.setAdapter(mMsgCenterZiXunAdater);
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
	private class ZiXunAdapter extends SectionedBaseAdapter {

		private Context mContext;
		/**
		 * getSectionCount returns the constant 1, so this array has one slot and only section 0
		 * can be read or set.
		 */
		private int[] itemCount = new int[getSectionCount()];
		private LayoutInflater inflater;

		public ZiXunAdapter(Context context) {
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
			// New rows are inflated and their TextViews stored in a ViewHolder tag; a recycled
			// convertView supplies that holder from its tag instead.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.kds_msg_center_item, null);
				viewHolder = new ViewHolder();
				viewHolder.tv_date = (TextView)convertView.findViewById(R.id.txt_zx_time);
				viewHolder.tv_message = (TextView)convertView.findViewById(R.id.txt_zx_title);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// Rows come from datas by position alone, ignoring section, which matches the
			// single-section layout.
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
			// The header is a fresh view set to GONE, so it occupies no space in the list.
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
			// true keeps the pinned floating header from being shown.
			return true;
		}

		@Override
		public void currentHeaderFloatView(View headView) {
			
		}
	}
}
