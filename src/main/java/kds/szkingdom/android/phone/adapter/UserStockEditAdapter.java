/*
 * Shows the user's saved stock list in an editable, drag-sortable list, reading rows from
 * UserStockSQLMgr into an in-memory StockItem list that backs every row, not the cursor.
 * refreshUserStocks rebuilds that list, dropping rows whose column 1 is "unknow code"; when the
 * same-name flag is set, it first passes the rows through arrangeSameNameStocks, which keeps only
 * the first row for each of three index names. getView binds each row from the list and attaches
 * position-based listeners for select, pin to top, alert setup and drag handle. moveItem,
 * removeSelectedItems and the click listeners change the list in place, and the selection listener
 * is told when selection or contents change.
 */
package kds.szkingdom.android.phone.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.android.phone.ViewParams;
import com.fennovik.android.phone.keyboardelf.UserStockSQLMgr;
import com.fennovik.android.phone.utils.DrawableUtils;
import com.fennovik.common.android.base.Res;
import com.fennovik.common.android.phone.ISubTabView;
import com.fennovik.commons.util.StringChecker;
import com.fennovik.commons.util.StringUtils;
import com.fennovik.framework.view.PopupManager;

import custom.szkingdom2014.android.phone.R;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kds.szkingdom.abs.android.dslv.DragSortCursorAdapter;
import kds.szkingdom.abs.android.dslv.DragSortListView;
import kds.szkingdom.android.phone.activity.hq.GPYJActivity;
import kds.szkingdom.android.phone.util.SortUtil;
import kds.szkingdom.commons.android.theme.SkinManager;

public class UserStockEditAdapter extends DragSortCursorAdapter {

	private LayoutInflater mInflater;
	private Context mContext;
	private Animation translateAnimation;
	private DragSortListView dragSortListView;

	/**
	 * Rows whose column 1 is "unknow code", rebuilt by getUnknownUserStocks and appended to by
	 * getUnknownWithUserStocks.
	 */
	private List<StockItem> mUnknownUserStockList;
	/**
	 * Backing list for getCount, getItem and getView; every edit in this class works on this list
	 * by position.
	 */
	private List<StockItem> mUserStockList;
	private ArrayList<StockItem> newList;
	/**
	 * SVG renderers cached by resource name for loadSvg so each icon is parsed once; emptied by
	 * clearSVGCache.
	 */
	private Map<String, com.trevorpage.tpsvg.SVGParserRenderer> mSVGPicMap = new HashMap<String, com.trevorpage.tpsvg.SVGParserRenderer>();

	/** 标记三个同名指数出现的次数 */
	private boolean[] isSameStock = { false, false, false };
	/** 励三个同名指数的存在的次数 */
	private int[] sameStock = { -1, -1, -1 };
	/** 记录同名指数第一次出现的位置 */
	private int[] sameStockFirstPosition = { -1, -1, -1 };
	/** 记录相同名称指数所在的位置,得到索引 */
	private int[][] samStockPosition = { { -1, -1 }, { -1, -1 },{ -1, -1} };

	private OnSelectChangedListener mOnSelectChangedLinstener;
	private int newDatasCount;
	/**
	 * Scratch buffer reused by arrangeSameNameStocks; it holds the kept rows in order and its size
	 * always matches newDatasCount.
	 */
	private ArrayList<String[]> list = new ArrayList<String[]>();

	ShapeDrawable mHKMarkDrawable;
	ShapeDrawable mSGTMarkDrawable;
	ShapeDrawable mHGTMarkDrawable;
	ShapeDrawable mRZRQMarkDrawable;

