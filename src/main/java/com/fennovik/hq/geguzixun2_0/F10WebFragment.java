/*
 * Shows a tabbed pager of web pages for one item, and the int given to setInitParams picks one of
 * four tab sets and page classes. setInitParams and setTitle must run before the view is created,
 * because initView and the inner adapter read type and initData when pages are built. The adapter
 * creates each page the first time it is shown, caches it in the array for the current type, gives
 * it initData and asks it to load the URL for its tab index. onResume styles the action bar and
 * shows the title, and onDestroy tears down the web views held in all four page arrays.
 */
package com.fennovik.hq.geguzixun2_0;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.kdslibs.ui.viewpager.KdsBaseBaseView;
import com.kdslibs.ui.viewpager.KdsPagerAdapter;
import com.kdslibs.ui.viewpager.KdsViewPager;
import com.kdslibs.ui.viewpager.PagerSlidingTabStrip;
import com.kdslibs.utils.Logger;
import com.fennovik.activity.basephone.BaseSherlockFragment;
import com.fennovik.android.phone.utils.ImageRenderUtil;
import com.fennovik.common.android.base.Res;

import custom.szkingdom2014.android.phone.R;

import kds.szkingdom.commons.android.theme.SkinManager;

public class F10WebFragment extends BaseSherlockFragment {
	public Activity activity;
	private String title;
	public String url;
	/**
	 * Page caches with one slot per tab. The sizes set in initView match the title arrays for each
	 * type (6, 4, 6, 4), so a position below getCount always falls inside the array in use.
	 */
	private F10WebBaseView[] f10WebBaseViews;
	private F10JJWebBaseView[] f10JJWebBaseViews;
	private F10GGWebBaseView[] f10GGWebBaseViews;
	private F10SBWebBaseView[] f10SBWebBaseViews;

	private LinearLayout rootView;
	private KdsViewPager viewPager;
	private ViewPagerAdapter viewPagerAdapter;
	private PagerSlidingTabStrip mPagerSlidingTab;
	private View mCategoryLine;
	private String initData;
	/**
	 * Tab labels for type 0 and for any unknown type. There are six entries, so getCount returns 6
	 * in those cases.
	 */
	private String[] titles = new String[] { Res.getString(R.string.f10_tzzt),
			Res.getString(R.string.f10_gsgk), Res.getString(R.string.f10_cw),
			Res.getString(R.string.f10_gbjg), Res.getString(R.string.f10_jypl),
			Res.getString(R.string.f10_jyfx) };

	private String[] ggtitles = new String[] { Res.getString(R.string.f10_tzzt),
			Res.getString(R.string.f10_gszl), Res.getString(R.string.f10_cwzb),
			Res.getString(R.string.f10_cwbl) };

	private String[] sbtitles = new String[] { Res.getString(R.string.f10_tzzt),
			Res.getString(R.string.f10_gszl), Res.getString(R.string.f10_cwzb),
			Res.getString(R.string.f10_gbjg), };

	private String[] jjtitiles = new String[] { Res.getString(R.string.f10_jjgk),
			Res.getString(R.string.f10_jzhb), Res.getString(R.string.f10_jjgs),
			Res.getString(R.string.f10_cwzb), Res.getString(R.string.f10_jjbd),
			Res.getString(R.string.f10_tzfx), };

