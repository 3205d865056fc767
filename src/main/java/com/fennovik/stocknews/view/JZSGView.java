/*
 * Shows a pull-to-refresh list of new-stock issue records, loaded page by page with the "X3" news
 * request, and opens a detail screen when a row is tapped. onViewCreated sets up the list, adapter
 * and pull listener, then sends the first request. requestList ignores calls while the refreshing
 * flag is set. NetListener copies each response into items, moves startIndexId forward, rebuilds
 * the row flag array and refreshes the adapter; onShowStatus clears the flag and ends the pull
 * animation. A pull from the top sets isClearList, so the next successful response replaces the
 * list instead of extending it.
 */
package com.fennovik.stocknews.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.kdslibs.ui.viewpager.KdsBaseBaseView;
import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;
import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.android.phone.net.UINetReceiveListener;
import com.fennovik.android.phone.netreq.ZXReq;
import com.fennovik.common.android.base.Res;
import com.fennovik.common.android.phone.ISubTabView;
import com.fennovik.common.net.serverinfo.ServerInfoMgr;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.service.NetMsg;
import com.fennovik.common.protocol.zx.ZXXGZXListProcotol;
import com.fennovik.commons.utils.StringUtils;
import com.fennovik.stocknews.R;
import com.fennovik.stocknews.activity.NewStockNewsDetailActivity;
import com.fennovik.stocknews.response.NewStockIssueResponse;

import java.util.ArrayList;
import java.util.List;

public class JZSGView extends KdsBaseBaseView {
	private Context context;
	PullToRefreshListView lv_jzsg;
	private StockListAdapter mAdapter;
	private List<NewStockIssueResponse> list;
	/**
	 * One flag per row; true shows that row's button group. It is recreated all-false after every
	 * successful response, so getView can index it by any position in list.
	 */
	private boolean[] array;

	String yuan = Res.getString(R.string.yuan);
	String bei = Res.getString(R.string.bei);
	String gu = Res.getString(R.string.gu);

	/**
	 * "0" asks for the first page; after a response with items it holds the last returned id.
	 */
	private String startIndexId;
	/**
	 * Set by a pull from the top and cleared by the next onSuccess, which empties list before
	 * appending.
	 */
	private boolean isClearList;
	/**
	 * True from requestList until onShowStatus runs; while set, new requests and pull events are
	 * ignored.
	 */
	private boolean refreshing;
	/**
	 * Page size sent with every request.
	 */
	private int count = 20;

	private NetListener listener;

	/**
	 * Caches a row's child views in the row's tag, so recycled rows skip findViewById.
	 */
	class ViewHolder {
		TextView tv_top_stockname;
		TextView tv_top_precent;
		TextView tv_bottom_stockcode;
		TextView tv_top_price;
		TextView tv_bottom_bs;
		TextView tv_stockmark;
		TextView tv_bottom_time;
		TextView tv_num;
		LinearLayout group;
		LinearLayout ll_for_btn_group;
		TextView btn_left;
		TextView btn_middle;
		TextView btn_right;
	}

	public JZSGView(Context context, Intent intent) {
		super(context, intent);
		this.context = context;
	}

