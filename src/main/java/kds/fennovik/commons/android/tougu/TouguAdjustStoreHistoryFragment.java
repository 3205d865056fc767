/*
 * Shows one group's adjustment records as a sectioned list, with one section per distinct creation
 * time, and opens a stock window when a row is tapped. onViewCreated reads GroupID from the intent
 * and sets up the list, the adapter and the row-click handler. onResume calls req(), whose
 * Listener passes the response list to setData(), which builds keys and datas and hands both to
 * the adapter. The click handler reads the same datas map and writes the tapped row into the
 * static ViewParams.bundle and into mStockDatas before switching windows.
 */
package kds.fennovik.commons.android.tougu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.SectionedBaseAdapter;
import com.fennovik.activity.basephone.BaseSherlockFragment;
import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.android.phone.R;
import com.fennovik.android.phone.ViewParams;
import com.fennovik.android.phone.config.SysConfigs;
import com.fennovik.android.phone.net.UINetReceiveListener;
import com.fennovik.android.phone.utils.StockCacheInfo;
import com.fennovik.common.android.base.Res;
import com.fennovik.common.android.phone.ISubTabView;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.service.NetMsg;
import com.fennovik.common.protocol.service.TouGuServices;
import com.fennovik.common.protocol.tougu.AdjustStoreHistoryProtocol;
import com.fennovik.common.protocol.tougu.entity.AdjustStoreHistoryEntity;
import com.fennovik.commons.util.StringUtils;
import com.fennovik.commons.db.PersistentCookieStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kds.szkingdom.commons.android.tougu.adapter.TouguAdjustStoreHistoryListAdapter;

/**
 * 投顾调仓记录Fragment
 * */
public class TouguAdjustStoreHistoryFragment extends BaseSherlockFragment {

	private PullToRefreshListView mPullRefreshListView;
	private TouguAdjustStoreHistoryListAdapter mListAdapter;
	
	public TouguAdjustStoreHistoryFragment() {
		
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.tougu__pullrefresh_ptr_list, container, false);
		return view;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		// GroupID keeps its initial value when there is no intent or no extras, and req() sends
		// whatever value it holds.
		Intent intent = getIntent();
		if (intent != null) {
			Bundle extras = intent.getExtras();
			if (extras != null) {
				GroupID = intent.getStringExtra("GroupID");
			}
		}
		
		//pullToRefresh listView -start
		mPullRefreshListView = (PullToRefreshListView)view.findViewById(R.id.pinned_pull_refresh_list);
		// Pull gestures are off, so the only reload path is onResume calling req().
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
		((ListView)mPullRefreshListView.getRefreshableView()).setDividerHeight(0);
		((ListView)mPullRefreshListView.getRefreshableView()).setDivider(null);
		((ListView)mPullRefreshListView.getRefreshableView()).setVerticalScrollBarEnabled(false);
		//pullToRefresh listView -end
		
