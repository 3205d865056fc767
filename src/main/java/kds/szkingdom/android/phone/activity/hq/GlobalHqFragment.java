/*
 * Shows a pull-to-refresh list of global market quotes split into collapsible sections, with a
 * flag icon, price and change percentage for each row. A refresh requests the sections one after
 * another: req asks for the section at reqCount, and each status callback of
 * QuanQiuReceiveListener increments reqCount and calls req again until all three are done, then
 * hides progress and resets the counter. Each response fills hqData and colors for its section,
 * sets the adapter's row count and is written to a per-section view cache; the first request also
 * tries to show section 0 from that cache. Callbacks do nothing while the view is paused, which
 * stops the chain. Clicking a section header collapses or expands it and picks the sort type and
 * mode used by later requests.
 */
package kds.szkingdom.android.phone.activity.hq;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PinnedHeaderListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshPinnedHeaderListView;
import com.handmark.pulltorefresh.library.SectionedBaseAdapter;
import com.fennovik.activity.basephone.BaseSherlockFragment;
import com.fennovik.android.phone.net.UINetReceiveListener;
import com.fennovik.android.phone.netreq.HQReq;
import com.fennovik.android.phone.utils.LanguageUtils;
import com.fennovik.android.phone.widget.SysInfo;
import com.fennovik.common.android.base.Res;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.hq.HQPXProtocol;
import com.fennovik.common.protocol.service.NetMsg;
import com.fennovik.commons.log.Logger2;
import com.fennovik.commons.util.StringUtils;
import com.fennovik.framework.view.BaseViewLoader;
import com.trevorpage.tpsvg.SVGView;
import com.trevorpage.tpsvg.SVGParserRenderer;
import com.trevorpage.tpsvg.SVGParserRendererFactory;

import custom.szkingdom2014.android.phone.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kds.fennovik.android.phone.cache.CacheEntry;
import kds.fennovik.android.phone.cache.CacheManager;
import kds.szkingdom.android.phone.util.HQViewControl;
import kds.szkingdom.android.phone.util.MyOnClick;
import kds.szkingdom.android.phone.view.CategoryView;
import kds.szkingdom.commons.android.theme.SkinManager;

/**
 * @desp 全球板块视图
 * 
 */
public class GlobalHqFragment extends BaseViewLoader implements LanguageUtils.LanguageChangeListener {

	// 板块名称
	private String[] quanqiuName = Res.getStringArray(R.array.kds_hq_quanqiu_titles);
	// 板块代码
	private int[] quanqiuCode = new int[] { 0, 6, 5 };
	// 全球每只指数返回的数据长度
	private int dataLen = 18;
	// 从第几条数据位置开始取数据
	private int beginIndex = 0;
	// 单页取回的指数数量
	private int pageCount = 99;
	// 展示出来的数据长度
	protected int showDataLen = 18;
	// 标识是否第一次请求
	private boolean isFirstRequest = true;
	// 标识是否需要加载缓存
	private boolean isCacheChanged = true;
	// 排序类型
	private final int[] sectionSortTypeArr = new int[] { 5, 8, 21 };
	// 排序方式
	private final int[] sectionSortModeArr = new int[] { 1, 0, -1 };

	// 当前所排序的类型
	private int currentSortTypeIndex = 2;

	/**
	 * Evaluated when the object is built. With index 2 this gives -1. It is updated together with
	 * currentSortTypeIndex when a section header is clicked.
	 */
	private int sectionSortMode = sectionSortModeArr[currentSortTypeIndex];

	private Activity mActivity;
	private View contentView;
	private PullToRefreshPinnedHeaderListView mPullRefreshListView;
	private FrameLayout mTitleFloatRoot;
	/**
	 * Created in the constructor and reused for every content view; it holds per-section row
	 * counts and collapse flags, while the row data itself lives in hqData and colors.
	 */
	private StockSectionAdapter mQuanQiuAdapter;

	/**
	 * Registered as a language listener in the constructor and removed in onDestroy.
	 */
	private LanguageUtils languageUtils;
	// 请求次数
	private int reqCount = 0;
	// 总请求次数
	private int reqAllNum = 3;
	// 数据数组
	private String[][][] hqData;
	// 字体颜色
	private int[][][] colors;
	/** 当前界面是否可见 */
	private boolean isVisibility;
	// 所属的Fragment
	private BaseSherlockFragment mBaseSherlockFragment;
	
