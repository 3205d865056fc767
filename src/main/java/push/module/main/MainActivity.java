/*
 * Lists push conversations in a pull-to-refresh list. loadConversations asks the conversation
 * manager for all conversations, passes the list to the adapter, and stops the spinner on success
 * or error. It runs on each resume, after a visitor login first when the SDK has no user id. It
 * also runs on each pull and whenever the listener registered in onCreate, and removed in
 * onDestroy, receives a message. Tapping a row opens its message list, and the toolbar icon opens
 * settings.
 */
package push.module.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.fennovik.modeWO.android.phone.R;
import com.jalvirex.im.push.TKMessageListener;
import com.jalvirex.im.push.TKNotificationMessage;
import com.jalvirex.im.push.TKPush;
import com.jalvirex.im.push.code.callback.ValueCallback;
import com.jalvirex.push.TKCallBack;
import com.jalvirex.im.push.code.data.model.TKConversationBean;

import java.util.List;

import push.core.ui.BaseToolBarActivity;
import push.core.ui.ToolBar;
import push.module.chat.MessageListActivity;
import push.module.main.holder.ConversationItemHolder;
import push.module.setting.SettingActivity;

/**
 * 推送主界面: 会话列表(名称、最新消息、时间、未读数)，下拉刷新，收到新消息时重新加载；
 * 点击会话进入消息列表，右上角进入设置
 */
public class MainActivity extends BaseToolBarActivity implements SwipeRefreshLayout.OnRefreshListener,
        AdapterView.OnItemClickListener {

    private SwipeRefreshLayout mRefreshLayout;
    private ConversationAdapter adapter;
    /**
     * Kept so onDestroy removes the same instance that onCreate registered.
     */
    private TKMessageListener messageListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets mRefreshLayout and adapter, which the listener, onResume and loadConversations all
        // use.
        initView();

        messageListener = new TKMessageListener() {
            @Override
            public void onMessageReceived(TKNotificationMessage message) {
                // 消息在处理线程回调，回到主线程刷新
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadConversations();
                    }
                });
            }
        };
        // Registered once per activity instance and paired with removeMessageListener in
        // onDestroy.
        TKPush.getInstance().addMessageListener(messageListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 从消息列表返回时未读数已变化
        mRefreshLayout.setRefreshing(true);
        if (TextUtils.isEmpty(TKPush.getInstance().getUserId())) {
            // 演示程序单独启动时还没有登录推送(从主程序进入时已登录)：以访客登录后再加载
            loginVisitor();
        } else {
            loadConversations();
        }
    }

    private void loginVisitor() {
        // Both results are posted to the UI thread before they touch views.
        TKPush.getInstance().loginVisitor(new TKCallBack() {
            @Override
            public void onSuccess() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadConversations();
                    }
                });
            }

            @Override
            public void onError(final int code, final String message) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mRefreshLayout.setRefreshing(false);
                        Toast.makeText(MainActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // TKPush is a single shared instance, so a listener left registered would keep this
        // activity reachable and still reloading after destruction.
        TKPush.getInstance().removeMessageListener(messageListener);
    }

    @Override
    protected View onCreateContentView() {
        return View.inflate(this, R.layout.push_activity_main, null);
    }

    @Override
    protected void setupToolBar(ToolBar toolBar) {
        toolBar.setTitle("消息");
        // The icon gets item id 0, which onRightMenuItemClick checks below.
        toolBar.addIconMenuItem(0, android.R.drawable.ic_menu_preferences, "设置");
        toolBar.setMenuItemClickListener(new ToolBar.OnMenuItemClickListener() {
            @Override
            public boolean onLeftMenuItemClick(int viewId) {
                return false;
            }

            @Override
            public boolean onRightMenuItemClick(int viewId) {
                if (viewId == 0) {
                    startActivity(new Intent(MainActivity.this, SettingActivity.class));
                }
                return false;
            }
        });
    }

    private void initView() {
        mRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_conversation_list);
        mRefreshLayout.setOnRefreshListener(this);
        ListView listView = (ListView) findViewById(R.id.lv_conversation_list);
        adapter = new ConversationAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    private void loadConversations() {
        TKPush.getInstance().getConversationManager().getAllConversations(new ValueCallback<List<TKConversationBean>>() {
            @Override
            public void onSuccess(List<TKConversationBean> list) {
                // Views are updated here without runOnUiThread, so this relies on the manager
                // calling back on the main thread.
                mRefreshLayout.setRefreshing(false);
                // The adapter keeps the list it is given; it does not copy it.
                adapter.setConversations(list);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable throwable) {
                mRefreshLayout.setRefreshing(false);
                Toast.makeText(MainActivity.this, throwable.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onRefresh() {
        loadConversations();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Looks up the conversation at this position in the list last given to the adapter.
        TKConversationBean bean = (TKConversationBean) adapter.getItem(position);
        Intent intent = new Intent(this, MessageListActivity.class);
        // The topic id is the conversation's message type id, and its name is passed alongside.
        intent.putExtra(MessageListActivity.EXTRA_TOPIC_ID, bean.getMsg_type_id());
        intent.putExtra(MessageListActivity.Extra_TOPIC_NAME, bean.getName());
        startActivity(intent);
    }

    /**
     * 会话列表的Adapter，条目由ConversationItemHolder绑定
     */
    private class ConversationAdapter extends BaseAdapter {
        private List<TKConversationBean> conversations;

        void setConversations(List<TKConversationBean> conversations) {
            this.conversations = conversations;
        }

        @Override
        public int getCount() {
            // Before the first load the list is null and the count is 0, so getItem and getView
            // are not called.
            return conversations != null ? conversations.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return conversations.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions, so they do not stay tied to a conversation across reloads.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ConversationItemHolder holder;
            // A new holder builds the row. A reused row brings its holder back through the view's
            // tag, which relies on ConversationItemHolder storing itself there.
            if (convertView == null) {
                holder = new ConversationItemHolder(MainActivity.this);
                convertView = holder.getContentView();
            } else {
                holder = (ConversationItemHolder) convertView.getTag();
            }
            holder.setData(conversations.get(position));
            return convertView;
        }
    }
}
