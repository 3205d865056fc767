/*
 * Supplies the message screens' toolbar with its own title and right-menu layouts, and makes the
 * second right menu do one of two things depending on the stored cardType string. When cardType
 * equals the settings string, menu 2 and the setting text both open YtcpMsgSettingFragment. For
 * any other non-null value, menu 2 rebuilds a popup of three clear-by-time choices and shows it
 * anchored to the setting icon. Picking a choice passes the popup's key and the chosen label to
 * the registered OnDeletedByTimeListener. The selected index moves between the popup and the icon
 * through the icon's view tag.
 */
package com.evsanor.tcpmsg.toolbar;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fennovik.commons.log.Logger2;
import com.evsanor.tcpmsg.R;
import com.evsanor.tcpmsg.popuwindow.OrderPop;
import com.evsanor.tcpmsg.popuwindow.PopupItemAdapter;
import com.evsanor.tcpmsg.ui.YtcpMsgSettingFragment;
import com.evsanor.uimain.base.YtBaseToolbar;
import com.evsanor.uimain.helper.AppResources;
import com.evsanor.uimain.helper.Navigator;

import java.util.ArrayList;
import java.util.List;

public class YtTcpMsgToolbar extends YtBaseToolbar {

    /**
     * Compared with the settings string on each click; null makes menu 2 and the setting text do
     * nothing, and any other value selects the clear-by-time popup.
     */
    private String cardType;
    private TextView tv_title;
    private ImageView imv_setting;
    private TextView tv_setting;
    /**
     * A new instance replaces this one on every non-settings menu 2 click, so its dismiss and item
     * listeners are attached again each time.
     */
    private OrderPop mOrderPop;//过滤弹窗
    private List<String> mOrderList;
    /**
     * Only the one-argument constructor sets this; onFindViewById fills it from getContext() for
     * the XML constructors, and initOrderPop passes it to OrderPop.
     */
    private Context mContext;
    /**
     * Index stored on the icon when the popup is built, and the fallback when the icon tag cannot
     * be parsed.
     */
    private static final int DEFAULT_INDEX = 0;

    /**
     * The popup's item click calls this without a null check, so it has to be set before a choice
     * is picked.
     */
    private OnDeletedByTimeListener onDeletedBytimeListaner;

    public YtTcpMsgToolbar(Context context) {
        super(context);
        this.mContext = context;
    }

    public YtTcpMsgToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YtTcpMsgToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 返回布局类型用于初始化并放置到左边的界面上
     *
     * @return 布局类型, or 0在未使用的时候
     */
    @Override
    public int getLayoutLeftResId() {
        return super.getLayoutLeftResId();
    }

    /**
     * 返回布局类型用于初始化并放置到标题的界面上
     *
     * @return 布局类型
     */
    @Override
    public int getLayoutTitleResId() {
        return R.layout.yt_tcpmsg_toolbar_title;
    }

    /**
     * 返回布局类型用于初始化并放置到右边的界面上
     *
     * @return 布局类型
     */
    @Override
    public int getLayoutRightMenuResId() {
        return R.layout.yt_tcpmsg_toolbar_menu;
    }

