/*
 * Shows a news detail page in a fragment, with a share action in the action bar's bottom bar.
 * onCreate wires the share button once. onResume re-reads the article's id, title, type and
 * content on every resume, from the intent extras or, when there are none, from the shared
 * ViewParams.bundle. It then reconfigures the single fragment instance and switches to it. Share
 * and favorite clicks are handed to that fragment, which reads and writes the favourite flag
 * through a FavoriteStateHolder.
 */
package com.fennovik.stocknews.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;
import com.fennovik.android.phone.ViewParams;
import com.fennovik.stocknews.R;
import com.fennovik.stocknews.favorites.FavorCacheDao;
import com.trevorpage.tpsvg.SVGView;
import com.trevorpage.tpsvg.SVGParserRendererFactory;

import java.text.SimpleDateFormat;
import java.util.Date;

import kds.szkingdom.commons.android.theme.SkinManager;
import kds.szkingdom.commons.android.theme.svg.SVGManager;

public class ZXDetailSherlockFragmentActivity extends BaseSherlockFragmentActivity implements View.OnClickListener {
	private ActionBar mActionBar;
	private LinearLayout ll_share;
	private SVGView svg_kds_share_btn;
	private TextView tv_kds_share_btn;
	private KdsZXDetailSherlockFragment mKdsZXDetailSherlockFragment;

	private String url;
	private String funType;
	private String titleId;
	private String title;// 接口获取/详情页显示
	private String time = "";
	private SVGView svgFavorite;
	private LinearLayout ll_collection;
	private FavorCacheDao mFavorCacheDao;

	/**
	 * Favourite flag owned by the activity; the fragment changes it only through
	 * FavoriteStateHolder, and updateFavoriteIcon picks its icon from it.
	 */
	private boolean isFavorState = false;// 是否收藏.
	private String fromDbName = "news2_0";// 默认数据库.
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActionBar = getSupportActionBar();
		mActionBar.showBottomBar();
		ll_share = (LinearLayout) findViewById(R.id.ll_share);
		ll_share.setOnClickListener(this);
		svg_kds_share_btn = (SVGView) findViewById(R.id.svg_kds_share_btn);
		svg_kds_share_btn.setSVGRenderer(SVGManager.getSVGParserRenderer(this, "kds_share_btn", R.raw.kds_share_btn), "");
		tv_kds_share_btn = (TextView) findViewById(R.id.tv_kds_share_btn);
		tv_kds_share_btn.setTextColor(SkinManager.getColor("bottomBarUnSelectedTextColor"));
	}

	@Override
	protected void onResume() {
		super.onResume();
		String typeCode="";
		String _contentType="";
		String _content="";
		Bundle extras = getIntent().getExtras();
		// url is reset on each resume so a value from an earlier intent cannot linger; only the
		// extras path fills it.
		url = "";
		// Without extras, content type, body text and timestamp come from the shared bundle. With
		// extras, only url, title, id and the optional type code are read, so content type and
		// body stay empty.
		if (extras == null) {
			titleId = ViewParams.bundle.getString("KDS_ZX_TITLE_ID");
			_contentType = ViewParams.bundle.getString("KDS_ZX_CONTENT_TYPE");
			title = ViewParams.bundle.getString("KDS_ZX_CONTENT_TITLE");
			_content = ViewParams.bundle.getString("KDS_ZX_CONTENT_CONTENT");
			long _time = ViewParams.bundle.getLong("KDS_ZX_CONTENT_TIME");
			// A stored time of 0 counts as absent and leaves time at its previous value, initially
			// the empty string.
			if (_time != 0) {
				time = formatTime(_time);
			}
		} else {
			url = extras.getString("url");
			title = extras.getString("title");
			titleId = extras.getString("KDS_ZX_TITLE_ID");
			if(extras.containsKey("ZX_typeCode")){
				typeCode =  extras.getString("ZX_typeCode");
			}
		}
		// Sharing is hidden for type code "2" or for "text" content; every other combination shows
		// it.
		if("2".equals(typeCode) || "text".equals(_contentType)){
			ll_share.setVisibility(View.GONE);
		}else{
			ll_share.setVisibility(View.VISIBLE);
		}
		// The fragment is created once and reused; each resume pushes all its settings again
		// before switchFragmentForStack shows it.
		if(mKdsZXDetailSherlockFragment==null){
			mKdsZXDetailSherlockFragment = new KdsZXDetailSherlockFragment();
		}
		mKdsZXDetailSherlockFragment.setCanCollected(false);
		mKdsZXDetailSherlockFragment.setTitleId(titleId);
		mKdsZXDetailSherlockFragment.setTypeCode(typeCode);
		mKdsZXDetailSherlockFragment.setDetailData(_contentType, title, _content, time);
		mKdsZXDetailSherlockFragment.setFavorCallbacks(new FavoriteStateHolder(), mFavorCacheDao);
		switchFragmentForStack(mKdsZXDetailSherlockFragment);
	}

	/**
	 * Formats epoch milliseconds as year-month-day hour:minute in the device's default time zone.
	 */
	private String formatTime(long time) {
		Date date = new Date(time);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		return sdf.format(date);
	}
	
	/**
	 * 更新收藏状态
	 */
	public void updateFavoriteIcon() {
		if(!isFavorState){
			// 未收藏
			svgFavorite.setSVGRenderer(SVGParserRendererFactory.getSVGParserRenderer(this, R.raw.kds_news_unfavorites_state_normal_btn), null);
		} else {
			// 已收藏
			svgFavorite.setSVGRenderer(SVGParserRendererFactory.getSVGParserRenderer(this, R.raw.kds_news_favorites_state_normal_btn), null);
		}
	}
	
	/**
	 * Non-static inner class, so its methods read and write the enclosing activity's isFavorState
	 * and icon; it is handed to the fragment as the favourite-state callback.
	 */
	public class FavoriteStateHolder {
		public void refreshFavoriteIcon() {
			updateFavoriteIcon();
		}

		public boolean getFavorState() {
			return isFavorState;
		}

		public void setFavorState(boolean favorState) {
			isFavorState = favorState;
		}
	}

	/**
	 * Both buttons act only once onResume has created the fragment; before that a click does
	 * nothing.
	 */
	@Override
	public void onClick(View v) {
		// 分享
		if (v.getId() == R.id.ll_share) {
			if (mKdsZXDetailSherlockFragment != null) {
				mKdsZXDetailSherlockFragment.share(ll_share);
			}
		} else if(v.getId() == R.id.ll_favorite) {
			if (mKdsZXDetailSherlockFragment != null) {
				mKdsZXDetailSherlockFragment.toggleFavorite();
			}
		}

	}
}
