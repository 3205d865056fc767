/*
 * Configurable alert dialog with an optional title icon and title, a content area and one or two
 * bottom buttons. Callers chain setters on a newInstance result. Each setter only stores a field,
 * and convertView applies those fields to the inflated views, so settings reach the screen only
 * through convertView. The content area comes from a custom layout id if one was set; otherwise
 * contentType picks a centered or left-aligned text layout. The top-right close icon and both
 * buttons dismiss the dialog before calling their listener.
 */
package com.evsanor.widgetkit.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evsanor.widgetkit.R;

/**
 * 普通的dialog，可设置多种类型
 */

public class YtNormalDialog extends BaseNiceDialog {
    /**
     * Values for contentType: NORMAL picks the left-aligned text layout and CENTER the centered
     * one. Any other value picks neither.
     */
    public static final int TEXT_LEYOUT_NORMAL = 0;
    public static final int TEXT_LEYOUT_CENTER = 1;

    private int contentType = TEXT_LEYOUT_NORMAL;
    /**
     * 0 means no custom content layout; convertView then picks one from contentType and stores it
     * here.
     */
    private int contentLayoutResId = 0;

    private int titleImageResId = 0;
    private int titleIconVisibility = View.VISIBLE;
    private String titleText = "";
    /**
     * Colors are ARGB ints; the 0xff prefix means fully opaque.
     */
    private int titleTextColor = 0xff535353;
    private int titleTextVisibility = View.VISIBLE;
    private String contentText = "";
    /**
     * Visibility of the ll_close strip; GONE by default.
     */
    private int mCloseVisibility = View.GONE;
    private int mBtnMode = 0;// 0两个按钮，1一个按钮

    private int mTopCloseBtnVisibility = View.GONE;//弹窗右上角关闭按钮是否显示

    private String mLeftText;// 左下角按钮文字
    private String mRightText;// 右下角按钮文字
    /**
     * A color of 0 keeps the color defined in the button's layout. The left button defaults to 0
     * and the right one to a fixed color.
     */
    private int mLeftTextColor = 0;
    private int mRightTextColor = 0xfff34a55;


    private RelativeLayout mContentParent;
    private TextView mContentTv;
    private ImageView mTitleImage;
    private TextView mTitleTv;
    private ImageView mCloseImv;
    private OnLeftBtnClickListener mOnLeftBtnClickListener;
    private OnRightBtnClickListener mOnRightBtnClickListener;
    private OnTopCloseBtnClickListener mOnTopCloseBtnClickListener;

    private OnContentLayoutProcessor mOnContentLayoutProcessor;

    /**
     * Sets a margin of 35 and passes false to setOutCancel, where YtBottomMenu passes true.
     */
    public static YtNormalDialog newInstance() {
        Bundle args = new Bundle();
        args.putString("type", "type");
        YtNormalDialog dialog = new YtNormalDialog();
        dialog.setArguments(args);
        dialog.setMargin(35);
        dialog.setOutCancel(false);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arg = getArguments();
        if (arg == null) {
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.yt_widgetkit_dialog_normal_layout;
    }

    @Override
    public void convertView(ViewHolder holder, final BaseNiceDialog dialog) {
        // The content layout is inflated into this parent with attachToRoot true, so its views can
        // be found through the same holder.
        mContentParent = holder.findView(R.id.rl_contentParent);
        //下面用自定义view代替setContent
        if (contentLayoutResId == 0){
            // A custom id from setContentLayoutResId takes priority. Otherwise the id picked here
            // is stored, so a later convertView skips this branch and reuses the same choice.
            if (contentType == TEXT_LEYOUT_CENTER) {
                setContentLayoutResId(R.layout.yt_widgetkit_dialog_content_textcenter_layout);
            }else if (contentType == TEXT_LEYOUT_NORMAL){
                setContentLayoutResId(R.layout.yt_widgetkit_dialog_content_textnormal_layout);
            }
        }
        LayoutInflater.from(getContext()).inflate(contentLayoutResId, mContentParent, true);
        // A custom content layout need not contain tv_content; the null check then skips setting
        // contentText.
        mContentTv = holder.findView(R.id.tv_content);
        if (mContentTv != null)
            mContentTv.setText(contentText);

        mTitleImage = holder.findView(R.id.iv_titleIcon);
        mTitleImage.setVisibility(titleIconVisibility);
        // The image is set only when the icon is visible. A titleImageResId of 0 falls back to the
        // default title drawable.
        if (mTitleImage.getVisibility() == View.VISIBLE){
            mTitleImage.setImageResource(titleImageResId == 0 ? R.drawable.yt_widget_dialog_title_icon : titleImageResId);
        }
        mTitleTv = holder.findView(R.id.tv_title);
        mTitleTv.setVisibility(titleTextVisibility);
        // Text and color are applied only while the title is visible, so a hidden title keeps its
        // layout values.
        if (mTitleTv.getVisibility() == View.VISIBLE){
            mTitleTv.setText(titleText);
            mTitleTv.setTextColor(titleTextColor);
        }
        mCloseImv = holder.findView(R.id.iv_close_icon);
        mCloseImv.setVisibility(mTopCloseBtnVisibility);
        // Dismisses first and then calls the optional top-close listener.
        holder.setOnClickListener2(R.id.iv_close_icon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (mOnTopCloseBtnClickListener != null){
                    mOnTopCloseBtnClickListener.onClick(v);
                }
            }
        });
        TextView cancelBtn = holder.findView(R.id.tv_cancelBtn);
        // Null or empty text keeps the layout's own label, and color 0 keeps its own color, so
        // setLeftText(null, 0) changes nothing on the left button.
        if (!TextUtils.isEmpty(mLeftText)) {
            cancelBtn.setText(mLeftText);
        }
        if (mLeftTextColor != 0) {
            cancelBtn.setTextColor(mLeftTextColor);
        }

