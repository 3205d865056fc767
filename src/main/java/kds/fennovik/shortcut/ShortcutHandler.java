/*
 * Routes shortcut function events to the screen, web page, plugin, dialog or setting each event
 * names. onEvent first copies group item fields into certain events. It then either sends mapped
 * events to the FunctionShortcutMapper, or to UserMainActivity when handleRunningTask claims them,
 * or passes them through checkLoginAndRun. checkLoginAndRun may require a user or trade login
 * before it calls dispatchShortcut. dispatchShortcut tries four handlers in a fixed order, and
 * each one returns true to pass the event on; if all pass it on, it falls back to loading webUrl1
 * in a web page. The constructor also installs a quote requester on WarnSettingFragment that
 * builds a StockHqModel from a FenShiProtocol reply.
 */
package kds.fennovik.shortcut;

import android.Manifest;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.android.phone.KdsUserAccount;
import com.fennovik.android.phone.ViewParams;
import com.fennovik.android.phone.config.KdsSysConfig;
import com.fennovik.android.phone.config.SysConfigs;
import com.fennovik.android.phone.init.InitImageGuideActivity;
import com.fennovik.android.phone.utils.JYStatusUtil;
import com.fennovik.android.phone.widget.KdsToast;
import com.fennovik.common.android.base.Res;
import com.fennovik.common.android.phone.ISubTabView;
import com.fennovik.common.net.conn.ConnInfo;
import com.fennovik.common.net.serverinfo.ServerInfo;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.commons.utils.StringUtils;
import com.fennovik.modemain.android.phone.R;
import com.jalvirex.mobile.account.base.IfaasPluginManager;
import com.evsanor.chart.drawing.ChartValue;
import com.evsanor.common.model.FunctionEvent;
import com.evsanor.common.util.FunctionEventUtil;
import com.evsanor.h5box.error.BundleHolder;
import com.evsanor.hq.warn.callback.StockHqCallback;
import com.evsanor.hq.warn.callback.StockHqRequester;
import com.evsanor.hq.warn.model.StockHqModel;
import com.evsanor.hq.warn.ui.WarnSettingFragment;
import com.evsanor.common.util.PreferenceUtil;
import com.evsanor.itemgroup.model.ItemGroupBean;
import com.evsanor.itemgroup.ui.ItemGroupFragment;
import com.evsanor.me.account.AccountStorage;
import com.evsanor.me.data.UserInfo2;
import com.evsanor.service.netcallback.ProtocolResultCallback;
import com.evsanor.service.netreq.FszhNetReq;
import com.evsanor.service.protocol.hq.FenShiProtocol;
import com.evsanor.uimain.helper.AppResources;
import com.evsanor.uimain.helper.Navigator;
import com.evsanor.widgetkit.dialog.YtNormalDialog;

import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import kds.szkingdom.cache.CacheCleaner;
import kds.szkingdom.model.ItemInfo;
import kds.szkingdom.modemain.android.phone.UserMainActivity;

public class ShortcutHandler implements FunctionEventUtil.OnFunctionEventListener {
  /**
   * Host activity for every intent, window switch, dialog and system service lookup here. Several
   * branches cast it to ISubTabView, and onEvent may cast it to UserMainActivity, so those
   * branches only work when the activity is of those types.
   */
  private FragmentActivity mActivity;

  /**
   * Decides which events take the older item path in onEvent instead of the login check and
   * dispatch chain.
   */
  private FunctionShortcutMapper oldShortcutFactory;

