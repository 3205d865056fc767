/*
 * Runs the stock search screen: a search box with a custom keyboard, a result list, a saved search
 * history and a one-tap add to the user's stock list. Each edit of 1 to 8 characters schedules a
 * SearchRunnable 200 ms later. It queries the local database, falls back to a server request when
 * nothing is found, and signals mHandler to refresh the list. Results, history and synthesized
 * rows all share the datas array, whose rows hold code, name, pinyin, type, market and mark at
 * indices 0 to 5. Clicking a row either broadcasts the stock for trading or opens the quote or
 * board screen, and each add to the stock list is written locally first and undone if the server
 * rejects it.
 */
package com.fennovik.android.phone.keyboardelf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennovik.activity.basephone.ActivityStackMgr;
import com.fennovik.activity.basephone.BaseSherlockFragment;
import com.fennovik.android.phone.BundleCustomKeyValue;
import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.android.phone.KdsUserAccount;
import com.fennovik.android.phone.R;
import com.fennovik.android.phone.SuperUserAdminActivity;
import com.fennovik.android.phone.config.KdsSysConfig;
import com.fennovik.android.phone.net.UINetReceiveListener;
import com.fennovik.android.phone.netreq.HQReq;
import com.fennovik.android.phone.netreq.UserStockReq;
import com.fennovik.android.phone.utils.DrawableUtils;
import com.fennovik.android.phone.utils.ImageRenderUtil;
import com.fennovik.android.phone.utils.StockCacheInfo;
import com.fennovik.common.android.base.Res;
import com.fennovik.common.android.phone.ISubTabView;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.hq.HQNewCodeListProtocol;
import com.fennovik.common.protocol.hq.HQNewStockProtocol;
import com.fennovik.common.protocol.hq.HQZXGTBAddProtocol;
import com.fennovik.common.protocol.service.ANetReceiveUIListener;
import com.fennovik.common.protocol.service.NetMsg;
import com.fennovik.commons.util.StringChecker;
import com.fennovik.commons.util.StringUtils;
import com.fennovik.commons.log.Logger2;
import com.fennovik.framework.view.PopupManager;
import com.fennovik.stocksearch.keyboard.Kds_KeyBoardView;
import com.trevorpage.tpsvg.SVGView;

import java.lang.reflect.Field;

import kds.szkingdom.commons.android.theme.SkinManager;

/***
 * 键盘精灵(找股票)
 */
