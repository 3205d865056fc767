/*
 * Lists one card for each push-service conversation whose extras name a known message type.
 * Conversations are fetched through TKPush's conversation manager, mapped to typed card beans and
 * handed to CardAdapter. The fetch runs first from onEventProcessor through refreshList, and again
 * whenever the new-message broadcast arrives or the TKPush message listener fires; both triggers
 * are registered in onViewCreated and removed in onDestroyView. If a fetch fails with
 * NoLoginUserException, the fragment logs in to the push service with the stored account and
 * refreshes after the login succeeds. The toolbar is set up so its right menu opens the message
 * settings screen.
 */
package com.evsanor.tcpmsg.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.thinkive.framework.ThinkiveInitializer;
import com.android.thinkive.framework.storage.MemoryStorage;
import com.android.thinkive.framework.util.DeviceUtil;
import com.google.gson.Gson;
import com.fennovik.android.phone.widget.KdsToast;
import com.fennovik.commons.log.Logger2;
import com.jalvirex.im.push.TKMessageListener;
import com.jalvirex.im.push.TKNotificationMessage;
import com.jalvirex.im.push.TKPush;
import com.jalvirex.im.push.code.callback.ValueCallback;
import com.jalvirex.im.push.code.data.model.TKConversationBean;
import com.jalvirex.im.push.code.exception.NoLoginUserException;
import com.jalvirex.push.TKCallBack;
import com.evsanor.cardbox.model.CardBaseBean;
import com.evsanor.common.util.DisplayUtil;
import com.evsanor.common.util.EventProcessor;
import com.evsanor.common.util.RxUtil;
import com.evsanor.common.util.StringUtil;
import com.evsanor.me.account.AccountStorage;
import com.evsanor.me.data.UserInfo2;
import com.evsanor.tcpmsg.R;
import com.evsanor.tcpmsg.model.BirthdayHintBean;
import com.evsanor.tcpmsg.model.CashInOutBean;
import com.evsanor.tcpmsg.model.IdentifyNoticesBean;
import com.evsanor.tcpmsg.model.LiCaiHintBean;
import com.evsanor.tcpmsg.model.MsgTypeBean;
import com.evsanor.tcpmsg.model.NewStockBuySureHintBean;
import com.evsanor.tcpmsg.model.NewStockHintBean;
import com.evsanor.tcpmsg.model.ReverseRepoCashArrivedHintBean;
import com.evsanor.tcpmsg.model.SystemNoticesBean;
import com.evsanor.tcpmsg.popuwindow.ListDividerDecoration;
import com.evsanor.tcpmsg.toolbar.YtTcpMsgToolbar;
import com.evsanor.uimain.base.BaseToolbar;
import com.evsanor.uimain.base.YtBaseFragment;
import com.evsanor.uimain.helper.AppResources;

import io.reactivex.Scheduler;
import io.reactivex.ObservableEmitter;

import java.util.ArrayList;
import java.util.List;

public class YtTcpMsgRecyclerFragment extends YtBaseFragment {
    private TextView tv_use_id;
    /**
     * Reused for every conversation in loadConversations, and reset to null each time so that
     * unknown types add nothing.
     */
    private CardBaseBean cardBaseBean;
    /**
     * The same list instance is cleared, refilled and handed to the adapter through setDatas on
     * every successful load.
     */
    private List<CardBaseBean> cardBaseBeanList = new ArrayList<>();
    /**
     * Holds the list from the latest non-empty fetch; the old list is cleared before the field is
     * replaced.
     */
    private List<TKConversationBean> tkConversationBeenList;
    private CardAdapter ytTcpMsgRecyclerAdapter;
    public RecyclerView mRecyclerView;
    private NewMsgReceiver newMsgReceiver;
    /**
     * Created together with the fragment, so the same instance is added in onViewCreated and
     * removed in onDestroyView.
     */
    private RecycleMessageListener recycleMessageListener = new RecycleMessageListener();
    private IntentFilter filter;

