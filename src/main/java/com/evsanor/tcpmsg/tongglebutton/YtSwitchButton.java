/*
 * Builds a titled switch row from a layout and adds that row to a parent the caller passes in, not
 * to this FrameLayout. setTonggleViewLayout must run first: it inflates the row, sizes it to the
 * screen, finds the title and the switch, and leaves the switch unchecked. The listener setters
 * use those views without null checks. setSwtichButtonState and setTonggleTitle do nothing until
 * the row exists.
 */
package com.evsanor.tcpmsg.tongglebutton;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evsanor.common.util.DisplayUtil;
import com.evsanor.tcpmsg.R;
import com.suke.widget.SwitchButton;

/**
 * 带标题的开关控件
 */

public class YtSwitchButton extends   FrameLayout {

    private Context mContext;
    private LayoutInflater layoutInflater;
    private LinearLayout.LayoutParams params;
    /**
     * The inflated row that is added to the caller's parent; it is also a click target.
     */
    private View tonggle_view;
    private TextView tv_title;
    private SwitchButton sb_tonggle;
    private  SwitchButton.OnCheckedChangeListener onCheckedChangeListener;
    private  OnClickListener onClickListener;
    private static boolean isChecked = false;

    public SwitchButton getSwitchButton(){
        return sb_tonggle;
    }


    /**
     * Each constructor only keeps the context; no views exist until setTonggleViewLayout is
     * called.
     */
    public YtSwitchButton(@NonNull Context context) {
        super(context, null);
        this.mContext  = context;
    }

    public YtSwitchButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
        this.mContext  = context;
    }

    public YtSwitchButton(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext  = context;
    }

    private int switchHeight;
    private int switchWidth;
    private int itemPaddingHeight;
    private int itemPaddingWidth;

    /**
     * 创建开关的布局并添加到 parent 中
     * @param parent 开关布局的父容器
     */
    public void setTonggleViewLayout(ViewGroup parent){
        this.layoutInflater = LayoutInflater.from(mContext);
        // The row fills the parent's width and wraps its content height.
        this.params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        this.tonggle_view = layoutInflater.inflate(R.layout.yt_tonggle_button_layout,null);
        itemPaddingHeight = (int) (DisplayUtil.getScreenHeight() *0.018);
        itemPaddingWidth = (int) (DisplayUtil.getScreenWidth() *0.04);
        RelativeLayout content =this.tonggle_view.findViewById(R.id.content);
        // Row height is 7.9% of screen height and side padding is 4% of screen width, so a
        // 1080-pixel-wide screen gives 43 px.
        content.getLayoutParams().height = (int) (DisplayUtil.getScreenHeight() *0.079);
        content.setPadding(itemPaddingWidth,0, itemPaddingWidth,0);
        this.sb_tonggle = this.tonggle_view.findViewById(R.id.yt_setting_tonggle_sw_button);
        this.tv_title =  this.tonggle_view.findViewById(R.id.yt_setting_tonggle_sw_title);
        // Sets the switch unchecked before any change listener can be attached through
        // setSwtichButtonStatesCheckedListener.
        setSwtichButtonState(false);
        this.tonggle_view.setLayoutParams(this.params);
        parent.addView(this.tonggle_view);
    }

    /**
     * The click listener goes on the whole row and the title, not on the switch; both views come
     * from setTonggleViewLayout.
     */
    public void setTonggleViewOnClickLisetner(OnClickListener onClickListener){
            this.onClickListener = onClickListener;
            setViewClick(this.onClickListener);
    }

    public void setSwtichButtonStatesCheckedListener(SwitchButton.OnCheckedChangeListener onCheckedChangeListener){
        this.onCheckedChangeListener = onCheckedChangeListener;
        this.sb_tonggle.setOnCheckedChangeListener(this.onCheckedChangeListener);
    }

    private  void setViewClick(OnClickListener onClickListener){
        this.tonggle_view.setOnClickListener(onClickListener);
        this.tv_title.setOnClickListener(onClickListener);
    }

    /**
     * Does nothing before setTonggleViewLayout has found the switch.
     */
    public void setSwtichButtonState(boolean checked){
        if(this.sb_tonggle != null){
            this.sb_tonggle.setChecked(checked);
        }
    }
    public void setTonggleTitle(String title) {
        if(this.tv_title !=null){
            this.tv_title.setText(title);
        }
    }
    public void setOnCheckedClickListener(boolean isChecked){
    }
}
