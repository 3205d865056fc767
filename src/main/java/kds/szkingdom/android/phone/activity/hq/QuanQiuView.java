/*
 * Shows a list of global market index quotes in a pull-to-refresh list with one pinned, sortable
 * header. A manual or automatic refresh calls req, which sends one quote request built from the
 * shared sort state (currentSortTypeIndex and sectionSortMode). QuanQiuReqListener then fills the
 * outer fields hqData and colors, tells the adapter to redraw and saves both arrays to a local
 * view cache. On the first request, and whenever a response reports a non-zero status, cached
 * arrays are shown instead of waiting for the network. Taps on the header's price and change
 * columns update the shared sort state and start a new request, so any re-sorting comes from the
 * server.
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
import com.fennovik.android.phone.utils.ImageRenderUtil;
import com.fennovik.android.phone.widget.KdsToast;
import com.fennovik.common.android.base.Res;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.hq.HQPXProtocol;
import com.fennovik.common.protocol.service.NetMsg;
import com.fennovik.commons.util.StringUtils;
import com.fennovik.commons.log.Logger2;
import com.fennovik.framework.view.BaseViewLoader;

import custom.szkingdom2014.android.phone.R;

import kds.fennovik.android.phone.cache.CacheEntry;
import kds.fennovik.android.phone.cache.CacheManager;
import kds.szkingdom.android.phone.util.HQViewControl;
import kds.szkingdom.commons.android.theme.SkinManager;

/**
 * 全球
 */
public class QuanQiuView extends BaseViewLoader {

    /**
     * Used to show and hide the network progress indicator; req calls it without a null check, so
     * it must be set before the first refresh.
     */
    private BaseSherlockFragment mBaseSherlockFragment;
    /**
     * Created in the constructor so it already exists when getContentView attaches it and when
     * onRefreshSkin notifies it.
     */
    private QuanQiuAdapter mQuanQiuAdapter;
    /**
     * Root view, inflated on the first getContentView call and reused after that.
     */
    private View view;

    public QuanQiuView(Activity activity, BaseSherlockFragment baseSherlockFragment) {
        super(activity);
        this.mBaseSherlockFragment = baseSherlockFragment;
        // The adapter reads the outer hqData, which stays null until a response or cache entry
        // arrives; until then it reports zero rows.
        mQuanQiuAdapter = new QuanQiuAdapter(activity);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public View getContentView() {
        // Inflation and listener registration happen only once; every later call returns the same
        // view, so listeners are never added twice.
        if (view == null) {
            //list view
            LayoutInflater inflater = LayoutInflater.from(activity);
            view = inflater.inflate(R.layout.hq__pullrefresh_ptr_list, null, false);
            // The same background colour is applied again in onRefreshSkin when the skin changes.
            view.setBackgroundColor(SkinManager.getColor("contentBackgroundColor"));

            mPullRefreshListView = (PullToRefreshPinnedHeaderListView) view.findViewById(R.id.pinned_pull_refresh_list);
            FrameLayout mTitleFloatRoot = (FrameLayout) view.findViewById(R.id.TitleFloatRoot);
            PinnedHeaderListView plistView = mPullRefreshListView.getRefreshableView();
            // The pinned header is drawn as a floating view inside this frame.
            plistView.setFloatView(mTitleFloatRoot);//添加头浮动视图
            // A pull gesture runs a manual refresh; the pull indicator is closed again by
            // hideNetReqProgress when the response or a status arrives.
            mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<PinnedHeaderListView>() {

                @Override
                public void onRefresh(PullToRefreshBase<PinnedHeaderListView> refreshView) {
                    refresh();//刷新会调用这个
                }
            });

            //添加列表项点击事件
            mQuanQiuAdapter.setOnItemListClickListener(new SectionedBaseAdapter.OnItemListClickListener() {

                @Override
                public void onClick(int section, int position, View view) {
                }
            });

            mPullRefreshListView.setAdapter(mQuanQiuAdapter);
        }
        return view;
    }

    @Override
    public void refresh() {
        // Manual refresh: passes false as the auto-flush flag that req forwards to HQReq.
        Logger2.i("TAG", "ViewLoader:全球数据：refresh()");
        boolean isAutoFlush = false;
        req(isAutoFlush);
    }

