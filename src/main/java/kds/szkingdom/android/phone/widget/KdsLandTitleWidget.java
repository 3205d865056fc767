/*
 * Shows a landscape header row for a quote screen: the stock name, the latest price coloured
 * against the previous close, the volume with a market-dependent unit, and a time. The XML
 * constructor inflates the layout, finds the text views and applies skin colours, and it must run
 * before either setter, because both setters write to the views found there. setKxData and
 * setFszhData take their values from two different response types but format them the same way.
 * Touch listeners given to this widget go to its close button.
 */
package kds.szkingdom.android.phone.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennovik.android.phone.utils.DrawUtils;
import com.fennovik.android.phone.utils.ImageRenderUtil;
import com.fennovik.android.phone.view.Theme;
import com.fennovik.common.protocol.hq.HQFSZHProtocol;
import com.fennovik.common.protocol.hq.HQKXProtocol;
import com.fennovik.common.protocol.util.KFloat;
import com.fennovik.common.protocol.util.KFloatUtils;
import com.fennovik.commons.lang.StringChecker;
import com.fennovik.commons.lang.StringUtils;

import custom.szkingdom2014.android.phone.R;

import java.text.DecimalFormat;

import kds.szkingdom.android.phone.util.QuotesFieldUtils;
import kds.szkingdom.commons.android.theme.SkinManager;

/**
 * 类描述：横屏标题
 */
public class KdsLandTitleWidget extends LinearLayout {


    private LayoutInflater inflator;
    private ImageButton colosedBtn;
    private TextView mStockNameView;
    private TextView mTvChengjiao;
    private TextView mStockZjcjView;
    private TextView mTvTime;
    private TextView mStockChengJiaoView;
    private TextView mTimesView;

    private Context mContext;
    public KdsLandTitleWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
         mContext=context;
        // attachToRoot is true, so the layout's children are added directly under this
        // LinearLayout; the findViewById calls below depend on that and must come after it.
        LayoutInflater.from(context).inflate(R.layout.kds_fenshi_land_title_layout, this,true);
        colosedBtn = (ImageButton) this.findViewById(R.id.tv_screen_closed);
        mStockNameView = (TextView) this.findViewById(R.id.tv_title_one);
        // Text colours come from SkinManager by key, so the current skin decides them once, at
        // construction.
        mStockNameView.setTextColor(SkinManager.getColor("geguDetail_topDataText_defaultColor"));
        mStockZjcjView = (TextView) this.findViewById(R.id.tv_title_tow);
        mTvChengjiao=(TextView) this.findViewById(R.id.tv_chengjiao);
        mTvChengjiao.setTextColor(SkinManager.getColor("textPaintColor"));

        mStockChengJiaoView = (TextView) this.findViewById(R.id.tv_title_three);
        mStockChengJiaoView.setTextColor(SkinManager.getColor("landTitleCJColor"));


        mTvTime=(TextView) this.findViewById(R.id.tv_time);
        mTvTime.setTextColor(SkinManager.getColor("textPaintColor"));
        mTimesView = (TextView) this.findViewById(R.id.tv_title_four);
        mTimesView.setTextColor(SkinManager.getColor("landTitleCJColor"));

