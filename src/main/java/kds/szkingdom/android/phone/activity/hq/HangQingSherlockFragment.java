/*
 * Builds the quotes home screen: a top tab bar over a ViewPager whose pages are the content views
 * of view loaders, one per function code listed under KDS_HangQingHome_FunctionList in the page
 * config. initLoader fills the parallel title and function-code arrays and the LoaderManager,
 * which the tab bar and topTabBarPagerAdapter then read by page position, so it has to run before
 * either is set up. Page selection and resume update the current loader and ask for a debounced
 * refresh; tab clicks reach that path by moving the pager. Skin and language listeners re-theme
 * the views or rebuild the loader list, and in sliding mode the list carries a wrap-around copy at
 * each end.
 */
package kds.szkingdom.android.phone.activity.hq;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ReflectionHelper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.actionbarsherlock.view.Menu;
import com.fennovik.activity.basephone.BaseSherlockFragment;
import com.fennovik.android.phone.ActionBarEventMgr;
import com.fennovik.android.phone.KdsAgentMgr;
import com.fennovik.android.phone.config.SysConfigs;
import com.fennovik.android.phone.utils.LanguageUtils;
import com.fennovik.commons.util.StringUtils;
import com.fennovik.commons.log.Logger2;
import com.fennovik.common.android.base.Res;
import com.fennovik.framework.app.KingDomFragmentActivity;
import com.fennovik.framework.view.BaseViewLoader;
import com.fennovik.framework.view.KdsSwitchTowView;
import com.fennovik.framework.view.TopTabBar;
import com.fennovik.framework.view.pagerindicator.CirclePageIndicator;
import com.evsanor.common.util.EventProcessor;
import com.evsanor.common.util.PreferenceUtil;
import com.evsanor.common.util.RxUtil;
import com.evsanor.h5box.view.H5BoxWebView;

import custom.szkingdom2014.android.phone.R;

import io.reactivex.ObservableEmitter;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kds.szkingdom.android.phone.util.LoaderManager;
import kds.szkingdom.commons.android.config.ConfigsUtil;
import kds.szkingdom.commons.android.config.JsonConfigsParser;
import kds.szkingdom.commons.android.config.OtherPageConfigsManager;
import kds.szkingdom.commons.android.theme.SkinManager;

public class HangQingSherlockFragment extends BaseHangQingFragment implements LanguageUtils.LanguageChangeListener, TopTabBar.OnItemSwitchListener, SkinManager.OnSkinChangeListener
{
  /**
   * Rebuilt by every initLoader call; holds the loaders in page order, so its count is the
   * adapter's page count.
   */
  private LoaderManager mLoaderManager;
  private ViewPager mTopTabBarPager;
  private topTabBarPagerAdapter adapter;
  private TopTabBar mTopTabBar;
  private KdsSwitchTowView mKdsSwitchTowView;
  /**
   * Page index shared by the tab bar, the pager and the loader manager; onResume may override it
   * with the intent's TopIndex extra.
   */
  private int mCurrentShowItem = 0;
  private RelativeLayout rl_titleParent;
  private ImageButton mProgressBar;
  private Animation mRotateAnimation;
  private ImageView refreshButton;
  private ImageView searchButton;
  private ImageView skinSwitchButton;
  private SkinManager mSkinManager;
  private RelativeLayout rl_refresh;

