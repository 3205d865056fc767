/*
 * Fills the base shell with account-dependent headers, menu groups from an asset and a logout
 * button. onEventProcessor does the first population: refreshLoginState picks the header,
 * loadMainMenu appends menu groups read from a JSON asset, and refreshCancelLoginButton appends
 * the logout button once. Pull-to-refresh and any activity result rerun the login check. When the
 * user is logged in, the binding flags in AccountStorage are reset and the plain header is shown
 * at once, and that header logs in again with cached credentials. A binding query then switches to
 * the bound header if the server reports an account; that header fetches asset data and puts a
 * trade data view first in the content.
 */
package com.evsanor.me.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.evsanor.common.util.EventProcessor;
import com.evsanor.common.util.FileUtil;
import com.evsanor.common.util.RxUtil;
import com.evsanor.me.R;
import com.evsanor.me.account.AccountStorage;
import com.evsanor.me.loader.LoggedInHeader;
import com.evsanor.me.loader.MenuGroup;
import com.evsanor.me.loader.TradeDataGroup;
import com.evsanor.me.loader.UnloginHeader;
import com.evsanor.me.loader.UserInfoHeader;
import com.evsanor.me.model.MeItemGroupModel;
import com.evsanor.me.model.ZiChanDataModel;
import com.evsanor.me.api.AccountApi;
import com.evsanor.me.callback.AssetsCallback;
import com.evsanor.me.callback.UserInfoCallback;
import com.evsanor.me.data.UserInfo2;
import com.evsanor.uimain.helper.AppResources;
import com.evsanor.widgetkit.dialog.YtNormalDialog;
import com.evsanor.widgetkit.view.YtButton;

import io.reactivex.ObservableEmitter;
import io.reactivex.Scheduler;

import java.util.List;

/**
 * @描述  我的主界面
 */
public class MeMainFragment extends MeMainBaseFragment {
    /**
     * Header and trade data loaders are created lazily and kept, so refreshes reuse the same views
     * and addHeaderView can recognise one already shown.
     */
    private UnloginHeader unLoginHeaderLoader = null;
    private LoggedInHeader loginBindingHeaderLoader = null;
    private TradeDataGroup tradeDataLoader = null;
    private UserInfoHeader loginHeaderLoader = null;
    /**
     * Non-null once the logout button has been inflated and added; refreshCancelLoginButton relies
     * on this to add the button only once.
     */
    private View cancelParent;
    private YtButton cannelButton;

    @Override
    public void onFindViewById() {
        super.onFindViewById();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for every request and result code, so returning from any started activity re-reads
        // login state and button visibility.
        refreshLoginState();
        refreshCancelLoginButton();
    }

