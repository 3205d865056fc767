/*
 * Rounded-corner card for one saved alert item: it inflates its layout, binds a checkbox image, a
 * change button and six text fields, and setDatas copies a MyWarnModel.MyWarnBean's name, code and
 * four other fields into them. The checkbox state lives in the ImageView's selected flag;
 * setCheckboxState sets it from outside, and a click toggles it and reports the new state to the
 * OnCheckboxClickListener.
 */
package com.evsanor.hq.warn.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evsanor.hq.warn.R;
import com.evsanor.hq.warn.model.MyWarnModel;
import com.evsanor.uimain.widget.RoundAngleLayout;
import com.evsanor.widgetkit.view.YtButton;

public class WarnItemTopView extends RoundAngleLayout {
    private ImageView mCheckbox;
    /**
     * Public, so callers can reach the button directly; setOnChangedClickListener is the other way
     * to attach its click handler.
     */
    public YtButton mChangedBtn;
    private TextView mStockNameTv;
    private TextView mStockCodeTv;
    private TextView mPriceUpTv;
    private TextView mPriceDownTv;
    private TextView mRiZfTv;
    private TextView mRiDfTv;
    private OnCheckboxClickListener mOnCheckboxClickListener;

    public WarnItemTopView(Context context) {
        this(context, null);
    }

    public WarnItemTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.yt_warn_mywarn_item_top_layout, this, true);

        initView();
    }

    private void initView() {
        mCheckbox = (ImageView) findViewById(R.id.iv_check);
        mChangedBtn = (YtButton) findViewById(R.id.btn_changed);
        mStockNameTv = (TextView) findViewById(R.id.tv_title);
        mStockCodeTv = (TextView) findViewById(R.id.tv_subTitle);
        mPriceUpTv = (TextView) findViewById(R.id.textView2);
        mPriceDownTv = (TextView) findViewById(R.id.textView4);
        mRiZfTv = (TextView) findViewById(R.id.textView6);
        mRiDfTv = (TextView) findViewById(R.id.textView8);
    }

    public void setDatas(MyWarnModel.MyWarnBean myWarnBean) {
        mStockNameTv.setText(myWarnBean.stockName);
        mStockCodeTv.setText(myWarnBean.stockCode);
        // Joining each field with a string literal turns it into text whatever its type, so
        // setText always receives a String.
        mPriceUpTv.setText(myWarnBean.priceUp + "");
        mPriceDownTv.setText(myWarnBean.priceDown + "");
        mRiZfTv.setText(myWarnBean.riZf + "");
        mRiDfTv.setText(myWarnBean.riDf + "");
    }

    public void setCheckboxState(boolean isChecked) {
        mCheckbox.setSelected(isChecked);
    }

    public void setOnChangedClickListener(OnClickListener listener) {
        mChangedBtn.setOnClickListener(listener);
    }

    public void setOnCheckboxClickListener(OnCheckboxClickListener onCheckboxClickListener) {
        mOnCheckboxClickListener = onCheckboxClickListener;
        mCheckbox.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle happens only while a listener is set; with a null listener, clicks
                // leave the checkbox unchanged.
                if (mOnCheckboxClickListener != null) {
                    mCheckbox.setSelected(!mCheckbox.isSelected());
                    // The state is read after the toggle, so the listener receives the new
                    // selected value.
                    mOnCheckboxClickListener.onCheckboxClick(v, mCheckbox.isSelected());
                }
            }
        });
    }

    public interface OnCheckboxClickListener {
        void onCheckboxClick(View v, boolean isChecked);
    }
}
