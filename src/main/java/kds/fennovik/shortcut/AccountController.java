/*
 * Turns account events raised through EventManager (registration, login, fund-account binding and
 * unbinding, password change, profile and avatar upload, push re-login, total-asset query, SMS
 * verification codes) into network requests, and reports the outcome back to the event object that
 * asked. registerEventHandlers installs one callback per EventManager hook. Most callbacks send a
 * LoginReq request and hand it an AccountResultListener that keeps the originating UserInfo or
 * SmsCodeCallbackHolder. That listener's onSuccess branches on the concrete reply protocol type,
 * shows toasts, reports "0" or "-1" through notifyUserInfo, and in two cases chains a follow-up
 * request: register-state leads to register, and avatar leads to profile upload. Fund-account
 * login and the asset query instead go through AccountApi with an okhttp Callback, and only the
 * fund-account path posts its results back with runOnUiThread.
 */
package kds.fennovik.shortcut;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.fennovik.android.phone.net.UINetReceiveListener;
import com.fennovik.android.phone.netreq.LoginReq;
import com.fennovik.android.phone.widget.KdsToast;
import com.fennovik.common.android.base.Res;
import com.fennovik.common.net.conn.ConnInfo;
import com.fennovik.common.net.serverinfo.ServerInfo;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.dl.LoginProtocol;
import com.fennovik.common.protocol.dl.SmsRegisterProtocol;
import com.fennovik.common.protocol.dl.UniteBindingProtocol;
import com.fennovik.common.protocol.dl.UniteCheckRegisterProtocol;
import com.fennovik.common.protocol.dl.UniteLoginProtocol;
import com.fennovik.common.protocol.dl.UnitePasswordChangeProtocol;
import com.fennovik.common.protocol.dl.UnitePersonalImageProtocol;
import com.fennovik.common.protocol.dl.UniteRegisterProtocol;
import com.fennovik.common.protocol.dl.UniteRegisterStateProtocol;
import com.fennovik.common.protocol.dl.UniteUnBindingProtocol;
import com.fennovik.common.protocol.service.NetMsg;
import com.fennovik.commons.util.StringChecker;
import com.fennovik.commons.util.StringUtils;
import com.fennovik.framework.view.PopupManager;
import com.fennovik.modemain.android.phone.R;
import com.jalvirex.im.push.TKPush;
import com.jalvirex.push.TKCallBack;
import com.evsanor.common.util.EventProcessor;
import com.evsanor.common.util.RxUtil;
import com.evsanor.me.callback.FragmentUserInfoCallback;
import com.evsanor.me.callback.FragmentAssetsCallback;
import com.evsanor.me.api.AccountApi;
import com.evsanor.me.api.EventManager;
import com.evsanor.me.data.SmsCodeCallbackHolder;
import com.evsanor.me.data.UserInfo;
import com.evsanor.me.core.data.AccountInfo;
import com.evsanor.me.model.RespZcInfoModel;
import com.evsanor.me.model.ZiChanDataModel;
import com.evsanor.h5box.bridge.JsMessage;
import com.evsanor.uimain.helper.Navigator;

import io.reactivex.ObservableEmitter;
import io.reactivex.Scheduler;

import java.io.IOException;

import kds.fennovik.model.BackAccountInfoBean;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * All handlers read the outer mActivity field when they fire, so the Activity passed in must stay
 * usable while events can still arrive.
 */
public class AccountController {

    /**
     * Context for every LoginReq call, toast and popup, and the thread target for runOnUiThread in
     * the okhttp callbacks.
     */
    private Activity mActivity;

    public AccountController(Activity activity) {
        this.mActivity = activity;
    }

    /**
     * Delegates entirely to EventManager.clearEvents; nothing held by this controller is reset.
     */
    public void clearSession() {
        EventManager.clearEvents();
    }

