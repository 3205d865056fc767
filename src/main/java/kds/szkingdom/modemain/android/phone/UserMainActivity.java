/*
 * Hosts the app's main screen. Its centre is a bottom tab bar built from the downloaded
 * KDS_Common_Tabbar JSON config, where each tab's function code maps to a fragment class that is
 * created by reflection and pushed onto the fragment stack. On each onResume it rebuilds the bar's
 * arrays and shortcut views, applies or fetches the H5 trade package, migrates or downloads the
 * user's stock list, and re-registers one broadcast receiver for tab switches and red-point
 * updates. A Handler carries H5 download progress (messages 2 to 6) and a startup prompt chain:
 * notices, then an IPO or new-stock reminder, then a comment prompt, with network replies arriving
 * in ProtocolResponseListener. bottomPanelMap, mKdsShortcutView and mGroupFragment share tab
 * indices, so initBottomBar must run before buildBottomShortcuts and onClickSwitchItem.
 */
package kds.szkingdom.modemain.android.phone;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AlignmentSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.fennovik.android.phone.MyApplication;
import com.fennovik.activity.basephone.ActionBarTabConInfo;
import com.fennovik.activity.basephone.ActionBarTabSwitchMangger;
import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;
import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.android.phone.KdsAgentMgr;
import com.fennovik.android.phone.KdsUserAccount;
import com.fennovik.android.phone.config.Configs;
import com.fennovik.android.phone.config.KdsSysConfig;
import com.fennovik.android.phone.config.SysConfigs;
import com.fennovik.android.phone.keyboardelf.KeyboardElfContorl;
import com.fennovik.android.phone.keyboardelf.KeyboardElfDBUtil;
import com.fennovik.android.phone.keyboardelf.UserStockSQLMgr;
import com.fennovik.android.phone.net.UINetReceiveListener;
import com.fennovik.android.phone.netreq.LoginReq;
import com.fennovik.android.phone.netreq.ZXReq;
import com.fennovik.android.phone.userstock.UserStockTBServer;
import com.fennovik.android.phone.userstock.UserStockTBTimerMgr;
import com.fennovik.android.phone.utils.ExitConfirm;
import com.fennovik.android.phone.utils.JYStatusUtil;
import com.fennovik.android.phone.utils.LanguageUtils;
import com.fennovik.android.phone.widget.DialogFactory;
import com.fennovik.android.phone.widget.KdsDialog;
import com.fennovik.android.phone.widget.KdsHorizontalProgressDialog;
import com.fennovik.android.phone.widget.KdsListDialog;
import com.fennovik.android.phone.widget.KdsToast;
import com.fennovik.common.android.base.Res;
import com.fennovik.common.android.base.data.SharedPreferenceUtils;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.dl.UploadPhoneMsgProtocol;
import com.fennovik.common.protocol.hq.HQNewCodeListProtocol;
import com.fennovik.common.protocol.service.ANetReceiveUIListener;
import com.fennovik.common.protocol.service.NetMsg;
import com.fennovik.common.protocol.zx.ZXIPOProtocol;
import com.fennovik.common.protocol.zx.ZXXGZXListProcotol;
import com.fennovik.commons.utils.DateUtils;
import com.fennovik.commons.utils.StringUtils;
import com.fennovik.commons.log.Logger2;
import com.fennovik.framework.view.KdsBottomBarWorkspace;
import com.fennovik.framework.view.KdsShortcutView;
import com.fennovik.modemain.android.phone.R;
import com.jalvirex.analytics.StatisticAgent;
import com.trevorpage.tpsvg.SVGParserRenderer;
import com.evsanor.common.cache.ViewCache;
import com.evsanor.common.model.FunctionEvent;
import com.evsanor.common.util.DisplayUtil;
import com.evsanor.common.util.FunctionEventUtil;
import com.evsanor.common.util.PreferenceUtil;
import com.evsanor.uimain.helper.Navigator;
import com.evsanor.widgetkit.dialog.YtNormalDialog;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import kds.fennovik.shortcut.AccountController;
import kds.fennovik.shortcut.FunctionShortcutMapper;
import kds.fennovik.shortcut.ShortcutHandler;
import kds.fennovik.shortcut.StockJsBridgeHandler;
import kds.szkingdom.commons.android.config.ConfigsDownloader;
import kds.szkingdom.commons.android.config.JsonConfigsParser;
import kds.szkingdom.commons.android.config.OtherPageConfigsManager;
import kds.szkingdom.commons.android.h5download.H5downloader;
import kds.szkingdom.commons.android.theme.SkinManager;
import kds.szkingdom.commons.android.tougu.TgConstants;
import kds.szkingdom.commons.android.tougu.TouguGuideActivity;
import kds.szkingdom.commons.android.tougu.TouguShowH5Activity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Main activity that also listens for language changes (to reload the HangQing tab names),
 * bottom-bar item switches (onClickSwitchItem) and skin changes (to recolour the bottom bar).
 */
