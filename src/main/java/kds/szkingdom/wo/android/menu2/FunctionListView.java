/*
 * Builds the "me" page function menu from a JSON configuration string and routes taps on its rows.
 * initConfigItem reads the group codes under KDS_Me_FunctionList, then each group's items, drops
 * those that isHasFunction rejects, adds spacers and dividers between groups, and adds one row per
 * item from createChildView. Each row carries an ItemClickListener that sends its item map to
 * setClick, which picks by functionCode between a screen switch, dialog, H5 page, plugin call or
 * login. The message-center row stores its badge in tv_unread_info_counts, so setUnreadCounts
 * needs that row to exist first. Unread state is a preference set of warning ids, each with a
 * boolean read flag.
 */
package kds.szkingdom.wo.android.menu2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.evsanor.common.model.FunctionEvent;
import com.evsanor.me.account.AccountStorage;
import com.evsanor.me.data.UserInfo2;
import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.android.phone.KdsAgentMgr;
import com.fennovik.android.phone.KdsUserAccount;
import com.fennovik.android.phone.ViewParams;
import com.fennovik.android.phone.config.Configs;
import com.fennovik.android.phone.config.KdsSysConfig;
import com.fennovik.android.phone.utils.CommonUtils;
import com.fennovik.android.phone.utils.DensityUtil;
import com.fennovik.android.phone.utils.JYStatusUtil;
import com.fennovik.android.phone.utils.LanguageUtils;
import com.fennovik.android.phone.utils.TgSettingIp;
import com.fennovik.android.phone.widget.DialogFactory;
import com.fennovik.android.phone.widget.KdsDialog;
import com.fennovik.android.phone.widget.KdsToast;
import com.fennovik.common.android.base.Res;
import com.fennovik.common.android.base.data.SharedPreferenceUtils;
import com.fennovik.common.android.phone.ISubTabView;
import com.fennovik.commons.utils.StringUtils;
import com.fennovik.commons.log.Logger2;
import com.fennovik.modeWO.android.phone.R;
import com.jalvirex.im.push.TKPush;
import com.jalvirex.im.push.code.utils.LogUtils;
import com.jalvirex.mobile.account.base.IfaasPluginManager;
import com.jalvirex.push.TKCallBack;
import com.trevorpage.tpsvg.SVGView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import kds.szkingdom.commons.android.config.JsonConfigsParser;
import kds.szkingdom.commons.android.config.OtherPageConfigsManager;
import kds.szkingdom.commons.android.tougu.TouguActivity;
import kds.szkingdom.commons.android.tougu.TouguShowH5Activity;
import kds.szkingdom.wo.android.phone.YTLoginActivity;

import push.module.main.MainActivity;

public class FunctionListView {

    /**
     * Badge of the message-center row; assigned only in createChildView, so it stays null until
     * that row has been built.
     */
    public TextView tv_unread_info_counts;
    private WebView wv_onlineService;
    /**
     * Used for inflation and toasts, and cast to Activity and ISubTabView in setClick, so it must
     * be an activity implementing ISubTabView for those items to open.
     */
    protected Context context;
    /**
     * Overwritten by every row createChildView builds, so it ends up pointing at the last row
     * created.
     */
    private TextView right_textView;

    public FunctionListView(Context context) {
        this.context = context;
    }

    public void setOnlineServiceWebView(WebView wv_onlineService) {
        this.wv_onlineService = wv_onlineService;
    }