    /**
     * Only registers callbacks; no request is sent until EventManager fires the matching event
     * with a UserInfo or SmsCodeCallbackHolder.
     */
    public void registerEventHandlers() {

        EventManager.registerRegisterListener(new FragmentAssetsCallback() {

            @Override
            public void onFragmentAssetsResult(Fragment fragment, UserInfo userInfo) {
                // Registration first asks for the phone number's register state; the actual
                // register request is sent later, from the UniteRegisterStateProtocol branch of
                // AccountResultListener, once the reply says the number is not yet registered.
                LoginReq.req_unite_register_state(mActivity, userInfo.getPhoneNum(), new AccountResultListener(mActivity, userInfo));
            }
        });

        EventManager.registerLoginListener(new FragmentAssetsCallback() {

            @Override
            public void onFragmentAssetsResult(Fragment fragment, UserInfo userInfo) {
                // The "loginFlag" tag is passed through to the request; the reply is handled in
                // the UniteLoginProtocol branch, which notifies the caller only on success.
                LoginReq.req_unite_login(mActivity, userInfo.getPhoneNum(), userInfo.getPhonePassword(),
                        "loginFlag", new AccountResultListener(mActivity, userInfo));
            }
        });

        // 添加一个检查绑定状态的方法
        EventManager.registerBindingStateListener(new FragmentAssetsCallback() {

            @Override
            public void onFragmentAssetsResult(Fragment fragment, final UserInfo event) {
                // Uses an inline listener instead of AccountResultListener, so only a
                // UniteBindingProtocol reply is acted on. The trailing 0 is passed to LoginReq as
                // given.
                LoginReq.req_unite_bindingState(mActivity, event.getPhoneNum(), "checkBindingState",
                        new UINetReceiveListener(mActivity) {
                            @Override
                            protected void onSuccess(NetMsg msg, AProtocol recvProtocol) {
                                super.onSuccess(msg, recvProtocol);
                                // A reply of any other type falls through with no notifyUserInfo
                                // call, leaving the caller waiting.
                                if (recvProtocol instanceof UniteBindingProtocol) {
                                    UniteBindingProtocol bindingProtocol = (UniteBindingProtocol) recvProtocol;
                                    // Error code "0" means the phone number has a bound fund
                                    // account; the user name and resp_add_account are copied into
                                    // the AccountInfo handed back.
                                    if (bindingProtocol.resp_error_code.equals("0")) {
                                        AccountInfo accountBinding = new AccountInfo();
                                        accountBinding.setPhoneNum(bindingProtocol.resp_user_name);
                                        accountBinding.setAccountNum(bindingProtocol.resp_add_account);
                                        event.notifyUserInfo("0", accountBinding);
                                    } else {
                                        // Any other code reports "-1" with an empty AccountInfo.
                                        event.notifyUserInfo("-1", new AccountInfo());
                                    }
                                }
                            }
                        }, 0);
            }
        });

        // 资金账户绑定的登录方法
        EventManager.registerAccountBindingListener(new FragmentAssetsCallback() {

            @Override
            public void onFragmentAssetsResult(Fragment fragment, final UserInfo event) {
                // Looks up the trading server for connection type 204 only to take its address;
                // the same lookup is repeated in the asset-query handler.
                ConnInfo cInfo = ConnInfo.newConnectionInfoSockePost(204, "", true);
                final ServerInfo sInfo = cInfo.getServerInfo();
                // No fragment is given to the builder here, unlike the asset query, which passes
                // its fragment.
                AccountApi.Builder api = AccountApi.create(null);
                // Validates the fund account and password against the trading server first; the
                // binding request is sent only after this login succeeds.
                api.loginTrade(sInfo.getAddress(), event.getAccountNum(), event.getAccountPassword(), new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // okhttp calls back on a worker thread, so the failure report is posted to
                        // the UI thread like every other result in this handler.
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                event.notifyUserInfo("-1", new AccountInfo());
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        try {
                            // The body can be read only once, so the string is kept for the
                            // success check.
                            String responseString = response.body().string();
                            // Success is judged only by the marker substring; an empty body or a
                            // body without it shows the wrong-credentials toast and returns
                            // without calling notifyUserInfo.
                            if (TextUtils.isEmpty(responseString)
                                    || !responseString.contains("MP1B000000")) {
                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(mActivity, "资金账号或密码不正确！", Toast.LENGTH_SHORT).show();
                                    }
                                });
                                return;
                            }
                            // The binding request runs on the UI thread, with "bindingFlag" and
                            // the fund account; its reply goes to the UniteBindingProtocol branch
                            // of AccountResultListener.
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    LoginReq.req_unite_binding(event.getPhoneNum(), mActivity, new AccountResultListener(mActivity, event),
                                            "bindingFlag", event.getAccountNum());
                                }
                            });

                        } catch (Exception e) {
                            // Any exception while reading or dispatching, including a missing
                            // body, is reported as "-1" with an empty AccountInfo.
                            e.printStackTrace();
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    event.notifyUserInfo("-1", new AccountInfo());
                                }
                            });
                        }

                    }
                });
            }
        });

        // 解绑资金账户
        EventManager.registerUnbindingListener(new FragmentAssetsCallback() {

            @Override
            public void onFragmentAssetsResult(Fragment fragment, UserInfo userInfo) {
                // The reply is handled in the UniteUnBindingProtocol branch, which notifies only
                // when the error code is "0".
                LoginReq.req_unite_unbinding(userInfo.getPhoneNum(), mActivity,
                        new AccountResultListener(mActivity, userInfo), "unBindingFlag", userInfo.getAccountNum());
            }
        });

        // 密码修改
        EventManager.registerChangePasswordListener(new FragmentAssetsCallback() {

            @Override
            public void onFragmentAssetsResult(Fragment fragment, UserInfo userInfo) {
                // The new password is read from getPhonePassword; "0" and null are passed to the
                // request as given. The result arrives in the UnitePasswordChangeProtocol branch.
                LoginReq.req_unit_passwordChange("passwordFlag", userInfo.getPhoneNum(),
                        mActivity, new AccountResultListener(mActivity, userInfo),
                        "0", userInfo.getPhonePassword(), null);
            }
        });

        // 上传用户信息
        EventManager.registerUploadUserInfoListener(new FragmentAssetsCallback() {

            @Override
            public void onFragmentAssetsResult(Fragment fragment, UserInfo userInfo) {
                // With an avatar, only the image is sent here; once the image reply arrives,
                // AccountResultListener sends the profile upload. Without one, the profile upload
                // is sent directly.
                if (!TextUtils.isEmpty(userInfo.getAvatarImage())) {
                    String type = userInfo.getAvatarImageType();
                    // Builds a standard data URI prefix, e.g. type "image/png" gives
                    // "data:image/png;base64,", to which the base64 image text is appended.
                    String imgType = "data:" + type + ";base64,";
                    String expPic = imgType + userInfo.getAvatarImage();

                    LoginReq.req_unit_personalImage("imageFlag", mActivity, new AccountResultListener(mActivity, userInfo),
                            userInfo.getPhoneNum(), "1", expPic);
                } else {
                    // Sends the profile fields together with the push client's user ID, so the
                    // push client should be initialised before this event fires.
                    LoginReq.req_upload_userInfo(mActivity, userInfo.getPhoneNum(), userInfo.getPhonePassword(),
                            userInfo.getNickName(), userInfo.getIntroduction(), userInfo.getSex(),
                            TKPush.getInstance().getUserId(),
                            new AccountResultListener(mActivity, userInfo));
                }
            }
        });

        // 获取用户信息交易模块信息
        EventManager.registerUserInfoListener(new FragmentAssetsCallback() {

            @Override
            public void onFragmentAssetsResult(Fragment fragment, UserInfo userInfo) {
                // 请求统一登录
                LoginReq.req_unite_login(mActivity, userInfo.getPhoneNum(), userInfo.getPhonePassword(),
                        "loginFlag", new AccountResultListener(mActivity, userInfo));
            }
        });

        EventManager.registerCancelLoginListener(new FragmentAssetsCallback() {

            @Override
            public void onFragmentAssetsResult(Fragment fragment, UserInfo userInfo) {
                // Re-login with null credentials happens whether logout succeeds or fails; both
                // login callbacks are empty, so a failed re-login goes unreported.
                TKPush.getInstance().logout(new TKCallBack() {
                    @Override
                    public void onSuccess() {
                        // 重新登录
                        TKPush.getInstance().login(null, null, new TKCallBack() {
                            @Override
                            public void onSuccess() {
                            }

                            @Override
                            public void onError(int errno, String errmsg) {
                            }
                        });
                    }

                    @Override
                    public void onError(int errno, String errmsg) {
                        // 重新登录
                        TKPush.getInstance().login(null, null, new TKCallBack() {
                            @Override
                            public void onSuccess() {
                            }

                            @Override
                            public void onError(int errno, String errmsg) {
                            }
                        });
                    }
                });
            }
        });

        // 获取总资产信息
        EventManager.registerZcInfoListener(new FragmentAssetsCallback() {

            @Override
            public void onFragmentAssetsResult(final Fragment fragment, final UserInfo event) {
                // Here the fragment is passed to the builder, and the results are delivered
                // through notifyAssets rather than notifyUserInfo.
                ConnInfo cInfo = ConnInfo.newConnectionInfoSockePost(204, "", true);
                final ServerInfo sInfo = cInfo.getServerInfo();
                final AccountApi.Builder api = AccountApi.create(fragment);
                api.queryAccount(sInfo.getAddress(), event.getAccountNum(), new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // Unlike the fund-account handler, this runs notifyAssets directly on the
                        // okhttp callback thread.
                        event.notifyAssets("-1", new ZiChanDataModel());
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // The body is read outside the try block, so an IOException here
                        // propagates to okhttp and notifyAssets is not called.
                        String zcReqmReturn = response.body().string();
                        try {
                            Gson gson = new Gson();
                            RespZcInfoModel mRespZcInfoModel = gson.fromJson(zcReqmReturn, RespZcInfoModel.class);
                            // Code 40103 triggers a token refresh and returns without notifying
                            // the caller; the query is not retried here.
                            if (mRespZcInfoModel.getRET_CODE() == 40103) {
                                AccountApi.getBuilder().refreshToken();
                                return;
                            }
                            // Code 20000 is success. Only the first RESULTS entry is used, and an
                            // empty or null list still reports "0" with a blank ZiChanDataModel.
                            if (mRespZcInfoModel.getRET_CODE() == 20000) {
                                ZiChanDataModel mZiChanDataModel = new ZiChanDataModel();
                                if (null != mRespZcInfoModel.getRESULTS() && mRespZcInfoModel.getRESULTS().size() > 0) {
                                    RespZcInfoModel.RESULTSBean mResultsBean = mRespZcInfoModel.getRESULTS().get(0);
                                    // Each getter value is turned into its string form by
                                    // concatenation with "", so whatever the getter returns,
                                    // including null, is stored as text.
                                    mZiChanDataModel.setLicaiShiZhi(mResultsBean.getOtc_zc() + "");
                                    mZiChanDataModel.setKfsjjShiZhi(mResultsBean.getKfsjj_sz() + "");
                                    mZiChanDataModel.setRzrqShiZhi(mResultsBean.getXyjy_zc() + "");
                                    mZiChanDataModel.setHsaShiZhi(mResultsBean.getPtjzrmb_zc() + "");
                                    // 港币
                                    mZiChanDataModel.setHkDollar(mResultsBean.getGbky_zc() + "");
                                    // 美元
                                    mZiChanDataModel.setDollar(mResultsBean.getMyky_zc() + "");
                                    mZiChanDataModel.setAllZiChan(mResultsBean.getRmball_zc() + "");

                                }
                                event.notifyAssets("0", mZiChanDataModel);
                            } else {
                                // Any other RET_CODE reports "-1" with an empty model.
                                event.notifyAssets("-1", new ZiChanDataModel());
                            }
                        } catch (Exception e) {
                            // A JSON parse failure, or a null model from an empty body, lands here
                            // and reports "-1".
                            event.notifyAssets("-1", new ZiChanDataModel());
                        }
                    }
                });
            }
        });

        // 获取验证码
        EventManager.registerVeriCodeListener(new FragmentUserInfoCallback() {
            @Override
            public void onFragmentUserInfoResult(Fragment fragment, SmsCodeCallbackHolder event) {
                // Accepts only non-empty input exactly 11 characters long that StringChecker
                // treats as numeric. For example "12345678901" passes, while "1234567890" (10
                // characters) fails the length check.
                if (!TextUtils.isEmpty(event.getPhoneNum()) && event.getPhoneNum().length() == 11
                        && StringChecker.isNumber(event.getPhoneNum())) {
                    LoginReq.req_register(event.getPhoneNum(), "register_get_verify_code", mActivity,
                            new AccountResultListener(mActivity, event));
                } else {
                    // An invalid number only shows a popup; the holder's callback is never
                    // invoked.
                    PopupManager.showMessage(mActivity, Res.getString(R.string.invalid_tel));
                }
            }
        });

        // 注册验证码登录的方法
        EventManager.registerCheckVeriCodeListener(new FragmentAssetsCallback() {

            @Override
            public void onFragmentAssetsResult(Fragment fragment, UserInfo userInfo) {
                // Sends the phone number and verification code with "0", "friendID" and
                // "register_login" as given; the reply is handled in the LoginProtocol branch.
                LoginReq.req_login(userInfo.getPhoneNum(), userInfo.getVeriCode(),
                        "0", "friendID", "register_login", mActivity,
                        new AccountResultListener(mActivity, userInfo));
            }
        });
    }

    /**
     * One instance per request, holding the event that asked. Only the SmsRegisterProtocol branch
     * uses the SmsCodeCallbackHolder, and every other branch uses the UserInfo, so each request
     * must be built with the constructor matching its expected reply type.
     */
    private class AccountResultListener extends UINetReceiveListener {
        private UserInfo accountReqEvent;
        private SmsCodeCallbackHolder event;
        private String password;

        /**
         * Used only for verification-code requests; accountReqEvent stays null.
         */
        public AccountResultListener(Activity activity, SmsCodeCallbackHolder event) {
            super(activity);
            this.event = event;
        }

        /**
         * Used for all UserInfo-based requests; event stays null, and the password is read once at
         * construction.
         */
        public AccountResultListener(Activity activity, UserInfo accountReqEvent) {
            super(activity);
            this.accountReqEvent = accountReqEvent;
            this.password = accountReqEvent.getPhonePassword();
        }

        @Override
        protected void onSuccess(NetMsg netMsg, AProtocol recvProtocol) {
            // The base class handling runs before the type dispatch below.
            super.onSuccess(netMsg, recvProtocol);
            if (recvProtocol instanceof SmsRegisterProtocol) {
                SmsRegisterProtocol smsRegisterProtocol = (SmsRegisterProtocol) recvProtocol;

                // 处理消息
                if (smsRegisterProtocol.serverErrCode != 0) {
                    KdsToast.showMessage(activity, netMsg.getServerMsg());
                } else {
                    // A returned code is passed to the holder. Otherwise the holder gets "0" with
                    // null and the user is told the code was sent.
                    if (!StringUtils.isEmpty(smsRegisterProtocol.resp_secCode)) {
                        event.onCallback("0", smsRegisterProtocol.resp_secCode);
                    } else {
                        event.onCallback("0", null);
                        Toast.makeText(mActivity, Res.getString(R.string.kds_login_get_verify_code),
                                Toast.LENGTH_SHORT).show();
                    }
                }
            } else if (recvProtocol instanceof LoginProtocol) {
                LoginProtocol loginProtocol = (LoginProtocol) recvProtocol;

                // 处理消息
                if (loginProtocol.serverErrCode != 0) {
                    if (loginProtocol.serverMsg.contains("错误")) {
                        Toast.makeText(mActivity, "验证码错误，请重新输入！", Toast.LENGTH_SHORT).show();
                    }
                    else {
                        KdsToast.showMessage(activity, loginProtocol.serverMsg);
                    }
                    accountReqEvent.notifyUserInfo("-1", new AccountInfo());
                } else {
                    accountReqEvent.notifyUserInfo("0", new AccountInfo());
                }
            } else if (recvProtocol instanceof UniteCheckRegisterProtocol) {
                // 注册验证码校验协议
                UniteCheckRegisterProtocol checkRegisterProtocol = (UniteCheckRegisterProtocol) recvProtocol;
                // Only shows the server message on a nonzero code; no one is notified in either
                // case.
                if (!checkRegisterProtocol.resp_error_code.equals("0")) {
                    Toast.makeText(mActivity, netMsg.getServerMsg(), Toast.LENGTH_SHORT).show();
                }
            } else if (recvProtocol instanceof UniteLoginProtocol) {
                UniteLoginProtocol loginProtocol = (UniteLoginProtocol) recvProtocol;

                // Error code "0" is a successful login; the reply's profile fields are copied into
                // the AccountInfo sent back to the caller.
                if (loginProtocol.resp_error_code.equals("0")) {

                    // 登录成功
                    AccountInfo accountLogin = new AccountInfo();
                    accountLogin.setPhoneNum(loginProtocol.resp_user_name);
                    accountLogin.setName(loginProtocol.resp_nick_name);
                    accountLogin.setSex(loginProtocol.resp_sex);
                    accountLogin.setPassword(loginProtocol.resp_register_password);
                    accountLogin.setIconUrl(loginProtocol.resp_ico);
                    accountLogin.setIntroduction(loginProtocol.resp_introduction);

                    //-------------------------------------------------------------------------------
                    Object object = Navigator.getDatas();
                    if (object != null && object instanceof JsMessage) {
                        JsMessage jsMessage = (JsMessage) object;

                        if (jsMessage != null) {
                            BackAccountInfoBean backInfo = new BackAccountInfoBean();
                            backInfo.setPhoneNum(accountLogin.getPhoneNum());
                            backInfo.setPassword(accountLogin.getPassword());
                            backInfo.setResult("0");
                            jsMessage.invokeCallback(new Gson().toJson(backInfo));
                            Navigator.setDatas(null);
                        }

                    }
                    //------------------------------------------------------------------------------

                    accountReqEvent.notifyUserInfo("0", accountLogin);
                } else {
                    // Maps "-1" to a wrong-password toast, "-2" to an unknown-user toast and any
                    // other code to a generic toast; no failure path calls notifyUserInfo.
                    if (loginProtocol.resp_error_code.equals("-1")) {
                        Toast.makeText(mActivity, "密码错误，请重新输入！", Toast.LENGTH_SHORT).show();
                    } else if (loginProtocol.resp_error_code.equals("-2")) {
                        Toast.makeText(mActivity, "用户名不存在！", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(mActivity, "输入有误，请重新输入！ ", Toast.LENGTH_SHORT).show();
                    }
                }
            } else if (recvProtocol instanceof UniteRegisterStateProtocol) {
                UniteRegisterStateProtocol registerStateProtocol = (UniteRegisterStateProtocol) recvProtocol;
                // Only a "0" reply is acted on, and the exact resp_error_info text decides what
                // happens. "Not registered" sends the real register request with a new listener
                // for the same UserInfo, "already registered" shows a toast, and any other text
                // does nothing.
                if (registerStateProtocol.resp_error_code.equals("0")) {

                    if (!TextUtils.isEmpty(registerStateProtocol.resp_error_info) && "未在统一账户表注册".equals(registerStateProtocol.resp_error_info)) {
                        // 获取到注册状态后在这里继续注册
                        LoginReq.req_unite_register(mActivity, accountReqEvent.getPhoneNum(), accountReqEvent.getPhonePassword(),
                                TKPush.getInstance().getUserId(),
                                new AccountResultListener(mActivity, accountReqEvent));
                    } else if (!TextUtils.isEmpty(registerStateProtocol.resp_error_info) && "已在统一账户表注册，返回注册信息".equals(registerStateProtocol.resp_error_info)) {
                        Toast.makeText(mActivity, "手机号已注册", Toast.LENGTH_SHORT).show();
                    }
                }
            } else if (recvProtocol instanceof UniteRegisterProtocol) {
                final UniteRegisterProtocol registerProtocol = (UniteRegisterProtocol) recvProtocol;
                // On "0", the caller is notified before any push re-login below, so the UI update
                // does not wait for the push client.
                if (registerProtocol.resp_error_code.equals("0")) {
                    AccountInfo accountRegister = new AccountInfo();
                    accountRegister.setPhoneNum(registerProtocol.resp_user_name);
                    accountRegister.setAccountNum(registerProtocol.resp_tougu_num);
                    accountRegister.setName(registerProtocol.resp_nick_name);
                    accountRegister.setSex(registerProtocol.resp_sex);
                    accountRegister.setIconUrl(registerProtocol.resp_ico);
                    accountRegister.setIntroduction(registerProtocol.resp_phone);
                    accountReqEvent.notifyUserInfo("0", accountRegister);
                    // Only requests tagged "registerFlag" do this chain: logout, log in with the
                    // new user name and password, then unsubscribe the listed message types inside
                    // RxUtil, and finally log in again with null credentials. Every error callback
                    // in the chain is empty.
                    if (registerProtocol.getFlag().equals("registerFlag")) {
                        TKPush.getInstance().logout(new TKCallBack() {
                            @Override
                            public void onSuccess() {
                                TKPush.getInstance().login(registerProtocol.resp_user_name, registerProtocol.resp_register_password, new TKCallBack() {
                                    @Override
                                    public void onSuccess() {
                                        /** 取消订阅消息 */
                                        RxUtil.subscribe2(new EventProcessor() {
                                            @Override
                                            public String onSubscribe(ObservableEmitter<Object> emitter) {
                                                String[] types = {"10018", "10020", "10024", "10033"};
                                                TKPush.getInstance().unsubscribe(types, new TKCallBack() {
                                                    @Override
                                                    public void onSuccess() {
                                                        // 重新登录
                                                        TKPush.getInstance().login(null, null, new TKCallBack() {
                                                            @Override
                                                            public void onSuccess() {
                                                            }

                                                            @Override
                                                            public void onError(int errno, String errmsg) {
                                                            }
                                                        });
                                                    }

                                                    @Override
                                                    public void onError(int errno, String errmsg) {
                                                    }
                                                });
                                                return null;
                                            }

                                            @Override
                                            public Scheduler onSubscribeThreadType() {
                                                return null;
                                            }

                                            @Override
                                            public void onAcceptUiThread(String s) {

                                            }
                                        });
                                    }

                                    @Override
                                    public void onError(int errno, String errmsg) {
                                    }
                                });
                            }

                            @Override
                            public void onError(int errno, String errmsg) {
                            }
                        });
                    }
                } else if (registerProtocol.resp_error_code.equals("-99")) {
                    if (registerProtocol.getFlag().equals("registerFlag")) {
                        Toast.makeText(mActivity, "该手机号已被注册！", Toast.LENGTH_SHORT).show();
                    }
                    accountReqEvent.notifyUserInfo("-1", new AccountInfo());
                }
            } else if (recvProtocol instanceof UniteBindingProtocol) {
                UniteBindingProtocol bindingProtocol = (UniteBindingProtocol) recvProtocol;
                // On "0", every sub-branch builds the same AccountInfo from resp_user_name and
                // resp_add_account, so the caller always gets "0". When resp_add_account is empty,
                // the account number passed back is empty as well.
                if (bindingProtocol.resp_error_code.equals("0")) {
                    if (!TextUtils.isEmpty(bindingProtocol.resp_add_account)) {
                        // 绑定资金账号
                        if (TextUtils.isEmpty(bindingProtocol.req_add_account)) {
                            AccountInfo accountBinding = new AccountInfo();
                            accountBinding.setPhoneNum(bindingProtocol.resp_user_name);
                            accountBinding.setAccountNum(bindingProtocol.resp_add_account);
                            accountReqEvent.notifyUserInfo("0", accountBinding);
                        } else {
                            AccountInfo accountBinding = new AccountInfo();
                            accountBinding.setPhoneNum(bindingProtocol.resp_user_name);
                            accountBinding.setAccountNum(bindingProtocol.resp_add_account);
                            accountReqEvent.notifyUserInfo("0", accountBinding);
                        }
                    } else {
                        AccountInfo unBinding = new AccountInfo();
                        unBinding.setPhoneNum(bindingProtocol.resp_user_name);
                        unBinding.setAccountNum(bindingProtocol.resp_add_account);
                        accountReqEvent.notifyUserInfo("0", unBinding);
                    }
                }
            } else if (recvProtocol instanceof UniteUnBindingProtocol) {
                UniteUnBindingProtocol unbindingProtocol = (UniteUnBindingProtocol) recvProtocol;
                // Success reports "0" with an empty AccountInfo; a nonzero code notifies no one.
                if (unbindingProtocol.resp_error_code.equals("0")) {
                    AccountInfo unbinding = new AccountInfo();
                    accountReqEvent.notifyUserInfo("0", unbinding);
                }
            } else if (recvProtocol instanceof UnitePasswordChangeProtocol) {
                UnitePasswordChangeProtocol passwordChangeProtoc = (UnitePasswordChangeProtocol) recvProtocol;
                // Success reports "0" with an empty AccountInfo; failure shows a toast without
                // notifying the caller.
                if (passwordChangeProtoc.resp_error_code.equals("0")) {
                    AccountInfo passwordChange = new AccountInfo();
                    accountReqEvent.notifyUserInfo("0", passwordChange);
                } else {
                    Toast.makeText(mActivity, "密码修改失败！", Toast.LENGTH_SHORT).show();
                }
            } else if (recvProtocol instanceof UnitePersonalImageProtocol) {
                // The profile upload is sent before the image result is checked, so it goes out
                // even when the avatar upload failed. Its reply comes back to a fresh listener
                // and, having no branch of its own here, triggers nothing further.
                LoginReq.req_upload_userInfo(mActivity, accountReqEvent.getPhoneNum(), accountReqEvent.getPhonePassword(),
                        accountReqEvent.getNickName(), accountReqEvent.getIntroduction(), accountReqEvent.getSex(),
                        TKPush.getInstance().getUserId(),
                        new AccountResultListener(mActivity, accountReqEvent));
                UnitePersonalImageProtocol personalImageProtocol = (UnitePersonalImageProtocol) recvProtocol;
                if (!personalImageProtocol.resp_error_code.equals("0")) {
                    Toast.makeText(mActivity, "头像上传失败！", Toast.LENGTH_SHORT).show();
                }
            }
        }

        /**
         * Only delegates to the base class; connection errors are not reported to the event
         * object.
         */
        @Override
        protected void onConnError(NetMsg netMsg) {
            super.onConnError(netMsg);
        }

        @Override
        protected void onShowStatus(int code, NetMsg netMsg) {
            super.onShowStatus(code, netMsg);
        }
    }
}
