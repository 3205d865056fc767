/*
 * A base list screen for news views: it inflates a layout with a pull-to-refresh list, a
 * network-error bar, a floating title area and a footer showing load states. Subclasses supply
 * requestData, which runs on pull-to-refresh, and onLoadMore, which runs when scrolling stops near
 * the end of the list. onResume takes funType from the intent, resets the footer, and attaches the
 * footer and scroll listener only once. Skin colours are applied when the view is created and on
 * every skin change. The SkinManager2 listener is registered in onViewCreated and
 * onRegisterSkinListener and removed in onDestroy and onUnRegisterSkinListener.
 */
package com.fennovik.stocknews.mainview;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView1;
import com.kdslibs.ui.viewpager.KdsBaseBaseView;
import com.kdslibs.widget.UICenterProgressLayout;
import com.fennovik.common.android.base.Res;
import com.fennovik.stocknews.R;
import com.zentalix.skin.SkinManager2;

public class KDS_ListBasebaseView extends KdsBaseBaseView implements SkinManager2.SkinChangeListener {
	// --顶部可视控件
	private View topWindow;
	private RelativeLayout kds_rv_bg;
	/**
	 * The last skin colour read for kds_rv_bg, refreshed by onViewCreated and onSkinChanged.
	 */
	private int kds_rv_bg_bg;
	protected UICenterProgressLayout uiCenter;

	//---listview
	private View lvComment_footer;
	private ProgressBar lvComment_foot_progress;
    private TextView lvComment_foot_more;
	protected PullToRefreshListView1 mLvComment;
	private FrameLayout mTitleFloatRoot;


    /**
     * Footer states for setFooterStatus. LISTVIEW_DATA_MORE (1) has no case there, so passing it
     * leaves the footer as it was.
     */
    public static final int LISTVIEW_DATA_MORE_INIT = 0;
	public static final int LISTVIEW_DATA_MORE = 1;
	public static final int LISTVIEW_DATA_LOADING = 2;
	public static final int LISTVIEW_DATA_FULL = 3;
	public static final int LISTVIEW_DATA_EMPTY = 4;
    public static final int LISTVIEW_DATA_LOAD_FINISH = 5;

	public static final int NET_STATUS_NET_OK = 0;
	public static final int NET_STATUS_NET_ERROR = 1;

    public static final int PAGE_REQ_COUNT = 20;



    public KDS_ListBasebaseView(Context context, Intent intent) {
        super(context, intent);
        this.context=context;
    }

	private Context context;

    @Override
    public View onCreateView(Context baseContext, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(baseContext,inflater,container,savedInstanceState);
        // The footer is kept detached here; onResume adds it to the list.
        lvComment_footer = inflater.inflate(R.layout.kds_news_listview_footer, null);
        return inflater.inflate(R.layout.kds_news_fragment_news, container, false);
    }

