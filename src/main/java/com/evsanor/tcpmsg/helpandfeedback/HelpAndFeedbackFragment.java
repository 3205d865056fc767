/*
 * A help-and-feedback chat screen with a toolbar, a message list inside a scroll view, a text box
 * and a send button. All entries share one in-memory list. Sending text appends a local entry
 * stamped with the current date and time, redraws the list and scrolls to the bottom. The network
 * listener appends entries parsed from feedback-query replies, or one reply entry from
 * feedback-add replies, to the same list. onEventProcessor relies on the views that onFindViewById
 * binds.
 */
package com.evsanor.tcpmsg.helpandfeedback;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;

import com.fennovik.android.phone.net.UINetReceiveListener;
import com.fennovik.android.phone.widget.KdsToast;
import com.fennovik.commons.date.DateUtils;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.service.NetMsg;
import com.fennovik.common.protocol.wo.WoFeedbackAddProtocol;
import com.fennovik.common.protocol.wo.WoFeedbackSelectProtocol;
import com.evsanor.tcpmsg.R;
import com.evsanor.tcpmsg.helpandfeedback.adapter.FeedBackAdapter;
import com.evsanor.tcpmsg.helpandfeedback.bean.FeedBackBean;
import com.evsanor.tcpmsg.helpandfeedback.toolbar.FeedBackToolBar;
import com.evsanor.uimain.base.BaseToolbar;
import com.evsanor.uimain.base.YtBaseFragment;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HelpAndFeedbackFragment extends YtBaseFragment {

    private static final int FEEDBACK_MESSAGE_TYPE_LOCAL = 0;
    private static final int FEEDBACK_MESSAGE_TYPE_NET = 1;

    /**
     * Created once in onCreate. It turns feedback protocol replies into list entries.
     */
    private FeedbackNetListener mUserStockHQListener;
    private FeedBackToolBar mToolBar;
    private SwipeRefreshLayout refresh;
    private RecyclerView recyclerView;

    /**
     * The adapter receives this same list on every refresh, so local and network entries appear in
     * the order they were added.
     */
    private List<FeedBackBean> list = new ArrayList<FeedBackBean>();
    private FeedBackAdapter feedBackViewAdapter;
    private EditText edt_text;
    private Button btn_send;
    private ScrollView scrollView;
    /**
     * Set on each send and reused as the reply time when a feedback-add reply arrives.
     */
    private String currentDate;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The null check keeps an existing listener instead of replacing it.
        if (mUserStockHQListener == null)
            mUserStockHQListener = new FeedbackNetListener(getActivity());

    }

    @Override
    public boolean isRemovedToolbar() {
        return false;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.yt_feedback_layout;
    }

    @Override
    public BaseToolbar getLayoutToolbarView() {
        // Kept in a field so onFindViewById can set the title and its text size.
        mToolBar = new FeedBackToolBar(getActivity());
        return mToolBar;
    }

    @Override
    public void onFindViewById() {
        super.onFindViewById();

        mToolBar.setToolBar("用户反馈");
        mToolBar.setToolBarTitleStze(20);
        Bundle bundle = getArguments();
        // Views are bound only when the fragment has an arguments bundle; without one, the fields
        // used in onEventProcessor stay null.
        if (bundle != null) {
            refresh = (SwipeRefreshLayout) findViewById(R.id.yt_feedback_refresh_view);
            recyclerView = (RecyclerView) findViewById(R.id.yt_feedback_recycle_view);
            scrollView = (ScrollView) findViewById(R.id.yt_feedback_scrollview);
            edt_text = (EditText) findViewById(R.id.yt_feedback_edt_txt);
            btn_send = (Button) findViewById(R.id.yt_feedback_btn_send);

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
            // Smooth scrolling makes the fullScroll after each send animate.
            scrollView.setSmoothScrollingEnabled(true);
            recyclerView.setLayoutManager(linearLayoutManager);
        }

    }

    @Override
    public void onEventProcessor() {
        super.onEventProcessor();
        // The adapter starts empty; entries reach it only through setBeanList.
        feedBackViewAdapter = new FeedBackAdapter(getActivity());
        recyclerView.setAdapter(feedBackViewAdapter);

        edt_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        //点击发送以后
        btn_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only an empty box is ignored; text made only of spaces is still sent.
                if (!edt_text.getText().toString().equals("")) {
                    Date date = new Date();
                    // The timestamp is the date and time strings joined by one space, in whatever
                    // formats DateUtils uses.
                    currentDate = DateUtils.formatDate(date) + " " +DateUtils.formatTime(date);
                    // A local entry has content and time but null reply content, operator and
                    // reply time.
                    FeedBackBean feedBackBean = new FeedBackBean(edt_text.getText().toString(), currentDate, null, null, null);
                    // The box is cleared before the entry is added so the text is not sent twice.
                    edt_text.setText("");
                    list.add(feedBackBean);
                    feedBackViewAdapter.setBeanList(list);
                    feedBackViewAdapter.notifyDataSetChanged();
                    // Posting the scroll lets it run after the current event, once the new entry
                    // has been laid out.
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            scrollView.fullScroll(View.FOCUS_DOWN);
                        }
                    });
                }
            }
        });

        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh loads nothing; the spinner is simply hidden after 2000 ms.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refresh.setRefreshing(false);
                    }
                }, 2000L);
            }
        });
    }

    /**
     * Callbacks arrive through UINetReceiveListener, tied to the activity passed in.
     */
    private class FeedbackNetListener extends UINetReceiveListener {
        public FeedbackNetListener(Activity paramActivity) {
            super(paramActivity);
        }

        @Override
        protected void onSuccess(NetMsg paramNetMsg, AProtocol paramAProtocol) {
            if (paramAProtocol instanceof WoFeedbackSelectProtocol) {
                JSONArray resp_jsonArray = ((WoFeedbackSelectProtocol) paramAProtocol).resp_jsonArray;
                // A null array returns early, leaving both the list and the adapter unchanged.
                if (resp_jsonArray == null) return;
                for (int i = 0; i < resp_jsonArray.length(); i++) {
                    // getString throws JSONException when a key is missing. Only that record is
                    // skipped, and the loop goes on with the next one.
                    try {
                        JSONObject JSONObject = resp_jsonArray.getJSONObject(i);
                        String feedbackContent = JSONObject.getString("FEEDBACK_CONTENT");
                        String feedbackTime = JSONObject.getString("FEEDBACK_TIME");
                        String replyContent = JSONObject.getString("REPLY_CONTENT");
                        String replyOperator = JSONObject.getString("REPLY_OPERATOR");
                        String replyTime = JSONObject.getString("REPLY_TIME");

                        // Argument order is content, feedback time, reply content, reply operator,
                        // reply time.
                        FeedBackBean feedBackBean = new FeedBackBean(feedbackContent, feedbackTime, replyContent, replyOperator, replyTime);
                        list.add(feedBackBean);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else if (paramAProtocol instanceof WoFeedbackAddProtocol) {
                // The add reply becomes a reply-only entry: empty content, time and operator, with
                // currentDate in the reply-time slot.
                String replyContent = ((WoFeedbackAddProtocol) paramAProtocol).resp_replyContent;
                String feedbackTime = currentDate;
                FeedBackBean feedBackBean = new FeedBackBean("", "", replyContent, "", feedbackTime);
                list.add(feedBackBean);
            }

            // Reached for both protocol types and for any other protocol, redrawing with the whole
            // list.
            feedBackViewAdapter.setBeanList(list);
            feedBackViewAdapter.notifyDataSetChanged();
        }
    }
}
