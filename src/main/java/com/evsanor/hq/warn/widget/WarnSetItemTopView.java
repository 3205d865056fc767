/*
 * Rounded-corner header that shows one StockHqModel: its name, code and six quote fields, plus a
 * public change button. setDatas parses stockZdf as a float and passes it through the nested
 * ChangeColorFormatter, which picks a color by the value's sign and builds a signed percent
 * string. That color then tints the Kpj, Zdf, Xj and Zde fields, while Zgj and Zdj use the fixed
 * yt_hq_zhang and yt_hq_die colors. getStockName and getStockCode read back whatever setDatas last
 * wrote.
 */
package com.evsanor.hq.warn.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.TextView;

import com.evsanor.hq.warn.R;
import com.evsanor.hq.warn.model.StockHqModel;
import com.evsanor.uimain.helper.AppResources;
import com.evsanor.uimain.widget.RoundAngleLayout;

public class WarnSetItemTopView extends RoundAngleLayout {
    public Button mChangedBtn;
    private TextView mStockNameTv;
    private TextView mStockCodeTv;
    private TextView mStockKpjTv;
    private TextView mStockZgjTv;
    private TextView mStockZdfTv;
    private TextView mStockXjTv;
    private TextView mStockZdjTv;
    private TextView mStockZdeTv;

    public WarnSetItemTopView(Context context) {
        this(context, null);
    }

    public WarnSetItemTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.yt_warn_setting_item_top_layout, this, true);

        initView();
    }

    private void initView() {
        mStockNameTv = (TextView) findViewById(R.id.tv_stockName);
        mStockCodeTv = (TextView) findViewById(R.id.tv_stockCode);
        mChangedBtn = (Button) findViewById(R.id.btn_changed);
        mStockKpjTv = (TextView) findViewById(R.id.tv_kpj);
        mStockZgjTv = (TextView) findViewById(R.id.tv_zgj);
        mStockZdfTv = (TextView) findViewById(R.id.tv_zdf);
        mStockXjTv = (TextView) findViewById(R.id.tv_xj);
        mStockZdjTv = (TextView) findViewById(R.id.tv_zdj);
        mStockZdeTv = (TextView) findViewById(R.id.tv_zde);
    }

    /**
     * Returns the displayed text, so it reflects the last setDatas call, or the layout's initial
     * text before any call.
     */
    public String getStockName() {
        return mStockNameTv.getText().toString();
    }

    public String getStockCode() {
        return mStockCodeTv.getText().toString();
    }

    public void setDatas(StockHqModel stockHqModel) {
        mStockNameTv.setText(stockHqModel.stockName);
        mStockCodeTv.setText(stockHqModel.stockCode);
        // Float.valueOf throws NumberFormatException on non-numeric text and NullPointerException
        // on null. For example, "-1.5" gives the die color and "-1.5%", while "2" gives the zhang
        // color and "+2.0%".
        ChangeColorFormatter.FormattedChange zdfFormatted = ChangeColorFormatter.formatChange(Float.valueOf(stockHqModel.stockZdf), true, true, true);
        int color = zdfFormatted.color;
        String zdfStr = zdfFormatted.value;
        mStockKpjTv.setText(stockHqModel.stockKpj);
        mStockKpjTv.setTextColor(color);
        mStockZgjTv.setText(stockHqModel.stockZgj);
        mStockZgjTv.setTextColor(getResources().getColor(R.color.yt_hq_zhang));
        mStockZdfTv.setText(zdfStr);
        mStockZdfTv.setTextColor(color);
        mStockXjTv.setText(stockHqModel.stockXj);
        mStockXjTv.setTextColor(color);
        mStockZdjTv.setText(stockHqModel.stockZdj);
        mStockZdjTv.setTextColor(getResources().getColor(R.color.yt_hq_die));
        mStockZdeTv.setText(stockHqModel.stockZde);
        mStockZdeTv.setTextColor(color);
    }


    /**
     * Static helper shared by every instance; its StringBuilder is created lazily and reused by
     * each call, so every call clears it before building.
     */
    private static class ChangeColorFormatter {
        private static final String PERCENT = "%";
        private static final String PLUS = "+";
        private static StringBuilder mTmp;

        private static class FormattedChange {
            public String value;
            public int color;

            public FormattedChange(String value, int color) {
                this.value = value;
                this.color = color;
            }
        }

        /**
         * @param numValue   : 数值
         * @param usePlus    : 正数是否加"+"
         * @param usePercent : 是否加"%"
         * @param useColor   : 是否按涨跌取颜色
         */
        private static FormattedChange formatChange(float numValue, boolean usePlus, boolean usePercent, boolean useColor) {
            // Starts from the neutral yt_hq_ping color and replaces it with the sign-based color
            // only when useColor is set.
            int color = AppResources.getColor(R.color.yt_hq_ping);
            if (useColor) {
                color = getColorForValue(numValue);
            }
            if (mTmp == null) {
                mTmp = new StringBuilder();
            }
            // Clearing the shared buffer first keeps text from an earlier call out of this result.
            mTmp.replace(0, mTmp.length(), "");

            // Zero and negative values get no plus sign; a negative value carries its own minus in
            // the float's text.
            if (usePlus && numValue > 0) {
                mTmp.append(PLUS);
            }

            // append(float) uses Float.toString, so whole numbers show a trailing ".0"; for
            // example, 3 becomes "3.0".
            mTmp.append(numValue);
            if (usePercent) {
                mTmp.append(PERCENT);
            }

            return new FormattedChange(mTmp.toString(), color);
        }

        public static int getColorForValue(float value) {
            int colorResId = R.color.yt_hq_ping;
            // Positive values map to yt_hq_zhang and negative values to yt_hq_die; zero, and NaN
            // (which fails both tests), stay yt_hq_ping.
            if (value > 0) {
                colorResId = R.color.yt_hq_zhang;
            } else if (value < 0) {
                colorResId = R.color.yt_hq_die;
            }
            return AppResources.getColor(colorResId);
        }
    }
}
