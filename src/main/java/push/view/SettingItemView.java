/*
 * Builds a settings row by inflating item_view_setting into this RelativeLayout, with a name, a
 * value, a left image and a toggle. The attribute constructor reads the SettingItemView XML
 * attributes once, then applies them: the texts, a right arrow on the value text, the toggle
 * visibility, and a left image with a 30dp margin before the name. Public setters change the text,
 * an icon inside the name and the toggle visibility later, and getItemToggle lets callers bind the
 * toggle's state and listener.
 */
package push.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennovik.modeWO.android.phone.R;

import push.core.util.DensityUtil;

public class SettingItemView extends RelativeLayout {
	// 标题
	private TextView mItemName;
	private TextView mItemValue;
	private ImageView mItemImage;
	private Context context;
	private ToggleView mItemToggle;
	private boolean isToggleView;
	// 标题
	private String mName;
	// 标题内容
	private String mValue;
	private boolean mVisiable;
	private int mDrawableLeft;

	public SettingItemView(Context context) {
		// Rows built in code pass null attributes, so every field keeps its default: no arrow, no
		// toggle, no image.
		this(context, null);
	}

	public SettingItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

		// With this as the root, the layout's children attach to this view and the returned view
		// is this, so the lookups below search this row.
		View view = View.inflate(context, R.layout.item_view_setting, this);

		// 获取自定义以及原生属性的的值
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.SettingItemView);

		// Only attributes actually set are iterated, so unset fields keep null, false or 0.
		int count = typedArray.getIndexCount();
		for (int i = 0; i < count; i++) {
			int index = typedArray.getIndex(i);
			if (index == R.styleable.SettingItemView_itemName) {
				mName = typedArray.getString(index);
			} else if (index == R.styleable.SettingItemView_itemValue) {
				mValue = typedArray.getString(index);
			} else if (index == R.styleable.SettingItemView_arrowVisiable) {
				// 默认设置为false
				mVisiable = typedArray.getBoolean(index, false);
			} else if (index == R.styleable.SettingItemView_drawableLeft) {
				// A value of 0 means no image, which the check further down relies on.
				mDrawableLeft = typedArray.getResourceId(index, 0);
			} else if (index == R.styleable.SettingItemView_isToggle) {
				isToggleView = typedArray.getBoolean(index, false);
			}
		}

		typedArray.recycle(); // 一定要调用recycle方法
		// 获取自定以控件里面的孩子的引用
		mItemName = (TextView) view.findViewById(R.id.tv_item_name);
		mItemValue = (TextView) view.findViewById(R.id.tv_item_value);
		mItemImage = (ImageView) view.findViewById(R.id.iv_item_image);
		mItemToggle = (ToggleView) view.findViewById(R.id.item_toggle_view);
		// 设置控件的数据
		if (mName != null) {
			mItemName.setText(mName);
		}
		if (mValue != null) {
			mItemValue.setText(mValue);
		}

		// 根据mVisiable的值控制右侧箭头的显示和隐藏
		if (mVisiable) {
			// 显示
			Drawable drawable = getResources().getDrawable(
					R.mipmap.arrow_right);
			// setCompoundDrawables draws nothing without bounds, so the arrow is sized to its
			// minimum width and height.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			mItemValue.setCompoundDrawables(null, null, drawable, null);
		} else {
			// 隐藏
			mItemValue.setCompoundDrawables(null, null, null, null);
		}

		// 开关控件显示和隐藏
		if (isToggleView) {
			mItemToggle.setVisibility(View.VISIBLE);

		} else {
			mItemToggle.setVisibility(View.GONE);
		}

		if (mDrawableLeft != 0) {
			mItemImage.setVisibility(View.VISIBLE);
			mItemImage.setImageResource(mDrawableLeft);
			// itemName 前 动态添加margin
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.setMargins(
					DensityUtil.dpToPx(context, 30.0F), 0,
					0, 0);
			// The new params replace the name's params from the layout XML, so any rules it had
			// there no longer apply; the 30dp left margin makes room for the image.
			mItemName.setLayoutParams(layoutParams);
		}

	}

	/**
	 * 设置item 前图标
	 * 
	 * @param resId 图标资源id
	 */
	public void setItemDrawableLeft(int resId) {
		// Draws the icon inside the name text with its own size, separate from mItemImage, with
		// 5dp between icon and text.
		mItemName.setCompoundDrawablesWithIntrinsicBounds(
				getResources().getDrawable(resId),
				null, null, null);
		mItemName.setCompoundDrawablePadding(DensityUtil.dpToPx(context,
				5.0F));
	}

	/**
	 * 设置item名称
	 * 
	 * @param string 名称
	 */
	public void setItemName(String string) {
		mItemName.setText(string);
	}

	/**
	 * 设置item内容
	 * 
	 * @param string 内容
	 */
	public void setItemValue(String string) {
		mItemValue.setText(string);
	}

	/**
	 * 设置开关
	 * 
	 * @param b 是否显示开关
	 */
	public void setIsToggle(boolean b) {
		if(b) {
			mItemToggle.setVisibility(View.VISIBLE);

		} else {
			// GONE also frees the toggle's space in the row.
			mItemToggle.setVisibility(View.GONE);
		}
	}

	/**
	 * 获取ToggleView
	 * @return 开关控件
	 */
	public ToggleView getItemToggle(){
		// Returns the row's own toggle, which TopicItemHolder uses to set the checked state and
		// the listener.
		return mItemToggle;
	}
}