	/**
	 * Initial column colours come from the skin with hard-coded fallbacks, and all four badge
	 * drawables share one corner radius resource.
	 */
	public UserStockEditAdapter(final Context context, final Cursor cursor) {
		super(context, cursor);
		mContext = context;
		mInflater = (LayoutInflater) mContext
		        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.mUnknownUserStockList = new ArrayList<StockItem>();

		this.translateAnimation = AnimationUtils.loadAnimation(context,
		        R.anim.del_list_to_left_in);
		this.translateAnimation.setFillAfter(true);

		mHKMarkDrawable = DrawableUtils.getShapeDrawable(
		        SkinManager.getColor("HqHKMarkColor", 0xFFFF3434),
		        Res.getInteger(R.integer.hq_stockType_mark_bg_corner));
		mSGTMarkDrawable = DrawableUtils.getShapeDrawable(
		        SkinManager.getColor("HqSGTMarkColor", 0xFFFF9000),
		        Res.getInteger(R.integer.hq_stockType_mark_bg_corner));
		mHGTMarkDrawable = DrawableUtils.getShapeDrawable(
		        SkinManager.getColor("HqHGTMarkColor", 0xFFFF4F38),
		        Res.getInteger(R.integer.hq_stockType_mark_bg_corner));
		mRZRQMarkDrawable = DrawableUtils.getShapeDrawable(
		        SkinManager.getColor("HqRZRQMarkColor", 0xFFF39800),
		        Res.getInteger(R.integer.hq_stockType_mark_bg_corner));

		this.mUserStockList = new ArrayList<StockItem>();
		this.newList = new ArrayList<StockItem>();
	}

	public UserStockEditAdapter(final Context context) {
		this(context, null);
	}

	public void setDragSortListView(DragSortListView dragSortListView) {
		this.dragSortListView = dragSortListView;
	}

	/**
	 * Each call clears and refills the same list object, so a list returned earlier changes too.
	 */
	public List<StockItem> getUnknownUserStocks() {
		String[][] stockItems = UserStockSQLMgr
		        .queryUserStockDataToListInvert(mContext);
		this.mUnknownUserStockList.clear();
		if (stockItems != null && stockItems.length > 0) {
			// Maps columns 1 to 7 of each row into the StockItem fields; every item starts
			// unselected.
			for (String[] stockItem : stockItems) {
				if ("unknow code".equals(stockItem[1])) {
					this.mUnknownUserStockList.add(new StockItem(stockItem[1],
					        stockItem[2], stockItem[3], stockItem[4],
					        stockItem[5], stockItem[6], stockItem[7], false));
				}
			}
		}
		return this.mUnknownUserStockList;
	}

	/**
	 * Both branches return the live backing list, so changes by the caller show up in the adapter.
	 */
	public List<StockItem> getShownUserStocks() {
	    if (Res.getBoolean(R.bool.is_show_same_name_zhi_shu)) {
	        return this.mUserStockList;
	    } else {
	        return this.mUserStockList;
	    }
	}

	/**
	 * Result is the unknown rows followed by the shown rows, all in the shared unknown list; the
	 * loop only rewrites the selected flag for the listed codes with the value it already holds.
	 */
	public List<StockItem> getUnknownWithUserStocks() {
		this.mUnknownUserStockList = this.getUnknownUserStocks();

		for(int i = 0 ; i < mUserStockList.size(); i++){
			StockItem temp = mUserStockList.get(i);
			
			if(( temp.stockCode.equals("999998") || temp.stockCode.equals("000002") )  
					&& temp.isSelected ){
				if(temp.stockCode.equals("999998") || temp.stockCode.equals("000002")){
					temp.isSelected = true;
					mUserStockList.set(i, temp);
				}
			}
			if(( temp.stockCode.equals("999997") || temp.stockCode.equals("000003") ) 
					&& temp.isSelected ){
				if(temp.stockCode.equals("999997") || temp.stockCode.equals("000003")){
					temp.isSelected = true;
					mUserStockList.set(i, temp);
				}
			}
			if(( temp.stockCode.equals("999999") || temp.stockCode.equals("000001") )  
					&& temp.isSelected ){
				if(temp.stockCode.equals("999999") || temp.stockCode.equals("000001")){
					temp.isSelected = true;
					mUserStockList.set(i, temp);
				}
			}
		}
		
		this.mUnknownUserStockList.addAll(this.mUserStockList);
		return this.mUnknownUserStockList;
	}

	@Override
	public int getCount() {
		return this.mUserStockList.size();
	}

	@Override
	public Object getItem(final int position) {
		return this.getUserStock(position);
	}

	/**
	 * Throws IndexOutOfBoundsException for a position outside the backing list, e.g. a stale
	 * position after removal without notifyDataSetChanged.
	 */
	public StockItem getUserStock(final int position) {
		return this.mUserStockList.get(position);
	}

