/*
 * Hosts the message center as a swipeable set of tabbed pages, one view loader per entry of the
 * tab key array. initLoader builds a LoaderManager from loaders cached by key, and the pager
 * adapter shows each loader's content view; page changes keep the top tab bar, the current loader
 * and an analytics event in step. Refreshes are debounced through a Handler so only the current
 * loader reloads, 400 ms after the last request. Skin changes are flagged and applied on the next
 * onResume, while language changes reload the tab titles and rebuild the loader manager.
 */
package kds.szkingdom.android.phone.activity.hq;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.actionbarsherlock.view.Menu;
import com.fennovik.activity.basephone.BaseSherlockFragment;
import com.fennovik.android.phone.KdsAgentMgr;
import com.fennovik.android.phone.utils.LanguageUtils;
import com.fennovik.common.android.base.Res;
import com.fennovik.commons.log.Logger2;
import com.fennovik.framework.app.KingDomFragmentActivity;
import com.fennovik.framework.view.BaseViewLoader;
import com.fennovik.framework.view.TopTabBar;
import com.fennovik.framework.view.pagerindicator.CirclePageIndicator;

import custom.szkingdom2014.android.phone.R;

import java.util.HashMap;
import java.util.Map;

import kds.szkingdom.android.phone.util.LoaderManager;
import kds.szkingdom.commons.android.theme.SkinManager;

