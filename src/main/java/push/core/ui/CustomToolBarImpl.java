/*
 * Drives a toolbar layout through the ToolBar interface and sends item clicks to one listener. It
 * binds the title view and the left and right menu containers, and builds icon and text items
 * sized to the action bar height. Each right-side item is recorded by id in rightMenuItems.
 * onClick looks up the clicked view's id in the id maps to choose the right or left callback. The
 * navigation icon is a view created on first use and kept first in the left container.
 */
package push.core.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.annotation.DrawableRes;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import hualong.fennovik.android.newphone.R;

import java.util.HashMap;
import java.util.Map;

public class CustomToolBarImpl implements Toolbar.OnMenuItemClickListener, View.OnClickListener,ToolBar {
    @BindView(R.id.toolbar_title)
    TextView mTitleTextView;
    @BindView(R.id.toolbar_subtitle)
    TextView mSubtitleTextView;

    @BindView(R.id.ll_toolbar_left_menu)
    LinearLayout mLeftMenuList;
    @BindView(R.id.ll_toolbar_right_menu)
    LinearLayout mRightMenuList;
    private OnMenuItemClickListener mOnMenuItemClickListener;
    private CharSequence mTitleText;
    private CharSequence mSubtitleText;
    private View toolbar;
    private Map<Integer, View> leftMenuItems;
    private Map<Integer, View> rightMenuItems;
    private int mActionBarSize;
    private int mActionBarTextSize;
    private int mTextContentPadding;
    private final Context mContext;
    private ImageView mNavigationView;


    public CustomToolBarImpl(Context context,View toolbar) {
        initView();
        this.toolbar = toolbar;
        this.mContext = context;
        leftMenuItems = new HashMap<>();
        rightMenuItems = new HashMap<>();
        mActionBarSize = mContext.getResources().getDimensionPixelSize(com.fennovik.modeWO.android.phone.R.dimen.actionBarSize);
        // TextView.setTextSize(float) reads this value as sp, so text items use 14sp.
        mActionBarTextSize = 14;
        mTextContentPadding = mContext.getResources().getDimensionPixelSize(com.fennovik.modeWO.android.phone.R.dimen.actionBarTextPadding);
        ButterKnife.bind(this, toolbar);
    }

    private void initView() {



    }


    /*
     * MenuItem
     */
    @Override
    public void setVisibility(int visibility) {
        // Hides or shows the whole toolbar view that was passed in, not only its menu items.
        toolbar.setVisibility(visibility);
    }

    @Override
    public void addIconMenuItem(int id, int resId, CharSequence cd) {
        ImageView imageView = createIconView();
        imageView.setImageResource(resId);
        mRightMenuList.addView(imageView, id);
        imageView.setId(id);
        // Registering the id here lets onClick report this item through onRightMenuItemClick;
        // onClick reads v.getId(), so the view's id must equal this key.
        rightMenuItems.put(id, imageView);
    }

    @Override
    public void addTextMenuItem(int id, String content) {
        TextView textView = createTextView();
        textView.setText(content);
        mRightMenuList.addView(textView, id);
        textView.setId(id);
        rightMenuItems.put(id, textView);
    }
    @Override
    public void setMenuItemClickListener(OnMenuItemClickListener listener) {
        mOnMenuItemClickListener = listener;
    }


    /*
     * Title
     */

    @Override
    public void setTitle(CharSequence title) {
        // The text is stored in mTitleText even when the title view was not bound.
        if (mTitleTextView != null)
            mTitleTextView.setText(title);
        mTitleText = title;
    }

    /*
        * Navigation
        */
    @Override
    public void setNavigationIcon(@DrawableRes int resId) {
        // The first call creates the icon and places it at index 0 of the left container; later
        // calls only change the image, so at most one navigation view exists.
        if (mNavigationView == null) {
            mNavigationView = createIconView();
            mLeftMenuList.addView(mNavigationView, 0);
        }
        mNavigationView.setImageResource(resId);
    }

    @Override
    public void setNavigationIcon(@Nullable Drawable icon) {
        if (mNavigationView == null) {
            mNavigationView = createIconView();
            mLeftMenuList.addView(mNavigationView, 0);
        }
        mNavigationView.setImageDrawable(icon);
    }

    @Override
    public void setNavigationOnClickListener(View.OnClickListener listener) {
        // Does nothing until setNavigationIcon has created the view, so call that first. The given
        // listener replaces this class as the icon's click handler, and the navigation view is in
        // neither id map.
        if (mNavigationView != null)
        mNavigationView.setOnClickListener(listener);
    }



    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        // Always returns false, so no MenuItem click is consumed here; the item views built by
        // this class report through onClick.
        return false;
    }

    private ImageView createIconView() {
        ImageView imageView = new ImageView(mContext);
        // Icon items are square, with both sides equal to the actionBarSize dimension.
        imageView.setLayoutParams(new LinearLayout.LayoutParams(mActionBarSize, mActionBarSize));
        imageView.setScaleType(ImageView.ScaleType.CENTER);
        imageView.setBackgroundResource(com.fennovik.modeWO.android.phone.R.drawable.selector_titlebar_item);
        imageView.setOnClickListener(this);
        return imageView;
    }

    private TextView createTextView() {
        TextView textView = new TextView(mContext);
        textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, mActionBarSize));
        textView.setTextSize(mActionBarTextSize);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(mTextContentPadding, mTextContentPadding, mTextContentPadding, mTextContentPadding);
        textView.setTextColor(mContext.getResources().getColor(com.fennovik.modeWO.android.phone.R.color.white));
        textView.setBackgroundResource(com.fennovik.modeWO.android.phone.R.drawable.selector_titlebar_item);
        textView.setOnClickListener(this);
        return textView;
    }

    @Override
    public void onClick(View v) {
        // Clicks are dropped when no listener is set. An id found in both maps fires both
        // callbacks, right side first.
        if (mOnMenuItemClickListener != null) {
            int id = v.getId();
            if (rightMenuItems != null) {
                if (rightMenuItems.containsKey(id))
                    mOnMenuItemClickListener.onRightMenuItemClick(id);
            }
            if (leftMenuItems != null) {
                if (leftMenuItems.containsKey(id))
                    mOnMenuItemClickListener.onLeftMenuItemClick(id);
            }

        }

    }
}
