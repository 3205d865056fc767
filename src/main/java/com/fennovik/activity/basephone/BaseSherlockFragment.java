/*
 * Base fragment for pages hosted in SherlockFragmentActivity windows. It caches the activity and
 * action bar on attach. onResume calls onResumeInit only when the fragment is user-visible, and
 * onResumeInit restores the bar to defaults before subclasses customize it. Manual and timed
 * refresh both rerun onResumeInit; the timer is an AutoRefreshTask tied to a view and stopped
 * along with that view. Back navigation, progress display and page switching are handed to the
 * activity, with fallbacks or no action when the activity is not of the expected type.
 */
package com.fennovik.activity.basephone;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.view.View;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.fennovik.android.phone.R;
import com.fennovik.android.phone.utils.ImageRenderUtil;
import com.fennovik.framework.app.KingDomFragmentActivity;

/**
 * 应用各页面的基类。页面显示时（onResume 且是当前页面）调用 onResumeInit，页面在这里设置标题栏、
 * 请求数据；标题栏的菜单在 onCreateOptionsMenu(Menu) 里设置。另有返回、刷新、请求对话框和
 * 在窗口页面栈里切换页面。
 */
public class BaseSherlockFragment extends SherlockFragment {

	/** 所在窗口。 */
	public SherlockFragmentActivity mActivity;
	/** 所在窗口的标题栏（onResumeInit 后可用）。 */
	protected ActionBar mActionBar;

	/**
	 * At most one dialog is tracked; hideNetReqDialog clears it.
	 */
	private ProgressDialog mNetReqDialog;

