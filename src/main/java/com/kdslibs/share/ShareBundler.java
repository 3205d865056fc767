/*
 * Builds a dialog anchored to the bottom of the screen, holding a grid of share targets and a
 * cancel button, and reports grid taps to one item listener. Callers set the QQ/Weibo flag, call
 * init to build the item list and the dialog, then call show. The listener maps a tap's position
 * to a ShareItem through getItem, and isInstallback checks the target package before sharing. The
 * grid adapter and getItem both index mItems, so positions match.
 */
package com.kdslibs.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import custom.szkingdom2014.android.phone.R;

/**
 * 底部弹出的分享面板：微信、朋友圈，以及(setShowQQAndSinaWeiboShare时)QQ好友、QQ空间、新浪微博。
 * 点击某项交给setItemOnClickListener的监听，由页面按ShareItem.tag分享。
 */
public class ShareBundler {
    private Activity mActivity;
    private boolean mShowQQAndSinaWeiboShare;
    /**
     * Cleared and refilled by each init call; grid positions index straight into this list.
     */
    private List<ShareItem> mItems = new ArrayList<ShareItem>();
    private Dialog mDialog;
    private GridView mGridView;
    private AdapterView.OnItemClickListener mItemOnClickListener;

    public ShareBundler(Activity activity) {
        mActivity = activity;
    }

    public void setShowQQAndSinaWeiboShare(boolean show) {
        mShowQQAndSinaWeiboShare = show;
    }

    /**
     * 按当前设置生成分享项和面板
     */
    public void init(Activity activity) {
        // init replaces the activity given to the constructor, and every later toast, inflation
        // and isFinishing check uses this one.
        mActivity = activity;
        mItems.clear();
        mItems.add(new ShareItem("wechat", activity.getString(R.string.kdslibs_share_wechat), R.drawable.kdslibs_share_wechat, "com.tencent.mm"));
        mItems.add(new ShareItem("wechatFriend", activity.getString(R.string.kdslibs_share_wechat_moments), R.drawable.kdslibs_share_moments, "com.tencent.mm"));
        // The flag is read only here, so setShowQQAndSinaWeiboShare must come before init. With it
        // on, positions are 0 WeChat, 1 Moments, 2 QQ, 3 Qzone, 4 Weibo; with it off, only 0 and 1
        // exist.
        if (mShowQQAndSinaWeiboShare) {
            mItems.add(new ShareItem("qqFriend", activity.getString(R.string.kdslibs_share_qq), R.drawable.kdslibs_share_qq, "com.tencent.mobileqq"));
            mItems.add(new ShareItem("qqZone", activity.getString(R.string.kdslibs_share_qzone), R.drawable.kdslibs_share_qzone, "com.tencent.mobileqq"));
            mItems.add(new ShareItem("sinaWeibo", activity.getString(R.string.kdslibs_share_weibo), R.drawable.kdslibs_share_weibo, "com.sina.weibo"));
        }

        View content = LayoutInflater.from(activity).inflate(R.layout.kdslibs_share_layout, null);
        mGridView = (GridView) content.findViewById(R.id.kdslibs_share_grid);
        mGridView.setAdapter(new ShareAdapter());
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The dialog is dismissed before the listener runs, so the panel is already gone
                // when the page starts the share.
                hide();
                if (mItemOnClickListener != null) {
                    mItemOnClickListener.onItemClick(parent, view, position, id);
                }
            }
        });
        content.findViewById(R.id.kdslibs_share_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });

        // Window setup: no title, a transparent background, pinned to the bottom, full width with
        // wrapped height. A tap outside dismisses it.
        mDialog = new Dialog(activity);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(content);
        mDialog.setCanceledOnTouchOutside(true);
        Window window = mDialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    public void show() {
        // Does nothing before init has built the dialog, while the dialog is already showing, or
        // once the activity is finishing.
        if (mDialog != null && !mDialog.isShowing() && !mActivity.isFinishing()) {
            mDialog.show();
        }
    }

    public void hide() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    public void setItemOnClickListener(AdapterView.OnItemClickListener listener) {
        mItemOnClickListener = listener;
    }

    public ShareItem getItem(int position) {
        return mItems.get(position);
    }

    /**
     * 分享目标应用是否已安装，未安装时提示安装appName
     */
    public boolean isInstallback(ShareItem item, String appName) {
        try {
            // This only checks that the package exists. Both QQ items use the QQ package, so Qzone
            // counts as installed whenever QQ is. On a miss it shows the not-installed toast
            // formatted with appName and returns false.
            mActivity.getPackageManager().getPackageInfo(item.packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            Toast.makeText(mActivity, mActivity.getString(R.string.kdslibs_share_not_installed, appName), Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    private class ShareAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mItems.size();
        }

        @Override
        public ShareItem getItem(int position) {
            return mItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(mActivity).inflate(R.layout.kdslibs_share_item, parent, false);
            }
            ShareItem item = mItems.get(position);
            ((ImageView) convertView.findViewById(R.id.kdslibs_share_item_icon)).setImageResource(item.iconResId);
            ((TextView) convertView.findViewById(R.id.kdslibs_share_item_title)).setText(item.title);
            return convertView;
        }
    }
}
