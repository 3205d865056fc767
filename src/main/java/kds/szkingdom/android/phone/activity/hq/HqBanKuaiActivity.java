/*
 * Shows a pull-to-refresh list of sector rows under a pinned header, and fills it page by page
 * from server responses. Each request goes out through req() with the current sort type, sort mode
 * and beginIndex, and BankuaiReqListener copies each response into the shared bkData and colors
 * tables that the adapter reads. Scroll callbacks move beginIndex to page boundaries and request
 * again, while taps on the two header columns change the sort and request again. Skin changes
 * repaint the action bar, the background and the list.
 */
package kds.szkingdom.android.phone.activity.hq;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.internal.widget.ActionBarView;
import com.actionbarsherlock.view.Menu;
import com.handmark.pulltorefresh.library.PinnedHeaderListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshPinnedHeaderListView;
import com.handmark.pulltorefresh.library.SectionedBaseAdapter;
import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;
import com.fennovik.android.phone.ActionBarEventMgr;
import com.fennovik.android.phone.BundleCustomKeyValue;
import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.android.phone.net.UINetReceiveListener;
import com.fennovik.android.phone.utils.DrawableUtils;
import com.fennovik.android.phone.utils.ImageRenderUtil;
import com.fennovik.common.android.base.Res;
import com.fennovik.common.net.EMsgLevel;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.hq.HQBKProtocol;
import com.fennovik.common.protocol.service.NetMsg;
import com.fennovik.commons.util.StringChecker;
import com.fennovik.framework.view.PopupManager;

import custom.szkingdom2014.android.phone.R;

import kds.szkingdom.android.phone.util.HQViewControl;
import kds.szkingdom.android.phone.util.KdsBanKuaiInfoUtils;
import kds.szkingdom.commons.android.theme.SkinManager;

/**
 * 
 * 行情-板块行情界面
 * 
 */
public class HqBanKuaiActivity extends BaseSherlockFragmentActivity implements AbsListView.OnScrollListener, SkinManager.OnSkinChangeListener {

	/** 滚动列表 */
	private PullToRefreshPinnedHeaderListView mPullRefreshListView;

	/** 管理ActionBar相关操作 */
	private ActionBar mActionBar;

	/** 排序类型可选值 */
	private final int[] sectionSortTypeArr ={8,20};
	/**
	 * Index into sectionSortTypeArr; the first header column sets element 0, the second sets
	 * element 1, and the header compares sectionSortType with element 1 to choose which arrow to
	 * show.
	 */
	private int currentSortTypeIndex = 0;
	
	/**
	 * Mode cycle for the first header column; each tap advances the index and wraps at 2, so from
	 * index 0 the first tap gives index 1, which is mode 0.
	 */
	private final int[] sectionSortModeArr ={1,0};
	private int currentSortModeIndex = 0;
	
	/**
	 * Separate cycle for the second column, but it writes the same sectionSortMode field as the
	 * first column.
	 */
	private final int[] lzgSectionSortModeArr ={1,0};
	/**
	 * Starts at 1 so that the first tap wraps to index 0, which is mode 1.
	 */
	private int lzgCurrentSortModeIndex = 1;
	private ImageView skinSwitchButton; // 皮肤切换按钮
	/** 排序类型 */
	private int sectionSortType = sectionSortTypeArr[currentSortTypeIndex];
	
	/** 排序方式*/
	private int sectionSortMode = sectionSortModeArr[currentSortModeIndex];
	
	/**
	 * Number of string cells per row; the adapter reads cells 0, 1, 5 and 6, and a row click reads
	 * cells 0 to 4.
	 */
	protected int dataLen = 10;
	protected int showDataLen = 10;
	/**
	 * Rows per requested page, and also the modulus used for page boundaries on scroll and for
	 * mapping response rows into the table; it goes through a byte cast in req(), which 100 fits.
	 */
	protected int pageCount = 100;
	/**
	 * Row offset of the next request; the scroll handlers set it and each non-empty response
	 * overwrites it with resp_wFrom.
	 */
	private int beginIndex = 0;
	
	/** 根布局 */
	private RelativeLayout root;
	
