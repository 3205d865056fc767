/*
 * Registers a bridge so that web pages in the embedded H5 box can call four named native handlers,
 * and routes each incoming JsMessage by its handler name. The account handler answers through the
 * message callback with JSON, where result "-1" means no account is given and "0" carries the
 * phone number and password. The stock and block handlers instead open native quote screens from
 * fields parsed out of the message JSON. The Activity passed to the constructor is kept for
 * navigation, and it must also be an ISubTabView for the stock-detail path to work.
 */
package kds.fennovik.shortcut;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.android.phone.utils.StockCacheInfo;
import com.fennovik.common.android.phone.ISubTabView;
import com.evsanor.common.util.FunctionEventUtil;
import com.evsanor.h5box.bridge.JsMessage;
import com.evsanor.h5box.error.JsBridge;
import com.evsanor.h5box.view.H5BoxWebView;
import com.evsanor.me.account.AccountStorage;
import com.evsanor.me.data.UserInfo2;
import com.evsanor.me.ui.AccountLoginFragment;
import com.evsanor.uimain.helper.Navigator;

import kds.fennovik.model.BackAccountInfoBean;
import kds.szkingdom.model.BlockStockModel;
import kds.szkingdom.model.InputMeModel;
import kds.fennovik.model.StockDetailBean;

public class StockJsBridgeHandler {


	/**
	 * Held for the life of the handler and used both as the navigation context and as the window
	 * switcher.
	 */
	private Activity mActivity;

    /**
     * Registration happens once, here; only the four listed names reach the listener, and the
     * branches below compare against the same strings, so a new handler needs both places updated.
     */
    public StockJsBridgeHandler(Activity activity) {
        mActivity = activity;
        JsBridge.with(activity).register(new String[]{"getNativePhoneAccount", "showStockDetail", "showStockKaiHu", "showBlockStock"})
                .setListener(new JsBridge.Listener() {
                    @Override
                    public void onJsMessage(JsMessage message) {
                        Log.d("模拟炒股-1", "handler: " + message.handler);
                        if (message.handler.equals("getNativePhoneAccount")) {
                            String jsonString = message.getMessage();
                            InputMeModel model = new Gson().fromJson(jsonString, InputMeModel.class);
                            UserInfo2 userInfo = AccountStorage.getUserInfo();
                            // Account data goes only to page messages flagged as coming from the
                            // opened page; every other message gets result -1.
                            if (!(message instanceof H5BoxWebView.PageMessage) || !((H5BoxWebView.PageMessage) message).isFromOpenedPage()) {
                                // 账号只给打开的页面(同源)，页面转到别处后不给
                                message.invokeCallback("{\"result\":\"-1\"}");
                            } else if (!AccountStorage.isLoggedIn() || userInfo == null) {
                                // With flag "0", the pending message is handed to Navigator before
                                // the login screen starts, so the reply is deferred rather than
                                // sent now; any other flag, or a body that parses to a null model,
                                // answers -1 at once.
                                if (model != null && "0".equals(model.getShowLoginFlag())) {
                                    // 登录后再回调当前消息
                                    Navigator.setDatas(message);
                                    Navigator.builderFor(mActivity).start(AccountLoginFragment.class);
                                } else {
                                    message.invokeCallback("{\"result\":\"-1\"}");
                                }
                            } else {
                                // When logged in, the stored phone number and password are
                                // serialized with result "0" and sent back as the callback
                                // payload.
                                BackAccountInfoBean accountInfoBean = new BackAccountInfoBean();
                                accountInfoBean.setPhoneNum(userInfo.getPhoneNum());
                                accountInfoBean.setPassword(userInfo.getPassword());
                                accountInfoBean.setResult("0");
                                String info = new Gson().toJson(accountInfoBean);
                                if (!TextUtils.isEmpty(info))
                                    message.invokeCallback(info);
                            }
                        } else if (message.handler.equals("showStockDetail")) {
                            String jsonString = message.getMessage();
                            StockDetailBean detailBean = new Gson().fromJson(jsonString, StockDetailBean.class);
                            // Both the code and the market id must be non-empty; otherwise nothing
                            // opens and no callback is sent.
                            if (!TextUtils.isEmpty(detailBean.getStockCode()) && !TextUtils.isEmpty(detailBean.getMarketId())) {
                                // The quote screen reads its stock from the shared StockCacheInfo
                                // list, so the cache is cleared and refilled with this single row,
                                // whose columns 1 and 2 hold the code and market id; HQ_POSITION 0
                                // selects that row.
                                String[][] temArr = new String[1][4];
                                temArr[0] = new String[]{"", detailBean.getStockCode(), detailBean.getMarketId(), ""};
                                Bundle bundle = new Bundle();
                                bundle.putInt("HQ_POSITION", 0);
                                StockCacheInfo.clearCacheList();
                                StockCacheInfo.saveListToCache(temArr, new int[]{0, 1, 2, 3});
                                KActivityMgr.switchWindow((ISubTabView) mActivity, "kds.fennovik.android.phone.activity.hq.HQStockDataInfoFragmentActivity", bundle, false);
                            }
                        } else if (message.handler.equals("showStockKaiHu")) {
                            // Opening an account is left to whatever listens for the YT_KaiHu
                            // event; the message body is ignored and no callback is sent.
                            FunctionEventUtil.getInstance().fireEvent("YT_KaiHu");
                        } else if (message.handler.equals("showBlockStock")) {
                            // Block name and id are passed on as strings, while market id and
                            // product type must parse as integers, e.g. "1" becomes 1; a
                            // non-numeric value such as "" returns before any screen opens.
                            BlockStockModel model = new Gson().fromJson(message.getMessage(), BlockStockModel.class);
                            Bundle bundle = new Bundle();
                            bundle.putInt("ReqDataType", 1);
                            bundle.putString("HQ_STOCKNAME", model.getBlockName());
                            bundle.putString("HQ_BK_CODE", model.getBlockId());
                            try {
                                bundle.putInt("HQ_BK_MARKET", Integer.parseInt(model.getMarketId()));
                                bundle.putInt("HQ_BK_TYPE", Integer.parseInt(model.getProductType()));
                            } catch (NumberFormatException e) {
                                return;
                            }
                            Intent intent = new Intent();
                            // The screen is started by explicit class name inside this app's
                            // package, in a new task and kept out of the recents list.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                            intent.setComponent(new ComponentName(mActivity.getPackageName(), "kds.szkingdom.android.phone.activity.hq.HqShiChangActivityNew"));
                            intent.putExtras(bundle);
                            if (bundle != null) {
                                // 将Extra绑定到此Intent上
                                intent.putExtras(bundle);
                            }
                            // 打开Activity
                            mActivity.startActivity(intent);
                        }

                    }
                });
    }

	

}
