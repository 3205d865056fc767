/*
 * Shows one news item in detail and lets the user switch to larger text, share the item and add or
 * remove it as a favorite. The host passes the id, type code and any preloaded text through the
 * setters before the fragment resumes. onResume then shows one of three things: preloaded plain
 * text, a cached JSON entry, or the result of refresh, whose network listener fills the views.
 * showDetail is the one place that writes the three text views and stores the title, time and
 * content that doShare and toggleFavorite read later. Favoriting works only after showDetail has
 * run and setFavorCallbacks has supplied the state holder and the DAO.
 */
package com.fennovik.stocknews.activity;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.internal.widget.ActionBarView.OnCompleteMenuLayoutListener;
import com.actionbarsherlock.view.Menu;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.kdslibs.share.ShareBundler;
import com.kdslibs.share.ShareItem;
import com.fennovik.activity.basephone.BaseSherlockFragment;
import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;
import com.fennovik.android.phone.net.UINetReceiveListener;
import com.fennovik.android.phone.netreq.ZXReq;
import com.fennovik.android.phone.share.KdsSharePopMenu;
import com.fennovik.android.phone.share.ScreenShot;
import com.fennovik.android.phone.share.ShareTools;
import com.fennovik.android.phone.utils.KdsCache;
import com.fennovik.android.phone.utils.ZXDataUtils;
import com.fennovik.android.phone.widget.KdsToast;
import com.fennovik.common.android.base.Res;
import com.fennovik.common.net.serverinfo.ServerInfo;
import com.fennovik.common.net.serverinfo.ServerInfoMgr;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.service.NetMsg;
import com.fennovik.common.protocol.zx.GYShiDianAndNoticeDetailProtocol;
import com.fennovik.common.protocol.zx.ZXDetailProtocol;
import com.fennovik.commons.storage.cache.AssetReader;
import com.fennovik.commons.util.StringUtils;
import com.fennovik.commons.log.Logger2;
import com.fennovik.stocknews.R;
import com.fennovik.stocknews.favorites.FavorCacheDao;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.trevorpage.tpsvg.SVGView;

import java.io.File;

import kds.szkingdom.commons.android.theme.svg.SVGManager;

import org.json.JSONException;
import org.json.JSONObject;

public class KdsZXDetailSherlockFragment extends BaseSherlockFragment {

    private TextView txt_title;
    private TextView txt_time;
    /**
     * doShare compares this with "1" to choose the notice share URL; any other value, including
     * the empty default, uses the news URL.
     */
    private String ZX_typeCode = "";// 资讯类型
    private TextView txt_content;
    private String titleID;
    private PullToRefreshScrollView scv_scrollView;