	/**
	 * Ids are positions, so they change whenever items are moved or removed.
	 */
	@Override
	public long getItemId(final int position) {
		return position;
	}

	@Override
	public View getView(final int position, final View convertView,
	        final ViewGroup parent) {
		
		// Row views are reused through CommonViewHolder; the cursor passed to the constructor is
		// not read here.
		CommonViewHolder viewHolder = CommonViewHolder.obtain(this.mContext,
		        convertView, parent, R.layout.kds_userstock_listitem_moveable,
		        position);

		viewHolder.setImageResourceByRender(R.id.icon_set_top,
		        R.drawable.kds_hq_set_top_black, R.drawable.kds_hq_set_top_white);
		viewHolder.setImageResourceByRender(R.id.icon_drag_handle,
		        R.drawable.kds_hq_drag_black, R.drawable.kds_hq_drag_white);

		StockItem item = this.getUserStock(position);
		viewHolder.findViewById(R.id.list_parent).setBackgroundColor(
		        item.isSelected ? SkinManager.getColor("list_selected_color")
		                : SkinManager.getColor("cardBackgroundColor"));

		// With the edit flag on, tapping the title toggles selection; with it off, the checked
		// icon is always shown and tapping only hides the drag handle.
		if (Res.getBoolean(R.bool.kconfigs_isShowUserStockEdit)) {
			if (item.isSelected) {
				viewHolder.setImageResourceByRender(R.id.icon_del_select_view,
				        R.drawable.icon_user_stock_checked_black,
				        R.drawable.icon_user_stock_checked_white);
			} else {
				viewHolder.setImageResourceByRender(R.id.icon_del_select_view,
				        R.drawable.icon_user_stock_unchecked_black,
				        R.drawable.icon_user_stock_unchecked_white);
			}
			viewHolder.setOnClickListener(R.id.title_parent,
			        new BtnSelectOnClickListener(viewHolder, position));
		} else {
			viewHolder.setImageResourceByRender(R.id.icon_del_select_view,
			        R.drawable.icon_user_stock_checked_black,
			        R.drawable.icon_user_stock_checked_white);
			viewHolder.setOnClickListener(R.id.title_parent,
			        new BtnDelOnClickListener(viewHolder));
		}

		viewHolder.setText(R.id.TitleText, item.stockName);
		((TextView) viewHolder.findViewById(R.id.TitleText)).setTextColor(SkinManager
		        .getColor("hqMode_stockName_textcolor"));

		viewHolder.setText(R.id.SummaryText, item.stockCode);
		((TextView) viewHolder.findViewById(R.id.SummaryText))
		        .setTextColor(SkinManager
		                .getColor("hqMode_stockNameCode_textcolor"));

		TextView stockTypeView = (TextView) viewHolder
		        .findViewById(R.id.stockTypeView);
		stockTypeView.setTextColor(Color.WHITE);
		// A badge appears only for the marks HK, HGT, SGT and R, each with its own coloured
		// drawable; for example mark "R" shows text "R" on the RZRQ drawable, while any other or
		// empty mark hides the badge.
		if (!StringUtils.isEmpty(item.stockMark)) {
			if (item.stockMark.equals("HK")) {
				stockTypeView.setVisibility(View.VISIBLE);
				viewHolder.setText(R.id.stockTypeView, "HK");
				stockTypeView.setBackgroundDrawable(this.mHKMarkDrawable);
			} else if (item.stockMark.equals("HGT")) {
				stockTypeView.setVisibility(View.VISIBLE);
				viewHolder.setText(R.id.stockTypeView, "HGT");
				stockTypeView.setBackgroundDrawable(this.mHGTMarkDrawable);
			} else if (item.stockMark.equals("SGT")) {
				stockTypeView.setVisibility(View.VISIBLE);
				viewHolder.setText(R.id.stockTypeView, "SGT");
				stockTypeView.setBackgroundDrawable(this.mSGTMarkDrawable);
			} else if (item.stockMark.equals("R")) {
				stockTypeView.setVisibility(View.VISIBLE);
				viewHolder.setText(R.id.stockTypeView, "R");
				stockTypeView.setBackgroundDrawable(this.mRZRQMarkDrawable);
			} else {
				stockTypeView.setVisibility(View.GONE);
			}
		} else {
			stockTypeView.setVisibility(View.GONE);
		}

		// 设置拖动按钮的可见性
		viewHolder.findViewById(R.id.icon_drag_handle).setVisibility(View.VISIBLE);

		// 设置置顶按钮
		viewHolder.setOnClickListener(R.id.icon_set_top,
		        new SetTopOnClickListener(position));

		// Reads from dragSortListView, so setDragSortListView must be called before the first
		// getView or this throws NullPointerException.
		new LinearLayout.LayoutParams(dragSortListView
		        .getRightViewWidth(), LinearLayout.LayoutParams.MATCH_PARENT);
		if (Res.getBoolean(R.bool.WarningSet)) {
			viewHolder.findViewById(R.id.ll_warningset).setVisibility(
			        View.VISIBLE);

			// Only a stockWarning of exactly "1" gets the has-warning icon; null or any other
			// value gets the no-warning icon.
			if ("1".equals(item.stockWarning)) {
				viewHolder.loadSvg(mContext, R.id.icon_sel_group,
				        "kds_hq_svg_has_warning",
				        R.raw.kds_hq_svg_has_warning, mSVGPicMap);
			} else {
				viewHolder.loadSvg(mContext, R.id.icon_sel_group,
				        "kds_hq_svg_no_warning",
				        R.raw.kds_hq_svg_no_warning, mSVGPicMap);
			}

			viewHolder.setOnClickListener(R.id.icon_sel_group,
			        new SelectGroupOnClickListener(position));

		}

		return viewHolder.getConvertView();
	}

