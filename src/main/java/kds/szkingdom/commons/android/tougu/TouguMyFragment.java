/*
 * Shows a ViewPager whose pages are the content views of BaseViewLoader objects, chosen by the
 * parallel title and function-key arrays. A top tab bar and a circle page indicator stay in step
 * with the pager through the shared index mCurrentShowItem. onViewCreated builds the loaders, tabs
 * and pager. onResume reapplies skin colours, applies an optional "TopIndex" intent extra, reloads
 * the current loader and calls refresh. refresh schedules a debounced loader refresh and sends a
 * group-info request; its Listener records each group's update time through TouguSQLMgr and shows
 * a red point on the tab bar when a stored time differs from the server's.
 */
package kds.szkingdom.commons.android.tougu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.actionbarsherlock.view.Menu;
import com.fennovik.activity.basephone.BaseSherlockFragment;
import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;
import com.fennovik.android.phone.ActionBarEventMgr;
import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.android.phone.KdsAgentMgr;
import com.fennovik.android.phone.KdsUserAccount;
import com.fennovik.android.phone.R;
import com.fennovik.android.phone.config.SysConfigs;
import com.fennovik.android.phone.net.UINetReceiveListener;
import com.fennovik.android.phone.utils.LanguageUtils;
import com.fennovik.common.android.base.Res;
import com.fennovik.common.android.phone.ISubTabView;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.service.NetMsg;
import com.fennovik.common.protocol.service.TouGuServices;
import com.fennovik.common.protocol.tougu.GroupInfoProtocol;
import com.fennovik.common.protocol.tougu.entity.GroupInfoEntity;
import com.fennovik.commons.db.PersistentCookieStore;
import com.fennovik.commons.log.Logger2;
import com.fennovik.framework.app.KingDomFragmentActivity;
import com.fennovik.framework.view.BaseViewLoader;
import com.fennovik.framework.view.KdsSwitchTowView;
import com.fennovik.framework.view.TopTabBarTouGu2;
import com.fennovik.framework.view.pagerindicator.CirclePageIndicator;
import com.trevorpage.tpsvg.SVGView;
import com.trevorpage.tpsvg.SVGParserRenderer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kds.szkingdom.commons.android.theme.SkinManager;
import kds.szkingdom.android.phone.util.LoaderManager;