    /**
     * 自动执行刷新
     */
    @Override
    public void autoRefresh() {
        // Timer-driven refresh: the same path as refresh, but passes true as the auto-flush flag.
        Logger2.i("TAG", "ViewLoader:全球数据：autoRefresh()");
        boolean isAutoFlush = true;
        req(isAutoFlush);
    }

    //关闭请求进度条
    private void hideNetReqProgress() {
        // Called from both onSuccess and onShowStatus; the null checks cover a response that
        // arrives before getContentView has created the list.
        if (mBaseSherlockFragment != null) {
            mBaseSherlockFragment.hideNetReqProgress();
        }
        if (mPullRefreshListView != null) {
            mPullRefreshListView.onRefreshComplete();
        }
    }

    /**
     * One row per quote as filled by HQViewControl; the adapter reads column 0 as the name, column
     * 2 as the price and column 3 as the change percent.
     */
    private String[][] hqData;
    /**
     * Column count for both hqData and colors, used when the arrays are allocated in onSuccess.
     */
    private int dataLen = 18;
    /**
     * Text colours with the same shape as hqData: colors[r][c] colours the text of hqData[r][c].
     */
    private int[][] colors;

    //图片int
    private int getFlagResId(String stockName) {
        int stockPngId = R.drawable.kds_hq_global_unknown;//未知的图片
        if (StringUtils.isNullOrEmpty(stockName))
            return stockPngId;

        // 中国
        if (stockName.contains("深圳B股") || stockName.contains("深圳A股") || stockName.contains("深圳成指")
                || stockName.contains("台湾加权") || stockName.contains("上海A股")
                || stockName.contains("上海B股") || stockName.contains("上海综合")
                || stockName.contains("沪深300") || stockName.contains("中小板指")
                || stockName.contains("创业板指") || stockName.contains("台湾加权")
                || stockName.contains("海峡中国") || stockName.contains("台湾店头")) {
            stockPngId = R.drawable.kds_hq_china;
        } else if (stockName.contains("巴西股市")) {
            stockPngId = R.drawable.kds_hq_brazil;
        } else if (stockName.contains("俄罗斯")) {
            stockPngId = R.drawable.kds_hq_russia;
        } else if (stockName.contains("香港恒生") || stockName.contains("香港红筹")
                || stockName.contains("香港国企")) {
            stockPngId = R.drawable.kds_hq_hongkong;
        } else if (stockName.contains("德国股市")) {
            stockPngId = R.drawable.kds_hq_germany;
        } else if (stockName.contains("NASDAQ")) {
            stockPngId = R.drawable.kds_hq_america;
        } else if (stockName.contains("法国股市")) {
            stockPngId = R.drawable.kds_hq_france;
        } else if (stockName.contains("新加坡")) {
            stockPngId = R.drawable.kds_hq_singapore;
        } else if (stockName.contains("英国股市")) {
            stockPngId = R.drawable.kds_hq_england;
        } else if (stockName.contains("S&P 500")) {
            stockPngId = R.drawable.kds_hq_america;
        } else if (stockName.contains("道琼工业")) {
            stockPngId = R.drawable.kds_hq_america;
        } else if (stockName.contains("加拿大")) {
            stockPngId = R.drawable.kds_hq_canada;
        } else if (stockName.contains("瑞士股市")) {
            stockPngId = R.drawable.kds_hq_switzerland;
        } else if (stockName.contains("韩国股市")) {
            stockPngId = R.drawable.kds_hq_korea;
        } else if (stockName.contains("日经225")) {
            stockPngId = R.drawable.kds_hq_japan;
        } else if (stockName.contains("800014")) {//印度
            stockPngId = R.drawable.kds_hq_india;
        } else if (stockName.contains("葡萄牙")) {
            stockPngId = R.drawable.kds_hq_global_unknown;
        } else if (stockName.contains("意大利")) {
            stockPngId = R.drawable.kds_hq_italy;
        } else if (stockName.contains("委內瑞拉")) {
            stockPngId = R.drawable.kds_hq_venezuela;
        } else if (stockName.contains("西班牙") || stockName.contains("南非股市")) {
            stockPngId = R.drawable.kds_hq_global_unknown;
        } else if (stockName.contains("芬兰股市")) {
            stockPngId = R.drawable.kds_hq_finland;
        } else if (stockName.contains("比利時")) {
            stockPngId = R.drawable.kds_hq_belgium;
        } else if (stockName.contains("荷兰股市")) {
            stockPngId = R.drawable.kds_hq_holland;
        } else if (stockName.contains("土耳其")) {
            stockPngId = R.drawable.kds_hq_global_unknown;
        } else if (stockName.contains("丹麦股市")) {
            stockPngId = R.drawable.kds_hq_denmark;
        } else if (stockName.contains("奧地利")) {
            stockPngId = R.drawable.kds_hq_austria;
        } else if (stockName.contains("希腊股市")) {
            stockPngId = R.drawable.kds_hq_greece;
        } else if (stockName.contains("卢森堡")) {
            stockPngId = R.drawable.kds_hq_global_unknown;
        } else if (stockName.contains("爱尔兰")) {
            stockPngId = R.drawable.kds_hq_ireland;
        } else if (stockName.contains("瑞典股市")) {
            stockPngId = R.drawable.kds_hq_sweden;
        } else if (stockName.contains("匈牙利") || stockName.contains("捷克股市") || stockName.contains("AMEX生技")) {
            stockPngId = R.drawable.kds_hq_global_unknown;
        } else if (stockName.contains("挪威股市")) {
            stockPngId = R.drawable.kds_hq_norway;
        } else if (stockName.contains("NBI生技") || stockName.contains("费城油业")
                || stockName.contains("以色列")) {
            stockPngId = R.drawable.kds_hq_global_unknown;
        } else if (stockName.contains("智利股市")) {
            stockPngId = R.drawable.kds_hq_chile;
        } else if (stockName.contains("秘鲁股市") || stockName.contains("杜拜股市") || stockName.contains("冰岛股市")
                || stockName.contains("埃及股市")) {
            stockPngId = R.drawable.kds_hq_global_unknown;
        } else if (stockName.contains("AMEX石油")) {
            stockPngId = R.drawable.kds_hq_oil;
        } else if (stockName.contains("NYSE能源")) {
            stockPngId = R.drawable.kds_hq_global_unknown;
        } else if (stockName.contains("波兰股市")) {
            stockPngId = R.drawable.kds_hq_poland;
        } else if (stockName.contains("AMEX能源")) {
            stockPngId = R.drawable.kds_hq_global_unknown;
        } else if (stockName.contains("澳洲股市")) {
            stockPngId = R.drawable.kds_hq_australia;
        } else if (stockName.contains("罗素2000")) {
            stockPngId = R.drawable.kds_hq_global_unknown;
        } else if (stockName.contains("马来西亚")) {
            stockPngId = R.drawable.kds_hq_malaysia;
        } else if (stockName.contains("阿布扎比")) {
            stockPngId = R.drawable.kds_hq_global_unknown;
        } else if (stockName.contains("新西兰")) {
            stockPngId = R.drawable.kds_hq_newzealand;
        } else if (stockName.contains("东证一部") || stockName.contains("罗素3000成长") || stockName.contains("罗素3000")
                || stockName.contains("道琼贵金属") || stockName.contains("罗素3000价值") || stockName.contains("罗素1000")) {
            stockPngId = R.drawable.kds_hq_global_unknown;
        } else if (stockName.contains("菲律宾")) {
            stockPngId = R.drawable.kds_hq_philippines;
        } else if (stockName.contains("泰国股市")) {
            stockPngId = R.drawable.kds_hq_thailand;
        } else if (stockName.contains("JASDAQ") || stockName.contains("墨西哥") || stockName.contains("费城药物")) {
            stockPngId = R.drawable.kds_hq_global_unknown;
        } else if (stockName.contains("CBOE黄金")) {
            stockPngId = R.drawable.kds_hq_golden;
        } else if (stockName.contains("百慕达") || stockName.contains("东证二部")) {
            stockPngId = R.drawable.kds_hq_global_unknown;
        } else if (stockName.contains("越南股市")) {
            stockPngId = R.drawable.kds_hq_vietnam;
        } else if (stockName.contains("牙买加")) {
            stockPngId = R.drawable.kds_hq_global_unknown;
        } else if (stockName.contains("巴基斯坦")) {
            stockPngId = R.drawable.kds_hq_pakistan;
        } else if (stockName.contains("印度股市")) {
            stockPngId = R.drawable.kds_hq_india;
        } else if (stockName.contains("费城金银") || stockName.contains("AMEX金虫")) {
            stockPngId = R.drawable.kds_hq_global_unknown;
        } else if (stockName.contains("印尼股市")) {
            stockPngId = R.drawable.kds_hq_indonesia;
        } else if (stockName.contains("蒙古股市") || stockName.contains("约旦股市")
                || stockName.contains("费城半导体") || stockName.contains("奈及利亚")
                || stockName.contains("阿根廷")) {
            stockPngId = R.drawable.kds_hq_global_unknown;
        } else {
            // Names that match none of the branches above reach this branch, not the unknown
            // image.
            stockPngId = R.drawable.kds_hq_china;
        }
        return stockPngId;
    }

