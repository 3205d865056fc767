/*
 * Gives fragments one entry point for account actions. Most Builder methods fetch the listener
 * registered in EventManager under their own key. They pack the arguments and the result callback
 * into a UserInfo, or a SmsCodeCallbackHolder for the code request, and pass it with the builder's
 * fragment to that listener. With no listener the call does nothing. loginTrade, queryAccount and
 * refreshToken post to a server through HttpClient; queryAccount fetches the asset resource with
 * the stored token or first requests a new token, whose response ends in fetchResource.
 */
package com.evsanor.me.api;

import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.evsanor.common.network.HttpClient;
import com.evsanor.common.util.EventProcessor;
import com.evsanor.common.util.RxUtil;
import com.evsanor.me.account.AccountStorage;
import com.evsanor.me.model.ReqAccToken;
import com.evsanor.me.model.ReqAccountZc;
import com.evsanor.me.model.ReqJyBean;
import com.evsanor.me.model.RespInitToken;
import com.evsanor.me.callback.AssetsCallback;
import com.evsanor.me.callback.FragmentAssetsCallback;
import com.evsanor.me.callback.FragmentUserInfoCallback;
import com.evsanor.me.callback.StringResultCallback;
import com.evsanor.me.callback.UserInfoCallback;
import com.evsanor.me.data.SmsCodeCallbackHolder;
import com.evsanor.me.user.data.UserConfig;
import com.evsanor.me.data.UserInfo;