    /**
     * 去查找该View所需要的所有的子View
     */
    @Override
    public void onFindViewById() {
        super.onFindViewById();
        // The two- and three-argument constructors leave mContext null, so it is taken from the
        // view here.
        if (mContext == null) {
            mContext = getContext();
        }
        tv_title = (TextView) findViewById(R.id.yt_tcpmsg_title);
        imv_setting = (ImageView) findViewById(R.id.tv_uimain_toolbar_menu2);
        tv_setting = (TextView) findViewById(R.id.tv_setting_txt);
        tv_setting.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigates only when cardType is exactly the settings string; the cast requires
                // the toolbar's context to be an Activity.
                if (cardType!=null&&cardType.equals(AppResources.getString(R.string.yt_tcpmsg_setting))) {
                    Navigator.builderFor((Activity) getContext()).startFragment(YtcpMsgSettingFragment.class);
                }
            }
        });
    }

    /**
     * 设置消息设置文字是否可见
     * @param visibility
     */
    public void setSettingTextVisible(int visibility){
        tv_setting.setVisibility(visibility);
    }

    /**
     * 设置setting图片是否可见
     * @param visibility
     */
    public void setSettingImgVisible(int visibility){
        imv_setting.setVisibility(visibility);
    }
    /**
     * 设置消息设置文字的颜色
     * @param color
     */
    public void setSettingTextColor(int color){
        tv_setting.setTextColor(color);
    }
    /**
     * 设置标题
     * @param title
     */
    public void setSelfTitle(String title) {
        tv_title.setText(title);

    }
    /**
     * 设置卡片的种类
     * @param  cardType
     */
    public void setSelfToolbarCardType(String cardType){
        this.cardType=cardType;

    }

    /**
     * 设置图片
     * @param drawbleId
     */
    public void setSelfImage(int drawbleId) {
        imv_setting.setImageDrawable(AppResources.getDrawable(drawbleId));
    }

    /**
     * 处理UI相关数据初始化操作
     * 注意：子类必须调用super()
     */
    @Override
    public void onInitUiData() {
        super.onInitUiData();
    }

    /**
     * 处理除尺寸改变等系统必调方法外的所有方法的屏蔽
     */
    @Override
    public void onBlockMethods() {
        super.onBlockMethods();
    }

    /**
     * 事件处理器
     */
    @Override
    public void onEventProcessor() {
        super.onEventProcessor();
    }

    /**
     * 右侧菜单1
     */
    @Override
    public void onMenu1Clicked() {
        super.onMenu1Clicked();
    }

    /**
     * 右侧菜单2  筛选  选择消息类型  时间
     */
    @Override
    public void onMenu2Clicked() {
        super.onMenu2Clicked();
        // With a null cardType the click does nothing beyond the base handling.
        if (cardType != null) {
            Logger2.d("tcpMsg","弹出  " + cardType);
            if (cardType.equals(AppResources.getString(R.string.yt_tcpmsg_setting))) {
                Navigator.builderFor((Activity) getContext()).startFragment(YtcpMsgSettingFragment.class);
            } else {
                // The popup is rebuilt before each show, and building it also resets the icon tag
                // to DEFAULT_INDEX.
                initOrderPop(cardType);
                showOrderPop(cardType);
            }

        }
    }

    //初始化弹窗
    private void initOrderPop(String type) {
        // Order matters: position 0 is clear all, 1 clear week and 2 clear month, and the label at
        // the clicked position is what the listener receives.
        mOrderList = new ArrayList<>();
        mOrderList.add(AppResources.getString(R.string.clear_all));
        mOrderList.add(AppResources.getString(R.string.clear_week));
        mOrderList.add(AppResources.getString(R.string.clear_month));

        // type is handed to the popup and comes back as msgkey in the item click below.
        mOrderPop = new OrderPop(mContext, mOrderList ,type);
        setImageIndex(imv_setting, mOrderList, DEFAULT_INDEX); //设置初始化的图片

        //dismiss 的时候执行的
        mOrderPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // However the popup closes, this restores the normal icon that setImageIndex
                // switched to the pressed one.
                setSelfImage(R.drawable.info_item_righttop_image);
            }
        });


        mOrderPop.getAdapter().setOnRecyclerItemClickListener(new PopupItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, String msgkey) {
                Logger2.d("tcpMsg",mOrderList.get(position)+"惦记我要干什么？？ 我是在："+msgkey+"中点击的，你就处理这个type的card中的数据吧？？");

                // Stores the clicked position in the icon tag; the popup is then marked, refreshed
                // and dismissed, which in turn fires the dismiss listener above.
                setImageIndex(imv_setting, mOrderList, position);
                //当选择具体的时间的时候，去通知回调
                onDeletedBytimeListaner.onDeletedByTime(msgkey,mOrderList.get(position));

                //设置像RadioButton一样，只选择一个
                mOrderPop.setSelectedIndex(position);
                mOrderPop.notifyDataSetChanged();

                mOrderPop.dismiss();
            }
        });
    }

    //显示弹窗
    private void showOrderPop(String type) {
        // Nothing happens while the popup is already showing, so repeated taps do not open it
        // twice.
        if (mOrderPop != null && !mOrderPop.isShowing()) {
            imv_setting.setSelected(true);

            mOrderPop.showAtAnchor(imv_setting, 3.0F);  //偏移值为3
            // Reads the index back from the icon tag; because initOrderPop has just reset it, this
            // is DEFAULT_INDEX after a menu 2 click.
            mOrderPop.setSelectedIndex(getTagIndex(imv_setting));
            mOrderPop.notifyDataSetChanged();
        }
    }

    //获取该ImageView的index
    private int getTagIndex(ImageView im) {
        // The tag is parsed through toString: an Integer tag 2 becomes "2" and then 2, while a
        // null or non-numeric tag leaves 0.
        int currentSelIdex = DEFAULT_INDEX;
        Object idxTag = im.getTag();
        if (idxTag != null) {
            try {
                currentSelIdex = Integer.valueOf(idxTag.toString());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return currentSelIdex;
    }

    /**
     * 设置索引
     * @param im
     * @param currentIndex
     * @param selIndex
     */
    private void setImageIndex(ImageView im, List<String> currentIndex, int selIndex) {
        //设置ImageView 的tag
        im.setTag(selIndex);
        // The index is kept as the icon's Integer tag for getTagIndex, and the pressed image stays
        // until the dismiss listener swaps it back.
        im.setImageDrawable(AppResources.getDrawable(R.drawable.info_item_righttop_image_pressed));

    }

    /**
     * 右侧菜单3
     */
    @Override
    public void onMenu3Clicked() {
        super.onMenu3Clicked();
    }


    //设置消息 监听器
    public void setOnMessageDeletedByTimeListaner(OnDeletedByTimeListener onDeletedBytimeListaner) {
        // Only one listener is kept; a later call replaces the earlier one.
        this.onDeletedBytimeListaner = onDeletedBytimeListaner;
    }

    //data 的回调
    public interface OnDeletedByTimeListener {


        /**
         * 根据选择的time 去删除相应的列表中的数据
         * @param msgKey
         * @param time
         */
        void onDeletedByTime(String msgKey,String time);

    }


}
