/*
 * Hosts the stock search screen. It builds an edit box bound to a custom keyboard, a result list,
 * and the search and history helpers, then registers itself as the search listener. That way every
 * lookup result comes back to onSearchSuccess, where it replaces the adapter's data, and the key
 * "history" switches the list into history mode. Subclasses can override onPushItemstyle,
 * onEditMaxLength and the item callbacks, most of which do nothing here.
 */
package com.fennovik.stocksearch.ui;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennovik.stocksearch.OnSearchListener;
import com.fennovik.stocksearch.R;
import com.fennovik.stocksearch.StockHistory;
import com.fennovik.stocksearch.StockSearch;
import com.fennovik.stocksearch.adapter.StockSearchAdapter;
import com.fennovik.stocksearch.adapter.StockSearchItemListener;
import com.fennovik.stocksearch.bean.StockBean;
import com.fennovik.stocksearch.keyboard.KDS_KeyboardManager;
import com.fennovik.stocksearch.keyboard.Kds_KeyBoardView;
import com.fennovik.stocksearch.util.StockSearchExecutor;

import java.util.Map;

@Keep
public class StockSearchFragment extends Fragment implements OnSearchListener, StockSearchItemListener {

	protected StockHistory mStockHistory;
	protected StockSearch mStockSearch;
	protected RecyclerView recyclerView;
	protected StockSearchAdapter recyclerViewAdapter;

	protected Kds_KeyBoardView kdsKeyBoardView;
	protected OnSearchListener onSearchListener;

	protected RelativeLayout rl_parent;
	protected FrameLayout fl_keyboard_parent;
	protected EditText editText;
	protected KDS_KeyboardManager keyboardManager;

	/**
	 * Read by SearchTextWatcher to pick searchForGanggu over search; it is false by default, so
	 * plain search runs unless setSerachGg(true) is called.
	 */
	boolean isSerachGg = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.kds_keyboard_v2_stocksearch_default_ui, null);
		return root;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// initView must run first: initKeyBoard adds the keyboard view into fl_keyboard_parent and
		// hands rl_parent to the keyboard manager, and both are found there.
		initView(view);
		initKeyBoard();
		keyboardManager.bundingKdsKeyboardAndLoad(editText, -1, null);

		// The watcher is attached before the adapter, the helpers and the listener exist. It stays
		// inert until setOnSearchListener runs below, because it checks the listener for null.
		addTextChangedListener(editText);

		recyclerView = (RecyclerView) view.findViewById(R.id.rcv_search_result);
		recyclerViewAdapter = new StockSearchAdapter(getActivity());
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		recyclerView.setAdapter(recyclerViewAdapter);
		recyclerViewAdapter.setOnItemClickListener(this);
		recyclerViewAdapter.setItemStyle(onPushItemstyle());

		//查询结果处理
		mStockSearch = new StockSearch(getActivity());
		//查询历史结果处理
		mStockHistory = new StockHistory(getActivity());

		// From here on, the results of every search or history load are delivered to this
		// fragment's onSearchSuccess.
		setOnSearchListener(this);

	}

	/**
	 * 初始化控件
	 */
	private void initView(View view) {
		rl_parent = (RelativeLayout) view.findViewById(R.id.rl_parent);
		fl_keyboard_parent = (FrameLayout) view.findViewById(R.id.fl_keyboard_parent);
		editText = (EditText) view.findViewById(R.id.edt_search);
		// Caps input at onEditMaxLength() characters, which is 8 unless a subclass overrides it.
		editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(onEditMaxLength()) });
		((TextView) view.findViewById(R.id.tv_search_cancel)).setOnClickListener(new CancelClickListener(this));
	}

	public boolean isSerachGg() {
		return isSerachGg;
	}

	public void setSerachGg(boolean isSerachGg) {
		this.isSerachGg = isSerachGg;
	}

	public void addTextChangedListener(EditText editText) {
		editText.addTextChangedListener(new SearchTextWatcher(this));
	}

	protected void initKeyBoard() {
		// Each piece is built only when it is still null, so a keyboard view or manager set
		// beforehand is kept.
		if (kdsKeyBoardView == null) {
			kdsKeyBoardView = new Kds_KeyBoardView(getActivity());
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			kdsKeyBoardView.setLayoutParams(lp);
			kdsKeyBoardView.setVisibility(View.GONE);
			fl_keyboard_parent.addView(kdsKeyBoardView);
		}

		if (keyboardManager == null) {
			keyboardManager = new KDS_KeyboardManager(getActivity(), rl_parent, kdsKeyBoardView);
		}
	}

	@Override
	public void onResume() {
		//查询历史数据
		mStockHistory.searchHistory(onSearchListener);
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// release stops the shared executor's worker thread. Because the executor is a
		// process-wide singleton, this affects every caller, though the next search starts a new
		// thread.
		keyboardManager.hideSystemKeyboard();
		StockSearchExecutor.getInstance().release();
	}

	/**
	 * 设置监听
	 */
	public void setOnSearchListener(OnSearchListener onSearchListener) {
		this.onSearchListener = onSearchListener;
	}

	@Override
	public StockBean[] onSearchFuzzyResult(String key, StockBean[] been) {
		return been;
	}

	/**
	 * 设置是否为历史记录
	 */
	public void setIsHistory(boolean isHistory) {
		// Needs the adapter, so this is only valid after onViewCreated.
		recyclerViewAdapter.setHistory(isHistory);
	}

	/**
	 * 通知adapter
	 */
	public void notifyDataSetChanged(StockBean[] been) {
		recyclerViewAdapter.setStockBeans(been);
		recyclerViewAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClickAddDelBtn(View temView, int position, StockBean[] been) {
	}

	@Override
	public boolean isHideAddDelBtn(StockBean stockBean) {
		return false;
	}

	@Override
	public void onItemClick(View view, int position, StockBean[] been) {

	}

	@Override
	public boolean onShowDellBtn(StockBean stockBean) {
		return false;
	}

	@Override
	public void onItemClickClearHistory() {
		mStockHistory.clearHistory();
		// Passes null as the new data once the stored history is cleared.
		notifyDataSetChanged(null);
	}

	@Override
	public void onItemClickLoadMore() {

	}

	@Override
	public void onSearchSuccess(String key, StockBean[] beens) {
		// "history" is the key that HistoryLoadTask delivers, so it marks the list as history;
		// every other key is a search term.
		if ("history".equals(key)) {
			setIsHistory(true);
		} else {
			setIsHistory(false);
		}
		
		notifyDataSetChanged(beens);
		
		if(key.equalsIgnoreCase("kds888") || (beens!=null && beens.length==1)  || (beens!=null && beens.length != 0) || (key.length() != 5 && key.length() != 6 && key.length() != 8) || key.contains("kds88")) {
		}
	}

	/**
	 * 一级菜单风格配置，向子类获取风格配置
	 */
	public Map onPushItemstyle() {
		return null;
	}

	/**
	 * EditText最大长度
	 */
	public int onEditMaxLength() {
		return 8;
	}

}