	/**
	 * Left empty because all binding is done in getView from the in-memory list.
	 */
	@Override
	public void bindView(final View view, final Context context,
	        final Cursor cursor) {

	}

	@Override
	public View newView(final Context context, final Cursor cursor,
	        final ViewGroup parent) {
		return this.mInflater.inflate(R.layout.kds_userstock_listitem_moveable,
		        parent, false);
	}

	/**
	 * Both branches skip "unknow code" rows; the same-name branch also keeps only the first
	 * occurrence of each of the three index names.
	 */
	public void refreshUserStocks() {
		this.mUserStockList.clear();
		this.newList.clear();
		String[][] stockItems = UserStockSQLMgr
		        .queryUserStockDataToListInvert(this.mContext);
		
		// No length check is needed here: an empty array gives an empty result from
		// arrangeSameNameStocks.
		if(Res.getBoolean(R.bool.is_show_same_name_zhi_shu)){
			if (stockItems != null) {
				String[][] newDatas = arrangeSameNameStocks(stockItems);
				for (String[] stockItem : newDatas) {
					if (!"unknow code".equals(stockItem[1])) {
						this.mUserStockList
						.add(new StockItem(stockItem[1], stockItem[2],
								stockItem[3], stockItem[4], stockItem[5],
								stockItem[6], stockItem[7], false));
					}
				}
			}
		}else{
			if (stockItems != null && stockItems.length > 0) {
				for (String[] stockItem : stockItems) {
					if (!"unknow code".equals(stockItem[1])) {
						this.mUserStockList
						        .add(new StockItem(stockItem[1], stockItem[2],
						                stockItem[3], stockItem[4], stockItem[5],
						                stockItem[6], stockItem[7], false));
					}
				}
			}
		}
	}
	