    private YtTcpMsgToolbar mToolbar;  //自定义的toolbar
    /**
     * Static, so every instance shares it; each load overwrites it once per conversation, leaving
     * the unread count of the last conversation in the list.
     */
    public static long msgCount = 0;

    @Override
    public boolean isRemovedToolbar() {
        return false;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.yt_tcpmsg_recycleview_layout;
    }

    @Override
    public BaseToolbar getLayoutToolbarView() {
        // mToolbar is assigned only here, and onFindViewById uses it, so this must run before
        // onFindViewById.
        mToolbar = new YtTcpMsgToolbar(getContext());
        return mToolbar;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This listener and the receiver below each trigger loadConversations, and both must be
        // matched by the removals in onDestroyView.
        TKPush.getInstance().addMessageListener(recycleMessageListener);
        newMsgReceiver = new NewMsgReceiver();
        filter = new IntentFilter();
        // NewMsgReceiver checks incoming intents against this same resource string.
        filter.addAction(AppResources.getString(R.string.new_msg_notice));
        // 注册通知
        getActivity().registerReceiver(newMsgReceiver, filter);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering requires that onViewCreated registered newMsgReceiver on the same
        // activity.
        getActivity().unregisterReceiver(newMsgReceiver);
        TKPush.getInstance().removeMessageListener(recycleMessageListener);
    }

    @Override
    public void onFindViewById() {
        super.onFindViewById();
        // mRecyclerView is assigned only inside this block, and onEventProcessor uses it, so the
        // fragment has to be created with arguments.
        if (getArguments() != null) {
            mToolbar.setSelfTitle(AppResources.getString(R.string.yt_tcpmsg_center));

            // Setting the card type to the settings string makes toolbar menu 2 and its setting
            // text open YtcpMsgSettingFragment instead of the clear-by-time popup.
            mToolbar.setSelfToolbarCardType(AppResources.getString(R.string.yt_tcpmsg_setting));
            mToolbar.setToolbarBackgroundColor(AppResources.getColor(R.color.white));
            mToolbar.setToolbarBackIcon(R.drawable.black_back_icon);
            mToolbar.setSettingTextColor(AppResources.getColor(R.color.yt_color_28));

            tv_use_id = (TextView) findViewById(R.id.yt_msg_use_id);

            // The layout params are cast to FrameLayout.LayoutParams below, so the recycler view's
            // parent in the layout must be a FrameLayout.
            mRecyclerView = (RecyclerView) findViewById(R.id.tcp_recyclerview);

            Log.d("tcpMsg", "消息登录成功===user_id=" + TKPush.getInstance().getUserId() + "||clientId=");

            ((FrameLayout.LayoutParams) mRecyclerView.getLayoutParams()).setMargins((int) (DisplayUtil.getScreenWidth() * 0.029), 0, (int) (DisplayUtil.getScreenWidth() * 0.029), 0);
            // The side margins set above are each 2.9% of the screen width: on a 1080 px screen,
            // 1080 × 0.029 = 31.32, which the cast truncates to 31 px.
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
            mRecyclerView.addItemDecoration(new ListDividerDecoration(getContext(), 1));


        }
    }

    @Override
    public void onEventProcessor() {
        super.onEventProcessor();
        // The adapter must exist before the first refresh, because the fetch callback and
        // onAcceptUiThread both call it.
        ytTcpMsgRecyclerAdapter = new CardAdapter(getContext());
        mRecyclerView.setAdapter(ytTcpMsgRecyclerAdapter);


        //  刷新数据的方法
        refreshList();
    }

