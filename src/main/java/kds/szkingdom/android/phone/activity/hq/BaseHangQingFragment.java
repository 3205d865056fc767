package kds.szkingdom.android.phone.activity.hq;

import com.fennovik.activity.basephone.BaseSherlockFragment;
import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;

/**
 * 行情各页面的基类：搜股（加自选）、标题栏的请求进度和 KDS 键盘都交给所在窗口。
 */
public class BaseHangQingFragment extends BaseSherlockFragment {

	/** 打开搜股（加自选）窗口。 */
	public void showAddUserStockDialog() {
		if (mActivity instanceof BaseSherlockFragmentActivity) {
			((BaseSherlockFragmentActivity) mActivity).showAddUserStockDialog();
		}
	}

	/** 在标题栏显示请求进度。 */
	public void showNetReqProgress() {
		if (mActivity instanceof BaseSherlockFragmentActivity) {
			((BaseSherlockFragmentActivity) mActivity).showNetReqProgress();
		}
	}

	/** 隐藏标题栏的请求进度。 */
	public void hideNetReqProgress() {
		if (mActivity instanceof BaseSherlockFragmentActivity) {
			((BaseSherlockFragmentActivity) mActivity).hideNetReqProgress();
		}
	}

	/** 收起绑定在输入框上的 KDS 键盘。 */
	public void hideKdsKeyboard() {
		if (mActionBar != null) {
			mActionBar.hideKeyboard();
		}
	}
}
