/*
 * Shows one card of push messages: a conversation's messages are fetched from the push
 * conversation manager, each one's detail is fetched from the push network service, and the
 * finished list is set on a card bean that a RecyclerView adapter displays. Setup reads the card
 * from the fragment arguments, either a notification whose message type picks the bean class or a
 * serialized bean, and keeps its id, type name and title in fields. onEventProcessor then attaches
 * the adapter, loads the first page and updates the conversation's time. Each message becomes an
 * InfoBeans item, and every detail response is posted to a Handler, which waits until all items
 * have reported, restores list order and refreshes the adapter. The toolbar's delete-by-time
 * option cleans the conversation and refetches it, and every incoming push refetches the list.
 */
package com.evsanor.tcpmsg.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import com.fennovik.android.phone.widget.KdsToast;
import com.fennovik.commons.log.Logger2;
import com.jalvirex.im.push.TKConversationManager;
import com.jalvirex.im.push.TKMessageListener;
import com.jalvirex.im.push.TKNotificationMessage;
import com.jalvirex.im.push.TKPush;
import com.jalvirex.im.push.code.callback.ValueCallback;
import com.jalvirex.im.push.code.data.service.ServiceManager;
import com.jalvirex.im.push.message.MessageBean;
import com.jalvirex.push.TKCallBack;
import com.evsanor.cardbox.model.CardBaseBean;
import com.evsanor.common.util.DisplayUtil;
import com.evsanor.tcpmsg.R;
import com.evsanor.tcpmsg.util.JsonUtils2;
import com.evsanor.tcpmsg.util.TimeFormatter;
import com.evsanor.tcpmsg.extentions.YtAbstractPushNetworkService;
import com.evsanor.tcpmsg.model.BirthdayHintBean;
import com.evsanor.tcpmsg.model.CashInOutBean;
import com.evsanor.tcpmsg.model.DetialBean;
import com.evsanor.tcpmsg.model.IdentifyNoticesBean;
import com.evsanor.tcpmsg.model.InfoBeans;
import com.evsanor.tcpmsg.model.LiCaiHintBean;
import com.evsanor.tcpmsg.model.NewFundItemBean;
import com.evsanor.tcpmsg.model.NewStockBuySureHintBean;
import com.evsanor.tcpmsg.model.NewStockHintBean;
import com.evsanor.tcpmsg.model.NewStockItemBean;
import com.evsanor.tcpmsg.model.PushMessageDetail;
import com.evsanor.tcpmsg.model.PushMessageDetailBean;
import com.evsanor.tcpmsg.model.ReverseRepoCashArrivedHintBean;
import com.evsanor.tcpmsg.model.SystemNoticesBean;
import com.evsanor.tcpmsg.toolbar.YtTcpMsgToolbar;
import com.evsanor.uimain.base.BaseToolbar;
import com.evsanor.uimain.base.YtBaseFragment;
import com.evsanor.uimain.helper.AppResources;

import java.util.ArrayList;
import java.util.List;

/**
 * The methods read fields that earlier steps set: initToolbar needs mToolbar from
 * getLayoutToolbarView, reloadMessages needs conversationManager from onViewCreated, the load and
 * detail paths need the ids from onFindViewById, and the Handler and reloadMessages need the
 * adapter from onEventProcessor. Branches throughout are chosen by comparing cardType with the
 * card string resources.
 */
public class YtTcpMsgCardFragment extends YtBaseFragment {
    /**
     * Created in getLayoutToolbarView and configured again in initToolbar, which also registers
     * the delete-by-time listener on it.
     */
    private YtTcpMsgToolbar mToolbar;
    /**
     * Found in onFindViewById, inside the arguments check, and given its adapter in
     * onEventProcessor.
     */
    private RecyclerView recyclerView_cardView;
    /**
     * Receives dataBean through setBaseBean. It is refreshed by the Handler once every detail has
     * reported, or directly by reloadMessages when a reload returns no messages.
     */
    private CardListAdapter ytcpMsgCardAdapter;
    /**
     * Display name of the card type, equal to one of the card string resources for a known card.
     * Every branch in the load, detail and Handler code compares it with those resources, so it
     * decides both how items are built and which bean class dataBean is cast to.
     */
    private String cardType;

    /**
     * Conversation id for the push calls, taken from the notification's message type or from the
     * bean; clearMessages reassigns it to the id it cleaned.
     */
    private String cardTypeId;
    /**
     * The fragment arguments as read in onFindViewById.
     */
    private Bundle bundle;

    /**
     * Card bean handed to the adapter. Its concrete class follows cardType, and the Handler and
     * reloadMessages cast it by that same comparison before setting its items.
     */
    private CardBaseBean dataBean;
    /**
     * Page number loadMessages asks for; nothing in this class changes it from 1, while
     * reloadMessages is given its page as an argument.
     */
    private int nowPageOne = 1;
    /**
     * One InfoBeans per fetched message, in the order the conversation manager returned them. Its
     * size is the count the Handler waits for before it refreshes, and it is emptied at the start
     * of each successful fetch.
     */
    private List<CardBaseBean> cardItemList = new ArrayList<>();

    // Items whose detail has already been loaded
    private List<CardBaseBean> infos = new ArrayList<>();
    /**
     * Set in onViewCreated and used only by reloadMessages; loadMessages and markConversationRead
     * ask TKPush for the manager on every call.
     */
    private TKConversationManager conversationManager;
    /**
     * A single instance, so onDestroyView removes the same listener object that onCreate added.
     */
    private PushMessageListener messageListener = new PushMessageListener();
    /**
     * Created through ServiceManager in onCreate; every detail request and every conversation
     * clean goes through it.
     */
    private YtAbstractPushNetworkService ytAbstractPushNetworkService;

    /**
     * Returning false keeps the toolbar that getLayoutToolbarView supplies.
     */
    @Override
    public boolean isRemovedToolbar() {
        return false;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.yt_tcpmsg_recycle2view_layout;
    }

