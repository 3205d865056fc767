/*
 * Quote pages hand two actions upward: stock search goes to the host window and keyboard hiding
 * goes to the action bar. Each does nothing when its target is absent.
 */
package kds.szkingdom.android.phone.activity.hq;

import com.fennovik.activity.basephone.BaseSherlockFragment;
import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;

/**
 * 行情各页面的基类：搜股（加自选）和收起 KDS 键盘都交给所在窗口。
 */
public class BaseHangQingFragment extends BaseSherlockFragment {

	/** 打开搜股（加自选）窗口。 */
	public void showAddUserStockDialog() {
		if (mActivity instanceof BaseSherlockFragmentActivity) {
			((BaseSherlockFragmentActivity) mActivity).showAddUserStockDialog();
		}
	}

	/** 收起绑定在输入框上的 KDS 键盘。 */
	public void hideKdsKeyboard() {
		if (mActionBar != null) {
			mActionBar.hideKeyboard();
		}
	}
}