    /**
     * Presents hqData as a single section with one header row; the adapter reads the outer hqData,
     * colors and sort fields directly.
     */
    private class QuanQiuAdapter extends SectionedBaseAdapter {

        private Context mContext;
        public LayoutInflater inflater;

        public QuanQiuAdapter(Context context) {
            inflater = LayoutInflater.from(context);
            mContext = context;
        }

        /**
         * Rows are not backed by item objects; getItemView indexes hqData by position instead.
         */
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
            // A single section means the header built in getSectionHeaderView is the only pinned
            // header.
            return 1;
        }

        @Override
        public int getCountForSection(int section) {
            // Returns zero rows before the first response or cache load, while hqData is still
            // null.
            return hqData == null ? 0 : hqData.length;
        }

        @Override
        public View getItemView(int section, int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Standard holder reuse: a new row inflates the layout and caches its child views in
            // the tag, and a recycled row reads them back.
            if ((convertView == null)) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.kds_hq_quanqiu_item_layout, null);
                holder.stockImgPng = (ImageView) convertView.findViewById(R.id.img_stock_png);
                holder.stockNameView = (TextView) convertView.findViewById(R.id.txt_stockName);
                holder.stockPriceView = (TextView) convertView.findViewById(R.id.txt_stock_price);
                holder.stockZDFView = (TextView) convertView.findViewById(R.id.txt_stock_zdf);
                holder.mDivider = convertView.findViewById(R.id.hq_bottomlineView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Colours are set again on every bind, so notifyDataSetChanged is enough to apply a
            // new skin.
            convertView.setBackgroundColor(SkinManager.getColor("cardBackgroundColor"));
            holder.mDivider.setBackgroundColor(SkinManager.getColor("hqDividerColor"));

            //图像
            String stockName = hqData[position][0];//股票名字
            // An empty string keeps the contains checks below from failing, and getFlagResId
            // returns the unknown image for it.
            if (stockName == null) stockName = "";

            //以下几项单独指定图片
            if (stockName.contains("西班牙")) {
                holder.stockImgPng.setImageResource(R.drawable.kds_hq_spain);
            } else if (stockName.contains("秘鲁股市")) {
                holder.stockImgPng.setImageResource(R.drawable.kds_hq_peru);
            } else if (stockName.contains("墨西哥")) {
                holder.stockImgPng.setImageResource(R.drawable.kds_hq_mexico);
            } else if (stockName.contains("阿根廷")) {
                holder.stockImgPng.setImageResource(R.drawable.kds_hq_argentina);
            } else {
                int flag_resId = getFlagResId(stockName);
                holder.stockImgPng.setImageResource(flag_resId);
            }

            holder.stockNameView.setText(hqData[position][0]);
            holder.stockNameView.setTextColor(SkinManager.getColor("hqMode_stockName_textcolor"));

            holder.stockPriceView.setText(hqData[position][2]);
            // The price text colour comes from the matching cell of the parallel colors array.
            holder.stockPriceView.setTextColor(colors[position][2]);

            String zdf = hqData[position][3];
            // Adds a plus sign only to non-empty values that have no minus and are not exactly
            // "0.00". For example, "1.25" becomes "+1.25%", "-0.80" stays "-0.80%" and "0.00"
            // becomes "0.00%".
            if (!StringUtils.isNullOrEmpty(zdf) && !zdf.contains("-") && !zdf.equals("0.00")) {
                zdf = "+" + zdf;
            }
            holder.stockZDFView.setText((zdf + "%"));//涨跌幅
            holder.stockZDFView.setTextColor(colors[position][3]);

            return convertView;
        }

