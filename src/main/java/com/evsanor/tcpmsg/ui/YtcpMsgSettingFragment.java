/*
 * Builds the message-center settings page: one toggle per push topic, grouped into four sections,
 * each turning a topic subscription on or off through TKPush. onResume first refreshes the login
 * and binding state, checking with the server when logged in, and only then calls loadTopics,
 * because the switch states and click handling read AccountStorage. loadTopics rebuilds every
 * section from the topic list and records each switch in btn_list under its message type id. It
 * also wires a listener that either calls setTopicEnabled directly or shows a confirm dialog
 * leading to login or account binding.
 */
package com.evsanor.tcpmsg.ui;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennovik.android.phone.net.UINetReceiveListener;
import com.fennovik.android.phone.netreq.LoginReq;
import com.fennovik.commons.log.Logger2;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.dl.UniteBindingProtocol;
import com.fennovik.common.protocol.service.NetMsg;
import com.jalvirex.im.push.TKPush;
import com.jalvirex.im.push.code.callback.ValueCallback;
import com.jalvirex.im.push.code.data.model.TKTopicBean;
import com.jalvirex.push.TKCallBack;
import com.evsanor.cardbox.model.CardBaseBean;
import com.evsanor.common.util.DisplayUtil;
import com.evsanor.common.util.EventProcessor;
import com.evsanor.common.util.RxUtil;
import com.evsanor.me.account.AccountStorage;
import com.evsanor.me.data.UserInfo2;
import com.evsanor.me.ui.AccountBindingFragment;
import com.evsanor.me.ui.AccountLoginFragment;
import com.evsanor.tcpmsg.R;
import com.evsanor.tcpmsg.model.SettingBean;
import com.evsanor.tcpmsg.tongglebutton.YtSwitchButton;
import com.suke.widget.SwitchButton;
import com.evsanor.uimain.base.BaseToolbar;
import com.evsanor.uimain.base.YtBaseFragment;
import com.evsanor.uimain.helper.AppResources;
import com.evsanor.uimain.helper.Navigator;
import com.evsanor.widgetkit.dialog.YtNormalDialog;

import io.reactivex.ObservableEmitter;
import io.reactivex.Scheduler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/***********************************************************************************************************************
 * *描述：消息中心设置页面</br>
 ***********************************************************************************************************************/

public class YtcpMsgSettingFragment extends YtBaseFragment {
    private LinearLayout ll_parents;
    private  TextView                       tv_other,tv_cash,tv_licai,tv_default,tv_attention;
    private  LinearLayout                   ll_default_continer,ll_finance_continer,ll_cashsort_continer,ll_other_continer;
    private  LinearLayout                   ll_cash_part,ll_other_part;
    /**
     * Maps each message type id to its switch. loadTopics fills it and the dialog callbacks read
     * it to reset the switch that raised them; a repeated id keeps only the last switch.
     */
    private Map<String,YtSwitchButton> btn_list;
    private List<CardBaseBean> settingList;
    private SettingBean            settingBean;
    private int containerTopMargin,tvPaddingHeight,tvPaddingLeft;
    private int atPaddingTop,atPaddingBottom;
    private TKPush tkPush;
    /**
     * Snapshot of AccountStorage.isLoggedIn() taken in onResume. The switch listeners read this
     * field rather than storage, so a login made elsewhere counts once the page resumes.
     */
    private boolean isLogin;
    @Override
    public boolean isRemovedToolbar() {
        return false;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.yt_tcpmsg_setting_layout;
    }