    //登录云推送
    private void loginPush() {
        // Both stay null when no account is logged in, and the push login is still attempted with
        // those null values.
        String phoneNum = null;
        String password = null;
        if (AccountStorage.isLoggedIn()) {  //如果当前用户以登录，才会获取手机号和登录的密码
            UserInfo2 userInfo = AccountStorage.getUserInfo();
            phoneNum = userInfo.getPhoneNum();
            password = userInfo.getPassword();
        }
        TKPush.getInstance().login(phoneNum, password, new TKCallBack() {
            @Override
            public void onSuccess() {
                //登录成功后在回调中获取参数clientId
                String clientId = TKPush.getInstance().getPushOptions().getClientId();

                // After login, the client id, push user id and device id are saved under fixed
                // keys in a MemoryStorage.
                MemoryStorage memoryStorage = new MemoryStorage();
                memoryStorage.saveData("message_device_token", clientId);
                memoryStorage.saveData("message_user_id", TKPush.getInstance().getUserId());
                memoryStorage.saveData("message_device_id", DeviceUtil.getDeviceId(ThinkiveInitializer.getInstance().getContext()));


                Log.d("tcpMsg", "消息登录成功===user_id=" + TKPush.getInstance().getUserId() + "||clientId=" + clientId);

                // A successful login triggers a new fetch; this completes the retry that
                // loadConversations starts when it fails with NoLoginUserException.
                refreshList();
            }

            @Override
            public void onError(int i, String s) {
                // A login failure only shows the service's message and does not retry.
                KdsToast.showMessage(getActivity(), s);
            }
        });
    }


    //  刷新数据
    private void refreshList() {
        // onSubscribe only starts loadConversations, whose callback sets the adapter data itself;
        // onAcceptUiThread then only asks the adapter to redraw.
        RxUtil.subscribe2(new EventProcessor() {
            @Override
            public String onSubscribe(ObservableEmitter<Object> emitter) {
                loadConversations();
                return null;
            }

            @Override
            public Scheduler onSubscribeThreadType() {
                return null;
            }

            @Override
            public void onAcceptUiThread(String response) {

                ytTcpMsgRecyclerAdapter.notifyDataSetChanged(); //条目变化

            }

        });
    }