public class KdsSearchFragment extends BaseSherlockFragment implements View.OnTouchListener,
		AdapterView.OnItemClickListener {
	/**
	 * Kept from onCreateView so onViewCreated and the adapter's getView can inflate the footer and
	 * row layouts.
	 */
	private LayoutInflater mInflater;
	private View footerView;
	private EditText edt_search;
	private ImageView svg_search_icon;
	private ImageView search_del;
	private ViewGroup layout_search;
	private ViewGroup ll_search_head;
	private TextView txt_search_cancle;
	private TextView txt_search_clear;
	private LinearLayout kds_search_xg;
	public ListView lv_search_list;
	private LinearLayout kds_search_history;
	private TextView search_xg_stock;
	private TextView txt_head_search;
	/**
	 * Reads rows from datas through setDatas; the fragment re-points the adapter every time datas
	 * is replaced.
	 */
	public KeyboardElfAdapter adapter;
	private KeyboardElfDBUtil dbutil;
	/**
	 * Shared by the UI thread, the search runnable and the network listeners; it is replaced
	 * wholesale rather than edited, and may be set to null by getHistoryList.
	 */
	public String[][] datas = {};
	/**
	 * Created lazily by the first keystroke and then reused, so removeCallbacks can cancel the
	 * previously queued search.
	 */
	private SearchRunnable mSearchRunnable;
	private boolean isSwitch = false;
	private boolean isTbzxg = true;
	private boolean isSerachGg = false;
	private boolean isSerachSGT = false;
	private boolean isSearchTrade = false;
	private boolean isSearchYJ = false;
	/**
	 * Holds the code sent by the last reqSearchStock; NewStockHQListener uses it to build a row
	 * when the server returns nothing.
	 */
	String stockCode;
	/**
	 * Set by addTextChangedListener; 1 turns on the numeric-code rules (synthesized rows and the
	 * jump to trade), while any other value turns on delayed auto-selection of a single match.
	 */
	protected int searchType;

	private RelativeLayout rl_parent;
	private FrameLayout fl_keyboard_parent;

	public boolean isSearchTrade() {
		return isSearchTrade;
	}

	/**
	 * 是否为交易搜索：交易搜索点击后发送广播，否则跳转到个股行情
	 */
	public void setSearchTradeType(boolean isSearchTrade) {
		// Must be set before onViewCreated, which reads it once to hide the add buttons and change
		// the hint.
		this.isSearchTrade = isSearchTrade;
	}

	public boolean isSearchYJ() {
		return isSearchYJ;
	}

	public void setIsSearchYJ(boolean isSearchYJ) {
		this.isSearchYJ = isSearchYJ;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Saved because the footer and list rows are inflated later, outside this callback.
		mInflater = inflater;
		return inflater.inflate(R.layout.kds_search_layout, null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		dbutil = KeyboardElfDBUtil.getInstance();
		adapter = new KeyboardElfAdapter(mActivity, datas);
		// Trade searches only pick a stock, so the add-to-stock-list control is hidden for them.
		adapter.setAddVisible(!isSearchTrade);
		layout_search = (ViewGroup) view.findViewById(R.id.layout_search);
		ll_search_head = (ViewGroup) view.findViewById(R.id.ll_search_head);
		svg_search_icon = (ImageView) view.findViewById(R.id.svg_search_icon);
		search_del = (ImageView) view.findViewById(R.id.search_del);
		search_del.setVisibility(View.GONE);
		edt_search = (EditText) view.findViewById(R.id.edt_search);
		if (isSearchTrade) {
			edt_search.setHint(Res.getString(R.string.yt_gp_jj));
		}
		txt_search_cancle = (TextView) view.findViewById(R.id.txt_search_cancle);
		lv_search_list = (ListView) view.findViewById(R.id.lv_search_list);

		// This layout holds the history title, the clear button and the related-stock label; it is
		// added below as a non-selectable list header, so list positions are offset by one.
		footerView = mInflater.inflate(R.layout.kds_search_footer_layout, null, false);
		kds_search_xg = (LinearLayout) footerView.findViewById(R.id.kds_search_list);
		kds_search_history = (LinearLayout) footerView.findViewById(R.id.kds_search_history);
		txt_head_search = (TextView) footerView.findViewById(R.id.txt_head_search);
		search_xg_stock = (TextView) footerView.findViewById(R.id.search_xg_stock);

		txt_search_clear = (TextView) footerView.findViewById(R.id.txt_head_clear);
		// Adding it before setAdapter keeps header and rows in one scrolling list; the false flag
		// keeps the header from receiving item clicks.
		lv_search_list.addHeaderView(footerView, null, false);
		lv_search_list.setAdapter(adapter);
		lv_search_list.setOnItemClickListener(this);
		lv_search_list.setOnTouchListener(this);
		search_del.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				edt_search.setText("");
			}
		});
		// Type 0 selects the general search rules; a caller that adds another watcher with type 1
		// changes searchType for every later search.
		addTextChangedListener(0);
		txt_search_cancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				//隐藏键盘
				if (null != keyboardManager)
					keyboardManager.hideKeyboard();
				// The keyboard is hidden first so it does not stay on screen after
				// backHomeCallBack leaves the page.
				backHomeCallBack();
				mActionBar.showBottomBar();

			}
		});
		txt_search_clear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				clearListView();
			}
		});
		// With an empty box the list starts with the saved history, which is loaded after a 300 ms
		// delay.
		getHistoryList();
		initKeyBoard(view);
		loadSkin();
	}
	
	private Kds_KeyBoardView kdsKeyBoardView;
	private StockSearchKeyboardManager keyboardManager;

	/**
	 * Creates the custom keyboard view and its manager only once, then binds them to the search
	 * box on every call, so repeated calls do not add more keyboard views to the frame.
	 */
	private void initKeyBoard(View view) {
		rl_parent = (RelativeLayout) view.findViewById(R.id.rl_parent);
		fl_keyboard_parent = (FrameLayout) view.findViewById(R.id.fl_keyboard_parent);

		if (null == kdsKeyBoardView) {
			kdsKeyBoardView = new Kds_KeyBoardView(getActivity());
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					android.view.ViewGroup.LayoutParams.MATCH_PARENT,
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
			kdsKeyBoardView.setLayoutParams(params);
			// Starts hidden; the manager decides when to show it for the bound EditText.
			kdsKeyBoardView.setVisibility(View.GONE);
			fl_keyboard_parent.addView(kdsKeyBoardView);
		}

		if (keyboardManager == null) {
			keyboardManager = new StockSearchKeyboardManager(getActivity(), rl_parent,
					kdsKeyBoardView);
		}
		// Binds the search box to a numeric layout with a switch to letters, so input comes from
		// this keyboard.
		keyboardManager.bundingKdsKeyboardAndLoad(edt_search, R.xml.kds_stock_keyboard_number_for_switch_abc_system, null);
	}

	/**
	 * False until initKeyBoard has created the manager.
	 */
	public boolean isKeyboardShowed() {
		return keyboardManager != null && keyboardManager.isShowBoard();
	}
	
	/**
	 * Each call adds another watcher rather than replacing the first, and every one of them
	 * schedules a search.
	 */
	public void addTextChangedListener(int type) {
		searchType = type;
		edt_search.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Captured as final because it is read on the worker thread started below.
				final String py = s.toString();
				// Only inputs of 1 to 8 characters are searched; an empty box or a longer one goes
				// back to the history view.
				if (py.length() > 0 && py.length() <= 8) {
					// The thread only queues work: View.postDelayed runs mSearchRunnable on the UI
					// thread, and the lock keeps setPy and the repost atomic against a concurrent
					// read of py.
					new Thread() {
						@Override
						public void run() {
							super.run();
							synchronized (KdsSearchFragment.this) {
								if (mSearchRunnable == null) {
									mSearchRunnable = new SearchRunnable();
								}
								mSearchRunnable.setPy(py);
								// Cancelling the queued search and posting it again with a 200 ms
								// delay acts as a debounce: typing "60", "600" and "6005" quickly
								// runs one search for "6005".
								edt_search.removeCallbacks(mSearchRunnable);
								edt_search.postDelayed(mSearchRunnable, 200);
							}
						}
					}.start();

					// datas may still hold the previous search or history rows here, because the
					// new search has not run yet.
					if (datas != null && datas.length > 0) {
						kds_search_history.setVisibility(View.GONE);
					}
				} else {
					// The else branch covers an empty box and inputs longer than 8 characters;
					// both hide the delete button and the related-stock label and reload the
					// history.
					search_del.setVisibility(View.GONE);
					kds_search_xg.setVisibility(View.GONE);
					getHistoryList();
				}
			}
		});
	}

	/**
	 * Asks for the keyboard-elf code list; the reply is parsed by KeyboardElfNetListener, which
	 * clears isTbzxg on success.
	 */
	private void reqKeyboardElf() {
		KeyboardElfContorl.req(3, new KeyboardElfNetListener(getActivity()), "keyboardelf_hq");
	}

	/**
	 * 将默认自选股添加到数据库
	 * 
	 * @throws Exception
	 */
	public synchronized void insertZXDataToDB() throws Exception {
		// defaultStockCode and defaultMarketCode are used as parallel arrays, and the other
		// columns get empty strings of the same length, so every insert gets arrays of equal size.
		int len = KdsSysConfig.defaultStockCode.length;
		String[] tempCode = KdsSysConfig.defaultStockCode;
		String[] tempMarketID = KdsSysConfig.defaultMarketCode;
		String[] tempSortID = new String[len];
		String[] tempDiffID = new String[len];
		String[] tempPrivID = new String[len];
		String[] tempKeyList = new String[len];
		String[] tempStockType = new String[len];
		for (int i = 0; i < len; i++) {
			tempSortID[i] = "";
			tempDiffID[i] = "";
			tempPrivID[i] = "";
			tempKeyList[i] = "";
			tempStockType[i] = "";
		}
		UserStockSQLMgr.insertData(getActivity(), tempDiffID, tempCode, tempMarketID, tempSortID,
				tempPrivID, tempKeyList, tempStockType);
		Logger2.d("zxgtb", "添加到数据库成功");
	}

	@Override
	public void onResumeInit() {
		super.onResumeInit();
		// The search page takes the full screen, so the action bar is hidden every time it
		// resumes.
		mActionBar.hide();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Subtracts the header from the list position: the first result row arrives as position 1
		// and maps to datas index 0.
		int pos = position - lv_search_list.getHeaderViewsCount();
		// Clearing the box triggers the watcher, which schedules the history reload, while the row
		// is read from datas just below.
		edt_search.setText("");
		// In trade mode the row is only sent back by broadcast, with its market converted to the
		// trade code. The activity then finishes even if the row was missing or had no code.
		if (isSearchTrade) {
			if (datas != null && pos < datas.length && datas[pos] != null) {
				if (!TextUtils.isEmpty(datas[pos][0])) {
					String stock_code = datas[pos][0];
					String marketId = datas[pos][4];
					String stockType = datas[pos][3];
					marketId = tradeMarketIdCorrect(stock_code, marketId, stockType);
					Intent intent = new Intent("KDS_STOCK_LIST_ITEM");
					Bundle bundle = new Bundle();
					bundle.putString("HQ_STOCKCODE", stock_code);
					bundle.putString("HQ_MARKETID", marketId);
					intent.putExtras(bundle);
					getActivity().sendBroadcast(intent);
				}
			}
			getActivity().finish();
			return;
		}
		// Column 3 holds the stock type; "BK" rows open the board screen instead of the
		// single-stock quote.
		if ("BK".equalsIgnoreCase(datas[pos][3])) {
			goToStockBK(datas, pos);
		} else {
			try {// 跳转
				goToStockInfo(pos);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 将行情市场代码转换为交易使用的市场代码 <br>
	 * "1"：股票类型"2"为"2"，否则"0"；"2"：股票类型"2"为"3"，否则"1"；
	 * "4"：代码以420开头为"5"，否则"4"；"33"为"6"；"32"为"9"；"5"为"100001"；其他不变
	 */
	private String tradeMarketIdCorrect(String stock_code, String marketId, String stockType) {
		// For example, market "2" with type "2" becomes "3", market "4" with code "420001" becomes
		// "5", and market "7" is returned unchanged. The "4" case reads the first three
		// characters, so it needs a code at least that long.
		if (StringUtils.isEmpty(marketId)) {
			marketId = "";
		} else if ("1".equals(marketId)) {
			marketId = "2".equals(stockType) ? "2" : "0";
		} else if ("2".equals(marketId)) {
			marketId = "2".equals(stockType) ? "3" : "1";
		} else if ("4".equals(marketId)) {
			marketId = "420".equals(stock_code.substring(0, 3)) ? "5" : "4";
		} else if ("33".equals(marketId)) {
			marketId = "6";
		} else if ("32".equals(marketId)) {
			marketId = "9";
		} else if ("5".equals(marketId)) {
			marketId = "100001";
		}
		return marketId;
	}

	protected void goToTrade(int msgType, boolean isDelay) {

	}
	
	/**
	 * Records the row in history, then opens the single-stock quote with the row's name, code,
	 * market and type, and passes the whole result list along through StockCacheInfo.
	 */
	private void goToStockInfo(int position) {
		// Keeps the history table from growing past ten entries: from ten upward it deletes the
		// first entry before adding the new one.
		if (KdsSearchHistorySQLMgr.getCount(mActivity) < 10) {
			KdsSearchHistorySQLMgr.insertData(mActivity, datas[position][0], datas[position][1],
					datas[position][3], datas[position][4], datas[position][5]);
		} else {
			KdsSearchHistorySQLMgr.deleteFirst(mActivity);
			KdsSearchHistorySQLMgr.insertData(mActivity, datas[position][0], datas[position][1],
					datas[position][3], datas[position][4], datas[position][5]);
		}

		Bundle bundle;
		// Reuses the launching activity's extras so the keys it passed in are forwarded together
		// with the stock keys.
		if (mActivity.getIntent().getExtras() != null) {
			bundle = mActivity.getIntent().getExtras();
		} else {
			bundle = new Bundle();
		}
		bundle.putString("HQ_STOCKNAME", datas[position][1]);
		bundle.putString("HQ_STOCKCODE", datas[position][0]);
		// Market is sent as a short parsed by StringChecker.toInt, unlike the trade broadcast,
		// which sends it as a string.
		bundle.putShort("HQ_MARKETID", (short) StringChecker.toInt(datas[position][4]));
		bundle.putString("HQ_STOCKTYPE", datas[position][3]);
		bundle.putInt("HQ_POSITION", position);
		// The cache is cleared and refilled from datas, with columns taken in the order 1, 0, 4, 3
		// (name, code, market, type).
		StockCacheInfo.clearCacheList();
		StockCacheInfo.saveListToCache(datas, new int[] { 1, 0, 4, 3 });

		// 栈顶已是个股详情页面时先将其关闭
		Activity stackActBot = ActivityStackMgr.getActivityHistoryTopStack();
		// If the quote page is already on top of the stack it is finished first, so opening
		// another stock replaces it instead of stacking a second one.
		String className = stackActBot.getLocalClassName();
		if (className != null) {
			String controlPageName = "kds.szkingdom.android.phone.activity.hq.HQStockDataInfoFragmentActivity";
			if (className.equals(controlPageName)) stackActBot.finish();
		}
		
		
		KActivityMgr.switchWindow((ISubTabView) getActivity(),
				"kds.szkingdom.android.phone.activity.hq.HQStockDataInfoFragmentActivity", bundle,
				true);
	}

	/**
	 * Board rows go through the same ten-entry history rule as goToStockInfo, then open the market
	 * board activity by class name.
	 */
	private void goToStockBK(String[][] strs_BK, int position) {
		if (KdsSearchHistorySQLMgr.getCount(mActivity) < 10) {
			KdsSearchHistorySQLMgr.insertData(mActivity, strs_BK[position][0], strs_BK[position][1],
					strs_BK[position][3], strs_BK[position][4], strs_BK[position][5]);
		} else {
			KdsSearchHistorySQLMgr.deleteFirst(mActivity);
			KdsSearchHistorySQLMgr.insertData(mActivity, strs_BK[position][0], strs_BK[position][1],
					strs_BK[position][3], strs_BK[position][4], strs_BK[position][5]);
		}

		Bundle bundle = new Bundle();
		bundle.putInt(BundleCustomKeyValue.KEY_REQ_DATA_TYPE, 1);
		bundle.putString("HQ_STOCKNAME", strs_BK[position][1]);
		bundle.putString("HQ_BK_CODE", strs_BK[position][0]);
		// Integer.parseInt throws on a non-numeric market column, so board rows need a numeric
		// value at index 4.
		bundle.putInt("HQ_BK_MARKET", Integer.parseInt(strs_BK[position][4]));// 所在市场
		
		Intent intent = new Intent();
		intent.setComponent(new ComponentName(getActivity().getPackageName(), "kds.szkingdom.android.phone.activity.hq.HqShiChangActivityNew"));
		intent.putExtras(bundle);
		startActivity(intent);
	}

	/**
	 * Loads history into datas 300 ms later on the UI thread. When either the isSerachGg or the
	 * isSerachSGT flag is set, history is dropped and the related-stock label is shown instead.
	 */
	private void getHistoryList() {
		edt_search.postDelayed(new Runnable() {
			public void run() {
				datas = KdsSearchHistorySQLMgr.queryAll(mActivity);
				// Setting datas to null here means the adapter keeps whatever rows it last
				// received.
				if (isSerachGg || isSerachSGT) {
					datas = null;
				}
				if (datas != null) {
					adapter.setDatas(datas);
					adapter.notifyDataSetChanged();
					kds_search_history.setVisibility(View.VISIBLE);
					kds_search_xg.setVisibility(View.GONE);
				} else {
					kds_search_history.setVisibility(View.GONE);
					kds_search_xg.setVisibility(View.VISIBLE);
				}
			}
		}, 300);
	}

	/**
	 * Deletes the stored history and empties the list. datas becomes an empty array rather than
	 * null, so later checks see zero rows.
	 */
	private void clearListView() {
		KdsSearchHistorySQLMgr.deleteAll(mActivity);
		kds_search_history.setVisibility(View.GONE);
		datas = new String[][] {};
		adapter.setDatas(datas);
		adapter.notifyDataSetChanged();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Any touch on the list hides the keyboard; returning false lets the list still scroll and
		// handle item clicks.
		mActionBar.hideKeyboard();
		return false;
	}

	/**
	 * 搜索Handler
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// 0 refreshes the list with the current datas and warns when it is empty. 1 is the
			// delayed refresh when exactly one match can be added. 2 calls goToTrade, which does
			// nothing in this class.
			switch (msg.what) {
			case 0:
				//刷新ListView
				if (datas == null || datas.length == 0) {
					PopupManager.showMessage(mActivity, "您输入的股票不存在");
				}
				search_del.setVisibility(View.VISIBLE);
				kds_search_xg.setVisibility(View.VISIBLE);
				adapter.setDatas(datas);
				adapter.notifyDataSetChanged();
				break;
			case 1:
				//延时进行选中
				if (datas != null && datas.length == 1 && adapter.getVisible()) {
					search_del.setVisibility(View.VISIBLE);
					kds_search_xg.setVisibility(View.VISIBLE);
					adapter.setDatas(datas);
					adapter.notifyDataSetChanged();
				}
				break;
			case 2:
				//进入交易界面
				if (datas != null) {
					search_del.setVisibility(View.VISIBLE);
					kds_search_xg.setVisibility(View.VISIBLE);
					goToTrade(0, false);
				}
				break;
			}
		}
	};
	
	/**
	 * Handles the code-list reply requested by reqKeyboardElf.
	 */
	private class KeyboardElfNetListener extends ANetReceiveUIListener {
		public KeyboardElfNetListener(Activity context) {
			super(context);
		}

		/**
		 * 接收成功
		 */
		@Override
		protected void onSuccess(NetMsg msg, AProtocol protocol) {
			HQNewCodeListProtocol pt_reponse = (HQNewCodeListProtocol) protocol;
			try {
				KeyboardElfContorl.parseProtocol(KdsSearchFragment.this.getActivity(), pt_reponse);
				// Parse errors are swallowed, so isTbzxg stays true when parsing fails.
				setTbzxg(false);
			} catch (Exception e) {
			}
		}

		/**
		 * 状态
		 */
		@Override
		protected void onShowStatus(int state, NetMsg msg) {
			super.onShowStatus(state, msg);
		}
	}

	/**
	 * Undoes the local insert made by AddOnClickListener; the refresh makes the row show the add
	 * icon again.
	 */
	public void rollBack(String stockCode, String marketId) {
		UserStockSQLMgr.deleteByStockCode(mActivity, stockCode, marketId);
		adapter.notifyDataSetChanged();
	}

	public boolean isTbzxg() {
		return isTbzxg;
	}

	public void setTbzxg(boolean isTbzxg) {
		this.isTbzxg = isTbzxg;
	}

	public boolean isSerachGg() {
		return isSerachGg;
	}

	public void setSerachGg(boolean isSerachGg) {
		this.isSerachGg = isSerachGg;
	}

	public boolean isSerachSGT() {
		return isSerachSGT;
	}

	public void setSerachSGT(boolean isSerachSGT) {
		this.isSerachSGT = isSerachSGT;
	}

	/**
	 * 键盘精灵适配器
	 */
	class KeyboardElfAdapter extends BaseAdapter {
		/**
		 * The adapter's own reference to the rows. It only changes through setDatas and is never
		 * copied from the fragment's field on its own.
		 */
		private String[][] datas;
		private Context mContext;
		// svg加号图片渲染器
		com.trevorpage.tpsvg.SVGParserRenderer mRenderer;
		private boolean isVisible = true;

		/**
		 * Reads the plus-icon renderer and all skin colors once, so a skin change only reaches
		 * rows made by a new adapter.
		 */
		public KeyboardElfAdapter(Context context, String[][] datas) {
			this.datas = datas;
			this.mContext = context;
			int id = R.drawable.kds_search_add_white;
			mRenderer = com.trevorpage.tpsvg.SVGParserRendererFactory.getSVGParserRenderer(mContext, id);
			normalTextColor = SkinManager.getColor("hqMode_stockName_textcolor");
			stockType = SkinManager.getColor("hqSearchStockTypeColor");
			stockCodeTextColor = SkinManager.getColor("hqMode_stockNameCode_textcolor");
			is_show_HK_Or_RZRQ = Res.getBoolean(R.bool.keyboardelf_is_show_stock_mark);
			i_HqHKMarkColor=SkinManager.getColor("HqHKMarkColor");
			i_HqRZRQMarkColor=SkinManager.getColor("HqRZRQMarkColor");
			i_HqHGTMarkColor=SkinManager.getColor("HqHGTMarkColor");
			i_HqSGTMarkColor=SkinManager.getColor("HqSGTMarkColor");
			i_ZdfViewBgZColor=SkinManager.getColor("ZdfViewBgZColor");
		}

		public void setDatas(String[][] datas) {
			this.datas = datas;
		}

		@Override
		public int getCount() {
			// A null array counts as no rows, which lets getHistoryList pass null without breaking
			// the list.
			return datas == null ? 0 : datas.length;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * 是否显示加号
		 * 
		 * @param isVisible
		 */
		public void setAddVisible(boolean isVisible) {
			this.isVisible = isVisible;
		}

		public boolean getVisible() {
			return isVisible;
		}

		/**
		 * Colors read from the skin in the constructor and applied to each row in getView.
		 */
		int normalTextColor, stockCodeTextColor;
		ShapeDrawable mDrawable;
		/**
		 * Radius used for all eight corner values of the market badge background.
		 */
		int mCorner = 2;
		boolean is_show_HK_Or_RZRQ;
		int i_HqHKMarkColor, i_HqRZRQMarkColor,i_HqHGTMarkColor,i_HqSGTMarkColor,i_ZdfViewBgZColor;

		/**
		 * Holds a color read from the skin, used as the badge text color, not a stock type.
		 */
		int stockType;

		/**
		 * Uses the ViewHolder pattern, so every visibility, image and listener value is set again
		 * on each call to override what the recycled row showed before.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Each new row gets its own AddOnClickListener, and later rebinds only change that
			// listener's stock fields.
			if (convertView == null) {
				holder = new ViewHolder();
				LinearLayout view = (LinearLayout) mInflater.inflate(
						R.layout.kds_search_list_item_layout, parent, false);
				holder.txt_stockMark = (TextView) view.findViewById(R.id.txt_stockMark);
				holder.txt_stockName = (TextView) view.findViewById(R.id.txt_stockName);
				holder.txt_stockCode = (TextView) view.findViewById(R.id.txt_stockCode);
				holder.txt_add_flag = (TextView) view.findViewById(R.id.txt_add_flag);
				holder.simg_add = (SVGView) view.findViewById(R.id.simg_add);
				holder.iv_add = (ImageView) view.findViewById(R.id.iv_add);
				holder.onClickListener = new AddOnClickListener();
				view.setTag(holder);
				convertView = view;
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			convertView.setBackgroundColor(SkinManager.getColor("cardBackgroundColor"));
			
			// Column 5 picks the badge: "HK", "R", "HGT" and "SGT" each get their own background
			// color, and an empty or unknown mark hides the badge.
			String stock_mark = datas[position][5];
			if (StringUtils.isEmpty(stock_mark)) {
				holder.txt_stockMark.setVisibility(View.GONE);
			}else if (stock_mark.equals("HK")) {
				holder.txt_stockMark.setVisibility(View.VISIBLE);
				holder.txt_stockMark.setText("HK");
				ShapeDrawable drawable = new ShapeDrawable(new RoundRectShape(new float[]{mCorner, mCorner, mCorner, mCorner,mCorner, mCorner, mCorner,mCorner},null, null));
				drawable.getPaint().setColor(i_HqHKMarkColor);
				Logger2.d("", "HKposition="+position);
				holder.txt_stockMark.setBackgroundDrawable(drawable);
			}else if(stock_mark.equals("R")){
				holder.txt_stockMark.setVisibility(View.VISIBLE);
				holder.txt_stockMark.setText("R");
				ShapeDrawable drawable  = new ShapeDrawable(new RoundRectShape(new float[]{mCorner, mCorner, mCorner, mCorner,mCorner, mCorner, mCorner,mCorner},null, null));
				drawable.getPaint().setColor(i_HqRZRQMarkColor);
				Logger2.d("", "Rposition="+position);
				holder.txt_stockMark.setBackgroundDrawable(drawable);
			}else if(stock_mark.equals("HGT")){
				holder.txt_stockMark.setVisibility(View.VISIBLE);
				holder.txt_stockMark.setText("HGT");
				Logger2.d("", "HGTposition="+position);
				ShapeDrawable drawable = new ShapeDrawable(new RoundRectShape(new float[]{mCorner, mCorner, mCorner, mCorner,mCorner, mCorner, mCorner,mCorner},null, null));
				drawable.getPaint().setColor(i_HqHGTMarkColor);
				holder.txt_stockMark.setBackgroundDrawable(drawable);
			}else if(stock_mark.equals("SGT")){
				holder.txt_stockMark.setVisibility(View.VISIBLE);
				holder.txt_stockMark.setText("SGT");
				Logger2.d("", "SGTTposition="+position);
				ShapeDrawable drawable = new ShapeDrawable(new RoundRectShape(new float[]{mCorner, mCorner, mCorner, mCorner,mCorner, mCorner, mCorner,mCorner},null, null));
				drawable.getPaint().setColor(i_HqSGTMarkColor);
				holder.txt_stockMark.setBackgroundDrawable(drawable);
			}else {
				holder.txt_stockMark.setVisibility(View.GONE);
			}
			// Column 0 is the code and column 1 the name, the same layout built in SearchRunnable
			// and NewStockHQListener.
			holder.txt_stockCode.setText(datas[position][0]);
			holder.txt_stockName.setText(datas[position][1]);

			holder.txt_stockCode.setTextColor(stockCodeTextColor);
			holder.txt_stockName.setTextColor(normalTextColor);
			holder.txt_add_flag.setTextColor(normalTextColor);
			holder.txt_stockMark.setTextColor(stockType);
			holder.simg_add.setSVGRenderer(mRenderer, null);
			holder.simg_add.setVisibility(View.VISIBLE);
			// An empty name marks a row synthesized from typed digits. Otherwise the icon shows
			// whether the stock is already in the local stock list, while the text flag and SVG
			// plus stay hidden in every branch.
			if (StringUtils.isEmpty(datas[position][1])) {// 该市场无此个股
				holder.txt_add_flag.setVisibility(View.GONE);
				holder.simg_add.setVisibility(View.GONE);
			} else if (UserStockSQLMgr.isExistStock(mContext, datas[position][0],
					datas[position][4])) {
				holder.iv_add.setImageResource(ImageRenderUtil.getImageViewRender(
								R.drawable.kds_search_added_black,
								R.drawable.kds_search_added_white));
				holder.txt_add_flag.setVisibility(View.GONE);
				holder.simg_add.setVisibility(View.GONE);
			} else {
				holder.iv_add.setImageResource(ImageRenderUtil.getImageViewRender(
								R.drawable.kds_search_add_black, R.drawable.kds_search_add_white));
				holder.txt_add_flag.setVisibility(View.GONE);
				holder.simg_add.setVisibility(View.GONE);
			}
			// The listener receives code, name, market, mark and type in that order, which differs
			// from the column order in datas.
			holder.onClickListener.setStockCode(datas[position][0], datas[position][1],
					datas[position][4], datas[position][5],datas[position][3]);
			holder.iv_add.setOnClickListener(holder.onClickListener);

			// In trade mode the add icon is hidden after all the branches above, so that setting
			// wins.
			if (!isVisible) {
				holder.txt_add_flag.setVisibility(View.GONE);
				holder.simg_add.setVisibility(View.GONE);
				holder.iv_add.setVisibility(View.GONE);
			}
			return convertView;
		}

		private class ViewHolder {
			TextView txt_stockMark, txt_stockName, txt_stockCode, txt_add_flag;
			SVGView simg_add;
			ImageView iv_add;
			AddOnClickListener onClickListener;
		}

		/**
		 * Reused by the recycled row it belongs to; the fields always hold the stock most recently
		 * bound by getView.
		 */
		private class AddOnClickListener implements View.OnClickListener {
			private String stockCode;
			private String stockName;
			private String marketId;
			private String stockMark;
			private String stockType;

			public void setStockCode(String stockCode, String stockName, String marketId,
					String stockMark,String stockType) {
				this.stockCode = stockCode;
				this.stockName = stockName;
				this.marketId = marketId;
				this.stockMark = stockMark;
				this.stockType = stockType;
			}

			// 先写入本地，服务器添加失败时回滚
			@Override
			public void onClick(View v) {
				// The stock is written locally and the list refreshed before the server call, so
				// the row shows as added at once.
				addUserStock(stockCode, stockName, marketId, stockMark,stockType);
				notifyDataSetChanged();

				// The "market:code" form is the key that UserStockHQListener later splits on ':'
				// to roll back.
				String stockCode_marketId = marketId + ":" + stockCode;
				Logger2.i("UserStockTBServer", "自选股[新增]：stockCode_marketId：" + stockCode_marketId);
				// Guest accounts only keep the local copy; signed-in users also send the add to
				// the server.
				if (!(KdsUserAccount.isGuest()) && !stockCode_marketId.isEmpty()) {
					//联网，添加到服务器
					UserStockReq.reqZXGTBAdd(
							stockCode_marketId,
							"自选",
							new UserStockHQListener(mActivity),
							"zxgtbAdd_" + stockCode_marketId, false);
				}
			}
		}

		/**
		 * Fills the local insert with an empty string and "0" for two of its columns.
		 */
		protected void addUserStock(String stockCode, String stockName, String marketId,
				String stockMark,String stockType) {
			UserStockSQLMgr.insertData(mContext, stockName, stockCode, marketId, stockType, "", "0",
					stockMark);
		}
	}
	
	
	/**
	 * New Stock
	 */
	private class NewStockHQListener extends UINetReceiveListener {
		/**
		 * Handles the server lookup started by reqSearchStock when the local database has no
		 * match.
		 */
		public NewStockHQListener(Activity context) {
			super(context);
		}

		@Override
		protected void onSuccess(NetMsg msg, AProtocol protocol) {
			super.onSuccess(msg, protocol);
			HQNewStockProtocol pt_reponse = (HQNewStockProtocol) protocol;
			// Sizes datas to the reply count; a count of 0 leaves an empty array unless the
			// fallback below replaces it.
			datas = new String[pt_reponse.req_wCount][8];
			try {
				synchronized (KdsSearchFragment.this) {
					// With no server result, search type 1 and an all-digit code, one row is built
					// from the typed code with empty name and market, so the list still shows it.
					if (pt_reponse.req_wCount == 0 && searchType == 1
							&& StringChecker.isDigits(stockCode)) {
						// 无结果时用输入的代码拼成一行
						datas = new String[1][8];
						datas[0][0] = stockCode;
						datas[0][1] = "";
						datas[0][2] = "";
						datas[0][3] = "";
						datas[0][4] = "";
						datas[0][5] = "";
					} else {
						// Each of the req_wCount rows is filled from the protocol's fields, using
						// the same column layout as the local search.
						for (int i = 0; i < pt_reponse.req_wCount; i++) {
							datas[i][0] = pt_reponse.stock_code;
							datas[i][1] = pt_reponse.stock_name;
							datas[i][2] = pt_reponse.stock_pinyin;
							datas[i][3] = pt_reponse.stock_type;
							datas[i][4] = pt_reponse.stock_market;
							datas[i][5] = pt_reponse.stock_mark;
						}
					}
					adapter.notifyDataSetChanged();
					// Message 0 refreshes the list on the UI thread and shows the not-found popup
					// if datas is empty.
					mHandler.sendEmptyMessage(0);
					mHandler.removeMessages(1);
					// The delayed single-row refresh is only scheduled for one result, visible add
					// buttons and a search type other than 1.
					if (datas == null || datas.length != 1 || !adapter.getVisible()
							|| searchType == 1) {
						//do nothing
					} else {
						mHandler.sendEmptyMessageDelayed(1, 1 * 300);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected void onConnError(NetMsg msg) {

		}

		@Override
		protected void onShowStatus(int state, NetMsg msg) {
			super.onShowStatus(state, msg);
		}
	}

	/**
	 * Confirms the server add and undoes the local insert when it fails.
	 */
	private class UserStockHQListener extends UINetReceiveListener {
		public UserStockHQListener(Activity context) {
			super(context);
		}

		@Override
		protected void onSuccess(NetMsg msg, AProtocol protocol) {
			HQZXGTBAddProtocol pt_reponse = (HQZXGTBAddProtocol) protocol;
			// A nonzero error code means the server refused. The popup shows the server message
			// when there is one, otherwise a generic text with the code.
			if (pt_reponse.serverErrCode != 0) {
				// Recovers code and market from the "market:code" key built in AddOnClickListener.
				String stockCode = pt_reponse.req_favors.split(":")[1];
				String marketId = pt_reponse.req_favors.split(":")[0];
				if (StringUtils.isEmpty(pt_reponse.serverMsg)) {
					PopupManager.showMessage(KdsSearchFragment.this.mActivity, "添加自选股" + stockCode + "失败，错误码："
							+ pt_reponse.serverErrCode);
				} else {
					PopupManager.showMessage(KdsSearchFragment.this.mActivity, pt_reponse.serverMsg + "，错误码："
							+ pt_reponse.serverErrCode);
				}
				// Removes the local row added before the request so the local list matches the
				// server.
				rollBack(stockCode, marketId);
			}
			Logger2.i("UserStockTBServer", "自选股[新增]：成功");
		}

		@Override
		protected void onShowStatus(int state, NetMsg msg) {
			super.onShowStatus(state, msg);
			// A nonzero status is treated as a failed request and gets the same rollback as a
			// refused add.
			if (state != 0) {
				String stockCode = ((HQZXGTBAddProtocol) msg.getProtocol()).req_favors.split(":")[1];
				String marketId = ((HQZXGTBAddProtocol) msg.getProtocol()).req_favors.split(":")[0];
				if (null != KdsSearchFragment.this.mActivity) {
					PopupManager.showMessage(KdsSearchFragment.this.mActivity, "添加自选股" + stockCode + "失败，错误码："
							+ ((HQZXGTBAddProtocol) msg.getProtocol()).serverErrCode);
				}
				rollBack(stockCode, marketId);
			}
		}
	}

	/**
	 * 搜索实现
	 * 
	 */
	class SearchRunnable implements Runnable {
		/**
		 * Written under the fragment lock by the typing watcher and read under the same lock in
		 * run.
		 */
		private String py;

		public void setPy(String py) {
			this.py = py;
		}

		@Override
		public void run() {
			// The local copy is read under the lock, so a keystroke arriving mid-search cannot
			// change the input being searched.
			String py;
			synchronized (KdsSearchFragment.this) {
				py = this.py;
			}
			try {
				// The two flags route the search to dedicated database queries; without them the
				// general search runs.
				if (isSerachSGT) {
					datas = dbutil.searchSGT(py);
				} else if (isSerachGg) {
					datas = dbutil.searchGangGu(py);
					Logger2.d("KdsSearchFragment", "-----------------searchGangGu");
				} else {
					datas = dbutil.search(py);
					Logger2.d("KdsSearchFragment", "-----------------py");
				}
				
				// 本地数据库无此数据时向服务器查询
				if (datas == null || datas.length == 0) {
					// The server fallback runs only for 5, 6 or 8 characters and never for the two
					// special inputs, with spaces removed before sending.
					if (py.length() == 5 || py.length() == 6 || py.length() == 8) {
						if (!py.equalsIgnoreCase("kds88")
								&& !py.equalsIgnoreCase("kds888")) {
							reqSearchStock(py.replace(" ", ""));
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			//超级用户
			if (py.equalsIgnoreCase("kds888")) {
				// The input "kds888" opens the administrator activity, whatever the search
				// returned.
				KActivityMgr.switchWindow((ISubTabView) mActivity,SuperUserAdminActivity.class, false);
			}
			// 当输入是纯数字且没有查到数据时，自己拼成一个数组
			else if(searchType==1&&py.length()>=5&&StringChecker.isNumber(py)){
				// For search type 1, a numeric input of five or more characters with no match
				// becomes one row, e.g. "600000" gives {"600000","","","-1","-1",""}.
				if(datas==null||datas.length==0){
					datas=new String[][]{{py,"","","-1","-1",""}};
				}
			}
			// Any pending single-row refresh is cancelled after the new refresh is queued, so a
			// stale message 1 cannot replace these results.
			mHandler.sendEmptyMessage(0);
			mHandler.removeMessages(1);
			// For type 1 a full code jumps to trade: five characters when either flag is set, six
			// otherwise. isClickable is cleared first.
			if (searchType == 1) {
				if (isSerachGg || isSerachSGT) {
					if (py.length() == 5) {
						isClickable = false;
						mHandler.sendEmptyMessage(2);// 跳转交易
					}
				} else {
					if (py.length() == 6) {
						isClickable = false;
						mHandler.sendEmptyMessage(2);// 跳转交易
					}
				}
			} else {
				//延迟自动选中
				if (datas == null || datas.length != 1 || !adapter.getVisible()) {
				} else {
					// Other types auto-select after 300 ms when exactly one row came back and add
					// buttons are visible.
					mHandler.sendEmptyMessageDelayed(1, 1 * 300);
				}
			}
		}
	}
	
	/**
	 * Stores the code before the request so the reply handler can build a row from it when nothing
	 * is found.
	 */
	private void reqSearchStock(String stockCode) {
		this.stockCode = stockCode;
		HQReq.reqNewStockData(stockCode, "new_stock", new NewStockHQListener(mActivity));
	}

	/**
	 * Cleared when a typed code triggers the jump to trade.
	 */
	protected boolean isClickable = true;
	
	// 加载皮肤
	private void loadSkin(){
		// Colors are applied before icons; both follow the skin active at the time.
		loadColorSkin();
		loadImageSkin();
	}
	
	/**
	 * Applies skin colors to the page, search head, text, list divider and footer header.
	 */
	private void loadColorSkin(){
		//设置背景色
		setWindowBackgroundColor(SkinManager.getColor("contentBackgroundColor"));
		//布局背景色
		layout_search.setBackgroundColor(SkinManager.getColor("cardBackgroundColor"));
		ll_search_head.setBackgroundDrawable(DrawableUtils.getRoundRectDrawable(null, new float[] { 8 }, new int[] {SkinManager.getColor("JPJLTopKuangContentColor")}, 0, 0));
		edt_search.setTextColor(SkinManager.getColor("SearchTextColor"));
		edt_search.setHintTextColor(SkinManager.getColor("SearchHintTextColor"));
		
		// Sets the TextView's private cursor drawable field by reflection. If the field is missing
		// or blocked, the exception is printed and the default cursor stays.
		try {
			Class<?> cls = TextView.class;
			Field f = cls.getDeclaredField("mCursorDrawableRes");
			f.setAccessible(true);
			f.set(edt_search, R.drawable.editext_cursor_white);
			f.setAccessible(false);
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		txt_search_cancle.setTextColor(SkinManager.getColor("actionbar_defaultText_top_fontColor"));
		//搜索列表分隔色
		ColorDrawable cd = new ColorDrawable(SkinManager.getColor("hqDividerColor")); 
		// The divider height is set after the drawable to keep a one-pixel line.
		lv_search_list.setDivider(cd);
		// 设置分隔线高度
		lv_search_list.setDividerHeight(1);
		footerView.setBackgroundColor(SkinManager.getColor("SearchFootColor"));
		txt_search_clear.setTextColor(SkinManager.getColor("SearchClearTextColor"));
		txt_head_search.setTextColor(SkinManager.getColor("SearchClearTextColor"));
		search_xg_stock.setTextColor(SkinManager.getColor("SearchClearTextColor"));
	
	}
	private void loadImageSkin(){
		// Only "BLACK_SKIN" selects dark icons; every other skin type uses the white set.
		if("BLACK_SKIN".equals(SkinManager.getCurSkinType())){
			loadImageBlackSkin();
		}else{
			loadImageWhiteSkin();
		}
	}
	
	/**
	 * Swaps the delete, search and clear-history icons for the dark skin.
	 */
	private void loadImageBlackSkin(){
		search_del.setImageResource(R.drawable.kds_search_del_black);
		svg_search_icon.setImageResource(R.drawable.kds_search_search_black);
		if (txt_search_clear != null) {
			Drawable mDrawable = Res.getDrawable(R.drawable.kds_search_del_history_black);
			txt_search_clear.setCompoundDrawablesWithIntrinsicBounds(mDrawable, null, null, null);
		}
	}
	/**
	 * Same three icons as the dark variant, using the white resources.
	 */
	private void loadImageWhiteSkin(){
		svg_search_icon.setImageResource(R.drawable.kds_search_search_white);
		search_del.setImageResource(R.drawable.kds_search_del_white);
		if (txt_search_clear != null) {
			Drawable mDrawable = Res.getDrawable(R.drawable.kds_search_del_history_white);
			txt_search_clear.setCompoundDrawablesWithIntrinsicBounds(mDrawable, null, null, null);
		}
	}
	

}