    @Override
    public BaseToolbar getLayoutToolbarView() {
        return super.getLayoutToolbarView();
    }
    @Override
    public void onFindViewById() {
        super.onFindViewById();
        btn_list = new HashMap<>();
        // The TKPush singleton is fetched once here and used for the topic list and for every
        // subscribe or unsubscribe call.
        tkPush = TKPush.getInstance();
        setToolbarTitle(AppResources.getString(R.string.setting));
        setToolbarTitleColor(AppResources.getColor(R.color.yt_color_28));
        setToolbarBackgroundColor(AppResources.getColor(R.color.white));
        setToolbarBackIcon(R.drawable.black_back_icon);
        // Sizes scale with the screen: on 1080x1920 the section gap is (int)(1920*0.015)=28 px,
        // the vertical title padding (int)36.48=36 px and the left padding (int)43.2=43 px.
        containerTopMargin=(int) (DisplayUtil.getScreenHeight() * 0.015);
        tvPaddingHeight=(int) (DisplayUtil.getScreenHeight() * 0.019);//TextView的上下padding
        tvPaddingLeft=(int) (DisplayUtil.getScreenWidth() * 0.04);//左边padding

        ll_parents=(LinearLayout) findViewById(R.id.ll_parents);
        // The outer layout gets only top padding, while the four section titles get left padding
        // and equal top and bottom padding.
        ll_parents.setPadding(0, containerTopMargin, 0, 0);
        tv_other= (TextView) findViewById(R.id.tv_other);
        tv_other.setPadding(tvPaddingLeft, tvPaddingHeight, 0, tvPaddingHeight);
        tv_cash= (TextView) findViewById(R.id.tv_cash);
        tv_cash.setPadding(tvPaddingLeft, tvPaddingHeight, 0, tvPaddingHeight);
        tv_licai= (TextView) findViewById(R.id.tv_licai);
        tv_licai.setPadding(tvPaddingLeft, tvPaddingHeight, 0, tvPaddingHeight);
        tv_default= (TextView) findViewById(R.id.tv_default);
        tv_default.setPadding(tvPaddingLeft, tvPaddingHeight, 0, tvPaddingHeight);
        ll_default_continer= (LinearLayout) findViewById(R.id.yt_seeting_default_continer);
        ll_cashsort_continer= (LinearLayout) findViewById(R.id.yt_seeting_cashsort_continer);
        ll_cash_part= (LinearLayout) findViewById(R.id.ll_setting_cash);
        // The cash section gets the gap above and below it; the other-topics section below gets it
        // only on top.
        LinearLayout.LayoutParams layoutParams=(LinearLayout.LayoutParams)ll_cash_part.getLayoutParams();
        layoutParams.topMargin=containerTopMargin;
        layoutParams.bottomMargin=containerTopMargin;
        ll_finance_continer= (LinearLayout) findViewById(R.id.yt_seeting_finance_continer);
        ll_other_part= (LinearLayout) findViewById(R.id.ll_setting_other);
        LinearLayout.LayoutParams layoutParams3=(LinearLayout.LayoutParams)ll_other_part.getLayoutParams();
        layoutParams3.topMargin=containerTopMargin;
        ll_other_continer= (LinearLayout) findViewById(R.id.yt_seeting_other_continer);

        tv_attention= (TextView) findViewById(R.id.tv_attention);
        // With a 1920 px screen height the attention text gets (int)78.72=78 px above and
        // (int)67.2=67 px below.
        atPaddingTop=(int)(DisplayUtil.getScreenHeight() * 0.041);
        atPaddingBottom=(int)(DisplayUtil.getScreenHeight() * 0.035);

        tv_attention.setPadding(0, atPaddingTop, 0, atPaddingBottom);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-read on every resume, so coming back from the login or binding page opened by the
        // switch dialogs updates the state the switches use.
        isLogin= AccountStorage.isLoggedIn();
        if(isLogin)//如果登录 则先查询绑定状态
        {
            final UserInfo2 userInfo = AccountStorage.getUserInfo();
            // The binding check runs for the stored phone number. loadTopics is called from its
            // status callback, so the switches are built after the binding flag has been updated.
            LoginReq.req_unite_bindingState(getActivity(), userInfo.getPhoneNum(), "checkBindingState", new UINetReceiveListener(getActivity()){
                @Override
                protected void onShowStatus(int status, NetMsg msg, AProtocol response) {
                    super.onShowStatus(status, msg, response);
                    // A null response, or an error code other than "0", leaves the stored binding
                    // state as it was, but the topics are still loaded.
                    if (null != response){
                        UniteBindingProtocol dlResponse = (UniteBindingProtocol) response;
                        if (dlResponse.resp_error_code.equals("0"))
                        {
                            // An empty bound account in the reply means no binding: the flag is
                            // cleared and the account is set to an empty string.
                            if (TextUtils.isEmpty(dlResponse.resp_add_account)){
                                AccountStorage.setBinding(false);
                                AccountStorage.setBindingAccount("");
                            }else
                            {
                                AccountStorage.setBinding(true);
                                AccountStorage.setBindingAccount(dlResponse.resp_add_account);
                            }
                        }
                    }
                    loadTopics();
                }
            },0);
        }else
        {
            // Without a login there is no binding check, and every topic outside the default
            // section is shown off.
            loadTopics();
        }

    }

    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    @Override
    public void onEventProcessor() {
        super.onEventProcessor();
    }
    /**
     * 加载布局中的推送选择按钮
     */
    private void loadTopics()
    {
        // The topic request is started inside the processor's onSubscribe. Its result arrives
        // through the ValueCallback, not the emitter, so onAcceptUiThread has nothing to handle.
        RxUtil.subscribe2(new EventProcessor() {
            @Override
            public String onSubscribe(ObservableEmitter<Object> emitter) {
                tkPush.getTopicList(new ValueCallback<List<TKTopicBean>>() {
                    @Override
                    public void onSuccess(List<TKTopicBean> tkTopicBeen) {
                        // A null list returns before anything is cleared, so the switches from an
                        // earlier load stay on screen.
                        if(tkTopicBeen==null)
                            return;
                        Logger2.d("tcpMsg", tkTopicBeen.size() + " ");
                        // Rebuilt as a new list on each load, holding one SettingBean per topic
                        // that gets a switch.
                        settingList = new ArrayList<CardBaseBean>();
                        if (settingList.size() > 0) {
                            settingList.clear();
                        }

                        ll_parents.setVisibility(View.VISIBLE);
                        tv_other.setVisibility(View.VISIBLE);
                        tv_cash.setVisibility(View.VISIBLE);
                        tv_default.setVisibility(View.VISIBLE);
                        tv_licai.setVisibility(View.VISIBLE);
                        // Clearing all four containers and btn_list first lets loadTopics run on
                        // every resume without stacking duplicate switches.
                        ll_default_continer.removeAllViews();
                        ll_finance_continer.removeAllViews();
                        ll_cashsort_continer.removeAllViews();
                        ll_other_continer.removeAllViews();
                        btn_list.clear();
                        TKTopicBean bean=null;
                        for (int i = 0; i < tkTopicBeen.size(); i++) {
                            bean=tkTopicBeen.get(i);
                            //如果是系统通知和生日关怀 不需要显示
                            if(bean.getName().equals(AppResources.getString(R.string.yt_tcpmasg_systemnitices_hint)))
                                continue;
                            if(bean.getName().equals(AppResources.getString(R.string.yt_tcpmsg_birthday_hint)))
                                continue;
                            settingBean = new SettingBean();
                            settingBean.setCardType_id(bean.getMsg_type_id());
                            settingBean.setTitle(bean.getName());
                            settingBean.setCardType(bean.getTopic());
                            settingBean.setState(bean.getState());
                            settingList.add(settingBean);
                            Logger2.d("tcpMsg", bean.getMsg_type_id() + " " + bean.getName() + " " + bean.getUser_id() + " " + bean.getLogin_status() + " " + bean.getState() + " " + bean.getUser_id());
                            //根据类型把新建的tonggleBtn添加到父布局中


                            YtSwitchButton ytDefaultSwitchButton = new YtSwitchButton(getActivity());
                            // The section is chosen by comparing the topic name with string
                            // resources. The two new-stock names go to the default section and
                            // always mirror the server state, even without login: state 1 turns
                            // the switch on and any other value turns it off.
                            if(bean.getName().equals(AppResources.getString(R.string.yt_tcpmsg_newstock_hint))||bean.getName().equals(AppResources.getString(R.string.yt_tcpmsg_newstock_buysure_hint)))
                            {
                                ytDefaultSwitchButton.setTonggleViewLayout(ll_default_continer);
                                if(bean.getState()==1) { ytDefaultSwitchButton.setSwtichButtonState(true);}
                                else {ytDefaultSwitchButton.setSwtichButtonState(false);}
                            } else if(bean.getName().equals(AppResources.getString(R.string.yt_tcpmsg_mid_newStock_hint))||
                                          bean.getName().equals(AppResources.getString(R.string.yt_tcpmsg_reserse_buy_hint))||
                                          bean.getName().equals(AppResources.getString(R.string.yt_tcpmsg_licai_hint))||
                                          bean.getName().equals(AppResources.getString(R.string.yt_tcpmsg_stock_price_change_hint))) {
                                ytDefaultSwitchButton.setTonggleViewLayout(ll_finance_continer);
                                // In the finance, cash and other sections the server state is
                                // shown only when the user is both logged in and bound; otherwise
                                // the switch starts off whatever the server says.
                                if (isLogin&&AccountStorage.isBinding()) {
                                    if(bean.getState()==1) { ytDefaultSwitchButton.setSwtichButtonState(true);}
                                    else {ytDefaultSwitchButton.setSwtichButtonState(false);}
                                } else {
                                    ytDefaultSwitchButton.setSwtichButtonState(false);
                                }
                            }
                            else if(bean.getName().equals(AppResources.getString(R.string.yt_tcpmsg_huge_crashinout_hint))||bean.getName().equals(AppResources.getString(R.string.yt_tcpmsg_cashinout_hint))||bean.getName().equals(AppResources.getString(R.string.yt_tcpmsg_reverse_casharrived_hint)))
                            {
                                // The large cash movement, cash in/out and reverse-repo arrival
                                // topics go to the cash section.
                                ytDefaultSwitchButton.setTonggleViewLayout(ll_cashsort_continer);
                                if (isLogin&&AccountStorage.isBinding()) {
                                    if(bean.getState()==1) { ytDefaultSwitchButton.setSwtichButtonState(true);}
                                    else {ytDefaultSwitchButton.setSwtichButtonState(false);}
                                } else {
                                    ytDefaultSwitchButton.setSwtichButtonState(false);
                                }
                            }
                            else
                            {
                                // Any name not matched above lands in the other section, with the
                                // same login-and-binding rule.
                                ytDefaultSwitchButton.setTonggleViewLayout(ll_other_continer);
                                if (isLogin&&AccountStorage.isBinding()) {
                                    if(bean.getState()==1) { ytDefaultSwitchButton.setSwtichButtonState(true);}
                                    else {ytDefaultSwitchButton.setSwtichButtonState(false);}
                                } else {
                                    ytDefaultSwitchButton.setSwtichButtonState(false);
                                }
                            }
                            // The message type id is stored as the switch's tag; the listener
                            // reads it back to pick the topic and to find this entry in btn_list.
                            ytDefaultSwitchButton.getSwitchButton().setTag(bean.getMsg_type_id());
                            btn_list.put(bean.getMsg_type_id(), ytDefaultSwitchButton);


                            ytDefaultSwitchButton.setTonggleTitle(bean.getName());
                            // The listener is attached after the initial state is set, so
                            // restoring the server state does not reach setTopicEnabled through
                            // it.
                            ytDefaultSwitchButton.setSwtichButtonStatesCheckedListener(new SwitchButton.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                                    final String msg_id=(String)view.getTag();

                                    // Only these two ids skip both checks. Every other topic needs
                                    // a login and then a bound account before its subscription
                                    // changes.
                                    if(msg_id.equals("10026")||"10008".equals(msg_id))//这两类消息不需登录和绑定 直接开关操作
                                    {
                                        setTopicEnabled(msg_id, isChecked);
                                    }
                                    else
                                    {
                                        //如果没有登录 则提示登陆
                                        if(!isLogin)
                                        {
                                            // When not logged in, the subscription is left
                                            // untouched: confirming turns the switch back off and
                                            // opens the login page, and cancelling only turns it
                                            // off.
                                            showConfirmDialog(AppResources.getString(R.string.yt_tcpmsg_login_for_on), btn_list.get(msg_id), new YtNormalDialog.OnRightBtnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    // btn_list is read at click time, so the switch
                                                    // reset here is the one registered under this id
                                                    // during the latest load.
                                                    btn_list.get(msg_id).getSwitchButton().setChecked(false);
                                                    Navigator.builderFor((Activity) getContext()).open(AccountLoginFragment.class);
                                                }
                                            });
                                        }
                                        else
                                        {
                                            //如果没有绑定 则弹出绑定提示框
                                            if(!AccountStorage.isBinding())
                                            {
                                                String message="";
                                                // The dialog text depends on whether the user tried
                                                // to turn the push on or off, but either button
                                                // leaves the switch off.
                                                if (isChecked)//打开推送时的绑定提示
                                                {
                                                     message = AppResources.getString(R.string.yt_tcpmsg_bindcash_for_on);
                                                }
                                                else//关闭推送时的绑定提示
                                                {
                                                     message = AppResources.getString(R.string.yt_tcpmsg_bindcash_for_off);

                                                }
                                                showConfirmDialog(message, btn_list.get(msg_id), new YtNormalDialog.OnRightBtnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        btn_list.get(msg_id).getSwitchButton().setChecked(false);
                                                        Navigator.builderFor((Activity) getContext()).open(AccountBindingFragment.class);
                                                    }
                                                });
                                            }
                                            else
                                            {
                                                setTopicEnabled(msg_id, isChecked);//如果已绑定 就开关操作
                                            }

                                        }
                                    }

                                }
                            });

                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {

                    }
                });
                // Nothing is returned to the processor; all the work happens in the topic
                // callback.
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