        @Override
        public View getSectionHeaderView(int section, View convertView, ViewGroup parent, Bundle bundle) {
            // The header uses its own layout, which fills the holder's header-only fields
            // (top_divider, priceImg, zdfImg) instead of stockImgPng.
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.kds_hq_quanqiu_title_layout, null);
                holder.top_divider = convertView.findViewById(R.id.top_divider);
                holder.stockNameView = (TextView) convertView.findViewById(R.id.txt_stockName);
                holder.stockPriceView = (TextView) convertView.findViewById(R.id.txt_stock_price);
                holder.stockZDFView = (TextView) convertView.findViewById(R.id.txt_stock_zdf);
                holder.priceImg = (ImageView) convertView.findViewById(R.id.img_price);
                holder.zdfImg = (ImageView) convertView.findViewById(R.id.img_zdf);
                holder.mDivider = convertView.findViewById(R.id.hq_bottomlineView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            convertView.setBackgroundColor(SkinManager.getColor("cardBackgroundColor"));
            holder.top_divider.setBackgroundColor(SkinManager.getColor("contentBackgroundColor"));

            // 默认排序
            holder.zdfImg.setImageResource(sectionSortMode == 0 ? ImageRenderUtil.getImageViewRender(
                    R.drawable.kds_sort_type_top_black, R.drawable.kds_sort_type_top_white) : ImageRenderUtil.getImageViewRender(
                    R.drawable.kds_sort_type_bottom_black, R.drawable.kds_sort_type_bottom_white));
            holder.zdfImg.setVisibility(currentSortTypeIndex == 1 ? View.VISIBLE : View.GONE);

            holder.stockNameView.setText(Res.getString(R.string.kds_hq_stockName));
            holder.stockNameView.setTextColor(SkinManager.getColor("topTabBarTextColor"));
            holder.stockPriceView.setText(Res.getString(R.string.kds_hq_zuixinjia));
            holder.stockPriceView.setTextColor(SkinManager.getColor("topTabBarTextColor"));
            holder.stockZDFView.setText(Res.getString(R.string.kds_hq_zhangfu));
            holder.stockZDFView.setTextColor(SkinManager.getColor("topTabBarTextColor"));

            holder.mDivider.setBackgroundColor(SkinManager.getColor("hqDividerColor"));

            // The listeners below need a final reference to change the arrows of this header
            // instance.
            final ViewHolder viewHolder = holder;
            // Listeners are attached again on each header bind; each one replaces the previous one
            // on the same view.
            holder.stockPriceView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Both column headers advance the same cycle index over sectionSortModeArr {1,
                    // 0, -1}; switching columns restarts the cycle. Starting from index 2, the
                    // first click wraps to index 0 and mode 1, then index 1 and mode 0, then
                    // index 2 and mode -1.
                    if (currentSortTypeIndex != 0) {
                        currentSortModeIndex = 2;
                    }
                    currentSortModeIndex++;
                    if (currentSortModeIndex == sectionSortModeArr.length) {
                        currentSortModeIndex = 0;
                    }
                    sectionSortMode = sectionSortModeArr[currentSortModeIndex];

                    // Type index 0 makes req send sectionSortTypeArr[0] as the sort type, and
                    // hiding zdfImg keeps only one column's arrow on screen.
                    currentSortTypeIndex = 0;
                    viewHolder.zdfImg.setVisibility(View.GONE);
                    viewHolder.priceImg.setVisibility(View.VISIBLE);
                    if (sectionSortMode == 0) {
                        viewHolder.priceImg.setVisibility(View.VISIBLE);
                        viewHolder.priceImg.setImageResource(ImageRenderUtil.getImageViewRender(
                                R.drawable.kds_sort_type_top_black, R.drawable.kds_sort_type_top_white));
                    } else if (sectionSortMode == 1) {
                        viewHolder.priceImg.setVisibility(View.VISIBLE);
                        viewHolder.priceImg.setImageResource(ImageRenderUtil.getImageViewRender(
                                R.drawable.kds_sort_type_bottom_black, R.drawable.kds_sort_type_bottom_white));
                    } else {// 默认排序
                        // Mode -1 sends the request back to type index 2 with the default order,
                        // and no arrow is shown.
                        currentSortTypeIndex = 2;
                        viewHolder.priceImg.setVisibility(View.GONE);
                    }

                    // Sends a new request with the updated sort; rows are not sorted locally.
                    refresh();
                }
            });

            holder.stockZDFView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Same cycle as the price column, but it selects type index 1. From the
                    // default state, the first tap resets the index to 2, wraps it to 0 and gives
                    // mode 1 with the bottom arrow. The second tap gives index 1, mode 0 and the
                    // top arrow. The third gives index 2, mode -1, resets the type index to 2 and
                    // hides the arrow.
                    if (currentSortTypeIndex != 1) {
                        currentSortModeIndex = 2;
                    }
                    currentSortModeIndex++;
                    if (currentSortModeIndex == sectionSortModeArr.length) {
                        currentSortModeIndex = 0;
                    }
                    sectionSortMode = sectionSortModeArr[currentSortModeIndex];
                    currentSortTypeIndex = 1;

                    // Makes the change column the only one with a visible arrow.
                    viewHolder.zdfImg.setVisibility(View.VISIBLE);
                    viewHolder.priceImg.setVisibility(View.GONE);
                    if (sectionSortMode == 0) {
                        viewHolder.zdfImg.setImageResource(ImageRenderUtil.getImageViewRender(
                                R.drawable.kds_sort_type_top_black, R.drawable.kds_sort_type_top_white));
                    } else if (sectionSortMode == 1) {
                        viewHolder.zdfImg.setImageResource(ImageRenderUtil.getImageViewRender(
                                R.drawable.kds_sort_type_bottom_black, R.drawable.kds_sort_type_bottom_white));
                    } else {// 默认排序
                        currentSortTypeIndex = 2;
                        viewHolder.zdfImg.setVisibility(View.GONE);
                    }
                    refresh();
                }
            });

            return convertView;
        }

        /**
         * Shared by row views and the header view; each layout fills only the fields it contains,
         * and the others stay null.
         */
        private class ViewHolder {
            ImageView stockImgPng;//股票的图像
            TextView stockNameView;
            TextView stockPriceView;
            TextView stockZDFView;
            ImageView priceImg;
            ImageView zdfImg;
            View mDivider;
            View top_divider;
        }

        @Override
        public void currentHeaderFloatView(View v) {
        }

        /**
         * Returning false keeps the floating pinned header visible while the list scrolls.
         */
        @Override
        public boolean isHideFloatView() {
            // 不隐藏头浮动视图
            return false;
        }
    }

    /**
     * Limits the automatic cache load in req to the very first request.
     */
    private boolean isFirstRequest = true;
    /**
     * While true, loadCache may read the stored entry. It becomes false once a cached entry has
     * been applied, and onSuccess sets it to the result of saveViewData.
     */
    private boolean isCacheChanged = true;
    /**
     * Every request asks for rows starting at 0 and at most pageCount rows; nothing shown changes
     * either value.
     */
    private int beginIndex = 0;
    private int pageCount = 99;
    /**
     * Sort-type codes sent to the server, indexed by currentSortTypeIndex: 0 for the price column,
     * 1 for the change column, 2 for the default order.
     */
    private final int[] sectionSortTypeArr = new int[] { 5, 8, 21 };
    private int sectionSortType = sectionSortTypeArr[2];//default
    /**
     * Selects the entry of sectionSortTypeArr that req sends; the header also reads it to decide
     * which arrow to show.
     */
    private int currentSortTypeIndex = 2;//default
    private PullToRefreshPinnedHeaderListView mPullRefreshListView;

    /**
     * Header taps step through these values with currentSortModeIndex, and req sends the current
     * value as the sort mode.
     */
    private final int[] sectionSortModeArr = new int[] { 1, 0, -1 };//排序方式，-1表示默认排列
    private int sectionSortMode = sectionSortModeArr[2];//default
    private int currentSortModeIndex = 2;//default

    //发包
    private void req(boolean isAutoFlush) {
        // On the first request, cached rows are drawn before the network call so the list is not
        // empty while it waits.
        if (isFirstRequest) {
            isFirstRequest = false;
            // This listener is used only for its applyCache method; no request is sent with it.
            loadCache(new QuanQiuReqListener(activity));
        }

        // Shown before every request and hidden in onSuccess or onShowStatus.
        mBaseSherlockFragment.showNetReqProgress();
        // Default state example: sort type sectionSortTypeArr[2] = 21, mode -1, rows from 0, up to
        // 99 rows. Each call creates a fresh listener.
        HQReq.reqQuanQiuGuZhi(sectionSortTypeArr[currentSortTypeIndex], sectionSortMode, beginIndex, pageCount,
                new QuanQiuReqListener(activity), "hq_quanqiuguzhi", isAutoFlush);
    }

    //加载本地缓存
    private void loadCache(QuanQiuReqListener quanQiuReqListener) {
        // A missing entry leaves the flag set, so the next first-request or status fallback tries
        // the cache again.
        if (isCacheChanged) {
            CacheEntry cacheEntry = CacheManager.getViewCache(activity, "quanqiu_cache_key");
            if (cacheEntry != null) {
                quanQiuReqListener.applyCache(cacheEntry);
                isCacheChanged = false;
            }
        }
    }

    /**
     * 【全球】 接收
     */
    private class QuanQiuReqListener extends UINetReceiveListener {
        public QuanQiuReqListener(Activity activity) {
            super(activity);
        }

        @Override
        protected void onSuccess(NetMsg netMsg, AProtocol aProtocol) {
            super.onSuccess(netMsg, aProtocol);
            hideNetReqProgress();

            // The response is assumed to be an HQPXProtocol, and the cast fails otherwise.
            HQPXProtocol protocol = (HQPXProtocol) aProtocol;
            // A zero row count keeps the rows already on screen and leaves the cache unchanged.
            if (protocol.resp_wCount != 0) {
                // Fresh arrays sized rows × dataLen; HQViewControl fills names, prices, percents
                // and their colours.
                hqData = new String[protocol.resp_wCount][dataLen];
                colors = new int[protocol.resp_wCount][dataLen];
                HQViewControl.hqQuanQiuGuZhiData(protocol, hqData, colors);

                // With null, applyCache keeps the new arrays and only tells the adapter to redraw.
                applyCache(null);

                //缓存
                isCacheChanged = CacheManager.saveViewData(activity, "quanqiu_cache_key", hqData, colors);
            }
        }

        /**
         * With an entry, swaps in the cached arrays; with null, keeps the current ones. Either way
         * it redraws the list and returns true.
         */
        private boolean applyCache(CacheEntry cacheEntry) {
            if (cacheEntry != null) {
                hqData = (String[][]) cacheEntry.datas;
                colors = (int[][]) cacheEntry.colors;
            }
            mQuanQiuAdapter.notifyDataSetChanged();
            return true;
        }

        @Override
        protected void onConnError(NetMsg netMsg) {
            // A connection failure shows a toast and leaves the current rows in place.
            KdsToast.showMessage(activity, Res.getString(R.string.kds_hq_qq_req_failure));
        }

        @Override
        protected void onShowStatus(int showStatus, NetMsg netMsg) {
            super.onShowStatus(showStatus, netMsg);
            // Any status ends the spinner and the pull indicator.
            hideNetReqProgress();

            // A non-zero status falls back to cached rows, subject to isCacheChanged.
            if (showStatus != 0) {
                loadCache(QuanQiuReqListener.this);
            }
        }
    }

    @Override
    public void onRefreshSkin() {
        // Reapplies skin colours: the root background directly, the floating header through
        // refreshFloatView, and the rows through notifyDataSetChanged, which rebinds them with the
        // current SkinManager colours.
        if (view != null) {
            view.setBackgroundColor(SkinManager.getColor("contentBackgroundColor"));
        }
        if (mPullRefreshListView != null) {
            mPullRefreshListView.getRefreshableView().refreshFloatView();
        }
        if (mQuanQiuAdapter != null) {
            mQuanQiuAdapter.notifyDataSetChanged();
        }
    }
}