	/**
	 * Maps a row's field 0 (section 0) or field 1 (other sections) to an SVG renderer built by
	 * loadSvgInstances; a later row with the same key replaces the earlier one.
	 */
	private HashMap<String, SVGParserRenderer> svgInstance = new HashMap<String, SVGParserRenderer>();


	public GlobalHqFragment(Activity act, BaseSherlockFragment baseSherlockFragment) {
		super(act);
		this.mActivity = act;
		// 注册国际化变量改变监听接口
		languageUtils = LanguageUtils.getInstance();
		languageUtils.addLanguageChangeListener(this);
		this.mBaseSherlockFragment = baseSherlockFragment;
		// Each section starts with zero rows, so hqData[section].length is 0 and the section shows
		// empty until cache or network data arrives; the outer length follows quanqiuCode, so
		// sections 0, 1 and 2 request codes 0, 6 and 5.
		hqData = new String[quanqiuCode.length][0][dataLen];
		colors = new int[quanqiuCode.length][0][showDataLen];
		// Field initializers have already set quanqiuName here, which matters because the adapter
		// sizes its itemCount array from getSectionCount when it is constructed.
		mQuanQiuAdapter = new StockSectionAdapter(act);
	}

	/**
	 * @desp 主题改变接口实现方法
	 */
	@Override
	public void onRefreshSkin() {
		if (contentView != null) {
			contentView.setBackgroundColor(SkinManager.getColor("contentBackgroundColor"));
		}
		// Rebinding makes getItemView read the skin colour for names again; dividers of rows
		// inflated earlier keep the colour they got at inflation.
		if (mQuanQiuAdapter != null)
			mQuanQiuAdapter.notifyDataSetChanged();
	}

	/**
	 * 手动刷新
	 */
	@Override
	public void refresh() {
		// Passes false as the auto-request flag; pulling the list down also lands here through the
		// listener set in getContentView.
		req(false);
	}

	/**
	 * 自动刷新
	 */
	@Override
	public void autoRefresh() {
		req(true);
	}

	// 网络请求
	private void req(boolean isAutoReq) {
		// Runs once per instance; on that first call reqCount is still 0, so only section 0 can be
		// filled from the cache before the network answer arrives.
		if (isFirstRequest) {
			isFirstRequest = false;
			loadCache(new QuanQiuReceiveListener(mActivity, reqCount), reqCount);
		}

		// Progress stays shown across the chained section requests and is hidden by onShowStatus
		// after the last one, or by onPause.
		mBaseSherlockFragment.showNetReqProgress();
		// 请求当前板块数据
		requestSection(reqCount, isAutoReq);
	}

	// 具体某个板块的网络请求
	private void requestSection(int section, boolean isAutoReq) {
		// Sort type comes from currentSortTypeIndex and mode from sectionSortMode; with the
		// initial index 2 every section is requested with type 21 and mode -1 until a header is
		// clicked. The listener keeps the section so the answer lands in the right slot.
		HQReq.reqQuanQiuGuZhiFenLei(
				sectionSortTypeArr[currentSortTypeIndex],
				quanqiuCode[section], sectionSortMode, beginIndex,
				pageCount, new QuanQiuReceiveListener(activity, section),
				"hq_quanqiuguzhi", isAutoReq);
	}
	
	// 为板块中的每条数据生成图标实例
	private void loadSvgInstances(int section) {
		if(this.hqData != null) {
			// Section 0 rows are keyed by field 0 and other sections by field 1, the same fields
			// getFlagResource switches on for each kind of section.
			if(section == 0) {
				for(int i = 0; i < this.hqData[section].length; i++) {
					SVGParserRenderer svg =  SVGParserRendererFactory.getSVGParserRenderer(mActivity, this.getFlagResource(this.hqData[section][i][0], this.hqData[section][i][1], section));
					svgInstance.put(this.hqData[section][i][0], svg);
				}
			}else {
				for(int i = 0; i < this.hqData[section].length; i++) {
					SVGParserRenderer svg =  SVGParserRendererFactory.getSVGParserRenderer(mActivity, this.getFlagResource(this.hqData[section][i][0], this.hqData[section][i][1], section));
					svgInstance.put(this.hqData[section][i][1], svg);
				}
			}
		}
	}