public class UserMainActivity extends BaseSherlockFragmentActivity implements LanguageUtils.LanguageChangeListener,
        KdsBottomBarWorkspace.OnSwitchStockListener, SkinManager.OnSkinChangeListener {
    /**
     * Static tab positions inside the HangQing and trade groups. getFragmentClassName reads them
     * to choose between two fragment classes, and onClickSwitchItem uses them as the column of
     * mGroupListFragment, so they must stay 0 or 1.
     */
    public static int currentHQFragmentIndex = 0;
    public static int currentJYFragmentIndex = 0;
    /**
     * Parallel to bottomPanelMap: slot i is the view for tab i. initBottomBar allocates it,
     * buildBottomShortcuts fills it, and every view is tagged with its functionCode so red-point
     * updates can find the KDS_Me tab.
     */
    protected KdsShortcutView[] mKdsShortcutView;

    /**
     * Handler message codes. The H5 downloader also posts plain codes 2 to 6 to mHandler, so new
     * codes must not reuse those values.
     */
    private final int HANDLER_SHOW_GG = 0x00;
    private final int HANDLER_REQUEST_IPO = 0x07;
    private final int HANDLER_SWITCH_SHOW_XGSG = 0x08;
    private final int HANDLER_SWITCH_FUNSWITCH = 1;
    /**
     * Window for the new-stock dialog as zero-padded HHmm strings. Because both sides always have
     * four digits, a string compareTo orders them like times: "1030" lies between "0930" and
     * "1500".
     */
    private final String TIME_START_SHOW_DIALOG = "0930";
    private final String TIME_END_SHOW_DIALOG = "1500";
    /**
     * One fragment per tab index for ordinary tabs. mGroupListFragment is 2x2: row 0 holds the
     * HangQing group and row 1 the trade group, and the column is currentHQFragmentIndex or
     * currentJYFragmentIndex.
     */
    protected Fragment[] mGroupFragment = null;
    protected Fragment[][] mGroupListFragment = null;
    private ActionBarTabSwitchMangger mKdsJiaoYiTabManager,
            mKdsHangQingTabManager;
    private View mBottomDividerView;
    private LanguageUtils languageUtils;
    /**
     * True between onResume and onStop/onDestroy. It gates dialogs shown through the fragment
     * manager, so nothing is shown while the activity is stopped.
     */
    private boolean isRunning;
    private KdsHorizontalProgressDialog kdsHorizontalProgressDialog;

    /**
     * Created only in startH5Download. Messages 2, 3 and 5 call it, so they rely on
     * startH5Download having set it first.
     */
    private H5downloader loader;
    /**
     * Runs on the main thread. Message 0 is the notice trigger, messages 2 to 6 are H5 package
     * events from the downloader, and the two named codes carry the IPO and new-stock steps of the
     * prompt chain.
     */
    protected Handler mHandler = new Handler() {
        @Override
        @SuppressLint("NewApi")
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Together the two checks show notices whenever no progress dialog exists or it is
                // hidden. While an upgrade progress dialog is visible the notices are held back,
                // and message 6 shows them later.
                case 0:
                    if (kdsHorizontalProgressDialog != null && !kdsHorizontalProgressDialog.isShowing()) {
                        showNoticeDialogs();
                    }
                    if (kdsHorizontalProgressDialog == null) {
                        showNoticeDialogs();
                    }
                    break;
                case HANDLER_SWITCH_FUNSWITCH:
                    // The intent URI is built from InputContentKey and stockCode and handed to
                    // shortcut switching. A malformed URI is only printed and nothing opens.
                    String intentString = KActivityMgr.getIntentString(InputContentKey, stockCode);
                    try {
                        Intent intent = Intent.parseUri(intentString, 0);
                        KActivityMgr.shortcutClickSwitch(UserMainActivity.this, intent);
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                    }
                    break;
                // The package-check result chooses the upgrade mode: categories 1 and 3 start
                // downloading at once, while category 2 first asks the user through
                // showUpgradeDialog, whose confirm button starts the download.
                case 2:
                case 3:
                    if (KdsSysConfig.h5_upgradeCategory == 1) {
                        loader.download();
                    } else if (KdsSysConfig.h5_upgradeCategory == 2) {
                        showUpgradeDialog();
                    } else if (KdsSysConfig.h5_upgradeCategory == 3) {
                        loader.download();
                    }
                    break;
                // Progress update: arg1 is the percentage and obj a text suffix. For example arg1
                // = 42 with obj " downloading" shows "42% downloading". Only category 2 has a
                // progress dialog, so other categories ignore this message.
                case 4:
                    if (KdsSysConfig.h5_upgradeCategory == 2) {
                        if (kdsHorizontalProgressDialog != null) {
                            kdsHorizontalProgressDialog.getProgressBar().setProgress(msg.arg1);
                            kdsHorizontalProgressDialog.getCenterTextView().setText(msg.arg1 + "%" + (String) msg.obj);
                        }
                    }
                    break;
                // Download finished. Category 1 unzips unless the trade module is active, in which
                // case a dialog activity opens. Category 2 fills the bar and unzips. Category 3
                // unzips only outside trade mode and otherwise leaves the package for the next
                // start.
                case 5:
                    if (KdsSysConfig.h5_upgradeCategory == 1) {
                        if (!KActivityMgr.isActionJiaoYiMode) {
                            Logger2.d("", "----------jiaoyi1");
                            loader.upZip();
                        } else {
                            KActivityMgr.switchWindow(UserMainActivity.this, ActivityDialog.class, null, false);
                        }
                    } else if (KdsSysConfig.h5_upgradeCategory == 2) {
                        if (kdsHorizontalProgressDialog != null) {
                            kdsHorizontalProgressDialog.getProgressBar().setProgress(100);
                            kdsHorizontalProgressDialog.getCenterTextView().setText("程序更新完成，正在解压...");
                        }
                        Logger2.d("", "----------jiaoyi2");
                        loader.upZip();
                    } else if (KdsSysConfig.h5_upgradeCategory == 3) {
                        if (!KActivityMgr.isActionJiaoYiMode) {
                            Logger2.d("", "----------jiaoyi3");
                            loader.upZip();
                        } else {
                            Logger2.v("H5下载进度", "静默升级, 当前处于交易模块, App下次重启生效!");
                        }
                    }
                    break;
                // Unzip finished. The trade URLs are reset so open trade pages reload from the new
                // package. The toast and the resumed notice chain appear for a category 1 update
                // outside trade mode, or when a progress dialog exists (the category 2 path).
                case 6:
                    Logger2.v("H5下载进度", "立即生效!");
                    if (kdsHorizontalProgressDialog != null) {
                        kdsHorizontalProgressDialog.dismiss();
                    }
                    resetJiaoYiUrls();
                    if ((KdsSysConfig.h5_upgradeCategory == 1 && !KActivityMgr.isActionJiaoYiMode) || kdsHorizontalProgressDialog != null) {
                        KdsToast.showMessage(UserMainActivity.this, "最新交易模块已更新生效！");
                        showNoticeDialogs();
                    }
                    break;
                case HANDLER_REQUEST_IPO:
                    scheduleIpoRequest();
                    break;
                // The new-stock list is requested only while preference YT_XGHPTS (default true)
                // is set. The reply, with function type X1, is handled in
                // ProtocolResponseListener.
                case HANDLER_SWITCH_SHOW_XGSG:

                    if (PreferenceUtil.getBoolean(UserMainActivity.this, "YT_XGHPTS", true)) {
                        ZXReq.reqXGZXList("X1", new ProtocolResponseListener(UserMainActivity.this));
                    }
                    break;

                default:
                    break;
            }
        }
    };


    /**
     * Cleared at the end of checkH5OnResume, so the unzip or download there runs only on the first
     * resume of this activity instance.
     */
    private boolean isFirstOnResume = true;

    /**
     * Clears the stored trade login, reloads config switches and broadcasts two reset actions, one
     * for the trade home page and one for the margin page, each carrying the rebuilt URL. Both
     * action names are prefixed with the package name, so receivers must build the same strings.
     */
    private void resetJiaoYiUrls() {
        new JYStatusUtil(this, false);
        JYStatusUtil.clearLoginInfo();
        Configs.resetEnable(this);
        String keyTradeUrl = Configs.getJiaoYiUrl(this, "/kds519/view/" + Res.getString(R.string.mode_jy_homepage));
        Intent jyIntent = new Intent("action." + getPackageName() + ".jiaoyi.homepage.resetLoadUrl");
        jyIntent.putExtra("resultUrl", keyTradeUrl);
        jyIntent.putExtra("resetLoadFlag", true);
        sendBroadcast(jyIntent);
        String rzrqUrl = Configs.getJiaoYiUrl(this, "/kds519/view/rzrq/home/rzrq_header.html");
        Intent rzrqIntent = new Intent("action." + getPackageName() + ".rzrq.homepage.resetLoadUrl");
        rzrqIntent.putExtra("resultUrl", rzrqUrl);
        rzrqIntent.putExtra("resetLoadFlag", true);
        sendBroadcast(rzrqIntent);
    }

    private void showUpgradeDialog() {
        String msg = KdsSysConfig.h5_upgradeMsg;
        // CRLF becomes a line break plus four non-breaking spaces, and
        // Html.fromHtml(...).toString() then drops the markup. "a\r\nb" becomes
        // "a<br>&nbsp;&nbsp;&nbsp;&nbsp;b<br>" and ends as plain text "a", a newline, four
        // non-breaking spaces, then "b" and a newline.
        msg = msg.replace("\r\n", "<br>&nbsp;&nbsp;&nbsp;&nbsp;") + "<br>";
        msg = Html.fromHtml(msg).toString();
        // The dialog is created once and reused. A second call only re-shows it, so its text stays
        // the message from the first call.
        if (mKdsDialog == null) {
            mKdsDialog = DialogFactory.getKdsDialog(this, Res.getString(R.string.kds_update_prompt), msg, null, null);
        }
        if (!mKdsDialog.isShowing()) {
            mKdsDialog.show();
        }
        // It cannot be cancelled. The key listener returns true only for the search key, which
        // consumes that key, so the prompt can only be closed through its button.
        mKdsDialog.setCancelable(false);
        mKdsDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return keyCode == KeyEvent.KEYCODE_SEARCH;
            }
        });
        // Confirming starts the download and opens a non-cancellable progress dialog. Handler
        // messages 4 to 6 then update and dismiss it, and case 0 checks it before showing notices.
        mKdsDialog.setOnClickRightButtonListener("确定", new KdsDialog.OnClickButtonListener() {
            @Override
            public void onClickButton(View v) {
                loader.download();
                kdsHorizontalProgressDialog = new KdsHorizontalProgressDialog(UserMainActivity.this);
                kdsHorizontalProgressDialog.show();
                kdsHorizontalProgressDialog.setCancelable(false);
                kdsHorizontalProgressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        return keyCode == KeyEvent.KEYCODE_SEARCH;
                    }
                });
            }
        });
        mKdsDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface dialog) {
            }
        });
    }

    private KdsDialog mKdsDialog;

    /**
     * The order matters. initActionBar must run before scheduleNoticeCheck because the delayed
     * check is posted on the action bar view. The keyboard data request and the notice check start
     * before the init check, so they are already queued even if the activity then finishes.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mMeReqListener = new AccountController(this);
        mMeReqListener.registerEventHandlers();
        mSkinManager = SkinManager.getInstance(StatisticAgent.getActivity());
        SkinManager.setOnSkinChangeListener(this);
        new StockJsBridgeHandler(this);
        listener = new ProtocolResponseListener(this);
        languageUtils = LanguageUtils.getInstance();
        languageUtils.addLanguageChangeListener(UserMainActivity.this);
        initActionBar();
        requestKeyboardElf();
        scheduleNoticeCheck(5000L);
        // The flag is consumed: it is read with default true and then written false. If it was
        // already false, the activity finishes and opens the init activity instead. A later
        // creation proceeds only if true has been stored again in the meantime.
        boolean initSuccess = SharedPreferenceUtils.getPreference("user_data",
                "initSuccess", true);
        SharedPreferenceUtils.setPreference("user_data", "initSuccess", false);
        if (!initSuccess) {
            finish();
            KActivityMgr.switchWindow(this, Res.getString(R.string.Package_Class_KdsInitActivity), null, true);
        } else {
            // With timed sync enabled, the server list is downloaded only when there are no
            // pending local changes (isUserStockChange false), so unsynced edits are not
            // overwritten. Periodic sync is then started either way.
            if (Res.getBoolean(R.bool.kconfigs_isTimingUploadUserStock)) {
                boolean isUserStockChange = SharedPreferenceUtils.getPreference(
                        "DATA_USER",
                        "isUserStockChange", false);
                if (!isUserStockChange) {
                    downloadUserStock();
                    Logger2.d("UserMainActivity", "==== downLoadUserStock() ====");
                }
                UserStockTBTimerMgr.getInstance(this).startSync(true, null);
                Logger2.d("UserMainActivity", "==== UserStockTBTimerMgr startSync() ====");
            }
            // Device details are uploaded only on a normal start. The reply is checked in
            // ProtocolResponseListener under UploadPhoneMsgProtocol.
            uploadPhoneMsg();
        }
    }

    /**
     * Acts only when the extras carry jumptype "MsgJump". The whole bundle is then passed to the
     * navigator, which opens the message card fragment.
     */
    private void handleMsgJump(Bundle bundle) {
        if (bundle != null && bundle.containsKey("jumptype") && bundle.getString("jumptype").equals("MsgJump")) {
            Navigator.supportBuilderFor(this)
                    .setBundle(bundle)
                    .navigateTo("com.evsanor.tcpmsg.ui.YtTcpMsgCardFragment");
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent replaces the stored intent, so getIntent() and any later reader see the new
        // extras instead of those from the first launch.
        setIntent(intent);
        handleMsgJump(getIntent().getExtras());
    }

    private void uploadPhoneMsg() {
        // Despite its name, the value is brand and model joined by a dash, for example
        // "Brand-Model", sent with the IMEI and the client version.
        String sdkVersion = android.os.Build.BRAND + "-" + android.os.Build.MODEL;
        LoginReq.upload_phone_msg(sdkVersion, SysConfigs.IMEI, "Android",
                SysConfigs.getClientVersion(), UserMainActivity.this, listener, "");
    }

    private void requestIpo() {
        ZXReq.reqZXIPO("ipo", "zx_ipo", listener);
    }

    /**
     * Posted on mHandler with a 2000 ms delay. The IPO reply may then show a dialog and continue
     * the chain to showCommentDialog.
     */
    private void scheduleIpoRequest() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                requestIpo();
            }
        }, 2000);
    }

    /**
     * Stored in a static field. The next onResume opens it through FunctionShortcutMapper and then
     * clears it, so it opens once.
     */
    public void setFunctionEvent(FunctionEvent event) {
        KdsSysConfig.functionEvent = event;
    }

    private AccountController mMeReqListener;

    private SkinManager mSkinManager;

    /**
     * Applies the skin palette whatever tab is selected; onUpdateActivityUi later chooses between
     * the skin palette and the fixed palette per tab.
     */
    @Override
    public void onSkinChanged(String skinType) {
        applyBottomBarColors(SkinManager.getColor("news_Details_Bottom_DividerColor"),
                SkinManager.getColor("cardBackgroundColor"),
                SkinManager.getColor("bottomBarUnSelectedTextColor"),
                SkinManager.getColor("bottomBarSelectedTextColor"),
                SkinManager.getColor("bottomBarSelectedBgColor"),
                SkinManager.getColor("bottomBarBackgroundColor"));
    }

    /**
     * Posted on the action bar view, so it runs on the UI thread after interval ms (5000 from
     * onCreate). Config updates are checked first if enabled, and every branch then calls
     * showNoticeDialogs.
     */
    private void scheduleNoticeCheck(long interval) {
        mActionBar.getActionBarView().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (Res.getBoolean(R.bool.kconfigs_isSupportConfigDownload)) {
                    OtherPageConfigsManager.getInstance().checkConfigUpdate(OtherPageConfigsManager.getInstance().getCurrentConfigVersion(), KdsSysConfig.onlineVersionNo);
                }
                if (kdsHorizontalProgressDialog != null && !kdsHorizontalProgressDialog.isShowing()) {
                    showNoticeDialogs();
                } else if (mKdsDialog != null && !mKdsDialog.isShowing()) {
                    showNoticeDialogs();
                } else {
                    showNoticeDialogs();
                }
            }
        }, interval);
    }

    private void initActionBar() {
        mActionBar = getSupportActionBar();
        mActionBar.setDisplayShowHomeEnabled(true);
        mActionBar.showBottomBar();
    }

    /**
     * The tab config is parsed only while the list is empty, so later resumes reuse it. The view
     * and fragment arrays, however, are reallocated on every call, which makes
     * buildBottomShortcuts create new shortcut views and leaves per-index fragments to be fetched
     * again from fragmentCache.
     */
    private void initBottomBar() {
        if (bottomPanelMap == null || bottomPanelMap.size() <= 0) {
            bottomPanelMap = JsonConfigsParser.getJsonConfigInfo(
                    OtherPageConfigsManager.getInstance().getConfig(),
                    "KDS_Common_Tabbar", new String[]{"functionCode",
                            "simpleName",
                            "traditionalName",
                            "iconUrlNor",
                            "iconUrlSel"});
            // Tabs without a web url whose fragment cannot be created are dropped
            List<Map> removelist = new ArrayList<Map>();
            for (Map map : bottomPanelMap) {
                if (StringUtils
                        .isEmpty((String) map
                                .get("webUrl"))) {
                    // getFragment instantiates the fragment here, so this check also fills
                    // fragmentCache for the kept tabs. A tab that has a webUrl is kept without a
                    // fragment.
                    if (getFragment((String) map
                            .get("functionCode")) == null) {
                        if (Logger2.isDebug()) {
                            Toast.makeText(UserMainActivity.this, "[debug]:该版本不支持[ " + (String) map.get("simpleName") + " ]或中台配置错误！", Toast.LENGTH_LONG).show();
                        }
                        removelist.add(map);
                    }
                }
            }
            // Removal happens after the loop because removing from the list while the for-each
            // runs over it would throw ConcurrentModificationException.
            for (Map map : removelist) {
                if (map != null)
                    bottomPanelMap.remove(map);
            }
        }

        mBottomBarLayout = (KdsBottomBarWorkspace) findViewById(R.id.kbbw_bottombarShortcut);
        mBottomBarLayout.setOnSwitchStockListener(UserMainActivity.this);
        mBottomDividerView = findViewById(R.id.bottom_bar_divider);

        // All three arrays are sized from the filtered list, so indices from the bottom bar map
        // directly onto bottomPanelMap entries.
        mKdsShortcutView = new KdsShortcutView[bottomPanelMap.size()];
        mGroupFragment = new Fragment[bottomPanelMap.size()];
        mGroupListFragment = new Fragment[2][2];
    }

    /**
     * Counts the ids in the stored id set whose own read flag is not true. For ids {a, b, c} with
     * only a marked read, the result is 2. A missing or empty set gives 0.
     */
    private int getUnreadInfos() {
        int retCount = 0;
        Set<String> set = KdsSysConfig.GetStringSet(KdsSysConfig.yuJingName,
                "name_yj_info_counts_ids");
        if (set != null && set.size() > 0) {
            Iterator<String> iterator = set.iterator();
            while (iterator.hasNext()) {
                String code = iterator.next();
                boolean isRead = SharedPreferenceUtils.getPreference(KdsSysConfig.yuJingName, code, false);
                if (!isRead) {
                    retCount++;
                }
            }
        }
        return retCount;
    }


    protected void checkH5OnResume() {
        // A saved zip path means an earlier download still waits to be unpacked. Only a non-empty
        // path is checked, not whether the file exists.
        String H5ZipPath = SharedPreferenceUtils.getPreference("kds_configs", "JIAO_YI_H5_ZIP_PATH", "");
        boolean isExistsZip = StringUtils.isEmpty(H5ZipPath) ? false : true;
        // On the first resume a pending package is unpacked before the trade URLs are computed.
        // Without one, the URLs are computed and, if the resource switch allows updates, a fresh
        // package check starts through startH5Download.
        if (isExistsZip && isFirstOnResume) {
            H5downloader h5downloader = new H5downloader(this, H5ZipPath, mHandler);
            Logger2.d("", "--------------------unzip2");
            h5downloader.resetUpZipH5();
            Configs.initJiaoYiURL(this);
        } else {
            Configs.initJiaoYiURL(this);
            if (Res.getBoolean(R.bool.kconfigs_updateH5)
                    && isFirstOnResume) {
                startH5Download();
            }
        }
        isFirstOnResume = false;
    }


    /**
     * Runs on every resume. Leftover codes from an old version are migrated after clearing the old
     * stored credentials. Otherwise the server list is downloaded only when timed sync is off,
     * since onCreate already covered the timed-sync case. The HangQing tabs are set up last.
     */
    private void migrateUserStock() {
        if (KdsSysConfig.oldVersionUserStockCode != null) {
            KdsUserAccount.setOldUsername("");
            KdsUserAccount.setOldUserPwd("");
            migrateOldVersionStocks();
        } else {
            if (!Res.getBoolean(R.bool.kconfigs_isTimingUploadUserStock)) {
                downloadUserStock();
            }
        }
        initHangQingTabs();
    }

    private void requestKeyboardElf() {
        // The reply is parsed by KeyboardElfListener into the local code table, which
        // searchMarketId later queries during migration.
        KeyboardElfContorl.req(3, new KeyboardElfListener(this), "keyboardelf_hq");
    }

    /**
     * Builds two aligned lists (market id, code) plus a favors string of "market:code" pairs
     * joined by commas. Codes other than 000001 are looked up locally, and each non-empty market
     * id adds one entry, so one code can yield several. For ["000001", "600000"] with lookup
     * ["2"], favors is "1:000001,2:600000".
     */
    private void migrateOldVersionStocks() {
        if (KdsSysConfig.oldVersionUserStockCode != null) {
            KeyboardElfDBUtil dbUtil = KeyboardElfDBUtil.getInstance();
            List<String> hqMarketIDList = new ArrayList<String>();
            List<String> stockCodeList = new ArrayList<String>();
            int len = KdsSysConfig.oldVersionUserStockCode.length;
            String favors = "";
            for (int i = 0; i < len; i++) {
                String code = KdsSysConfig.oldVersionUserStockCode[i];
                if (code.equals("000001")) {
                    hqMarketIDList.add("1");
                    stockCodeList.add(code);
                    if (StringUtils.isEmpty(favors)) {
                        favors = "1:" + code;
                    } else {
                        favors += ",1:" + code;
                    }
                } else {
                    List<String> marketIds = dbUtil.searchMarketId(code);
                    for (String hqMarketId : marketIds) {
                        if (!StringUtils.isEmpty(hqMarketId)) {
                            hqMarketIDList.add(hqMarketId);
                            stockCodeList.add(code);
                            if (StringUtils.isEmpty(favors)) {
                                favors = hqMarketId + ":"
                                        + code;
                            } else {
                                favors += ("," + hqMarketId + ":" + code);
                            }
                        }
                    }
                }
            }
            // Cleared before any upload starts, so a resume during the asynchronous upload does
            // not migrate a second time.
            KdsSysConfig.oldVersionUserStockCode = null;
            Logger2.d("老版升级新版", "股票代码查找 favors:" + favors);
            // Guests and timed-sync users only replace the local list. Other users first upload
            // favors, and only after the upload completes is the local list replaced and the
            // server list downloaded.
            if (KdsUserAccount.isGuest()) {
                Logger2.d("老版升级新版", "浏览用户");
                replaceUserStocks(stockCodeList, hqMarketIDList);
            } else {
                Logger2.d("老版升级新版", "非浏览用户");
                UserStockTBServer userStockTBServer = new UserStockTBServer(this);
                if (Res.getBoolean(R.bool.kconfigs_isTimingUploadUserStock)) {
                    replaceUserStocks(stockCodeList, hqMarketIDList);
                } else {
                    userStockTBServer.startTBUpload(favors,
                            new UserStockTBServer.OnTBUpdateListener() {
                                @Override
                                public void onTBComplete() {
                                    Logger2.d("老版升级新版", "老版自选股同步上传成功");
                                    replaceUserStocks(stockCodeList, hqMarketIDList);

                                    downloadUserStock();
                                }

                                @Override
                                public void onTBReqHqComplete() {

                                }
                            });
                }

            }
        }
    }

    private void downloadUserStock() {
        UserStockTBServer userStockTBServer = new UserStockTBServer(
                this);

        // When the download completes, the action.hq.zxg.refresh broadcast tells user-stock
        // screens to reload. The hq-complete callback is not used.
        userStockTBServer.startTBDownload(true, new UserStockTBServer.OnTBUpdateListener() {
            @Override
            public void onTBComplete() {
                Intent userStockRefrushIntent = new Intent(
                        "action.hq.zxg.refresh");
                UserMainActivity.this.sendBroadcast(userStockRefrushIntent);

            }

            @Override
            public void onTBReqHqComplete() {

            }
        }, "UserMainActivity");
    }

    /**
     * Deletes all rows and then inserts them again. The two lists are read by index, so they must
     * have the same length and order.
     */
    private void replaceUserStocks(List<String> stockCodeList, List<String> hqMarketIDList) {
        UserStockSQLMgr.deleteAll(this);
        UserStockSQLMgr.insertDataInvert(this, null, stockCodeList, hqMarketIDList, null,
                "自选", "0", null);
    }

    protected void startH5Download() {
        // The stored flag chooses the channel. "0" and "2" use release. "1" and "3" use beta when
        // a beta version number is set, and release otherwise. Any other value starts nothing and
        // leaves loader unset.
        String upgradeCategoryFlag = SharedPreferenceUtils.getPreference("user_data", "kds_upgrade_flag",
                "0");
        if ("0".equals(upgradeCategoryFlag) || "2".equals(upgradeCategoryFlag)) {
            // The chosen channel's category and message are copied into the shared fields that the
            // handler cases and showUpgradeDialog read.
            KdsSysConfig.h5_upgradeCategory = KdsSysConfig.h5_upgradeCategory_release;
            KdsSysConfig.h5_upgradeMsg = KdsSysConfig.h5_upgradeMsg_release;
            String savePath = getFilesDir() + "//" + KdsSysConfig.h5_fileName_release;
            loader = new H5downloader(KdsSysConfig.h5_downloadAddr_release, savePath, 1,
                    this, mHandler);
            loader.getDownloaderInfors_release();
        } else if ("1".equals(upgradeCategoryFlag) || "3".equals(upgradeCategoryFlag)) {
            if (!StringUtils.isEmpty(KdsSysConfig.h5_versionNum_beta)) {
                KdsSysConfig.h5_upgradeCategory = KdsSysConfig.h5_upgradeCategory_beta;
                KdsSysConfig.h5_upgradeMsg = KdsSysConfig.h5_upgradeMsg_beta;
                String savePath = getFilesDir() + "//" + KdsSysConfig.h5_fileName_beta;
                loader = new H5downloader(KdsSysConfig.h5_downloadAddr_beta, savePath, 1,
                        this, mHandler);
                loader.getDownloaderInfors_beta();
            } else {
                KdsSysConfig.h5_upgradeCategory = KdsSysConfig.h5_upgradeCategory_release;
                KdsSysConfig.h5_upgradeMsg = KdsSysConfig.h5_upgradeMsg_release;
                String savePath = getFilesDir() + "//" + KdsSysConfig.h5_fileName_release;
                loader = new H5downloader(KdsSysConfig.h5_downloadAddr_release, savePath, 1,
                        this, mHandler);
                loader.getDownloaderInfors_release();
            }
        }
    }


    /**
     * Walks bottomPanelMap and mKdsShortcutView with one index, so both must have the same length,
     * as initBottomBar ensures. Views for missing slots are created, tagged with their
     * functionCode and given icons, colours and a title. The bar is then installed and the current
     * item re-selected.
     */
    private void buildBottomShortcuts() {
        ConfigsDownloader cd = new ConfigsDownloader();
        int ebuilds = 0;
        for (Map map : bottomPanelMap) {
            if (mKdsShortcutView[ebuilds] == null) {

                KdsShortcutView shortcutView = null;
                if (!Res.getBoolean(R.bool.kconfigs_isCustomBottomViewLayout)) {
                    shortcutView = new KdsShortcutView(this);
                } else {
                    shortcutView = (KdsShortcutView) LayoutInflater.from(this).inflate(R.layout.kds_modemain_shortcut_view, null);
                }
                shortcutView.setTag(map.get("functionCode"));
                mKdsShortcutView[ebuilds] = shortcutView;
            }

            SVGParserRenderer iconNor = OtherPageConfigsManager.getInstance().getSVGParserRenderer(this, (String) map.get("iconUrlNor"));
            SVGParserRenderer iconSel = OtherPageConfigsManager.getInstance().getSVGParserRenderer(this, (String) map.get("iconUrlSel"));
            // Icons missing locally are downloaded and applied when ready
            if (iconNor == null) {
                String tempIconNor = (String) map.get("iconUrlNor");
                cd.startDownloadForSvgIcon(this, OtherPageConfigsManager.getInstance(), (String) map.get("downloadUrl") + tempIconNor, tempIconNor, new IconDownloadListener(mKdsShortcutView[ebuilds], map, "iconUrlNor"));
            }
            if (iconSel == null) {
                String tempIconSel = (String) map.get("iconUrlSel");
                cd.startDownloadForSvgIcon(this, OtherPageConfigsManager.getInstance(), (String) map.get("downloadUrl") + tempIconSel, tempIconSel, new IconDownloadListener(mKdsShortcutView[ebuilds], map, "iconUrlSel"));
            }
            mKdsShortcutView[ebuilds].setIcons(iconNor, iconSel);
            mKdsShortcutView[ebuilds].setColors(SkinManager.getColor("bottomBarUnSelectedTextColor"),
                    SkinManager.getColor("bottomBarSelectedTextColor"),
                    SkinManager.getColor("bottomBarSelectedBgColor"),
                    SkinManager.getColor("bottomBarBackgroundColor"));

            // Uses the traditional-Chinese name only when the current language is
            // TRADITIONAL_CHINESE. Every other language gets the simplified name.
            String title = LanguageUtils.getCurLanguage() == Locale.TRADITIONAL_CHINESE ? (String) map.get("traditionalName") : (String) map.get("simpleName");
            mKdsShortcutView[ebuilds].setTitle(title);
            if (mKdsShortcutView[ebuilds].getTag().equals("KDS_Me")) {
                // A stored message type "1" restores the KDS_Me red point after a rebuild. The
                // REDPOINT_CANCEL broadcast resets the value to "-1".
                if ("1".equals(SharedPreferenceUtils.getPreference("jPushName", "key_message_type", "-1"))) {
                    mKdsShortcutView[ebuilds].setRedPointVisibility(View.VISIBLE);
                }
            }
            ebuilds++;
        }
        mBottomBarLayout.setShortcutViews(mKdsShortcutView);
        int item = mBottomBarLayout.getCurrentItem();
        // A negative current item is treated as 0, so the first build selects the first tab.
        // Re-selecting through onClickSwitchItem also pops the whole back stack on every resume.
        if (item <= 0) {
            item = 0;
        }
        onClickSwitchItem(null, item);
        // The second red point, setRedPointVisibility1, marks unread warning messages and is
        // separate from the push-message point above.
        int messageCount = getUnreadInfos();
        if (messageCount > 0) {
            for (int i = 0; i < mKdsShortcutView.length; i++) {
                if (mKdsShortcutView[i].getTag().equals("KDS_Me")) {
                    mKdsShortcutView[i].setRedPointVisibility1(View.VISIBLE);
                }
            }
        }
    }

    @Override
    protected void onResume() {

        // The shortcut handler is installed before super.onResume(), so function events dispatched
        // during the base resume already reach this activity.
        FunctionEventUtil.getInstance().getDispatcher().setHandler(new ShortcutHandler(this));
        super.onResume();
        isRunning = true;
        Logger2.d("tag11111111", "onResume");
        KActivityMgr.mainActivityStatus = KActivityMgr.ActivityStatus.ON_RESUME;
        KdsAgentMgr.onResume(this);
        // The order is required. initBottomBar allocates the arrays, checkH5OnResume prepares the
        // trade URLs, migrateUserStock builds the HangQing tabs, and buildBottomShortcuts needs
        // the arrays and mBottomBarLayout. The receiver registered below also relies on
        // mKdsShortcutView being filled.
        initBottomBar();
        checkH5OnResume();
        migrateUserStock();

        buildBottomShortcuts();
        SharedPreferenceUtils.setPreference("user_data", "keyInnerVersionNumber", KdsSysConfig.getClientInnerVersion());
        IntentFilter filter = new IntentFilter();
        filter.addAction("action.fragment.switch");
        filter.addAction("action.notification.REDPOINT_GONE");
        filter.addAction("action.notification.REDPOINT_VISIBLE");
        filter.addAction(getPackageName() + ".action.notification.received");
        filter.addAction(getPackageName() + ".action.notification.REDPOINT_CANCEL");
        // Registered once: the registration of an earlier resume is dropped first.
        try {
            // Unregistering first keeps a single registration across repeated resumes. On the
            // first resume the receiver is not registered yet, so the platform throws
            // IllegalArgumentException, which is swallowed here.
            unregisterReceiver(mFragmentSwitchBroadcastReceiver);
        } catch (Exception e) {
        }
        registerReceiver(mFragmentSwitchBroadcastReceiver, filter);
        openPendingNotification();
        if (KdsSysConfig.functionEvent != null) {
            FunctionShortcutMapper mapper = new FunctionShortcutMapper(this);
            mapper.openItem(mapper.createItemInfo(KdsSysConfig.functionEvent));
            KdsSysConfig.functionEvent = null;
        }
    }

    /**
     * Asks the push component to set its alias on every resume. If a notification bundle is
     * pending, after 500 ms its URL and title visibility are read, the bundle is cleared so it
     * opens once, and the page opens in TouguShowH5Activity.
     */
    private void openPendingNotification() {
        sendBroadcast(new Intent(
                getPackageName() + ".action.kds.jpush.setalias"));

        if (TgConstants.notificationBundle != null
                && !TgConstants.notificationBundle.isEmpty()) {
            mBottomBarLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    String webUrl = TgConstants.notificationBundle
                            .getString("key_webUrl");
                    // The key_type value is read but not used.
                    TgConstants.notificationBundle
                            .getString("key_type");
                    String Visibility = TgConstants.notificationBundle
                            .getString("src_TitleVisibility");
                    TgConstants.notificationBundle.clear();
                    KActivityMgr.webClickSwitch(UserMainActivity.this,
                            TouguShowH5Activity.class, Visibility, "0",
                            webUrl);
                }
            }, 500);

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger2.d("tag11111111", "onPause");
        KActivityMgr.mainActivityStatus = KActivityMgr.ActivityStatus.ON_PAUSE;
        KdsAgentMgr.onPause(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Logger2.d("tag11111111", "onStart");
    }

    /**
     * Filled by the new-stock reply and read later by the dialog's content processor. It is reset
     * before each build, so the text is not appended to earlier content.
     */
    private String dialogContent = "";


    /**
     * Continues the startup chain. When notices exist and were not dismissed today, the ones still
     * valid are shown, and closing them leads on to the IPO request, the new-stock list or the
     * comment prompt, in that order of preference. With no notices the same chain runs, and its
     * last branch also opens the tougu guide.
     */
    private void showNoticeDialogs() {
        if (KdsSysConfig.noticeCount > 0) {
            String keyGGDate = SharedPreferenceUtils.getPreference("user_data", "keyGGDate", "00000");
            // The stored date is yyyyMMdd, so compareTo == 0 means "dismissed today". The default
            // "00000" can never equal an eight-digit date, so notices show the first time. When
            // dismissed today and the IPO warning is on, nothing follows from here.
            if (DateUtils.getCurrentTime("yyyyMMdd").compareTo(keyGGDate) == 0) {
                if (!Res.getBoolean(R.bool.is_IPO_warning)) {
                    if (Res.getBoolean(R.bool.is_xgsg_warning)) {
                        mHandler.sendEmptyMessage(HANDLER_SWITCH_SHOW_XGSG);
                    } else {
                        showCommentDialog();
                    }
                }
            } else {
                String notice = "";
                String title = "";
                SpannableStringBuilder builder = new SpannableStringBuilder();
                for (int i = 0; i < KdsSysConfig.noticeCount; i++) {
                    // Valid times are epoch milliseconds stored as strings. A notice counts only
                    // while its time is later than now, and a non-numeric value throws
                    // NumberFormatException.
                    long validTime = Long
                            .parseLong(KdsSysConfig.noticeValidTime[i]);
                    if (validTime > System.currentTimeMillis()) {
                        // title keeps only the last valid notice's title, while notice joins all
                        // valid bodies. The builder, by contrast, holds every title centred above
                        // its body.
                        title = KdsSysConfig.noticeTitle[i];
                        // The pattern is a backslash followed by a newline. It becomes an HTML
                        // break plus four non-breaking spaces for Html.fromHtml in the
                        // YtNormalDialog path.
                        notice += (KdsSysConfig.noticeContent[i]).replace("\\\n",
                                "<br>&nbsp;&nbsp;&nbsp;&nbsp;");
                        SpannableString titleString = new SpannableString(
                                KdsSysConfig.noticeTitle[i] + "\r\n\r\n");
                        AlignmentSpan.Standard s = new AlignmentSpan.Standard(
                                Layout.Alignment.ALIGN_CENTER);
                        titleString.setSpan(s, 0, titleString.length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        SpannableString notifyString = new SpannableString(
                                KdsSysConfig.noticeContent[i].replace("　", "  "));
                        builder.append(titleString);
                        builder.append(notifyString);
                    }
                }

                // If every notice has expired, only the new-stock step can follow, and only when
                // that warning is enabled.
                if (StringUtils.isEmpty(notice)) {
                    if (Res.getBoolean(R.bool.is_xgsg_warning)) {
                        mHandler.sendEmptyMessage(HANDLER_SWITCH_SHOW_XGSG);
                    }
                } else {
                    // The common dialog shows the spannable text, and the supplied button listener
                    // opens the tougu guide with no delay. The rest of the chain runs from its
                    // dismiss listener, so it continues however the dialog closes.
                    if (Res.getBoolean(R.bool.kconfigs_dialog_isUseCommonDialogView)) {
                        Dialog dialog = DialogFactory.getKdsDialog(UserMainActivity.this,
                                Res.getString(R.string.kds_notice),
                                builder, null, new KdsDialog.OnClickButtonListener() {
                                    @Override
                                    public void onClickButton(View v) {
                                        showTouguGuide(0);
                                    }
                                }, 3);
                        dialog.show();
                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                                        @Override
                                                        public void onDismiss(DialogInterface dialog) {
                                                            if (Res.getBoolean(R.bool.is_IPO_warning)) {
                                                                mHandler.sendEmptyMessage(HANDLER_REQUEST_IPO);
                                                            } else if (Res.getBoolean(R.bool.is_xgsg_warning)) {
                                                                mHandler.sendEmptyMessage(HANDLER_SWITCH_SHOW_XGSG);
                                                            } else {
                                                                showCommentDialog();
                                                            }
                                                        }
                                                    }
                        );
                    } else {
                        // The fragment-based dialog is shown only while isRunning. Otherwise the
                        // notices are skipped for this call and the chain does not continue.
                        if (isRunning) {
                            final String finalNoticeTitle = title;
                            final String finalNotice = notice;

                            YtNormalDialog.newInstance()
                                    .setTitleImageResId(R.mipmap.yt_home_dialog_notify)
                                    .setTitleTextVisibility(View.GONE)
                                    .setContentType(0)
                                    .setLeftText("今日不再提示", 0)
                                    .setRightText("确定", Color.RED)
                                    .setContentLayoutResId(R.layout.kds_xgsg_dialog_content_layout)
                                    .setOnContentLayoutProcessor(new YtNormalDialog.OnContentLayoutProcessor() {
                                        @Override
                                        public void processContent(View view) {
                                            ScrollView sv_content = (ScrollView) view.findViewById(R.id.sv_content);
                                            ViewGroup.LayoutParams layoutParams = sv_content.getLayoutParams();
                                            // The content area is sized to 45% of the screen
                                            // height and 84% of the width. On a 1920x1080 screen
                                            // that is 864 px high and 907 px wide.
                                            layoutParams.height = (int) (DisplayUtil.getScreenHeight() * 0.45);
                                            layoutParams.width = (int) (DisplayUtil.getScreenWidth() * 0.84);
                                            sv_content.setLayoutParams(layoutParams);
                                            TextView tv_date_num = (TextView) view.findViewById(R.id.tv_date_num);
                                            tv_date_num.setText(finalNoticeTitle);
                                            TextView tv_new_stock_content = (TextView) view.findViewById(R.id.tv_new_stock_content);
                                            tv_new_stock_content.setText(Html.fromHtml(finalNotice));
                                        }
                                    })
                                    .setOnLeftBtnClickListener(new YtNormalDialog.OnLeftBtnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // Stores today's date so that later calls on the same
                                            // day skip the notices.
                                            SharedPreferenceUtils.setPreference("user_data", "keyGGDate", DateUtils.getCurrentTime("yyyyMMdd"));
                                        }
                                    })
                                    .setOnRightBtnClickListener(new YtNormalDialog.OnRightBtnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // Only the right button continues the chain. The left
                                            // button only records the date.
                                            if (Res.getBoolean(R.bool.is_IPO_warning)) {
                                                mHandler.sendEmptyMessage(HANDLER_REQUEST_IPO);
                                            } else if (Res.getBoolean(R.bool.is_xgsg_warning)) {
                                                mHandler.sendEmptyMessage(HANDLER_SWITCH_SHOW_XGSG);
                                            } else {
                                                showCommentDialog();
                                            }
                                        }
                                    }).show(getSupportFragmentManager());

                        }
                    }
                }
            }
        } else {
            if (Res.getBoolean(R.bool.is_IPO_warning)) {
                mHandler.sendEmptyMessage(HANDLER_REQUEST_IPO);
            } else if (Res.getBoolean(R.bool.is_xgsg_warning)) {
                mHandler.sendEmptyMessage(HANDLER_SWITCH_SHOW_XGSG);
            } else {
                showTouguGuide(0);
                showCommentDialog();
            }
        }
    }

    /**
     * Asks for a comment at most once per client version. A newer version only records today as
     * the start date. From three date units later, and within the allowed hours, the list dialog
     * appears and the start date is reset to 0, so it does not return until the next version.
     */
    private void showCommentDialog() {
        if (Res.getBoolean(R.bool.is_support_comment)) {
            String currTimeStr = DateUtils.getCurrentTime("yyyyMMdd");
            int currTime = Integer.parseInt(currTimeStr);
            int lastTime = SharedPreferenceUtils.getPreference(
                    "user_data", "kds_comment_last_time", 0);
            String currVersion = KdsSysConfig.getClientVersion();
            String lastVersion = SharedPreferenceUtils.getPreference(
                    "user_data", "kds_comment_last_version", "0");
            Logger2.d("showCommentDialog", String.format("--currTime--%s--lastTime--%s--currVersion--%s--lastVersion--%s", currTime + "", lastTime + "", currVersion, lastVersion));
            // A newer client version only resets the reminder start date
            if (MyApplication.compareVersion(currVersion, lastVersion) > 0) {
                SharedPreferenceUtils.setPreference(
                        "user_data", "kds_comment_last_time", currTime);
                SharedPreferenceUtils.setPreference(
                        "user_data", "kds_comment_last_version", currVersion);
                return;
            }
            // The difference is taken between yyyyMMdd integers. Within one month it equals the
            // days elapsed (day 10 minus day 8 is 2, so it waits), while a month change adds at
            // least 70.
            if (lastTime == 0 || (currTime - lastTime) < 3) {
                return;
            }
            if (!isInCommentHours()) {
                return;
            }
            SharedPreferenceUtils.setPreference(
                    "user_data", "kds_comment_last_time", 0);
            KdsListDialog dialog = new KdsListDialog(UserMainActivity.this,
                    Res.getStringArray(R.array.kds_comment_items_text),
                    Res.getIngegerArray(R.array.kds_comment_items_color),
                    new KdsListDialog.OnDialogItemClickListener() {
                        @Override
                        public void onItemClick(DialogInterface dialog, int position) {
                            // Items 0 and 1 open the feedback activity. Any other item only closes
                            // the list.
                            switch (position) {
                                case 0:
                                case 1:
                                    KActivityMgr.switchWindow(UserMainActivity.this, Res.getString(R.string.woModeUserFeedBackActivity), null, false);
                                    break;
                                default:
                                    break;
                            }
                            dialog.dismiss();
                        }
                    });
            dialog.setTitle(Res.getString(R.string.kds_comment_title));
            dialog.show();
        }
    }

    /**
     * Posted on the action bar view after mill ms. The guide opens with key 0 only while
     * preference KEY_TG_INDIC is true, and its default comes from the homepage_isShowTouGu
     * resource.
     */
    private void showTouguGuide(long mill) {
        mActionBar.getActionBarView().postDelayed(new Runnable() {
            @Override

            public void run() {
                if (SharedPreferenceUtils.getPreference("PNAME_MY_GUIDE",
                        "KEY_TG_INDIC", Res.getBoolean(R.bool.homepage_isShowTouGu))) {
                    Bundle mBundle = new Bundle();
                    mBundle.putInt("key", 0);
                    KActivityMgr.switchWindow(UserMainActivity.this, TouguGuideActivity.class,
                            mBundle, false);
                }
            }
        }, mill);
    }

    // On holidays any hour is allowed; otherwise only from 16:00 on (GMT+8)
    private boolean isInCommentHours() {
        if (SysConfigs.isHoliday()) {
            return true;
        }
        // The hour is taken in GMT+8 whatever the device zone is. A device reading 09:00 UTC gives
        // hour 17, which passes.
        Calendar calendar = Calendar.getInstance(TimeZone
                .getTimeZone("GMT+08:00"));
        int hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        if (minute >= 60) {
            hourOfDay++;
            hourOfDay %= 24;
            minute %= 60;
        } else if (minute < 0) {
            hourOfDay--;
            hourOfDay %= 24;
            int desMinute = 60 + minute;
            minute = desMinute % 60;
        }
        if (hourOfDay < 16 || hourOfDay > 24) {
            return false;
        }
        return true;
    }

    @Override
    public void backKeyCallBack() {
        // Two or fewer entries mean the user is at a root tab. Pending local stock changes are
        // then synced before the exit confirmation. Deeper stacks get the normal back behaviour.
        if (getBackStackEntryCount() <= 2) {
            if (Res.getBoolean(R.bool.kconfigs_isTimingUploadUserStock)) {
                boolean isUserStockChange = SharedPreferenceUtils.getPreference(
                        "DATA_USER",
                        "isUserStockChange", false);

                if (isUserStockChange) {
                    UserStockTBTimerMgr.getInstance(this).startSync(false, null);

                }
            }
            ExitConfirm.confirmExit(this);
        } else {
            super.backKeyCallBack();
        }
    }

    /**
     * Makes the first tab switch of this activity instance preload the trade fragments once.
     */
    private boolean isFirstSwitchItem = true;
    /**
     * Keyed by function code, and it outlives the per-index arrays that initBottomBar reallocates
     * on each resume.
     */
    private Map<String, Fragment> fragmentCache = new HashMap<String, Fragment>();

    @Override
    public void onUpdateActivityUi(Object obj) {
        // obj must be an Integer tab index into bottomPanelMap, or the cast or get throws. The
        // HangQing tab takes the skin palette; the others take a fixed opaque light palette (0xff
        // alpha).
        int context = (Integer) obj;
        mBottomBarLayout
                .setSelectedItem(context);
        if ("KDS_HangQing".equals(bottomPanelMap.get(context).get("functionCode"))) {
            applyBottomBarColors(SkinManager.getColor("news_Details_Bottom_DividerColor"),
                    SkinManager.getColor("cardBackgroundColor"),
                    SkinManager.getColor("bottomBarUnSelectedTextColor"),
                    SkinManager.getColor("bottomBarSelectedTextColor"),
                    SkinManager.getColor("bottomBarSelectedBgColor"),
                    SkinManager.getColor("bottomBarBackgroundColor"));
        } else {
            applyBottomBarColors(0xffececec,
                    0xffffffff,
                    0xff333333,
                    0xffff3434,
                    0xff1f262e,
                    0xffffffff);
        }

    }

    @Override
    public void onClickSwitchItem(View currentView, int index) {
        // Every switch first clears the back stack, so a tab always starts from its root fragment.
        popBackAllStack();
        Logger2.d("tag", "onClickSwitchItem isActionJiaoYiMode = ?" + KActivityMgr.isActionJiaoYiMode);
        mBottomBarLayout.setSelectedItem(index);

        if (bottomPanelMap != null && bottomPanelMap.size() > 0) {
            String functionCode = bottomPanelMap.get(index).get("functionCode");
            // Logs an analytics event named "mode_main_" plus the function code, for example
            // mode_main_KDS_Me.
            KdsAgentMgr.onEvent(this, "mode_main_" + functionCode);

            if (isFirstSwitchItem) {
                isFirstSwitchItem = false;
                switchFragmentForStack("kds.szkingdom.jiaoyi.android.phone.activity.jy.JiaoYiSherlockFragment");
                switchFragmentForStackNull("kds.szkingdom.jiaoyi.android.phone.activity.jy.RzrqSherlockFragment");
                switchFragmentForStackNull("kds.szkingdom.jiaoyi.android.phone.activity.jy.JiaoYiMarketSherlockFragment");
            }

            // A subclass may take over a tab through isSwitchHandled. The default fragment lookup
            // is then skipped, but the bar is still updated.
            if (isSwitchHandled(functionCode, index)) {
                onUpdateActivityUi(index);
                Logger2.i("UserMainActivity", "快捷按钮名称：" + bottomPanelMap.get(index).get("simpleName"));
                return;
            }
            // HangQing and trade tabs with group tabs enabled use the [group][current index] slot.
            // Every other tab uses its own index. If getFragment returns null, nothing is pushed
            // but the bar is still updated.
            if (functionCode.equals("KDS_HangQing") && Res.getBoolean(R.bool.has_KDS_HangQing_Tab)) {
                if (mGroupListFragment[0][currentHQFragmentIndex] == null) {
                    mGroupListFragment[0][currentHQFragmentIndex] = getFragment(functionCode);
                }
                if (mGroupListFragment[0][currentHQFragmentIndex] != null) {
                    switchFragmentForStack(mGroupListFragment[0][currentHQFragmentIndex]);
                }
            }
            else if (functionCode.equals("KDS_Trade") && Res.getBoolean(R.bool.has_KDS_JiaoYi_Tab)) {
                if (mGroupListFragment[1][currentJYFragmentIndex] == null) {
                    mGroupListFragment[1][currentJYFragmentIndex] = getFragment(functionCode);
                }
                if (mGroupListFragment[1][currentJYFragmentIndex] != null) {
                    switchFragmentForStack(mGroupListFragment[1][currentJYFragmentIndex]);
                }
            } else {
                if (mGroupFragment[index] == null) {
                    mGroupFragment[index] = getFragment(functionCode);
                }
                if (mGroupFragment[index] != null) {
                    switchFragmentForStack(mGroupFragment[index]);
                }
            }
            onUpdateActivityUi(index);
            Logger2.i("UserMainActivity", "快捷按钮名称：" + bottomPanelMap.get(index).get("simpleName"));
        }

    }

    /**
     * Returns early until initBottomBar has found the bar, for example when the skin changes
     * before the first resume. The divider view is looked up together with the bar, so it is set
     * whenever the bar is.
     */
    private void applyBottomBarColors(int dividerColor, int bottombarbg, int funcnamecolor, int funcnamecolorSelected, int selectedbg, int nornalbg) {
        if (mBottomBarLayout == null) {
            return;
        }
        mBottomDividerView.setBackgroundColor(dividerColor);
        mBottomBarLayout.setBackgroundColor(bottombarbg);
        if (mKdsShortcutView != null) {
            for (int i = 0; i < mKdsShortcutView.length; i++) {
                KdsShortcutView shortcutView = mKdsShortcutView[i];
                if (shortcutView != null) {
                    shortcutView.setColors(funcnamecolor, funcnamecolorSelected, selectedbg, nornalbg);
                }
            }
        }
        mBottomBarLayout.refreshViews();
    }


    /**
     * Override hook. Returning true makes onClickSwitchItem skip its default fragment switch.
     */
    protected boolean isSwitchHandled(String simpleKey, int mIdx) {
        return false;
    }


    /**
     * Builds the HangQing tab manager at most once per activity, and only when the resource switch
     * enables the tab group.
     */
    protected void initHangQingTabs() {
        if (Res.getBoolean(R.bool.has_KDS_HangQing_Tab)) {
            if (mKdsHangQingTabManager == null) {
                mKdsHangQingTabManager = new ActionBarTabSwitchMangger(this);
                initActionBarTabSwitchMangger(
                        initHangQingTabInfos(), mKdsHangQingTabManager);

                mKdsHangQingTabManager.initTab(mKdsHangQingTabManager.getCurrentItem());
            }
        }
    }

    /**
     * Maps a function code to a fragment class name. Empty or unknown codes give "", which makes
     * getFragment return null, so initBottomBar drops such a tab unless it has a webUrl.
     */
    private String getFragmentClassName(String netcode) {
        if (StringUtils.isEmpty(netcode)) {
            return "";
        }
        if (netcode.equals("KDS_HomePage")) {
            return Res.getString(R.string.homePageFragment);
        }
        if (netcode.equals("KDS_HangQing")) {
            // Tab position 0 gives the user-stock fragment and any other position the market
            // fragment. The same index also selects the mGroupListFragment column.
            return currentHQFragmentIndex == 0 ? Res.getString(R.string.hqUserStockFragment)
                    : Res.getString(R.string.hangQingModeFragment);
        }
        if (netcode.equals("KDS_HangQing_Only")) {
            return Res.getString(R.string.hangQingModeFragment);
        }
        if (netcode.equals("KDS_Trade")) {
            return currentJYFragmentIndex == 0 ? Res.getString(R.string.jiaoYiModeFragment)
                    : Res.getString(R.string.rzrqModeFragment);
        }
        if (netcode.equals("KDS_Trade_Only")) {
            return Res.getString(R.string.jiaoYiModeFragment);
        }
        if (netcode.equals("KDS_News")) {
            return Res.getBoolean(R.bool.has_zixun_2_0) ? Res.getString(R.string.zixunMainFragment_2_0)
                    : Res.getString(R.string.zixunMainFragment);
        }
        if (netcode.equals("KDS_Me")) {
            return Res.getString(R.string.woModeMainFragment);
        }
        if (netcode.equals("KDS_DesC")) {
            return "com.evsanor.faxian.ui.YtFaxianMainSherlockFragment";
        }
        if (netcode.equals("KDS_ZiXuan")) {
            return Res.getString(R.string.hqUserStockFragment);
        }
        if (netcode.equals("KDS_YouWen")) {
            return "kds.szkingdom.commons.android.tougu.KdsWebKitSherlockFragment";
        }
        if (netcode.equals("KDS_YouWen")) {
            return "kds.szkingdom.commons.android.tougu.KdsWebKitSherlockFragment";
        }
        return "";
    }

    // Trade, HangQing and DesC fragments are created anew on every call; others are cached
    protected Fragment getFragment(String netcode) {
        String fragmentClassName = getFragmentClassName(netcode);
        if (StringUtils.isEmpty(fragmentClassName))
            return null;
        // Trade, HangQing and DesC replace their cache entry on each call, so switching to them
        // builds a new instance. Reflection needs a public no-argument constructor.
        if ("KDS_Trade".equals(netcode) || "KDS_HangQing".equals(netcode) || "KDS_DesC".equals(netcode) || fragmentCache.get(netcode) == null) {
            try {
                Class<?> forName = Class.forName(fragmentClassName);
                Constructor<?> constructor = forName.getConstructor();
                Fragment newInstance = (Fragment) constructor.newInstance();
                fragmentCache.put(netcode, newInstance);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (Fragment.InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            }
        }
        return fragmentCache.get(netcode);

    }

    @Override
    protected void onDestroy() {
        // Drops the cached header view and the account session before the base class tears down.
        ViewCache.getInstance().cacheView("HeaderRollMedia", null);
        mMeReqListener.clearSession();
        super.onDestroy();
        if (mSkinManager != null) {
            SkinManager.removeOnSkinChangeListener(this);
        }
        isRunning = false;
        Logger2.d("tag11111111", "onDestroy");
        KActivityMgr.mainActivityStatus = KActivityMgr.ActivityStatus.ON_DESTROY;
        Logger2.d("JiaoYiModeActivity", "onDestroy()");

        // Wrapped because the receiver is registered only in onResume. If the activity is
        // destroyed without resuming, unregistering would throw.
        try {
            unregisterReceiver(mFragmentSwitchBroadcastReceiver);
        } catch (Exception e) {
        }
        languageUtils.removeLanguageChangeListener(UserMainActivity.this);
    }

    protected KdsBottomBarWorkspace mBottomBarLayout;
    private ActionBar mActionBar;
    /**
     * Tab configs in display order. The list index is the tab index used by every array and by the
     * bottom bar.
     */
    private List<Map<String, String>> bottomPanelMap;
    private ProtocolResponseListener listener;
    /**
     * Inputs for handler message 1. They start as null.
     */
    private String InputContentKey = null;
    private String stockCode = null;

    /**
     * Handles five actions. Fragment switch opens the trade or margin page. Notification received
     * shows the KDS_Me red point for type "1". REDPOINT_CANCEL clears it and its stored type.
     * REDPOINT_VISIBLE and REDPOINT_GONE toggle the second indicator. It is registered only after
     * buildBottomShortcuts, so the view array exists here.
     */
    private BroadcastReceiver mFragmentSwitchBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(
                    "action.fragment.switch")) {
                String code = intent
                        .getStringExtra("FUN_KRY");
                String groupCode;
                groupCode = intent.getStringExtra(
                        "groupFunKey");
                if (!StringUtils.isEmpty(code)
                        && code.equals("KDS_Trade")) {
                    // With a trade tab manager, the tab for groupFunKey (or the code itself) is
                    // clicked. Without one, the margin fragment is pushed for group KDS_RZRQ_HOME,
                    // or the trade fragment otherwise, and the bar is moved to the trade tab.
                    if (mKdsJiaoYiTabManager != null) {
                        if (!TextUtils.isEmpty(groupCode)) {
                            mKdsJiaoYiTabManager
                                    .onClickItem(mKdsJiaoYiTabManager
                                            .funkey2Index(groupCode));
                        } else {
                            mKdsJiaoYiTabManager.onClickItem(mKdsJiaoYiTabManager.funkey2Index(code));
                        }
                    } else {
                        if (!TextUtils.isEmpty(groupCode) && "KDS_RZRQ_HOME".equalsIgnoreCase(groupCode)) {
                            switchFragmentForStack(Res.getString(R.string.rzrqModeFragment));
                        } else {
                            switchFragmentForStack(Res.getString(R.string.jiaoYiModeFragment));
                        }
                        int index = 0;
                        // The loop does not stop at the first match, so the last matching tab
                        // wins. Without a match the index stays 0.
                        for (int i = 0; i < bottomPanelMap.size(); i++) {
                            String fkey = bottomPanelMap.get(i).get(
                                    "functionCode");
                            if (fkey.equals(code)) {
                                index = i;
                            }
                        }
                        onUpdateActivityUi(index);
                    }

                }
            } else if (intent.getAction().equals(context.getPackageName() + ".action.notification.received")) {
                String extras = intent.getStringExtra("extras");
                Logger2.d("tag", "getStringExtra getStringExtra:" + extras);
                String type = "-1";
                // The type is read only when both webUrl and type exist. Missing extras leave it
                // at "-1". The webUrl and src_TitleVisibility values are read but not used.
                if (!StringUtils.isEmpty(extras))
                    try {
                        JSONObject object = new JSONObject(extras);
                        if (object.has("webUrl")) {
                            object.getString("webUrl");
                        } else {
                            if (Logger2.isDebug()) {
                                KdsToast.showMessage(context,
                                        "[消息数据异常]: webUrl 不存在!");
                            }
                        }
                        if (object.has("webUrl") && object.has("type")) {
                            type = object.getString("type");
                        }
                        if (object.has("src_TitleVisibility")) {
                            object.getString("src_TitleVisibility");
                        }
                        Logger2.d("tag", "getStringExtra getStringExtra type: " + type);
                        if (!TextUtils.isEmpty(type) && type.equals("1")) {
                            int length = mKdsShortcutView.length;
                            for (int i = 0; i < length; i++) {
                                if (mKdsShortcutView[i].getTag().equals("KDS_Me")) {
                                    mKdsShortcutView[i].setRedPointVisibility(View.VISIBLE);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (Logger2.isDebug()) {
                            KdsToast.showMessage(context,
                                    "[消息数据异常]: " + extras);
                        }
                    }
            } else if (intent.getAction().equals(
                    context.getPackageName() + ".action.notification.REDPOINT_CANCEL")) {
                // Resets the stored type to "-1", which buildBottomShortcuts checks before
                // restoring the dot, so the dot stays hidden after later rebuilds too.
                SharedPreferenceUtils.setPreference(
                        "jPushName", "key_message_type", "-1");
                int length = mKdsShortcutView.length;
                for (int i = 0; i < length; i++) {
                    if (mKdsShortcutView[i].getTag().equals("KDS_Me")) {
                        mKdsShortcutView[i].setRedPointVisibility(View.GONE);
                    }
                }
            } else if (intent.getAction().equals(
                    "action.notification.REDPOINT_VISIBLE")) {
                int length = mKdsShortcutView.length;
                for (int i = 0; i < length; i++) {
                    if (mKdsShortcutView[i].getTag().equals("KDS_Me")) {
                        mKdsShortcutView[i].setRedPointVisibility1(View.VISIBLE);
                    }
                }
            } else if (intent.getAction().equals(
                    "action.notification.REDPOINT_GONE")) {
                int length = mKdsShortcutView.length;
                for (int i = 0; i < length; i++) {
                    if (mKdsShortcutView[i].getTag().equals("KDS_Me")) {
                        mKdsShortcutView[i].setRedPointVisibility1(View.GONE);
                    }
                }
            }
        }
    };


    /**
     * Describes two tabs in the KDS_HangQing group: index 0 for the user-stock list (KDS_ZiXuan)
     * and index 1 for the market. The names come from a string array that needs at least two
     * entries. It uses mKdsHangQingTabManager, so it needs the manager built first.
     */
    private String initHangQingTabInfos() {
        ActionBarTabConInfo[] infos = new ActionBarTabConInfo[2];
        for (int i = 0; i < infos.length; i++) {
            infos[i] = new ActionBarTabConInfo();
        }

        String[] hq_tabNames = Res.getStringArray(R.array.kds_hq_topbar_names);
        infos[0].groupFunKey = "KDS_HangQing";
        infos[0].funKey = "KDS_ZiXuan";
        infos[0].index = 0;
        infos[0].funName = hq_tabNames[0];
        infos[0].baseSherlockFragmentContent = Res.getString(R.string.hqUserStockFragment);
        infos[1].groupFunKey = "KDS_HangQing";
        infos[1].funKey = "KDS_HangQing";
        infos[1].index = 1;
        infos[1].funName = hq_tabNames[1];
        infos[1].baseSherlockFragmentContent = Res.getString(R.string.hangQingModeFragment);

        mKdsHangQingTabManager.initData(infos);
        return infos[0].groupFunKey;
    }

    @Override
    public void onLanguageChange() {
        initHangQingTabInfos();
    }

    @Override
    protected void onStop() {
        super.onStop();
        isRunning = false;
    }

    /**
     * Routes network replies by protocol type: the IPO list, the new-stock list with function type
     * X1, and the device upload result.
     */
    private class ProtocolResponseListener extends UINetReceiveListener {
        public ProtocolResponseListener(Activity context) {
            super(context);
        }

        @Override
        protected void onSuccess(NetMsg msg, AProtocol protocol) {
            // Counts stocks whose fxrq equals today's yyyyMMdd. A missing field gives "", which
            // never matches. With at least one, and no dismissal today, a dialog offers
            // subscription. Either button records today, and dismissal continues to
            // showCommentDialog. A reply without "stock", or bad JSON, ends the chain.
            if (protocol instanceof ZXIPOProtocol) {
                String resp_ipo = ((ZXIPOProtocol) protocol).resp_ipo;
                try {
                    JSONObject object = new JSONObject(resp_ipo);
                    if (object.has("stock")) {
                        JSONArray stockArray = object.getJSONArray("stock");

                        if (stockArray != null) {
                            int len = stockArray.length();
                            int xgCount = 0;

                            for (int i = 0; i < len; i++) {
                                JSONObject stockObj;
                                stockObj = stockArray.getJSONObject(i);
                                String ipoDate = stockObj.optString("fxrq");
                                if (DateUtils.getCurrentTime("yyyyMMdd").equals(ipoDate)) {
                                    xgCount++;
                                }
                            }
                            if (xgCount > 0) {
                                String keyIPODate = SharedPreferenceUtils.getPreference("user_data", "keyIPODate", "00000");
                                if (DateUtils.getCurrentTime("yyyyMMdd").compareTo(keyIPODate) == 0) {
                                    showCommentDialog();
                                } else {
                                    KdsDialog dialog = DialogFactory.getKdsDialog(UserMainActivity.this,
                                            "", "今天有" + xgCount + "只新股可申购，快去看看吧", null, null);

                                    dialog.show();
                                    // Records today and opens the KDS_SM_XGSG function. A bad
                                    // intent URI is only printed.
                                    dialog.setOnClickRightButtonListener("立即去申购", new KdsDialog.OnClickButtonListener() {
                                        @SuppressLint("NewApi")
                                        @Override
                                        public void onClickButton(View v) {
                                            SharedPreferenceUtils.setPreference("user_data", "keyIPODate", DateUtils.getCurrentTime("yyyyMMdd"));
                                            String intentString = KActivityMgr.getIntentString("KDS_SM_XGSG", null);
                                            try {
                                                Intent intent = Intent.parseUri(intentString, 0);
                                                KActivityMgr.shortcutClickSwitch(UserMainActivity.this, intent);
                                            } catch (URISyntaxException e) {
                                                e.printStackTrace();
                                            }

                                        }
                                    });

                                    dialog.setOnClickLeftButtonListener("关闭", new KdsDialog.OnClickButtonListener() {
                                        @Override
                                        public void onClickButton(View v) {
                                            SharedPreferenceUtils.setPreference("user_data", "keyIPODate", DateUtils.getCurrentTime("yyyyMMdd"));
                                        }
                                    });

                                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                        @Override
                                        public void onDismiss(DialogInterface dialog) {
                                            showCommentDialog();
                                        }
                                    });
                                }
                            } else {
                                showCommentDialog();
                            }
                        } else {
                            showCommentDialog();
                        }
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            } else if (protocol instanceof ZXXGZXListProcotol) {
                ZXXGZXListProcotol reqProt = (ZXXGZXListProcotol) protocol;
                // The resp_sgdm, resp_fxjg and resp_sgsx arrays are read with each name's index,
                // so they need at least as many entries as resp_gpmc.
                if (reqProt != null && reqProt.req_funType.equals("X1")) {
                    String[] stockNameList = reqProt.resp_gpmc;
                    if (stockNameList != null && stockNameList.length > 0) {
                        String keyXGSGDate = SharedPreferenceUtils.getPreference("user_data", "keyXGSGDate", "00000");
                        SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日");
                        final String date_number = sdf.format(new Date(System.currentTimeMillis()))
                                + Res.getString(R.string.kds_new_stock_dialog_you) + stockNameList.length
                                + Res.getString(R.string.kds_new_stock_dialog_zhi_xg);
                        dialogContent = "";
                        for (int j = 0; j < stockNameList.length; j++) {
                            // Entries are numbered from 1, and every entry after the first starts
                            // on a new line, so three stocks give three numbered lines.
                            String str = (j + 1) + "、" + reqProt.resp_gpmc[j] + "： "
                                    + Res.getString(R.string.kds_new_stock_dialog_sgdm) + " (" + reqProt.resp_sgdm[j] + ")   \r\n     "
                                    + Res.getString(R.string.kds_new_stock_dialog_fxjg) + reqProt.resp_fxjg[j] + Res.getString(R.string.kds_new_stock_dialog_yuan) + "， "
                                    + Res.getString(R.string.kds_new_stock_dialog_sgsx) + reqProt.resp_sgsx[j] + Res.getString(R.string.kds_new_stock_dialog_gu) + "；";
                            if (j == 0) {
                                dialogContent += str;
                            } else {
                                dialogContent += "\r\n" + str;
                            }
                        }
                        long currentDateTime = System.currentTimeMillis();
                        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyyMMddHHmmss");
                        // HHmm part of the current time
                        String currentTime = sdf1.format(currentDateTime).substring(8, 12);
                        if (DateUtils.getCurrentTime("yyyyMMdd").compareTo(keyXGSGDate) != 0
                                && currentTime.compareTo(TIME_START_SHOW_DIALOG) >= 0
                                && currentTime.compareTo(TIME_END_SHOW_DIALOG) <= 0) {
                            // The dialog also requires the stored switch from getHNIsChecked, the
                            // listener's activity present and not finishing, and this activity
                            // running.
                            boolean is_now_show = KdsSysConfig
                                    .getHNIsChecked();
                            if (is_now_show && activity != null && !activity.isFinishing() && isRunning) {

                                YtNormalDialog.newInstance()
                                        .setTitleTextVisibility(View.VISIBLE).setTitleIconVisibility(View.VISIBLE).setTitleText("新股申购提示").setTitleTextColor(Color.RED)
                                        .setLeftText("今日不再提示", 0)
                                        .setRightText("一键打新", Color.RED)
                                        .setContentLayoutResId(R.layout.kds_xgsg_dialog_content_layout)
                                        .setOnContentLayoutProcessor(new YtNormalDialog.OnContentLayoutProcessor() {
                                            @Override
                                            public void processContent(View view) {
                                                TextView tv_date_num = (TextView) view.findViewById(R.id.tv_date_num);
                                                tv_date_num.setText(date_number);
                                                TextView tv_new_stock_content = (TextView) view.findViewById(R.id.tv_new_stock_content);
                                                tv_new_stock_content.setText(dialogContent);
                                            }
                                        })
                                        .setOnLeftBtnClickListener(new YtNormalDialog.OnLeftBtnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                // Records today so the dialog stays away until
                                                // tomorrow. The right button opens the
                                                // KDS_YiJianDaXin function.
                                                SharedPreferenceUtils.setPreference("user_data", "keyXGSGDate", DateUtils.getCurrentTime("yyyyMMdd"));
                                            }
                                        })
                                        .setOnRightBtnClickListener(new YtNormalDialog.OnRightBtnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                Intent intent = null;
                                                String intentString = KActivityMgr.getIntentString(
                                                        "KDS_YiJianDaXin", null);
                                                try {
                                                    intent = Intent.parseUri(intentString,
                                                            0);
                                                } catch (URISyntaxException e) {
                                                    e.printStackTrace();
                                                }
                                                KActivityMgr.shortcutClickSwitch(UserMainActivity.this,
                                                        intent);
                                            }
                                        })
                                        .show(getSupportFragmentManager());

                            }
                        }
                    }
                }
            } else if (protocol instanceof UploadPhoneMsgProtocol) {
                UploadPhoneMsgProtocol reqProto = (UploadPhoneMsgProtocol) protocol;
                // Error code -1 shows the server message as it is. Any other non-zero code shows
                // the server message, or a parse-error text when it is empty. Zero shows nothing.
                if (-1 == reqProto.serverErrCode) {
                    KdsToast.showMessage(UserMainActivity.this, reqProto.serverMsg);
                } else if (0 != reqProto.serverErrCode) {
                    if (StringUtils.isEmpty(reqProto.serverMsg)) {
                        KdsToast.showMessage(UserMainActivity.this, Res.getString(R.string.err_net_parse));
                    } else {
                        KdsToast.showMessage(UserMainActivity.this, reqProto.serverMsg);
                    }
                }
            }

        }

        @Override
        protected void onShowStatus(int type, NetMsg msg) {
            super.onShowStatus(type, msg);
        }
    }

    /**
     * Remembers which view and which icon key a background SVG download belongs to. On completion
     * the icon is fetched again from the config manager and set as the normal or pressed drawable.
     * Errors are ignored, so the view keeps its missing icon.
     */
    class IconDownloadListener implements ConfigsDownloader.OnDownloadCompleteListener {
        private KdsShortcutView mKdsShortcutView;
        private Map<String, String> map;
        private String iconKey;

        public IconDownloadListener(KdsShortcutView kdsShortcutView, Map<String, String> map, String iconKey) {
            mKdsShortcutView = kdsShortcutView;
            this.map = map;
            this.iconKey = iconKey;
        }

        @Override
        public void onDownloadComplete() {
            SVGParserRenderer parserRenderer = OtherPageConfigsManager.getInstance().getSVGParserRenderer(UserMainActivity.this, map.get(iconKey));
            if ("iconUrlNor".equals(iconKey)) {
                mKdsShortcutView.setNormalDrawable(parserRenderer);
            } else if ("iconUrlSel".equals(iconKey)) {
                mKdsShortcutView.setPressedDrawable(parserRenderer);
            }
        }

        @Override
        public void onDownloadError() {

        }
    }

    /**
     * Receives the keyboard data reply requested in onCreate. The cast assumes every reply here is
     * an HQNewCodeListProtocol, and it is parsed into the local code store.
     */
    private class KeyboardElfListener extends ANetReceiveUIListener {

        public KeyboardElfListener(Activity activity) {
            super(activity);
        }

        @Override
        protected void onSuccess(NetMsg msg, AProtocol protocol) {
            HQNewCodeListProtocol reqProt = (HQNewCodeListProtocol) protocol;
            KeyboardElfContorl.parseProtocol(UserMainActivity.this, reqProt);
        }

        @Override
        protected void onShowStatus(int type, NetMsg msg) {
            super.onShowStatus(type, msg);
        }
    }

}