    /**
     * Builds the custom toolbar with a white background and black back icon. The settings image is
     * shown, while the settings text is set INVISIBLE, which hides it but keeps its layout space.
     */
    @Override
    public BaseToolbar getLayoutToolbarView() {
        mToolbar = new YtTcpMsgToolbar(getContext());
        mToolbar.setSettingImgVisible(View.VISIBLE);
        mToolbar.setSettingTextVisible(View.INVISIBLE);
        mToolbar.setToolbarBackgroundColor(AppResources.getColor(R.color.white));
        mToolbar.setToolbarBackIcon(R.drawable.black_back_icon);
        return mToolbar;
    }


    /**
     * Registers the push listener as soon as the fragment is created, so an incoming push can call
     * loadMessages, and creates the network service that the detail and clean calls rely on.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TKPush.getInstance().addMessageListener(messageListener);
        ytAbstractPushNetworkService = ServiceManager.getInstance().createPushService(YtAbstractPushNetworkService.class);
    }
    /**
     * Unregisters the listener when the view is destroyed, so later pushes no longer call
     * loadMessages on this fragment.
     */
    @Override
    public void onDestroyView(){
        super.onDestroyView();
        TKPush.getInstance().removeMessageListener(messageListener);
    }

    /**
     * Caches the conversation manager that reloadMessages uses.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        conversationManager = TKPush.getInstance().getConversationManager();
    }

    /**
     * Reads the arguments to set cardTypeId, cardType, title and dataBean, then configures the
     * toolbar and the list. Without arguments none of this runs and those fields keep their
     * defaults.
     */
    @Override
    public void onFindViewById() {
        super.onFindViewById();
        bundle = getArguments();
        // Stays empty unless a branch below supplies a title.
        String title = "";
        if (bundle != null) {
            // containsKey guards the lookup; a missing key, or a "jumptype" other than "MsgJump",
            // takes the serialized-bean path instead.
            if (bundle.containsKey("jumptype") && bundle.getString("jumptype").equals("MsgJump")) {
                // Opened from a notification: build the card bean from the message type
                TKNotificationMessage item = bundle.getParcelable("notifyMsg");
                // The message type becomes cardTypeId, the conversation that every later fetch,
                // clean and time update uses.
                cardTypeId = item.getMessageType();
                // The notification's message is the published text: the card type (and title) is
                // the name of the message type. Later loading compares cardType with the card
                // string resources.
                title = cardTypeName(cardTypeId);
                cardType = title;
                // Each known id builds its own bean class with card type and title both set to the
                // resource name; for example "10024" gives a LiCaiHintBean. An id with no branch
                // here leaves dataBean null, and cardTypeName has already returned "" for it, so
                // title and cardType are empty too.
                if (cardTypeId.equals("10027")) {
                    BirthdayHintBean birthdayHintBean = new BirthdayHintBean();
                    birthdayHintBean.setCardType(title);
                    birthdayHintBean.setCardTypeId(cardTypeId);
                    birthdayHintBean.setTitle(title);
                    dataBean = birthdayHintBean;
                } else if (cardTypeId.equals("10024")) {
                    LiCaiHintBean liCaiHintBean = new LiCaiHintBean();
                    liCaiHintBean.setCardType(title);
                    liCaiHintBean.setCardTypeId(cardTypeId);
                    liCaiHintBean.setTitle(title);
                    dataBean = liCaiHintBean;
                } else if (cardTypeId.equals("10020")) {
                    CashInOutBean cashInOutBean = new CashInOutBean();
                    cashInOutBean.setCardType(title);
                    cashInOutBean.setCardTypeId(cardTypeId);
                    cashInOutBean.setTitle(title);
                    dataBean = cashInOutBean;
                } else if (cardTypeId.equals("10033")) {
                    IdentifyNoticesBean identifyNoticesBean = new IdentifyNoticesBean();
                    identifyNoticesBean.setCardType(title);
                    identifyNoticesBean.setCardTypeId(cardTypeId);
                    identifyNoticesBean.setTitle(title);
                    dataBean = identifyNoticesBean;
                } else if (cardTypeId.equals("10008")) {
                    NewStockHintBean newStockHintBean = new NewStockHintBean();
                    newStockHintBean.setCardType(title);
                    newStockHintBean.setCardTypeId(cardTypeId);
                    newStockHintBean.setTitle(title);
                    dataBean = newStockHintBean;
                } else if (cardTypeId.equals("10028")) {
                    SystemNoticesBean systemNoticesBean = new SystemNoticesBean();
                    systemNoticesBean.setCardType(title);
                    systemNoticesBean.setCardTypeId(cardTypeId);
                    systemNoticesBean.setTitle(title);
                    dataBean = systemNoticesBean;
                } else if (cardTypeId.equals("10026")) {
                    NewStockBuySureHintBean newStockBuySureHintBean = new NewStockBuySureHintBean();
                    newStockBuySureHintBean.setCardType(title);
                    newStockBuySureHintBean.setCardTypeId(cardTypeId);
                    newStockBuySureHintBean.setTitle(title);
                    dataBean = newStockBuySureHintBean;
                } else if (cardTypeId.equals("10018")) {
                    ReverseRepoCashArrivedHintBean reverseRepoCashArrivedHintBean = new ReverseRepoCashArrivedHintBean();
                    reverseRepoCashArrivedHintBean.setCardType(title);
                    reverseRepoCashArrivedHintBean.setCardTypeId(cardTypeId);
                    reverseRepoCashArrivedHintBean.setTitle(title);
                    dataBean = reverseRepoCashArrivedHintBean;
                }
            } else {
                // The bean's card type string selects the subclass it is cast to, so the bean's
                // class must agree with that string. Title, id and type are read back from it; a
                // type string matching no branch leaves cardTypeId and cardType null and title "".
                dataBean = (CardBaseBean) bundle.getSerializable("bean");
                Logger2.d("tcpMsg", "\u4f20\u9012\u7684\u6570\u636e\uff1a" + dataBean.getCardType());
                if (dataBean.getCardType().equals(AppResources.getString(R.string.yt_tcpmsg_newstock_hint))) {
                    NewStockHintBean newStockHintBean = (NewStockHintBean) dataBean;
                    title = newStockHintBean.getTitle();
                    cardTypeId = newStockHintBean.getCardTypeId();
                    cardType = newStockHintBean.getCardType();
                } else if (dataBean.getCardType().equals(AppResources.getString(R.string.yt_tcpmsg_licai_hint))) {
                    LiCaiHintBean liCaiHintBean = (LiCaiHintBean) dataBean;
                    title = liCaiHintBean.getTitle();
                    cardTypeId = liCaiHintBean.getCardTypeId();
                    cardType = liCaiHintBean.getCardType();
                } else if (dataBean.getCardType().equals(AppResources.getString(R.string.yt_tcpmsg_cashinout_hint))) {
                    CashInOutBean cashInOutBean = (CashInOutBean) dataBean;
                    title = cashInOutBean.getTitle();
                    cardTypeId = cashInOutBean.getCardTypeId();
                    cardType = cashInOutBean.getCardType();
                } else if (dataBean.getCardType().equals(AppResources.getString(R.string.yt_tcpmsg_identifitionnotices_hint))) {
                    IdentifyNoticesBean identifyNoticesBean = (IdentifyNoticesBean) dataBean;
                    title = identifyNoticesBean.getTitle();
                    cardTypeId = identifyNoticesBean.getCardTypeId();
                    cardType = identifyNoticesBean.getCardType();
                } else if (dataBean.getCardType().equals(AppResources.getString(R.string.yt_tcpmsg_birthday_hint))) {
                    BirthdayHintBean birthdayHintBean = (BirthdayHintBean) dataBean;
                    title = birthdayHintBean.getTitle();
                    cardTypeId = birthdayHintBean.getCardTypeId();
                    cardType = birthdayHintBean.getCardType();
                } else if (dataBean.getCardType().equals(AppResources.getString(R.string.yt_tcpmasg_systemnitices_hint))) {
                    SystemNoticesBean systemNoticesBean = (SystemNoticesBean) dataBean;
                    cardTypeId = systemNoticesBean.getCardTypeId();
                    cardType = systemNoticesBean.getCardType();
                    title = systemNoticesBean.getTitle();
                } else if (dataBean.getCardType().equals(AppResources.getString(R.string.yt_tcpmsg_newstock_buysure_hint))) {
                    NewStockBuySureHintBean newStockBuySureHintBean = (NewStockBuySureHintBean) dataBean;
                    cardTypeId = newStockBuySureHintBean.getCardTypeId();
                    cardType = newStockBuySureHintBean.getCardType();
                    title = newStockBuySureHintBean.getTitle();
                } else if (dataBean.getCardType().equals(AppResources.getString(R.string.yt_tcpmsg_reverse_casharrived_hint))) {
                    ReverseRepoCashArrivedHintBean reverseRepoCashArrivedHintBean = (ReverseRepoCashArrivedHintBean) dataBean;
                    cardTypeId = reverseRepoCashArrivedHintBean.getCardTypeId();
                    cardType = reverseRepoCashArrivedHintBean.getCardType();
                    title = reverseRepoCashArrivedHintBean.getTitle();
                }
            }
            // Passes cardTypeId as it stands now; the delete-by-time listener captures it as the
            // id to clean.
            initToolbar(cardTypeId, cardType, title);

            // The view found by this id is cast to RecyclerView, so the layout must declare it as
            // one.
            recyclerView_cardView = (RecyclerView) findViewById(R.id.tcp_recyclerview_cardview);

            // Vertical and not reversed, so the adapter's items appear top to bottom in list
            // order.
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
            recyclerView_cardView.setLayoutManager(layoutManager);

            // The cast to FrameLayout.LayoutParams holds only when the RecyclerView's parent is a
            // FrameLayout, since a view's layout params come from its parent's type.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) recyclerView_cardView.getLayoutParams();

            // Margins are fractions of the screen height, truncated by the int cast: on a screen
            // 1920 pixels high the top margin is 1920 × 0.015 = 28.8, giving 28, and the bottom is
            // 1920 × 0.005 = 9.6, giving 9.
            params.setMargins(0, (int) (DisplayUtil.getScreenHeight() * 0.015), 0,
                    (int) (DisplayUtil.getScreenHeight() * 0.005));

            // Setting the params back makes the view request a new layout with the changed
            // margins.
            recyclerView_cardView.setLayoutParams(params);

        }
    }