public class TouguMyFragment extends BaseSherlockFragment implements
		LanguageUtils.LanguageChangeListener, TopTabBarTouGu2.OnTabSwitchListener, SkinManager.OnSkinChangeListener {

	private TopTabBarTouGu2 mTopTabBar;
	private LinearLayout ll_sb_create;
	private SVGView mSvgBack, mSvgCreate;
	private KdsSwitchTowView mKdsSwitchTowView;
	private View view;

	/**
	 * Parallel arrays: titleStrArray[i] labels page i and funkeyStrArray[i] picks that page's
	 * loader, so the key array must be at least as long as the title array.
	 */
	private String[] titleStrArray = Res.getStringArray(R.array.Tougu_Tab_Items2);
	private String[] funkeyStrArray = Res.getStringArray(R.array.Tougu_Tab_Items2_key);
	private int itemCount;
	private LoaderManager mLoaderManager;
	private ViewPager mTopTabBarPager;
	private LanguageUtils languageUtils;
	/**
	 * Page index shared by the tab bar, the pager and the loader manager; it is changed by page
	 * selection, tab clicks and the "TopIndex" extra.
	 */
	private int mCurrentShowItem = 0;
	private Handler mHandler = new Handler();
	/**
	 * Refreshes only the loader that LoaderManager reports as current; refresh removes and
	 * re-posts it with a 400 ms delay, so several refresh calls inside that window produce one
	 * loader refresh.
	 */
	private Runnable mRefreeshRunnable = new Runnable() {

		@Override
		public void run() {

			if (mLoaderManager.getCurrentLoader() != null)
				mLoaderManager.getCurrentLoader().refresh();

		}

	};
	/**
	 * Keyed by function key; because getViewLoaderInstance returns the cached object, a second
	 * initLoader call reuses the same loader instances inside a new LoaderManager.
	 */
	private Map<String, BaseViewLoader> loaderCache = new HashMap<String, BaseViewLoader>();

	@Override
	public void onResumeInit() {

		super.onResumeInit();
		// Only when the host activity's current-fragment value is a TouguMyFragment is the action
		// bar hidden and the two-item switch rebuilt here.
		if (((KingDomFragmentActivity) getSherlockActivity()).getCurrentFragmentClassName() instanceof TouguMyFragment) {
			mActionBar.hide();
			mKdsSwitchTowView.initSwitch(new KdsSwitchTowView.OnSwitchItemClickListener() {
				@Override
				public void onClickItem(int position) {

					// Position 0 switches to the class named by the TouguZuheFragment string
					// resource; any other position switches to this fragment's own class.
					String toClsName = "";
					if (position == 0) {
						toClsName = Res.getString(R.string.TouguZuheFragment);
					} else {
						toClsName = "kds.szkingdom.commons.android.tougu.TouguMyFragment";
					}
					switchFragmentForStack(toClsName);
				}
			}, Res.getStringArray(R.array.Tougu_Tab_Title), new int[] {
					SkinManager.getColor("actionbar_switchTab_selected_bgColor"),
					SkinManager.getColor("actionbar_switchTab_unselected_bgColor") }, new int[] {
					SkinManager.getColor("actionbar_switchTab_selected_fontColor"),
					SkinManager.getColor("actionbar_switchTab_unselected_fontColor") }, SkinManager
					.getColor("actionbar_switchTab_borderColor"));
			// Item 1 is selected because position 1 maps to this fragment's own class.
			mKdsSwitchTowView.setCurrentItem(1, false);
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		KdsAgentMgr.onPageStart("投顾页面");
		mActionBar.hide();
		mKdsSwitchTowView.initSwitch(new KdsSwitchTowView.OnSwitchItemClickListener() {
			@Override
			public void onClickItem(int position) {

				String toClsName = "";
				if (position == 0) {
					toClsName = Res.getString(R.string.TouguZuheFragment);
				} else {
					toClsName = "kds.szkingdom.commons.android.tougu.TouguMyFragment";
				}
				switchFragmentForStack(toClsName);
			}
		}, Res.getStringArray(R.array.Tougu_Tab_Title), new int[] {
				SkinManager.getColor("actionbar_switchTab_selected_bgColor"),
				SkinManager.getColor("actionbar_switchTab_unselected_bgColor") }, new int[] {
				SkinManager.getColor("actionbar_switchTab_selected_fontColor"),
				SkinManager.getColor("actionbar_switchTab_unselected_fontColor") }, SkinManager
				.getColor("actionbar_switchTab_borderColor"));
		mKdsSwitchTowView.setCurrentItem(1, false);
		// Paired with postAutoRefresh(null) in onPause, which stops what is started here.
		postAutoRefresh(getView());
		mTopTabBar.setBackgroundColor(SkinManager.getColor("topTabBarColor"));
		mTopTabBar.setTextColor(SkinManager.getColor("topTabBarTextColor"));
		mTopTabBar.setLineColor(SkinManager
				.getColor("hpMode_topTabBar_divider_color"));
		mTopTabBar.setIndicatorColor(SkinManager
				.getColor("topTabIndicatorColor"));
		mTopTabBar.setTabTextSelectedColor(SkinManager
				.getColor("topTabTextSelectedColor"));
		// "TopIndex" from the launching intent selects the tab once; later resumes keep the
		// user's choice.
		Intent intent = getIntent();
		if (intent != null && intent.getExtras() != null) {
			mCurrentShowItem = intent.getIntExtra("TopIndex", mCurrentShowItem);
			intent.removeExtra("TopIndex");
		}
		mTopTabBar.setCurrentTab(mCurrentShowItem);
		mTopTabBarPager.setCurrentItem(mCurrentShowItem);
		// Together with the adapter's getItemPosition override, this makes the pager drop and
		// re-create every page view.
		adapter.notifyDataSetChanged();
		mLoaderManager.updateLoader(mCurrentShowItem);
		// onSkinChanged only sets the flag; the skin is applied here on the next resume, to every
		// loader and not just the current one.
		if (skinChangedFlag) {
			skinChangedFlag = false;
			for (int i = 0; i < mLoaderManager.count(); i++) {
				mLoaderManager.getLoader(i).onRefreshSkin();
			}
		}
		refresh();
	}

	@Override
	public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup,
			Bundle bundle) {
		super.onCreateView(layoutInflater, viewGroup, bundle);
		return layoutInflater.inflate(
				R.layout.abs__tougu_top_switch_bar_widget2, viewGroup, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		SkinManager.getInstance(mActivity);
		SkinManager.setOnSkinChangeListener(this);
		// 语言更新时，更新界面
		languageUtils = LanguageUtils.getInstance();
		languageUtils.addLanguageChangeListener(this);
		// Must run before the adapter is created, because getCount reads mLoaderManager.count().
		initLoader();
		mTopTabBar = (TopTabBarTouGu2) view.findViewById(R.id.topTabBar);
		// Tabs are built with the previous index (0 on first creation); the setCurrentTab call
		// below corrects it once "TopIndex" is read.
		mTopTabBar.initTabs(this, titleStrArray.length, titleStrArray,
				mCurrentShowItem);
		mTopTabBar.setVisibility(View.VISIBLE);

		Intent intent = getIntent();
		if (intent != null && intent.getExtras() != null) {
			// Unlike onResume, a missing extra resets the index to 0, and the extra is left in
			// place so onResume reads it again and removes it.
			mCurrentShowItem = intent.getIntExtra("TopIndex", 0);
		}

		mTopTabBarPager = (ViewPager) view.findViewById(R.id.wcv_pager);
		adapter = new topTabBarPagerAdapter();
		count = adapter.getCount();
		mTopTabBarPager.setAdapter(adapter);
		mTopTabBar.setCurrentTab(mCurrentShowItem);
		mTopTabBarPager.setCurrentItem(mCurrentShowItem);
		adapter.notifyDataSetChanged();

		CirclePageIndicator cp = (CirclePageIndicator) view
				.findViewById(R.id.cpi_pager_indicator);
		cp.setViewPager(mTopTabBarPager);
		// Keeps the shared index, the loader manager and the tab bar in step with the pager, and
		// reports an analytics event. Key "0" gives "tougu_MyCreateZuhe", "1" gives
		// "tougu_MyGuanZhuZuhe", and any other key, such as "2", gives "tougu_" with an empty
		// suffix.
		cp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(final int pos) {
				mCurrentShowItem = pos;
				mLoaderManager.updateLoader(pos);
				mTopTabBar.setCurrentTab(pos);
				{
					String funStr = "";
					if("0".equals(funkeyStrArray[pos])) {
						funStr="MyCreateZuhe";
					} else if("1".equals(funkeyStrArray[pos])) {
						funStr="MyGuanZhuZuhe";
					} 
					KdsAgentMgr.onEvent(mActivity, "tougu"+"_"+funStr);
				}
				refresh();
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				// 记录log
				Logger2.d("tag", "wanlaihuan onPageScrolled arg0 = " + arg0 + ",arg1=" + arg1 + ",arg2 = " + arg2);
			}

			@Override
			public void onPageScrollStateChanged(final int state) {
			}
		});
		mTopTabBarPager.setCurrentItem(mCurrentShowItem);
		RelativeLayout rl_titleParent = (RelativeLayout) view
				.findViewById(R.id.rl_titleParent);
		rl_titleParent.setBackgroundColor(SkinManager
				.getColor("actionBarBackgoundColor"));
		// Assigned only here; onResume uses it, which relies on onViewCreated having run first.
		mKdsSwitchTowView = (KdsSwitchTowView) view
				.findViewById(R.id.SwitchTowView);
		initLeftView(view);
		initRightView(view);
	}

	private void initLeftView(View view) {
		mSvgBack = (SVGView) view.findViewById(R.id.svg_back_icon);
		mSvgBack.setSVGRenderer(new SVGParserRenderer(mActivity, R.raw.abs__navigation_back), null);
		mSvgBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The back icon closes the whole host activity, not only this fragment.
				finishActivity();
			}
		});
	}

	private void initRightView(View view) {
		mSvgCreate = (SVGView) view.findViewById(R.id.sb_create);
		ll_sb_create = (LinearLayout) view.findViewById(R.id.ll_sb_create);
		mSvgCreate.setSVGRenderer(new SVGParserRenderer(mActivity, R.raw.zuhe_create), null);
		// The click target is the surrounding layout, not the icon. Logged-in users open
		// CreateZuHeFirst; guests are sent to the login activity, named by its class string.
		ll_sb_create.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(!KdsUserAccount.isGuest()){
					KActivityMgr.switchWindow((ISubTabView) mActivity, CreateZuHeFirst.class, null, -1, false);
				}else{
					KActivityMgr.switchWindow((ISubTabView) mActivity, "kds.szkingdom.modeinit.android.activity.login.UserLoginFragmentActivity", null, false);
				}
			}
		});
	}

	private int count;

	public int getItemCount() {
		return itemCount;
	}

	public void setItemCount(int itemCount) {
		this.itemCount = itemCount;
	}

	/**
	 * Creates a new LoaderManager on each call and adds one loader per title, in title order. A
	 * key other than "0", "1" or "2" makes getViewLoaderInstance return null, and that null is
	 * added.
	 */
	private void initLoader() {
		mLoaderManager = new LoaderManager(mActivity);
		BaseViewLoader mViewLoader;
		setItemCount(titleStrArray.length);
		for (int i = 0; i < getItemCount(); i++) {
			mViewLoader = getViewLoaderInstance(mActivity, funkeyStrArray[i]);
			mLoaderManager.add(mViewLoader);
		}

	}

	/**
	 * Creates a loader only the first time a key is seen and otherwise returns the cached one; an
	 * unknown key returns null from the cache lookup.
	 */
	private BaseViewLoader getViewLoaderInstance(Activity activity,
			String funckey) {
		if (funckey.equals("0")) {
			if (loaderCache.get(funckey) == null) {
				TouguMyCreateZuHe mViewLoader = new TouguMyCreateZuHe(activity, this);
				loaderCache.put(funckey, mViewLoader);
			}
		} else if (funckey.equals("1")) {
			if (loaderCache.get(funckey) == null) {
				TouguMyGuanZhuZuHe mViewLoader = new TouguMyGuanZhuZuHe(activity, this);
				loaderCache.put(funckey, mViewLoader);
			}
		} else if (funckey.equals("2")) {
			if (loaderCache.get(funckey) == null) {
				TouguGoWinDaPanZuHe mViewLoader = new TouguGoWinDaPanZuHe(activity, this);
				loaderCache.put(funckey, mViewLoader);
			}
		}
		return loaderCache.get(funckey);
	}

	/**
	 * Pages are the loaders' own content views, so the adapter must be able to force them to be
	 * rebuilt. notifyDataSetChanged sets mChildCount to the page count, and the next that many
	 * getItemPosition calls return POSITION_NONE. With 2 pages, the first two calls return NONE
	 * and later calls fall back to the default, POSITION_UNCHANGED.
	 */
	public class topTabBarPagerAdapter extends PagerAdapter {
		@Override
		public void notifyDataSetChanged() {
			mChildCount = getCount();
			super.notifyDataSetChanged();
		}

		private int mChildCount = 0;

		@Override
		public int getItemPosition(Object object) {
			if (mChildCount > 0) {
				mChildCount--;
				return POSITION_NONE;
			}
			return super.getItemPosition(object);
		}

		@Override
		public int getCount() {
			return mLoaderManager.count();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public Object instantiateItem(View arg0, int arg1) {
			// A loader keeps one content view across instantiations. If that view still has a
			// parent, the parent's children are all cleared before the view is added to the pager.
			ViewGroup parent = (ViewGroup) mLoaderManager.getLoader(arg1)
					.getContentView().getParent();
			if (parent != null) {
				parent.removeAllViews();
			}
			((ViewPager) arg0).addView(
					mLoaderManager.getLoader(arg1).getContentView(), 0);
			// The view itself is the page key, which is what the identity check in
			// isViewFromObject expects.
			return mLoaderManager.getLoader(arg1).getContentView();
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

	}

	private topTabBarPagerAdapter adapter;

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onClickItemSwitch(int position) {
		mCurrentShowItem = position;
		// Tab callbacks can arrive before the pager exists, because initTabs registers this
		// listener before mTopTabBarPager is looked up.
		if (mTopTabBarPager != null)
			mTopTabBarPager.setCurrentItem(position);
	}

	private boolean skinChangedFlag = false;

	@Override
	public void onSkinChanged(String skinName) {
		skinChangedFlag = true;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Ends the page tracking started in onResume with the same page name.
		KdsAgentMgr.onPageEnd("投顾页面");
		postAutoRefresh(null);
		if (mLoaderManager != null && mLoaderManager.getCurrentLoader() != null) {
			mLoaderManager.getCurrentLoader().onPause();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		SkinManager.getInstance(mActivity);
		SkinManager.removeOnSkinChangeListener(this);
		// Only the current loader is told to destroy; the listeners added in onViewCreated are
		// removed around this call.
		mLoaderManager.getCurrentLoader().onDestroy();
		languageUtils.removeLanguageChangeListener(this);
	}

	@Override
	public void refresh() {
		Logger2.i("TAG", "ViewLoader:投顾数据：refresh()");
		super.refresh();
		// The loader refresh is debounced, but req is sent immediately on every call; refresh runs
		// from onResume and on every page selection.
		mHandler.removeCallbacks(mRefreeshRunnable);
		mHandler.postDelayed(mRefreeshRunnable, 400);

		req(false);

	}
	
	private class Listener extends UINetReceiveListener {

		public Listener(Activity activity) {
			super(activity);
		}

		@Override
		protected void onSuccess(NetMsg netMsg, AProtocol pck) {
			super.onSuccess(netMsg, pck);
			GroupInfoProtocol protocol = (GroupInfoProtocol) pck;
			// Stores the server list in the fragment's list field, which the loops below read.
			list = protocol.getList();

			int count = protocol.resp_count;
			// First pass: any group with no stored row gets one holding the server's update time,
			// so a newly seen group always compares equal in the second pass. The loop relies on
			// list having at least resp_count entries.
			for (int i = 0; i < count; i++) {
				String[][] existing = TouguSQLMgr.queryAllByGroupId(
						mActivity, list.get(i).getId());
				if (existing == null) {
					TouguSQLMgr.insertData(mActivity,list.get(i).getId(), list.get(i).getUpdateTime());
					Logger2.d("TouguMyFragment", "插入组合ID = "+list.get(i).getId()+"  成功");
				}
			}
			
			boolean isAllEqual = true;
			for (int i = 0; i < count; i++) {
				datas = TouguSQLMgr.queryAllByGroupId(mActivity, list.get(i).getId());
				if (datas != null && datas.length != 0) {
					// Compares the server time with the third column of the first stored row for
					// that group. For example, server T2 against stored T1 sets isAllEqual to
					// false and stops the loop.
					if (!list.get(i).getUpdateTime().equals(datas[0][2])) {
						isAllEqual = false;
						break;
					}
				}
			}
			
			// Both branches re-select the current tab and page after setting the red point.
			if (isAllEqual == false) {  // 有不一致的
				mTopTabBar.setIsShowRedPoint(true);
				mTopTabBar.setCurrentTab(mCurrentShowItem);
				mTopTabBarPager.setCurrentItem(mCurrentShowItem);
			} else {
				mTopTabBar.setIsShowRedPoint(false);
				mTopTabBar.setCurrentTab(mCurrentShowItem);
				mTopTabBarPager.setCurrentItem(mCurrentShowItem);
				
			}
		}

		@Override
		protected void onShowStatus(int status, NetMsg netMsg) {
			super.onShowStatus(status, netMsg);
			Logger2.e("TAG1", "----------------state=" + status);
		}
	}
	
	protected void req(boolean isAuto){
		((BaseSherlockFragmentActivity) mActivity).showNetReqProgress();
		// The user id comes from the persisted "user_id" cookie. Guests are forced to "0", and "0"
		// is then sent as "-1".
		String userId = new PersistentCookieStore(mActivity).getValue(
				"user_id");
		if(KdsUserAccount.isGuest()){
			userId="0";
		}
		String my_userid;
		if (userId.equals("0")) {
			my_userid = "-1";
		} else {
			my_userid = userId;
		}
		// Always asks for page 1 with 20 entries, because page and count1 are never changed.
		TouGuServices.reqGroupInfoList(my_userid, "3", page + "", count1 + "",
				SysConfigs.APPID, new Listener(mActivity), "我的关注组合");
	}
	
	private int page = 1;
	private int count1 = 20;
	public String[][] datas = new String[0][0];  // 数据库的数据
	List<GroupInfoEntity> list = new ArrayList<GroupInfoEntity>();  // 服务器的数据
	
    public String[][] mTGStr = new String[0][0];
	@Override
	public void onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		ActionBarEventMgr.getInitialize().setOptionsMenu(getSherlockActivity(),
				Res.getInteger(R.integer.kds_hq_stockinfo_right_bar));
	}

	@Override
	public void autoRefresh() {
		super.autoRefresh();
	}

	@Override
	public void onLanguageChange() {

		// Only the titles are reloaded; funkeyStrArray keeps its old values. Rebuilding the
		// loaders reuses the cached instances.
		titleStrArray = Res.getStringArray(R.array.Tougu_Tab_Items2);
		initLoader();
		mTopTabBar.initTabs(this, titleStrArray.length,
				titleStrArray, mCurrentShowItem);

	}

}