    /**
     * Pixel sizes are read once, when the fragment is constructed. The size toggle applies them
     * with COMPLEX_UNIT_PX and compares against titleBigSize to tell which set is active.
     */
    private float titleSize = Res.getDimen(R.dimen.zx_detail_title_textsize);
    private float timeSize = Res.getDimen(R.dimen.zx_detail_time_textsize);
    private float contentSize = Res.getDimen(R.dimen.zx_detail_content_textsize);
    private float titleBigSize = Res.getDimen(R.dimen.zx_detail_title_textsize_big);
    private float timeBigSize = Res.getDimen(R.dimen.zx_detail_time_textsize_big);
    private float contentBigSize = Res.getDimen(R.dimen.zx_detail_content_textsize_big);
    //分享相关
    private String shareUrl, contentType, title, message, msgTime;
    /**
     * Only showDetail sets this to true, so toggleFavorite does nothing until some content has
     * been displayed.
     */
    private boolean isCanCollected;//当前资讯是否可以被收藏
    private ZXDetailSherlockFragmentActivity.FavoriteStateHolder onFavorBtnChange; //收藏状态变化监听
    private FavorCacheDao mFavorCacheDao;
    private KdsCache kdsCache;
    /**
     * Lets the network listener write to kdsCache only on the first ZXDetailProtocol success of
     * this fragment instance; later refreshes skip the write.
     */
    private boolean isCache = false;
    private ShareBundler shareBundler;
    private ShareTools mShareTools;
    /** Activity - onCreateView */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.kds_zx_detail_layout, null);
    }

    /** View - findViewById */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        txt_title = (TextView) view.findViewById(R.id.txt_zx_title);
        txt_time = (TextView) view.findViewById(R.id.txt_zx_time);
        txt_content = (TextView) view.findViewById(R.id.txt_zx_content);
        // Line spacing depends on text size, so it is applied here for the layout sizes and
        // applied again whenever the size toggle changes them.
        applyLineSpacing(new TextView[]{txt_title, txt_time, txt_content});
        scv_scrollView = (PullToRefreshScrollView) view.findViewById(R.id.scv_scrollView);
        // initData, which runs from onResume, reads from this cache, so the cache must be set here
        // before the first resume.
        kdsCache = KdsCache.get(this.mActivity);
    }

    protected void applyLineSpacing(TextView[] tvs) {
        // The extra space added to each line is one full measured line height from
        // measureLineHeight, and the multiplier comes from a string resource; a null or empty
        // array leaves everything unchanged.
        float scale = Res.getFloat(R.string.zx_detail_text_spacing_scale);
        if (tvs != null && tvs.length > 0) {
            for (TextView tv : tvs) {
                tv.setLineSpacing(measureLineHeight(tv), scale);
            }
        }
    }

    /**
     * Measures one line at the view's current text size. Ascent is negative, so descent minus
     * ascent is the full span; for example, ascent -28.3 and descent 7.4 give ceil(35.7) = 36, and
     * adding 2 returns 38 pixels.
     */
    public int measureLineHeight(TextView tv) {
        Paint p = new Paint();
        p.setTextSize(tv.getTextSize());
        FontMetrics fontMetrics = p.getFontMetrics();
        int h = (int) Math.ceil(fontMetrics.descent - fontMetrics.ascent);
        return h + 2;
    }


    /** ResumeFragment之后初始化ActionBar */
    @Override
    public void onResumeInit() {
        super.onResumeInit();
        mActionBar.setTitle("资讯详情");
    }

    /** 显示参数 */
    @Override
    public void onResume() {
        super.onResume();
        // Preloaded plain text from setDetailData is shown as it is, with no source. Every other
        // type goes through the cache or the network on each resume.
        if ("text".equals(contentType)) {
            showDetail(title, null, msgTime, message);
        } else {
            initData();
        }
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // The cache is keyed by titleID, and a missing or empty entry falls through to a network
        // request. Only the title is converted from full-width to half-width characters.
        JSONObject jsonObject = kdsCache.getAsJSONObject(titleID);
        if (null != jsonObject && jsonObject.length() > 0) {
            showDetail(ToDBC(jsonObject.optString("title")), jsonObject.optString("source"), jsonObject.optString("time"), jsonObject.optString("content"));
            Logger2.d("KdsZXDetailSherlockFragment", "--- read data from cache ---");
        } else {
            refresh();
        }
    }

    protected void showDetail(String title, String source, String time, String content) {
        // The raw title, time and content are stored before the time is formatted, so sharing and
        // favoriting use the unformatted time.
        this.title = title;
        this.msgTime = time;
        txt_title.setText(title);
        this.message = content;
        // The format type comes from an integer resource. When a source is present, it is joined
        // to the formatted time with a full-width space.
        time = ZXDataUtils.formatZXDetailDate(time, Res.getInteger(R.integer.config_zixun_detail_time_format_type));
        if (!TextUtils.isEmpty(source)) {
            txt_time.setText(source + "　" + time);
        } else {
            txt_time.setText(time);
        }
        txt_content.setText(content);
        //显示内容正常进入收藏状态，置isCanCollected为true
        setCanCollected(true);
    }

    /**
     * 全角转半角
     */
    public static String ToDBC(String input) {
        // Works on a copy of the chars. The ideographic space 12288 becomes an ASCII space, and
        // each full-width form strictly between 65280 and 65375 is shifted down by 65248; for
        // example, '！' (65281) becomes 33, '!'. All other characters pass through unchanged. The
        // input must not be null.
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == 12288) {
                c[i] = (char) 32;
                continue;
            }
            if (c[i] > 65280 && c[i] < 65375)
                c[i] = (char) (c[i] - 65248);
        }
        return new String(c);
    }

    /** 刷新 */
    @Override
    public void refresh() {
        super.refresh();
        //网络请求框
        ((BaseSherlockFragmentActivity) mActivity).showNetReqProgress();
        // The result is not returned here; it arrives later through DetailNetListener, which
        // updates the views via showDetail.
        ZXReq.reqZXDetail(titleID, "zx_detatil_" + titleID, new DetailNetListener(mActivity));
    }

    public void setTitleId(String id) {
        titleID = id;
    }

    public void setTypeCode(String typeCode) {
        this.ZX_typeCode = typeCode;
    }

    /**
     * onResume displays these values directly only when the type is "text"; for any other type,
     * showDetail overwrites them once it runs.
     */
    public void setDetailData(String type, String title, String content, String time) {
        contentType = type;
        this.title = title;
        message = content;
        msgTime = time;
    }

    public void setCanCollected(boolean canCollected) {
        this.isCanCollected = canCollected;
    }

    /**
     * toggleFavorite uses both of these, so they must be set before it is invoked.
     */
    public void setFavorCallbacks(ZXDetailSherlockFragmentActivity.FavoriteStateHolder onFavorBtnChange, FavorCacheDao mFavorCacheDao) {
        this.onFavorBtnChange = onFavorBtnChange;
        this.mFavorCacheDao = mFavorCacheDao;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Installs a custom action bar layout whose SVG button switches between the normal and the
        // big text sizes; the icon shows which size is active.
        getSherlockActivity().getSupportActionBar().setMenuLayout(R.layout.kds_actionbar_script_size_setting,
                new OnCompleteMenuLayoutListener() {
                    private SVGView ksb_script_size_switch;

                    @Override
                    public void onCompleted(View layoutResource) {
                        ksb_script_size_switch = (SVGView) layoutResource.findViewById(R.id.ksb_script_size_switch);
                        ksb_script_size_switch.setSVGRenderer(SVGManager.getSVGParserRenderer(getActivity(), "ksb_detail_size_small", R.raw.ksb_detail_size_small), null);
                        ksb_script_size_switch.setVisibility(View.VISIBLE);
                        ksb_script_size_switch.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Any title size other than titleBigSize counts as small, so a tap
                                // from any other size switches to big. Line spacing is recomputed
                                // after each switch because it depends on text size.
                                if (txt_title.getTextSize() != titleBigSize) {
                                    txt_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleBigSize);
                                    txt_time.setTextSize(TypedValue.COMPLEX_UNIT_PX, timeBigSize);
                                    txt_content.setTextSize(TypedValue.COMPLEX_UNIT_PX, contentBigSize);
                                    ksb_script_size_switch.setSVGRenderer(SVGManager.getSVGParserRenderer(getActivity(), "ksb_detail_size_big", R.raw.ksb_detail_size_big), null);
                                    applyLineSpacing(new TextView[]{txt_title, txt_time, txt_content});
                                } else {
                                    txt_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
                                    txt_time.setTextSize(TypedValue.COMPLEX_UNIT_PX, timeSize);
                                    txt_content.setTextSize(TypedValue.COMPLEX_UNIT_PX, contentSize);
                                    ksb_script_size_switch.setSVGRenderer(SVGManager.getSVGParserRenderer(getActivity(), "ksb_detail_size_small", R.raw.ksb_detail_size_small), null);
                                    applyLineSpacing(new TextView[]{txt_title, txt_time, txt_content});
                                }
                            }
                        });
                    }
                });
    }

    public void share(View v) {
        doShare();
    }

    /**
     * 	分享
     */
    private void doShare() {
        // Server entries are looked up by numeric id. Without this one no share link can be built,
        // so sharing stops with a toast.
        ServerInfo historyInfo = ServerInfoMgr.getInstance().getDefaultServerInfo(203);
        if (historyInfo == null) {
            KdsToast.showMessage(this.mActivity, "获取链接失败，请稍后再试！");
            return;
        }
        // Type code "1" links to the notice view on a different server entry; every other type
        // links to the news HTML page. Both links carry titleID.
        if ("1".equals(ZX_typeCode)) {
            shareUrl = ServerInfoMgr.getInstance().getDefaultServerInfo(207).getAddress() + "/api/msg-service/get_notice_view_id?typeCode=1&id=" + titleID + "&shared=1";
        } else {
            shareUrl = historyInfo.getAddress() + "/api/news/html/?id=" + titleID;
        }

        // A resource flag chooses between the share panel, which handles each app separately, and
        // the simpler KdsSharePopMenu.
        if(com.kdslibs.utils.Res.getBoolean(R.bool.kconfigs_isSupportNewsDetailsShare)){
            shareBundler = new ShareBundler(mActivity);
            if(com.kdslibs.utils.Res.getBoolean(R.bool.is_show_qq_and_sinaweibo_share)){
                shareBundler.setShowQQAndSinaWeiboShare(true);
            }
            mShareTools = new ShareTools(mActivity);
            shareBundler.init(mActivity);
            shareBundler.show();
            shareBundler.setItemOnClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    ShareItem shareItem = shareBundler.getItem(position);
                    String msg = "";// 分享内容
                    // The description is at most the first 81 characters of the stored content;
                    // for example, a 200-character message gives characters 0 to 80. Null content
                    // gives an empty string.
                    if (message != null && message.length() >= 81) {//截取分享内容
                        msg = message.substring(0, 81);
                    } else if (message != null) {
                        msg = message;
                    }
                    // Dispatches on the item's tag. The two WeChat targets call the same method
                    // with 0 or 1 as its first argument, and the QQ targets share a screenshot
                    // instead of the bundled image. An installed-app check guards every branch
                    // except Sina Weibo.
                    if ("wechat".equals(shareItem.tag)) {
                        if(shareBundler.isInstallback(shareItem, shareItem.title)){
                            String shareTitle = extractShareTitle(txt_content.getText().toString(), txt_title.getText().toString());
                            mShareTools.shareToWXUrlAndDescipe(0, msg, shareUrl, shareTitle, BitmapFactory.decodeResource(getResources(), R.drawable.kds_gphone_original) );
                        }
                    } else if ("wechatFriend".equals(shareItem.tag)) {
                        if(shareBundler.isInstallback(shareItem, "微信")){
                            String shareTitle = extractShareTitle(txt_content.getText().toString(), txt_title.getText().toString());
                            mShareTools.shareToWXUrlAndDescipe(1, msg, shareUrl, shareTitle, BitmapFactory.decodeResource(getResources(), R.drawable.kds_gphone_original));
                        }
                    } else if ("sinaWeibo".equals(shareItem.tag)) {
                        String shareTitle = extractShareTitle(txt_content.getText().toString(), txt_title.getText().toString());
                        mShareTools.shareImageAndUrlTOsinaWeibo(shareTitle, msg, shareUrl, BitmapFactory.decodeResource(getResources(), R.drawable.kds_gphone_original));
                    } else if ("qqFriend".equals(shareItem.tag)) {
                        if(shareBundler.isInstallback(shareItem, "qq")){
                            // The screenshot is written to a fixed file in the image cache
                            // directory, so each QQ share overwrites the previous one before its
                            // path is passed on.
                            File cache = new File(AssetReader.getCacheRootDir(mActivity, "image"), "screenTemp.png");
                            ScreenShot.shoot(mActivity, cache);
                            String shareTitle = extractShareTitle(txt_content.getText().toString(), txt_title.getText().toString());
                            mShareTools.SharePictureAndWordToQQ(shareTitle, msg, cache.getAbsolutePath(), com.kdslibs.utils.Res.getString(R.string.app_name), shareUrl, qqShareListener);
                        }
                    } else if ("qqZone".equals(shareItem.tag)) {
                        if(shareBundler.isInstallback(shareItem, "qq")){
                            File cache = new File(AssetReader.getCacheRootDir(mActivity, "image"), "screenTemp.png");
                            ScreenShot.shoot(mActivity, cache);
                            String shareTitle = extractShareTitle(txt_content.getText().toString(), txt_title.getText().toString());
                            mShareTools.shareToQzone(shareTitle, msg, cache.getAbsolutePath(), shareUrl, qqShareListener);
                        }
                    }
                }
            });
        } else {
            //分享弹出框分享内容
            String msg = "";
            // Uses the same 81-character cut as the share panel path, so both menus show the same
            // description.
            if(message != null && message.length() >= 81){
                msg = message.substring(0, 81);
            }else if(message != null){
                msg = message;
            }
            KdsSharePopMenu menu = new KdsSharePopMenu(mActivity);
            menu.setTitle(title);
            menu.setUrl(shareUrl);
            menu.setDescription(msg);
            menu.showAtLocation(scv_scrollView);
        }
    }

    /**
     * Returns cacheTitle unless it is empty. In that case it takes the content text after the
     * first 【 up to the next 】, so "【Rates up】Today…" gives "Rates up". Without a 】 the rest after
     * the 【 is used; without a 【, indexOf returns -1, so the whole content is used.
     */
    public String extractShareTitle(String conText,String cacheTitle){
        String shareTitle = cacheTitle;
        if(StringUtils.isEmpty(cacheTitle)){
            String shareTitle1 = conText.substring(conText.indexOf("【") + 1);
            int end = shareTitle1.indexOf("】");
            shareTitle = end >= 0 ? shareTitle1.substring(0, end) : shareTitle1;
        }

        return shareTitle;
    }

    /**
     * Handles the detail response started by refresh. Two response protocol types carry the fields
     * in different shapes, and both end in showDetail.
     */
    private class DetailNetListener extends UINetReceiveListener {
        public DetailNetListener(Activity activity) {
            super(activity);
        }
        /** 当请求成功时调用 */
        @Override
        protected void onSuccess(NetMsg requestMsg, AProtocol responseProt) {
            super.onSuccess(requestMsg, responseProt);
            // This response carries JSON text, and no source field is read from it, so only the
            // formatted time appears under the title.
            if (responseProt instanceof GYShiDianAndNoticeDetailProtocol) {
                GYShiDianAndNoticeDetailProtocol resp_protocol = (GYShiDianAndNoticeDetailProtocol) responseProt;
                String title;
                String time;
                String content;
                try {
                    // Expects {"sms":{"title","time","content"}}. On a JSON error a toast is
                    // shown and nothing is displayed.
                    JSONObject tmp = new JSONObject(resp_protocol.resp_sms);
                    tmp = tmp.getJSONObject("sms");
                    // An empty title counts as a failed fetch: a toast is shown and nothing is
                    // displayed.
                    if (StringUtils.isEmpty(tmp.getString("title"))) {
                        KdsToast.showMessage(mActivity, "获取资讯详情失败，请稍后再试");
                        return;
                    } else {
                        title = StringUtils.optString(tmp.getString("title"));
                        time = StringUtils.optString(tmp.getString("time"));
                        content = StringUtils.optString(tmp.getString("content"));
                    }
                    showDetail(title, StringUtils.optString(""), time, content);
                    if( (BaseSherlockFragmentActivity)mActivity != null ) {
                        ((BaseSherlockFragmentActivity)mActivity).hideNetReqProgress();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if( (BaseSherlockFragmentActivity)mActivity != null ) {
                        ((BaseSherlockFragmentActivity)mActivity).hideNetReqProgress();
                    }
                    KdsToast.showMessage(mActivity, "获取资讯详情失败，请稍后再试");
                }
            } else if (responseProt instanceof ZXDetailProtocol) {
                ZXDetailProtocol resp_protocol = (ZXDetailProtocol) responseProt;
                String title;
                String time;
                String content;
                String source;
                // The same empty-title rule as the JSON branch applies: a toast is shown and the
                // views are left unchanged.
                if (StringUtils.isEmpty(resp_protocol.resp_title)) {
                    KdsToast.showMessage(mActivity, "获取资讯详情失败，请稍后再试");
                    return;
                } else {
                    title = StringUtils.optString(resp_protocol.resp_title);
                    source = StringUtils.optString(resp_protocol.resp_source);
                    time = StringUtils.optString(resp_protocol.resp_time);
                    content = StringUtils.optString(resp_protocol.resp_content);
                }
                showDetail(title, source, time, content);
                if( (BaseSherlockFragmentActivity)mActivity != null ) {
                    ((BaseSherlockFragmentActivity)mActivity).hideNetReqProgress();
                }
                // Stores the response's resp_new text under resp_titleId, skipping an empty value;
                // the isCache flag is set even when nothing was stored.
                if (!isCache) {
                    if (!StringUtils.isEmpty(resp_protocol.resp_new)) {
                        kdsCache.put(resp_protocol.resp_titleId, resp_protocol.resp_new);
                    }
                }
                isCache = true;
            }
        }
        /** 当显示状态时调用 */
        @Override
        protected void onShowStatus(int errno, NetMsg requestMsg) {
            // Receives an error number. The progress indicator is hidden in every case, and a
            // failure toast is shown for any non-zero value; both happen only while mActivity is
            // set.
            super.onShowStatus(errno, requestMsg);
            if( (BaseSherlockFragmentActivity)mActivity != null ) {
                ((BaseSherlockFragmentActivity)mActivity).hideNetReqProgress();
                if (errno != 0)
                    KdsToast.showMessage(mActivity, "获取资讯详情失败，请稍后再试");
            }
        }
    };

    /**
     * Receives the outcome of the QQ and Qzone shares: success and error each show a toast, and
     * cancel is ignored.
     */
    private IUiListener qqShareListener = new IUiListener() {

        /** 表示分享成功 */
        @Override
        public void onComplete(Object response) {
            Toast.makeText(mActivity, "分享成功", Toast.LENGTH_LONG).show();
        }

        /** 表示出现异常 */
        @Override
        public void onError(UiError e) {
            Toast.makeText(mActivity, e.errorMessage, Toast.LENGTH_LONG).show();

        }

        /** 表示取消分享 */
        @Override
        public void onCancel() {

        }
    };

    public void toggleFavorite() {
        //只有返回为成功后才能确定为可收藏和取消收藏状态
        if (isCanCollected) {
            if (!onFavorBtnChange.getFavorState()) {
                //收藏
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("title", title);
                    jsonObject.put("time", msgTime);
                    jsonObject.put("funType", "N1");
                    jsonObject.put("newsId", titleID);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The add and remove calls pass the same first three arguments; the current time
                // in milliseconds is passed as the last argument here.
                mFavorCacheDao.addFavorite("13900000000", "N1", titleID, jsonObject.toString(), "", System.currentTimeMillis() + "");
                Toast.makeText(getActivity(), "收藏成功！", Toast.LENGTH_LONG).show();
                onFavorBtnChange.setFavorState(true);
            } else {
                //取消收藏
                mFavorCacheDao.removeFavorite("13900000000", "N1", titleID);
                Toast.makeText(getActivity(), "收藏已取消！", Toast.LENGTH_LONG).show();
                onFavorBtnChange.setFavorState(false);
            }
            onFavorBtnChange.refreshFavoriteIcon();
        }
    }

    @Override
    public void backHomeCallBack() {

        super.backHomeCallBack();
    }
}