    /**
     * The card type of a message type id, the same pairs as the beans built in onFindViewById.
     */
    private static String cardTypeName(String typeId) {
        // Each row pairs a numeric id with a string resource id. The loop scans the rows in order
        // and compares each id's decimal text with typeId, returning the first match.
        int[][] names = {{10027, R.string.yt_tcpmsg_birthday_hint}, {10024, R.string.yt_tcpmsg_licai_hint},
                {10020, R.string.yt_tcpmsg_cashinout_hint}, {10033, R.string.yt_tcpmsg_identifitionnotices_hint},
                {10008, R.string.yt_tcpmsg_newstock_hint}, {10028, R.string.yt_tcpmasg_systemnitices_hint},
                {10026, R.string.yt_tcpmsg_newstock_buysure_hint}, {10018, R.string.yt_tcpmsg_reverse_casharrived_hint}};
        for (int[] name : names) {
            // Matching is by text, so "10024" matches but "010024" or " 10024" do not; a null
            // typeId matches nothing because equals(null) is false.
            if (String.valueOf(name[0]).equals(typeId)) {
                return AppResources.getString(name[1]);
            }
        }
        // An unknown or null id yields "", which onFindViewById then uses as both title and
        // cardType.
        return "";
    }

    /**
     * Wires the toolbar's delete-by-time option to clearMessages and shows the card's title, type
     * name and image. conversationId and cardTypeName are final so the anonymous listener can
     * capture them.
     */
    private void initToolbar(final String conversationId, final String cardTypeName, String title) {

        mToolbar.setOnMessageDeletedByTimeListaner(new YtTcpMsgToolbar.OnDeletedByTimeListener() {
            @Override
            public void onDeletedByTime(String s, final String option) {
                // The first callback argument is only logged; the second is the chosen option,
                // which clearMessages compares against the clear-all and clear-week strings.
                Logger2.d("tcpMsg", "\u5220\u9664\u4e86\u6570\u636e\uff0c\u66f4\u65b0\u96c6\u5408" + s + " " + option);
                clearMessages(conversationId, option);
            }
        });

        // Title and card type name are set separately; for a card opened from a notification both
        // come from cardTypeName and are equal.
        mToolbar.setSelfTitle(title);
        mToolbar.setSelfToolbarCardType(cardTypeName);
        mToolbar.setSelfImage(R.drawable.info_item_righttop_image);
        mToolbar.setToolbarBackIcon(R.drawable.black_back_icon);
    }

    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    /**
     * The adapter is created and attached before loading starts, because the Handler and
     * reloadMessages both call it. markConversationRead runs as soon as loadMessages returns,
     * whether or not the list has arrived yet.
     */
    @Override
    public void onEventProcessor() {
        super.onEventProcessor();
        ytcpMsgCardAdapter = new CardListAdapter(getActivity());
        recyclerView_cardView.setAdapter(ytcpMsgCardAdapter);

        loadMessages();

        markConversationRead(cardTypeId);

    }


