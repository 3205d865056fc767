/*
 * Shows one news article in a WebView, with a bottom bar for night mode, font size, favorites and
 * sharing, plus a native video overlay. onCreate reads the article keys from the intent, wires the
 * buttons, web view and video player, then calls req(). The callback stores the
 * NewsDetailsProtocol response in newsDetailsProtocol and loads its cached HTML path.
 * onPageFinished then pushes state into the page through javascript: URLs: skin and font,
 * downloaded images, related code, PDF flag, video and read flag. newsDetailsProtocol stays null
 * until the first success, so the share button checks it first, and every toggle redraws through
 * onSkinChanged.
 */
package com.fennovik.stocknews.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Keep;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.ScrollWebView;
import com.kdslibs.common.ApiManager;
import com.kdslibs.common.ApiProvider;
import com.kdslibs.common.CommonEvent;
import com.kdslibs.share.InitWeixinQQWeiboShare;
import com.kdslibs.share.ShareBundler;
import com.kdslibs.share.ShareItem;
import com.kdslibs.share.Util;
import com.kdslibs.ui.KDS_BaseActivity;
import com.kdslibs.utils.Res;
import com.kdslibs.utils.cache.CacheUtils;
import com.kdslibs.utils.cache.FilesDownloadTask;
import com.kdslibs.utils.gson.GsonHelper;
import com.kdslibs.widget.UICenterProgressLayout;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.fennovik.android.phone.share.KdsSharePopMenu;
import com.fennovik.android.phone.share.ScreenShot;
import com.fennovik.android.phone.share.ShareTools;
import com.fennovik.common.android.base.data.SharedPreferenceUtils;
import com.fennovik.common.net.serverinfo.ServerInfoMgr;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.service.NetMsg;
import com.fennovik.commons.android.util.AssetReader;
import com.fennovik.commons.log.Logger2;
import com.fennovik.commons.util.StringUtils;
import com.fennovik.stocknews.R;
import com.fennovik.stocknews.adapter.BaseNewsCallback;
import com.fennovik.stocknews.eventbus.NewsEvent;
import com.fennovik.stocknews.favorites.FavorCacheDao;
import com.fennovik.stocknews.protocol.NewsDetailsProtocol;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.trevorpage.tpsvg.SVGView;
import com.zentalix.skin.SkinManager;
import com.zentalix.videoplayer.JCVideoPlayer;
import com.zentalix.videoplayer.VideoPlayManager;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.io.File;
import java.util.Locale;
import java.util.Map;

/**
 * Implements IWeiboHandler.Response so that onResponse receives the results passed to
 * handleWeiboResponse in initShare and onNewIntent.
 */
public class KDS_NewsDetailsActivity extends KDS_BaseActivity implements IWeiboHandler.Response {
	private ScrollWebView mWebView;
	private NewsDetailsProtocol newsDetailsProtocol;
	/**
	 * Restored from preferences at the end of onCreate and flipped by the font button. It is sent
	 * to the page as the second argument of onWebviewInit, 1 for big and 0 for normal, and picks
	 * the font icon.
	 */
	private boolean isBigSizeFlag = false;
	/**
	 * Set once in initFavoriteButton from the favorites table and flipped on each favorite click;
	 * it only chooses which favorite icon onSkinChanged draws.
	 */
	private boolean isFavorState = false;
	/**
	 * Name of the table the article came from; replaced in onCreate by the intent extra when that
	 * extra is non-empty.
	 */
	private String fromDbName = "news2_0";
	private String newsId;
	private String readFlag;
	private String funType;
	/**
	 * The current anonymous image-download subscriber; updateWebImage replaces it on every page
	 * load and onDestroy unregisters it.
	 */
	private Object imgShowEventObject;
	private  InitWeixinQQWeiboShare qqShare;
	private InitWeixinQQWeiboShare weixinShare;
	private InitWeixinQQWeiboShare weiboShare;
	/**
	 * Pixel offset of the video placeholder from the top of the page, set by
	 * onVideoPlayEventMainThread. orientationMrginTop below is this value minus the current web
	 * scroll, and it is applied to the overlay as a negative scrollTo.
	 */
	private int imageMrginY;
	private int orientationMrginTop;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The hardware-acceleration flag is set before super.onCreate and setContentView so the
		// window is created with it.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
				WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		super.onCreate(savedInstanceState);
	    // Registering here delivers any sticky VideoPlayEvent at once, but videoParent is still
	    // null until initVideoPlayer runs, so such an event is ignored by the null check.
	    EventBus.getDefault().register(this);

		fromDbName = getIntent().getStringExtra("fromDbName");
		if (TextUtils.isEmpty(fromDbName)) {
			fromDbName = "news2_0";
		}

