/*
 * Builds a block of four title/value pairs and fills the values with market values from an asset
 * model. The constructor looks up the views by index, so slot i pairs titleIds[i] with
 * subTitleIds[i]. showTradeData writes only the values and leaves the titles as the layout defines
 * them.
 */
package com.evsanor.me.loader;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evsanor.me.R;
import com.evsanor.me.model.ZiChanDataModel;

public class TradeDataGroup extends HeaderViewBase {

    private View tradeDataView;

    private TextView[] titles;
    private TextView[] subTitles;

    public TradeDataGroup(Context mContext) {

        LayoutInflater inflater = LayoutInflater.from(mContext);
        tradeDataView = inflater.inflate(R.layout.yt_me_content_trade_data_layout, null);
        int[] titleIds = new int[]{R.id.tv_title0, R.id.tv_title1, R.id.tv_title2, R.id.tv_title3};
        int[] subTitleIds = new int[]{R.id.tv_subTitle0, R.id.tv_subTitle1, R.id.tv_subTitle2, R.id.tv_subTitle3};
        // Both arrays are sized from titleIds, so subTitleIds must have the same length.
        titles = new TextView[titleIds.length];
        subTitles = new TextView[titleIds.length];

        for (int i = 0; i < titleIds.length; i++) {
            titles[i] = (TextView) tradeDataView.findViewById(titleIds[i]);
            subTitles[i] = (TextView) tradeDataView.findViewById(subTitleIds[i]);
        }
    }

    public View getRootView() {
        return this.tradeDataView;
    }


    //没数据的情况显示---
    private String valueOrDash(String v) {
        if (TextUtils.isEmpty(v)) {
            return "---";
        } else {
            return v;
        }
    }

    public void showTradeData(ZiChanDataModel ziChanDataModel) {

        // The index order fixes which amount each slot shows; an empty value shows as "---".
        subTitles[0].setText(valueOrDash(ziChanDataModel.getHsaShiZhi()));
        subTitles[1].setText(valueOrDash(ziChanDataModel.getRzrqShiZhi()));
        subTitles[2].setText(valueOrDash(ziChanDataModel.getKfsjjShiZhi()));
        subTitles[3].setText(valueOrDash(ziChanDataModel.getLicaiShiZhi()));
    }
}