        // ImageRenderUtil chooses between the black and white close icons.
        colosedBtn.setImageResource(ImageRenderUtil.getImageViewRender(R.drawable.kds_hq_btn_fenshi_land_closed_black,R.drawable.kds_hq_btn_fenshi_land_closed_white));



    }



    public KdsLandTitleWidget(Context context) {
        super(context);

    }

    /**
     * Fills the header from an HQKXProtocol response and ignores a null response. The latest price
     * is the last entry of resp_nClose_s, which is compared with resp_nZrsp for colour and shown
     * as text.
     */
    public void setKxData(HQKXProtocol data,int menuSelectedIndex, boolean isBlockStock) {
        if (null != data) {
            Log.d("tag", "setData stockName = " + data.resp_pszName + ", stockCode = " + data.resp_pszCode);

            String stockName = "--";
            int[] times = data.resp_dwTime_s;
            short marketID = data.resp_wMarketID;
            short stockType = data.resp_wType;

            if (null != data.resp_pszName) {
                stockName = data.resp_pszName;
            }

            KFloat nCJSS = new KFloat(data.resp_nCjss);
            KFloat nZrsp = new KFloat(data.resp_nZrsp);

            // Reads index resp_wKXDataCount-1, so resp_wKXDataCount must be at least 1 and no
            // larger than the length of resp_nClose_s.
            KFloat nZjcj = new KFloat(data.resp_nClose_s[data.resp_wKXDataCount-1]);

            mStockNameView.setText(stockName);
            // Index 0 of hqDPZColors is used when the latest price is below resp_nZrsp, 1 when
            // equal, and 2 when above. Any other compare result keeps the default, index 1.
            int color = Theme.hqDPZColors[1];
            switch (KFloatUtils.compare(nZjcj, nZrsp)) {
                case -1: color = Theme.hqDPZColors[0]; break;
                case  0: color = Theme.hqDPZColors[1]; break;
                case  1: color = Theme.hqDPZColors[2]; break;
            }

            String new_value   = nZjcj.toString();
            String price_value = nZrsp.toString();
            // Values that are numeric, non-empty and not "0" are divided by 10 and shown with four
            // decimals; for example "12.34" becomes 1.234, shown as "1.2340". Any other value
            // keeps its original text.
            if (isBlockStock) {
                DecimalFormat formatter = new DecimalFormat("##0.0000");
                Object new_value_f = StringChecker.isNumber(new_value) && !StringUtils.isEmpty(new_value) && !"0".equals(new_value) ? Float.valueOf(StringUtils.parseFloat(new_value) / 10.0f) : "";
                new_value = new_value_f instanceof Float ? formatter.format(new_value_f) : new_value;
                Object openPrice_f = StringChecker.isNumber(price_value) && !StringUtils.isEmpty(price_value) && !"0".equals(price_value) ? Float.valueOf(StringUtils.parseFloat(price_value) / 10.0f) : "";
                price_value = openPrice_f instanceof Float ? formatter.format(openPrice_f) : price_value;
            }
            // If the latest price reads "---", the previous-close text is shown in its place,
            // after the block-stock scaling above has been applied to it.
            new_value = new_value.equals("---") ?  price_value : new_value;
            mStockZjcjView.setText(new_value);
            mStockZjcjView.setTextColor(color);
            // The unit appended to the volume comes from the market ID, so the same number can
            // show a different unit in another market.
            mStockChengJiaoView.setText(String.valueOf(nCJSS.toString() + QuotesFieldUtils.getStockVolumeUnit(marketID)));

            // The numeric date-time is turned into a string and shortened by
            // DrawUtils.substringTime before it is shown.
            String time = DrawUtils.substringTime(data.resp_dwDateTime+"");
            mTimesView.setText(time);
        }
    }


    /**
     * Follows the same steps as setKxData. The only differences are that the latest price comes
     * straight from resp_nZjcj, with no array indexing, and the time comes from resp_dwLastTime.
     */
    public void setFszhData(HQFSZHProtocol data,int menuSelectedIndex, boolean isBlockStock) {
        if (null != data) {

            String stockName = "--";
            int[] times = data.resp_dwTime_s;
            short marketID = data.resp_wMarketID;
            short stockType = data.resp_wType;

            if (null != data.resp_pszName) {
                stockName = data.resp_pszName;
            }

            KFloat nCJSS = new KFloat(data.resp_nCjss);
            KFloat nZrsp = new KFloat(data.resp_nZrsp);

            KFloat nZjcj = new KFloat(data.resp_nZjcj);

            mStockNameView.setText(stockName);
            int color = Theme.hqDPZColors[1];
            switch (KFloatUtils.compare(nZjcj, nZrsp)) {
                case -1: color = Theme.hqDPZColors[0]; break;
                case  0: color = Theme.hqDPZColors[1]; break;
                case  1: color = Theme.hqDPZColors[2]; break;
            }

            String new_value   = nZjcj.toString();
            String price_value = nZrsp.toString();
            if (isBlockStock) {
                DecimalFormat formatter = new DecimalFormat("##0.0000");
                Object new_value_f = StringChecker.isNumber(new_value) && !StringUtils.isEmpty(new_value) && !"0".equals(new_value) ? Float.valueOf(StringUtils.parseFloat(new_value) / 10.0f) : "";
                new_value = new_value_f instanceof Float ? formatter.format(new_value_f) : new_value;
                Object openPrice_f = StringChecker.isNumber(price_value) && !StringUtils.isEmpty(price_value) && !"0".equals(price_value) ? Float.valueOf(StringUtils.parseFloat(price_value) / 10.0f) : "";
                price_value = openPrice_f instanceof Float ? formatter.format(openPrice_f) : price_value;
            }
            new_value = new_value.equals("---") ?  price_value : new_value;
            mStockZjcjView.setText(new_value);
            mStockZjcjView.setTextColor(color);
            mStockChengJiaoView.setText(String.valueOf(nCJSS.toString() + QuotesFieldUtils.getStockVolumeUnit(marketID)));

            String time =DrawUtils.substringTime(data.resp_dwLastTime+"");
            mTimesView.setText(time);
        }
    }

    /**
     * Overridden so the listener goes to the close button only; this widget itself gets no touch
     * listener through this call.
     */
    @Override
    public void setOnTouchListener(OnTouchListener onTouchListener) {
        colosedBtn.setOnTouchListener(onTouchListener);

    }

}
