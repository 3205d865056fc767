/*
 * Shows a home-screen list card with a minute-by-minute price chart for one stock, chosen from a
 * dropdown of the stocks in the card's bean. A single-thread scheduled executor polls every 5
 * seconds, but only inside fixed GMT+8 trading windows. It stops while the card's view is detached
 * and restarts when the view is attached again. Each request goes through FszhNetReq to
 * OnPanKouResponseListener. That listener turns the FenShiProtocol into a FenShiInfo, including a
 * price range symmetric around the previous close, and then updateView paints the text and both
 * charts. setDatas must supply the stock list before any request, because reqData indexes
 * mStockInfos with currentPopPosition.
 */
package com.evsanor.cardbox.card;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.service.NetMsg;
import com.evsanor.cardbox.R;
import com.evsanor.cardbox.inter.ICardClickListener;
import com.evsanor.cardbox.model.CardBaseBean;
import com.evsanor.cardbox.model.FenSKlineBean;
import com.evsanor.chart.drawing.ChartValue;
import com.evsanor.chart.drawing.DecimalOps;
import com.evsanor.chart.model.FenShiInfo;
import com.evsanor.chart.view.YtFenSTechChartView;
import com.evsanor.chart.view.YtFenshiChartView;
import com.evsanor.common.util.DisplayUtil;
import com.evsanor.common.util.StringUtil;
import com.evsanor.service.netcallback.ProtocolResultCallback;
import com.evsanor.service.netreq.FszhNetReq;
import com.evsanor.service.protocol.hq.FenShiProtocol;
import com.evsanor.uimain.helper.AppResources;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class FenShiKLineCard implements ICard {
    /**
     * The holder most recently created by onCreateViewHolder; updateView writes only into this
     * one.
     */
    private FenShiKlineHolder holder;
    private Context mContext;
    /**
     * Latest converted response, replaced whole on every FenShiProtocol answer and read by
     * updateView.
     */
    private FenShiInfo data;
    /**
     * Null means polling is stopped; the attach listener relies on this to decide whether to
     * restart it.
     */
    private ScheduledExecutorService service;
    private FenSKlineBean mFenSKlineBean;
    /**
     * Index into mStockInfos of the selected stock; popup clicks set it, and setDatas resets it to
     * 0 when the new list is null or too short.
     */
    private int currentPopPosition = 0;
    private PopupWindow mPopupWindow;
    private LayoutInflater layoutInflater;
    /**
     * Taken from the latest bean; reqData needs it non-null, with currentPopPosition inside its
     * bounds.
     */
    private List<FenSKlineBean.StockInfosBean> mStockInfos;
    private LinearLayout fsklineDownPop;
    /**
     * Same view as the holder's stock name text; the popup marks its selected row by comparing
     * names with this text.
     */
    private TextView mStockNameTextView;
    private ICardClickListener listener;

    /**
     * Polling starts here already, before any view exists; the first run comes 5 seconds later.
     */
    public FenShiKLineCard(Context context) {
        this.mContext = context;
        layoutInflater = LayoutInflater.from(context);
        autoRefresh(5 * 1000, 5 * 1000);
    }

    /**
     * Delay and period are in milliseconds; each tick asks for fresh data only while isTradeTime
     * holds.
     */
    private void autoRefresh(int delay, int period) {
        Runnable runnable = new Runnable() {
            public void run() {
                // Outside trading time, the task skips the request and the executor keeps
                // running, so polling picks up again once trading time begins.
                if (isTradeTime()) {
                    Log.d("首页分时", "autoRefresh reqData");
                    reqData();
                }
            }
        };
        // Stopping the old executor first keeps at most one polling timer per card, even if this
        // is called again.
        shutdownThreadPoolNow();
        service = Executors.newSingleThreadScheduledExecutor();
        // 第二个参数为首次执行的延时时间，第三个参数为定时执行的间隔时间
        service.scheduleAtFixedRate(runnable, delay, period, TimeUnit.MILLISECONDS);
    }

    /**
     * shutdownNow also interrupts a running tick; setting the field to null marks polling as
     * stopped for the attach listener.
     */
    private void shutdownThreadPoolNow() {
        if (service != null) {
            service.shutdownNow();
            service = null;
        }
    }

    /**
     * Reads the wall clock in GMT+8 regardless of device zone; windows are 09:10–11:35 and
     * 13:00–15:04 inclusive, e.g. 11:35 is true, 11:36 false, 15:04 true, 15:05 false.
     */
    private boolean isTradeTime() {
        if (!isHoliday()) {
            Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+08:00"));
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int minute = calendar.get(Calendar.MINUTE);
            if (minute >= 60) {
                hour++;
                hour = hour % 24;
                minute = minute % 60;
            } else if (minute < 0) {
                hour--;
                hour = hour % 24;
                minute = minute + 60;
                minute = minute % 60;
            }
            // && binds tighter than ||, so this is (09:10–09:59) or any minute of hour 10.
            if (hour == 9 && minute >= 10 || hour > 9 && hour < 11) {
                return true;
            } else if (hour == 11 && minute <= 35) {
                return true;
            } else if (hour >= 13 && hour < 15) {
                return true;
            } else if (hour == 15 && minute < 5) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns false for every day, so only the clock gates polling.
     */
    private boolean isHoliday() {
        return false;
    }


    @Override
    public void setDatas(CardBaseBean cardBaseBean) {
        if (cardBaseBean instanceof FenSKlineBean) {
            mFenSKlineBean = (FenSKlineBean) cardBaseBean;
            mStockInfos = mFenSKlineBean.getStockInfos();
            if (mStockInfos == null || currentPopPosition >= mStockInfos.size()) {
                currentPopPosition = 0;
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FenShiKlineHolder) {
            ((FenShiKlineHolder) holder).setBanner(mFenSKlineBean);
        }
    }

    /**
     * The market flag is always false here; every call makes a new callback with a null activity,
     * keyed to the current selection.
     */
    private void reqData() {
        boolean hkstock = false;
        FszhNetReq.reqFszh(mStockInfos.get(currentPopPosition).getStockCode(), mStockInfos.get(currentPopPosition).getMarketId(), hkstock, new OnPanKouResponseListener(null));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.yt_home_card_fenshi_kline_layout, parent, false);
        holder = new FenShiKlineHolder(view);
        // Polling stops while the card's view is off the window (scrolled away, recycled, or its
        // screen gone) and starts again when the view comes back.
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (service == null) {
                    autoRefresh(5 * 1000, 5 * 1000);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                shutdownThreadPoolNow();
            }
        });
        // Both this field and the holder's name view come from the layout just inflated, so they
        // point at the same TextView.
        mStockNameTextView = view.findViewById(R.id.tv_stockName);

        ImageView iv_arrows = view.findViewById(R.id.iv_arrows);

        fsklineDownPop = view.findViewById(R.id.fskline_down_pop);
        fsklineDownPop.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The popup is rebuilt from the bean's current list on every click; each row's tag
                // is its list index, which OnPopItemClick reads back.
                if (mFenSKlineBean != null && mFenSKlineBean.getStockInfos() != null) {

                    View inflate = layoutInflater.inflate(R.layout.yt_home_pull_tab_parent, null);
                    LinearLayout ll_pop_menu_parent = inflate.findViewById(R.id.ll_pop_menu_parent);
                    List<FenSKlineBean.StockInfosBean> stockInfos = mFenSKlineBean.getStockInfos();
                    for (int i = 0; i < stockInfos.size(); i++) {
                        View item = layoutInflater.inflate(R.layout.yt_home_pull_tab_item, null);
                        item.setTag(i);
                        ll_pop_menu_parent.addView(item, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dp2px(45.0f)));
                        TextView tv_pop_item = item.findViewById(R.id.tv_pop_item);
                        String stockName = stockInfos.get(i).getStockName();
                        tv_pop_item.setText(stockName);
                        int color = Color.parseColor("#ff9EA7CA");
                        Drawable drawable = null;
                        // Selection is matched by display name, so two stocks with the same name
                        // would both show as selected.
                        if (stockName != null && stockName.equals(mStockNameTextView.getText().toString())) {
                            color = Color.parseColor("#ff475073");
                            drawable = AppResources.getDrawable(R.drawable.yt_home_fskline_selected);
                        }
                        tv_pop_item.setTextColor(color);
                        tv_pop_item.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                        item.setOnClickListener(new OnPopItemClick());
                    }

                    // Popup width follows the anchor's measured width, so rows line up under the
                    // dropdown bar.
                    mPopupWindow = new PopupWindow(inflate, fsklineDownPop.getMeasuredWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
                    mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
                    mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            // Rotates the arrow back from 180° to 0° on dismiss, undoing the
                            // opening animation below.
                            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(iv_arrows, View.ROTATION, 180, 0);
                            objectAnimator.setDuration(300);
                            objectAnimator.start();
                        }
                    });
                    // Focus and outside-touch flags are set after the popup is shown, and update()
                    // applies them to the window already on screen.
                    mPopupWindow.showAsDropDown(fsklineDownPop, 0, 2);
                    mPopupWindow.setFocusable(true);
                    mPopupWindow.setOutsideTouchable(true);
                    mPopupWindow.update();

                    // Flips the arrow to point up while the list is open.
                    ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(iv_arrows, View.ROTATION, 0, 180);
                    objectAnimator.setDuration(300);
                    objectAnimator.start();
                }
            }
        });
        return holder;
    }

    @Override
    public void setICardClickListener(ICardClickListener listener) {
        this.listener = listener;
    }

    /**
     * Caches the card's views; infoTextViews hold, in order, latest price, change and change
     * percent, as filled by updateView.
     */
    private class FenShiKlineHolder extends RecyclerView.ViewHolder {
        private LinearLayout parentView;
        private TextView stockNameTextView;
        private TextView[] infoTextViews = new TextView[3];
        private YtFenshiChartView fenshiChartView;
        private YtFenSTechChartView fenSTechChartView;

        public FenShiKlineHolder(final View view) {
            super(view);
            parentView = view.findViewById(R.id.ll_root);
            stockNameTextView = view.findViewById(R.id.tv_stockName);
            infoTextViews[0] = view.findViewById(R.id.tv_stockinfo1);
            infoTextViews[1] = view.findViewById(R.id.tv_stockinfo2);
            infoTextViews[2] = view.findViewById(R.id.tv_stockinfo3);
            fenshiChartView = view.findViewById(R.id.chart_fenshi);
            fenSTechChartView = view.findViewById(R.id.tech_chart_fenshi);
        }

        /**
         * Does nothing without a bean and a non-empty stock list; otherwise sets the bottom gap,
         * shows the selected name and requests data at once instead of waiting for the timer.
         */
        public void setBanner(FenSKlineBean banner) {
            //完成基本数据展示
            if (banner == null || mStockInfos == null || mStockInfos.size() == 0) {
                return;
            }
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) parentView.getLayoutParams();
            // Bottom margin in px = scale × screen width × 0.8, e.g. 0.05 × 1080 × 0.8 = 43.2,
            // truncated to 43.
            layoutParams.setMargins(0, 0, 0, (int) (banner.getBottomSpaceScale() * DisplayUtil.getScreenWidth() * 0.8f));
            parentView.setLayoutParams(layoutParams);

            stockNameTextView.setText(mStockInfos.get(currentPopPosition).getStockName());
            reqData();

        }

    }

    /**
     * onComputation fills the card's data field from the response and onUpdateUiView renders it.
     */
    private class OnPanKouResponseListener extends ProtocolResultCallback {
        public OnPanKouResponseListener(Activity activity) {
            // Passes the activity on to ProtocolResultCallback; reqData always supplies null.
            super(activity);
        }

        protected void onShowStatus(int status, NetMsg msg) {
            super.onShowStatus(status, msg);
        }

        public void onComputation(AProtocol protocol) {
            // Other protocol types leave the previous data in place.
            if (!(protocol instanceof FenShiProtocol)) {
                return;
            }
            FenShiProtocol fenShiProtocol = (FenShiProtocol) protocol;
            // A fresh FenShiInfo each time; scalars are wrapped in ChartValue and per-minute
            // arrays are sized by wFSDataCount.
            data = new FenShiInfo();
            data.wFSDataCount = fenShiProtocol.resp_wFSDataCount;
            data.dwTime_s = fenShiProtocol.resp_dwTime_s;
            data.nZjcj = new ChartValue(fenShiProtocol.resp_nZjcj);
            data.nZd = new ChartValue(fenShiProtocol.resp_nZd);
            data.nZdf = new ChartValue(fenShiProtocol.resp_nZdf);
            data.nJrkp = new ChartValue(fenShiProtocol.resp_nJrkp);
            data.nZrsp = new ChartValue(fenShiProtocol.resp_nZrsp);
            data.nMaxVol = new ChartValue(fenShiProtocol.resp_nMaxVol);
            data.iHSL = new ChartValue(fenShiProtocol.resp_iHSL);
            data.nZgcj = new ChartValue(fenShiProtocol.resp_nZgcj);
            data.nZdcj = new ChartValue(fenShiProtocol.resp_nZdcj);
            data.nCjje = new ChartValue(fenShiProtocol.resp_nCjje);
            data.nSelp = new ChartValue(fenShiProtocol.resp_nSelp);
            data.nBuyp = new ChartValue(fenShiProtocol.resp_nBuyp);
            data.iZSZ = new ChartValue(fenShiProtocol.resp_iZSZ);
            data.iSYL = new ChartValue(fenShiProtocol.resp_iSYL);
            data.nZf = new ChartValue(fenShiProtocol.resp_nZf);
            data.iLTP = new ChartValue(fenShiProtocol.resp_iLTP);
            data.nZjcj_s = new ChartValue[data.wFSDataCount];
            data.nZdf_s = new ChartValue[data.wFSDataCount];
            data.nCjss_s = new ChartValue[data.wFSDataCount];
            data.nCjje_s = new ChartValue[data.wFSDataCount];
            data.nCjjj_s = new ChartValue[data.wFSDataCount];
            // maxPrice starts at zero; minPrice counts as unset while its nValue is 0, so the
            // first point fills it.
            ChartValue maxPrice = new ChartValue();
            maxPrice.init(0, 0, 0);
            ChartValue minPrice = new ChartValue();
            for (int i = 0; i < data.wFSDataCount; i++) {
                data.nZjcj_s[i] = new ChartValue(fenShiProtocol.resp_nZjcj_s[i]);
                data.nZdf_s[i] = new ChartValue(fenShiProtocol.resp_nZdf_s[i]);
                data.nCjss_s[i] = new ChartValue(fenShiProtocol.resp_nCjss_s[i]);
                data.nCjje_s[i] = new ChartValue(fenShiProtocol.resp_nCjje_s[i]);
                data.nCjjj_s[i] = new ChartValue(fenShiProtocol.resp_nCjjj_s[i]);
                // The range covers the average-price series nCjjj_s plus the day's high nZgcj and
                // low nZdcj, checked each pass; with zero points the loop never runs and both
                // extremes stay at their start values.
                if (DecimalOps.compare(data.nCjjj_s[i], maxPrice) > 0)
                    maxPrice = data.nCjjj_s[i];
                if (DecimalOps.compare(data.nZgcj, maxPrice) > 0)
                    maxPrice = data.nZgcj;
                if (minPrice.nValue == 0)
                    minPrice = data.nCjjj_s[i];
                else if (DecimalOps.compare(data.nCjjj_s[i], minPrice) < 0)
                    minPrice = data.nCjjj_s[i];
                if (DecimalOps.compare(data.nZdcj, minPrice) < 0)
                    minPrice = data.nZdcj;
            }
            // Order-book and tick arrays are shared with the protocol object, not copied element
            // by element.
            data.wMMFADataCount = fenShiProtocol.resp_wMMFADataCount;
            data.nSjg_s = fenShiProtocol.resp_nSjg_s;
            data.nSsl_s = fenShiProtocol.resp_nSsl_s;
            data.nBjg_s = fenShiProtocol.resp_nBjg_s;
            data.nBsl_s = fenShiProtocol.resp_nBsl_s;
            data.wFBDataCount = fenShiProtocol.resp_wFBDataCount;
            data.dwFBTime_s = fenShiProtocol.resp_dwFBTime_s;
            data.nFBZjcj_s = fenShiProtocol.resp_nFBZjcj_s;
            data.nFBCjss_s = fenShiProtocol.resp_nFBCjss_s;
            // With no previous close there is no centre, so the range is left as fresh empty
            // values; otherwise the range is made symmetric around the close using the larger of
            // the two distances.
            if (data.nZrsp.nValue == 0) {
                data.maxPriceF = new ChartValue();
                data.minPriceF = new ChartValue();
            } else if (Math.abs(maxPrice.nValue - data.nZrsp.nValue) >
                    Math.abs(data.nZrsp.nValue - minPrice.nValue)) {
                // E.g. close 1000, max 1030, min 990: 30 > 10, so the range becomes 1030 and
                // 2×1000−1030 = 970.
                data.maxPriceF.init(maxPrice.nValue, maxPrice.nDigit, maxPrice.nUnit);
                data.minPriceF.init(
                        (data.nZrsp.nValue * 2 - maxPrice.nValue),
                        data.nZrsp.nDigit,
                        data.nZrsp.nUnit);
            } else if (Math.abs(maxPrice.nValue - data.nZrsp.nValue) <
                    Math.abs(data.nZrsp.nValue - minPrice.nValue)) {
                // E.g. close 1000, max 1010, min 960: 10 < 40, so the range becomes 2×1000−960 =
                // 1040 and 960.
                data.minPriceF.init(minPrice.nValue, data.nZrsp.nDigit, data.nZrsp.nUnit);
                data.maxPriceF.init(
                        (data.nZrsp.nValue * 2 - minPrice.nValue),
                        data.nZrsp.nDigit,
                        data.nZrsp.nUnit);
            } else if (Math.abs(maxPrice.nValue - data.nZrsp.nValue) ==
                    Math.abs(data.nZrsp.nValue - minPrice.nValue)) {
                // A flat day, e.g. close 1000 with max and min both 1000, would give a zero-height
                // range, so ±5 raw units (995 to 1005) is used instead.
                if ((maxPrice.nValue == 0 && minPrice.nValue == 0) ||
                        (Math.abs(maxPrice.nValue - data.nZrsp.nValue) == 0)) {
                    data.maxPriceF.init(data.nZrsp.nValue + 5, data.nZrsp.nDigit, data.nZrsp.nUnit);
                    data.minPriceF.init(data.nZrsp.nValue - 5, data.nZrsp.nDigit, data.nZrsp.nUnit);
                } else {
                    data.maxPriceF.init(
                            (data.nZrsp.nValue * 2 - minPrice.nValue),
                            data.nZrsp.nDigit,
                            data.nZrsp.nUnit);
                    data.minPriceF.init(minPrice.nValue, data.nZrsp.nDigit, data.nZrsp.nUnit);
                }
            }
            // The volume axis runs from a fresh ChartValue up to the day's largest volume.
            data.maxCjssF = new ChartValue(data.nMaxVol);
            data.minCjssF = new ChartValue();
        }

        /**
         * The result argument is ignored; rendering uses the data built in onComputation.
         */
        public void onUpdateUiView(Object result) {
            updateView();
        }
    }

    /**
     * Returns until both a response and a holder exist, so an early response is drawn only on the
     * next one.
     */
    private void updateView() {
        if (data == null || holder == null)
            return;
        // The sign of the change picks one color for all three texts: yt_color_01 when positive,
        // yt_color_02 when negative, a fixed grey-blue when zero.
        float zd = StringUtil.parseFloat(data.nZd.toString());
        for (int i = 0; i < holder.infoTextViews.length; i++) {
            if (zd > 0) {
                holder.infoTextViews[i].setTextColor(AppResources.getColor(R.color.yt_color_01));
            } else if (zd < 0) {
                holder.infoTextViews[i].setTextColor(AppResources.getColor(R.color.yt_color_02));
            } else {
                holder.infoTextViews[i].setTextColor(0xff475073);
            }
        }
        String temp = "";
        // Only positive values get an explicit "+", e.g. change 1.25 and percent 0.84 show as
        // "+1.25" and "+0.84%".
        if (zd > 0) {
            temp = "+";
        }
        holder.infoTextViews[0].setText(data.nZjcj.toString());
        holder.infoTextViews[1].setText(temp + data.nZd.toString());
        holder.infoTextViews[2].setText(temp + data.nZdf.toString() + "%");
        // Both charts receive the same FenShiInfo object.
        holder.fenshiChartView.setDatas(data);
        holder.fenSTechChartView.setDatas(data);
    }

    /**
     * Handles a tap on a dropdown row; the tag holds the row's index in the list the popup was
     * built from.
     */
    class OnPopItemClick implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            int tag = (int) view.getTag();
            // The new index is kept for the timer's later requests too, until setDatas finds it
            // out of range.
            currentPopPosition = tag;
            mStockNameTextView.setText(mStockInfos.get(tag).getStockName());
            mPopupWindow.dismiss();
            // Requests straight away so the chart switches stocks without waiting up to 5 seconds.
            reqData();


        }
    }

}