		mListAdapter = new TouguAdjustStoreHistoryListAdapter(mActivity);
		// The adapter stays empty until setData() runs with a response.
		mPullRefreshListView.setAdapter(mListAdapter);
		mListAdapter.setOnItemListClickListener(new SectionedBaseAdapter.OnItemListClickListener() {
			
			@Override
			public void onClick(int section, int position, View view) {
				// datas is null before the first successful response, hence the check; section is
				// the Integer key that setData() gave each key's list (0 to keys.size()-1), and
				// position indexes inside that list.
				if(datas!=null && datas.size()>0){
					if(datas.get(section)!=null && datas.get(section).size()>0){
						String stockCode = datas.get(section).get(position).getStockCode();
						
						// ViewParams.bundle is shared static state, so each tap overwrites the
						// values left by the previous tap; the market and type values here are
						// fixed and repeated as strings in mStockDatas.
						ViewParams.bundle.putString("HQ_STOCKNAME", datas.get(section).get(position).getStockName());
						ViewParams.bundle.putString("HQ_STOCKCODE", stockCode);
						ViewParams.bundle.putShort("HQ_MARKETID", (short) 1);
						ViewParams.bundle.putShort("HQ_STOCKTYPE", (short) 0);
						ViewParams.bundle.putInt("HQ_FROM", 1);
						
						// The single row holds name, code, market and type in columns 0 to 3,
						// matching the column indices passed to saveListToCache.
						mStockDatas[0][0] = datas.get(section).get(position).getStockName();
						mStockDatas[0][1] = datas.get(section).get(position).getStockCode();
						mStockDatas[0][2] = "1";
						mStockDatas[0][3] = "0";
						
						// Position 0 points at the only row written to the cache below.
						ViewParams.bundle.putInt("HQ_POSITION", 0);
								
						// Navigation happens only when the trimmed stock code is not empty.
						if(ViewParams.bundle!=null && !StringUtils.isEmpty(stockCode.trim())){
							// Clearing first means the cache holds just the tapped stock.
							StockCacheInfo.clearCacheList();
							StockCacheInfo.saveListToCache(mStockDatas, new int[]{0,1,2,3});
							

							KActivityMgr.switchWindow((ISubTabView) mActivity, 
									Res.getString(R.string.hq_stock_data_info_fragment_activity),
									ViewParams.bundle, false);
						}
						
					}
				}
			}
		});
	}
	
	@Override
	public void onResumeInit() {
		super.onResumeInit();
		mActionBar.resetTitleToDefault();
		mActionBar.hideBottomBar();
		mActionBar.hideRefreshButton();
		mActionBar.hideSearchButton();
		mActionBar.setTitle(Res.getString(R.string.tougu_adjust_store_history));
	}
	@Override
	public void onResume() {
		super.onResume();
		// Every resume sends the request again, so returning to this screen refreshes the list.
		req();
	}
	
	/**
	 * datas maps a section index to its records; keys holds the distinct createTime strings in
	 * first-seen order, and keys.get(j) is the header for datas.get(j).
	 */
	private HashMap<Integer, List<AdjustStoreHistoryEntity>> datas;
	private List<String> keys;
	
	private String GroupID = "";//组合ID
	private String[][] mStockDatas = new String[1][4];
	
	/**
	 * Nothing changes page or count, so each request asks for page "1" with count "20".
	 */
	private String page = "1";
	private String count = "20";
	private void req(){
		PersistentCookieStore cookieStore = new PersistentCookieStore(mActivity);
		String userId = cookieStore.getValue("user_id");
		// A stored user id of "0" is sent as "1".
		if("0".equals(userId)){userId = "1";}
		TouGuServices.reqAdjustStoryHistory(userId, GroupID, page, count, SysConfigs.APPID, new Listener(mActivity), "调仓记录");
	}
	
	/**
	 * Builds the sections in two passes: first collect the distinct createTime values in
	 * first-seen order, then gather every record whose createTime matches each key. For example,
	 * times A, B, A give keys [A, B] and datas {0: [rec0, rec2], 1: [rec1]}.
	 */
	private void setData(List<AdjustStoreHistoryEntity> list){
		keys = new ArrayList<String>();
		datas = new HashMap<Integer, List<AdjustStoreHistoryEntity>>();
		// The adapter is updated only when a list arrives; for a null list the fields are reset
		// and the adapter keeps its previous data.
		if(list!=null){
			for (AdjustStoreHistoryEntity e : list) {
				String key = e.getCreateTime();
				if(keys.size() == 0){
					keys.add(key);
				}else{
					boolean falge = false;
					for (int i=0; i<keys.size(); i++) {
						if(keys.get(i).equals(key)){
							falge = true;
						}
					}
					if(!falge){
						keys.add(key);
					}
				}
			}
			
			for (int j=0; j<keys.size(); j++  ) {
				List<AdjustStoreHistoryEntity> ld = new ArrayList<AdjustStoreHistoryEntity>();
				for (int i=0; i<list.size(); i++) {
					// Both the key and the record time are split at index 11 and both halves must
					// match, which amounts to full-string equality; a createTime shorter than 11
					// characters makes substring throw.
					String substring = list.get(i).getCreateTime().substring(0, 11);
					String substring2 = list.get(i).getCreateTime().substring(11, list.get(i).getCreateTime().length());
					if(keys.get(j).substring(0, 11).equals(substring) && keys.get(j).substring(11, keys.get(j).length()).equals(substring2)){
						ld.add(list.get(i));
					}
				}
				// Section indices follow key order, which is what the click handler relies on.
				datas.put(j,  ld);
			}
			
			mListAdapter.setData(keys, datas);
			mListAdapter.notifyDataSetChanged();
		}
	}
	
	
	/**
	 * Only success is handled; the cast means this listener must be used only for the
	 * adjustment-history request.
	 */
	private class Listener extends UINetReceiveListener {

		public Listener(Activity activity) {
			super(activity);
		}
		
		@Override
		protected void onSuccess(NetMsg msg, AProtocol protocol) {
			super.onSuccess(msg, protocol);
			AdjustStoreHistoryProtocol p = (AdjustStoreHistoryProtocol)protocol;
			setData(p.getList());
		}
		
		
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
}
