/*
 * Hosts one of four list views in a single activity and builds a title bar to match, choosing both
 * from the integer "activityType" intent extra. onCreate builds the view, passes it the intent and
 * sets it as the content. Every lifecycle and skin callback after that forwards to the same view.
 * The topic and favorite screens inflate a custom title bar with back and clear actions, while the
 * other types use the base title. applyTitleTheme repaints the bar on every resume and skin
 * change.
 */
package com.fennovik.stocknews.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.kdslibs.ui.KDS_BaseActivity;
import com.kdslibs.ui.viewpager.KdsBaseBaseView;
import com.kdslibs.utils.Res;
import com.fennovik.stocknews.R;
import com.fennovik.stocknews.favorites.FavorCacheDao;
import com.fennovik.stocknews.mainview.KDS_BasebaseFavoritesView;
import com.fennovik.stocknews.mainview.KDS_BasebaseNewsView;
import com.fennovik.stocknews.mainview.KDS_BasebaseTZRLView;
import com.fennovik.stocknews.mainview.KDS_BasebaseTopicView;

import kds.szkingdom.commons.android.theme.SkinManager;

public class YT_NewsCommonActivity extends KDS_BaseActivity implements SkinManager.OnSkinChangeListener {
	/**
	 * Content view for the chosen screen type; onResume, onPause, onDestroy and onSkinChanged all
	 * forward to it.
	 */
	private KdsBaseBaseView basebaseView;
	
	/**
	 * Set only when the custom bar is inflated (topic and favorite types); applyTitleTheme checks
	 * it for null before styling it.
	 */
	private View titleView;
	private ImageView ivBack;
	private TextView tvTitle, tvClear;
	
	/**
	 * TOPIC.
	 */
	public static final int ACTIVITY_TYPE_TOPIC = 0;
	
	/**
	 * FAVORITE.
	 */
	public static final int ACTIVITY_TYPE_FAVORITE = 1;

	/**
	 * 新闻列表.
	 */
	public static final int ACTIVITY_TYPE_NEWSLIST = 2;
	
	public static final int ACTIVITY_TYPE_TZRL = 3;

	private FavorCacheDao mFavorCacheDao;
	private String dbName;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		String title = "";
		// When the extra is missing, the activity falls back to the topic screen.
		int activityType = getIntent().getIntExtra("activityType", ACTIVITY_TYPE_TOPIC);
		switch (activityType) {
		case ACTIVITY_TYPE_TOPIC:
			basebaseView = new KDS_BasebaseTopicView(this);
			((KDS_BasebaseTopicView)basebaseView).hideFooter();
			basebaseView.onIntentChanged(getIntent());
			title = "资讯专题";
			break;
		case ACTIVITY_TYPE_FAVORITE:
			basebaseView = new KDS_BasebaseFavoritesView(this);
			((KDS_BasebaseFavoritesView)basebaseView).hideFooter();
			basebaseView.onIntentChanged(getIntent());
			title = "我的收藏";
			break;
		case ACTIVITY_TYPE_NEWSLIST:
			// For news lists the title comes from the intent's "title" extra, and the view gets
			// the whole intent through its constructor instead of onIntentChanged.
			title = getIntent().getStringExtra("title");
			getIntent().getBooleanExtra("isVisibility",true);
			basebaseView = new KDS_BasebaseNewsView(this,getIntent());
			break;
		case ACTIVITY_TYPE_TZRL:
			title = Res.getString(R.string.cpbb_tzrl);
			basebaseView = new KDS_BasebaseTZRLView(this);
			basebaseView.onIntentChanged(getIntent());
			break;
		default:
			break;
		}
		
		setContentView(basebaseView);
		// Favorite gets the full custom bar with the clear button, and topic reuses the same
		// layout with clear hidden. The news list and TZRL types use the base setTitle.
		if (activityType == ACTIVITY_TYPE_FAVORITE) {
			setupFavoriteTitleBar(title);
		} else if(activityType == ACTIVITY_TYPE_TOPIC){
			setupTitleBarWithoutClear(title);
		}else {
			setTitle(title);
		}
	}
	
	/**
	 * Inflates the favorite action bar layout into the base title parent and wires back, title and
	 * clear. It fills ivBack, tvTitle and tvClear, which applyTitleTheme colours later.
	 */
	private void setupFavoriteTitleBar(String title) {
		titleView = getLayoutInflater().inflate(R.layout.view_actionbar_favorite, null);
		getTitleParent().addView(titleView);
		
		ivBack = (ImageView) titleView.findViewById(R.id.back);
		ivBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		tvTitle = (TextView) titleView.findViewById(R.id.title);
		tvTitle.setText(title);
		
		tvClear = (TextView) titleView.findViewById(R.id.right);
		tvClear.setText("清空");
		//清除所有收藏.
		tvClear.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens the favorites store under a name built from a fixed id and clears entries
				// for that same id.
				dbName = "news2_0"+"_"+"favorite"+"_"+"10000000000";//我的收藏使用固定的号码
				mFavorCacheDao = new FavorCacheDao(YT_NewsCommonActivity.this, dbName);
				mFavorCacheDao.clearFavorites("10000000000");
				// Calling onResume directly makes the view reload through its own onResume and
				// reapplies the title colours, so the emptied list shows at once.
				onResume();
			}
		});
	}
	
	private void setupTitleBarWithoutClear(String title) {
		// The whole favorite bar is built first so that tvClear exists before it is hidden.
		setupFavoriteTitleBar(title);
		tvClear.setVisibility(View.GONE);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		basebaseView.onResume();
		
		applyTitleTheme();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		basebaseView.onPause();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		basebaseView.onDestroy();
	}
	
	@Override
	public void onRegisterSkinListener() {
		super.onRegisterSkinListener();
		SkinManager.setOnSkinChangeListener(this);
	}
	
	@Override
	public void onUnRegisterSkinListener() {
		super.onUnRegisterSkinListener();
		SkinManager.removeOnSkinChangeListener(this);
	}
	
	@Override
	public void onSkinChanged(String skinName) {
		super.onSkinChanged(skinName);
		basebaseView.onSkinChanged(skinName);
		
		applyTitleTheme();
	}
	
	/**
	 * Sets the base title background to a fixed colour and, when the custom bar exists, its
	 * background and text colours too. Because this runs on every resume and skin change, these
	 * fixed colours replace any colour the skin set.
	 */
	private void applyTitleTheme() {
		setTitleBackgroundColor(Color.parseColor("#ff1f262e"));
		if(titleView != null){
			titleView.setBackgroundColor(Color.parseColor("#ff1f262e"));
			tvTitle.setTextColor(Color.parseColor("#ffffffff"));
			tvClear.setTextColor(Color.parseColor("#ffffffff"));
		}
		if (ivBack != null)
			ivBack.setImageResource(R.drawable.abs__navigation_back_black);
	}
}