	/**
	 * Each tick goes through autoRefresh, so subclasses can override what a timed refresh does.
	 */
	private final AutoRefreshTask mAutoRefreshTask = new AutoRefreshTask() {
		@Override
		protected void onAutoRefresh() {
			autoRefresh();
		}
	};

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be a SherlockFragmentActivity; any other activity makes this cast throw
		// ClassCastException.
		mActivity = (SherlockFragmentActivity) activity;
		mActionBar = mActivity.getSupportActionBar();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Pages whose visibility hint is false skip initialization here.
		if (getUserVisibleHint()) {
			onResumeInit();
		}
	}

	@Override
	public void onDestroyView() {
		// The timer and dialog end with the view, so no tick or dialog outlives it.
		mAutoRefreshTask.stop();
		hideNetReqDialog();
		super.onDestroyView();
	}

	/**
	 * 页面显示时调用：把标题栏恢复成默认样式（显示、返回图标、默认标题样式，窗口不掌管菜单时
	 * 恢复默认按钮并请窗口重建菜单），子类再设置自己的标题和数据。
	 */
	public void onResumeInit() {
		// Fetched again, since the window's action bar is shared with other pages.
		mActionBar = mActivity.getSupportActionBar();
		mActionBar.show();
		mActionBar.resetTitleToDefault();
		// The menu layout is reset and the options menu rebuilt when the host is not a
		// BaseSherlockFragmentActivity or its getMenuPriority is 0; otherwise the window's menu is
		// left as is.
		if (!(mActivity instanceof BaseSherlockFragmentActivity)
				|| ((BaseSherlockFragmentActivity) mActivity).getMenuPriority() == 0) {
			mActionBar.setMenuLayout(-1, null);
			mActivity.supportInvalidateOptionsMenu();
		}
		// Hides any tab strip left by a previous page; tabbed pages call initTab after this.
		ActionBarTabSwitchMangger.hideTabs(mActionBar);
		// ImageRenderUtil chooses between the black and white back icons.
		mActionBar.setIcon(ImageRenderUtil.getImageViewRender(R.drawable.abs__navigation_back_black,
				R.drawable.abs__navigation_back_white));
	}

	/** 标题栏返回：回到窗口页面栈的上一页，没有上一页时关闭窗口。 */
	public void backHomeCallBack() {
		// KingDomFragmentActivity handles its own back step; any other host is finished.
		if (mActivity instanceof KingDomFragmentActivity) {
			((KingDomFragmentActivity) mActivity).backKeyCallBack();
		} else if (mActivity != null) {
			mActivity.finish();
		}
	}

	/** 关闭所在窗口。 */
	public void finishActivity() {
		if (mActivity instanceof KingDomFragmentActivity) {
			((KingDomFragmentActivity) mActivity).finishActivity();
		} else if (mActivity != null) {
			mActivity.finish();
		}
	}

	/** 手动刷新：重新初始化页面（标题栏和数据请求）。 */
	public void refresh() {
		// Ignored when the fragment is not added, since onResumeInit relies on the activity.
		if (isAdded()) {
			onResumeInit();
		}
	}

	/** 定时刷新；默认与手动刷新相同。 */
	public void autoRefresh() {
		refresh();
	}

	/** 以 view 的消息队列按行情刷新间隔定时调用 autoRefresh；view 为 null 时停止。 */
	public void postAutoRefresh(View view) {
		mAutoRefreshTask.post(view);
	}

	/** 允许或暂停定时刷新。 */
	public void setCanAutoRefresh(boolean canAutoRefresh) {
		// Pausing keeps the timer posted; only the refresh calls are skipped.
		mAutoRefreshTask.setEnabled(canAutoRefresh);
	}

	/** 通知窗口更新界面（主界面：选中第 index 个底部按钮）。 */
	public void onUpdateActivityUi(int index) {
		if (mActivity instanceof BaseSherlockFragmentActivity) {
			((BaseSherlockFragmentActivity) mActivity).onUpdateActivityUi(index);
		}
	}

	/** 在标题栏显示请求进度。 */
	public void showNetReqProgress() {
		// The window's own method is preferred; other Sherlock hosts use their action bar
		// directly.
		if (mActivity instanceof BaseSherlockFragmentActivity) {
			((BaseSherlockFragmentActivity) mActivity).showNetReqProgress();
		} else if (mActivity != null) {
			mActivity.getSupportActionBar().showNetReqProgress();
		}
	}

	/** 隐藏标题栏的请求进度。 */
	public void hideNetReqProgress() {
		if (mActivity instanceof BaseSherlockFragmentActivity) {
			((BaseSherlockFragmentActivity) mActivity).hideNetReqProgress();
		} else if (mActivity != null) {
			mActivity.getSupportActionBar().hideNetReqProgress();
		}
	}

	/** 显示请求中的对话框。 */
	public void showNetReqDialog(Context context) {
		// A second call while a dialog is showing keeps the existing dialog.
		if (mNetReqDialog != null && mNetReqDialog.isShowing()) {
			return;
		}
		// Built on the given context, not on mActivity.
		mNetReqDialog = new ProgressDialog(context);
		mNetReqDialog.setMessage(context.getString(R.string.baseui_net_req_waiting));
		mNetReqDialog.setCanceledOnTouchOutside(false);
		mNetReqDialog.show();
	}

	public void hideNetReqDialog() {
		if (mNetReqDialog != null) {
			if (mNetReqDialog.isShowing()) {
				mNetReqDialog.dismiss();
			}
			// The reference is dropped either way, so the next show creates a new dialog.
			mNetReqDialog = null;
		}
	}

	/** 页面背景色（所在窗口的背景）。 */
	public void setWindowBackgroundColor(int color) {
		// Changes the whole window's background, which other pages in the same window share.
		mActivity.getWindow().setBackgroundDrawable(new ColorDrawable(color));
	}

	/** 在所在窗口的页面栈里切换到另一页面。 */
	public void switchFragmentForStack(Fragment fragment) {
		// Hosts of any other type ignore the request.
		if (mActivity instanceof KingDomFragmentActivity) {
			((KingDomFragmentActivity) mActivity).switchFragmentForStack(fragment);
		}
	}

	/** 按类名在所在窗口的页面栈里切换页面。 */
	public void switchFragmentForStack(String className) {
		if (mActivity instanceof KingDomFragmentActivity) {
			((KingDomFragmentActivity) mActivity).switchFragmentForStack(className);
		}
	}
}
