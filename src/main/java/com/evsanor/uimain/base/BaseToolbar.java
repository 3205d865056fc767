/*
 * Toolbar view built from a fixed shell layout. It inflates layouts chosen by three overridable
 * getters into the shell's left, title and right FrameLayout slots, and a zero id leaves a slot
 * empty. The constructor then runs four hooks in order: finding views, initialising data, blocking
 * methods and wiring events. Subclasses override these hooks, and the view fields are found only
 * if a subclass calls super. The back button, title and divider fields are null when the chosen
 * layouts lack those ids, and the setters that touch them check for that first.
 */
package com.evsanor.uimain.base;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evsanor.uimain.R;

/**
 * 页面顶部工具条：左边(返回)、中间(标题)、右边(菜单)三块由子类给出布局，底部一条分割线。
 * 构造时依次执行 onFindViewById、onInitUiData、onBlockMethods、onEventProcessor，
 * 所以构造完成后子View即可使用。
 */
public class BaseToolbar extends RelativeLayout {

    private ImageView mBackBtn;
    private TextView mTitleView;
    private View mDivider;

    public BaseToolbar(Context context) {
        this(context, null);
    }

    public BaseToolbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors end here. Because the hooks run from this constructor, an override runs
     * before the subclass's own field initialisers and constructor body, so values it assigns to
     * subclass fields can be overwritten by those initialisers afterwards.
     */
    public BaseToolbar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot is true, so the shell's children become direct children of this
        // RelativeLayout, and the slot FrameLayouts can be found by id right after.
        inflater.inflate(R.layout.evsanor_uimain_toolbar, this, true);
        inflateInto(inflater, R.id.evsanor_uimain_toolbar_left, getLayoutLeftResId());
        inflateInto(inflater, R.id.evsanor_uimain_toolbar_title_parent, getLayoutTitleResId());
        inflateInto(inflater, R.id.evsanor_uimain_toolbar_right, getLayoutRightMenuResId());
        onFindViewById();
        onInitUiData();
        onBlockMethods();
        onEventProcessor();
    }

    /**
     * Skips a zero layout id. The slot is cast to FrameLayout, so the shell must keep these ids on
     * FrameLayouts or the cast throws.
     */
    private void inflateInto(LayoutInflater inflater, int parentId, int layoutResId) {
        if (layoutResId != 0) {
            ViewGroup parent = (FrameLayout) findViewById(parentId);
            inflater.inflate(layoutResId, parent, true);
        }
    }

    /**
     * 左边布局，默认为返回按钮
     */
    public int getLayoutLeftResId() {
        return R.layout.evsanor_uimain_toolbar_left;
    }

    /**
     * 标题布局，默认为居中的标题文字
     */
    public int getLayoutTitleResId() {
        return R.layout.evsanor_uimain_toolbar_title;
    }

    /**
     * 右边菜单布局，0为没有菜单
     */
    public int getLayoutRightMenuResId() {
        // Zero makes inflateInto skip the right slot, so the default toolbar has no menu.
        return 0;
    }

    /**
     * 查找子View，子类必须调用super
     */
    public void onFindViewById() {
        // Each lookup searches the whole toolbar tree. A field stays null if the layout for its
        // slot lacks the id; for example, a custom left layout without the back id leaves mBackBtn
        // null, and then no click handler is set.
        mBackBtn = (ImageView) findViewById(R.id.evsanor_uimain_toolbar_back);
        mTitleView = (TextView) findViewById(R.id.evsanor_uimain_toolbar_title);
        mDivider = findViewById(R.id.evsanor_uimain_toolbar_divider);
    }

    /**
     * UI数据初始化，子类必须调用super
     */
    public void onInitUiData() {
    }

    /**
     * 屏蔽不需要的方法，子类必须调用super
     */
    public void onBlockMethods() {
    }

    /**
     * 事件处理，默认返回按钮执行宿主Activity的返回
     */
    public void onEventProcessor() {
        if (mBackBtn != null) {
            mBackBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only an Activity context can go back. With any other context, such as a
                    // wrapper, the click does nothing.
                    if (getContext() instanceof Activity) {
                        ((Activity) getContext()).onBackPressed();
                    }
                }
            });
        }
    }

    public void setTitle(String title) {
        if (mTitleView != null) {
            mTitleView.setText(title);
        }
    }

    public void setTitleColor(int color) {
        if (mTitleView != null) {
            mTitleView.setTextColor(color);
        }
    }

    public void setToolbarBackgroundColor(int color) {
        setBackgroundColor(color);
    }

    public void setToolbarBackIcon(int drawableResId) {
        if (mBackBtn != null) {
            mBackBtn.setImageResource(drawableResId);
        }
    }

    public void setDividerShow(boolean show) {
        if (mDivider != null) {
            // GONE rather than INVISIBLE, so a hidden divider takes no space.
            mDivider.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 恢复默认样式：默认背景色、标题色、返回图标，不显示分割线
     */
    public void resetToDefault() {
        // Colours come from the resources of this view's context. The default state hides the
        // divider.
        setBackgroundColor(getResources().getColor(R.color.evsanor_uimain_toolbar_bg));
        setTitleColor(getResources().getColor(R.color.evsanor_uimain_toolbar_title));
        setToolbarBackIcon(R.drawable.evsanor_uimain_toolbar_back);
        setDividerShow(false);
    }
}