public class KDSPreWarningInfoSherlockFragmentNew extends BaseSherlockFragment 
implements LanguageUtils.LanguageChangeListener, TopTabBar.OnClickItemSwitchListener,SkinManager.OnSkinChangeListener{
	
	private TopTabBar mTopTabBar; 

	private topTabBarPagerAdapter adapter;
	private ViewPager mTopTabBarPager;
	private int count;
	private LanguageUtils languageUtils;

	/**
	 * titleStrArray and funkeyStrArray are read in parallel: index i gives both the tab title and
	 * the key that chooses its loader, so the two arrays must share order and length.
	 */
	private String [] titleStrArray = Res.getStringArray(R.array.MsgCenter_Tab_Items);
	private String [] funkeyStrArray = Res.getStringArray(R.array.MsgCenter_Tab_Items_key);

	private int mCurrentShowItem =0 ;
	/**
	 * Keeps one loader per key for the fragment's lifetime, so rebuilding the manager on a
	 * language change reuses the same pages instead of creating new ones.
	 */
	private Map<String, BaseViewLoader> loaderCache = new HashMap<String, BaseViewLoader>();
	
	private boolean skinChangedFlag = false;
	
	
	private Handler mHandler = new Handler();
	private int itemCount;
	private LoaderManager mLoaderManager;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		return inflater.inflate(R.layout.abs__top_switch_bar_widget_new,container,false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		SkinManager.getInstance(mActivity);
		SkinManager.setOnSkinChangeListener(this);

		languageUtils = LanguageUtils.getInstance();
		languageUtils.addLanguageChangeListener(this);

		// Loaders must exist before the adapter is created, since getCount and instantiateItem
		// read mLoaderManager.
		initLoader();
		
		mTopTabBar = (TopTabBar) view.findViewById(R.id.topTabBar);
		
		mTopTabBar.setTitles(this, titleStrArray.length,titleStrArray,mCurrentShowItem) ;
		mTopTabBar.setVisibility(View.VISIBLE);
		
		mTopTabBarPager = (ViewPager)view.findViewById(R.id.wcv_pager);
		adapter = new topTabBarPagerAdapter(); 

		count = adapter.getCount();	
		mTopTabBarPager.setAdapter(adapter); 
		
        CirclePageIndicator indicator = (CirclePageIndicator) view.findViewById(R.id.cpi_pager_indicator);
        indicator.setViewPager(mTopTabBarPager);
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				Logger2.d("tag", "jdoe onPageScrolled arg0 = " + arg0 + ",arg1=" + arg1 + ",arg2 = " + arg2);
			}

			@Override
			public void onPageSelected(int arg0) {
				// The current loader is switched before refresh is requested, so the delayed
				// refresh reloads the newly shown page.
				mCurrentShowItem = arg0;
				mLoaderManager.updateLoader(mCurrentShowItem);
				mTopTabBar.setSelectedTab(arg0);
				// The event name is the tab's key with a fixed prefix, e.g. msg_center_warning_msg
				// for the page keyed warning_msg.
				KdsAgentMgr.onEvent(mActivity,"msg_center_"+funkeyStrArray[arg0]);
				refresh();
			}
		});
        
        mTopTabBarPager.setCurrentItem(mCurrentShowItem);
				
	}
	
	
	
	public class topTabBarPagerAdapter extends PagerAdapter{

	    /**
	     * Number of upcoming getItemPosition calls that should still report POSITION_NONE.
	     */
	    private int mChildCount = 0;
		 @Override  
	     public int getCount() {
			return mLoaderManager.count();
	     }
	                 
	    // after notifyDataSetChanged, report every page as changed so the pager rebuilds them
	    @Override
	    public int getItemPosition(Object object) {
	        // With 3 pages, notifyDataSetChanged sets the counter to 3, the next three calls
	        // return POSITION_NONE and later calls fall back to the default answer.
	        if ( mChildCount > 0) {
	            mChildCount--;
	            return POSITION_NONE;
	        }
	        return super.getItemPosition(object);
	    }
	    
	    @Override
	    public void notifyDataSetChanged() {
	        mChildCount = getCount();
	        super.notifyDataSetChanged();
	    }
	    
	    @Override  
	    public boolean isViewFromObject(View arg0, Object arg1) {  
	        return arg0==arg1;  
	    }
	    
	    @Override  
	    public Object instantiateItem(View container, int position) {  
           
	    	// A loader's content view is reused each time its page is shown, and a view can have
	    	// only one parent, so it is first detached from whatever group still holds it.
	    	ViewGroup parent = (ViewGroup) mLoaderManager.getLoader(position).getContentView().getParent();
			if (parent != null) 
			{
				parent.removeAllViews();
			}
			
			((ViewPager)container).addView(mLoaderManager.getLoader(position).getContentView(), 0);
	        
	        // The content view itself serves as the page key, which is why isViewFromObject
	        // compares by identity and destroyItem casts the key back to a View.
	        return mLoaderManager.getLoader(position).getContentView();  
	    }  
	    
	    @Override 
	    public void destroyItem(View container, int position, Object object) { 
	    	((ViewPager)container).removeView((View)object); 
		}
	    
	}	
	
	
	
	private void initLoader()
	{
		// Each call replaces the manager, but loaders come from loaderCache, so repeated calls add
		// the same instances again.
		mLoaderManager = new LoaderManager(mActivity);
		
		setItemCount(titleStrArray.length);
		
		for(int i=0; i<getItemCount(); i++)
		{
			BaseViewLoader viewLoader = getViewLoaderInstance(mActivity,funkeyStrArray[i]);
			mLoaderManager.add(viewLoader);
			
			
		}
		

	}
	
	
	public int getItemCount() {
		return itemCount;
	}
	
	public void setItemCount(int itemCount) {
		this.itemCount = itemCount;
	}
 
	
	/**
	 * Creates the page for one of three known keys on first request and returns the cached one
	 * afterwards; any other key returns null.
	 */
	private BaseViewLoader  getViewLoaderInstance(Activity activity,String funKey) {
		if(funKey.equals("system_msg")){
			if (null == loaderCache.get(funKey)) {
				SystemMsgLoader systemPage = new  SystemMsgLoader(activity,this);	
				loaderCache.put(funKey, systemPage);
			}
		}else if(funKey.equals("warning_msg")){
			if (null == loaderCache.get(funKey)) {
				MsgCenterWarningPage warningPage = new  MsgCenterWarningPage(activity,this);
				loaderCache.put(funKey, warningPage);
			}
		}else if(funKey.equals("zixun_msg")){
			if (null == loaderCache.get(funKey)) {
				MsgCenterZiXunPage zixunPage = new  MsgCenterZiXunPage(activity,this);
				loaderCache.put(funKey, zixunPage);
			}
		}
		return loaderCache.get(funKey);
	}

	@Override
	public void onSkinChanged(String skinName) {
		// Only a flag is set here; the new skin is applied in onResume.
		skinChangedFlag = true;
	}
	
	@Override
	public void onLanguageChange() {

		// Only the titles are re-read; funkeyStrArray keeps its earlier values, so the same keys
		// select the loaders.
		titleStrArray = Res.getStringArray(R.array.MsgCenter_Tab_Items);
		initLoader();
		mTopTabBar.setTitles(this, titleStrArray.length,titleStrArray,mCurrentShowItem) ;


	}

	@Override
	public void onClickItemSwitch(int clickItem) {
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
	}
	
	@Override
	public void onDestroyView() {
		// Pairs with the registration in onViewCreated, so a recreated view does not leave the old
		// listener attached.
		if (languageUtils != null) {
			languageUtils.removeLanguageChangeListener(this);
		}
		super.onDestroyView();
	}
	
	@Override
	public void onDestroy() {
		// The cached pages registered themselves once and outlive the view.
		for (BaseViewLoader loader : loaderCache.values()) {
			if (loader instanceof LanguageUtils.LanguageChangeListener) {
				LanguageUtils.getInstance().removeLanguageChangeListener((LanguageUtils.LanguageChangeListener) loader);
			}
		}
		super.onDestroy();
	}
	
	@Override
	public void onResumeInit() {
		super.onResumeInit();
		// Title and search button change only when this fragment is the one the activity currently
		// shows.
		if((((KingDomFragmentActivity)getSherlockActivity()).getCurrentFragmentClassName()) instanceof KDSPreWarningInfoSherlockFragmentNew)
		{
			mActionBar.setTitle("消息中心");
			mActionBar.hideSearchButton();
		}
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		KdsAgentMgr.onPageStart("消息中心");
		
		// Colors are reapplied on every resume, so a skin chosen elsewhere shows when the user
		// returns.
		mTopTabBar.setBackgroundColor(SkinManager.getColor("topTabBarColor"));
		mTopTabBar.setTextColor(SkinManager.getColor("topTabBarTextColor"));
		mTopTabBar.setLineColor(SkinManager.getColor("hpMode_topTabBar_divider_color"));
		mTopTabBar.setIndicatorColor(SkinManager.getColor("topTabIndicatorColor"));
		mTopTabBar.setTabTextSelectedColor(SkinManager.getColor("topTabTextSelectedColor"));
		mTopTabBar.setSelectedTab(mCurrentShowItem);
		mTopTabBarPager.setCurrentItem(mCurrentShowItem);
		// Forces every page to be rebuilt through the getItemPosition counter, picking up any
		// change in loaders.
		adapter.notifyDataSetChanged();
		mLoaderManager.updateLoader(mCurrentShowItem);
		
		if(skinChangedFlag)
		{
			// The flag is cleared first so each loader redraws for the new skin once and the next
			// resume skips this loop.
			skinChangedFlag = false;
			
			
			for(int i=0; i<mLoaderManager.count(); i++)
			{
				mLoaderManager.getLoader(i).onRefreshSkin();
			}
				
		}
		
		Logger2.d("onResume", "onResume1");
		refresh();
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu) {	
		super.onCreateOptionsMenu(menu);
		getSherlockActivity().getSupportActionBar().setMenuLayout(-1, null);
	}
	
	
	@Override
	public void refresh() {
		
		super.refresh();
		// Removing the pending runnable before posting debounces calls: requests at 0 ms and 100
		// ms produce a single refresh at 500 ms.
		mHandler.removeCallbacks(mRefreeshRunnable);
		mHandler.postDelayed(mRefreeshRunnable, 400);

		
	}
	
	private Runnable mRefreeshRunnable = new Runnable() {
		public void run() {
			
			// The refresh is skipped while the manager has no current loader.
			if(mLoaderManager.getCurrentLoader() != null){

				mLoaderManager.getCurrentLoader().refresh();
			}


		}
	};


	

	
}
