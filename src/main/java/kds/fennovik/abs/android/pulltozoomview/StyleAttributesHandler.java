package kds.fennovik.abs.android.pulltozoomview;

import android.content.res.TypedArray;
import android.view.View;

/**
 * 解析并应用View的自定义属性
 * 
 * @param <T> - View类型
 */
public interface StyleAttributesHandler<T extends View> {

	/**
	 * 解析后的自定义属性应该如何应用到View中去
	 * 
	 * @param a - 解析好的自定义属性
	 */
	public void handleStyledAttributes(TypedArray a);

}
