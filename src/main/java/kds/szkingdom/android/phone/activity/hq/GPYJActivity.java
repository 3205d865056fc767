/*
 * Warning window that hosts one of three pages, chosen by warningFlag, and intercepts Back while
 * the action bar's KDS keyboard is visible. The settings page registers its Handler through
 * setHandler so it can be told when the keyboard is hidden. Without a Handler, only the keyboard
 * closes.
 */
package kds.szkingdom.android.phone.activity.hq;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;

import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;
import com.fennovik.android.phone.ViewParams;
import com.fennovik.common.android.base.Res;

import custom.szkingdom2014.android.phone.R;

import kds.fennovik.android.phone.activity.hq.WarningShowSherlockFragment;

/**
 * 股票预警窗口。ViewParams.bundle 的 warningFlag 决定显示的页面：1 设置一只股票的预警
 * （页面类名见 R.string.hq_warning_setting_fragment），2 我的预警（预警中心），3 预警消息。
 * 设置页面在 onAttach 时交来它的 Handler：KDS 键盘打开时按返回键只收起键盘，并发消息 1 让页面
 * 恢复滚动区域的高度。
 */
public class GPYJActivity extends BaseSherlockFragmentActivity {

	private Handler mHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing warningFlag counts as 1, and any value other than 2 or 3 also opens the
		// settings page.
		int warningFlag = ViewParams.bundle.getInt("warningFlag", 1);
		if (warningFlag == 2) {
			getSupportActionBar().setTitle(R.string.kds_hq_warning_center_title);
			initFragmentForStack(new WarningShowSherlockFragment());
		} else if (warningFlag == 3) {
			switchFragmentForStack("kds.fennovik.android.phone.activity.hq.PreWarningInfoSherlockFragment");
		} else {
			switchFragmentForStack(Res.getString(R.string.hq_warning_setting_fragment));
		}
	}

	public void setHandler(Handler handler) {
		mHandler = handler;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && getSupportActionBar().getKeyboardVisibility() == View.VISIBLE) {
			getSupportActionBar().hideKeyboard();
			if (mHandler != null) {
				mHandler.sendEmptyMessage(1);
			}
			// Consuming Back here keeps the window open; a second Back, once the keyboard is gone,
			// reaches the default handling.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