	/*
	 * 处理个股指数重名的问题
	 */
	private String[][] arrangeSameNameStocks(String[][] userOldStocks){
		// Keeps the first row for each of the three index names and drops later ones, keeping the
		// order of the rest. For example, column 1 values [X, idx, Y, idx] give list [X, idx(row
		// 1), Y] and newDatasCount 3.
		newDatasCount = 0; 
		 
		// Counters restart at 0 on each call so the checks for 1 and 2 match the first and second
		// occurrence in this input only.
		for(int i =0 ;i<3;i++){//每次进来的时候初始化
			isSameStock[i]=false;
			sameStock[i]=0;

			samStockPosition[i][0]=-1;
			samStockPosition[i][1]=-1;
			list.clear();
		}
			
		for(int i=0;i<userOldStocks.length;i++){	//遍历自选列表
			String stockStrName = userOldStocks[i][1];
				if("Ｂ股指数".equals(stockStrName)){
					sameStock[0]++;
					if(sameStock[0] == 1 ){		//同名个股指数第一次出现的位置
						samStockPosition[0][0] = i;
						list.add(userOldStocks[i]);	//按原顺序添加有序的list
						sameStockFirstPosition[0]=newDatasCount++;;
					}
					// On the second occurrence the first row's slot is written again with the same
					// first row, so the second row never enters the list; third and later
					// occurrences match neither branch and are dropped.
					if(sameStock[0] == 2 ){		//同名个股指数第二次出现的位置
						samStockPosition[0][1] = i;						
						list.set(sameStockFirstPosition[0], userOldStocks[samStockPosition[0][0]]);	//第一次出现的位置保留第一次出现的指数
					}
				}else if("Ａ股指数".equals(stockStrName)){
					sameStock[1]++;
					if(sameStock[1] == 1 ){		//同名个股指数第一次出现的位置
						samStockPosition[1][0] = i;
						list.add(userOldStocks[i]);	//按原顺序添加有序的list
						sameStockFirstPosition[1]=newDatasCount++;;
					}
					if(sameStock[1] == 2 ){		//同名个股指数第二次出现的位置
						samStockPosition[1][1] = i;						
						list.set(sameStockFirstPosition[1], userOldStocks[samStockPosition[1][0]]);	//第一次出现的位置保留第一次出现的指数
					}
				}else if("上证指数".equals(stockStrName)){
					sameStock[2]++;
					if(sameStock[2] == 1 ){		//同名个股指数第一次出现的位置
						samStockPosition[2][0] = i;
						list.add(userOldStocks[i]);	//按原顺序添加有序的list
						sameStockFirstPosition[2]=newDatasCount++;;
					}
					if(sameStock[2] == 2 ){		//同名个股指数第二次出现的位置
						samStockPosition[2][1] = i;						
						list.set(sameStockFirstPosition[2], userOldStocks[samStockPosition[2][0]]);	//第一次出现的位置保留第一次出现的指数
					}
				}else{
					// Other rows are kept unless column 1 is "unknow code", and each kept row adds
					// one to newDatasCount so it stays equal to list.size().
					if (!"unknow code".equals(stockStrName)){
						
						list.add(userOldStocks[i]);	//按原顺序添加有序的list
						newDatasCount++;
					}
				}
		}
		int[] datasSize = {newDatasCount,19};
		// The array has newDatasCount rows; the loop below replaces each 19-column row with the
		// original row array from the list.
		String[][] newDatas = (String[][]) Array.newInstance(String.class, datasSize);
		int[] stateSize = {newDatasCount,19};
		int[][] localstate = (int[][]) Array.newInstance(Integer.TYPE, stateSize);
		
		for(int i=0;i<newDatas.length;i++){
			newDatas[i] = list.get(i);
		}
		
		return newDatas;
	}
	

	/**
	 * Reorders only the in-memory list; the caller must call notifyDataSetChanged so rows and
	 * listeners rebind.
	 */
	public void moveItem(final int from, final int to) {
		SortUtil.sortDragForList(this.mUserStockList, from, to);
	}

	private void removeItem(final int location) {
		this.mUserStockList.remove(location);
	}

	/**
	 * Selected items are gathered first and removed in one removeAll call so the list is not
	 * changed during the loop; the view refresh is left to the caller.
	 */
	public void removeSelectedItems() {
		ArrayList<StockItem> removed = new ArrayList<StockItem>();
		if (this.mUserStockList != null && this.mUserStockList.size() > 0) {
			for (StockItem info : this.mUserStockList) {
				if (info.isSelected) {
					removed.add(info);
				}
			}
		}
		this.mUserStockList.removeAll(removed);
		if (this.mOnSelectChangedLinstener != null) {
			this.mOnSelectChangedLinstener.onSelectionChanged();
		}
	}

	public void clearSVGCache() {
		if (this.mSVGPicMap != null) {
			this.mSVGPicMap.clear();
		}
	}

	public void setOnSelectChangedListener(
	        final OnSelectChangedListener onSelectChangedLinstener) {
		this.mOnSelectChangedLinstener = onSelectChangedLinstener;
	}