    /**
     * 加载会话列表的方法
     */
    private void loadConversations() {
        // Results arrive in the callback; a null or empty list only shows a toast and leaves the
        // current cards in place.
        TKPush.getInstance().getConversationManager().getAllConversations(new ValueCallback<List<TKConversationBean>>() {
            private TKConversationBean tkConversationBean;

            @Override
            public void onSuccess(final List<TKConversationBean> list) {
                if (list != null && list.size() != 0) {
                    Logger2.d("tcpMsg", "消息中心界面--------有新消息了" + TKPush.getInstance().getUserId());
                    // The previous conversation and card lists are emptied before the new list
                    // replaces the field.
                    if (tkConversationBeenList != null) {
                        //消息数据清空
                        tkConversationBeenList.clear();
                    }

                    if (cardBaseBeanList != null) {
                        //卡片数据清空
                        cardBaseBeanList.clear();
                    }
                    tkConversationBeenList = list;
                    Logger2.d("tcpMsg", "消息中心界面--------有新消息了" + tkConversationBeenList.size() + " 我是测试数据" + tkConversationBeenList.size());
                    StringBuilder stringBuilder = new StringBuilder();
                    if (tkConversationBeenList.size() > 0) {

                        for (int i = 0; i < tkConversationBeenList.size(); i++) {
                            tkConversationBean = tkConversationBeenList.get(i);
                            // Each conversation's extras are JSON read into MsgTypeBean, and its
                            // msg_type_key chooses the card class below.
                            MsgTypeBean msgTypeBean = new Gson().fromJson(tkConversationBean.getExtras(), MsgTypeBean.class);

                            msgCount = tkConversationBeenList.get(i).getNo_read_number();

                            // 未知类型的会话不生成卡片
                            cardBaseBean = null;

                            // Because cardBaseBean was just reset, a conversation with no type
                            // key, or a key outside the eight matched here, adds no card instead
                            // of repeating the previous one.
                            if (msgTypeBean == null || msgTypeBean.getMsg_type_key() == null) {
                                // 无类型的会话不生成卡片
                            } else if (msgTypeBean.getMsg_type_key().equals("hltjappnews_birthday")) {  //生日
                                // Every branch copies the same five conversation fields (name as
                                // card type and title, msg_type_id, last message date and unread
                                // count); only the bean class differs.
                                BirthdayHintBean birthdayHintBean = new BirthdayHintBean();
                                birthdayHintBean.setCardType(tkConversationBean.getName());
                                birthdayHintBean.setCardTypeId(tkConversationBean.getMsg_type_id());
                                birthdayHintBean.setTime(tkConversationBean.getLast_msg_date());
                                birthdayHintBean.setTitle(tkConversationBean.getName());
                                birthdayHintBean.setNoReadMsg(tkConversationBean.getNo_read_number());

                                cardBaseBean = birthdayHintBean;
                            } else if (msgTypeBean.getMsg_type_key().equals("hlzhappnews_licaidaoqi")) {  //理财
                                LiCaiHintBean liCaiHintBean = new LiCaiHintBean();
                                liCaiHintBean.setCardType(tkConversationBean.getName());
                                liCaiHintBean.setCardTypeId(tkConversationBean.getMsg_type_id());
                                liCaiHintBean.setTime(tkConversationBean.getLast_msg_date());
                                liCaiHintBean.setNoReadMsg(tkConversationBean.getNo_read_number());
                                liCaiHintBean.setTitle(tkConversationBean.getName());

                                cardBaseBean = liCaiHintBean;
                            } else if (msgTypeBean.getMsg_type_key().equals("hlzhappnews_money")) {  //资金
                                CashInOutBean cashInOutBean = new CashInOutBean();
                                cashInOutBean.setCardType(tkConversationBean.getName());
                                cashInOutBean.setCardTypeId(tkConversationBean.getMsg_type_id());
                                cashInOutBean.setTime(tkConversationBean.getLast_msg_date());
                                cashInOutBean.setTitle(tkConversationBean.getName());
                                cashInOutBean.setNoReadMsg(tkConversationBean.getNo_read_number());

                                cardBaseBean = cashInOutBean;
                            } else if (msgTypeBean.getMsg_type_key().equals("hlzqappnews_idcard")) {    //身份证变更
                                IdentifyNoticesBean identifyNoticesBean = new IdentifyNoticesBean();
                                identifyNoticesBean.setCardType(tkConversationBean.getName());
                                identifyNoticesBean.setCardTypeId(tkConversationBean.getMsg_type_id());
                                identifyNoticesBean.setTime(tkConversationBean.getLast_msg_date());
                                identifyNoticesBean.setTitle(tkConversationBean.getName());
                                identifyNoticesBean.setNoReadMsg(tkConversationBean.getNo_read_number());

                                cardBaseBean = identifyNoticesBean;
                            } else if (msgTypeBean.getMsg_type_key().equals("hlzhappnewstock")) {    //新股申购
                                NewStockHintBean newStockHintBean = new NewStockHintBean();
                                newStockHintBean.setCardType(tkConversationBean.getName());
                                newStockHintBean.setCardTypeId(tkConversationBean.getMsg_type_id());
                                newStockHintBean.setTime(tkConversationBean.getLast_msg_date());
                                newStockHintBean.setTitle(tkConversationBean.getName());
                                newStockHintBean.setNoReadMsg(tkConversationBean.getNo_read_number());

                                cardBaseBean = newStockHintBean;
                            } else if (msgTypeBean.getMsg_type_key().equals("hltjappnews_system_msg")) {    //系统公告
                                SystemNoticesBean systemNoticesBean = new SystemNoticesBean();
                                systemNoticesBean.setCardType(tkConversationBean.getName());
                                systemNoticesBean.setCardTypeId(tkConversationBean.getMsg_type_id());
                                systemNoticesBean.setTime(tkConversationBean.getLast_msg_date());
                                systemNoticesBean.setTitle(tkConversationBean.getName());
                                systemNoticesBean.setNoReadMsg(tkConversationBean.getNo_read_number());
                                cardBaseBean = systemNoticesBean;
                            } else if (msgTypeBean.getMsg_type_key().equals("hltjappnews_stock_price")) {
                                NewStockBuySureHintBean newStockBuySureHintBean = new NewStockBuySureHintBean();
                                newStockBuySureHintBean.setCardType(tkConversationBean.getName());
                                newStockBuySureHintBean.setCardTypeId(tkConversationBean.getMsg_type_id());
                                newStockBuySureHintBean.setTime(tkConversationBean.getLast_msg_date());
                                newStockBuySureHintBean.setTitle(tkConversationBean.getName());
                                newStockBuySureHintBean.setNoReadMsg(tkConversationBean.getNo_read_number());
                                cardBaseBean = newStockBuySureHintBean;
                            } else if (msgTypeBean.getMsg_type_key().equals("hlzhapp_nihuigou")) {    //逆回购款到账
                                ReverseRepoCashArrivedHintBean reverseRepoCashArrivedHintBean = new ReverseRepoCashArrivedHintBean();
                                reverseRepoCashArrivedHintBean.setCardType(tkConversationBean.getName());
                                reverseRepoCashArrivedHintBean.setCardTypeId(tkConversationBean.getMsg_type_id());
                                reverseRepoCashArrivedHintBean.setTime(tkConversationBean.getLast_msg_date());
                                reverseRepoCashArrivedHintBean.setTitle(tkConversationBean.getName());
                                reverseRepoCashArrivedHintBean.setNoReadMsg(tkConversationBean.getNo_read_number());
                                cardBaseBean = reverseRepoCashArrivedHintBean;
                            }


                            // The log text joins the type id, name and user id of every
                            // conversation, whether or not it produced a card.
                            stringBuilder.append(list.get(i).getMsg_type_id()).append(" ")
                                    .append(list.get(i).getName()).append(list.get(i).getUser_id());

                            // Only matched conversations add a card, so the card list can be
                            // shorter than the conversation list and follows its order.
                            if (cardBaseBean != null) {
                                cardBaseBeanList.add(cardBaseBean);
                            }


                        }

                        Logger2.d("tcpMsg", "消息中心界面--------有新消息了" + stringBuilder.toString());

                    } else {
                        KdsToast.showMessage(getActivity(), AppResources.getString(R.string.have_no_msg));
                    }
                    // The callback sets the adapter data directly, so the new cards appear even
                    // though refreshList's UI step may run before this callback.
                    ytTcpMsgRecyclerAdapter.setDatas(cardBaseBeanList);
                    ytTcpMsgRecyclerAdapter.notifyDataSetChanged();
                } else {
                    KdsToast.showMessage(getActivity(), "您还没有接受到任何消息");
                }


            }

            @Override
            public void onError(Throwable throwable) {
                // Only NoLoginUserException leads to loginPush, which fetches again after a
                // successful login; any other error leaves the list unchanged.
                if (throwable instanceof NoLoginUserException) {
                    loginPush();
                }
                throwable.printStackTrace();
                //获取会话列表失败
            }
        });
    }

    //收到新消息广播时重新加载会话列表
    class NewMsgReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Intents with a null or empty action are ignored, and the action must equal the
            // resource string used for the filter.
            if (!StringUtil.isNullOrEmpty(action) && action.equals(AppResources.getString(R.string.new_msg_notice))) {
                Logger2.d("tcpMsg", "消息中心界面----receiver----有新消息了");
                loadConversations();
            }
        }


    }

    class RecycleMessageListener implements TKMessageListener {

        @Override
        public void onMessageReceived(final TKNotificationMessage tkNotificationMessage) {
            // The reload is posted to the activity's UI thread; getActivity() is non-null here
            // because the listener is registered only between onViewCreated and onDestroyView.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Logger2.d("tcpMsg", "消息中心界面--------有新消息了" + tkNotificationMessage.getMessageType());
                    loadConversations();
                }
            });

        }


    }
}