		// newsId, readFlag and funType may be null. funType and newsId are the keys for both the
		// request and the favorites lookups.
		newsId = getIntent().getStringExtra("newsId");
		readFlag = getIntent().getStringExtra("readFlag");
		funType = getIntent().getStringExtra("funType");

		setContentView(R.layout.kds_news_details_title_layout,R.layout.video_palay_layout);
		this.setTitle("资讯详情");
		this.fl_parent = (RelativeLayout)findViewById(R.id.fl_parent);
		this.mWebView = (ScrollWebView) findViewById(R.id.swv_webView);
		// LAYER_TYPE_SOFTWARE exists only from API 11, hence the version check.
		if (Build.VERSION.SDK_INT >= 11) {
			mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}

		// These calls must come after setContentView because they look up views. They also fill
		// the SVG fields that onSkinChanged uses, so the onSkinChanged call at the end of onCreate
		// must stay after them.
		initBackButton();
		initNightModeButton();
		initFontSizeButton();
		initFavoriteButton();
		initShare(savedInstanceState);
		initShareButton();

		// Needs mWebView to be found already, because it attaches the scroll listener that keeps
		// the video overlay in place.
		initVideoPlayer(fl_parent);

		initWebView();
		// Starts the asynchronous load; the page itself is loaded later by
		// NewsDetailsCallback.onSuccess2.
		req();