        TextView sureBtn = holder.findView(R.id.tv_sureBtn);
        if (!TextUtils.isEmpty(mRightText)) {
            sureBtn.setText(mRightText);
        }
        if (mRightTextColor != 0) {
            sureBtn.setTextColor(mRightTextColor);
        }
        // Each bottom button dismisses first and then calls its listener, which may be null.
        holder.setOnClickListener2(R.id.tv_cancelBtn, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (mOnLeftBtnClickListener != null) {
                    mOnLeftBtnClickListener.onClick(v);
                }
            }
        });
        holder.setOnClickListener2(R.id.tv_sureBtn, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (mOnRightBtnClickListener != null) {
                    mOnRightBtnClickListener.onClick(v);
                }
            }
        });
        // The processor runs after the defaults are applied, so any change it makes to the content
        // views, such as new text in tv_content, overrides contentText.
        if (mOnContentLayoutProcessor != null){
            mOnContentLayoutProcessor.processContent(mContentParent);
        }
        // Mode 0 shows both buttons; any other value hides cancelBtn, leaving only sureBtn.
        if (mBtnMode == 0) {
            cancelBtn.setVisibility(View.VISIBLE);
        } else {
            cancelBtn.setVisibility(View.GONE);
        }
        LinearLayout closeParent = holder.findView(R.id.ll_close);
        closeParent.setVisibility(mCloseVisibility);
        // The close strip only dismisses and calls no listener.
        holder.setOnClickListener2(R.id.ll_close, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    //自定义内容布局文件id
    public YtNormalDialog setContentLayoutResId(int contentLayoutResId){
        this.contentLayoutResId = contentLayoutResId;
        return this;
    }
    //内容布局文件(TEXT_LEYOUT_CENTER：居中，TEXT_LEYOUT_NORMAL：居左)
    public YtNormalDialog setContentType(int contentType){
        this.contentType = contentType;
        return this;
    }
    //顶部图标
    public YtNormalDialog setTitleImageResId(int titleImageResId){
        this.titleImageResId = titleImageResId;
        return this;
    }
    //顶部图标是否显示
    public YtNormalDialog setTitleIconVisibility(int titleIconVisibility){
        this.titleIconVisibility = titleIconVisibility;
        return this;
    }
    //标题
    public YtNormalDialog setTitleText(String titleText){
        this.titleText = titleText;
        return this;
    }
    //标题文字颜色
    public YtNormalDialog setTitleTextColor(int titleTextColor){
        this.titleTextColor = titleTextColor;
        return this;
    }
    //标题是否显示
    public YtNormalDialog setTitleTextVisibility(int titleTextVisibility){
        this.titleTextVisibility = titleTextVisibility;
        return this;
    }
    //dialog内容
    public YtNormalDialog setContentText(String contentText){
        this.contentText = contentText;
        return this;
    }
    //右上角关闭按钮
    public YtNormalDialog setTopCloseBtnVisibility(int mTopCloseBtnVisibility){
        this.mTopCloseBtnVisibility = mTopCloseBtnVisibility;
        return this;
    }
    //左按钮文字
    public YtNormalDialog setLeftText(String mLeftText,int mLeftTextColor){
        this.mLeftText = mLeftText;
        this.mLeftTextColor = mLeftTextColor;
        return this;
    }
    //右按钮文字
    public YtNormalDialog setRightText(String mRightText,int mRightTextColor){
        this.mRightText = mRightText;
        this.mRightTextColor = mRightTextColor;
        return this;
    }
    //左按钮点击事件
    public YtNormalDialog setOnLeftBtnClickListener(OnLeftBtnClickListener onLeftBtnClickListener) {
        this.mOnLeftBtnClickListener = onLeftBtnClickListener;
        return this;
    }
    //右按钮点击事件
    public YtNormalDialog setOnRightBtnClickListener(OnRightBtnClickListener onRightBtnClickListener) {
        this.mOnRightBtnClickListener = onRightBtnClickListener;
        return this;
    }
    //右上角关闭按钮点击事件
    public YtNormalDialog setOnTopCloseBtnClickListener(OnTopCloseBtnClickListener onTopCloseBtnClickListener) {
        this.mOnTopCloseBtnClickListener = onTopCloseBtnClickListener;
        return this;
    }
    //使用此接口修改内容布局
    public YtNormalDialog setOnContentLayoutProcessor(OnContentLayoutProcessor onContentLayoutProcessor){
        this.mOnContentLayoutProcessor = onContentLayoutProcessor;
        return this;
    }
    //自定义content内容布局接口
    public interface OnContentLayoutProcessor{
        void processContent(View contentView);
    }
    //点击右上角关闭按钮事件的处理接口
    public interface OnTopCloseBtnClickListener{
        void onClick(View v);
    }
    //左按钮点击事件的处理接口
    public interface OnLeftBtnClickListener {
        void onClick(View v);
    }
    //右按钮点击事件的处理接口
    public interface OnRightBtnClickListener {
        void onClick(View v);
    }
}
