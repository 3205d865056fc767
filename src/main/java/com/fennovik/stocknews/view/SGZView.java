/*
 * Shows today's subscribable new stocks in a pull-to-refresh list. onViewCreated sets up the list
 * and adapter and makes the first request; a pull from the top requests again, and the refreshing
 * flag allows one request at a time. NetListener rebuilds the shared list from the reply's
 * parallel arrays, refreshes the adapter and reports the count to the callback. StockListAdapter
 * renders each row and opens the detail screen on a tap.
 */
package com.fennovik.stocknews.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.android.phone.net.UINetReceiveListener;
import com.fennovik.android.phone.netreq.ZXReq;
import com.fennovik.common.android.base.Res;
import com.fennovik.common.android.phone.ISubTabView;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.service.NetMsg;
import com.fennovik.common.protocol.zx.ZXXGZXListProcotol;
import com.fennovik.commons.utils.StringUtils;
import com.fennovik.stocknews.R;
import com.fennovik.stocknews.activity.NewStockNewsDetailActivity;
import com.fennovik.stocknews.callback.IpoCallback;
import com.fennovik.stocknews.response.NewStockIssueResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 可申购: the new stocks that can be subscribed today (新股资讯 "X1"). Their number goes to the
 * IpoCallback after each load; pulling down loads again.
 */
public class SGZView extends KdsBaseBaseView {
	private Context context;
	private PullToRefreshListView lv_sgz;
	private StockListAdapter mAdapter;
	/** Made in onViewCreated, which the base constructor calls before field initializers run. */
	private List<NewStockIssueResponse> list;
	private IpoCallback ipoCallback;
	/**
	 * Cleared only in onShowStatus, so a new request can go out once the previous one has reported
	 * its status.
	 */
	private boolean refreshing;
	/**
	 * Like list, this and the view fields get their values in onViewCreated, so none of them may
	 * have an initializer. An initializer would run after the base constructor returns and
	 * overwrite the value.
	 */
	private NetListener listener;

	class ViewHolder {
		LinearLayout group;
		LinearLayout ll_for_btn_group;
		TextView tv_top_stockname;
		TextView tv_bottom_stockcode;
		TextView tv_stockmark;
		TextView tv_top_price;
		TextView tv_top_precent;
		TextView tv_bottom_bs;
		TextView tv_bottom_time;
		TextView tv_num;
	}

	public SGZView(Context context, Intent intent, IpoCallback ipoCallback) {
		super(context, intent);
		this.context = context;
		// Assigned only after the base constructor returns, so it is still null during
		// onViewCreated; onSuccess checks for null before using it.
		this.ipoCallback = ipoCallback;
	}

