/*
 * Shows a pull-to-refresh list of stock rows, fetched page by page through HQReq, and lets each
 * row open a quote screen, a news detail screen or an F10 web page. onViewCreated builds the list,
 * the adapter and one shared network listener, then sends the first request; pull events send
 * later ones through loadList. StockListListener.onSuccess appends rows to the shared list,
 * advances startIndex and refreshes the adapter. onShowStatus clears the refreshing flag, hides
 * the progress dialog and ends the pull animation, and the flag lets loadList start only one
 * request at a time.
 */
package com.fennovik.stocknews.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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
import com.kdslibs.utils.Logger;
import com.kdslibs.utils.gson.GsonHelper;
import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;
import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.android.phone.net.UINetReceiveListener;
import com.fennovik.android.phone.netreq.HQReq;
import com.fennovik.android.phone.utils.StockCacheInfo;
import com.fennovik.android.phone.widget.KdsToast;
import com.fennovik.common.android.base.Res;
import com.fennovik.common.android.phone.ISubTabView;
import com.fennovik.common.net.serverinfo.ServerInfoMgr;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.hq.HQCXGCXProtocol;
import com.fennovik.common.protocol.service.NetMsg;
import com.fennovik.commons.util.DateUtils;
import com.fennovik.commons.util.StringUtils;
import com.fennovik.hq.geguzixun2_0.F10WebActivity;
import com.fennovik.stocknews.R;
import com.fennovik.stocknews.activity.NewStockNewsDetailActivity;
import com.fennovik.stocknews.response.StockNewsLink;
import com.fennovik.stocknews.response.StockNewsResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 模块名称:新股频道
 * 类描述:新股已上市界面
 */
public class SSHHBView extends KdsBaseBaseView {
	private PullToRefreshListView lv_sshhb;//上市后列表框架
	private StockListAdapter mAdapter;//适配器
	private List<StockNewsResponse> list;//list
	private StockListListener listener;//列表数据回调
	private boolean refreshing;//是否正在刷新数据
	private String yuan = Res.getString(R.string.yuan);//元
	/**
	 * Starts at 20 and becomes startIndex + 20 after each non-empty response; only the first
	 * request in onViewCreated passes it as the second argument.
	 */
	private int fromIndex = 20; //请求的结束位置
	/**
	 * Number of rows received since the last pull-down; the next pull-up requests from here.
	 */
	private int startIndex;// 刷新或加载从第几条起
	/**
	 * Set by a pull-down and cleared only by the next non-empty response, which empties the list
	 * before appending.
	 */
	private boolean isClearList;// 是否清空list(上拉加载更多时不清空，下拉刷新时清空)
	/**
	 * Kept for the adapter, which inflates rows with it and casts it to ISubTabView when switching
	 * windows.
	 */
	private Context context;
	
	public SSHHBView(Context context, Intent intent) {
		super(context, intent);
	}