	public interface OnSelectChangedListener {
		/**
		 * 选择状态改变时触发的接口
		 */
		public void onSelectionChanged();
	}

	public class SelectGroupOnClickListener implements View.OnClickListener {

		private int position;

		public SelectGroupOnClickListener(final int position) {
			this.position = position;
		}

		/**
		 * Hands the row's type, code and market id to GPYJActivity through the shared
		 * ViewParams.bundle, which must be filled before switchWindow. The context must be an
		 * ISubTabView or the cast throws ClassCastException.
		 */
		@Override
		public void onClick(final View v) {
			ViewParams.bundle.putBoolean("isModified", false);
			ViewParams.bundle.putString("HQ_STOCKTYPE",
			        mUserStockList.get(this.position).stockType);
			ViewParams.bundle.putString("HQ_STOCKCODE",
			        mUserStockList.get(this.position).stockCode);
			ViewParams.bundle.putInt("HQ_MARKETID", StringChecker
			        .toInt(mUserStockList.get(this.position).marketId));
			ViewParams.bundle.putInt("warningFlag", 1);
			KActivityMgr.switchWindow((ISubTabView) UserStockEditAdapter.this.mContext,
			        GPYJActivity.class, null, 0, false);
		}
	}

	public class SetTopOnClickListener implements View.OnClickListener {

		private int position;

		public SetTopOnClickListener(final int position) {
			this.position = position;
		}

		/**
		 * Moves the clicked item to index 0 through SortUtil, then refreshes so every row and its
		 * position-based listeners rebind.
		 */
		@Override
		public void onClick(final View v) {
			SortUtil.setItem2Top(UserStockEditAdapter.this.mUserStockList,
			        this.position);
			notifyDataSetChanged();
			PopupManager.showMessage(mContext,
			        Res.getString(R.string.kds_hq_stock_edit_top));
		}

	}

	public class BtnSelectOnClickListener implements View.OnClickListener {

		private int position;
		private CommonViewHolder mViewHolder;

		public BtnSelectOnClickListener(final CommonViewHolder viewHolder,
		        final int position) {
			this.mViewHolder = viewHolder;
			this.position = position;
		}

		/**
		 * Flips the flag in the list, then updates this row's icon and background directly so the
		 * change shows without waiting for a rebind.
		 */
		@Override
		public void onClick(final View v) {
			mUserStockList.get(this.position).isSelected = !mUserStockList
			        .get(this.position).isSelected;
			if (mUserStockList.get(this.position).isSelected) {
				this.mViewHolder.setImageResourceByRender(
				        R.id.icon_del_select_view,
				        R.drawable.icon_user_stock_checked_black,
				        R.drawable.icon_user_stock_checked_white);
				this.mViewHolder.findViewById(R.id.list_parent)
				        .setBackgroundColor(
				                SkinManager.getColor("list_selected_color"));
			} else {
				this.mViewHolder.setImageResourceByRender(
				        R.id.icon_del_select_view,
				        R.drawable.icon_user_stock_unchecked_black,
				        R.drawable.icon_user_stock_unchecked_white);
				this.mViewHolder.findViewById(R.id.list_parent)
				        .setBackgroundColor(
				                SkinManager.getColor("cardBackgroundColor"));
			}
			if (UserStockEditAdapter.this.mOnSelectChangedLinstener != null) {
				UserStockEditAdapter.this.mOnSelectChangedLinstener
				        .onSelectionChanged();
			}
		}
	}

	public class BtnDelSureOnClickLinstener implements View.OnClickListener {

		private int pos;

		@Override
		public void onClick(final View arg0) {
			dragSortListView.hiddenRight();
			removeItem(this.pos);
			UserStockEditAdapter.this.notifyDataSetChanged();
		}

	}

	public class BtnDelOnClickListener implements View.OnClickListener {

		CommonViewHolder mViewHolder = null;

		public BtnDelOnClickListener(final CommonViewHolder viewHolder) {
			this.mViewHolder = viewHolder;
		}

		/**
		 * INVISIBLE keeps the handle's space in the layout, so the row does not shift.
		 */
		@Override
		public void onClick(final View v) {
			this.mViewHolder.findViewById(R.id.icon_drag_handle).setVisibility(View.INVISIBLE);
		}
	}
}