		// 读取字体大小设置
		isBigSizeFlag = SharedPreferenceUtils.getPreference("DATA_USER", "yt_news_detail_state",
				false);
		// Paints the icons with the restored font flag and favorite state. onPageFinished calls
		// this again so the loaded page also gets onWebviewInit.
		onSkinChanged(null);
	}
	private RelativeLayout fl_parent;
	private void initBackButton() {
		svgBackbtn = (SVGView) findViewById(R.id.svg_backbtn);
		LinearLayout svg_backbtn_root = (LinearLayout) findViewById(R.id.svg_backbtn_root);

		svg_backbtn_root.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				KDS_NewsDetailsActivity.this.onBackPressed();
			}
		});
	}

	private void initNightModeButton() {
		svgNightMode = (SVGView) findViewById(R.id.svg_nightMode);
		svgNightMode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Any skin type other than NIGHT_MODE, including an unset one, switches to night
				// mode; night switches back to WHITE_SKIN.
				if ("NIGHT_MODE".equals(SkinManager.getCurSkinType())) {
					SkinManager.setCurSkinType("WHITE_SKIN");
				} else {
					SkinManager.setCurSkinType("NIGHT_MODE");
				}

				SkinManager.notifySkinChanged(KDS_NewsDetailsActivity.this);
			}
		});
	}

	private void initFontSizeButton() {
		svgFontSize = (SVGView) findViewById(R.id.svg_fontSize);
		svgFontSize.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The new size is saved before redrawing, so a later activity reads the same
				// setting in onCreate.
				isBigSizeFlag = !isBigSizeFlag;
				SharedPreferenceUtils.setPreference("DATA_USER", "yt_news_detail_state",
						isBigSizeFlag);
				onSkinChanged(null);
			}
		});
	}

	private void initFavoriteButton() {
		// Two tables are involved: the source table named by fromDbName, which holds the article
		// row, and a fixed favorites table keyed with the owner id 10000000000.
		final FavorCacheDao fromDBDao = new FavorCacheDao(this, fromDbName);
		final FavorCacheDao mFavorCacheDao = new FavorCacheDao(this, "news2_0_favorite_10000000000");
		isFavorState = mFavorCacheDao.exists(funType, newsId);
		svgFavorite = (SVGView) findViewById(R.id.svg_favorites_btn);

		LinearLayout favorite_LinearLayout = (LinearLayout) findViewById(R.id.ll_favorite);
		favorite_LinearLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isFavorState == false) {
					// Favoriting copies fields 0 and 2 of the source row into the favorites table,
					// with the current millisecond time as a string for the last column.
					String[] favorCache = fromDBDao.query(funType, newsId);
					mFavorCacheDao.insert("10000000000", funType, newsId, favorCache[0], favorCache[2],
							System.currentTimeMillis() + "");
					isFavorState = true;
				} else {
					mFavorCacheDao.delete("10000000000", funType, newsId);
					isFavorState = false;
				}
				// Redraws so the favorite icon matches the new isFavorState.
				onSkinChanged(null);
			}
		});
	}

	private void initShareButton() {
		svgShare = (SVGView) findViewById(R.id.svg_share_btn);
		LinearLayout svgShare_root = (LinearLayout) findViewById(R.id.ll_share);
		svgShare_root.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Every share target needs title, digest and share path from the response, so
				// clicks before the first successful load do nothing.
				if (newsDetailsProtocol == null) {
					return;
				}
				// A config flag chooses between the ShareBundler grid and the KdsSharePopMenu
				// popup.
				if (Res.getBoolean(R.bool.kconfigs_isSupportNewsDetailsShare)) {
					// A new bundler is built on each click and kept in the field so onResume can
					// hide it when the user returns from the share app.
					shareBundler=new ShareBundler(KDS_NewsDetailsActivity.this);
					if (Res.getBoolean(R.bool.is_show_qq_and_sinaweibo_share)){
						shareBundler.setShowQQAndSinaWeiboShare(true);
					}
					mShareTools=new ShareTools(KDS_NewsDetailsActivity.this);
					shareBundler.init(KDS_NewsDetailsActivity.this);
					shareBundler.show();
					shareBundler.setItemOnClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							ShareItem shareItem= shareBundler.getItem(position);
							// Each branch matches the item tag against the constants near the end
							// of the class. The shared link is always getZiXunService() +
							// resp_shareUrl + "&cpid=" + the cpid_2_0 string, so a share path
							// "/d?id=5" becomes address + "/d?id=5&cpid=" + cpid.
							if (WX_SHARE.equals(shareItem.tag)){
								if(shareBundler.isInstallback(shareItem,shareItem.title)){
									String title=extractTitle(newsDetailsProtocol.resp_body,newsDetailsProtocol.resp_title);
									// The leading 0 or 1 is the only difference between the two
									// wechat targets; both use extractTitle and the same bundled
									// app image.
									mShareTools.shareToWXUrlAndDescipe(0,newsDetailsProtocol.resp_digest,getZiXunService()+newsDetailsProtocol.resp_shareUrl+"&cpid="+ Res.getString(R.string.cpid_2_0),
											title, BitmapFactory.decodeResource(getResources(), R.drawable.kds_gphone_original));
								}
							}else if (WX_FRINDS_SHARE.equals(shareItem.tag)){
								if(shareBundler.isInstallback(shareItem,"微信")){
									String title=extractTitle(newsDetailsProtocol.resp_body,newsDetailsProtocol.resp_title);
									mShareTools.shareToWXUrlAndDescipe(1,newsDetailsProtocol.resp_digest,getZiXunService()+newsDetailsProtocol.resp_shareUrl+"&cpid="+ Res.getString(R.string.cpid_2_0),
											title, BitmapFactory.decodeResource(getResources(), R.drawable.kds_gphone_original));
								}
							}else if (SINA_WEIBO.equals(shareItem.tag)){
								// Unlike the other targets, this branch has no isInstallback check
								// before sharing.
								String title=extractTitle(newsDetailsProtocol.resp_body,newsDetailsProtocol.resp_title);
								mShareTools.shareImageAndUrlTOsinaWeibo(title,newsDetailsProtocol.resp_digest,
										getZiXunService()+newsDetailsProtocol.resp_shareUrl+"&cpid="+ Res.getString(R.string.cpid_2_0),
										BitmapFactory.decodeResource(getResources(), R.drawable.kds_gphone_original));
							}
							else if (QQ_FRINDS_SHARE.equals(shareItem.tag)){
								if( shareBundler.isInstallback(shareItem,"qq")){
									// Both QQ targets share a screenshot of the activity, written
									// to screenTemp.png in the image cache directory and
									// overwritten each time; if ScreenShot.shoot fails the share
									// stops silently.
									File file=new File(AssetReader.getCacheRootDir(KDS_NewsDetailsActivity.this,"image"),"screenTemp.png");
									if (!ScreenShot.shoot(KDS_NewsDetailsActivity.this,file)) return;
									String title=extractTitle(newsDetailsProtocol.resp_body,newsDetailsProtocol.resp_title);
									mShareTools.SharePictureAndWordToQQ(title,newsDetailsProtocol.resp_digest, file.getAbsolutePath(),Res.getString(R.string.app_name),
											getZiXunService()+newsDetailsProtocol.resp_shareUrl+"&cpid="+ Res.getString(R.string.cpid_2_0), qqShareListener);
								}
							}else if (QZONE_FRINDS_SHARE.equals(shareItem.tag)){
								if(shareBundler.isInstallback(shareItem,"qq")){
									File file=new File(AssetReader.getCacheRootDir(KDS_NewsDetailsActivity.this,"image"),"screenTemp.png");
									if (!ScreenShot.shoot(KDS_NewsDetailsActivity.this,file)) return;
									String title=extractTitle(newsDetailsProtocol.resp_body,newsDetailsProtocol.resp_title);
									mShareTools.shareToQzone(title,newsDetailsProtocol.resp_digest,file.getAbsolutePath(),
											getZiXunService()+newsDetailsProtocol.resp_shareUrl+"&cpid="+ Res.getString(R.string.cpid_2_0),
											qqShareListener);
								}
							}

						}
					});

				}else {
					// The popup uses resp_title directly rather than extractTitle, so it gets no
					// bracket fallback.
					KdsSharePopMenu KdsSharePopMenu = new KdsSharePopMenu(KDS_NewsDetailsActivity.this);
					KdsSharePopMenu.setTitle(newsDetailsProtocol.resp_title);
					KdsSharePopMenu.setUrl(getZiXunService() + newsDetailsProtocol.resp_shareUrl + "&cpid=" + Res.getString(R.string.cpid_2_0));
					KdsSharePopMenu.setDescription(newsDetailsProtocol.resp_digest);
					KdsSharePopMenu.showAtLocation(fl_parent);
				}
			}
		});

	}
	/**
	 * Returns titile unless it is empty; then it takes the text after the first 【 in beforetitle,
	 * cut at the next 】. "x【Rates up】y" gives "Rates up". With no 【, indexOf gives -1, so the
	 * substring starts at 0 and the whole body is kept up to any 】.
	 */
	public String extractTitle(String beforetitle,String titile){
		String title=titile;
		if (StringUtils.isEmpty(titile)){
			title=beforetitle.substring(beforetitle.indexOf("【")+1);
			int end = title.indexOf("】");
			if (end >= 0) {
				title=title.substring(0,end);
			}
		}
		return title;
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Closes the share grid that may still be open after the user comes back from another app.
		if (shareBundler!=null){
			shareBundler.hide();
		}
	}

	private ApiProvider apiProvider;
	/**
	 * Handed to the API provider together with the PDF bundle in toJaavascript.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int currentPage = msg.arg1;
		}

	};
	private ShareBundler shareBundler;
	@JavascriptInterface
	private void initWebView() {
		// The provider object is exposed to page scripts as the global KDS_Native.
		apiProvider = new ApiManager("CommonApiProvider").getApiProvider();
		apiProvider.getSettings().setEnableWebView(this.mWebView);
		if (apiProvider != null)
			this.mWebView.addJavascriptInterface(apiProvider, "KDS_Native");
		// All page injection runs after load, in a fixed order: skin and font first, then images,
		// related code and PDF, video, read flag. It reads newsDetailsProtocol, which onSuccess2
		// sets before it loads the page.
		this.mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				onSkinChanged(null);

				updateWebImage(view);
				toJaavascript(view);

				// Video values go through toJsLiteral because they are placed inside single-quoted
				// JavaScript strings.
				if (!TextUtils.isEmpty(newsDetailsProtocol.resp_videoUrl)) {
					view.loadUrl("javascript:showVedio('','" + toJsLiteral(newsDetailsProtocol.resp_videoUrl) + "','"
							+ toJsLiteral(newsDetailsProtocol.resp_videoWidth) + "','" + toJsLiteral(newsDetailsProtocol.resp_videoHeight) + "')");
				}

				updateReadFlag();
			}
		});
	}
	private View videoParent;
	private VideoPlayManager videoPlayMgr;
	@JavascriptInterface
	private void initVideoPlayer(ViewGroup viewGroup){
		// The overlay is created once, hidden, and added on top of fl_parent; the video event
		// later shows and positions it.
		if (videoPlayMgr==null) {
			videoPlayMgr=new VideoPlayManager(this);
			videoParent = videoPlayMgr.getView();
			videoParent.setVisibility(View.GONE);
			viewGroup.addView(videoParent);
		}
		// Keeps the visible overlay aligned with the placeholder as the page scrolls. With
		// imageMrginY 600 and scrollY 200, the margin is 400 and scrollTo(0, -400) shifts the
		// player 400 px down.
		this.mWebView.setOnScrollChangeListener(new ScrollWebView.OnScrollChangeListener() {
			@Override
			public void onScrollChanged(int scrollY) {
				orientationMrginTop=imageMrginY-scrollY;
				if (videoParent!=null&&videoParent.getVisibility()==View.VISIBLE){
					videoParent.scrollTo(0, -orientationMrginTop);
				}
			}
		});

	}

	@JavascriptInterface
	private void initShare(Bundle savedInstanceState) {
		// Three share helpers are made, but only weiboShare and qqShare are used in this class.
		qqShare = new InitWeixinQQWeiboShare(this,"qq");
		weixinShare = new InitWeixinQQWeiboShare(this,"weixin");
		weiboShare = new InitWeixinQQWeiboShare(this,"weibo");
		// On recreation the launching intent goes to the Weibo SDK, so a pending share result can
		// still reach onResponse.
		if (savedInstanceState != null) {
			weiboShare.mKdsWeiBoUtils.mWeiboShareAPI.handleWeiboResponse(getIntent(), this);
		}
	}

	@JavascriptInterface
	private void toJaavascript(WebView view){
		if (!TextUtils.isEmpty(newsDetailsProtocol.resp_contsCode)) {
			view.loadUrl("javascript:setRelativeCode('" + toJsLiteral(newsDetailsProtocol.resp_contsCode) + "')");
		}

		// For PDF articles the URL and mHandler are stored in the provider settings, where the
		// native API can reach them. setPDF gets 'true' when a body also exists and 0 otherwise.
		if (!TextUtils.isEmpty(newsDetailsProtocol.resp_pdfUrl)) {
			Bundle bundle = new Bundle();
			bundle.putString("pdfUrl", newsDetailsProtocol.resp_pdfUrl);
			apiProvider.getSettings().setBundle(bundle);
			apiProvider.getSettings().setHandler(mHandler);
			if (!TextUtils.isEmpty(newsDetailsProtocol.resp_body)) {
				view.loadUrl("javascript:setPDF('true')");
			} else {
				view.loadUrl("javascript:setPDF(0)");
			}
		}

	}
	@Override
	public void onResponse(BaseResponse baseResponse) {
		if (baseResponse != null) {
			// Codes 0, 1 and 2 map to success, cancel and failure toasts; any other code shows
			// nothing.
			switch (baseResponse.errCode) {
			case 0:
				Toast.makeText(KDS_NewsDetailsActivity.this, "微博分享成功", Toast.LENGTH_LONG).show();
				break;
			case 1:
				Toast.makeText(KDS_NewsDetailsActivity.this, "微博取消分享", Toast.LENGTH_LONG).show();
				break;
			case 2:
				Toast.makeText(KDS_NewsDetailsActivity.this, "微博分享失败" + "Error Message: " + baseResponse.errMsg,
						Toast.LENGTH_LONG).show();
				break;
			}
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Weibo share results come back as a new intent to this activity.
		weiboShare.mKdsWeiBoUtils.mWeiboShareAPI.handleWeiboResponse(intent, this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// QQ分享回调
		if (requestCode == 10103) {
			com.tencent.tauth.Tencent.onActivityResultData(requestCode,  resultCode,  data,  qqShareListener);
		} else if (requestCode == 0 && resultCode == -1 && data != null) {
			String path = null;
			if (data.getData() != null) {
				path = Util.getPath(this, data.getData());
			}
			if (path != null) {
				qqShare.shareImage("qq",0, null, path, qqShareListener);
			}
		}
		// super runs after either branch, so base-class handling still sees every result.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Cancel is silent; success and error each show a long toast, the error toast carrying the SDK
	 * message.
	 */
	private IUiListener qqShareListener = new IUiListener() {

		@Override
		public void onCancel() {
		}

		@Override
		public void onComplete(Object o) {
			Toast.makeText(KDS_NewsDetailsActivity.this, "分享成功", Toast.LENGTH_LONG)
					.show();
		}

		@Override
		public void onError(UiError error) {
			Toast.makeText(KDS_NewsDetailsActivity.this, error.errorMessage, Toast.LENGTH_LONG)
					.show();
		}
	};

	public void req() {
		// The loader shows first; an error state may replace it later.
		getUiCenter().showLoading();
		// The request is sent even when offline. If no response has arrived 500 ms later, an error
		// view appears whose click calls req again.
		if (!isNetworkAvailable(this)) {
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					if (newsDetailsProtocol == null) {
						getUiCenter().showError("网络不给力", "点击屏幕重新加载", "", new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								req();
							}
						});
					}
				}
			}, 500);
		}
		// Each call builds a new protocol and a new callback, so the callback's cache-path memory
		// starts empty on every retry.
		new NewsDetailsProtocol("NewsDetailsProtocol").request(fromDbName, funType, newsId,
				new NewsDetailsCallback(getUiCenter()));
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// No active network gives false; a network that is still connecting counts as available.
		return (info != null && info.isConnectedOrConnecting());
	}
	@JavascriptInterface
	private void updateWebImage(final WebView webView) {
		// Only one image subscriber may live at a time, so the one from the previous page load is
		// removed first.
		if (imgShowEventObject != null && EventBus.getDefault().isRegistered(imgShowEventObject)) {
			EventBus.getDefault().unregister(imgShowEventObject);
		}
		imgShowEventObject = new Object() {

            // Sticky and Async: a DetailImgShowEvent posted before registration is still delivered
            // on registration, on a background thread.
            @Subscribe(sticky = true, threadMode = ThreadMode.Async)
            @Keep
			public void onDetailImgShowEventAsyncThread(NewsEvent.DetailImgShowEvent eventElement) {
				Logger2.d("tag", "1-onDetailImgShowEventPostThread");
				if (eventElement != null && eventElement.replaceimages != null) {
					// The three arrays are read in parallel by index, so imageSavePaths and
					// webImageUrls must be at least as long as replaceimages; entries with any
					// null are skipped.
					for (int i = 0; i < eventElement.replaceimages.length; i++) {

						Logger2.d("tag", "2-onDetailImgShowEventPostThread : " + eventElement.replaceimages[i]);
						if (eventElement.replaceimages[i] != null && eventElement.imageSavePaths[i] != null
								&& eventElement.webImageUrls[i] != null) {

							Logger2.d("tag", "3-onDetailImgShowEventPostThread : " + eventElement.replaceimages[i]);

							// The download tag joins the placeholder and local path with a comma,
							// e.g. "img1,/cache/a.jpg"; the same tag is passed, escaped, to
							// updateImgSrc on completion.
							CacheUtils.toCacheFiles( eventElement.replaceimages[i] + "," + eventElement.imageSavePaths[i], eventElement.webImageUrls[i],
									new File(eventElement.imageSavePaths[i]), new FilesDownloadTask.OnDownloadListener() {
										@Override
										public void onDownloadComplete(String tag) {
											Logger2.d("tag", "1-===== onDownloadComplete tag =" + tag);
											webView.loadUrl("javascript:updateImgSrc('" + toJsLiteral(tag) + "')");
										}

										@Override
										public void onDownloadError(String tag) {
											Logger2.d("tag", "2-===== onDownloadError tag =" + tag);
										}

										@Override
										public void onDownloading(int progress) {
										}
									});
						}
					}
				}
			}
		};

		// The subscriber is registered only for network loads; otherwise it is created but never
		// receives events.
		if (newsDetailsProtocol.isNetLoad) {
			EventBus.getDefault().register(imgShowEventObject);
		}
	}

	private void updateReadFlag() {
		// An article already marked read removes the sticky read event. Otherwise a sticky event
		// with this newsId is posted, so even subscribers that register later see it marked read.
		if (!TextUtils.isEmpty(readFlag) && readFlag.equals("true")) {
			CommonEvent.NewsReadFlagEvent stickyEvent = EventBus.getDefault().getStickyEvent(CommonEvent.NewsReadFlagEvent.class);
			if (stickyEvent != null) {
				EventBus.getDefault().removeStickyEvent(stickyEvent);
			}
		} else {
			CommonEvent.NewsReadFlagEvent newsReadFlagEvent = new CommonEvent.NewsReadFlagEvent();
			newsReadFlagEvent.newsId = newsId;
			newsReadFlagEvent.readFlag = "true";
			EventBus.getDefault().postSticky(newsReadFlagEvent);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (EventBus.getDefault().isRegistered(imgShowEventObject))
		EventBus .getDefault().unregister(imgShowEventObject);
		EventBus.getDefault().unregister(this);
	}
	/**
	 * Extends BaseNewsCallback to store the response and load its HTML into the web view.
	 */
	private class NewsDetailsCallback extends BaseNewsCallback {

		public NewsDetailsCallback(UICenterProgressLayout uiCenter) {
			super(uiCenter);
		}

		@Override
		protected void onSuccess2(int serviceId, NetMsg reqMsg, AProtocol respMsg) {
			super.onSuccess2(serviceId, reqMsg, respMsg);
			// From here on the share button and page hooks can use the response.
			newsDetailsProtocol = (NewsDetailsProtocol) respMsg;
			// The page is reloaded only for a non-null path that differs from the last one this
			// callback loaded, so a repeat success with the same path leaves the page alone.
			if (newsDetailsProtocol.htmlCachePath != null
					&& checkHtmlCachePathChanged(newsDetailsProtocol.htmlCachePath)) {
				// 使用缓存的web静态文件
				KDS_NewsDetailsActivity.this.mWebView.clearView();
				KDS_NewsDetailsActivity.this.mWebView.loadUrl(newsDetailsProtocol.htmlCachePath);
			}
		}

		@Override
		public void onReloadClick(View view) {
			super.onReloadClick(view);
			// Retrying from the error view runs the whole request again with a new callback.
			req();
		}

		@Override
		protected void onShowStatus(int showFlag, NetMsg reqMsg) {
			super.onShowStatus(showFlag, reqMsg);
		}
		private String preHtmlCachePath;
		/**
		 * Compares ignoring case and remembers the new path. The first call, with nothing stored
		 * yet, always returns true.
		 */
		private boolean checkHtmlCachePathChanged(String cachePath){
			boolean result = true;
			if( TextUtils.isEmpty(preHtmlCachePath) || !preHtmlCachePath.equalsIgnoreCase(cachePath)){
				preHtmlCachePath = cachePath;
				result = true;
			}else{
				result = false;
			}
			return result;
		}
	}


	/**
	 * 资讯详情界面点击视频后，弹出视频详情界面广播
	 * 
	 * @param videoEvent
	 */

    @JavascriptInterface
    @Subscribe(sticky = true, threadMode = ThreadMode.MainThread)
    @SuppressLint("UseValueOf")
    @Keep
	public void onVideoPlayEventMainThread(final CommonEvent.VideoPlayEvent videoEvent) {
		// Runs only when the overlay exists and is hidden, so a second event during playback is
		// ignored.
		if (videoParent != null&&videoParent.getVisibility() != View.VISIBLE) {

			// The attribute JSON carries width, src and yRatio. Gson reads JSON numbers as Double,
			// hence the casts.
			Map dataMapFromJson = GsonHelper.dataMapFromJson(videoEvent.attribute);
			double width = (Double) dataMapFromJson.get("width");
			String src = (String) dataMapFromJson.get("src");
			double yRatio = (Double) dataMapFromJson.get("yRatio");
			int[] screenSize = getScreenSize(this);
			// Screens shorter than 1800 px move the ratio up by 0.04.
			if(screenSize[1] < 1800) {
				yRatio -= 0.04;
			}

			Rect rect = new Rect();
			getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
			int statusBarHeight = rect.top;
			// Example: yRatio 0.5 on a 1920 px screen with a 72 px status bar gives 960 - 72 = 888
			// px; the current scroll is then taken off for the starting offset.
			imageMrginY =new Double(yRatio * screenSize[1]).intValue() - statusBarHeight;
			orientationMrginTop = imageMrginY - mWebView.getScrollY();
			videoParent.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,RelativeLayout.LayoutParams.FILL_PARENT));
			videoParent.setVisibility(View.VISIBLE);
			videoParent.scrollTo(0, -orientationMrginTop);
			// Video height is the page width scaled by the response aspect ratio, so width 320
			// with 640x360 gives 180 dip. Both size fields must be integer strings, or parseInt
			// throws.
			double videoHeight=Integer.parseInt(newsDetailsProtocol.resp_videoHeight)*width/Integer.parseInt(newsDetailsProtocol.resp_videoWidth);
			videoPlayMgr.setVideoHeight(new Double(dipToPixel(videoHeight)).intValue());
			videoPlayMgr.play(src, newsDetailsProtocol.resp_videoImageUrl,newsDetailsProtocol.resp_title,false);
		}
	}

	/**
	 * Multiplies by density and adds 0.5 so the later intValue rounds: 180 dip at density 3 gives
	 * 540.5, then 540.
	 */
	public Double dipToPixel(Double dipValue) {
		Resources resources = getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		return  metrics.density * dipValue + 0.5;
	}
	/**
	 * Returns {width, height} in pixels of the default display, from its current metrics.
	 */
	public  int[] getScreenSize(Context context) {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);

		int screenWidth = metrics.widthPixels; // 屏幕宽（像素，如：480px）
		int screenHeight = metrics.heightPixels; // 屏幕高（像素，如：800p）
		return new int[] { screenWidth, screenHeight };
	}
	@Override
	protected void onPause() {
		// Stops any playing video before the activity leaves the foreground.
		JCVideoPlayer.releaseAllVideos();
		super.onPause();
	}
	private SVGView svgBackbtn;
	private SVGView svgNightMode;
	private SVGView svgFontSize;
	private SVGView svgFavorite;
	private SVGView svgShare;
	@Override
	public void onRegisterSkinListener() {
		super.onRegisterSkinListener();
		SkinManager.registerSkinListener(this);
	}

	@Override
	public void onUnRegisterSkinListener() {
		super.onUnRegisterSkinListener();
		SkinManager.unregisterSkinListener(this);
	}

	@Override
	public void onSkinChanged(String type) {
		super.onSkinChanged(type);
		String curSkinType = SkinManager.getCurSkinType();
		// 设置组建背景文字颜色
		getWindow().getDecorView().setBackgroundColor(SkinManager.getColor("news_MainView_BackgroundColor",
				Res.getColor(R.color.news_MainView_BackgroundColor)));
		setTitleBackgroundColor(SkinManager.getColor("news_Details_titlebar_backgroundColor",
				Res.getColor(R.color.news_Details_titlebar_backgroundColor)));
		setTitleColor(SkinManager.getColor("news_Title_TextColor", Res.getColor(R.color.news_Title_TextColor)));

		// 设置底部
		RelativeLayout rl = (RelativeLayout) findViewById(R.id.rl_bottom_root);
		View imgDivider = findViewById(R.id.divider);
		rl.setBackgroundColor(SkinManager.getColor("news_Details_Bottom_BackgroundColor",
				Res.getColor(R.color.news_Details_Bottom_BackgroundColor)));
		imgDivider.setBackgroundColor(SkinManager.getColor("news_Details_Bottom_DividerColor",
				Res.getColor(R.color.news_Details_Bottom_DividerColor)));
		TextView favorites = (TextView) findViewById(R.id.tv_favorites);
		favorites.setTextColor(SkinManager.getColor("news_Details_Bottom_TextColor",
				Res.getColor(R.color.news_Details_Bottom_TextColor)));

		TextView tv_share = (TextView) findViewById(R.id.tv_share);
		tv_share.setTextColor(SkinManager.getColor("news_Details_Bottom_TextColor",
				Res.getColor(R.color.news_Details_Bottom_TextColor)));

		// 设置内容页背景，字体大小，夜间模式
		mWebView.setBackgroundColor(Color.TRANSPARENT);
		if ("NIGHT_MODE".equals(curSkinType)) {
			mWebView.loadUrl("javascript:onWebviewInit('0','" + (isBigSizeFlag ? 1 : 0) + "')");
			svgBackbtn.setSVGRenderer(com.trevorpage.tpsvg.SVGParserRendererFactory.getSVGParserRenderer(this, R.raw.kds_news_btn_backbtn_night), null);
			svgNightMode.setSVGRenderer(com.trevorpage.tpsvg.SVGParserRendererFactory.getSVGParserRenderer(this, R.raw.kds_news_set_night_mode), null);
			if (isBigSizeFlag == false) {
				svgFontSize.setSVGRenderer(com.trevorpage.tpsvg.SVGParserRendererFactory.getSVGParserRenderer(this, R.raw.kds_news_btn_smallfont_night_mode), null);
			} else {
				svgFontSize.setSVGRenderer(com.trevorpage.tpsvg.SVGParserRendererFactory.getSVGParserRenderer(this, R.raw.kds_news_btn_bigfont_night_mode), null);
			}
			if (isFavorState == false) {
				svgFavorite.setSVGRenderer(com.trevorpage.tpsvg.SVGParserRendererFactory.getSVGParserRenderer(this, R.raw.kds_news_unfavorites_state_night_btn), null);
			} else {
				svgFavorite.setSVGRenderer(com.trevorpage.tpsvg.SVGParserRendererFactory.getSVGParserRenderer(this, R.raw.kds_news_favorites_state_night_btn), null);
			}

			svgShare.setSVGRenderer(com.trevorpage.tpsvg.SVGParserRendererFactory.getSVGParserRenderer(this, R.raw.kds_news_share_night_btn), null);
		} else {
			mWebView.loadUrl("javascript:onWebviewInit('1','" + (isBigSizeFlag ? 1 : 0) + "')");
			svgBackbtn.setSVGRenderer(com.trevorpage.tpsvg.SVGParserRendererFactory.getSVGParserRenderer(this, R.raw.kds_news_btn_backbtn_normal), null);
			svgNightMode.setSVGRenderer(com.trevorpage.tpsvg.SVGParserRendererFactory.getSVGParserRenderer(this, R.raw.kds_news_set_normal_mode), null);
			if (isBigSizeFlag == false) {
				svgFontSize.setSVGRenderer(com.trevorpage.tpsvg.SVGParserRendererFactory.getSVGParserRenderer(this, R.raw.kds_news_btn_smallfont_normal_mode), null);
			} else {
				svgFontSize.setSVGRenderer(com.trevorpage.tpsvg.SVGParserRendererFactory.getSVGParserRenderer(this, R.raw.kds_news_btn_bigfont_normal_mode), null);
			}

			if (isFavorState == false) {
				svgFavorite.setSVGRenderer(com.trevorpage.tpsvg.SVGParserRendererFactory.getSVGParserRenderer(this, R.raw.kds_news_unfavorites_state_normal_btn), null);
			} else {
				svgFavorite.setSVGRenderer(com.trevorpage.tpsvg.SVGParserRendererFactory.getSVGParserRenderer(this, R.raw.kds_news_favorites_state_normal_btn), null);
			}

			svgShare.setSVGRenderer(com.trevorpage.tpsvg.SVGParserRendererFactory.getSVGParserRenderer(this, R.raw.kds_news_share_normal_btn), null);
		}
	}
	/**
	 * Matched against ShareItem.tag in the share grid listener.
	 */
	private static final String WX_SHARE="wechat";
	private static final String WX_FRINDS_SHARE="wechatFriend";
	private static final String SINA_WEIBO="sinaWeibo";
	private static final String QQ_FRINDS_SHARE="qqFriend";
	private static final String QZONE_FRINDS_SHARE="qqZone";
	private ShareTools mShareTools;

	private static String toJsLiteral(String value) {
		String s = String.valueOf(value);
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c < 128 && Character.isLetterOrDigit(c)) {
				sb.append(c);
			} else {
				sb.append(String.format(Locale.US, "\\u%04x", (int) c));
			}
		}
		return sb.toString();
	}

	/**
	 * Address of server entry 205; every share link starts with it.
	 */
	private String getZiXunService() {
		return ServerInfoMgr.getInstance().getDefaultServerInfo(205).getAddress();
	}

}