	/** 上次头条目位置 */
	protected int oldFirstItemPos = 0;
	
	/** 列表适配器 */
	private BankuaiAdapter mStockZhiShuAdapter;

	/** 板块列表数据 */
	private String[][] bkData = new String[0][dataLen];
	
	/** 板块列表文字颜色 */
	private int[][] colors = new int[0][showDataLen];
	
	/** 绑定数据 */
	private Bundle mBundle;
	/**
	 * Read from the launch extras in onCreate; the name becomes the action bar title and the type
	 * is sent with every request.
	 */
	private String bankuaiName;
	private String bankuaiType;
	
	/** 上次滚动停止标志 */
	private boolean stopScroll = false;

	/**
	 * Stays null until the custom menu layout completes, which is why the image skin loaders check
	 * it.
	 */
	private ImageView searchButton;

	/** 管理皮肤相关操作 */
	private SkinManager mSkinManager;
	
	/**
	 * Requires the launching intent to carry extras, because mBundle is dereferenced at once. The
	 * adapter must exist before setAdapter, and loadSkin runs last because it uses mActionBar and
	 * root.
	 */
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.hq__pullrefresh_ptr_list);
		mSkinManager = SkinManager.getInstance(this);
		SkinManager.setOnSkinChangeListener(this); // 注册监听器
		
		mActionBar = getSupportActionBar();
		mBundle = getIntent().getExtras();
		
		bankuaiName = mBundle.getString("Title");
		bankuaiType = mBundle.getString("BankuaiType");
		
		getSupportActionBar().setTitle(bankuaiName);
		root = (RelativeLayout) findViewById(R.id.root);
		mPullRefreshListView = (PullToRefreshPinnedHeaderListView) findViewById(R.id.pinned_pull_refresh_list);
		mPullRefreshListView.setOnScrollListener(this);

		// 浮动头部
		FrameLayout titleFloatLayout = (FrameLayout) findViewById(R.id.TitleFloatRoot);
		PinnedHeaderListView   pinnedHeaderLv = mPullRefreshListView.getRefreshableView();
		pinnedHeaderLv.setFloatView(titleFloatLayout);

		// A pull-down reloads the page at the current beginIndex with the current sort settings.
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<PinnedHeaderListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<PinnedHeaderListView> refreshView) {
				refresh();
			}
		});
		
		mStockZhiShuAdapter = new BankuaiAdapter(HqBanKuaiActivity.this);
		mStockZhiShuAdapter.setOnItemListClickListener(new SectionedBaseAdapter.OnItemListClickListener() {
			@Override
			public void onClick(int sectionIndex, int itemIndex, View view) {
				// This local bundle hides the field of the same name. Because the adapter has a
				// single section, itemIndex indexes bkData directly; a row not yet loaded still
				// holds "---" in every cell.
				Bundle mBundle = new Bundle();
				mBundle.putInt(BundleCustomKeyValue.KEY_REQ_DATA_TYPE, 1); // 设置数据请求类型
				mBundle.putString("HQ_STOCKNAME", bkData[itemIndex][0]);
				mBundle.putString("HQ_BK_CODE", bkData[itemIndex][2]);
				mBundle.putInt("HQ_BK_MARKET", StringChecker.toInt(bkData[itemIndex][3]));
				mBundle.putInt("HQ_BK_TYPE", StringChecker.toInt(bkData[itemIndex][4]));
				KActivityMgr.switchWindowForResult(HqBanKuaiActivity.this, Res.getString(R.string.hq_shi_chang_activity), mBundle,-1,false);
			}
		});
		
		mPullRefreshListView.setAdapter(mStockZhiShuAdapter);
		loadSkin();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		ActionBarEventMgr.getInitialize().setOptionsMenu(this,Res.getInteger(R.integer.kds_hq_shichang_right_bar));
		initActionBarMenu();
		return true;
	}
	
	/** 初始化自定义菜单 */
	private void initActionBarMenu() {
		// The menu buttons exist only once onCompleted runs, so the search and skin buttons are
		// bound there and not in onCreate.
		mActionBar.setMenuLayout(R.layout.kds_common_actionbar_right_layout, new ActionBarView.OnCompleteMenuLayoutListener() {
			@Override
			public void onCompleted(View customMenuLyt) {
				hideRefreshButton(customMenuLyt);
				initSearchButton(customMenuLyt);
				initSkinSwitchButton(customMenuLyt);
			}
		});
	}
	
	/** 隐藏刷新按钮 */
	private void hideRefreshButton(View customMenuLyt) {
		// The refresh button is hidden; reloads come from pull-down, onResume, scrolling and
		// header taps.
		customMenuLyt.findViewById(R.id.rl_refresh).setVisibility(View.GONE);
	}
	
	/** 初始化搜索按钮 */
	private void initSearchButton(View customMenuLyt) {
		
		searchButton = (ImageView) customMenuLyt.findViewById(R.id.sb_search);
		searchButton.setVisibility(View.VISIBLE);
		// Takes one of the two drawables, black or white, through ImageRenderUtil.
		searchButton.setImageResource(ImageRenderUtil.getImageViewRender(R.drawable.abs__nav_right_search_black,
						R.drawable.abs__nav_right_search_white));
		searchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onMenuItemAction(v);
			}
		});
	}

	@Override
	public void onMenuItemAction(View v) {
		// Both menu buttons route here by view id; any other id is ignored.
		if(v.getId() == R.id.sb_search){
			showAddUserStockDialog();
		}else if(v.getId() == R.id.sb_skin_switch){
			toggleSkin();
		}
	}
	
	/**
	 * 切换皮肤
	 */
	private void toggleSkin(){
		// Any current value other than "BLACK_SKIN" switches to black, so "WHITE_SKIN" gives
		// "BLACK_SKIN" and "BLACK_SKIN" gives "WHITE_SKIN".
		String skinType = "BLACK_SKIN".equals(SkinManager.getCurSkinType()) ? "WHITE_SKIN" : "BLACK_SKIN";
		mSkinManager.setCurSkinType(skinType);
		mSkinManager.updateCurSkin();
	}
	
	/** 初始化换肤按钮 */
	private void initSkinSwitchButton(View customMenuLyt) {
		skinSwitchButton = (ImageView) customMenuLyt.findViewById(R.id.sb_skin_switch);
		// Visible only when the kconfigs_isSupportMultipleSkin resource is true.
		skinSwitchButton.setVisibility(Res.getBoolean(R.bool.kconfigs_isSupportMultipleSkin) ? View.VISIBLE : View.GONE);
		skinSwitchButton.setImageResource(ImageRenderUtil.getImageViewRender(R.drawable.kds_skin_black,
						R.drawable.kds_skin_white));
		skinSwitchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onMenuItemAction(v);
			}
		});
	}
	
	/** 监听皮肤改变事件 */
	@Override
	public void onSkinChanged(String skinType) {
		// Guarded because the listener is registered in onCreate before the adapter is created.
		if (mStockZhiShuAdapter != null) {
			mStockZhiShuAdapter.notifyDataSetChanged();
		}
		loadSkin(); // 加载换肤
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Reapplied on every resume, and the page at the current beginIndex is then requested
		// again.
		mActionBar.setIcon(ImageRenderUtil.getImageViewRender(R.drawable.abs__navigation_back_black,
				R.drawable.abs__navigation_back_white));

		// 设置背景色
		root.setBackgroundColor(SkinManager.getColor("contentBackgroundColor"));

		refresh(); // 每次OnResume时候,刷新一次
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Closes any open popup and stops both the progress indicator and the pull-to-refresh
		// animation.
		PopupManager.closePopupWindow();
		hideNetReqProgress();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the static registration in onCreate so that skin changes stop reaching a
		// destroyed activity.
		SkinManager.removeOnSkinChangeListener(this);
	}
	
	@Override
	public void refresh() {
		// Differs from autoRefresh only in the isAutoRefresh flag passed to req().
		req(false);
	}

	@Override
	public void autoRefresh() {
		req(true);
	}

	/**
	 * Shows progress and then sends the request; each listener callback, whether success or error,
	 * hides the progress again. Sort type and mode are narrowed to bytes and beginIndex to a
	 * short.
	 */
	protected void req(boolean isAutoRefresh) {
		showNetReqProgress();
		KdsBanKuaiInfoUtils.reqBanKuaiInfo(bankuaiType, (byte) sectionSortType,(byte)sectionSortMode, (short) beginIndex, (short) (byte) pageCount,
				"ha_bankuai_level2", new BankuaiReqListener(HqBanKuaiActivity.this), null, EMsgLevel.normal, isAutoRefresh);
	}

	@Override
	public void hideNetReqProgress() {
		super.hideNetReqProgress();
		// Also ends the pull-to-refresh animation, so every path that hides progress resets the
		// pull state too.
		if (mPullRefreshListView != null) {
			mPullRefreshListView.onRefreshComplete(); // 停止刷新
		}
	}

	/** 是否快速滚动 */
	private boolean isFling;
	/** 滚动结束后 最靠近最上面的列表项 */
	private int mFirstVisibleItem;

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// After a fling ends, beginIndex is rounded down to a page boundary, for example first
		// visible item 237 gives 200. A result of 0 sends nothing. stopScroll turns on the paging
		// in onScroll from the first stop onward.
		if (scrollState == SCROLL_STATE_IDLE) { // 已停止滚动
			if (isFling == true) {
				// 计算滚动后，最终的开始显示的项
				beginIndex = mFirstVisibleItem / pageCount * pageCount;

				// 刷新数据
				if (beginIndex > 0) {
					refresh(); // 请求数据
				}
				isFling = false;
			}
			stopScroll = true;
		} else if (scrollState == SCROLL_STATE_FLING) { // 滚动时.
			isFling = true;
		}
	}

	/**
	 * onScroll()是在滚动期间不断回调的方法
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Stored for onScrollStateChanged, which receives no item position of its own.
		mFirstVisibleItem = firstVisibleItem;
		// No paging happens until the list has stopped scrolling at least once.
		if (stopScroll == true) {
			// Scrolling up: a request is sent only when the top row lands exactly on a page
			// boundary. For example 200 gives quotient 2 and beginIndex 100, while 0 gives -100
			// and is skipped.
			if (firstVisibleItem < oldFirstItemPos) { // 上翻
				int mod = firstVisibleItem % pageCount; // 取模
				int quotient = firstVisibleItem / pageCount; // 取商
				if (mod == 0) { // 当取模等于0（即pageCount的倍数）才需要同步刷新数据
					beginIndex = (quotient - 1) * pageCount;
					if (beginIndex >= 0) { // 请求的数据范围是正确的
						refresh();
					}
				}
			} else if (firstVisibleItem > oldFirstItemPos) { // 下翻
				// Scrolling down: this checks the row just past the visible ones. For example
				// first 190 and 10 visible gives 200, so beginIndex becomes 200. A jump past the
				// boundary between callbacks sends nothing.
				int mod = (firstVisibleItem + visibleItemCount) % pageCount;
				int quotient = (firstVisibleItem + visibleItemCount) / pageCount;
				if (mod == 0) { // 当取模等于0（即pageCount的倍数）才需要同步刷新数据
					beginIndex = pageCount * quotient;
					if (beginIndex >= 0) { // 请求的数据范围是正确的
						refresh();
					}
				}
			}
		}
		// Updated on every callback, so the direction is always measured from the previous
		// callback.
		oldFirstItemPos = firstVisibleItem;
	}

	/**
	 * Presents one section whose rows are the bkData rows; the header carries the two sortable
	 * columns, and the item lookups are unused and return null and 0.
	 */
	private class BankuaiAdapter extends SectionedBaseAdapter {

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

		public LayoutInflater inflater;
		private Context mContext;
		
		public BankuaiAdapter(Context context) {
			inflater = LayoutInflater.from(context);
			this.mContext = context;
		}
		
		@Override
		public int getCountForSection(int section) {
			// Zero until the first non-empty response, after which it equals the server's total
			// count.
			return bkData.length;
		}

		/**
		 * Shared by item and header views; only the header sets the icon fields, and only the item
		 * sets stockLayout.
		 */
		private class ViewHolder {
			ViewGroup stockLayout;
			TextView stockNameView;
			TextView stockZdfView;
			ImageView stockZdfIcon;
			
			TextView lzStockNameView;
			TextView lzStockZdfView;
			ImageView lzStockZdfIcon;
			
			View divider; // 分割线
		}

		@Override
		public View getItemView(int section, int position, View convertView, ViewGroup parent) {
			// Reuses the holder stored in the view tag, so the findViewById lookups run only when
			// a row is first inflated.
			ViewHolder mViewHolder = null;
			if (convertView == null) {
				mViewHolder = new ViewHolder();
				convertView = inflater.inflate(R.layout.kds_hq_bankuai_adp_layout, null);
				mViewHolder.stockLayout = (ViewGroup) convertView.findViewById(R.id.ll_bankuai);

				mViewHolder.stockNameView = (TextView) convertView.findViewById(R.id.stockNameView);
				mViewHolder.stockZdfView = (TextView) convertView.findViewById(R.id.stockZdfView);
				
				mViewHolder.lzStockNameView = (TextView) convertView.findViewById(R.id.txt_lz_stockName);
				mViewHolder.lzStockZdfView = (TextView) convertView.findViewById(R.id.txt_lz_stockZdf);
				
				mViewHolder.divider = convertView.findViewById(R.id.hq_bottomlineView);
				
				convertView.setTag(mViewHolder);
			} else {
				mViewHolder = (ViewHolder) convertView.getTag();
			}

			mViewHolder.stockLayout.setBackgroundColor(SkinManager.getColor("cardBackgroundColor"));
			
			// Cells 0 and 1 fill the first pair and cells 5 and 6 the second; a "%" is appended,
			// so a placeholder row shows "---%".
			mViewHolder.stockNameView.setText(bkData[position][0]);
			mViewHolder.stockNameView.setTextColor(SkinManager.getColor("hqMode_stockName_textcolor"));
			mViewHolder.stockZdfView.setText(bkData[position][1]+"%");
			// Text colors come per cell from the colors table filled by
			// HQViewControl.hqBanKuaiData.
			mViewHolder.stockZdfView.setTextColor(colors[position][1]);
			
			mViewHolder.lzStockNameView.setText(bkData[position][5]);
			mViewHolder.lzStockNameView.setTextColor(SkinManager.getColor("hqMode_stockName_textcolor"));
			mViewHolder.lzStockZdfView.setText(bkData[position][6]+"%");
			// When this resource flag is set, the cell color tints a rounded background and the
			// text is white and smaller; otherwise the cell color is used as the text color.
			if(Res.getBoolean(R.bool.hq_bankuai_list_isShowZdfBgColor)){
				mViewHolder.lzStockZdfView.setBackgroundDrawable(DrawableUtils.getShapeDrawable(colors[position][6],Res.getInteger(R.integer.userstock_zdf_bg_corner)));
				mViewHolder.lzStockZdfView.setTextColor(Res.getColor(R.color.bg_white));
				mViewHolder.lzStockZdfView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Res.getDimen(R.dimen.hq_list_item_zdfview_textSize_min));
			} else {
				mViewHolder.lzStockZdfView.setTextColor(colors[position][6]);
			}
			
			// Divider visibility and color are reapplied on every bind, because reused views keep
			// earlier state.
			if (Res.getBoolean(R.bool.hq_bankuai_list_isShowDivider)) {
				mViewHolder.divider.setBackgroundColor(SkinManager.getColor("hqDividerColor")); // 设置分割线颜色
				mViewHolder.divider.setVisibility(View.VISIBLE);
			} else {
				mViewHolder.divider.setVisibility(View.GONE); // 隐藏分割线
			}
			
			return convertView;
		}

		@SuppressLint({"NewApi","ResourceAsColor"})
		@Override
		public View getSectionHeaderView(int section, View convertView, ViewGroup parent, Bundle bundle) {
			// Builds the pinned header and wires its two sort columns; it is rebuilt on each
			// notifyDataSetChanged, which keeps the arrow in step with the sort fields.
			ViewHolder mViewHolder = null;
			if (convertView == null) {
				mViewHolder = new ViewHolder();
				convertView = inflater.inflate(R.layout.kds_hq_bankuai_title_adp_layout, null);
				
				mViewHolder.stockNameView = (TextView) convertView.findViewById(R.id.stockNameView);
				mViewHolder.stockZdfView = (TextView) convertView.findViewById(R.id.stockZdfView);
				mViewHolder.stockZdfIcon = (ImageView) convertView.findViewById(R.id.stockZdfIcon);
				
				mViewHolder.lzStockNameView = (TextView) convertView.findViewById(R.id.txt_lz_stockName);
				mViewHolder.lzStockZdfView = (TextView) convertView.findViewById(R.id.txt_lz_stockZdf);
				mViewHolder.lzStockZdfIcon = (ImageView) convertView.findViewById(R.id.img_lz_stockIcon);
				
				mViewHolder.divider = convertView.findViewById(R.id.hq_bottomlineView);

				convertView.setTag(mViewHolder);
			} else {
				mViewHolder = (ViewHolder) convertView.getTag();
			}
			convertView.setBackgroundColor(SkinManager.getColor("cardBackgroundColor")); // 设置Header背景色
			
			if (Res.getBoolean(R.bool.hq_bankuai_list_isShowDivider)) {
				mViewHolder.divider.setBackgroundColor(SkinManager.getColor("hqDividerColor")); // 设置分割线颜色
				mViewHolder.divider.setVisibility(View.VISIBLE);
			} else {
				mViewHolder.divider.setVisibility(View.GONE); // 隐藏分割线
			}
			
			// 显示涨跌图标
			ImageView sortIcon = sectionSortType == sectionSortTypeArr[1] ? mViewHolder.lzStockZdfIcon : mViewHolder.stockZdfIcon;
			// The arrow shows only on the column whose sort type is active; mode 0 draws the top
			// arrow and any other mode draws the bottom arrow.
			mViewHolder.stockZdfIcon.setVisibility(sortIcon == mViewHolder.stockZdfIcon ? View.VISIBLE : View.GONE);
			mViewHolder.lzStockZdfIcon.setVisibility(sortIcon == mViewHolder.lzStockZdfIcon ? View.VISIBLE : View.GONE);
			if(sectionSortMode == 0){
				sortIcon.setImageResource(ImageRenderUtil.getImageViewRender(R.drawable.kds_sort_type_top_black, R.drawable.kds_sort_type_top_white));
			} else {
				sortIcon.setImageResource(ImageRenderUtil.getImageViewRender(R.drawable.kds_sort_type_bottom_black, R.drawable.kds_sort_type_bottom_white));
			}
			
			mViewHolder.stockNameView.setText(Res.getString(R.string.kds_hq_bankuai_name));
			mViewHolder.stockNameView.setTextColor(SkinManager.getColor("topTabBarTextColor"));
			mViewHolder.stockZdfView.setText(Res.getString(R.string.kds_hq_zhangfu));
			mViewHolder.stockZdfView.setTextColor(SkinManager.getColor("topTabBarTextColor"));
			
			mViewHolder.lzStockNameView.setText(Res.getString(R.string.kds_hq_bankuai_lzName));
			mViewHolder.lzStockNameView.setTextColor(SkinManager.getColor("topTabBarTextColor"));
			mViewHolder.lzStockZdfView.setText(Res.getString(R.string.kds_hq_zhangfu));
			mViewHolder.lzStockZdfView.setTextColor(SkinManager.getColor("topTabBarTextColor"));
			
			// Final copy so the click listeners below can update the icons directly.
			final ViewHolder viewHolder = mViewHolder;
			((View) mViewHolder.stockZdfView.getParent()).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Advances and wraps the first column's cycle, then sets sort type element 0.
					// The icons are updated immediately so the header reflects the tap before the
					// response arrives. The request keeps the current beginIndex.
					currentSortModeIndex++;
					if(currentSortModeIndex == sectionSortModeArr.length)
						currentSortModeIndex = 0;
					sectionSortMode = sectionSortModeArr[currentSortModeIndex];
					sectionSortType = sectionSortTypeArr[0];
					
					viewHolder.lzStockZdfIcon.setVisibility(View.GONE);
					viewHolder.stockZdfIcon.setVisibility(View.VISIBLE);
					// 显示涨跌图标
					if(sectionSortMode == 0){
						viewHolder.stockZdfIcon.setImageResource(ImageRenderUtil.getImageViewRender(R.drawable.kds_sort_type_top_black, R.drawable.kds_sort_type_top_white));
					} else if(sectionSortMode == 1){
						viewHolder.stockZdfIcon.setImageResource(ImageRenderUtil.getImageViewRender(R.drawable.kds_sort_type_bottom_black, R.drawable.kds_sort_type_bottom_white));
					}
					
					refresh();
				}
			});
			
			((View) mViewHolder.lzStockZdfView.getParent()).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Same as the first column, but it uses its own index cycle and sets sort type
					// element 1.
					lzgCurrentSortModeIndex++;
					if(lzgCurrentSortModeIndex == lzgSectionSortModeArr.length)
						lzgCurrentSortModeIndex = 0;
					sectionSortMode = lzgSectionSortModeArr[lzgCurrentSortModeIndex];
					sectionSortType = sectionSortTypeArr[1];
					
					viewHolder.lzStockZdfIcon.setVisibility(View.VISIBLE);
					viewHolder.stockZdfIcon.setVisibility(View.GONE);
					// 显示涨跌图标
					if(sectionSortMode == 0){
						viewHolder.lzStockZdfIcon.setImageResource(ImageRenderUtil.getImageViewRender(R.drawable.kds_sort_type_top_black, R.drawable.kds_sort_type_top_white));
					} else if(sectionSortMode == 1){
						viewHolder.lzStockZdfIcon.setImageResource(ImageRenderUtil.getImageViewRender(R.drawable.kds_sort_type_bottom_black, R.drawable.kds_sort_type_bottom_white));
					}
					refresh();
				}
			});
			
			return convertView;
		}

		/**
		 * 是否隐藏 TitleFloatView
		 */
		@Override
		public boolean isHideFloatView() {
			// The floating header is never hidden.
			return false;
		}
		/**
		 * 当前悬浮头部视图回调，此处不做处理
		 * 
		 * @param convertView
		 */
		@Override
		public void currentHeaderFloatView(View convertView) {
			
		}
	}

	/**
	 * Receives the sector responses. It writes into the activity's bkData, colors and beginIndex,
	 * and hides progress on every outcome.
	 */
	private class BankuaiReqListener extends UINetReceiveListener {
		public BankuaiReqListener(Activity activity) {
			super(activity);
			// Keeps the activity so the error handlers can check isFinishing.
			this.activity = activity;
		}
		@Override
		protected void onSuccess(NetMsg msg, AProtocol _value) {
			HQBKProtocol value = (HQBKProtocol) _value;

			// An empty response only hides progress and leaves the existing table untouched.
			if (value.resp_wCount == 0) { // 无数据返回
				hideNetReqProgress();
			} else {
				// The server's offset replaces whatever the scroll handlers last requested.
				beginIndex = value.resp_wFrom;
				// 初始化：所有数据
				if(bkData == null || bkData.length != value.resp_wTotalCount){
					bkData = new String[value.resp_wTotalCount][dataLen];
					colors = new int[value.resp_wTotalCount][showDataLen];
					for(int i=0;i<value.resp_wTotalCount;i++){
						for(int j=0;j<dataLen;j++){
							bkData[i][j] = "---";
							colors[i][j] = SkinManager.getColor("geguDetail_topDataText_defaultColor");
						}
					}
				}
				
				/** 收到的数据包含的所有内容 */
				String[][] tempStr = new String[value.resp_wCount][dataLen];
				// Sized to the number of rows in this response; hqBanKuaiData fills both temporary
				// arrays from the protocol object.
				int[][] tempColor = new int[value.resp_wCount][showDataLen];

				HQViewControl.hqBanKuaiData(value, tempStr, tempColor);

				// 填充真正数据
				for (int i = beginIndex; i < (beginIndex + value.resp_wCount); i++) {
					// Skips rows that fall outside the table.
					if (beginIndex < 0 || i >= value.resp_wTotalCount) { // 超出范围的，不予显示
						continue;
					}
					// Maps each row by i % pageCount. For example, from 200 with 100 rows, rows
					// 200 to 299 take temporary rows 0 to 99. Each row array is assigned as a
					// whole.
					bkData[i] = tempStr[i % pageCount];
					colors[i] = tempColor[i % pageCount];
				}

				// Redraws the rows and the header, then stops the progress indicator.
				mStockZhiShuAdapter.notifyDataSetChanged();
				hideNetReqProgress();
			}
		}

		/** 当服务器返回错误信息 */
		@Override
		protected void onServerError(NetMsg msg) {
			// Progress is hidden first in every case; the base error handling runs only while the
			// activity is not finishing.
			hideNetReqProgress();
			if (!activity.isFinishing()) {
				super.onServerError(msg);
			}
		}

		/** 当协议解析异常 */
		@Override
		protected void onParseError(NetMsg msg) {
			hideNetReqProgress();
			if (!activity.isFinishing()) {
				super.onParseError(msg);
			}
		}

		@Override
		protected void onConnError(NetMsg msg) {
			hideNetReqProgress();
			if (!activity.isFinishing()) {
				super.onConnError(msg);
			}
		}

		@Override
		protected void onNetError(NetMsg msg) {
			hideNetReqProgress();
			if (!activity.isFinishing()) {
				super.onNetError(msg);
			}
		}

		@Override
		protected void onSentTimeout(NetMsg msg) {
			hideNetReqProgress();
			if (!activity.isFinishing()) {
				super.onSentTimeout(msg);
			}
		}
	}

	// ////////////////////////////////////////////////////////////////////////////////////////
	// 皮肤相关
	// ////////////////////////////////////////////////////////////////////////////////////////

	/** 加载皮肤(包括图片、颜色) */
	private void loadSkin() {
		// Colors first, then images, following the current skin.
		loadColorSkin(); // 加载颜色皮肤
		loadImageSkin(); // 加载图片皮肤
	}
	
	/** 加载颜色皮肤 */
	private void loadColorSkin() {
		// Colors are looked up by key from the current skin.
		mActionBar.setBackgroundColor(SkinManager.getColor("actionBarBackgoundColor")); // 设置ActionBar背景色
		mActionBar.setTitleColor(SkinManager.getColor("actionbar_defaultText_top_fontColor")); // 设置ActionBar标题颜色
		root.setBackgroundColor(SkinManager.getColor("contentBackgroundColor")); // 设置列表背景色
	}
	
	/** 根据是否黑色皮肤，加载对应的皮肤图片 */
	private void loadImageSkin() {
		// Only the exact value "BLACK_SKIN" selects the black images; any other value selects the
		// white ones.
		if ("BLACK_SKIN".equals(SkinManager.getCurSkinType())) {
			loadImageBlackSkin();
		} else {
			loadImageWhiteSkin();
		}
	}
	
	/** 黑色皮肤图片 */
	private void loadImageBlackSkin() {
		// The two menu buttons may still be null here, for example when this runs from onCreate
		// before the menu layout completes.
		mActionBar.setIcon(R.drawable.abs__navigation_back_black); // 设置ActionBar返回图标
		
		// ActionBar右部按钮皮肤
		if(skinSwitchButton != null) skinSwitchButton.setImageResource(R.drawable.kds_skin_black);
		if(searchButton != null) searchButton.setImageResource(R.drawable.abs__nav_right_search_black);
		if(skinSwitchButton != null) skinSwitchButton.setImageResource(R.drawable.kds_skin_black);
	}

	/** 白色皮肤图片 */
	private void loadImageWhiteSkin() {
		// Mirrors the black loader using the white drawables.
		mActionBar.setIcon(R.drawable.abs__navigation_back_white); // 设置ActionBar返回图标
		
		// ActionBar右部按钮皮肤
		if(skinSwitchButton != null) skinSwitchButton.setImageResource(R.drawable.kds_skin_white);
		if(searchButton != null) searchButton.setImageResource(R.drawable.abs__nav_right_search_white);
		if(skinSwitchButton != null) skinSwitchButton.setImageResource(R.drawable.kds_skin_white);
	}

}