	@Override
	public View onCreateView(Context context, LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.jzsg_view, null);
	}

	@Override
	public void onViewCreated(Context context, View view, Bundle savedInstanceState) {
		super.onViewCreated(context, view, savedInstanceState);
		lv_jzsg = (PullToRefreshListView) view.findViewById(R.id.lv_jzsg);
		// Resetting here makes a recreated view load from the first page again.
		startIndexId="0";
		count = 20;
		// Assumes the hosting context is an Activity; any other context fails this cast.
		listener = new NetListener((Activity) context);
		list = new ArrayList<NewStockIssueResponse>();
		mAdapter = new StockListAdapter();
		lv_jzsg.setAdapter(mAdapter);
		// 设置上拉刷新文本
		lv_jzsg.getLoadingLayoutProxy(false, true).setPullLabel(Res
				.getString(R.string.pull_to_up_refresh_pull_label)
				+ "   "
				+ Res.getString(R.string.abs__update_time));
		lv_jzsg.setOnPullEventListener(new PullToRefreshBase.OnPullEventListener<ListView>() {
			@Override
			public void onPullEvent(PullToRefreshBase<ListView> refreshView,
					PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
				// Acts when a full pull is released and no request is in flight; onShowStatus
				// ends the refresh.
				if (!refreshing && PullToRefreshBase.State.REFRESHING == state) {
					// Loads the next page after the last shown item's id; with an empty list no
					// request is sent.
					if (direction == PullToRefreshBase.Mode.PULL_FROM_END) {// 手指向上拉,手机底部
						if (list.size() != 0) {
							requestList(
									list.get(list.size() - 1).getRespId(),
									count);
						}
					} else if (direction == PullToRefreshBase.Mode.PULL_FROM_START) {// 手指向下拉，手机顶部
						// For example, after two pages (40 items), pulling down sets this flag and
						// asks again from "0", so the next success leaves 20 items, not 60.
						isClearList = true;
						startIndexId="0";
						requestList(startIndexId, count);
					}
				}
			}
		});
		// Initial load, sent once the listener and adapter are in place.
		requestList(startIndexId, count);
	}

	@Override
	public void onResume(){
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Sends one page request of count items after startIndexId, shows the progress indicator and
	 * marks a request as running; the parameter hides the field of the same name.
	 */
	public void requestList(String startIndexId, int count) {
		if (!refreshing) {
			refreshing = true;
			((BaseSherlockFragmentActivity) getContext()).showNetReqProgress();
			// Both values become strings by concatenating with "", e.g. count 20 is sent as "20".
			ZXReq.reqXGZXList("X3", "" + startIndexId, "" + count, listener);
		}
	}

	private class NetListener extends UINetReceiveListener {
		public NetListener(Activity aty) {
			super(aty);
		}

		@Override
		protected void onSuccess(NetMsg msg, AProtocol anProtocol) {
			super.onSuccess(msg, anProtocol);
			// The response protocol is cast to the list type; a null result skips all updates.
			ZXXGZXListProcotol np = (ZXXGZXListProcotol) anProtocol;
			if (null != np) {
				if (isClearList) {
					list.clear();
					isClearList = false;
				}
				appendItems(list, np);
				// Guarded because resp_count 0 would index -1; for 20 items the id at index 19 is
				// kept.
				if (0 != np.resp_count)
					startIndexId = np.resp_id[np.resp_count - 1];
				// Sized to the whole list after appending, e.g. 40 flags after the second page, so
				// every row starts collapsed.
				array = new boolean[list.size()];
				mAdapter.notifyDataSetChanged();
			}
		}

		/**
		 * Left empty, so a connection error changes no list or flag state here.
		 */
		@Override
		protected void onConnError(NetMsg msg) {
		}

		@Override
		protected void onShowStatus(int errorLevel, NetMsg msgLabel) {
			super.onShowStatus(errorLevel, msgLabel);
			((BaseSherlockFragmentActivity) getContext())
					.hideNetReqProgress();
			// Cleared before ending the animation so the next pull event can send a request.
			refreshing = false;
			lv_jzsg.onRefreshComplete();
		}
	}

	/**
	 * Builds one item per index from 0 to resp_count - 1, reading index i from each parallel array
	 * in np, so every array must hold at least resp_count entries; items are appended in response
	 * order.
	 */
	private void appendItems(List<NewStockIssueResponse> list,
			ZXXGZXListProcotol np) {
		for (int i = 0; i < np.resp_count; i++) {
			NewStockIssueResponse item = new NewStockIssueResponse();
			item.setRespDqjg(np.resp_dqjg[i]);
			item.setRespFxjg(np.resp_fxjg[i]);
			item.setRespFxrq(np.resp_fxrq[i]);
			item.setRespFxzl(np.resp_fxzl[i]);
			item.setRespGpdm(np.resp_gpdm[i]);
			item.setRespGpmc(np.resp_gpmc[i]);
			item.setRespId(np.resp_id[i]);
			item.setRespJysdm(np.resp_jysdm[i]);
			item.setRespSgdm(np.resp_sgdm[i]);
			item.setRespSgrq(np.resp_sgrq[i]);
			item.setRespSgsx(np.resp_sgsx[i]);
			item.setRespSsrq(np.resp_ssrq[i]);
			item.setRespSyl(np.resp_syl[i]);
			item.setRespXgzt(np.resp_xgzt[i]);
			item.setRespZqrq(np.resp_zqrq[i]);
			item.setRespWszql(np.resp_wszql[i]);
			item.setRespSgdw(np.resp_sgdw[i]);
			list.add(item);
		}
	}

	private class StockListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position doubles as its id, so ids change when the list is cleared.
			return position;
		}

		/**
		 * setBackground(Drawable) needs API 16, which this annotation marks.
		 */
		@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.news_stock_apply_item, null);
				holder.ll_for_btn_group = (LinearLayout) convertView
						.findViewById(R.id.ll_for_btn_group);
				holder.group = (LinearLayout) convertView
						.findViewById(R.id.group);
				holder.tv_top_stockname = (TextView) convertView
						.findViewById(R.id.tv_top_stockname);
				holder.tv_stockmark = (TextView) convertView
						.findViewById(R.id.tv_bottom_stockmark);
				holder.tv_bottom_stockcode = (TextView) convertView
						.findViewById(R.id.tv_bottom_stockcode);
				holder.tv_top_price = (TextView) convertView
						.findViewById(R.id.tv_top_price);
				holder.tv_bottom_bs = (TextView) convertView
						.findViewById(R.id.tv_bottom_bs);
				holder.tv_top_precent = (TextView) convertView
						.findViewById(R.id.tv_top_precent);
				holder.tv_bottom_time = (TextView) convertView
						.findViewById(R.id.tv_bottom_time);
				holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
				holder.btn_left = (TextView) convertView
						.findViewById(R.id.btn_left);
				holder.btn_middle = (TextView) convertView
						.findViewById(R.id.btn_middle);
				holder.btn_right = (TextView) convertView
						.findViewById(R.id.btn_right);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// The left button, time and buy/sell fields are always hidden in this list.
			holder.btn_left.setVisibility(View.GONE);
			holder.tv_top_stockname.setText(list.get(position).getRespGpmc());
			holder.tv_bottom_stockcode.setText(list.get(position).getRespSgdm());
			String jysdm = list.get(position).getRespJysdm();
			String market = "";
			// Exchange code "1" gets the szsc label and its background, "2" the shsc label; any
			// other code shows an empty label on the default background.
			if ("1".equals(jysdm)) {
				market = Res.getString(R.string.szsc);
				holder.tv_stockmark.setBackground(Res
						.getDrawable(R.drawable.kds_new_stock_ss_bg));
			} else if ("2".equals(jysdm)) {
				market = Res.getString(R.string.shsc);
				holder.tv_stockmark.setBackground(Res
						.getDrawable(R.drawable.kds_new_stock_hs_bg));
			} else {
				holder.tv_stockmark.setBackground(Res
						.getDrawable(R.drawable.kds_new_stock_default_bg));
			}
			holder.tv_stockmark.setText(market);

			holder.tv_bottom_time.setVisibility(View.GONE);
			String price = list.get(position).getRespFxjg();
			// Empty or missing values show "--"; the same rule applies to the rate and the listing
			// field below.
			holder.tv_top_price.setText(StringUtils.isEmpty(price) ? "--" : price);
			holder.tv_bottom_bs.setVisibility(View.GONE);
			// Needs array to be at least as long as list, which onSuccess keeps true.
			if (array[position]) {
				holder.ll_for_btn_group.setVisibility(View.VISIBLE);
			} else {
				holder.ll_for_btn_group.setVisibility(View.GONE);
			}
			String precent = list.get(position).getRespWszql();
			holder.tv_top_precent.setText(StringUtils.isEmpty(precent) ? "--"
					: precent);
			String num = list.get(position).getRespSsrq();
			holder.tv_num.setText(StringUtils.isEmpty(num) ? "--" : num);
			// A new listener is set on every bind so a recycled row opens the item at its current
			// position.
			holder.group.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Bundle bd = new Bundle();
					bd.putString("funType", "X3");
					bd.putString("id", list.get(position).getRespId());
					// funType "X3" matches the request code used by requestList.
					bd.putInt("type", 4);
					bd.putString("stockName", list.get(position).getRespGpmc());
					bd.putString("stockCode", list.get(position).getRespGpdm());
					bd.putString("jysdm", list.get(position).getRespJysdm());
					// The detail screen gets the id, name, code and exchange of the tapped row;
					// context must implement ISubTabView.
					KActivityMgr.switchWindow((ISubTabView)context,
							NewStockNewsDetailActivity.class, bd, false);
				}
			});
			return convertView;
		}
	}

	/**
	 * Looks up the default server info registered under 203 and returns its address.
	 */
	private String getZiXunService() {
		return ServerInfoMgr.getInstance()
				.getDefaultServerInfo(203)
				.getAddress();
	}
}