    /**
     * Loads the first page of messages of this card's conversation.
     */
    public void loadMessages() {
        // Fetches page nowPageOne of conversation cardTypeId and rebuilds the item list from
        // scratch on success. The error callback is empty, so a failed fetch leaves the card
        // showing what it showed before.
        TKPush.getInstance().getConversationManager().getConversationMessageList
                (cardTypeId, nowPageOne, new ValueCallback<List<MessageBean>>() {

                    @Override
                    public void onSuccess(List<MessageBean> messageBeen) {
                        // Keeps the fetched list so that reloadMessages can clear it before taking
                        // a new one.
                        msgBeanList = messageBeen;
                        // Emptied first so that items from an earlier fetch do not mix with the
                        // new ones.
                        if (cardItemList != null)
                            cardItemList.clear();
                        // A null or empty list builds no items and sends no detail requests, so
                        // the adapter keeps its previous card.
                        if (messageBeen != null) {

                            // Every branch builds the same items, except this one also copies each
                            // message's target id and target nickname into the item's shenGouCode
                            // and stockCode.
                            if (cardType.equals(AppResources.getString(R.string.yt_tcpmsg_newstock_hint))) {
                                for (int i = 0; i < messageBeen.size(); i++) {
                                    InfoBeans infoBeans = new InfoBeans();
                                    // The message id becomes the item title; the Handler later
                                    // matches details back to list positions by this title.
                                    infoBeans.setTitle(messageBeen.get(i).getMsgId());
                                    infoBeans.setShenGouCode(messageBeen.get(i).getMsgTargetId());
                                    infoBeans.setStockCode(messageBeen.get(i).getMsgTargetNickName());
                                    // A time label appears only where the formatted time changes:
                                    // formatted times A, A, B give labels A, null, B, so
                                    // consecutive messages sharing a formatted time show it once.
                                    // The first item, at i = 0, always gets a label.
                                    if (i > 0 && (TimeFormatter.formatTime(messageBeen.get(i).getTime()).equals(
                                            TimeFormatter.formatTime(messageBeen.get(i - 1).getTime())))) {
                                        infoBeans.setItemTime(null);
                                    } else {
                                        infoBeans.setItemTime(TimeFormatter.formatTime(messageBeen.get(i).getTime()));
                                    }
                                    cardItemList.add(infoBeans);
                                }
                            } else if (cardType.equals(AppResources.getString(R.string.yt_tcpmsg_birthday_hint))) {
                                // This and the branches below differ only in which card string
                                // they match; each stores the message id as the title and applies
                                // the same time-label rule.
                                for (int i = 0; i < messageBeen.size(); i++) {
                                    InfoBeans infoBeans = new InfoBeans();
                                    infoBeans.setTitle(messageBeen.get(i).getMsgId());
                                    if (i > 0 && (TimeFormatter.formatTime(messageBeen.get(i).getTime()).equals(
                                            TimeFormatter.formatTime(messageBeen.get(i - 1).getTime())))) {
                                        infoBeans.setItemTime(null);
                                    } else {
                                        infoBeans.setItemTime(TimeFormatter.formatTime(messageBeen.get(i).getTime()));
                                    }
                                    cardItemList.add(infoBeans);
                                }
                            } else if (cardType.equals(AppResources.getString(R.string.yt_tcpmsg_licai_hint))) {
                                for (int i = 0; i < messageBeen.size(); i++) {
                                    InfoBeans infoBeans = new InfoBeans();
                                    infoBeans.setTitle(messageBeen.get(i).getMsgId());
                                    if (i > 0 && (TimeFormatter.formatTime(messageBeen.get(i).getTime()).equals(
                                            TimeFormatter.formatTime(messageBeen.get(i - 1).getTime())))) {
                                        infoBeans.setItemTime(null);
                                    } else {
                                        infoBeans.setItemTime(TimeFormatter.formatTime(messageBeen.get(i).getTime()));
                                    }
                                    cardItemList.add(infoBeans);
                                }
                            } else if (cardType.equals(AppResources.getString(R.string.yt_tcpmsg_newstock_buysure_hint))) {
                                for (int i = 0; i < messageBeen.size(); i++) {
                                    InfoBeans infoBeans = new InfoBeans();
                                    infoBeans.setTitle(messageBeen.get(i).getMsgId());
                                    if (i > 0 && (TimeFormatter.formatTime(messageBeen.get(i).getTime()).equals(
                                            TimeFormatter.formatTime(messageBeen.get(i - 1).getTime())))) {
                                        infoBeans.setItemTime(null);
                                    } else {
                                        infoBeans.setItemTime(TimeFormatter.formatTime(messageBeen.get(i).getTime()));
                                    }
                                    cardItemList.add(infoBeans);
                                }
                            } else if (cardType.equals(AppResources.getString(R.string.yt_tcpmasg_systemnitices_hint))) {
                                for (int i = 0; i < messageBeen.size(); i++) {
                                    InfoBeans infoBeans = new InfoBeans();
                                    infoBeans.setTitle(messageBeen.get(i).getMsgId());
                                    if (i > 0 && (TimeFormatter.formatTime(messageBeen.get(i).getTime()).equals(
                                            TimeFormatter.formatTime(messageBeen.get(i - 1).getTime())))) {
                                        infoBeans.setItemTime(null);
                                    } else {
                                        infoBeans.setItemTime(TimeFormatter.formatTime(messageBeen.get(i).getTime()));
                                    }
                                    cardItemList.add(infoBeans);
                                }
                            } else if (cardType.equals(AppResources.getString(R.string.yt_tcpmsg_identifitionnotices_hint))) {
                                for (int i = 0; i < messageBeen.size(); i++) {
                                    InfoBeans infoBeans = new InfoBeans();
                                    infoBeans.setTitle(messageBeen.get(i).getMsgId());
                                    if (i > 0 && (TimeFormatter.formatTime(messageBeen.get(i).getTime()).equals(
                                            TimeFormatter.formatTime(messageBeen.get(i - 1).getTime())))) {
                                        infoBeans.setItemTime(null);
                                    } else {
                                        infoBeans.setItemTime(TimeFormatter.formatTime(messageBeen.get(i).getTime()));
                                    }
                                    cardItemList.add(infoBeans);
                                }
                            } else if (cardType.equals(AppResources.getString(R.string.yt_tcpmsg_reverse_casharrived_hint))) {
                                for (int i = 0; i < messageBeen.size(); i++) {
                                    InfoBeans infoBeans = new InfoBeans();
                                    infoBeans.setTitle(messageBeen.get(i).getMsgId());
                                    if (i > 0 && (TimeFormatter.formatTime(messageBeen.get(i).getTime()).equals(
                                            TimeFormatter.formatTime(messageBeen.get(i - 1).getTime())))) {
                                        infoBeans.setItemTime(null);
                                    } else {
                                        infoBeans.setItemTime(TimeFormatter.formatTime(messageBeen.get(i).getTime()));
                                    }
                                    cardItemList.add(infoBeans);
                                }
                            } else if (cardType.equals(AppResources.getString(R.string.yt_tcpmsg_cashinout_hint))) {
                                for (int i = 0; i < messageBeen.size(); i++) {
                                    InfoBeans infoBeans = new InfoBeans();
                                    infoBeans.setTitle(messageBeen.get(i).getMsgId());
                                    if (i > 0 && (TimeFormatter.formatTime(messageBeen.get(i).getTime()).equals(
                                            TimeFormatter.formatTime(messageBeen.get(i - 1).getTime())))) {
                                        infoBeans.setItemTime(null);
                                    } else {
                                        infoBeans.setItemTime(TimeFormatter.formatTime(messageBeen.get(i).getTime()));
                                    }
                                    cardItemList.add(infoBeans);
                                }
                            }

                            // Detail requests pair messageBeen.get(i) with cardItemList.get(i).
                            // When cardType matched one of the branches above, cardItemList got
                            // exactly one item per message in the same order; a card type that
                            // matched none built no items, and no detail is requested. infos is
                            // emptied just before the first request, so only items finished after
                            // that point count towards the total.
                            for (int i = 0; i < cardItemList.size(); i++) {
                                if (i == 0) {
                                    infos.clear();
                                }
                                loadMessageDetail(messageBeen.get(i), (InfoBeans) cardItemList.get(i));
                            }
                        }
                        // Logs fields of the second message; the size check skips it for lists of
                        // zero or one message.
                        if (messageBeen != null && messageBeen.size() > 1) {
                            Logger2.d("tcpMsg", messageBeen.size() + "\u6211\u662fItem\u7684\u8be6\u7ec6\u6570\u636e " + messageBeen.get(1).getTime() + " " + messageBeen.get(1).getMsgId() + " " + messageBeen.get(1).getExt()
                                    + " " + messageBeen.get(1).getMsgTargetThumbpic() + " ");
                        }

                    }

                    @Override
                    public void onError(Throwable throwable) {
                    }
                });

    }