  /**
   * The requester is set statically on WarnSettingFragment, so each new ShortcutHandler replaces
   * the one installed by an earlier instance.
   */
  public ShortcutHandler(FragmentActivity activity) {
    mActivity = activity;
    oldShortcutFactory = new FunctionShortcutMapper(mActivity);

    WarnSettingFragment.setStockHqRequester(new StockHqRequester() {
      StockHqModel stockHqModel;

      @Override
      public void requestStockHq(final String stockName, final String stockCode, int market,
                                 final StockHqCallback callback) {
        // The reply comes back in two steps: onComputation builds the model, then onUpdateUiView
        // reports it. The stockHqModel field of this callback carries the result from the first
        // step to the second.
        FszhNetReq.reqFszh(stockCode, market, false, new ProtocolResultCallback() {
          // Stays null when the packet is not a FenShiProtocol, and then onUpdateUiView reports
          // nothing.
          StockHqModel stockHqModel;

          @Override
          public void onComputation(AProtocol packet) {
            if (packet instanceof FenShiProtocol) {
              FenShiProtocol fszh = (FenShiProtocol) packet;
              stockHqModel = new StockHqModel();
              stockHqModel.stockName = stockName;
              stockHqModel.stockCode = stockCode;
              // Each quote field is the raw protocol value wrapped in ChartValue and turned to
              // text with its toString.
              stockHqModel.stockKpj = new ChartValue(fszh.resp_nJrkp).toString();
              stockHqModel.stockZgj = new ChartValue(fszh.resp_nZgcj).toString();
              stockHqModel.stockZdf = new ChartValue(fszh.resp_nZdf).toString();
              stockHqModel.stockXj = new ChartValue(fszh.resp_nZjcj).toString();
              stockHqModel.stockZdj = new ChartValue(fszh.resp_nZdcj).toString();
              stockHqModel.stockZde = new ChartValue(fszh.resp_nZd).toString();
            }
          }

          @Override
          public void onUpdateUiView(Object mv) {
            if (stockHqModel != null) {
              // The callback is only called when a model was built, so a failed or unexpected
              // reply leaves the caller without any answer.
              callback.onStockHqReceived("0", stockHqModel);
            }
          }
        });
      }
    });
  }

  /**
   * 应用分组属性item
   */
  private void applyGroupItem(FunctionEvent event) {
    // Only these three ids are enriched. ItemGroupFragment.itemGroupBean is shared static state
    // and must already be loaded, because it is read without a null check.
    if ("YT_KaiHu".equals(event.getUniqueId()) || "YT_YWBL_KHLC".equals(event.getUniqueId())
        || "YT_YWBL_JJXY".equals(event.getUniqueId())) {
      // Every group is scanned and none of the loops break. If several items across groups share
      // the id, the last match wins for each copied field.
      List<ItemGroupBean.GroupBean> groupBeans = ItemGroupFragment.itemGroupBean.getItemGroup();
      for (int i = 0; i < groupBeans.size(); i++) {
        List<ItemGroupBean.GroupBean.GroupItemsBean> items = groupBeans.get(i).getGroupItems();
        for (int j = 0; j < items.size(); j++) {
          ItemGroupBean.GroupBean.GroupItemsBean bean = items.get(j);
          if (event.getUniqueId().equals(bean.getUniqueId())) {
            event.setUniqueId(bean.getUniqueId());
            event.setFragment(event.getFragment());
            event.setIconUrl(bean.getIconUrl());
            event.setTitle(bean.getTitle());
            event.setGoodsCode(bean.getGoodsCode());
            event.setMarketCode(bean.getMarketCode());
            event.setGoType(bean.getGoType());
            event.setIconUrlSel(bean.getIconUrlSel());
            event.setTwTitle(bean.getTwTitle());
            event.setUserType(bean.getUserType());
            event.setWebUrl1(bean.getWebUrl1());
            event.setWebUrl2(bean.getWebUrl2());
            event.setHasNativeTitle(bean.isHasNativeTitle());
          }
        }
      }
    }
  }


  /**
   * Three ids, compared ignoring case, open through KActivityMgr.shortcutClickSwitch with the id
   * as InputContentKey and stop the chain by returning false. Every other id returns true so the
   * next handler runs.
   */
  private boolean openNativeShortcut(FunctionEvent event) {
    String uniqueId = event.getUniqueId();
    boolean next;
    if ("YT_LiCai_SC".equalsIgnoreCase(uniqueId)
        || "YT_DTZQ".equalsIgnoreCase(uniqueId)
        || "YT_DFXZQ".equalsIgnoreCase(uniqueId)) {
      Intent intent = new Intent();
      intent.putExtra("InputContentKey", uniqueId);
      KActivityMgr.shortcutClickSwitch(mActivity, intent);
      next = false;
    } else {
      next = true;
    }
    return next;
  }