	@Override
	public View onCreateView(Context context, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.stocknews_sgz_view, null);
	}

	@Override
	public void onViewCreated(Context context, View view, Bundle savedInstanceState) {
		super.onViewCreated(context, view, savedInstanceState);
		this.context = context;
		lv_sgz = (PullToRefreshListView) view.findViewById(R.id.lv_sgz);
		// The context must be an Activity here and an ISubTabView when a row is tapped, or the
		// casts fail.
		listener = new NetListener((Activity) context);
		list = new ArrayList<NewStockIssueResponse>();
		mAdapter = new StockListAdapter();
		lv_sgz.setAdapter(mAdapter);
		lv_sgz.setOnPullEventListener(new PullToRefreshBase.OnPullEventListener<ListView>() {
			@Override
			public void onPullEvent(PullToRefreshBase<ListView> refreshView, PullToRefreshBase.State state,
					PullToRefreshBase.Mode direction) {
				// Only a refresh started by pulling from the top reloads; other states and
				// directions are ignored.
				if (PullToRefreshBase.State.REFRESHING == state && direction == PullToRefreshBase.Mode.PULL_FROM_START) {
					requestList();
				}
			}
		});
		requestList();
	}

	/**
	 * Today's list is short, so it is asked for as a whole; a request in flight drops the next.
	 */
	public void requestList() {
		if (!refreshing) {
			refreshing = true;
			// The same X1 code is sent as funType to the detail screen when a row is tapped.
			ZXReq.reqXGZXList("X1", listener);
		}
	}

	private class NetListener extends UINetReceiveListener {
		public NetListener(Activity aty) {
			super(aty);
		}

		@Override
		protected void onSuccess(NetMsg msg, AProtocol anProtocol) {
			super.onSuccess(msg, anProtocol);
			ZXXGZXListProcotol np = (ZXXGZXListProcotol) anProtocol;
			// The list is rebuilt from scratch on each success. Entry i of every resp_ array
			// describes the same stock, so each array needs at least resp_count entries.
			list.clear();
			for (int i = 0; i < np.resp_count; i++) {
				NewStockIssueResponse item = new NewStockIssueResponse();
				item.setRespId(np.resp_id[i]);
				item.setRespGpmc(np.resp_gpmc[i]);
				item.setRespGpdm(np.resp_gpdm[i]);
				item.setRespSgdm(np.resp_sgdm[i]);
				item.setRespJysdm(np.resp_jysdm[i]);
				item.setRespFxjg(np.resp_fxjg[i]);
				item.setRespSgsx(np.resp_sgsx[i]);
				item.setRespSgrq(np.resp_sgrq[i]);
				item.setRespSyl(np.resp_syl[i]);
				list.add(item);
			}
			mAdapter.notifyDataSetChanged();
			// The count is reported after the adapter is notified, and it is 0 for an empty reply.
			if (ipoCallback != null) {
				ipoCallback.showCount(list.size());
			}
		}

		@Override
		protected void onShowStatus(int errorLevel, NetMsg msgLabel) {
			super.onShowStatus(errorLevel, msgLabel);
			// The flag is cleared here rather than in onSuccess, so reopening requestList does not
			// depend on the reply having succeeded.
			refreshing = false;
			lv_sgz.onRefreshComplete();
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
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Rows are recycled. A fresh row looks up its views once and keeps them in a
			// ViewHolder tag, and a reused row reads them back from the tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.news_stock_apply_item, null);
				holder.group = (LinearLayout) convertView.findViewById(R.id.group);
				holder.ll_for_btn_group = (LinearLayout) convertView.findViewById(R.id.ll_for_btn_group);
				holder.tv_top_stockname = (TextView) convertView.findViewById(R.id.tv_top_stockname);
				holder.tv_bottom_stockcode = (TextView) convertView.findViewById(R.id.tv_bottom_stockcode);
				holder.tv_stockmark = (TextView) convertView.findViewById(R.id.tv_bottom_stockmark);
				holder.tv_top_price = (TextView) convertView.findViewById(R.id.tv_top_price);
				holder.tv_top_precent = (TextView) convertView.findViewById(R.id.tv_top_precent);
				holder.tv_bottom_bs = (TextView) convertView.findViewById(R.id.tv_bottom_bs);
				holder.tv_bottom_time = (TextView) convertView.findViewById(R.id.tv_bottom_time);
				holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final NewStockIssueResponse item = list.get(position);
			// Every field is set on every call, hidden parts included, because a recycled row
			// still shows the previous stock's values.
			holder.ll_for_btn_group.setVisibility(View.GONE);
			holder.tv_top_stockname.setText(item.getRespGpmc());
			holder.tv_bottom_stockcode.setText(item.getRespSgdm());
			// 交易所: 1 深市, 2 沪市
			String jysdm = item.getRespJysdm();
			// Each branch sets both the text and the background, so a recycled row never keeps
			// another exchange's badge.
			if ("1".equals(jysdm)) {
				holder.tv_stockmark.setText(Res.getString(R.string.szsc));
				holder.tv_stockmark.setBackgroundResource(R.drawable.kds_new_stock_ss_bg);
			} else if ("2".equals(jysdm)) {
				holder.tv_stockmark.setText(Res.getString(R.string.shsc));
				holder.tv_stockmark.setBackgroundResource(R.drawable.kds_new_stock_hs_bg);
			} else {
				holder.tv_stockmark.setText("");
				holder.tv_stockmark.setBackgroundResource(R.drawable.kds_new_stock_default_bg);
			}
			// 发行价, 申购上限, 市盈率, 申购日期
			String price = item.getRespFxjg();
			// Empty values show "--". Otherwise the limit and the ratio get a unit suffix from
			// resources; for example, sgsx "10000" shows as 10000 followed by the R.string.gu
			// text.
			holder.tv_top_price.setText(StringUtils.isEmpty(price) ? "--" : price);
			String sgsx = item.getRespSgsx();
			holder.tv_top_precent.setText(StringUtils.isEmpty(sgsx) ? "--" : sgsx + Res.getString(R.string.gu));
			String syl = item.getRespSyl();
			holder.tv_num.setText(StringUtils.isEmpty(syl) ? "--" : syl + Res.getString(R.string.bei));
			holder.tv_bottom_bs.setVisibility(View.GONE);
			String sgrq = item.getRespSgrq();
			holder.tv_bottom_time.setText(StringUtils.isEmpty(sgrq) ? "--" : sgrq);
			// A new listener is set on each bind so the tap uses this row's item, not the item the
			// recycled row showed before.
			holder.group.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Bundle bd = new Bundle();
					bd.putString("funType", "X1");
					bd.putString("id", item.getRespId());
					// The detail screen reads these keys. type 4 and isKeShen true are the same
					// for every row of this list.
					bd.putInt("type", 4);
					bd.putString("stockName", item.getRespGpmc());
					bd.putString("stockCode", item.getRespGpdm());
					bd.putString("jysdm", item.getRespJysdm());
					// subscribed today: the detail offers 一键打新
					bd.putBoolean("isKeShen", true);
					KActivityMgr.switchWindow((ISubTabView) context, NewStockNewsDetailActivity.class, bd, false);
				}
			});
			return convertView;
		}
	}
}