	@Override
	public View onCreateView(Context context, LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.sshhb_view, null);
	}

	@Override
	public void onViewCreated(Context context, View view, Bundle savedInstanceState) {
		super.onViewCreated(context, view, savedInstanceState);
		this.context = context;
		// Reset on every view creation so the first request always passes 20.
		fromIndex = 20;
		lv_sshhb = (PullToRefreshListView) view.findViewById(R.id.lv_sshhb);
		list = new ArrayList<StockNewsResponse>();
		// The context must be an Activity. This single listener handles every request this view
		// sends.
		listener = new StockListListener((Activity) context);
		mAdapter = new StockListAdapter();
		lv_sshhb.setAdapter(mAdapter);
		// The (false, true) proxy changes only the bottom loading layout, the one shown when
		// pulling up.
		lv_sshhb.getLoadingLayoutProxy(false, true).setPullLabel(Res.getString(R.string.pull_to_up_refresh_pull_label)+"   "+Res.getString(R.string.abs__update_time));
		lv_sshhb.setOnPullEventListener(new PullToRefreshBase.OnPullEventListener<ListView>() {
			@Override
			public void onPullEvent(
					PullToRefreshBase<ListView> refreshView,
					PullToRefreshBase.State state,
					PullToRefreshBase.Mode direction) {
				// Ignore pulls while a request is still waiting for onShowStatus.
				if(refreshing) return;
				// Loading starts when a full pull is released; onShowStatus ends the refresh.
				if (PullToRefreshBase.State.REFRESHING==state) {
					if (direction == PullToRefreshBase.Mode.PULL_FROM_END) {// 上拉加载
						// Pull-up keeps the list, e.g. after one page of 20 rows startIndex is 20,
						// so this calls loadList(20, 20).
						loadList(startIndex, 20);
					} else if (direction == PullToRefreshBase.Mode.PULL_FROM_START) {// 下拉刷新
						// Pull-down restarts from 0. The old rows stay visible until a non-empty
						// response arrives and clears them.
						isClearList = true;
						startIndex = 0;
						fromIndex = 0 + 20;
						loadList(startIndex, 20);
					}
				}
			}
		});
		// 发请求获取列表数据
		loadList(startIndex, fromIndex);
	}
	@Override
	public void onResume() {
		super.onResume();
	}

	/** 请求网络数据 */
	public void loadList(int from,int to) {
		// Sets the flag before sending, and only onShowStatus resets it.
		if(!refreshing){
			refreshing = true;
			((BaseSherlockFragmentActivity) getContext()).showNetReqProgress();//显示progress对话框
			// Both values are sent as decimal strings, and the reply goes to the shared listener.
			HQReq.reqXXGCX(from+"", to+"", listener);
		}
	}
	
	/**
	 * Reads the shared list directly, so every change to it must be followed by
	 * notifyDataSetChanged, as onSuccess does.
	 */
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
			// The row position serves as the id, so ids are not stable across refreshes.
			return position;
		}

		/**
		 * setBackground needs API 16, which is why the method carries the TargetApi annotation.
		 */
		@Override
		@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// New rows get a holder stored as the tag, and recycled rows reuse it instead of
			// calling findViewById again.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.news_stock_apply_already_market_item, null);
				holder.group = (LinearLayout) convertView.findViewById(R.id.group);
				holder.tv_top_stockname = (TextView) convertView.findViewById(R.id.tv_top_stockname);
				holder.tv_bottom_stockcode = (TextView) convertView.findViewById(R.id.tv_bottom_stockcode);
				holder.tv_top_price = (TextView) convertView.findViewById(R.id.tv_top_price);
				holder.tv_bottom_bs = (TextView) convertView.findViewById(R.id.tv_bottom_bs);
				holder.tv_top_precent= (TextView) convertView.findViewById(R.id.tv_top_precent);
				holder.tv_bottom_time = (TextView) convertView.findViewById(R.id.tv_bottom_time);
				holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
				holder.tv_bottom_stockmark= (TextView) convertView.findViewById(R.id.tv_bottom_stockmark);
				holder.ll_for_btn_group = (LinearLayout) convertView.findViewById(R.id.ll_for_btn_group);
				holder.btn_left= (TextView) convertView.findViewById(R.id.btn_left);
				holder.btn_middle= (TextView) convertView.findViewById(R.id.btn_middle);
				holder.btn_right= (TextView) convertView.findViewById(R.id.btn_right);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			//设置数据
			holder.tv_top_stockname.setText(list.get(position).getRespStockName());
			holder.tv_bottom_stockcode.setText(list.get(position).getRespStockCode());
			String stock_market = list.get(position).getRespStockMarket();
			String sm = "";
			// "1" gives the szsc label with the ss background, and "2" gives the shsc label with
			// the hs background. Any other value, null included, gives an empty label and the
			// default background.
			if("1".equals(stock_market)){
				sm = Res.getString(R.string.szsc);
				holder.tv_bottom_stockmark.setBackground(Res.getDrawable(R.drawable.kds_new_stock_ss_bg));
			}else if("2".equals(stock_market)){
				sm = Res.getString(R.string.shsc);
				holder.tv_bottom_stockmark.setBackground(Res.getDrawable(R.drawable.kds_new_stock_hs_bg));	
			}else{
				holder.tv_bottom_stockmark.setBackground(Res.getDrawable(R.drawable.kds_new_stock_default_bg));
			}
			holder.tv_bottom_stockmark.setText(sm);
			// The time field is hidden in every row of this list.
			holder.tv_bottom_time.setVisibility(View.GONE);
			holder.btn_left.setText(Res.getString(R.string.hq));
			
			String price = list.get(position).getRespPrice();
			// An empty price shows "--".
			holder.tv_top_price.setText(StringUtils.isEmpty(price)?"--":price);
			String bs_date = list.get(position).getRespDate();//日期
			// A non-empty date is parsed with DateUtils.SDF_YYYY_MM_DD and re-rendered by
			// formatDate. An empty one shows "--".
			holder.tv_bottom_bs.setText(StringUtils.isEmpty(bs_date)?"--":DateUtils.formatDate(DateUtils.parseDate(DateUtils.SDF_YYYY_MM_DD,bs_date)));
			holder.tv_top_precent.setText(list.get(position).getRespFirstDayChangePercent());
			holder.tv_num.setText(list.get(position).getRespToThisDayChangePercent());
			// Listeners are rebuilt on each bind and capture the final position, so a recycled row
			// acts on the item it now shows.
			holder.group.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					//跳个股行情
					Bundle bundle = new Bundle();
					bundle.putInt("HQ_POSITION", 0);
					bundle.putString("StockType", "");
					// Clearing first leaves the cache holding only this row's name, code and
					// market before switching to the quote window.
					StockCacheInfo.clearCacheList();
					StockCacheInfo.saveToCacheList(list.get(position).getRespStockName(),
							list.get(position).getRespStockCode(), list.get(position).getRespStockMarket(), "");
					KActivityMgr.switchWindow((ISubTabView) context, Res
							.getString(R.string.hq_data_in_activity), bundle, false);
				}
			});
			// Same action as tapping the whole row.
			holder.btn_left.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//跳个股行情
					Bundle bundle = new Bundle();
					bundle.putInt("HQ_POSITION", 0);
					bundle.putString("StockType", "");
					StockCacheInfo.clearCacheList();
					StockCacheInfo.saveToCacheList(list.get(position).getRespStockName(),
							list.get(position).getRespStockCode(), list.get(position).getRespStockMarket(), "");
					KActivityMgr.switchWindow((ISubTabView) context, Res
							.getString(R.string.hq_data_in_activity), bundle, false);
				}
			});
			//资讯
			holder.btn_middle.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Bundle bundle = new Bundle();
					// The row id goes under "id", along with type 4, to the news detail screen.
					bundle.putString("id", list.get(position).getRespId());//股票id
					bundle.putInt("type", 4);
					KActivityMgr.switchWindow((ISubTabView) context, NewStockNewsDetailActivity.class, bundle, false);
				}
			});
			holder.btn_right.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//F10
					String zxUrl = getZiXunService();
					StockNewsLink bean = new StockNewsLink();
					bean.url = zxUrl;
					bean.code =list.get(position).getRespStockCode();
					bean.name =list.get(position).getRespStockName();
					bean.market = list.get(position).getRespStockMarket();
					// Code, name, market and server address travel to the web page as one JSON
					// string in the initDatas extra.
					String json = GsonHelper.objectToJson(bean);
					Intent intent = new Intent();
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS); // 在新任务中启动，且不显示在最近任务列表中
					intent.putExtra("key_h5url", "file:///android_asset/f10/views/f10/home/xghome.html");
					intent.putExtra("key_titleVisibility", 0);
					intent.putExtra("webViewBackgroundColor", Color.BLACK);
					intent.putExtra("initDatas",json);
					// Started from the adapter's stored context rather than from the list view.
					intent.setClass(context, F10WebActivity.class);
					context.startActivity(intent);
				}
			});
			return convertView;
		}
	}
	//holder
	private class ViewHolder {
		/**
		 * Child views of one row, looked up once when the row is inflated.
		 */
		LinearLayout group;
		TextView tv_top_stockname;
		TextView tv_bottom_stockcode;
		TextView tv_top_price;
		TextView tv_bottom_bs;
		TextView tv_top_precent;
		TextView tv_bottom_time;
		TextView tv_bottom_stockmark;
		TextView tv_num;
		LinearLayout ll_for_btn_group;
		TextView btn_left;
		TextView btn_middle;
		TextView btn_right;
	}
	/**
	 * Turns each HQCXGCXProtocol reply into list rows and resets the loading state.
	 */
	private class StockListListener extends UINetReceiveListener {

		public StockListListener(Activity activity) {
			super(activity);
		}

		@Override
		protected void onSuccess(NetMsg msg, AProtocol aProtocol) {
			super.onSuccess(msg, aProtocol);
			HQCXGCXProtocol hqCxGcxPt = (HQCXGCXProtocol) aProtocol; // 获得数据包
			// A null or empty reply returns early, leaving the list, the indexes and isClearList
			// untouched. A toast appears only when the protocol object exists.
			if(hqCxGcxPt == null || hqCxGcxPt.resp_count == 0){
				if(hqCxGcxPt != null){
					KdsToast.showMessage(context, "无更多数据...");
				}
				return ;
			}
			//是否清空数据
			if(isClearList){
				list.clear();
				isClearList = false;
			}
			// Each response array must hold at least resp_count entries, because index i is read
			// from all of them.
			for(int i = 0;i<hqCxGcxPt.resp_count;i++){
				StockNewsResponse GcxResponse = new StockNewsResponse();
				GcxResponse.setRespDate(hqCxGcxPt.resp_date[i]);
				GcxResponse.setRespFirstDayChangePercent(hqCxGcxPt.resp_first_day_change_percent[i]);
				GcxResponse.setRespId(hqCxGcxPt.resp_id[i]);
				GcxResponse.setRespPrice(hqCxGcxPt.resp_price[i]);
				GcxResponse.setRespStockCode(hqCxGcxPt.resp_stock_code[i]);
				GcxResponse.setRespStockName(hqCxGcxPt.resp_stock_name[i]);
				GcxResponse.setRespStockMarket(hqCxGcxPt.resp_stock_market[i]);
				GcxResponse.setRespToThisDayChangePercent(hqCxGcxPt.resp_to_this_day_change_percent[i]);
				list.add(GcxResponse);
			}
			//更新起始位置
			if(hqCxGcxPt.resp_count != 0){
				// E.g. startIndex 0 plus 20 rows gives startIndex 20 and fromIndex 40, and another
				// 7 rows gives 27 and 47.
				startIndex += hqCxGcxPt.resp_count ; 
				fromIndex = startIndex +20 ;
			}else{
				KdsToast.showMessage(context, "无更多数据...");
			}
			
			// Redraws the rows from the updated shared list.
			mAdapter.notifyDataSetChanged();
		}

		@Override
		protected void onShowStatus(int status, NetMsg msg){
			super.onShowStatus(status, msg);
			((BaseSherlockFragmentActivity) getContext()).hideNetReqProgress();// 隐藏progress对话框
			// Resetting the flag here lets the next pull or loadList call send a request.
			refreshing = false;
			// Ends the pull animation that started the request.
			lv_sshhb.onRefreshComplete();
			Logger.d("", "------onShowStatus");
			@SuppressWarnings("unused")
			HQCXGCXProtocol hqCxGcxPt = (HQCXGCXProtocol) msg.getProtocol(); // 获得数据包

			
			
		}


		@Override
		protected void onConnError(NetMsg msg){
			// Only logs, without calling the superclass handler.
			Logger.d("", "------onConnError");
		}

		@Override
		protected void onServerError(NetMsg msg){
			// Defers to the superclass, then logs.
			super.onServerError(msg);
			Logger.d("", "------onServerError");
		}

		@Override
		protected void onNetError(NetMsg msg){
			super.onNetError(msg);
			Logger.d("", "------onNetError");
		}

		@Override
		protected void onSentTimeout(NetMsg msg){
			super.onSentTimeout(msg);
			Logger.d("", "------onSentTimeout");
		}

	}

	/**
	 * Looks up the default server entry for id 203 in ServerInfoMgr and returns its address.
	 */
	private String getZiXunService() {
		String ds = ServerInfoMgr.getInstance().getDefaultServerInfo(203).getAddress();
		return ds;
	} 
}