    /**弹出提示框 取消时关闭开关**/
    public void showConfirmDialog(String content, final YtSwitchButton ytDefaultSwitchButton, YtNormalDialog.OnRightBtnClickListener onRightBtnClickListener ) {
        // Shared by the login and binding prompts. The right button runs the caller's listener,
        // which in both uses also resets the switch and navigates away.
        YtNormalDialog.newInstance()
                 .setTitleIconVisibility(View.GONE)
                 .setTitleText(AppResources.getString(R.string.dialog_warm_attention))
                 .setContentText(content)
                 .setOnRightBtnClickListener(onRightBtnClickListener)
                 .setOnLeftBtnClickListener(new YtNormalDialog.OnLeftBtnClickListener() {
                    @Override
                    public void onClick(View view) {
                    ytDefaultSwitchButton.getSwitchButton().setChecked(false);
                    }})
                 .show(getFragmentManager());
    }

    /**
     * Only logs the outcome of the subscription call; the switch is not reverted when the call
     * fails.
     */
    private void subscribe(final String topic) {
        tkPush.subscription(topic, new TKCallBack() {
            @Override
            public void onSuccess() {
                Logger2.d("tcpMsg", "打开"+topic+"推送功能了:成功了");
            }

            @Override
            public void onError(int i, String s) {
                Logger2.d("tcpMsg","打开"+topic+"基金推送功能:失败了");
            }
        });

    }

    private void unsubscribe(final String topic) {
        // Like subscribe, the result is only logged and the switch keeps its new position.
        tkPush.unsubscribe(topic, new TKCallBack() {
            @Override
            public void onSuccess() {
                Logger2.d("tcpMsg", "打开"+topic+"推送功能了:成功了");
            }
            @Override
            public void onError(int i, String s) {
                Logger2.d("tcpMsg","打开"+topic+"基金推送功能:失败了");
            }
        });

    }


    /**
     * 根据Topic信息、来进行订阅或取消订阅
     * @param topic
     * @param isEnable
     */
    public void setTopicEnabled(String topic, boolean isEnable) {
        // The topic passed in is the message type id taken from the switch tag, so subscriptions
        // are keyed by that id.
        if (isEnable) {
            subscribe(topic); // 订阅
        } else {
            unsubscribe(topic); // 取消订阅

        }
    }

}