  /**
   * Returns false once the event is claimed, even if nothing ends up opening. For example,
   * YT_MNSTOCK with an empty webUrl1 still stops the chain. An empty id, or any id outside these
   * branches, returns true.
   */
  private boolean handleWebShortcut(FunctionEvent event) {
    String uniqueId = event.getUniqueId();
    boolean next = false;
    if ("YT_MNSTOCK".equals(uniqueId)) { //模拟炒股
      if (!TextUtils.isEmpty(event.getWebUrl1())) {
        // Replaces the literal placeholder text with a fresh random double, so each load requests
        // a different URL.
        String url = event.getWebUrl1().replace("{Math.random()}", "" + Math.random());
        BundleHolder.with(mActivity).showNativeTitle(false).load(url);
      }
    } else if ("YT_YWBL".equals(event.getUniqueId())) {
      // The icon host address passed to the fragment comes from the ServerInfo of this connection.
      ConnInfo connInfo = ConnInfo.newConnectionInfoSockePost(204, "", false);
      ServerInfo serverInfo = connInfo.getServerInfo();
      Gson gson = new Gson();
      // The whole shared group bean is serialised with Gson so the fragment receives it as a
      // single string argument.
      String strListDatas = gson.toJson(ItemGroupFragment.itemGroupBean);
      Bundle args = new Bundle();
      args.putString("listDatas", strListDatas);
      args.putString("iconIp", serverInfo.getAddress());
      Navigator.supportBuilderFor(mActivity)
          .withBundle(args)
          .startFragmentByName("com.evsanor.me.ui.IconTitleFragment");
    } else if (!TextUtils.isEmpty(uniqueId)) {
      // contains matches YT_YWBL_ anywhere in the id, so every YT_YWBL_ sub-item lands here. The
      // plain YT_YWBL id was already taken by the branch above.
      if ("YT_KaiHu".equalsIgnoreCase(uniqueId) || uniqueId.contains("YT_YWBL_")) {
        // User type 0 opens the plugin at once with empty credentials, and openIfaasPlugin then
        // leaves the account keys out of its parameters.
        if (0 == event.getUserType()) {  //游客
          if (TextUtils.isEmpty(event.getGoType()) || "web".equals(event.getGoType())) {
            if (!TextUtils.isEmpty(event.getWebUrl1())) {
              openIfaasPlugin(event.getWebUrl1(), "", "");
            }
          }
        } else { //交易账户
          // Any other user type must pass the trade login first. Only state 1 opens the plugin
          // with the returned account and password, and it then clears the pending
          // KActivityMgr.mFunctionEvent. The method returns false before the listener fires.
          JYStatusUtil jyStatus = new JYStatusUtil(mActivity, true);
          JYStatusUtil.loginType = "ptjy";
          jyStatus
              .setOnLoginAccountListener(new JYStatusUtil.OnLoginAccountAndPasswordListener() {
                @Override
                public void onLoginAccountAndPassword(int state, String account, String pwd) {
                  if (state == 1) {
                    if (TextUtils.isEmpty(event.getGoType()) || "web".equals(event.getGoType())) {
                      if (!TextUtils.isEmpty(event.getWebUrl1())) {
                        openIfaasPlugin(event.getWebUrl1(), account, pwd);
                        KActivityMgr.mFunctionEvent = null;
                      }
                    }
                  }
                }
              });
        }
      } else {
        next = true;
      }
    } else {
      next = true;
    }
    return next;
  }

  /**
   * Two ids, compared exactly, go through shortcutClickSwitch the same way as openNativeShortcut
   * and stop the chain. All others continue.
   */
  private boolean handleSmShortcut(FunctionEvent event) {
    boolean next;
    String uniqueId = event.getUniqueId();
    if ("KDS_SM_XGSG".equals(uniqueId)//新股申购
        || "KDS_SM_GZNHG".equals(uniqueId)) {//国债逆回购
      Intent intent = new Intent();
      intent.putExtra("InputContentKey", uniqueId);
      KActivityMgr.shortcutClickSwitch(mActivity, intent);
      next = false;
    } else {
      next = true;
    }
    return next;
  }