	@Override
	public void onViewCreated(final Context baseContext, View view, Bundle savedInstanceState) {
		super.onViewCreated(baseContext, view, savedInstanceState);
		uiCenter = (UICenterProgressLayout) view.findViewById(R.id.uicenter);
		topWindow = view.findViewById(R.id.kds_news_topwindow);
		topWindow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final Intent wifiSettingIntent = new Intent(Settings.ACTION_WIFI_SETTINGS);
				// FLAG_ACTIVITY_NEW_TASK lets the settings screen start from a context that may
				// not be an Activity.
				wifiSettingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				baseContext.startActivity(wifiSettingIntent);
			}
		});

		// Looked up on this view itself, not on the inflated view passed in.
		kds_rv_bg = (RelativeLayout) findViewById(R.id.kds_rv_bg);

		//设置夜间模式和白天模式
		if("NIGHT_MODE".equals(SkinManager2.getCurSkinType())){
			SkinManager2.setCurSkinType("NIGHT_MODE");
		}else{
			SkinManager2.setCurSkinType("WHITE_SKIN");
		}
		SkinManager2.refreshSkin(baseContext);
		// Reads the current skin colour here, since the listener is not registered yet;
		// onSkinChanged repaints kds_rv_bg on later skin changes.
		kds_rv_bg_bg = SkinManager2.getColor("news_kds_rv_bg", Res.getColor(R.color.news_kds_rv_bg));
		kds_rv_bg.setBackgroundColor(kds_rv_bg_bg);

		lvComment_foot_more = (TextView) lvComment_footer.findViewById(R.id.listview_foot_more);
		lvComment_foot_progress = (ProgressBar) lvComment_footer.findViewById(R.id.listview_foot_progress);
		mLvComment = (PullToRefreshListView1) view.findViewById(R.id.comment_list_listview);

		mTitleFloatRoot = (FrameLayout) view.findViewById(R.id.TitleFloatRoot);
		// The list uses this frame as its floating title view.
		mLvComment.setFloatView(mTitleFloatRoot);
		mLvComment.setHeaderDividersEnabled(false);
		// Pull-to-refresh calls the subclass's requestData.
		mLvComment.setOnRefreshListener(new PullToRefreshListView1.OnRefreshListener() {
			@Override
			public void onRefresh() {
				requestData();
			}
		});
		SkinManager2.registerSkinListener(this);
	}

	public View getTopView() {
		return topWindow;
	}

	public void hideFooter() {
		lvComment_footer.setVisibility(View.GONE);
	}

	/**
	 * LOADING shows the loading text with the spinner. FULL shows the "full" text without the
	 * spinner. LOAD_FINISH, EMPTY and MORE_INIT hide both, and any other value changes nothing.
	 */
	public void setFooterStatus(int status){
		switch (status) {
			case LISTVIEW_DATA_LOAD_FINISH:
                lvComment_foot_more.setVisibility(View.GONE);
				lvComment_foot_progress.setVisibility(View.GONE);
                break;
			case LISTVIEW_DATA_LOADING: {
				lvComment_foot_more.setVisibility(View.VISIBLE);
				lvComment_foot_more.setText(R.string.load_ing);
				lvComment_foot_progress.setVisibility(View.VISIBLE);
			}
			break;
			case LISTVIEW_DATA_FULL: {
				lvComment_foot_more.setVisibility(View.VISIBLE);
				lvComment_foot_more.setText(R.string.load_full);
				lvComment_foot_progress.setVisibility(View.GONE);
			}
			break;
            case LISTVIEW_DATA_EMPTY: {
                lvComment_foot_more.setVisibility(View.GONE);
                lvComment_foot_progress.setVisibility(View.GONE);
            }
            break;
            case LISTVIEW_DATA_MORE_INIT: {
                lvComment_foot_more.setVisibility(View.GONE);
                lvComment_foot_progress.setVisibility(View.GONE);
            }
            break;
        }
	}


	/*
	 * 设置网络错误视图显示
	 */
	public void setTopNetBarVisibility(int visibility) {
		// Any value other than VISIBLE, INVISIBLE included, maps to GONE. Calls made before
		// onViewCreated sets topWindow are ignored.
		if (visibility == View.VISIBLE) {
			if(topWindow!=null)
				topWindow.setVisibility(View.VISIBLE);
		} else {
			if(topWindow!=null)
				topWindow.setVisibility(View.GONE);
		}
	}

	/**
	 * Returns true when the active network is connected or connecting, and false when there is no
	 * active network.
	 */
	public static boolean isNetworkAvailable(Context context) {
		final NetworkInfo info = ((ConnectivityManager) context
			.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return info != null && info.isConnectedOrConnecting();
	}

	@Override
	public void onResume() {
		super.onResume();

        if(getIntent()!=null) {
            // Only a non-empty extra overwrites funType, so a missing extra keeps the earlier
            // value.
            setFunType(getIntent().getStringExtra("funType"));
        }

        setFooterStatus(LISTVIEW_DATA_MORE_INIT);
        // The footer is attached only while visible, so hideFooter before resume prevents it. It
        // is attached only when the list has no footer yet, so repeated resumes neither add it
        // twice nor replace the scroll listener.
        if(lvComment_footer.getVisibility() == View.VISIBLE){
            if(mLvComment.getFooterViewsCount()==0) {
                mLvComment.addFooterView(lvComment_footer);
                mLvComment.setOnScrollListener(new AbsListView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(AbsListView absListView, int i) {
                        // Example: idle, count 30, last visible 26 gives 30-26=4 ≤ 5 and 26 ≥ 10,
                        // so loading starts. With count 10 and last visible 8, the condition fails
                        // because 8 < 10. The count includes header and footer rows.
                        boolean isLoadMore = (i == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                                && absListView.getCount() - absListView.getLastVisiblePosition() <= 5
                                && absListView.getFirstVisiblePosition() >= 0 && absListView.getLastVisiblePosition() >= 10);
                        if (isLoadMore){
                            // 添加记载更多事件
                            setFooterStatus(LISTVIEW_DATA_LOADING);
                            onLoadMore();
                        }
                    }

                    @Override
                    public void onScroll(AbsListView absListView, int i, int i1, int i2) {

                    }
                });
            }
        }
    }

	@Override
	public void onDestroy() {
		super.onDestroy();
        SkinManager2.unregisterSkinListener(this);
    }

	/**
	 * Defaults to "", which is what subclasses see if no intent ever supplies it.
	 */
	private String funType = "";
	public void setFunType(String funType){
		if(!TextUtils.isEmpty(funType))
			this.funType=funType;
	}
	public String getFunType(){
		return funType;
	}
    public UICenterProgressLayout getUiCenter() {
        return uiCenter;
    }

    public PullToRefreshListView1 getListView(){
        return mLvComment;
    }

    /**
     * 主动请求刷新数据
     */
    public void requestData(){
    }

    /**
     * Does nothing by default. The scroll listener has already switched the footer to the loading
     * state before calling it.
     */
    public void onLoadMore() {
    }

	@Override
	public void onRegisterSkinListener() {
		super.onRegisterSkinListener();
		// onViewCreated registers the same listener too.
		SkinManager2.registerSkinListener(this);
	}

	@Override
	public void onUnRegisterSkinListener() {
		super.onUnRegisterSkinListener();
		SkinManager2.unregisterSkinListener(this);
	}

	@Override
	public void onSkinChanged(String skinId) {
		super.onSkinChanged(skinId);
		// Repaints the whole view's background.
		setBackgroundColor(SkinManager2.getColor("news_MainView_BackgroundColor", Res.getColor(R.color.news_MainView_BackgroundColor)));
		// Stored and applied to kds_rv_bg once it exists.
		kds_rv_bg_bg = SkinManager2.getColor("news_kds_rv_bg", Res.getColor(R.color.news_kds_rv_bg));
		// A skin change can come before onViewCreated has set kds_rv_bg.
		if (kds_rv_bg != null) {
			kds_rv_bg.setBackgroundColor(kds_rv_bg_bg);
		}
	}
}
