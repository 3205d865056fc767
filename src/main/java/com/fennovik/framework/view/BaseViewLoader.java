package com.fennovik.framework.view;

import android.app.Activity;
import android.view.View;


/**
 * 页面加载器：一个 Fragment 里由 ViewPager 承载的一页（如行情首页的沪深、板块、港股通……）。
 * 所在的 Fragment 把生命周期和刷新转给当前页。
 */
public abstract class BaseViewLoader {

	protected Activity activity;

	public BaseViewLoader(Activity activity) {
		this.activity = activity;
	}

	/** 本页的视图。 */
	public abstract View getContentView();

	/** 手动刷新本页数据。 */
	public abstract void refresh();

	/** 换肤后重新取色。 */
	public abstract void onRefreshSkin();

	/** 定时自动刷新；默认与手动刷新相同。 */
	public void autoRefresh() {
		refresh();
	}

	/** 本页显示时调用；有请求或定时器的页面覆盖它。 */
	public void onResume() {
		onRefreshSkin();
	}

	/** 本页隐藏时调用；这里没有要停的，有请求或定时器的页面覆盖它。 */
	public void onPause() {
	}

	/** 所在页面销毁时调用；这里没有要放的，持有资源的页面覆盖它并释放。 */
	public void onDestroy() {
	}
}