    /**
     * Does nothing when the configuration string is null or empty; otherwise appends views to
     * parentLayoutBody in config order.
     */
    public void initConfigItem(ViewGroup parentLayoutBody) {
        if (OtherPageConfigsManager.getInstance().getConfig() != null
                && !OtherPageConfigsManager.getInstance().getConfig().equals("")) {
            //json解析生成菜单项
            List<Map<String, String>> list_group = JsonConfigsParser.getJsonConfigInfo(OtherPageConfigsManager.getInstance().getConfig(),
                    "KDS_Me_FunctionList", new String[]{"functionCode"});
            List<Map<String, String>> list_item;
            String str_groupItem;
            // False until the first non-empty group is added; that group gets a top divider, each
            // later non-empty group gets a spacer plus an optional divider instead.
            boolean hasChildFunction = false;
            for (Map<String, String> map_group : list_group) {
                str_groupItem = map_group.get("functionCode");
                // The group's functionCode doubles as the JSON key of that group's own item list.
                list_item = JsonConfigsParser.getJsonConfigInfo(OtherPageConfigsManager.getInstance().getConfig(), str_groupItem, new String[]{"functionCode", "simpleName", "traditionalName",

                        "iconUrlNor", "iconUrlSel", "webUrl", "webViewLoginFlag"});

                // Rejected items are collected first and removed afterwards, because removing from
                // list_item inside the for-each over it would break the iteration.
                List<Map> list_remove = new ArrayList<Map>();
                //对不支持的条目做出提示
                for (Map map : list_item) {
                    if (!isHasFunction(map)) {
                        //只显示用于测试的提示信息
                        if (Logger2.isDebug()) {
                            // Shown only in debug builds; release builds drop the item silently.
                            Toast.makeText(context, "[debug]:该版本不支持[ " + map.get("simpleName") + " ]或中台配置错误！", Toast.LENGTH_LONG).show();
                        }
                        list_remove.add(map);
                    }
                }

                //删除不支持的条目
                for (Map map : list_remove) {
                    if (map != null) {
                        list_item.remove(map);
                    }
                }

                // Groups left empty after filtering add no spacer or divider. Example: groups A (2
                // items), B (0), C (1) give A a top divider, B nothing, C a spacer and optional
                // divider.
                if (list_item.size() > 0) {
                    if (hasChildFunction) {//显示分块内容
                        View view2 = new View(context);
                        view2.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, com.zhy.autolayout.utils.AutoUtils.getPercentHeightSize(20)));
                        parentLayoutBody.addView(view2);

                        // 显示模块分割线可在res配置
                        if (Res.getBoolean(R.bool.configs_hasFunctionModuleDivider)) {
                            View dividerLine = new View(context);
                            dividerLine.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 0.5f)));
                            dividerLine.setBackgroundColor(Res.getColor(R.color.abs__divider_color));
                            parentLayoutBody.addView(dividerLine);
                        }
                    }
                    if (hasChildFunction == false) {//显示首条条目分割线
                        View dividerLine = new View(context);
                        dividerLine.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 0.5f)));
                        dividerLine.setBackgroundColor(Res.getColor(R.color.abs__divider_color));
                        parentLayoutBody.addView(dividerLine);
                        hasChildFunction = true;
                    }
                }

                for (int i = 0; i < list_item.size(); i++) {
                    Map<String, String> map_item = list_item.get(i);
                    View childView = createChildView(map_item);
                    childView.setOnClickListener(new ItemClickListener(map_item));
                    try {
                        // With module dividers off, the last row of each group hides its bottom
                        // divider; INVISIBLE keeps its space. Any exception, such as a missing
                        // divider view, is ignored so the row is still added.
                        if (!Res.getBoolean(R.bool.configs_hasFunctionModuleDivider) && i == (list_item.size() - 1)) {
                            childView.findViewById(R.id.divider_bottom).setVisibility(View.INVISIBLE);
                        }
                    } catch (Exception e) {
                    }
                    parentLayoutBody.addView(childView);
                }
            }
        }
    }

    /**
     * Inflates with no parent, so the row's layout params come from the later addView call.
     */
    protected View createChildView(Map<String, String> map) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.kds_wo_item, null);

        SVGView iv_left = (SVGView) view.findViewById(R.id.left_icon);
        TextView tv_title = (TextView) view.findViewById(R.id.title);
        right_textView = (TextView) view.findViewById(R.id.right_textView);

        // The message-center row picks one of two badge views by a resource flag and fills it at
        // once from the stored unread count.
        if (map.get("functionCode").equals("KDS_MessageCenter")) {
            // 获得未读的新资讯（新消息）
            if (Res.getBoolean(R.bool.is_zxjt_show_unread_infos)) {
                tv_unread_info_counts = (TextView) view.findViewById(R.id.tv_unread_info_counts_zxjt);
            } else {
                tv_unread_info_counts = (TextView) view.findViewById(R.id.tv_unread_info_counts);
            }

            int unreadInfosCounts = getUnreadInfos();
            setUnreadCounts(unreadInfosCounts);
            tv_title.setText(LanguageUtils.getCurLanguage() == Locale.TRADITIONAL_CHINESE ? map.get("traditionalName") : map.get("simpleName"));
        } else if (map.get("functionCode").equals("KDS_PocketBusinessHall")) {
            //在item右边写敬请期待
            right_textView.setText("敬请期待!");
        }
        // Applies to every row: the traditional-Chinese locale uses traditionalName, any other
        // uses simpleName.
        tv_title.setText(LanguageUtils.getCurLanguage() == Locale.TRADITIONAL_CHINESE ? map.get("traditionalName") : map.get("simpleName"));

        // 加载SVG图标
        iv_left.setSVGRenderer(OtherPageConfigsManager.getInstance().getSVGParserRenderer(context, map.get("iconUrlNor")), "");

        tv_title.setTextColor(Res.getColor(R.color.kds_wo_system_text_color));

        return view;
    }


    /**
     * 设置未阅读信息数量
     *
     * @param counts
     */
    public void setUnreadCounts(int counts) {
        // Zero or a negative count hides the badge; 3 shows the text "3".
        if (counts <= 0) {
            tv_unread_info_counts.setVisibility(View.GONE);
        } else {
            tv_unread_info_counts.setVisibility(View.VISIBLE);
            tv_unread_info_counts.setText("" + counts);
        }
    }

    /**
     * 功能条目点击响应
     *
     * @param view
     * @param itemMap
     */
    protected void setClick(View view, Map<String, String> itemMap) {
        // Repeats the filter check from initConfigItem before any dispatch. Specific codes are
        // tested before the generic webUrl branch, so for example KDS_OnlineService with a webUrl
        // still calls the online service. ykdl and yt_login come after that branch and are reached
        // only when webUrl is empty.
        if (!isHasFunction(itemMap)) {
            KdsToast.showMessage(context, Res.getString(R.string.abs__function_enable_toast));
            return;
        }

        if (!StringUtils.isEmpty(itemMap.get("functionCode"))) {
            // The analytics event name is "mode_wo_" plus the item's functionCode.
            KdsAgentMgr.onEvent(context, "mode_wo_" + itemMap.get("functionCode"));
        }
        //调用在线服务
        if (itemMap.get("functionCode").equals("KDS_OnlineService")) {
            CommonUtils.callOnlineService(context, itemMap.get("webUrl"));

        } else if (itemMap.get("functionCode").equals("KDS_ServiceHotline")) {
            // For the hotline item, webUrl holds the phone number.
            final String telPhone = itemMap.get("webUrl");
            KdsDialog dialogchuang = DialogFactory.getKdsDialog(context, "", "拨打客服热线：" + telPhone, "您确定要拨打电话？", null, null);
            dialogchuang.show();
            dialogchuang.setOnClickLeftButtonListener("放弃", new KdsDialog.OnClickButtonListener() {

                @Override
                public void onClickButton(View view) {
                }
            });
            dialogchuang.setOnClickRightButtonListener("呼叫", new KdsDialog.OnClickButtonListener() {

                @Override
                public void onClickButton(View view) {
                    // ACTION_CALL dials directly rather than opening the dialer, which on Android
                    // needs the CALL_PHONE permission.
                    Intent callIntent = new Intent("android.intent.action.CALL", Uri.parse(String.format("tel:%s", telPhone)));
                    context.startActivity(callIntent);
                }
            });

            //掌上营业厅
        } else if (itemMap.get("functionCode").equals("KDS_PocketBusinessHall")) {
            KdsToast.showMessage(context, "敬请期待!");

        } else if (itemMap.get("functionCode").equals("KDS_Shortcut_Account")) {
            String webUrl = itemMap.get("webUrl");
            String functionCode = itemMap.get("functionCode");
            String webViewLoginFlag = itemMap.get("webViewLoginFlag");
            // Passes the fixed code "KDS_WebPageWithHead" instead of the item's own functionCode.
            KActivityMgr.webClickSwitch((Activity) context, TouguShowH5Activity.class, "KDS_WebPageWithHead", webViewLoginFlag, webUrl);

            //我的资讯
        } else if (itemMap.get("functionCode").equals("KDS_News_My_Collection")) {
            Bundle bundle = new Bundle();
            // 传递的类型为1, 我的资讯
            bundle.putInt("activityType", 1);
            // Opened for result with request code 1; activityType 1 selects "my news".
            KActivityMgr.switchWindowForResult((ISubTabView) context, "com.fennovik.stocknews.activity.YT_NewsCommonActivity", bundle, 1, false);

            //警告中心
        } else if (itemMap.get("functionCode").equals("KDS_WarningCenter")) {
            // ViewParams.bundle is a static bundle read by the next screen; these flags tell the
            // warning screen which mode to show.
            ViewParams.bundle.putBoolean("isModified", false);
            ViewParams.bundle.putInt("warningFlag", 2);
            KActivityMgr.switchWindow((ISubTabView) context, "kds.szkingdom.android.phone.activity.hq.GPYJActivity", null, false);

            //消息中心
        } else if (itemMap.get("functionCode").equals("KDS_MessageCenter")) {
            // Push on with the jiantou flag: pre-warning screen, all ids marked read, red-dot
            // broadcast. Push on with the guoyuandianjin flag: warning screen with flag 3. Push on
            // with neither flag: nothing. Push off: warning screen with flag 3.
            if (Res.getBoolean(R.bool.is_kds_push)) {
                if (Res.getBoolean(R.bool.is_jiantou_kds_push)) {
                    //跳转到预警消息界面。 预警信息
                    ViewParams.bundle.putInt("kds_message_center", 1); //表示进入的是消息中心
                    KActivityMgr.switchWindow((ISubTabView) context, "kds.szkingdom.android.phone.activity.hq.PreWarningInfoActivity", null, false);

                    //把所有的消息标示为已读
                    setAllUnreadInfosIsReaded();

                    // 发送广播，通知需要隐藏红点
                    Intent intent = new Intent("action.notification.REDPOINT_GONE");
                    // Tells receivers of this action to hide the unread red dot, matching the ids
                    // just marked read.
                    context.sendBroadcast(intent);

                    //跳转到预警界面
                } else if (Res.getBoolean(R.bool.is_guoyuandianjin_kds_push)) {
                    ViewParams.bundle.putInt("warningFlag", 3); //设置预警消息的类型
                    KActivityMgr.switchWindow((ISubTabView) context, "kds.szkingdom.android.phone.activity.hq.GPYJActivity", null, false);
                }
            } else {
                //跳转到预警界面
                ViewParams.bundle.putInt("warningFlag", 3); //设置预警消息的类型
                KActivityMgr.switchWindow((ISubTabView) context, "kds.szkingdom.android.phone.activity.hq.GPYJActivity", null, false);
            }

        } else if (itemMap.get("functionCode").equals("KDS_SystemSetting")) {
            Bundle bundle = new Bundle();
            bundle.putString("KEY", Res.getString(R.string.Package_SystemSettingSherlockFragment));
            KActivityMgr.switchWindow((ISubTabView) context, Res.getString(R.string.Package_WoModeActivity), bundle, false);

            //用户反馈
        } else if (itemMap.get("functionCode").equals("KDS_UserFeedback")) {
            KActivityMgr.switchWindow((ISubTabView) context, Res.getString(R.string.woModeUserFeedBackActivity), null, false);
            //我的投顾
        } else if (itemMap.get("functionCode").equals("KDS_MyFinancialPlanner")) {
            Bundle bundle = new Bundle();
            bundle.putInt("TopIndex", 0);
            KActivityMgr.switchWindow((ISubTabView) context, TouguActivity.class, bundle, false);
        } else if ("KDS_HL_OpenAccount".equals(itemMap.get("functionCode"))) {
            String webUrl = itemMap.get("webUrl");
            Bundle mBundle = new Bundle();
            mBundle.putString("exitTips", "退出开户");
            IfaasPluginManager.getIntanse().call(context, webUrl, null, mBundle);
        } else if (itemMap.get("functionCode").contains("KDS_ywbl_")) {//业务办理
            goToYWBL(itemMap.get("webUrl"));
            //直接调用h5
        } else if (!StringUtils.isEmpty(itemMap.get("webUrl"))) {
            //首先拦截动态地址
            String webUrl = itemMap.get("webUrl");
            String functionCode = itemMap.get("functionCode");
            String webViewLoginFlag = itemMap.get("webViewLoginFlag");
            // When a tg address is set, any toMyPm URL is replaced by that host's path, with the
            // {KDS_USERID} placeholder left as literal text.
            if (!StringUtils.isEmpty(TgSettingIp.tgIp) && webUrl.contains("toMyPm")) {
                webUrl = TgSettingIp.tgIp + "/kingdom/me/toMyPm?userId={KDS_USERID}";
            }
            // A URL without "http" is treated as relative: "a/b.html" becomes
            // Configs.getJiaoYiUrl(context, "/kds519/a/b.html").
            if (!webUrl.contains("http")) {
                webUrl = Configs.getJiaoYiUrl(context, "/kds519/" + webUrl);
            }

            // Only this item also passes its simpleName as the page title.
            if (itemMap.get("simpleName").equals("功能详解")) {
                KActivityMgr.webClickSwitch((Activity) context, TouguShowH5Activity.class, functionCode, webViewLoginFlag, webUrl, itemMap.get("simpleName"));
            } else {
                KActivityMgr.webClickSwitch((Activity) context, TouguShowH5Activity.class, functionCode, webViewLoginFlag, webUrl);
            }
        } else if (itemMap.get("functionCode").equals("ykdl")) {
            // The signed-in user's phone number and password; with no user signed in, a visitor login.
            UserInfo2 userInfo = AccountStorage.isLoggedIn() ? AccountStorage.getUserInfo() : null;
            // With no one signed in, both credentials are passed as null.
            doLogin(userInfo == null ? null : userInfo.getPhoneNum(), userInfo == null ? null : userInfo.getPassword());
        } else if (itemMap.get("functionCode").equals("yt_login")) {
            Intent intent = new Intent();
            intent.setClass(context, YTLoginActivity.class);
            context.startActivity(intent);
        } else {
            // Reached by codes that pass isHasFunction but have no branch here and no webUrl, such
            // as KDS_AppShare.
            KdsToast.showMessage(context, "版本较低,请检测版本升级!");
        }
    }

    /**
     * On success opens MainActivity; on failure only logs the error code.
     */
    private void doLogin(String userName, String pwd) {
        TKPush.getInstance().login(userName, pwd, new TKCallBack() {

            @Override
            public void onSuccess() {
                Intent intent = new Intent();
                intent.setClass(context, MainActivity.class);
                context.startActivity(intent);
                LogUtils.d("login", "==========登录成功userId = " + TKPush.getInstance().getUserId());
            }

            @Override
            public void onError(int error, String errorCode) {
                LogUtils.d("", "============登录失败【" + errorCode + "】");
            }
        });
    }

    /**
     * 进入开户页面流程
     * 已登录：弹出选择交易账号的窗口，点击/检查交易状态->进入首页；
     * 未登录：登录页->交易登录->弹出选择交易账号的窗口，点击->进入首页；
     */
    private void goToYWBL(String webUrl) {
        // A user not logged in is sent to the login screen, and webUrl is not kept for afterwards.
        if (StringUtils.isEmpty(KdsUserAccount.getUsername())) {
            // 跳转到用户登录页面，进行登录操作
            KActivityMgr.switchWindow((ISubTabView) context, "kds.szkingdom.modeinit.android.activity.login.UserLoginFragmentActivity", null, false);
        } else {//已登录
            // JYStatusUtil reports through the callback. Status 0 opens the trade login; status 1
            // passes the fund account and trade password to the plugin; any other status does
            // nothing.
            final JYStatusUtil statusUtil = new JYStatusUtil(context, true);
            statusUtil.setOnLoginAccountListener(new JYStatusUtil.OnLoginAccountAndPasswordListener() {
                @Override
                public void onLoginAccountAndPassword(int accountStatus, String userAcc, String userPsw) {
                    //资金账号或交易密码缺失，重新到资金账号列表页进行重新登录操作
                    if (accountStatus == 0) { //登录交易失败
                        Bundle bundle = new Bundle();
                        bundle.putString("JYUrl", Res.getString(R.string.mode_jy_ptjy_login));
                        bundle.putInt("hasRefresh", 1);//传值到跳转页面，用于启动初始化刷新
                        bundle.putString("KeyFunType", "KDS_EX_SHORTCUT");
                        bundle.putString("InputContentKey", "KDS_SM_WTJY");
                        // the item opens after the business login, as a shortcut's does
                        KActivityMgr.mFunctionEvent = new FunctionEvent();
                        // The target URL is parked in the static KActivityMgr.mFunctionEvent so
                        // the trade-login screen can open it once login succeeds.
                        KActivityMgr.mFunctionEvent.setWebUrl1(webUrl);
                        KActivityMgr.switchWindow((ISubTabView) context, "kds.szkingdom.jiaoyi.android.phone.activity.jy.JiaoYiLoginForYWBLSherlockFragmentActivity", bundle, false);
                    } else if (accountStatus == 1) {//登录成功，接收账号密码回调 处理交易跳转开户
                        HashMap<String, String> params = new HashMap<>();
                        params.put("zhb_zjzh", userAcc);
                        params.put("zhb_jymm", userPsw);
                        Bundle mBundle = new Bundle();
                        mBundle.putString("exitTips", "退出开户");
                        IfaasPluginManager.getIntanse().call(context, webUrl, params, mBundle);
                    }
                }
            });
        }
    }

    /**
     * 判断当前条目是否有url及是否有该功能,如果有，则可用，否则不可用
     *
     * @param map
     * @return
     */
    private boolean isHasFunction(Map<String, String> map) {
        //如果有Url默认有该功能
        if (!StringUtils.isEmpty(map.get("webUrl"))) {
            // Any non-empty webUrl makes the item usable whatever its functionCode.
            return true;
        }

        String functionCode = map.get("functionCode");

        if (!TextUtils.isEmpty(functionCode)) {
            // Matching ignores case. An empty or null functionCode with no webUrl is always
            // rejected.
            for (String str_hadFunction : functionKeys) {
                if (str_hadFunction.equalsIgnoreCase(functionCode)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Keeps the row's item map so the click can be dispatched without looking it up again.
     */
    class ItemClickListener implements View.OnClickListener {
        private Map<String, String> itemMap;

        public ItemClickListener(Map<String, String> itemMap) {
            this.itemMap = itemMap;
        }

        @Override
        @SuppressLint("NewApi")
        public void onClick(View v) {
            setClick(v, itemMap);
        }
    }

    /**
     * 获得未阅读消息数量
     *
     * @return
     */
    public int getUnreadInfos() {
        // Counts stored ids whose read flag (default false) is not set. Example: ids {a, b, c}
        // with only b marked read gives 2; a null or empty set gives 0.
        int counts = 0;
        Set<String> ayj_id_sets = KdsSysConfig.GetStringSet(KdsSysConfig.yuJingName, "name_yj_info_counts_ids");
        if (ayj_id_sets != null && ayj_id_sets.size() > 0) {
            for (String id : ayj_id_sets) {
                if (!SharedPreferenceUtils.getPreference(KdsSysConfig.yuJingName, id, false)) {
                    counts++;
                }
            }
        }

        return counts;
    }

    /**
     * 将所有未阅读的信息设置为已阅读
     *
     * @return
     */
    public boolean setAllUnreadInfosIsReaded() {
        // Sets every stored id's read flag to true, so a later getUnreadInfos returns 0; returns
        // true in every case.
        Set<String> ayj_id_sets = KdsSysConfig.GetStringSet(KdsSysConfig.yuJingName, "name_yj_info_counts_ids");
        if (ayj_id_sets != null && ayj_id_sets.size() > 0) {
            for (String id : ayj_id_sets) {
                SharedPreferenceUtils.setPreference(KdsSysConfig.yuJingName, id, true);
            }
        }

        return true;
    }


    //本地支持的功能编码，没有url的条目只有在此列表中才可用
    public static final String[] functionKeys = {
            "KDS_OnlineService",             //在线服务
            "KDS_SystemSetting",             //系统设置
            "KDS_UserFeedback",    //用户反馈
            "KDS_WarningCenter", //警报中心
            "KDS_MessageCenter", //消息中心

            "KDS_MyBusinessManagement",         //我的业务管理
            "KDS_IWantOpenAccount",             //我要开户

            "KDS_AppShare",         //app分享
            "KDS_MyFinancialPlanner",         //我的投顾

            "KDS_Help_OperateGuide",      //操作指南
            "KDS_Help_AboutUs",             //关于我们
            "KDS_Help_SoftUpgrade", //软件升级

            "KDS_HL_OpenAccount",
            "KDS_ddywbl_wtfskt",
            "KDS_ywbl_qdzqm",
            "KDS_News_My_Collection",   //我的收藏
            "KDS_PocketBusinessHall",   //掌上营业厅
            "KDS_Shortcut_Account",
            "KDS_Disclaimer",   //免责声明
            "KDS_Business_Department",   //我的营业部
            "ykdl",
            "KDS_ywbl_qjjxy",
            "KDS_ywbl_jbzl",

            "KDS_ywbl_cybzq",
            "KDS_ywbl_sfbg",
            "KDS_ywbl_fxcp",
            "KDS_ywbl_sfzsw",
            "KDS_ywbl_bklch",
            "KDS_ywbl_bkgph",
            "KDS_ywbl_kfxjs",
            "yt_login",
    };
}
