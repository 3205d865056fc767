/*
 * Rounded-corner item footer with a label and a two-choice radio group (once or always), whose
 * selection is tracked as the checked button's view id. The listener registered in initView keeps
 * mValidType in step with user taps, while setValidType pushes a stored id back into the group;
 * getValidType returns whichever came last.
 */
package com.evsanor.hq.warn.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.evsanor.hq.warn.R;
import com.evsanor.uimain.widget.RoundAngleLayout;

public class WarnItemBottomView extends RoundAngleLayout implements RadioGroup.OnCheckedChangeListener{
    private Context mContext;
    private TextView mTvLabel;
    private RadioButton mRbOnce;
    private RadioButton mRbAlways;
    private RadioGroup mRg;
    /**
     * Holds the checked radio button's view id rather than an index, and starts as the once button
     * until a tap or a stored value replaces it.
     */
    private int mValidType = R.id.rb_once;
    public WarnItemBottomView(Context context) {
        this(context , null);
    }

    public WarnItemBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        View view = LayoutInflater.from(mContext).inflate(R.layout.yt_warn_mywarn_item_bottom_layout, this, true);

        initView(view);
    }
    private void initView(View view) {
        mTvLabel = (TextView) view.findViewById(R.id.tv_label);
        mRbOnce = (RadioButton) view.findViewById(R.id.rb_once);
        mRbAlways = (RadioButton) view.findViewById(R.id.rb_always);
        mRg = (RadioGroup) view.findViewById(R.id.radio_group);
        mRg.setOnCheckedChangeListener(this);
    }

    public int getValidType() {
        return mValidType;
    }

    public void setValidType(int validType) {
        // A zero id is ignored, so both the current selection and mValidType stay as they were.
        if (validType == 0){
            return;
        }
        mValidType = validType;
        RadioButton radioButton = (RadioButton) mRg.findViewById(mValidType);
        radioButton.setChecked(true);
    }

    public void setLabelVisibility(boolean visibility) {
        mTvLabel.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Records the id the group reports, so getValidType returns the user's latest pick.
        mValidType = checkedId;
        RadioButton radioButton = (RadioButton) group.findViewById(checkedId);
        radioButton.setChecked(true);
    }
}