    /**
     * Marks the conversation as read.
     */
    private void markConversationRead(String id) {
        Logger2.d("tcpMsg", "cardTypeID--->" + id);
        // Asks the conversation manager to update the conversation's time for this id. Both
        // outcomes are only logged, so a failure is neither shown to the user nor retried.
        TKPush.getInstance().getConversationManager().updateConversationTime(id,
                new TKCallBack() {
                    @Override
                    public void onSuccess() {
                        Logger2.d("tcpMsg", "\u8bbe\u7f6e\u6d88\u606f\u5df2\u8bfb\u6210\u529f success: ");
                    }

                    @Override
                    public void onError(int i, String s) {
                        Logger2.d("tcpMsg", "\u8bbe\u7f6e\u6d88\u606f\u5df2\u8bfb\u5931\u8d25:  error   ");
                    }
                });
    }

    /**
     * Fetches the detail of one message, stores it on the item and hands the item to the handler.
     *
     * @param messageBean
     * @param info
     */
    public void loadMessageDetail(final MessageBean messageBean, final InfoBeans info) {
        // The message's ext field is JSON parsed into a DetialBean, whose message_mode goes with
        // the message id into the detail request; the third argument is passed as null.
        DetialBean mDetialBean = JsonUtils2.getInstance().parseObject(messageBean.getExt(), DetialBean.class);
        ytAbstractPushNetworkService.getMessageDetail(messageBean.getMsgId(),
                mDetialBean.getMessage_mode(), null, new ValueCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        // The untyped callback delivers an Object, which is cast here to
                        // PushMessageDetail.
                        PushMessageDetail pushMessageDetail = (PushMessageDetail) o;
                        handleDetail(pushMessageDetail);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // On error a toast is shown and the item goes to the handler without a
                        // detail, so it still counts towards the total but is not shown.
                        KdsToast.showMessage(getActivity(), throwable.toString());
                        handleDetail(null);
                    }

                    // Both outcomes go through this method, so each success or error callback
                    // posts exactly one message to the Handler. That one-message-per-item count is
                    // what lets the Handler tell when the last detail has reported.
                    public void handleDetail(PushMessageDetail pushMessageDetail) {
                        // A null detail leaves the item without one; it still reaches the handler.
                        if (pushMessageDetail != null) {
                            PushMessageDetailBean pushMessageDetailBean = new PushMessageDetailBean();
                            // For the two new-stock cards the content is a JSON array, parsed into
                            // NewFundItemBean or NewStockItemBean items and copied into a fresh
                            // ArrayList; every other card keeps the content as a plain string.
                            if (cardType.equals(AppResources.getString(R.string.yt_tcpmsg_newstock_buysure_hint))) {
                                List NewFundItemBeen = JsonUtils2.getInstance().parseList(pushMessageDetail.getContent(),
                                        NewFundItemBean[].class, "");
                                List newFundItemBeen = new ArrayList<>();
                                newFundItemBeen.addAll(NewFundItemBeen);
                                pushMessageDetailBean.setContentList(newFundItemBeen);

                            } else if (cardType.equals(AppResources.getString(R.string.yt_tcpmsg_newstock_hint))) {
                                List newStockItemBeen = JsonUtils2.getInstance().parseList(pushMessageDetail.getContent(),
                                        NewStockItemBean[].class, "");
                                List newStockItemBeans = new ArrayList<>();
                                newStockItemBeans.addAll(newStockItemBeen);
                                pushMessageDetailBean.setContentList(newStockItemBeans);
                            } else {
                                pushMessageDetailBean.setContentStr(pushMessageDetail.getContent());

                            }
                            // The remaining fields are copied across unchanged, whatever the card
                            // type.
                            pushMessageDetailBean.setActionExtValue(pushMessageDetail.getActionExtValue());
                            pushMessageDetailBean.setCreate_time(pushMessageDetail.getCreate_time());
                            pushMessageDetailBean.setDescription(pushMessageDetail.getDescription());
                            pushMessageDetailBean.setIsShowPic(pushMessageDetail.getIsShowPic());
                            pushMessageDetailBean.setPicurl(pushMessageDetail.getPicurl());
                            pushMessageDetailBean.setRemark(pushMessageDetail.getRemark());
                            pushMessageDetailBean.setUrl(pushMessageDetail.getUrl());
                            pushMessageDetailBean.setTitle(pushMessageDetail.getTitle());
                            info.setPushMessageDetailBeen(pushMessageDetailBean);
                        }

                        // Handing the item to the Handler, rather than touching infos here, moves
                        // the counting and the adapter update onto the Handler's thread.
                        // obtainMessage takes a Message from the shared pool with this Handler as
                        // its target.
                        Message msg = handler.obtainMessage();
                        Bundle bundle = new Bundle();
                        // The key "info" must match the key the Handler reads back.
                        bundle.putSerializable("info", info);
                        msg.setData(bundle);
                        handler.sendMessage(msg);
                    }


                });

    }


    /**
     * Created as a field initializer when the fragment is constructed; the no-argument Handler
     * constructor binds it to that thread's Looper, where posted items are processed one at a
     * time.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            InfoBeans info = (InfoBeans) msg.getData().getSerializable("info");
            // Items are added in arrival order, which can differ from list order.
            infos.add(info);
            // Once every item has its detail, put them back in list order and refresh
            if (infos.size() == cardItemList.size()) {
                List infoBeansList = new ArrayList<>();
                // Rebuilds the server's order by matching each list item's title (the message id)
                // against the finished items. For example, list ids [a, b, c] with details
                // arriving as [c, a, b] give [a, b, c]. Each match is removed from infos so a
                // repeated id is matched only once, and an entry that matches no list item stays
                // in infos. An item whose detail failed to load is left out.
                for (int i = 0; i < cardItemList.size(); i++) {
                    String title = ((InfoBeans) cardItemList.get(i)).getTitle();
                    for (int j = 0; j < infos.size(); j++) {
                        if (((InfoBeans) infos.get(j)).getTitle().equals(title)) {
                            if (((InfoBeans) infos.get(j)).getPushMessageDetailBeen() != null)
                                infoBeansList.add(infos.get(j));
                            infos.remove(j);
                            break;
                        }
                    }
                }

                // The cast follows cardType, so it must agree with the bean class chosen in
                // onFindViewById. A card type matching no branch sets nothing on dataBean, but the
                // adapter is still refreshed.
                if (cardType.equals(AppResources.getString(R.string.yt_tcpmsg_newstock_buysure_hint))) {
                    ((NewStockBuySureHintBean) dataBean).setInfos(infoBeansList);
                } else if (cardType.equals(AppResources.getString(R.string.yt_tcpmsg_newstock_hint))) {
                    ((NewStockHintBean) dataBean).setInfos(infoBeansList);
                } else if (cardType.equals(AppResources.getString(R.string.yt_tcpmsg_cashinout_hint))) {
                    ((CashInOutBean) dataBean).setInfos(infoBeansList);
                } else if (cardType.equals(AppResources.getString(R.string.yt_tcpmsg_licai_hint))) {
                    ((LiCaiHintBean) dataBean).setInfos(infoBeansList);
                } else if (cardType.equals(AppResources.getString(R.string.yt_tcpmsg_identifitionnotices_hint))) {
                    ((IdentifyNoticesBean) dataBean).setInfos(infoBeansList);
                } else if (cardType.equals(AppResources.getString(R.string.yt_tcpmasg_systemnitices_hint))) {
                    ((SystemNoticesBean) dataBean).setInfos(infoBeansList);
                } else if (cardType.equals(AppResources.getString(R.string.yt_tcpmsg_reverse_casharrived_hint))) {
                    ((ReverseRepoCashArrivedHintBean) dataBean).setInfos(infoBeansList);
                } else if (cardType.equals(AppResources.getString(R.string.yt_tcpmsg_birthday_hint))) {
                    ((BirthdayHintBean) dataBean).setInfos(infoBeansList);
                }

                // The adapter gets the whole bean, now carrying only the items whose detail
                // loaded, in list order.
                ytcpMsgCardAdapter.setBaseBean(dataBean);
                ytcpMsgCardAdapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Clears the conversation's messages for the chosen time range and reloads the list.
     *
     * @param msgType   conversation id
     * @param timeCount the option chosen in the toolbar
     */
    private void clearMessages(final String msgType, String timeCount) {
        // The option picks the code sent with the clean request: the clear-all string sends "0",
        // the clear-week string sends "1", and any other option, null included, sends "2".
        if (AppResources.getString(R.string.clear_all).equals(timeCount)) {
            ytAbstractPushNetworkService.cleanConversationMessages(msgType, "0", new TKCallBack() {
                @Override
                public void onSuccess() {
                    // On success the id is stored again and page 1 is refetched through
                    // reloadMessages, which also covers a conversation left empty by the clean.
                    cardTypeId = msgType;
                    reloadMessages(cardTypeId, 1);

                }

                // A failed clean does nothing: no message is shown and the list is not refetched.
                @Override
                public void onError(int i, String s) {

                }
            });
        } else if (AppResources.getString(R.string.clear_week).equals(timeCount)) {
            ytAbstractPushNetworkService.cleanConversationMessages(msgType, "1", new TKCallBack() {
                @Override
                public void onSuccess() {
                    cardTypeId = msgType;
                    reloadMessages(cardTypeId, 1);
                }

                @Override
                public void onError(int i, String s) {

                }
            });
        } else {
            // This fallback branch behaves like the two above and differs only in the code it
            // sends.
            ytAbstractPushNetworkService.cleanConversationMessages(msgType, "2", new TKCallBack() {
                @Override
                public void onSuccess() {
                    cardTypeId = msgType;
                    reloadMessages(cardTypeId, 1);
                }

                @Override
                public void onError(int i, String s) {

                }
            });
        }

    }



    /**
     * Last list returned by a fetch. loadMessages stores its result here, and reloadMessages
     * clears the stored list object before storing the new one.
     */
    private List<MessageBean> msgBeanList = null;

    /**
     * Reloads the messages of a conversation after they were cleared.
     *
     * @param conversationId
     * @param pageNo
     */
    private void reloadMessages(String conversationId, int pageNo) {
        // Unlike loadMessages, this uses the cached conversationManager and the page it is given,
        // and it handles an empty result itself by emptying the card.
        conversationManager.getConversationMessageList(conversationId, pageNo, new
                ValueCallback<List<MessageBean>>() {
                    @Override
                    public void onSuccess(List<MessageBean> messageBeans) {
                        // Clears the previous list's contents, not just the reference, before
                        // pointing the field at the new result.
                        if (msgBeanList != null) {
                            msgBeanList.clear();
                        }
                        msgBeanList = messageBeans;
                        if (cardItemList != null)
                            cardItemList.clear();
                        // An empty list, like a null one, empties the card: with no items no
                        // detail is requested, so the handler would never refresh the adapter.
                        if (messageBeans != null && !messageBeans.isEmpty()) {
                            // Items are built exactly as in loadMessages: the message id as title,
                            // a time label only where the formatted time changes, and for the
                            // new-stock card the target id and nickname too.
                            if (cardType.equals(AppResources.getString(R.string.yt_tcpmsg_newstock_hint))) {
                                for (int i = 0; i < messageBeans.size(); i++) {
                                    InfoBeans infoBeans = new InfoBeans();
                                    infoBeans.setTitle(messageBeans.get(i).getMsgId());
                                    infoBeans.setShenGouCode(messageBeans.get(i).getMsgTargetId());
                                    infoBeans.setStockCode(messageBeans.get(i).getMsgTargetNickName());
                                    if (i > 0 && (TimeFormatter.formatTime(messageBeans.get(i).getTime()).equals(
                                            TimeFormatter.formatTime(messageBeans.get(i - 1).getTime())))) {
                                        infoBeans.setItemTime(null);
                                    } else {
                                        infoBeans.setItemTime(TimeFormatter.formatTime(messageBeans.get(i).getTime()));
                                    }
                                    cardItemList.add(infoBeans);
                                }
                            } else if (cardType.equals(AppResources.getString(R.string.yt_tcpmsg_birthday_hint))) {
                                for (int i = 0; i < messageBeans.size(); i++) {
                                    InfoBeans infoBeans = new InfoBeans();
                                    infoBeans.setTitle(messageBeans.get(i).getMsgId());
                                    if (i > 0 && (TimeFormatter.formatTime(messageBeans.get(i).getTime()).equals(
                                            TimeFormatter.formatTime(messageBeans.get(i - 1).getTime())))) {
                                        infoBeans.setItemTime(null);
                                    } else {
                                        infoBeans.setItemTime(TimeFormatter.formatTime(messageBeans.get(i).getTime()));
                                    }
                                    cardItemList.add(infoBeans);
                                }
                            } else if (cardType.equals(AppResources.getString(R.string.yt_tcpmsg_licai_hint))) {
                                for (int i = 0; i < messageBeans.size(); i++) {
                                    InfoBeans infoBeans = new InfoBeans();
                                    infoBeans.setTitle(messageBeans.get(i).getMsgId());
                                    if (i > 0 && (TimeFormatter.formatTime(messageBeans.get(i).getTime()).equals(
                                            TimeFormatter.formatTime(messageBeans.get(i - 1).getTime())))) {
                                        infoBeans.setItemTime(null);
                                    } else {
                                        infoBeans.setItemTime(TimeFormatter.formatTime(messageBeans.get(i).getTime()));
                                    }
                                    cardItemList.add(infoBeans);
                                }
                            } else if (cardType.equals(AppResources.getString(R.string.yt_tcpmsg_newstock_buysure_hint))) {
                                for (int i = 0; i < messageBeans.size(); i++) {
                                    InfoBeans infoBeans = new InfoBeans();
                                    infoBeans.setTitle(messageBeans.get(i).getMsgId());
                                    if (i > 0 && (TimeFormatter.formatTime(messageBeans.get(i).getTime()).equals(
                                            TimeFormatter.formatTime(messageBeans.get(i - 1).getTime())))) {
                                        infoBeans.setItemTime(null);
                                    } else {
                                        infoBeans.setItemTime(TimeFormatter.formatTime(messageBeans.get(i).getTime()));
                                    }
                                    cardItemList.add(infoBeans);
                                }
                            } else if (cardType.equals(AppResources.getString(R.string.yt_tcpmasg_systemnitices_hint))) {
                                for (int i = 0; i < messageBeans.size(); i++) {
                                    InfoBeans infoBeans = new InfoBeans();
                                    infoBeans.setTitle(messageBeans.get(i).getMsgId());
                                    if (i > 0 && (TimeFormatter.formatTime(messageBeans.get(i).getTime()).equals(
                                            TimeFormatter.formatTime(messageBeans.get(i - 1).getTime())))) {
                                        infoBeans.setItemTime(null);
                                    } else {
                                        infoBeans.setItemTime(TimeFormatter.formatTime(messageBeans.get(i).getTime()));
                                    }
                                    cardItemList.add(infoBeans);
                                }
                            } else if (cardType.equals(AppResources.getString(R.string.yt_tcpmsg_identifitionnotices_hint))) {
                                for (int i = 0; i < messageBeans.size(); i++) {
                                    InfoBeans infoBeans = new InfoBeans();
                                    infoBeans.setTitle(messageBeans.get(i).getMsgId());
                                    if (i > 0 && (TimeFormatter.formatTime(messageBeans.get(i).getTime()).equals(
                                            TimeFormatter.formatTime(messageBeans.get(i - 1).getTime())))) {
                                        infoBeans.setItemTime(null);
                                    } else {
                                        infoBeans.setItemTime(TimeFormatter.formatTime(messageBeans.get(i).getTime()));
                                    }
                                    cardItemList.add(infoBeans);
                                }
                            } else if (cardType.equals(AppResources.getString(R.string.yt_tcpmsg_reverse_casharrived_hint))) {
                                for (int i = 0; i < messageBeans.size(); i++) {
                                    InfoBeans infoBeans = new InfoBeans();
                                    infoBeans.setTitle(messageBeans.get(i).getMsgId());
                                    if (i > 0 && (TimeFormatter.formatTime(messageBeans.get(i).getTime()).equals(
                                            TimeFormatter.formatTime(messageBeans.get(i - 1).getTime())))) {
                                        infoBeans.setItemTime(null);
                                    } else {
                                        infoBeans.setItemTime(TimeFormatter.formatTime(messageBeans.get(i).getTime()));
                                    }
                                    cardItemList.add(infoBeans);
                                }
                            } else if (cardType.equals(AppResources.getString(R.string.yt_tcpmsg_cashinout_hint))) {
                                for (int i = 0; i < messageBeans.size(); i++) {
                                    InfoBeans infoBeans = new InfoBeans();
                                    infoBeans.setTitle(messageBeans.get(i).getMsgId());
                                    if (i > 0 && (TimeFormatter.formatTime(messageBeans.get(i).getTime()).equals(
                                            TimeFormatter.formatTime(messageBeans.get(i - 1).getTime())))) {
                                        infoBeans.setItemTime(null);
                                    } else {
                                        infoBeans.setItemTime(TimeFormatter.formatTime(messageBeans.get(i).getTime()));
                                    }
                                    cardItemList.add(infoBeans);
                                }
                            }
                            // Same pairing rule as in loadMessages: the index into messageBeans
                            // matches the index into cardItemList when cardType matched one of
                            // the branches above; otherwise cardItemList is empty.
                            for (int i = 0; i < cardItemList.size(); i++) {
                                if (i == 0) {
                                    infos.clear();
                                }
                                loadMessageDetail(messageBeans.get(i), (InfoBeans) cardItemList.get(i));
                            }
                        } else {
                            if (cardItemList != null)
                                cardItemList.clear();
                            // The empty case sets the card's items to null rather than an empty
                            // list, choosing the bean class by the same cardType comparison as the
                            // Handler.
                            if (cardType.equals(AppResources.getString(R.string.yt_tcpmsg_newstock_buysure_hint))) {
                                ((NewStockBuySureHintBean) dataBean).setInfos(null);
                            } else if (cardType.equals(AppResources.getString(R.string.yt_tcpmsg_newstock_hint))) {
                                ((NewStockHintBean) dataBean).setInfos(null);
                            } else if (cardType.equals(AppResources.getString(R.string.yt_tcpmsg_cashinout_hint))) {
                                ((CashInOutBean) dataBean).setInfos(null);
                            } else if (cardType.equals(AppResources.getString(R.string.yt_tcpmsg_licai_hint))) {
                                ((LiCaiHintBean) dataBean).setInfos(null);
                            } else if (cardType.equals(AppResources.getString(R.string.yt_tcpmsg_identifitionnotices_hint))) {
                                ((IdentifyNoticesBean) dataBean).setInfos(null);
                            } else if (cardType.equals(AppResources.getString(R.string.yt_tcpmasg_systemnitices_hint))) {
                                ((SystemNoticesBean) dataBean).setInfos(null);
                            } else if (cardType.equals(AppResources.getString(R.string.yt_tcpmsg_reverse_casharrived_hint))) {
                                ((ReverseRepoCashArrivedHintBean) dataBean).setInfos(null);
                            } else if (cardType.equals(AppResources.getString(R.string.yt_tcpmsg_birthday_hint))) {
                                ((BirthdayHintBean) dataBean).setInfos(null);
                            }
                            // This direct refresh is the only update on this path; the adapter is
                            // given a bean with no items.
                            ytcpMsgCardAdapter.setBaseBean(dataBean);
                            ytcpMsgCardAdapter.notifyDataSetChanged();
                        }

                    }

                    // A failed reload leaves the card showing what it showed before the clean.
                    @Override
                    public void onError(Throwable throwable) {

                    }
                });
    }

    // Reloads the list when a new push message arrives
    class PushMessageListener implements TKMessageListener {

        @Override
        public void onMessageReceived(TKNotificationMessage tkNotificationMessage) {
            // runOnUiThread runs the reload on the main thread, right away when already there and
            // otherwise queued, so the item list is rebuilt on that thread.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Logger2.d("tcpMsg", "\u6d88\u606f\u76d2\u5b50\u6709\u65b0\u4f1a\u8bdd\u754c\u9762\u4e86\uff01");
                    loadMessages();
                }
            });

        }

    }


}