    @Override
    public void onEventProcessor() {
        super.onEventProcessor();
        // This order sets the content order: the menus are appended before the logout button, so
        // the button sits below them, and the trade data view is later inserted at index 0, above
        // both.
        refreshLoginState();
        loadMainMenu();
        refreshCancelLoginButton();
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {//下拉监听
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshLoginState();
                // Stops the refresh animation after 500 ms, whether or not the network callbacks
                // started by refreshLoginState have returned.
                refreshLayout.finishRefresh(500);
            }
        });
    }

    private void loadMainMenu() {
        String content = FileUtil.readAssetFile(getContext(), "meConfig/mainMenuConfig");
        Gson gson = new Gson();
        MeItemGroupModel groupModel = gson.fromJson(content, MeItemGroupModel.class);
        List<MeItemGroupModel.MainMenuBean> mainMenuList = groupModel.getMainMenu();
        // Each group adds two consecutive content views, its title row then its grid, in the order
        // the JSON lists them.
        for (int i = 0; i < mainMenuList.size(); i++) {
            //每个菜单一组
            final MenuGroup menuGroup = new MenuGroup(this);
            MeItemGroupModel.MainMenuBean bean = mainMenuList.get(i);
            menuGroup.setTitleText(bean.getGroupTitle());
            menuGroup.setMenuItems(bean.getGroupItems());
            addContentView(menuGroup.getTitleRoot());
            addContentView(menuGroup.getGridView());
        }
    }


    /**
     * The first call inflates the button layout and appends it to the end of the content. Every
     * call then shows the button only while logged in, and INVISIBLE rather than GONE keeps its
     * space when logged out.
     */
    private void refreshCancelLoginButton() {
        if (cancelParent == null) {
            cancelParent = LayoutInflater.from(getContext()).inflate(R.layout.yt_me_main_cancel_login, null);
            addContentView(cancelParent);
            cannelButton = (YtButton) cancelParent.findViewById(R.id.bt_cancelLogin);
            cannelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    YtNormalDialog.newInstance()
                            .setTitleIconVisibility(View.GONE)
                            .setTitleTextVisibility(View.GONE)
                            .setContentText("\u662f\u5426\u9000\u51fa\u767b\u5f55\uff1f")
                            .setRightText("\u786e\u5b9a", 0xFFF34A55)
                            .setOnRightBtnClickListener(new YtNormalDialog.OnRightBtnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Confirming clears both login and binding, then reruns both
                                    // refreshes so the unlogged header appears and the button
                                    // hides.
                                    AccountStorage.logout();
                                    AccountStorage.clearBinding();
                                    refreshLoginState();
                                    refreshCancelLoginButton();

                                }
                            }).show(getFragmentManager());
                }
            });
        }
        if (cannelButton != null) {
            if (AccountStorage.isLoggedIn()) {
                cannelButton.setVisibility(View.VISIBLE);
            } else {
                cannelButton.setVisibility(View.INVISIBLE);
            }
        }

    }

    /**
     * Logged out, the unlogged header is shown and any trade data view is removed. Logged in, the
     * plain header is shown first and may be replaced when the binding query answers.
     */
    private void refreshLoginState() {
        if (AccountStorage.isLoggedIn()) {
            //查询是否绑定交易账号
            AccountStorage.setBinding(false);
            AccountStorage.setBindingAccount("");

            showLoginHeader();
            final UserInfo2 userInfo = AccountStorage.getUserInfo();
            AccountApi.create(this).queryBindingState(userInfo.getPhoneNum(), "", new UserInfoCallback() {
                @Override
                public void onUserInfoResult(String status, UserInfo2 userInfo) {
                    // Any status other than "0" leaves the plain header and the cleared binding
                    // flags in place.
                    if ("0".equals(status)) {//0 表示成功
                        if (userInfo != null && !TextUtils.isEmpty(userInfo.getBindingAccount())) {
                            AccountStorage.setBinding(true);
                            AccountStorage.setBindingAccount(userInfo.getBindingAccount());
                            // isBinding was just set true, so showLoginBindingHeader passes its
                            // guard.
                            showLoginBindingHeader();
                        } else {
                            AccountStorage.setBinding(false);
                            AccountStorage.setBindingAccount("");
                            showLoginHeader();

                        }
                    }
                }
            });
        } else {//点击登录,登出
            // Makes the header 0.35 times the screen width tall, e.g. 252 px on a 720 px wide
            // screen.
            setHeaderHeightRatio(0.35f);
            if (unLoginHeaderLoader == null) {
                unLoginHeaderLoader = new UnloginHeader(this);
            }
            addHeaderView(unLoginHeaderLoader.getRootView());
            // The trade data view belongs only to the bound state, so it is removed whenever the
            // user is logged out.
            if (tradeDataLoader != null) {
                removeContentView(tradeDataLoader.getRootView());
            }
        }
    }

    /**
     * Wraps the header to its content and reuses one UserInfoHeader. If constructing it throws,
     * the exception is printed and the previous header stays.
     */
    private void showLoginHeader() {
        setHeaderHeightRatio(1f);

        if (loginHeaderLoader == null) {
            try {
                loginHeaderLoader = new UserInfoHeader(this);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }
        addHeaderView(loginHeaderLoader.getRootView());


        final UserInfo2 cacheUserInfo = AccountStorage.getUserInfo();
        // Logs in again with the cached phone number and password to get fresh user data. On
        // success the login flag is set, the returned info is saved with the cached password put
        // into it, and the header shows it.
        AccountApi.create(this).login(cacheUserInfo.getPhoneNum(), cacheUserInfo.getPassword(), "1234", new UserInfoCallback() {
            @Override
            public void onUserInfoResult(String status, UserInfo2 userInfo) {
                if ("0".equals(status)) {
                    AccountStorage.setLoggedIn(true);
                    AccountStorage.mPhonePassword = cacheUserInfo.getPassword();
                    //沿用缓存中的密码
                    userInfo.setPassword(cacheUserInfo.getPassword());
                    AccountStorage.saveUserInfo(userInfo);
                    loginHeaderLoader.showUserInfo(userInfo);
                } else {
                    // A failed login only shows a toast; the stored login flag and user info are
                    // not changed.
                    Toast.makeText(AppResources.getContext(), "\u7528\u6237\u540d\u6216\u5bc6\u7801\u4e0d\u6b63\u786e\uff01", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // The plain logged-in header has no trade data, so any earlier trade view is removed.
        if (tradeDataLoader != null) {
            removeContentView(tradeDataLoader.getRootView());
        }
    }

    private void showLoginBindingHeader() {
        // Returns without changes unless AccountStorage records a binding.
        if (!AccountStorage.isBinding()) {
            return;
        }
        setHeaderHeightRatio(1f);

        if (loginBindingHeaderLoader == null) {
            try {
                loginBindingHeaderLoader = new LoggedInHeader(this);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }

        }
        addHeaderView(loginBindingHeaderLoader.getRootView());

        final UserInfo2 cacheUserInfo = AccountStorage.getUserInfo();
        // With no cached user info, neither the login, the asset query nor the trade data view is
        // set up, though the bound header is already shown.
        if (cacheUserInfo != null) {
            AccountApi.create(this).login(cacheUserInfo.getPhoneNum(), cacheUserInfo.getPassword(), "1234", new UserInfoCallback() {
                @Override
                public void onUserInfoResult(String status, UserInfo2 userInfo) {
                    if ("0".equals(status)) {//0 表示成功
                        AccountStorage.setLoggedIn(true);
                        AccountStorage.mPhonePassword = cacheUserInfo.getPassword();
                        //沿用缓存中的密码
                        userInfo.setPassword(cacheUserInfo.getPassword());
                        AccountStorage.saveUserInfo(userInfo);
                        loginBindingHeaderLoader.showUserInfo(userInfo);
                    } else {
                        Toast.makeText(getActivity(), "\u7528\u6237\u540d\u6216\u5bc6\u7801\u4e0d\u6b63\u786e\uff01", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            // Created once; the same root view is what the index-0 check below compares against.
            if (tradeDataLoader == null) {
                tradeDataLoader = new TradeDataGroup(getContext());
            }
            if (cacheUserInfo != null) {
                AccountApi.create(this).queryZcInfo(cacheUserInfo.getPhoneNum(), AccountStorage.getBindingAccount(), new AssetsCallback() {
                    @Override
                    public void onAssetsResult(String status, final ZiChanDataModel ziChanInfo) {
                        // The asset model is passed on as delivered, whatever the status, and both
                        // the bound header and the trade data view show it in onAcceptUiThread.
                        RxUtil.subscribe2(new EventProcessor() {
                            @Override
                            public String onSubscribe(ObservableEmitter<Object> emitter) {
                                return null;
                            }

                            @Override
                            public Scheduler onSubscribeThreadType() {
                                return null;
                            }

                            @Override
                            public void onAcceptUiThread(String event) {
                                loginBindingHeaderLoader.showZiChanData(ziChanInfo);
                                tradeDataLoader.showTradeData(ziChanInfo);
                            }
                        });
                    }
                });
            }

            // Inserts the trade data view at the top only if it is not already first, so repeated
            // refreshes do not add it twice. After the first bound refresh the content reads:
            // trade data, menu titles and grids, then the logout button.
            if (getContentViewAt(0) != tradeDataLoader.getRootView()) {
                addContentViewAt(tradeDataLoader.getRootView(), 0);
            }
        }
    }

}