	/**
	 * Selects the tab set: 0 uses titles with F10WebBaseView, 1 uses ggtitles with
	 * F10GGWebBaseView, 2 uses jjtitiles with F10JJWebBaseView, and 3 uses sbtitles with
	 * F10SBWebBaseView.
	 */
	private int type = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = (LinearLayout) inflater.inflate(
				R.layout.fragment_f10_web, container, false);
		initView();
		return rootView;
	}

	/**
	 * The value passed as url is stored in initData, not in the url field, and every page receives
	 * it through setInitData before it loads.
	 */
	public void setInitParams(String url, int type) {
		this.initData = url;
		this.type = type;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	private void initView() {

		// Action bar, divider, tab strip and background colors are looked up by key name in the
		// current skin.
		mActionBar.setBackgroundColor(SkinManager
				.getColor("actionBarBackgoundColor"));
		mActionBar.setTitleColor(SkinManager
				.getColor("actionbar_defaultText_top_fontColor"));

		// All four arrays are allocated whatever the type, so the loops in onDestroy can read each
		// array's length without a null check.
		f10WebBaseViews = new F10WebBaseView[6];
		f10JJWebBaseViews = new F10JJWebBaseView[6];

		f10GGWebBaseViews = new F10GGWebBaseView[4];
		f10SBWebBaseViews = new F10SBWebBaseView[4];
		viewPager = (KdsViewPager) rootView.findViewById(R.id.mViewPager);
		// Keeps up to two pages on each side of the current one attached. With six tabs, viewing
		// tab 0 also keeps tabs 1 and 2 alive.
		viewPager.setOffscreenPageLimit(2);
		mPagerSlidingTab = (PagerSlidingTabStrip) rootView
				.findViewById(R.id.tabs);
		// setViewPager below builds the tabs from the pager's adapter, so the adapter is attached
		// first.
		viewPagerAdapter = new ViewPagerAdapter(mActivity);
		viewPager.setAdapter(viewPagerAdapter);
		mCategoryLine = rootView.findViewById(R.id.category_line);

		mCategoryLine.setBackgroundColor(SkinManager
				.getColor("hqDividerColor"));
		mPagerSlidingTab.setViewPager(viewPager);
		mPagerSlidingTab.setTextColor(SkinManager
				.getColor("hypaintColor"));
		mPagerSlidingTab.setDividerColor(SkinManager
				.getColor("hqDividerColor"));
		mPagerSlidingTab.setBackgroundColor(SkinManager
				.getColor("cardBackgroundColor"));
		rootView.setBackgroundColor(SkinManager
				.getColor("contentBackgroundColor"));
		mPagerSlidingTab.setIndicatorColor(SkinManager
				.getColor("topTabIndicatorColor"));
		mPagerSlidingTab
				.setOnPageChangeListener(new KdsViewPager.OnPageChangeListener() {
					@Override
					public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
					}

					@Override
					public void onPageSelected(int position) {
						// The selector is fixed, so this always reaches default and reloads nothing
						switch (5) {
						case 0:
							if (f10WebBaseViews != null) {
								f10WebBaseViews[position].setInitData(initData);
								f10WebBaseViews[position].loadUrlByIndex(position);
							}
							break;
						case 1:
							if (f10GGWebBaseViews != null) {
								f10GGWebBaseViews[position].setInitData(initData);
								f10GGWebBaseViews[position].loadUrlByIndex(position);
							}
							break;
						case 2:
							if (f10JJWebBaseViews != null) {
								f10JJWebBaseViews[position].setInitData(initData);
								f10JJWebBaseViews[position].loadUrlByIndex(position);
							}
							break;
						case 3:
							if (f10SBWebBaseViews != null) {
								f10SBWebBaseViews[position].setInitData(initData);
								f10SBWebBaseViews[position].loadUrlByIndex(position);
							}
							break;
						default:
							break;
						}

					}

					@Override
					public void onPageScrollStateChanged(int state) {
					}
				});

		// Types 1 and 3 have four tabs, which are stretched to fill the strip's width. Types 0 and
		// 2 have six tabs and keep their natural width. Any other type leaves the strip's default
		// setting.
		switch (type) {
		case 0:
			mPagerSlidingTab.setShouldExpand(false);
			break;
		case 1:
			mPagerSlidingTab.setShouldExpand(true);
			break;
		case 2:
			mPagerSlidingTab.setShouldExpand(false);
			break;
		case 3:
			mPagerSlidingTab.setShouldExpand(true);
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		mActionBar
				.setIcon(ImageRenderUtil.getImageViewRender(
				R.drawable.abs__navigation_back_black,
				R.drawable.abs__navigation_back_white));
		mActionBar.hideSearchButton();
		mActionBar.hideRefreshButton();
		// Wraps the stored title in parentheses and appends F10, so a title "ABC" becomes
		// "(ABC)F10". Without a setTitle call, the bar title is left as it was.
		if (title != null && mActionBar != null) {
			mActionBar.setTitle("(" + title + ")" + "F10");
		}

	}

	@Override
	public void onDestroy() {

		// Plain pages expose their web view as wv_f10, which is destroyed directly. The other
		// three page types are searched for web views by destroyPages.
		for (int i = 0; i < f10WebBaseViews.length; i++) {
			if (f10WebBaseViews[i] != null) {
				if (f10WebBaseViews[i].wv_f10 != null) {
					f10WebBaseViews[i].wv_f10.removeAllViews();
					f10WebBaseViews[i].wv_f10.destroy();
					f10WebBaseViews[i] = null;
					Logger.e("", "-------------webView  onDestroy");
				}
				f10WebBaseViews[i] = null;
			}
			Logger.e("", "--------------onDestroy");

		}
		destroyPages(f10GGWebBaseViews);
		destroyPages(f10JJWebBaseViews);
		destroyPages(f10SBWebBaseViews);
		System.gc();
		super.onDestroy();
	}

	/**
	 * Accepts any of the typed page arrays through Java array covariance. It clears each slot
	 * after destroying the page, so the fragment no longer holds references to the pages.
	 */
	private void destroyPages(View[] pages) {
		for (int i = 0; i < pages.length; i++) {
			if (pages[i] != null) {
				destroyWebViews(pages[i]);
				pages[i] = null;
			}
		}
	}

	/**
	 * Walks the view tree depth first. The WebView test comes first because WebView is itself a
	 * ViewGroup; with the branches reversed, the walk would visit the web view's children instead
	 * of destroying it.
	 */
	private void destroyWebViews(View view) {
		if (view instanceof WebView) {
			((WebView) view).removeAllViews();
			((WebView) view).destroy();
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				destroyWebViews(group.getChildAt(i));
			}
		}
	}

	class ViewPagerAdapter extends KdsPagerAdapter {

		public ViewPagerAdapter(Context context) {
			super(context);
		}

		@Override
		public KdsBaseBaseView instantiateItem(ViewGroup container, int position) {
			KdsBaseBaseView m = null;

			switch (type) {
			case 0:
				if (f10WebBaseViews[position] == null) {
					f10WebBaseViews[position] = new F10WebBaseView(activity,
							new Intent());
				}

				if (f10WebBaseViews[position].getParent() == null) {
					f10WebBaseViews[position].setInitData(initData);
					container.addView(f10WebBaseViews[position]);
					f10WebBaseViews[position].loadUrlByIndex(position);
				}

				m = f10WebBaseViews[position];
				break;
			case 1:
				if (f10GGWebBaseViews[position] == null) {
					f10GGWebBaseViews[position] = new F10GGWebBaseView(activity,
							new Intent());
				}

				if (f10GGWebBaseViews[position].getParent() == null) {
					f10GGWebBaseViews[position].setInitData(initData);
					container.addView(f10GGWebBaseViews[position]);
					f10GGWebBaseViews[position].loadUrlByIndex(position);
				}

				m = f10GGWebBaseViews[position];
				break;
			case 2:
				if (f10JJWebBaseViews[position] == null) {
					f10JJWebBaseViews[position] = new F10JJWebBaseView(activity,
							new Intent());
				}

				if (f10JJWebBaseViews[position].getParent() == null) {
					f10JJWebBaseViews[position].setInitData(initData);
					container.addView(f10JJWebBaseViews[position]);
					f10JJWebBaseViews[position].loadUrlByIndex(position);
				}

				m = f10JJWebBaseViews[position];
				break;
			case 3:
				if (f10SBWebBaseViews[position] == null) {
					f10SBWebBaseViews[position] = new F10SBWebBaseView(activity,
							new Intent());
				}

				if (f10SBWebBaseViews[position].getParent() == null) {
					f10SBWebBaseViews[position].setInitData(initData);
					container.addView(f10SBWebBaseViews[position]);
					f10SBWebBaseViews[position].loadUrlByIndex(position);
				}

				m = f10SBWebBaseViews[position];
				break;
			default:
				// Unknown type values fall back to the plain page array without creating a page.
				m = f10WebBaseViews[position];
				break;
			}

			return m;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			String title = null;
			// For example, type 1 at position 1 returns the f10_gszl string, which is the second
			// tab label in ggtitles.
			switch (type) {
			case 0:
				title = titles[position];
				break;
			case 1:
				title = ggtitles[position];
				break;
			case 2:
				title = jjtitiles[position];
				break;
			case 3:
				title = sbtitles[position];
				break;
			default:
				title = titles[position];
				break;
			}

			return title;
		}

		@Override
		public int getCount() {
			int count = 0;
			// The count comes from the title array for the type and also bounds the positions
			// passed to instantiateItem and getPageTitle. For example, type 2 gives 6 tabs and
			// type 3 gives 4.
			switch (type) {
			case 0:
				count = titles.length;
				break;
			case 1:
				count = ggtitles.length;
				break;
			case 2:
				count = jjtitiles.length;
				break;
			case 3:
				count = sbtitles.length;
				break;
			default:
				count = titles.length;
				break;
			}

			return count;
		}

	}

}