  /**
   * Keyed by function code, so each code builds its loader once per fragment; later initLoader
   * calls, such as after a language change, reuse the same instances, and the two wrap-around
   * pages in sliding mode share the loader of the page they copy.
   */
  private Map<String, BaseViewLoader> loaderCache = new HashMap<String, BaseViewLoader>();

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup aContainer,
      Bundle savedInstanceState)
  {
    super.onCreateView(inflater, aContainer, savedInstanceState);
    // Passing false leaves attaching the view to the fragment machinery, which adds the returned
    // view to the container itself.
    return inflater.inflate(R.layout.abs__top_switch_bar_widget, aContainer, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState)
  {
    super.onViewCreated(view, savedInstanceState);
    // A non-empty saved skinType is applied here and redrawn at once; later lifecycle calls only
    // set the type without updateCurSkin.
    mSkinManager = SkinManager.getInstance(mActivity);
    SkinManager.setOnSkinChangeListener(this);
    String skintype = PreferenceUtil.getString(getActivity(), "skinType", null);
    if (TextUtils.isEmpty(skintype) == false && (mSkinManager != null))
    {
      mSkinManager.setCurSkinType(skintype);
      mSkinManager.updateCurSkin();
    }
    languageUtils = LanguageUtils.getInstance();
    languageUtils.addLanguageChangeListener(this);
    // Must come before initTabs and the adapter below, because both read titleStrArray and
    // mLoaderManager, which initLoader fills.
    initLoader();
    mTopTabBar = (TopTabBar) view.findViewById(R.id.topTabBar);

    mTopTabBar.initTabs(this, titleStrArray.length, titleStrArray,
        mCurrentShowItem);
    mTopTabBar.setVisibility(View.VISIBLE);

    mTopTabBarPager = (ViewPager) view.findViewById(R.id.wcv_pager);
    adapter = new topTabBarPagerAdapter();
    // Taken after initLoader, so count equals the number of loaders added, wrap-around copies
    // included.
    this.count = adapter.getCount();
    mTopTabBarPager.setAdapter(adapter);
    CirclePageIndicator indicator = (CirclePageIndicator) view
        .findViewById(R.id.cpi_pager_indicator);
    indicator.setViewPager(mTopTabBarPager);
    indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {

          @Override
          public void onPageScrollStateChanged(int arg0)
          {
          }

          @Override
          public void onPageScrolled(int arg0, float arg1, int arg2)
          {
            Logger2.d("tag",
                "wanlaihuan onPageScrolled arg0 = " + arg0 + ",arg1=" + arg1
                    + ",arg2 = " + arg2);
          }

          @Override
          public void onPageSelected(int position)
          {
            // 如果最后一页则到第一页
            if (Res.getBoolean(R.bool.hq_title_is_sliding) && count > 1)
            {
              if (position < 1)
              {// 首位之前，跳转到末尾（N）
                position = getItemCount() - 2;
                mTopTabBarPager.setCurrentItem(position, false);
              } else if (position > (getItemCount() - 2))
              {// 末位之后，跳转到首位（1）
                position = 1;
                mTopTabBarPager.setCurrentItem(position, false);// false:不显示跳转过程的动画
              }
            }
            // Uses the corrected position, so the loader, the tab and the event name below all
            // refer to the real page rather than its edge copy.
            mCurrentShowItem = position;
            mLoaderManager.updateLoader(position);
            mTopTabBar.setCurrentTab(position);

            // The global flag tracks whether the page now shown is the new Hong Kong Stock Connect
            // loader; it is reset on every other page.
            if (mLoaderManager.getCurrentLoader() instanceof HQGangGuTongViewLoaderNew) {//港股通标识
				SysConfigs.isHkStock = true;
			} else {
				SysConfigs.isHkStock = false;
			}
            // The event name is built from the function code at the shown position, so it relies
            // on funkeyStrArray being as long as the loader list.
            KdsAgentMgr.onEvent(mActivity, "mode_hangqing_" + funkeyStrArray[position]);
            // Goes through the 400 ms debounce in refresh, so quick swipes end in a single reload
            // of the page that is finally shown.
            refresh();
          }
        });
    if (Res.getBoolean(R.bool.hq_title_is_sliding))
    {
      // 设置当前item索引值
      mTopTabBarPager.setCurrentItem((count) * 100);
      mTopTabBar.setIsScrollSliding(true);
    } else
    {
      mTopTabBarPager.setCurrentItem(mCurrentShowItem);
    }
    rl_titleParent = (RelativeLayout) view.findViewById(R.id.rl_titleParent);

    mKdsSwitchTowView = (KdsSwitchTowView) view.findViewById(R.id.SwitchTowView);

    initSkinSwitchAndWebView(view);
    initSearchButton(view);
    
	// Runs last so the title bar, tab bar, switch view and buttons found above all exist when
	// colors and images are applied.
	loadSkin();
  }

  private LanguageUtils languageUtils;
  /**
   * Number of entries in the title and function-code arrays, edge copies included when sliding;
   * count holds the loader count taken from the adapter.
   */
  private int itemCount;
  private int count;

  public int getItemCount()
  {
    return itemCount;
  }

  public void setItemCount(int itemCount)
  {
    this.itemCount = itemCount;
  }

  /**
   * Parallel arrays indexed by page position: the tab title and the function code of each page;
   * edge copies get an empty title.
   */
  private String[] titleStrArray;
  private String[] funkeyStrArray;

  /**
   * Builds a fresh LoaderManager from the page config, keeping only entries whose function code
   * yields a loader; an empty or missing config leaves both arrays empty and adds no loaders.
   */
  private void initLoader()
  {
    mLoaderManager = new LoaderManager(mActivity);
    String dataJson = OtherPageConfigsManager.getInstance().getConfig();
    if (dataJson == null || dataJson.equals(""))
    {
      titleStrArray = new String[0];
      funkeyStrArray = new String[0];
      return;
    }
    String[] TEMPLATE_TAGS = new String[]
    { "functionCode", "simpleName", "traditionalName", "webUrl" };
    String HQ_HOME_FUNCTION_LIST = "KDS_HangQingHome_FunctionList";

    List<Map<String, String>> list = JsonConfigsParser.getJsonConfigInfo(dataJson,
        HQ_HOME_FUNCTION_LIST, TEMPLATE_TAGS);
    List<Map<String, String>> invalidInfo = new ArrayList<Map<String, String>>();
    for (Map<String, String> map : list)
    {
      BaseViewLoader v = getViewLoaderInstance(mActivity,
          map.get("functionCode"));
      // An entry is kept only if it has a native loader, since each page is shown by its loader;
      // entries without one, even those with a webUrl, are dropped, with a toast in debug builds.
      if (v == null)
      {
        if (Logger2.isDebug())
        {
          Toast.makeText(mActivity,"[debug]:该版本不支持[ " + map.get("simpleName") + " ]或中台配置错误！", Toast.LENGTH_LONG).show();
        }
        invalidInfo.add(map);
      } 
    }
    // Removal happens after the loop, since removing from list while iterating over it would throw
    // ConcurrentModificationException.
    for (Map<String, String> map : invalidInfo)
    {
      if (map != null)
      {
        list.remove(map);
      }
    }
    
    setItemCount(list.size());
    if (Res.getBoolean(R.bool.hq_title_is_sliding))// 行情主页是否滑动
    {
      // Prepends a copy of the last entry, then appends what now sits at index 1, the original
      // first entry: [A, B, C] becomes [C, A, B, C, A].
      list.add(0, list.get(getItemCount() - 1));
      list.add(list.get(1));
      setItemCount(list.size());
    }
    titleStrArray = new String[getItemCount()];
    funkeyStrArray = new String[getItemCount()];

    for (int i = 0; i < getItemCount(); i++)
    {
      Map<String, String> map = list.get(i);
      // The cache returns the same loader instance for an edge copy as for the real page it
      // mirrors.
      BaseViewLoader v = getViewLoaderInstance(mActivity, map.get("functionCode"));
      if (Res.getBoolean(R.bool.hq_title_is_sliding))
      {
        if (i == 0)
        {
          titleStrArray[i] = "";
          funkeyStrArray[i] = list.get(i).get("functionCode");
          mLoaderManager.add(v);
        } else if (i == getItemCount() - 1)
        {
          titleStrArray[i] = "";
          funkeyStrArray[i] = list.get(i).get("functionCode");
          mLoaderManager.add(v);
        } else
        {
          // Titles follow the current language: the traditionalName field for traditional Chinese,
          // simpleName otherwise.
          titleStrArray[i] = LanguageUtils.getCurLanguage() == Locale.TRADITIONAL_CHINESE ? list
              .get(i).get("traditionalName") : list.get(i).get("simpleName");
          funkeyStrArray[i] = list.get(i).get("functionCode");
          mLoaderManager.add(v);
        }
      } else
      {
        titleStrArray[i] = LanguageUtils.getCurLanguage() == Locale.TRADITIONAL_CHINESE ? list
            .get(i).get("traditionalName") : list.get(i).get("simpleName");
        funkeyStrArray[i] = list.get(i).get("functionCode");
        mLoaderManager.add(v);
      }
    }
  }

  /**
   * Maps a function code to its loader, creating and caching it on first use. Unknown codes return
   * null, and so does a reflective build that fails, since newInstance returns null and null is
   * what gets cached; either way initLoader drops the entry.
   */
  private BaseViewLoader getViewLoaderInstance(Activity mActivity,
      String aFunctionCode)
  {

    if (aFunctionCode.equals("KDS_HangQingHome_HS"))
    {
      if (loaderCache.get(aFunctionCode) == null)
      {
        HqHuShenViewLoader loader = (HqHuShenViewLoader) newInstance(
            Res.getString(R.string.hq_hu_shen_view_loader), mActivity);
        loaderCache.put(aFunctionCode, loader);
      }
    } else if (aFunctionCode.equals("KDS_HangQingHome_GGT"))
    {
    	// As with the other codes, a loader is built only when none is cached yet.
    	if (loaderCache.get(aFunctionCode) == null) {
    	// Which Stock Connect loader is built is fixed by a boolean resource when the code is
    	// first seen; the cached instance is kept afterwards.
    	if (Res.getBoolean(R.bool.is_show_new_ggt)) {
    		HQGangGuTongViewLoaderNew hqggtvln = (HQGangGuTongViewLoaderNew)newInstance(Res.getString(R.string.hq_gang_gu_view_loader_new), mActivity);
    		loaderCache.put(aFunctionCode, hqggtvln);
		}else{
			HQGangGuTongViewLoader loader = (HQGangGuTongViewLoader) newInstance(
					Res.getString(R.string.hq_gang_gu_view_loader), mActivity);
			loaderCache.put(aFunctionCode, loader);
		}
    	}
    } else if (aFunctionCode.equals("KDS_HangQingHome_GG"))
    {
        if (loaderCache.get(aFunctionCode) == null)
        {
          GangGuFenLeiViewLoader loader = (GangGuFenLeiViewLoader) newInstance(
              Res.getString(R.string.hq_gang_gufl_view_loader), mActivity);
          loaderCache.put(aFunctionCode, loader);
        }
    } else if (aFunctionCode.equals("KDS_HangQingHome_BK"))
    {
      if (loaderCache.get(aFunctionCode) == null)
      {
        HqBanKuaiViewLoader loader = (HqBanKuaiViewLoader) newInstance(
            Res.getString(R.string.hq_ban_kuai_view_loader), mActivity);
        loaderCache.put(aFunctionCode, loader);
      }
    } else if (aFunctionCode.equals("KDS_HangQingHome_Global"))
    {
      if (loaderCache.get(aFunctionCode) == null)
      {
	      // Global quotes are built directly with the fragment as second argument; a boolean
	      // resource picks the classified view over the plain one.
	      if(Res.getBoolean(R.bool.hq_is_show_quanqiu_fenlei))
	      {
	    	  GlobalHqFragment quoteViewFragment = new GlobalHqFragment(mActivity, this);
	    	  loaderCache.put(aFunctionCode, quoteViewFragment);
	      }else{
	    	  QuanQiuView quoteBkView = new QuanQiuView(mActivity, this);
              loaderCache.put(aFunctionCode, quoteBkView);
	      }
    	  
      }
    }else if (aFunctionCode.equals("KDS_HangQingHome_Other")) {
    	 if(loaderCache.get(aFunctionCode) == null){
    		 HqOtherViewLoader loader = (HqOtherViewLoader)newInstance(Res.getString(R.string.hq_other_view_loader), mActivity);
    		 loaderCache.put(aFunctionCode, loader);
    	 }
	}else if (aFunctionCode.equals("HQ_Other_GZ_SYGFZR")) {
		 if(loaderCache.get(aFunctionCode) == null){
			 HqSygfzrViewLoader main= new HqSygfzrViewLoader(mActivity, this);
			 loaderCache.put(aFunctionCode, main);
		 }
	}

    return loaderCache.get(aFunctionCode);
  }

  // 通过反射以 (Activity, BaseSherlockFragment) 构造器创建加载器
  private Object newInstance(String aClassName, Activity showActivity)
  {
    Object obj = null;
    try
    {
      obj = Class
          .forName(aClassName)
          .getConstructor(Activity.class, BaseSherlockFragment.class)
          .newInstance(showActivity, this);
    } catch (ClassNotFoundException e)
    {
      e.printStackTrace();
    } catch (NoSuchMethodException e)
    {
      e.printStackTrace();
    } catch (IllegalArgumentException e)
    {
      e.printStackTrace();
    } catch (java.lang.InstantiationException e)
    {
      e.printStackTrace();
    } catch (IllegalAccessException e)
    {
      e.printStackTrace();
    } catch (InvocationTargetException e)
    {
      e.printStackTrace();
    }
    return obj;
  }

  @Override
  public void onDetach()
  {
    super.onDetach();
  }

  @Override
  public void onResumeInit()
  {
    super.onResumeInit();
    // Only the skin type is set here; the skin is not redrawn.
    String skintype = PreferenceUtil.getString(getActivity(), "skinType", null);
    if (TextUtils.isEmpty(skintype) == false && (mSkinManager != null))
    {
      mSkinManager.setCurSkinType(skintype);
    }
    // Runs only when the activity's current fragment is an instance of this class: the action bar
    // is hidden and the two-item switch is bound, with index 0 opening the user-stock fragment
    // named by a resource and index 1 reopening this fragment.
    if (((KingDomFragmentActivity) getSherlockActivity())
        .getCurrentFragmentClassName() instanceof HangQingSherlockFragment)
    {
      mActionBar.hide();
      mKdsSwitchTowView.setItems(new KdsSwitchTowView.OnItemClickListener()
      {

        @Override
        public void onClickItem(int aIndex)
        {
          String fragmentName = aIndex == 0 ? Res
              .getString(R.string.hqUserStockFragment)
              : "kds.szkingdom.android.phone.activity.hq.HangQingSherlockFragment";
          switchFragmentForStack(fragmentName);
        }
      }, Res.getStringArray(R.array.hangQing_Tab_Items));
      // Marks the quotes item as selected and records index 1 in the main activity's static
      // currentHQFragmentIndex field by reflection.
      mKdsSwitchTowView.setSelectedItem(1, false);
      ReflectionHelper.setStaticIntField(
    	      Res.getString(R.string.Package_Class_UserMainActivity),
    	      "currentHQFragmentIndex", 1);
      onUpdateActivityUi(ConfigsUtil.getMainBottomConfigIndex("KDS_HangQing"));
    }
  }

  @Override
  public void onResume() {
	  super.onResume();
	  KdsAgentMgr.onPageStart("行情页面");
	  this.postAutoRefresh(getView());
	  // A TopIndex extra picks the tab to show; it is removed after reading so later resumes keep
	  // the user's own choice.
	  if (getIntent() != null) {//要显示指定tab页
		  mCurrentShowItem=getIntent().getIntExtra("TopIndex", mCurrentShowItem);
		  getIntent().removeExtra("TopIndex");
	}
	  
	  // Re-syncs tab bar, pager and loader to mCurrentShowItem, since the extra above may have
	  // changed it while paused.
	  mTopTabBar.setCurrentTab(mCurrentShowItem);
	  mTopTabBarPager.setCurrentItem(mCurrentShowItem);
	  mLoaderManager.updateLoader(mCurrentShowItem);
	  
	  String skintype = PreferenceUtil.getString(this.getActivity(), "skinType", null);
	    if(!TextUtils.isEmpty(skintype)&& mSkinManager!=null){
	      mSkinManager.setCurSkinType(skintype);
	    }
	    refresh();
  }

  private void initSkinSwitchAndWebView(View view)
  {
    this.skinSwitchButton = (ImageView) view.findViewById(R.id.sb_skin_switch);
    skinSwitchButton.setVisibility(Res.getBoolean(R.bool.kconfigs_isSupportMultipleSkin) ? View.VISIBLE : View.GONE);
    // Toggles between the two skins: BLACK_SKIN becomes WHITE_SKIN, and any other type, an unset
    // one included, becomes BLACK_SKIN; the choice is saved to the same skinType preference read
    // at start-up.
    skinSwitchButton.setOnClickListener(new View.OnClickListener()
        {
          @Override
          public void onClick(View v)
          {
            String skintype = "";
            if ("BLACK_SKIN".equals(SkinManager.getCurSkinType()))
            {
              skintype = "WHITE_SKIN";
            } else
            {
              skintype = "BLACK_SKIN";
            }
            mSkinManager.setCurSkinType(skintype);
            mSkinManager.updateCurSkin();
            PreferenceUtil.putString(getActivity(), "skinType", skintype);
          }
        });

    final H5BoxWebView webView = new H5BoxWebView(getActivity());
    webView.setBackgroundColor(Color.TRANSPARENT);// 设置背景色
    applyF10ThemeClient(webView);
  }

  /**
   * After a page finishes loading, the web view is handed the current skin through its setF10Theme
   * script function: 0 for BLACK_SKIN, 1 for WHITE_SKIN, and 0 for any other type.
   */
  private void applyF10ThemeClient(final H5BoxWebView webView)
  {
    webView.setYtBridgeWebViewClient(new H5BoxWebView.YtBridgeWebViewClient()
    {

      @Override
      public void onReceivedError(WebView overrideView, int errorCode,
          String description, String failingUrl)
      {
      }

      @Override
      public void onPageFinished(WebView arg0, String arg1)
      {
        RxUtil.subscribe2(new EventProcessor()
        {

          @Override
          public String onSubscribe(ObservableEmitter<Object> emitter)
          {
            return null;
          }

          @Override
          public io.reactivex.Scheduler onSubscribeThreadType()
          {
            return null;
          }

          @Override
          public void onAcceptUiThread(String aData)
          {
            int theme = 0;
            if ("BLACK_SKIN".equals(SkinManager.getCurSkinType()))
            {
              theme = 0;
            } else if ("WHITE_SKIN".equals(SkinManager.getCurSkinType()))
            {
              theme = 1;
            }
            webView.loadUrl("javascript:setF10Theme('" + theme + "')");
          }

        });
      }
    });
  }

  private void initSearchButton(View view)
  {
    this.searchButton = (ImageView) view.findViewById(R.id.sb_search);
    searchButton.setOnClickListener(new View.OnClickListener()
        {
          @Override
          public void onClick(View arg0)
          {
            showAddUserStockDialog();
          }
        });
  }

  @Override
  public void showNetReqProgress()
  {
    super.showNetReqProgress();
    startRefreshAnimation();
  }
  @Override
  public void hideNetReqProgress()
  {
    super.hideNetReqProgress();
    stopRefreshAnimation();
  }
  /**
   * Swaps the refresh button for the rotating progress view; both methods do nothing unless both
   * views are set.
   */
  public void startRefreshAnimation()
  {
    if (mProgressBar != null && refreshButton != null)
    {
      refreshButton.setVisibility(View.INVISIBLE);
      mProgressBar.setVisibility(View.VISIBLE);
      mProgressBar.setAnimation(mRotateAnimation);
      mRotateAnimation.start();
    }
  }

  public void stopRefreshAnimation()
  {
    if (mProgressBar != null && refreshButton != null)
    {
      mProgressBar.clearAnimation();
      mProgressBar.setVisibility(View.INVISIBLE);
      refreshButton.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Debounces loader reloads: each call cancels the pending runnable and posts a new one 400 ms
   * later, so three calls 100 ms apart lead to one reload 400 ms after the last.
   */
  @Override
  public void refresh()
  {
    super.refresh();
    mHandler.removeCallbacks(mRefreeshRunnable);
    mHandler.postDelayed(mRefreeshRunnable, (long) 400);
  }
  
  @Override
  public void autoRefresh() {
	  super.autoRefresh();
	  // Only the loader currently shown is refreshed, both here and in mRefreeshRunnable.
	  if (mLoaderManager.getCurrentLoader() != null)
      {
        mLoaderManager.getCurrentLoader().autoRefresh();
      }
  }

  @Override
  public void onPause()
  {
    super.onPause();
    KdsAgentMgr.onPageEnd("行情页面");
    // The base class gets the view on resume and null here, pairing with the call in onResume.
    this.postAutoRefresh(null);
    if (mLoaderManager != null
        && mLoaderManager.getCurrentLoader() != null)
    {
      // Only the current loader receives pause; in onDestroy it is likewise the only loader told
      // to destroy.
      mLoaderManager.getCurrentLoader().onPause();
    }
  }

  /**
   * Created on the thread that builds the fragment, so the refresh runnable runs on that thread's
   * looper.
   */
  private Handler mHandler = new Handler();
  private Runnable mRefreeshRunnable = new Runnable()
  {
    @Override
    public void run()
    {
      if (mLoaderManager.getCurrentLoader() != null)
      {
        mLoaderManager.getCurrentLoader().refresh();
      }
    }
  };

  @Override
  public void onDestroy()
  {
    super.onDestroy();
    if (mSkinManager != null)
    {
      // Must mirror the registration in onViewCreated so the skin manager stops calling back into
      // a destroyed fragment.
      SkinManager.removeOnSkinChangeListener(this);
    }
    if (mLoaderManager != null && mLoaderManager.getCurrentLoader() != null)
    {
      mLoaderManager.getCurrentLoader().onDestroy();
    }
    if (languageUtils != null)
    {
      languageUtils.removeLanguageChangeListener(this);
    }
  }

  public class topTabBarPagerAdapter extends PagerAdapter
  {
	  /**
	   * Number of pending getItemPosition calls that still answer POSITION_NONE after
	   * notifyDataSetChanged.
	   */
	  private int mChildCount = 0;
    @Override
    public int getCount()
    {
      return mLoaderManager.count();
    }

    @Override
	public int getItemPosition(Object object) {
		// With 5 pages, notifyDataSetChanged sets the counter to 5; the next 5 calls return
		// POSITION_NONE, so the pager destroys and rebuilds every page instead of keeping stale
		// views, and later calls fall back to the default answer.
		if (mChildCount > 0) {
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
    public boolean isViewFromObject(View arg0, Object arg1)
    {
      // instantiateItem returns the page's content view itself as its key, so key and view are
      // compared by identity.
      return arg0 == arg1;
    }

    @Override
    public Object instantiateItem(View container, int position)
    {
      // In sliding mode a loader's view can belong to two positions because edge copies share a
      // loader, and a View may have only one parent; it is detached from its current parent before
      // being added again, or addView would throw.
      if (Res.getBoolean(R.bool.hq_title_is_sliding))
      {
        ViewGroup p = (ViewGroup) mLoaderManager
            .getLoader(position % count).getContentView().getParent();
        if (p != null)
        {
          p.removeView(mLoaderManager.getLoader(position % count).getContentView());
        }
        ((ViewPager) container).addView(mLoaderManager.getLoader(
            position % count).getContentView(), 0);
        return mLoaderManager.getLoader(position % count).getContentView();
      }
      else
      {
        ViewGroup p = (ViewGroup) mLoaderManager.getLoader(position)
            .getContentView().getParent();
        if (p != null)
        {
          // This branch clears every child of the old parent, not only this page's view.
          p.removeAllViews();
        }
        ((ViewPager) container).addView(mLoaderManager.getLoader(position)
            .getContentView(), 0);
        return mLoaderManager.getLoader(position).getContentView();
      }
    }

    @Override
    public void destroyItem(View container, int position, Object object)
    {
      ((ViewPager) container).removeView((View) object);
    }
  }

  @Override
  public void onCreateOptionsMenu(Menu menu) {
    super.onCreateOptionsMenu(menu);
    ActionBarEventMgr.getInitialize().setOptionsMenu(this.getSherlockActivity(), Res.getInteger(R.integer.kds_hq_stockinfo_right_bar));
  }
  @Override
  public void onClickItemSwitch(int arg0)
  {
    // Moving the pager is what drives the rest: if the page changes, onPageSelected updates the
    // loader and the tab.
    mCurrentShowItem = arg0;
    if (mTopTabBarPager != null)
    {
      mTopTabBarPager.setCurrentItem(mCurrentShowItem);
    }
  }

  @Override
  public void onSkinChanged(String skintype)
  {
	  loadSkin();
  }

  @Override
  public void onLanguageChange()
  {
    // Rebuilds the loader list and titles in the new language; cached loaders are reused, and the
    // tab bar is given the new titles at the current index.
    initLoader();
    mTopTabBar.initTabs(this, titleStrArray.length, titleStrArray,
        mCurrentShowItem);
  }
  
  private void loadSkin()
  {
    if (mKdsSwitchTowView != null)
    {
    	// Index 0 of each array is the selected-tab color and index 1 the unselected one.
    	int skins[] = new int[] {
    			SkinManager.getColor("actionbar_switchTab_selected_bgColor"),
    			SkinManager.getColor("actionbar_switchTab_unselected_bgColor") };
    	    
    	int textSkins[] = new int[] {
    			SkinManager.getColor("actionbar_switchTab_selected_fontColor"),
    			SkinManager.getColor("actionbar_switchTab_unselected_fontColor") };

        int lineSkin = SkinManager.getColor("actionbar_switchTab_borderColor");
        mKdsSwitchTowView.setColors(skins, textSkins, lineSkin);
    }
    if (mLoaderManager != null)
    {
      for (int i = 0; i < mLoaderManager.count(); i++)
      {
        // Every loader is re-themed, not just the visible one; a loader shared by an edge copy is
        // called once per position.
        mLoaderManager.getLoader(i).onRefreshSkin();
      }
    }
    loadColorSkin();
    loadImageSkin();
  }

  private void loadColorSkin()
  {
    if (rl_titleParent != null)
    {
      rl_titleParent.setBackgroundColor(SkinManager.getColor("actionBarBackgoundColor"));
    }
    if (mTopTabBar != null)
    {
      mTopTabBar.setBackgroundColor(SkinManager
          .getColor("topTabBarColor"));
      mTopTabBar.setTextColor(SkinManager
          .getColor("topTabBarTextColor"));
      mTopTabBar.setLineColor(SkinManager
          .getColor("hpMode_topTabBar_divider_color"));
      mTopTabBar.setIndicatorColor(SkinManager
          .getColor("topTabIndicatorColor"));
      mTopTabBar.setTabTextSelectedColor(SkinManager
          .getColor("topTabTextSelectedColor"));
    }
  }
  
  private void loadImageSkin()
  {
    // Only BLACK_SKIN gets the dark icons; any other type, an unset one included, falls back to
    // the white set.
    if ("BLACK_SKIN".equals(SkinManager.getCurSkinType()))
    {
      loadImageBlackSkin();
    } else
    {
      loadImageWhiteSkin();
    } 
  }

  
  private void loadImageBlackSkin() 
  {
    if (searchButton != null)
    {
      searchButton.setImageResource(R.drawable.abs__nav_right_search_black);
    }
    if (skinSwitchButton != null)
    {
      skinSwitchButton.setImageResource(R.drawable.kds_skin_black);
    }
  }
  
  private void loadImageWhiteSkin()
  {
    if (searchButton != null)
    {
      searchButton.setImageResource(R.drawable.abs__nav_right_search_white);
    }
    if (skinSwitchButton != null)
    {
      skinSwitchButton.setImageResource(R.drawable.kds_skin_white);
    }
  }

}
