/*
 * Builds the system-message list from the notice arrays in KdsSysConfig. initData filters them
 * into datas and tells the adapter how many rows to show; the adapter reads datas directly by
 * position, so both must change together. The view is inflated once, lazily. A pull-down reruns
 * initData and notifies the adapter, while a pull-up only ends the refresh animation.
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
import com.fennovik.android.phone.config.KdsSysConfig;
import com.fennovik.framework.view.BaseViewLoader;

import custom.szkingdom2014.android.phone.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 消息中心的系统消息页：初始化配置下发的公告（KdsSysConfig.notice*），过期的不显示。
 * 下拉时重新读取公告。
 */
public class SystemMsgLoader extends BaseViewLoader {
	private PullToRefreshListView mPullRefreshListView;
	private SystemMsgAdapter mSystemMsgAdapter;
	/**
	 * Inflated on the first getContentView call and reused afterwards; onRefreshSkin does nothing
	 * until then.
	 */
	private View view = null;
	private Activity mActivity;
	/** 每行：{标题，内容，有效期} */
	private String[][] datas = new String[0][3];

	public SystemMsgLoader(Activity activity, BaseSherlockFragment baseSherlockFragment) {
		super(activity);
		mActivity = activity;
		mSystemMsgAdapter = new SystemMsgAdapter(activity);
		// Data is ready before any view exists, so the first getContentView shows the notices
		// without a refresh.
		initData();
	}

	private void initData() {
		List<String[]> list = new ArrayList<String[]>();
		long now = System.currentTimeMillis();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		for (int i = 0; i < KdsSysConfig.noticeCount; i++) {
			// A missing or unparsable validity time becomes 0, which means the notice never
			// expires and its date column stays empty.
			long validTime = 0;
			try {
				validTime = Long.parseLong(KdsSysConfig.noticeValidTime[i]);
			} catch (NumberFormatException e) {
				validTime = 0;
			}
			// The time is compared with System.currentTimeMillis, so it is read as epoch
			// milliseconds. A positive time already past drops the notice; a future one keeps it
			// and shows its date as yyyy-MM-dd.
			if (validTime > 0 && validTime < now) {
				continue;
			}
			String time = validTime > 0 ? format.format(new Date(validTime)) : "";
			list.add(new String[] { KdsSysConfig.noticeTitle[i], KdsSysConfig.noticeContent[i], time });
		}
		datas = list.toArray(new String[list.size()][]);
		// The adapter counts rows from itemCount, not from datas.length, so without this call a
		// new datas would keep the old row count.
		mSystemMsgAdapter.setCountForSection(0, datas.length);
	}

	@Override
	public View getContentView() {
		if (view == null) {
			view = LayoutInflater.from(activity).inflate(R.layout.msg_center_pullrefresh_ptr_list, null, false);
			view.setBackgroundColor(Color.WHITE);
			mPullRefreshListView = (PullToRefreshListView) view.findViewById(R.id.pinned_pull_refresh_list);
			mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

				@Override
				public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
					refresh();
					// initData reads only in-memory config, so the refresh finishes synchronously
					// and the animation can end at once.
					mPullRefreshListView.onRefreshComplete();
				}

				@Override
				public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
					// Nothing loads from the bottom; this only stops the pull-up animation.
					mPullRefreshListView.onRefreshComplete();
				}
			});
			mPullRefreshListView.setAdapter(mSystemMsgAdapter);
			((ListView) mPullRefreshListView.getRefreshableView()).setDividerHeight(0);
			((ListView) mPullRefreshListView.getRefreshableView()).setDivider(null);
			((ListView) mPullRefreshListView.getRefreshableView()).setVerticalScrollBarEnabled(false);
		}
		return view;
	}

	@Override
	public void onRefreshSkin() {
		if (view != null) {
			view.setBackgroundColor(Color.WHITE);
		}
	}

	@Override
	public void refresh() {
		initData();
		mSystemMsgAdapter.notifyDataSetChanged();
	}

	private class SystemMsgAdapter extends SectionedBaseAdapter {
		/**
		 * Sized by getSectionCount, which returns 1, so only section 0 holds a count.
		 */
		private int[] itemCount = new int[getSectionCount()];
		private LayoutInflater inflater;

		public SystemMsgAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public Object getItem(int section, int position) {
			// The section is ignored: with a single section, position indexes datas directly.
			return datas[position];
		}

		@Override
		public long getItemId(int section, int position) {
			return position;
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
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.kds_msg_center_item, null);
				viewHolder = new ViewHolder();
				viewHolder.tv_date = (TextView) convertView.findViewById(R.id.txt_zx_time);
				viewHolder.tv_message = (TextView) convertView.findViewById(R.id.txt_zx_title);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.tv_date.setText(datas[position][2]);
			// Title and body share one line, joined by a full-width colon; the validity date goes
			// in the time field and is empty when the notice never expires.
			viewHolder.tv_message.setText(datas[position][0] + "：" + datas[position][1]);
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
			// Each section header is a fresh, invisible View, so the list shows no header band.
			View headerView = new View(mActivity);
			headerView.setVisibility(View.GONE);
			return headerView;
		}

		@Override
		public boolean isHideFloatView() {
			return true;
		}

		@Override
		public void currentHeaderFloatView(View headView) {
		}

		private final class ViewHolder {
			TextView tv_date;
			TextView tv_message;
		}
	}
}