	// 加载缓存
	private void loadCache(QuanQiuReceiveListener quanQiuReceiveListener, int section) {
		if (isCacheChanged) {
			// Each section has its own key, for example section 0 reads quanqiu_cache_key0, the
			// same key onSuccess writes.
			CacheEntry cacheBean = CacheManager.getViewCache(activity, "quanqiu_cache_key" + section);
			// applyCache always returns true, so any non-null entry marks the cache as applied and
			// stops further loads.
			if (cacheBean != null && quanQiuReceiveListener.applyCache(cacheBean)) {
				isCacheChanged = false;
			}
		}
	}

	// 隐藏网络请求进度
	private void hideNetReqProgress() {
		// Both are null-checked because onPause can run before getContentView has created the
		// list.
		if (mBaseSherlockFragment != null)
			mBaseSherlockFragment.hideNetReqProgress();
		if (mPullRefreshListView != null) {
			mPullRefreshListView.onRefreshComplete();
		}
	}

	@Override
	public View getContentView() {
		// Views are inflated only once; later calls reuse them but still run the section-flag loop
		// and reattach the adapter below.
		if (contentView == null) {
			contentView = LayoutInflater.from(mActivity).inflate(R.layout.hq__pullrefresh_ptr_list, null);
			mPullRefreshListView = (PullToRefreshPinnedHeaderListView) contentView.findViewById(R.id.pinned_pull_refresh_list);
			
			contentView.setBackgroundColor(SkinManager.getColor("contentBackgroundColor"));
			mPullRefreshListView = (PullToRefreshPinnedHeaderListView) contentView.findViewById(R.id.pinned_pull_refresh_list);
			mTitleFloatRoot = (FrameLayout) contentView.findViewById(R.id.TitleFloatRoot);
			// 实现要置顶的头标签
			final PinnedHeaderListView hListView = mPullRefreshListView.getRefreshableView();
			// The pinned list uses this frame as the float view for its header.
			hListView.setFloatView(mTitleFloatRoot);

			mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<PinnedHeaderListView>() {
				@Override
				public void onRefresh(PullToRefreshBase<PinnedHeaderListView> refreshView) {
					Logger2.i("TAG", "ViewLoader:板块数据：refresh()-1");
					refresh();
				}
			});
		}
		// 初始化分区状态
		for (int i = 0; i < quanqiuName.length; i++) {
			// getSectionHeaderView calls set(section) and get(section) on this list, so it must
			// hold at least one entry per section before the adapter is attached; all start as not
			// hidden.
			mQuanQiuAdapter.addSectionFlag(false);
		}
		mPullRefreshListView.setAdapter(mQuanQiuAdapter);
		return contentView;
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Cleared first so responses arriving after the pause are ignored by
		// QuanQiuReceiveListener, which also halts the section chain.
		isVisibility = false;
		// 关闭提示框
		SysInfo.closePopupWindow();
		hideNetReqProgress();
	}

	@Override
	public void onResume() {
		// Set before super.onResume so the flag is already true for anything that runs inside it.
		isVisibility = true;
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in the constructor so the language utility stops calling
		// back into this view.
		languageUtils.removeLanguageChangeListener(this);
	}

	/**
	 * 国际化变量改变监听接口实现方法
	 */
	@Override
	public void onLanguageChange() {
		// 国际化变量
		quanqiuName = Res.getStringArray(R.array.kds_hq_quanqiu_titles);
		if (null != mQuanQiuAdapter)
			mQuanQiuAdapter.notifyDataSetChanged();
		if (null != mPullRefreshListView) {
			// The float view and title are refreshed as well so the pinned header shows the new
			// section name.
			mPullRefreshListView.getRefreshableView().refreshFloatView();
			mPullRefreshListView.updateTitle();
		}
	}
	
	// 全球股指Adapter
	private class StockSectionAdapter extends SectionedBaseAdapter {
		private Context mContext;
		private LayoutInflater inflater;
		// 分区是否隐藏
		private List<Boolean> hideSectionFlag = new ArrayList<Boolean>();
		// 每个分部持有的数量
		private int[] itemCount = new int[getSectionCount()];

		public StockSectionAdapter(Context context) {
			inflater = LayoutInflater.from(context);
			mContext = context;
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
			return quanqiuName == null ? 0 : quanqiuName.length;
		}

		public void setCountForSection(int section, int count) {
			// A count of 0 is how a section is collapsed; onClickLeft and applyCache set this
			// value.
			itemCount[section] = count;
		}

		@Override
		public int getCountForSection(int section) {
			return itemCount[section];
		}

		@Override
		public int getItemViewTypeCount() {
			return super.getItemViewTypeCount();
		}

		@Override
		public int getItemViewType(int section, int position) {
			return super.getItemViewType(section, position);
		}

		// 用来标记不同区块的状态
		public void addSectionFlag(boolean flag) {
			hideSectionFlag.add(flag);
		}

		@Override
		public View getItemView(int section, final int position, View convertView, ViewGroup parent) {
			ItemViewHolder itemViewHolder = null;
			if (convertView == null) {
				itemViewHolder = new ItemViewHolder();
				convertView = inflater.inflate(R.layout.kds_hq_quanqiu_item_layout, null);
				itemViewHolder.stockImgPng = (ImageView) convertView.findViewById(R.id.img_stock_png);
				itemViewHolder.stockNameView = (TextView) convertView.findViewById(R.id.txt_stockName);
				itemViewHolder.stockPriceView = (TextView) convertView.findViewById(R.id.txt_stock_price);
				itemViewHolder.stockZDFView = (TextView) convertView.findViewById(R.id.txt_stock_zdf);
				// 底部线
				convertView.findViewById(R.id.hq_bottomlineView).setBackgroundColor(
						SkinManager.getColor("hqMode_divider_color"));

				convertView.setTag(itemViewHolder);
			} else {
				itemViewHolder = (ItemViewHolder) convertView.getTag();
			}
			// Field 0 of a row is the name used to pick the icon and field 1 its code; nulls
			// become empty strings so the contains and equals checks below do not fail.
			String unknow = hqData[section][position][0];
			if (unknow == null)
				unknow = "";
			String code = hqData[section][position][1];
			if (code == null)
				code = "";
			 // These four names get a fixed drawable here before getFlagResource is consulted;
			 // every other row falls through to it.
			 if(unknow.contains("西班牙")){
				 
				 itemViewHolder.stockImgPng.setImageResource(R.drawable.kds_hq_spain);
			 }else if(unknow.contains("秘鲁股市")){
			 
				 itemViewHolder.stockImgPng.setImageResource(R.drawable.kds_hq_peru);
			 }else if(unknow.contains("墨西哥")){
			 
				 itemViewHolder.stockImgPng.setImageResource(R.drawable.kds_hq_mexico);
			 }else if(unknow.contains("阿根廷")){
			 
				 itemViewHolder.stockImgPng.setImageResource(R.drawable.kds_hq_argentina);
			 }else {
				 itemViewHolder.stockImgPng.setImageResource(getFlagResource(unknow, code, section));
			 }
	
			// 列表框展示名称
			if (section == 0) {	
				// Section 0 shows field 8 as its name while its icon is still chosen from field 0.
				itemViewHolder.stockNameView.setText(hqData[section][position][8]); // 获得股票名字
			} else {
				itemViewHolder.stockNameView.setText(hqData[section][position][0]); // 获得股票名字
			}
			itemViewHolder.stockNameView.setTextColor(SkinManager.getColor("geguDetail_topDataText_defaultColor"));
			itemViewHolder.stockPriceView.setText(hqData[section][position][2]);
			// Colours come from the parallel colors array filled alongside hqData, at the same
			// field index.
			itemViewHolder.stockPriceView.setTextColor(colors[section][position][2]);
			String zhangdiefu = hqData[section][position][3]; // 涨跌幅
			String strZdf;
			// A plus sign is added only for a non-empty value with no minus sign that is not
			// exactly 0.00: 1.25 becomes +1.25%, -0.50 stays -0.50%, 0.00 stays 0.00%.
			if (!StringUtils.isEmpty(zhangdiefu) && !zhangdiefu.contains("-") && !zhangdiefu.equals("0.00")) {
				strZdf = "+" + zhangdiefu;
			} else {
				strZdf = zhangdiefu;
			}
			itemViewHolder.stockZDFView.setText(strZdf + "%");
			itemViewHolder.stockZDFView.setTextColor(colors[section][position][3]);
			return convertView;
		}

		@Override
		public View getSectionHeaderView(final int section, View convertView, ViewGroup parent, Bundle state) {
			SectionHeaderHolder headerHolder = null;
			if (convertView == null) {
				headerHolder = new SectionHeaderHolder();
				convertView = inflater.inflate(R.layout.kds_category_view, null);
				headerHolder.categoryView = (CategoryView) convertView.findViewById(R.id.category_view);
				headerHolder.categoryView.setVisibilityForLeftIndicator(android.view.View.VISIBLE);
				headerHolder.categoryView.setVisibilityForBottomLine(false);
				headerHolder.categoryView.setVisibilityForDivier(Res.getBoolean(R.bool.hq_stockList_categoryView_isShowDivider));
				convertView.setTag(headerHolder);
			} else {
				headerHolder = (SectionHeaderHolder) convertView.getTag();
			}
			// 设置每个分区是否展示bar和状态
			if (hideSectionFlag.size() > 0) {
				if (getCountForSection(section) <= 0) {
					hideSectionFlag.set(section, true);
				} else {
					hideSectionFlag.set(section, false);
				}
			}
			if (hideSectionFlag.get(section)) {
				headerHolder.categoryView.setIndicatorDirectionRight();
				// The right button is hidden in both states.
				headerHolder.categoryView.setVisibilityForRightBtn(View.GONE);
			} else {
				headerHolder.categoryView.setIndicatorDirectionDown();
				headerHolder.categoryView.setVisibilityForRightBtn(View.GONE);
			}
			// 设置Bar的名字
			headerHolder.categoryView.setText(quanqiuName[section]);
			// 区块点击功能(区块是否隐藏)
			headerHolder.categoryView.setOnClickMoreListener(new SectionClickListener(section));
			return convertView;
		}

		class SectionClickListener implements MyOnClick.OnClickCategoryListener {
			private int section;

			public SectionClickListener(int section) {
				this.section = section;
			}

			@Override
			public void onClickMore(View v) {
			}

			@Override
			public void onClickLeft(View v) {

				// Clicking a header also changes the sort type and mode used by the next request,
				// since requestSection reads sortTypeArr through this index.
				currentSortTypeIndex = section;
				// Type and mode share the index: section 0 gives type 5 and mode 1, section 1 type
				// 8 and mode 0, section 2 type 21 and mode -1. Nothing is requested here; the
				// values apply to the next refresh.
				sectionSortMode = sectionSortModeArr[currentSortTypeIndex];
				// Expanding a section with no rows sets its count to 0 again, so the next header
				// bind flips it back to collapsed.
				hideSectionFlag.set(section, !hideSectionFlag.get(section));
				if (hideSectionFlag.get(section)) {
					mQuanQiuAdapter.setCountForSection(section, 0);
				} else {
					if (hqData[section].length <= 0) {
						SysInfo.showMessage(mActivity, "暂无数据");
					}
					mQuanQiuAdapter.setCountForSection(section, hqData[section].length);
				}
				StockSectionAdapter.this.notifyDataSetChanged();
			}
		}

		@Override
		public boolean isHideFloatView() {
			return false;
		}

		@Override
		public void currentHeaderFloatView(View view) {

		}

		// 区块中Item的holder
		private class ItemViewHolder {
			ImageView stockImgPng;
			TextView stockNameView;
			TextView stockPriceView;
			TextView stockZDFView;
			SVGView zdfImg;
			SVGView priceImg;
		}

		// 区块头的holder
		private class SectionHeaderHolder {
			CategoryView categoryView; // 区块分类

		}

	}
	
	// 获取国家图标
	private int getFlagResource(String unknow, String code, int section) {
		
	
		 // Default kept when the name is empty, whatever the section.
		 int resSvg = R.drawable.kds_hq_global_unknown;
		 if(!StringUtils.isEmpty(unknow)) {
			// Section 0 matches by substring of the name and the first matching branch wins, so a
			// name containing two keys takes the earlier one; an unmatched name falls to
			// kds_hq_china.
			if(section == 0) {
				if(unknow.contains("深圳B股") 
						|| unknow.contains("深圳A股") 
						|| unknow.contains("深圳成指")
						|| unknow.contains("台湾加权")
						|| unknow.contains("上海A股")
						|| unknow.contains("上海B股")
						|| unknow.contains("上海综合")
						|| unknow.contains("沪深300")
						|| unknow.contains("中小板指")
						|| unknow.contains("创业板指")
						|| unknow.contains("台湾加权")
						|| unknow.contains("海峡中国")
						|| unknow.contains("台湾店头")) {
					resSvg = R.drawable.kds_hq_china;
				}else if(unknow.contains("巴西股市")) {
					resSvg = R.drawable.kds_hq_brazil;
				}else if(unknow.contains("俄罗斯")) {
					resSvg = R.drawable.kds_hq_russia;
				}else if(unknow.contains("香港恒生") 
						|| unknow.contains("香港红筹")
						|| unknow.contains("香港国企") ) {
					resSvg = R.drawable.kds_hq_hongkong;
				}else if(unknow.contains("德国股市")) {
					resSvg = R.drawable.kds_hq_germany;
				}else if(unknow.contains("NASDAQ")) {
					resSvg = R.drawable.kds_hq_america;
				}else if(unknow.contains("法国股市")) {
					resSvg = R.drawable.kds_hq_france;
				}else if(unknow.contains("新加坡")) {
					resSvg = R.drawable.kds_hq_singapore;
				}else if(unknow.contains("英国股市")) {
					resSvg = R.drawable.kds_hq_england;
				}else if(unknow.contains("S&P 500")) {
					resSvg = R.drawable.kds_hq_america;
				}else if(unknow.contains("道琼工业")) {
					resSvg = R.drawable.kds_hq_america;
				}else if(unknow.contains("加拿大")) {
					resSvg =R.drawable.kds_hq_canada;
				}else if(unknow.contains("瑞士股市")) {
					resSvg = R.drawable.kds_hq_switzerland;
				}else if(unknow.contains("韩国股市")) {
					resSvg = R.drawable.kds_hq_korea;
				}else if(unknow.contains("日经225")) {
					resSvg = R.drawable.kds_hq_japan;
				}else if(unknow.contains("800014")) {
					resSvg = R.drawable.kds_hq_india;
				}else if(unknow.contains("意大利")) {
					resSvg = R.drawable.kds_hq_italy;
				}else if(unknow.contains("委內瑞拉")) {
					resSvg = R.drawable.kds_hq_venezuela;
				}
				else if(unknow.contains("西班牙")) {
					resSvg = R.drawable.kds_hq_global_unknown;
				}else if(unknow.contains("芬兰股市")) {
					resSvg = R.drawable.kds_hq_finland;
				}else if(unknow.contains("比利時")) {
					resSvg = R.drawable.kds_hq_belgium;
				}else if(unknow.contains("荷兰股市")) {
					resSvg = R.drawable.kds_hq_holland;
				}else if(unknow.contains("丹麦股市")) {
					resSvg = R.drawable.kds_hq_denmark;
				}
				else if(unknow.contains("奧地利")) {
					resSvg = R.drawable.kds_hq_austria;
				}else if(unknow.contains("希腊股市")) {
					resSvg = R.drawable.kds_hq_greece;
				}else if(unknow.contains("爱尔兰")) {
					resSvg = R.drawable.kds_hq_ireland;
				}else if(unknow.contains("瑞典股市")) {
					resSvg = R.drawable.kds_hq_sweden;
				}else if(unknow.contains("挪威股市")) {
					resSvg = R.drawable.kds_hq_norway;
				}else if(unknow.contains("智利股市")) {
					resSvg = R.drawable.kds_hq_chile;
				}else if(unknow.contains("AMEX石油")) {
					resSvg = R.drawable.kds_hq_oil;
				}else if(unknow.contains("波兰股市")) {
					resSvg = R.drawable.kds_hq_poland;
				}else if(unknow.contains("澳洲股市")) {
					resSvg = R.drawable.kds_hq_australia;
				}else if(unknow.contains("马来西亚")) {
					resSvg = R.drawable.kds_hq_malaysia;
				}else if(unknow.contains("新西兰")) {
					resSvg = R.drawable.kds_hq_newzealand;
				}else if(unknow.contains("菲律宾")) {
					resSvg = R.drawable.kds_hq_philippines;
				}else if(unknow.contains("泰国股市")) {
					resSvg = R.drawable.kds_hq_thailand;
				}else if(unknow.contains("CBOE黄金")) {
					resSvg = R.drawable.kds_hq_golden;
				}else if(unknow.contains("越南股市")) {
					resSvg = R.drawable.kds_hq_vietnam;
				}else if(unknow.contains("巴基斯坦")) {
					resSvg = R.drawable.kds_hq_pakistan;
				}else if(unknow.contains("印度股市")) {
					resSvg = R.drawable.kds_hq_india;
				}else if(unknow.contains("印尼股市")) {
					resSvg = R.drawable.kds_hq_indonesia;
				}else {
					resSvg = R.drawable.kds_hq_china;
				}
			}else {
					// Other sections compare the code exactly; listed codes map to the england,
					// america or unknown drawables, and any other code yields kds_hq_china.
					if(code.equals("LCPS")) {
						resSvg = R.drawable.kds_hq_england;
					}else if(code.equals("LZNS")) {
						resSvg = R.drawable.kds_hq_england;
					}else if(code.equals("LALS")) {
						resSvg = R.drawable.kds_hq_england;
					}else  if(code.equals("GLNZ")) {
						resSvg = R.drawable.kds_hq_america;
					}else if(code.equals("CONZ")) {
						resSvg = R.drawable.kds_hq_america;
					}else if(code.equals("USD2THB")) {
						resSvg = R.drawable.kds_hq_america;
					}else if(code.equals("USD2KRW")) {
						resSvg = R.drawable.kds_hq_global_unknown;
					}else if(code.equals("USD2SEK")) {
						resSvg = R.drawable.kds_hq_america;
					}else if(code.equals("USD2CHF")) {
						resSvg = R.drawable.kds_hq_america;
					}else if(code.equals("USD2RUR")) {
						resSvg = R.drawable.kds_hq_america;
					}else if(code.equals("USD2HKD")) {
						resSvg = R.drawable.kds_hq_global_unknown;
					}else if(code.equals("USD2JPY")) {
						resSvg = R.drawable.kds_hq_global_unknown;
					}else if(code.equals("GBP2USD")) {
						resSvg = R.drawable.kds_hq_global_unknown;
					}else if(code.equals("EUR2USD")) {
						resSvg = R.drawable.kds_hq_global_unknown;
					}else if(code.equals("USD2RMB")) {
						resSvg = R.drawable.kds_hq_global_unknown;
					}else if(code.equals("AUD2USD")) {
						resSvg = R.drawable.kds_hq_global_unknown;
					}else {
						resSvg = R.drawable.kds_hq_china;
					}
			}
		 }
		return resSvg;
	}

	// 具体某个板块接受数据的监听
	class QuanQiuReceiveListener extends UINetReceiveListener {
		/**
		 * Fixed at construction so the answer is written into this section's slots even though
		 * reqCount moves on.
		 */
		private int section;

		public QuanQiuReceiveListener(Activity activity, int section) {
			super(activity);
			this.section = section;
		}

		@Override
		protected void onSuccess(NetMsg netMsg, AProtocol netProtocol) {
			// Ignored while paused; then nothing is stored or cached and the data held from before
			// stays shown.
			if (isVisibility) {
				HQPXProtocol hq = (HQPXProtocol) netProtocol;
				// The arrays are replaced with exactly resp_wCount rows before HQViewControl fills
				// them, so the rows shown match the count in the response.
				hqData[section] = new String[hq.resp_wCount][dataLen];
				colors[section] = new int[hq.resp_wCount][showDataLen];
				HQViewControl.hqQuanQiuGuZhiData(hq, hqData[section], colors[section]);
				// Passing null keeps the arrays just filled and only rebuilds icons, sets the
				// section count and redraws.
				applyCache(null);

				String key = "quanqiu_cache_key" + section;
				// The save result decides whether loadCache would still read the cache.
				isCacheChanged = CacheManager.saveViewData(activity, key, hqData[section], colors[section]);
				super.onSuccess(netMsg, netProtocol);
			}
		}

		@Override
		protected void onShowStatus(int stateKey, NetMsg netMsg) {
			if (isVisibility) {
				// Each status callback advances the chain: with reqAllNum 3 it requests sections 1
				// and 2 after section 0, then hides progress and resets reqCount to 0 for the next
				// refresh. Follow-up requests pass true whatever the first call passed.
				reqCount++;
				if (reqCount < reqAllNum)
					req(true);
				else {
					hideNetReqProgress();
					reqCount = 0;
				}
				super.onShowStatus(stateKey, netMsg);
			}
		}

		/**
		 * Returns true in every case; a cache entry's arrays replace the section's data and must
		 * be the String[][] and int[][] that onSuccess saved.
		 */
		private boolean applyCache(CacheEntry bean) {
			if (bean != null) {
				hqData[section] = (String[][]) bean.datas;
				colors[section] = (int[][]) bean.colors;
			}
			loadSvgInstances(section);
			// Setting the count also expands a section that was collapsed, since
			// getSectionHeaderView derives the flag from this count.
			mQuanQiuAdapter.setCountForSection(section, hqData[section].length);
			mQuanQiuAdapter.notifyDataSetChanged();
			return true;
		}
	}
}