  /**
   * Most branches return false. YT_CURRENT_VERSION and YT_ABOUT_US return true after opening their
   * screen, so dispatchShortcut still goes on to load webUrl1 when goType is empty or web and
   * webUrl1 is set.
   */
  private boolean handleSettingShortcut(final FunctionEvent event) {
    boolean next;
    final String uniqueId = event.getUniqueId();
    if ("YT_DingZhi".equalsIgnoreCase(uniqueId)) {  //自选分组定制
      Navigator.supportBuilderFor(mActivity).startFragment(ItemGroupFragment.class);
      next = false;
    }else if ("YT_WDZJ".equalsIgnoreCase(uniqueId)) {  //我的足迹
      KActivityMgr.switchWindow((ISubTabView) mActivity,
          "kds.fennovik.android.phone.activity.hq.KdsMyfootprintActivity", null, false);
      next = false;
    } else if ("YT_WDSC".equalsIgnoreCase(uniqueId)) {  //我的收藏
      Bundle bundle = new Bundle();
      bundle.putInt("activityType", 1);
      KActivityMgr.switchWindowForResult((ISubTabView) mActivity,
          "com.fennovik.stocknews.activity.YT_NewsCommonActivity",
          bundle, 1, false);
      next = false;
    } else if ("YT_ZD_SWITCH".equalsIgnoreCase(uniqueId)) {  //ip切换
      KActivityMgr.switchWindow((ISubTabView) mActivity,
          "kds.fennovik.wo.android.phone.ServerSelectActivity", null, false);
      next = false;
    } else if ("YT_KLINE_SET".equalsIgnoreCase(uniqueId)) {//K线图均线设置
      // Writes into the shared ViewParams.bundle and launches with it, so the FQType flag stays in
      // that bundle for later users of it.
      ViewParams.bundle.putBoolean("FQType", Res.getBoolean(R.bool.hq_stockinfo_is_support_fuquan));
      Navigator.supportBuilderFor(mActivity)
          .withBundle(ViewParams.bundle)
          .startActivityByName("kds.fennovik.android.phone.view.AvgLineCusTomActivity");
      next = false;
    } else if ("YT_CAOZUO_ZY".equalsIgnoreCase(uniqueId)) {
      Bundle bundle = new Bundle();
      bundle.putString("from", "systemSetting");
      Navigator.supportBuilderFor(mActivity)
          .withBundle(bundle)
          .startActivity(InitImageGuideActivity.class);
      next = false;
    } else if ("YT_CURRENT_VERSION".equalsIgnoreCase(event.getUniqueId())) {
      Bundle bundle = new Bundle();
      bundle.putString("title", event.getTitle());
      bundle.putString("srcUrl", event.getSrcUrl());
      Navigator.supportBuilderFor(mActivity)
          .withBundle(bundle)
          .startFragmentByName("com.dravenor.me.ui.CurrentVersionFragment");
      next = true;
    } else if ("YT_ABOUT_US".equalsIgnoreCase(uniqueId)) {//关于我们
      KActivityMgr.switchWindow((ISubTabView) mActivity,
          "kds.fennovik.wo.android.phone.AboutUsActivity", null, false);
      next = true;
    } else if ("YT_KFDH".equalsIgnoreCase(uniqueId)) {//客服电话
      final String phoneNum = KdsSysConfig.serviceHotline;
      // An empty configured hotline only shows a toast, and the event is still treated as handled.
      if (TextUtils.isEmpty(phoneNum)) {
        KdsToast.showMessage(mActivity, "线路忙，请稍后");
        return false;
      }

      // The dialog is shown with the event fragment's FragmentManager, so events reaching here
      // must carry a fragment.
      YtNormalDialog.newInstance()
          .setTitleIconVisibility(View.GONE)
          .setContentType(1)
          .setTitleText("温馨提示")
          .setContentText("是否拨打客服电话：" + phoneNum)
          .setOnRightBtnClickListener(new YtNormalDialog.OnRightBtnClickListener() {
            @Override
            public void onClick(View btn) {
              // Checked again after trimming. A hotline made only of spaces passes the isEmpty
              // test above and shows the dialog, but confirming it does nothing.
              if (null != phoneNum && phoneNum.trim().length() > 0) {
                Intent it = new Intent(Intent.ACTION_CALL,
                    Uri.parse("tel:" + phoneNum.trim()));
                // From API 23 the call permission is checked at runtime. When it is missing, the
                // permission is requested with request code 1 and no call is placed now; this
                // method does not place the call later.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                  if (android.support.v4.content.ContextCompat.checkSelfPermission(mActivity,
                      Manifest.permission.CALL_PHONE)
                      != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(mActivity,
                        new String[]{Manifest.permission.CALL_PHONE}, 1);
                  } else {
                    mActivity.startActivity(it);
                  }
                } else {
                  mActivity.startActivity(it);
                }
              }
            }
          })
          .show(event.getFragment().getFragmentManager());
      return false;
    } else if ("YT_CREAN_CACHE".equalsIgnoreCase(uniqueId)) {//清理缓存
      final CacheCleaner mCacheUtils = new CacheCleaner(mActivity);
      YtNormalDialog.newInstance()
          .setTitleIconVisibility(View.GONE)
          .setTitleTextVisibility(View.GONE)
          .setContentText("确定要清除缓存？")
          .setRightText("确定", 0xFFF34A55)
          .setOnRightBtnClickListener(new YtNormalDialog.OnRightBtnClickListener() {
            @Override
            public void onClick(View btn) {
              mCacheUtils.clearAppCache();
              // After the cache is cleared, the event callback gets its id and a null result so
              // the caller can react.
              event.callback(event.getUniqueId(), null);
            }
          })
          .show(event.getFragment().getFragmentManager());
      return false;
    } else if ("YT_JY_CHAOSHI".equalsIgnoreCase(event.getUniqueId())) {
      // The progress value from the event bundle is stored unchanged as the trade timeout setting.
      KdsSysConfig.setJyOutTimes(event.getBundle().getInt("progress"));
      return false;
    } else if ("YT_HQ_REFRESH".equalsIgnoreCase(event.getUniqueId())) {
      // Progress is multiplied by 1000 before it is stored; for example, 5 is saved as 5000.
      KdsSysConfig.setHqRefreshTimes(event.getBundle().getInt("progress") * 1000);
      return false;
    } else if ("YT_SC_STOCK".equalsIgnoreCase(uniqueId)) {
      // The checkbox state from the event bundle is stored directly, as it is for YT_XGHPTS below.
      KdsSysConfig.setSCStock(event.getBundle().getBoolean("isChecked"));
      return false;
    } else if ("YT_XGHPTS".equalsIgnoreCase(uniqueId)) {//新股还盘提示
      KdsSysConfig.setHNStock(event.getBundle().getBoolean("isChecked"));
      return false;
    } else {
      next = true;
    }
    return next;
  }

  /**
   * 按用户类型检查登录状态，再分发快捷事件
   */
  public void checkLoginAndRun(final FunctionEvent event) {
    // User types 1 and 3 need a user login first; with no username the login screen opens and
    // nothing else happens. Types 2 and 3 then go through the trade login check. Every other type
    // dispatches at once.
    if ((1 == event.getUserType() || 3 == event.getUserType())
        && StringUtils.isEmpty(KdsUserAccount.getUsername())) {
      KActivityMgr.switchWindow((ISubTabView) mActivity,
          "kds.fennovik.modeinit.android.activity.login.UserLoginFragmentActivity", null, false);
    } else if (2 == event.getUserType() || 3 == event.getUserType()) {
      JYStatusUtil jyStatus = new JYStatusUtil(mActivity, true);
      JYStatusUtil.loginType = "PTJY";
      jyStatus.setOnLoginAccountListener(new JYStatusUtil.OnLoginAccountListener() {
        @Override
        public void onLoginAccount(int state, String tradePwd) {
          // State 0 opens a trade login screen instead of dispatching. For YT_KaiHu and YT_YWBL_
          // ids the event is parked in KActivityMgr.mFunctionEvent so it can resume after login.
          if (state == 0) {
            if ("YT_KaiHu".equalsIgnoreCase(event.getUniqueId())
                || event.getUniqueId().contains("YT_YWBL_")) {
              Bundle bundle = new Bundle();
              bundle.putString("JYUrl", Res.getString(R.string.mode_jy_ptjy_login));
              bundle.putInt("hasRefresh", 1);
              bundle.putString("KeyFunType", "KDS_EX_SHORTCUT");
              bundle.putString("InputContentKey", "KDS_SM_WTJY");
              KActivityMgr.mFunctionEvent = event;
              KActivityMgr
                  .switchWindow(
                      (ISubTabView) mActivity,
                      "kds.fennovik.jiaoyi.android.phone.activity.jy.JiaoYiLoginForYWBLSherlockFragmentActivity",
                      bundle, false);
            } else {
              Bundle bundle = new Bundle();
              bundle.putString("JYUrl", AppResources.getString(R.string.mode_jy_ptjy_login));
              bundle.putInt("hasRefresh", 1);
              bundle.putBoolean("isCloseLogin", true);
              bundle.putString("KeyFunType", "KDS_EX_SHORTCUT");
              KActivityMgr
                  .switchWindow(
                      (ISubTabView) mActivity,
                      "kds.fennovik.jiaoyi.android.phone.activity.jy.JiaoYiLoginSherlockFragmentActivity",
                      bundle, false);
            }
          } else {
            // Any other state dispatches, posted to the UI thread because dispatching opens
            // screens and dialogs whatever thread the listener is called on.
            mActivity.runOnUiThread(new Runnable() {
              @Override
              public void run() {
                dispatchShortcut(event);
              }
            });
          }
        }
      });
    } else {
      dispatchShortcut(event);
    }
  }

  @Override
  public void onEvent(FunctionEvent event) {
    com.orhanobut.logger.Logger.d("快捷菜单-触发", "触发事件：" + "event:" + event);
    // Runs before the mapping check, so the mapper and every later handler see the fields copied
    // from the group item.
    applyGroupItem(event);

    if (oldShortcutFactory.isFunctionMapped(event)) {
      ItemInfo item;
      // When handleRunningTask claims the event it is handed to the host activity, which must be a
      // UserMainActivity. Otherwise the mapper builds an ItemInfo and opens it.
      if (handleRunningTask(event)) {
        ((UserMainActivity) mActivity).setFunctionEvent(event);
      } else {
        item = oldShortcutFactory.createItemInfo(event);
        oldShortcutFactory.openItem(item);
      }
    } else {
      checkLoginAndRun(event);
    }
  }

  /**
   * The order matters. The first handler that returns false stops the rest, and if all four return
   * true the event falls back to loading webUrl1 in a web page.
   */
  private void dispatchShortcut(FunctionEvent event) {
    boolean next;
    next = openNativeShortcut(event);
    if (next) next = handleWebShortcut(event);
    if (next) next = handleSmShortcut(event);
    if (next) next = handleSettingShortcut(event);
    if (next) {
      if (TextUtils.isEmpty(event.getGoType()) || "web".equals(event.getGoType())) {
        if (!TextUtils.isEmpty(event.getWebUrl1())) {
          BundleHolder.with(mActivity)
              .title(event.getTitle())
              .showNativeTitle(event.isHasNativeTitle())
              .load(event.getWebUrl1());
        }
      }
    }
  }

  /**
   * Credentials are added only when both account and password are non-empty, while the station
   * info is always added. The options bundle carries the exit prompt text for the plugin.
   */
  private void openIfaasPlugin(String url, String account, String pwd) {
    HashMap<String, String> params = new HashMap<>();
    String stationInfo = buildStationInfo();
    if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(pwd)) {
      params.put("zhb_zjzh", account);
      params.put("zhb_jymm", pwd);
    }
    params.put("zhb_op_station", stationInfo);
    Bundle options = new Bundle();
    options.putString("exitTips", "再点一次退出");
    IfaasPluginManager.getIntanse().call(mActivity, url, params, options);
  }

  /**
   * Returns true only when the top activity of the most recent task is LoadFragmentActivity and
   * the id is one of the handled ones. All other cases return false so the mapper opens the item.
   */
  private boolean handleRunningTask(FunctionEvent event) {
    ActivityManager mActivityManager =
        (ActivityManager) mActivity.getSystemService(Context.ACTIVITY_SERVICE);
    // Uses getRunningTasks(1) and takes its first entry, so it relies on the list holding at least
    // one task.
    RunningTaskInfo info = mActivityManager.getRunningTasks(1).get(0);
    ComponentName componentName = info.topActivity;
    String className = componentName.getClassName();
    if (className.equals("com.evsanor.uimain.ui.LoadFragmentActivity")) {
      String uniqueId = event.getUniqueId();
      if ("YT_ZiXuan".equals(uniqueId) || "YT_BanKuai_PH".equals(uniqueId) ||
          "YT_HuShen_PH".equals(uniqueId) || "YT_ZiXun".equals(uniqueId)
          || "YT_Global_PH".equals(uniqueId) || "YT_GGT".equals(uniqueId)) {
        // For these six ids the activity hosting the event fragment is finished, and onEvent then
        // passes the event to UserMainActivity.
        event.getFragment().getActivity().finish();
        return true;
      } else if ("YT_WeiTuo_JY".equals(uniqueId)) {
        if (StringUtils.isEmpty(KdsUserAccount.getUsername())) {
          KActivityMgr.switchWindow((ISubTabView) mActivity,
              "kds.fennovik.modeinit.android.activity.login.UserLoginFragmentActivity", null,
              false);
          return true;
        }

        // With a username present, the trade login check runs. State 0 opens the trade login
        // screen and state 1 finishes the hosting activity. The method returns true before this
        // result arrives.
        JYStatusUtil jyStatus = new JYStatusUtil(mActivity, true);
        JYStatusUtil.loginType = "ptjy";
        jyStatus.setOnLoginAccountListener(new JYStatusUtil.OnLoginAccountAndPasswordListener() {
          @Override
          public void onLoginAccountAndPassword(int state, String account, String pwd) {
            if (state == 0) {
              Bundle bundle = new Bundle();
              bundle.putString("JYUrl", Res.getString(R.string.mode_jy_ptjy_login));
              bundle.putInt("hasRefresh", 1);
              bundle.putString("KeyFunType", "KDS_EX_SHORTCUT");
              bundle.putString("InputContentKey", "KDS_SM_WTJY");
              KActivityMgr
                  .switchWindow(
                      (ISubTabView) mActivity,
                      "kds.fennovik.jiaoyi.android.phone.activity.jy.JiaoYiLoginForYWBLSherlockFragmentActivity",
                      bundle, false);
            } else if (state == 1) {
              event.getFragment().getActivity().finish();
            }
          }
        });
        return true;
      }
    }
    return false;
  }

  /**
   * Joins six fields with "|" in this fixed order: the stored phonenum preference, client version,
   * device UUID, model, OS release and the constant "zhb". StringBuilder appends a null preference
   * as the text null, giving for example "null|...|zhb".
   */
  public String buildStationInfo() {
    StringBuilder builder = new StringBuilder();
    UserInfo2 user = AccountStorage.getUserInfo();
    if (user != null && !"".equals(user.getPhoneNum())) {
      user.getPhoneNum();
    }
    String cs311 = PreferenceUtil.getString(mActivity, "phonenum", null);
    String cs34 = SysConfigs.getClientVersion();
    String cs14 = getDeviceUuid();
    String cs13 = Build.MODEL;
    String cs41 = Build.VERSION.RELEASE;
    String cs43 = "zhb";
    builder.append(cs311).append("|")
        .append(cs34).append("|")
        .append(cs14).append("|")
        .append(cs13).append("|")
        .append(cs41).append("|")
        .append(cs43);
    return builder.toString();
  }

  /**
   * Needs the phone state permission, because the TelephonyManager getters used here require it.
   * Prefixing with "" turns null results into the text null, so hashCode never meets a null.
   */
  public String getDeviceUuid() {
    TelephonyManager tm = (TelephonyManager) mActivity.getSystemService(Context.TELEPHONY_SERVICE);
    String did = "" + tm.getDeviceId(); //设备ID
    String sid = "" + tm.getSimSerialNumber(); //sim卡序列号
    String aid = "" + android.provider.Settings.Secure.getString(mActivity.getContentResolver(),
        android.provider.Settings.Secure.ANDROID_ID); //Android ID
    // The most significant 64 bits come from the ANDROID_ID hash. The least significant 64 bits
    // hold the device id hash in the upper half ORed with the SIM serial hash, so the same three
    // inputs always give the same UUID.
    UUID deviceUuid = new UUID(aid.hashCode(), ((long) did.hashCode() << 32) | sid.hashCode());
    return deviceUuid.toString();
  }
}