import io.reactivex.ObservableEmitter;
import io.reactivex.Scheduler;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class AccountApi {

    /**
     * The builder from the last create call, or null before the first one; getBuilder returns it,
     * so each create replaces what getBuilder gives.
     */
    private static Builder mBuilder;

    /**
     * Each call makes a new Builder bound to the given fragment; every listener call from that
     * builder receives this fragment.
     */
    public static Builder create(Fragment fragment) {
        mBuilder = new Builder(fragment);
        return mBuilder;
    }

    public static Builder getBuilder() {
        return mBuilder;
    }

    public static class Builder {
        private Fragment fragment;
        /**
         * These three fields are set by queryAccount and read later from network callbacks, so a
         * later queryAccount on this builder changes the server, account and callback that a
         * pending token response will use.
         */
        private String mIpAndPort;
        private String mZcAccountNum;
        private Callback mZcCallback;

        public Builder(Fragment fragment) {
            this.fragment = fragment;
        }

        /** 登录账号：手机号，密码，验证码 */
        public void login(String phoneNum, String phonePassword, String veriCode, UserInfoCallback userInfoCallback) {
            // The cast matches the type EventManager.registerLoginListener accepts; each action
            // here pairs its key with the type its register method takes in the same way.
            FragmentAssetsCallback assetsCallback = (FragmentAssetsCallback) EventManager.getEvent(EventManager.EVENT_KEY_LOGIN);
            // With no listener registered the call returns quietly and userInfoCallback is never
            // invoked.
            if(assetsCallback != null) {
                UserInfo userInfo = new UserInfo();
                userInfo.setPhoneNum(phoneNum);
                userInfo.setPhonePassword(phonePassword);
                userInfo.setVeriCode(veriCode);
                userInfo.setUserInfoCallback(userInfoCallback);
                // What happens next, and whether userInfoCallback runs, depends on the registered
                // listener.
                assetsCallback.onFragmentAssetsResult(fragment, userInfo);
            }
        }

        /** 取消登录 */
        public void cancelLogin(UserInfoCallback userInfoCallback) {
            FragmentAssetsCallback assetsCallback = (FragmentAssetsCallback) EventManager.getEvent(EventManager.EVENT_KEY_CANCEL_LOGIN);
            if(assetsCallback != null) {
                UserInfo userInfo = new UserInfo();
                // Only the callback is sent; the listener gets no phone number or password.
                userInfo.setUserInfoCallback(userInfoCallback);
                assetsCallback.onFragmentAssetsResult(fragment, userInfo);
            }
        }

        /** 修改密码：手机号，密码 */
        public void changePassword(String phoneNum, String phonePassword, UserInfoCallback userInfoCallback) {
            FragmentAssetsCallback assetsCallback = (FragmentAssetsCallback) EventManager.getEvent(EventManager.EVENT_KEY_CHANGE_PASSWORD);
            if(assetsCallback != null) {
                UserInfo userInfo = new UserInfo();
                userInfo.setPhoneNum(phoneNum);
                userInfo.setPhonePassword(phonePassword);
                userInfo.setUserInfoCallback(userInfoCallback);
                assetsCallback.onFragmentAssetsResult(fragment, userInfo);
            }
        }

        /** 绑定账号：手机号，网上交易账号，交易密码 */
        public void bindAccount(String phoneNum, String webTradeAccount, String tradePassword, UserInfoCallback callback) {
            FragmentAssetsCallback assetsCallback = (FragmentAssetsCallback) EventManager.getEvent(EventManager.EVENT_KEY_ACCOUNT_BINDING);
            if(assetsCallback != null) {
                UserInfo userInfo = new UserInfo();
                userInfo.setPhoneNum(phoneNum);
                // The web trade account and trade password go into the UserInfo's account number
                // and account password fields.
                userInfo.setAccountNum(webTradeAccount);
                userInfo.setAccountPassword(tradePassword);
                userInfo.setUserInfoCallback(callback);
                assetsCallback.onFragmentAssetsResult(fragment, userInfo);
            }
        }

        /** 查询账号绑定状态：手机号，网上交易账号 */
        public void queryBindingState(String phoneNum, String webTradeAccount, UserInfoCallback callback) {
            FragmentAssetsCallback assetsCallback = (FragmentAssetsCallback) EventManager.getEvent(EventManager.EVENT_KEY_ACCOUNT_BINDING_STATE);
            if(assetsCallback != null) {
                UserInfo userInfo = new UserInfo();
                userInfo.setPhoneNum(phoneNum);
                // Carries the same fields as unbindAccount: phone number and web trade account,
                // with no password.
                userInfo.setAccountNum(webTradeAccount);
                userInfo.setUserInfoCallback(callback);
                assetsCallback.onFragmentAssetsResult(fragment, userInfo);
            }
        }

        /** 解绑账号：手机号，网上交易账号*/
        public void unbindAccount(String phoneNum, String webTradeAccount, UserInfoCallback callback) {
            FragmentAssetsCallback assetsCallback = (FragmentAssetsCallback) EventManager.getEvent(EventManager.EVENT_KEY_ACCOUNT_UNBINDING);
            if(assetsCallback != null) {
                UserInfo userInfo = new UserInfo();
                userInfo.setPhoneNum(phoneNum);
                userInfo.setAccountNum(webTradeAccount);
                userInfo.setUserInfoCallback(callback);
                assetsCallback.onFragmentAssetsResult(fragment, userInfo);
            }
        }

        /** 注册账号：手机号和密码 */
        public void register(String phoneNum, String phonePassword, UserInfoCallback callback) {
            FragmentAssetsCallback assetsCallback = (FragmentAssetsCallback) EventManager.getEvent(EventManager.EVENT_KEY_REGISTER);
            if(assetsCallback != null) {
                UserInfo userInfo = new UserInfo();
                userInfo.setPhoneNum(phoneNum);
                userInfo.setPhonePassword(phonePassword);
                userInfo.setUserInfoCallback(callback);
                assetsCallback.onFragmentAssetsResult(fragment, userInfo);
            }
        }

        /** 重新获取已登录用户的信息：用保存的手机号和密码 */
        public void requestUserInfo(UserInfoCallback callback) {
            FragmentAssetsCallback assetsCallback = (FragmentAssetsCallback) EventManager.getEvent(EventManager.EVENT_KEY_GET_USER_INFO);
            if(assetsCallback != null) {
                UserInfo userInfo = new UserInfo();
                // The phone number comes from the stored user record and is null after logout; the
                // password is whatever was last put in AccountStorage.mPhonePassword.
                userInfo.setPhoneNum(AccountStorage.getPhoneNum());
                userInfo.setPhonePassword(AccountStorage.mPhonePassword);
                userInfo.setUserInfoCallback(callback);
                assetsCallback.onFragmentAssetsResult(fragment, userInfo);
            }
        }

        /** 修改个人信息：头像，姓名，个人描述，性别 */
        public void uploadUserInfo(UserConfig userConfig, String bitmapString, UserInfoCallback callback) {
            FragmentAssetsCallback assetsCallback = (FragmentAssetsCallback) EventManager.getEvent(EventManager.EVENT_KEY_UPLOAD_USER_INFO);
            if(assetsCallback != null) {
                UserInfo userInfo = new UserInfo();
                // userConfig is read only after a listener is found, so a null userConfig throws
                // only when one is registered.
                userInfo.setPhoneNum(userConfig.getPhoneNum());
                userInfo.setPhonePassword(userConfig.getPassword());
                userInfo.setAvatarImage(userConfig.getIconUrl());
                userInfo.setNickName(userConfig.getName());
                userInfo.setIntroduction(userConfig.getIntroduction());
                userInfo.setSex(userConfig.getSex());
                // The bitmapString argument travels in the avatar image type field.
                userInfo.setAvatarImageType(bitmapString);
                userInfo.setUserInfoCallback(callback);
                assetsCallback.onFragmentAssetsResult(fragment, userInfo);
            }
        }

        /** 获取资产信息：手机号和网上交易账号 */
        public void queryZcInfo(String phoneNum, String webTradeAccount, AssetsCallback callback) {
            FragmentAssetsCallback assetsCallback = (FragmentAssetsCallback) EventManager.getEvent(EventManager.EVENT_KEY_ACCOUNT_ZC_INFO);
            if(assetsCallback != null) {
                UserInfo userInfo = new UserInfo();
                userInfo.setPhoneNum(phoneNum);
                userInfo.setAccountNum(webTradeAccount);
                // Unlike the other actions, this one carries an AssetsCallback and no
                // UserInfoCallback.
                userInfo.setAssetsCallback(callback);
                assetsCallback.onFragmentAssetsResult(fragment, userInfo);
            }
        }

        /** 获取验证码 */
        public void getVeriCode(String userTel, StringResultCallback callback) {
            // This key holds a FragmentUserInfoCallback, so the request goes to
            // onFragmentUserInfoResult in a SmsCodeCallbackHolder instead of a UserInfo.
            FragmentUserInfoCallback assetsCallback = (FragmentUserInfoCallback) EventManager.getEvent(EventManager.EVENT_KEY_GET_VERI_CODE);
            if(assetsCallback != null) {
                SmsCodeCallbackHolder callbackHolder = new SmsCodeCallbackHolder();
                callbackHolder.setPhoneNum(userTel);
                callbackHolder.setCallBack(callback);
                assetsCallback.onFragmentUserInfoResult(fragment, callbackHolder);
            }
        }

        /** 校验验证码 */
        public void checkVeriCode(String phoneNum, String veriCode, UserInfoCallback callback) {
            FragmentAssetsCallback assetsCallback = (FragmentAssetsCallback) EventManager.getEvent(EventManager.EVENT_KEY_CHECK_VERI_CODE);
            if(assetsCallback != null) {
                UserInfo userInfo = new UserInfo();
                userInfo.setPhoneNum(phoneNum);
                // Sends the phone number with the code, and no password.
                userInfo.setVeriCode(veriCode);
                userInfo.setUserInfoCallback(callback);
                assetsCallback.onFragmentAssetsResult(fragment, userInfo);
            }
        }

        /** 交易登录 */
        public void loginTrade(String ip, String phoneNum, String tradePwd, Callback callback) {
            // Only the phone number and trade password vary per call; the other fields are fixed
            // values, and the raw HTTP result goes straight to the okhttp callback.
            ReqJyBean loginBean = new ReqJyBean();
            loginBean.setKhbzlx("Z");
            loginBean.setKhbz(phoneNum);
            loginBean.setJymm(tradePwd);
            loginBean.setSessionid("0");
            loginBean.setYybdm("5042");
            loginBean.setToken("0");
            loginBean.setLhxx("123");
            loginBean.setRzfs("1");
            loginBean.setRzxx("");
            loginBean.setRznr("");
            HttpClient.newBuilder()
                    .url(ip + "/api/trade/ptjy/ptyw/login")
                    .post(loginBean, callback);
        }

        /** 获取资源 */
        private void fetchResource(String cust_id, Callback callback) {
            // Without a stored token nothing is posted and callback is never called.
            RespInitToken token = AccountStorage.getToken();
            if (token != null) {
                String accessToken = token.getAccess_token();
                StringBuffer buffer = new StringBuffer();
                // Builds the header value as "Bearer", a space, then the token; for example token
                // "abc" gives "Bearer abc".
                buffer.append("Bearer").append(" ").append(accessToken);
                String authorization = buffer.toString();

                ReqAccountZc reqAccountZc = new ReqAccountZc();
                reqAccountZc.setFunc_id("trade/100200");
                reqAccountZc.setCust_id(cust_id);
                // Asks for the first page of the resource with two rows per page.
                reqAccountZc.setPage(1);
                reqAccountZc.setRows(2);

                HttpClient.newBuilder()
                        .url(mIpAndPort + "/api/system/oauth/resource_acquisition/100000")
                        .addHeader("Authorization", authorization)
                        .post(reqAccountZc, callback);
            }
        }

        /** 刷新token */
        public void refreshToken() {
            // Needs a stored token, since its refresh_token is sent; without one nothing is
            // posted. The address and the follow-up account and callback are the ones left by the
            // last queryAccount.
            RespInitToken token = AccountStorage.getToken();
            if (token != null) {
                ReqAccToken reqAccToken = new ReqAccToken();
                reqAccToken.setClient_id("YOUR_CLIENT_ID");
                reqAccToken.setRefresh_token(token.getRefresh_token());
                reqAccToken.setClient_secret("YOUR_CLIENT_SECRET");
                // Grant type "refresh_token" exchanges the stored refresh token;
                // requestAccessToken uses "password" instead.
                reqAccToken.setGrant_type("refresh_token");

                HttpClient.newBuilder()
                        .url(mIpAndPort + "/api/system/oauth/refresh_token/100000")
                        .post(reqAccToken, new Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {
                                // A network failure goes to the pending asset callback, if there
                                // is one.
                                if (mZcCallback != null) {
                                    mZcCallback.onFailure(call, e);
                                }
                            }

                            @Override
                            public void onResponse(Call call, Response response) throws IOException {
                                try {
                                    String result = response.body().string();
                                    // Whatever the body parses to is saved, even null, which makes
                                    // getToken return null and sends the next queryAccount down
                                    // the token request path.
                                    RespInitToken token = new Gson().fromJson(result, RespInitToken.class);
                                    AccountStorage.saveToken(token);

                                    // The asset request is sent from onAcceptUiThread of the
                                    // processor given to RxUtil.subscribe, after the new token has
                                    // been saved.
                                    RxUtil.subscribe(new EventProcessor() {
                                        @Override
                                        public Scheduler onSubscribeThreadType() {
                                            return null;
                                        }

                                        @Override
                                        public String onSubscribe(ObservableEmitter<Object> e) {
                                            return null;
                                        }

                                        @Override
                                        public void onAcceptUiThread(String s) {
                                            fetchResource(mZcAccountNum, mZcCallback);
                                        }
                                    });
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
            }
        }

        /** 鉴权 */
        private void requestAccessToken() {
            // Requests a new token with grant type "password". Only a non-null parsed token is
            // saved, and only then is the pending asset request resumed. A null parsed token leaves
            // the caller's callback uncalled; request and parse errors are passed to it.
            ReqAccToken reqAccToken = new ReqAccToken();
            // Unlike refreshToken, this needs no stored token: the request holds only fixed client
            // values and the grant type.
            reqAccToken.setClient_id("YOUR_CLIENT_ID");
            reqAccToken.setClient_secret("YOUR_CLIENT_SECRET");
            reqAccToken.setProvision_key("YOUR_PROVISION_KEY");
            reqAccToken.setGrant_type("password");

            HttpClient.newBuilder()
                    .url(mIpAndPort + "/api/system/oauth/access_token/100000")
                    .post(reqAccToken, new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            // Network failures reach the pending asset callback when queryAccount
                            // stored one.
                            if (mZcCallback != null) {
                                mZcCallback.onFailure(call, e);
                            }
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            try {
                                String result = response.body().string();
                                RespInitToken token = new Gson().fromJson(result, RespInitToken.class);
                                if (token != null) {
                                    AccountStorage.saveToken(token);
                                    fetchResource(mZcAccountNum, mZcCallback);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                if (mZcCallback != null) {
                                    // okhttp's onFailure takes only an IOException, so any other
                                    // exception is wrapped in one.
                                    mZcCallback.onFailure(call, e instanceof IOException ? (IOException) e : new IOException(e));
                                }
                            }
                        }
                    });
        }

        /** 查询资产账号：没有token时先鉴权 */
        public void queryAccount(String ip, String webTradeAccount, Callback callback) {
            // Stored before the token check because the asynchronous token path reads these
            // fields, not the arguments.
            mIpAndPort = ip;
            mZcAccountNum = webTradeAccount;
            mZcCallback = callback;

            RespInitToken token = AccountStorage.getToken();
            // A stored token with an empty access token counts as missing, so a new one is
            // requested.
            if (token != null && !TextUtils.isEmpty(token.getAccess_token())) {
                fetchResource(mZcAccountNum, mZcCallback);
            } else {
                //先鉴权
                requestAccessToken();
            }
        }

    }
}
