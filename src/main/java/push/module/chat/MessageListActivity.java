/*
 * Shows the message list of one topic. The topic id and name arrive as intent extras, the id is
 * handed to a MessageListPresenter, and the activity acts as that presenter's view. Pull-down and
 * pull-up gestures on the bound PullToRefreshListView call refresh() and loadMore(). The presenter
 * answers through showMessages, onNoMorePage, onRefreshFinished, onLoadFinished and onFailure,
 * which update the adapter and end the layout's refresh state. The conversation time is updated on
 * resume and on destroy, and tapping a row marks that message read.
 */
package push.module.chat;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.BindView;

import com.fennovik.modeWO.android.phone.R;
import com.jalvirex.im.push.TKPush;
import com.jalvirex.im.push.message.MessageBean;

import java.util.ArrayList;
import java.util.List;

import push.core.ui.BaseToolBarActivity;
import push.core.ui.ToolBar;
import push.core.util.DateFormatter;
import push.view.pulltorefresh.PullToRefreshBase;
import push.view.pulltorefresh.PullToRefreshListView;

public class MessageListActivity extends BaseToolBarActivity implements AdapterView.OnItemClickListener, MessageListContract.View2, PullToRefreshBase.OnRefreshListener<ListView> {
    private MessageListContract.Presenter presenter;
    public static final String EXTRA_TOPIC_ID = "topic_id";//话题id--拉取问题列表
    public static final String Extra_TOPIC_NAME = "topic_name";// push 话题名称
    private TKPush tkPush;
    @BindView(R.id.rlv_push_message_list)//PullToRefreshListView
    PullToRefreshListView mRefreshLayout;
    /**
     * Not bound by ButterKnife; it is the inner ListView taken from mRefreshLayout in initView, so
     * it stays null until then.
     */
    ListView mLvMessageList;

    private MessageListAdapter adapter;
    private String topicId;
    private String topicName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before the presenter is built because it reads topicId from the
        // intent. It also dereferences mRefreshLayout, so the binding has to be in place by the
        // time super.onCreate returns.
        initView();
        // 获取消息推送管理实例
        tkPush = TKPush.getInstance();
        // 消息列表presenter
        presenter = new MessageListPresenter(topicId);
        presenter.setView(this);
        // Runs after setView, so a pull-down callback it may lead to reaches a non-null presenter
        // instead of being skipped by the null check.
        showLoading();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Called here and again in onDestroy; the presenter only logs whether the update
        // succeeded.
        if (presenter != null) {
            presenter.updateConversationTime(topicId);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.updateConversationTime(topicId);
        }
    }

    @Override
    protected View onCreateContentView() {
        return View.inflate(this, R.layout.activity_message_list, null);
    }

    @Override
    protected void setupToolBar(ToolBar toolBar) {
        toolBar.setNavigationIcon(R.mipmap.icon_back);
        toolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView() {
        //传递话题id ，拉取消息列表
        topicId = getIntent().getStringExtra(EXTRA_TOPIC_ID);
        topicName = getIntent().getStringExtra(Extra_TOPIC_NAME);
        getToolBar().setTitle(topicName);
        setupRefreshLayout();
        mLvMessageList=mRefreshLayout.getRefreshableView();
        mLvMessageList.setDivider(null);
        adapter = new MessageListAdapter(this);
        mLvMessageList.setAdapter(adapter);
        mLvMessageList.setOnItemClickListener(this);
    }


    private void setupRefreshLayout() {
        mRefreshLayout.setPullLoadEnabled(true);//是否启用上拉加载功能
        mRefreshLayout.setPullRefreshEnabled(true);//是否启用下拉刷新功能
        mRefreshLayout.setOnRefreshListener(this); //监听
    }

    @Override
    public void showMessages(List<MessageBean> messages, int pageNo) {
        if (adapter != null) {
            // Page 1 replaces the adapter's list with a fresh empty one before appending, so a
            // refresh drops the rows shown before. Any other page is appended after what is
            // already shown.
            if (pageNo == 1) {
                adapter.setMessages(new ArrayList<MessageBean>());
            }
            adapter.addMessages(messages);
            adapter.notifyDataSetChanged();
        }
        // Re-enables pull-up after each delivered page, undoing onNoMorePage. Pull-up is disabled
        // again only when the presenter reports there are no more pages.
        mRefreshLayout.setPullLoadEnabled(true);
    }

    @Override
    public void onNoMorePage(int pageNo) {
        //拿不到上拉数据
        mRefreshLayout.completeRefresh();
        mRefreshLayout.completeLoadMore();

        //上拉组件不可用
        mRefreshLayout.setPullLoadEnabled(false);
    }

    @Override
    public void onFailure(@NonNull Throwable throwable) {
        Toast.makeText(this, throwable.getMessage(), Toast.LENGTH_SHORT).show();
    }

    public void showLoading() {
        if (mRefreshLayout != null) {
            mRefreshLayout.startRefresh(true, 500L);
        }
    }

    @Override
    public void onRefreshFinished() {
        if (mRefreshLayout != null) {
            mRefreshLayout.completeRefresh();
            mRefreshLayout.completeLoadMore();
            // Stamps the label with the current time in month/day hour:minute:second form each
            // time a refresh or a loaded page finishes.
            String text = DateFormatter.formatNow("MM/dd HH:mm:ss");
            mRefreshLayout.setLastUpdatedLabel(text);
        }
    }

    @Override
    public void onLoadFinished() {
        //刷新数据加载页面状态
        if (mRefreshLayout != null) {
            mRefreshLayout.completeRefresh();
            mRefreshLayout.completeLoadMore();
        }
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (presenter != null) {
            presenter.refresh();//加载最新的消息列表
        }
    }

    /**
     * 上拉加载
     */
    @Override
    public void onPullUpToLoadMore(PullToRefreshBase<ListView> refreshView) {
        if (presenter != null) {
            presenter.loadMore();//加载历史消息
        }
    }

    @Override
    //标记已读
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (presenter != null) {
            MessageBean msg = (MessageBean) adapter.getItem(position);
            if (msg != null) {
                presenter.markMessageRead(msg);
            }
        }
    }
}
