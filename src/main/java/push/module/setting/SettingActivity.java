/*
 * Lists the push topics the user can subscribe to, lets them toggle each one, and logs them out.
 * The activity creates a SettingPresenter, registers itself as its view and asks it for topics;
 * the answers come back through showTopics, hideLoading and onFailure, which fill the
 * TopicListAdapter or stop the refresh spinner. Checkbox changes from the list reach
 * onPositionChecked, which updates the topic and passes it to the presenter, and onTopicUpdated
 * redraws the list after the presenter reports a success or a rollback.
 */
package push.module.setting;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.thinkive.framework.ThinkiveInitializer;
import com.kdslibs.utils.DensityUtil;
import com.jalvirex.im.push.TKPush;
import com.jalvirex.im.push.code.data.model.TKTopicBean;

import hualong.fennovik.android.newphone.R;

import java.util.List;

import kds.szkingdom.modemain.android.phone.UserMainActivity;

import push.core.ui.BaseToolBarActivity;
import push.core.ui.ToolBar;
import push.module.config.ConfigActivity;
import push.module.setting.holder.TopicItemHolder;

public class SettingActivity extends BaseToolBarActivity implements SwipeRefreshLayout.OnRefreshListener,
        SettingContract.SettingView, TopicItemHolder.CheckedChangeListener {
    @BindView(R.id.srl_topic_list)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.lv_topic_list)
    ListView mLvTopicList;
    @BindView(R.id.btn_logout)
    Button mBtnLogout;
    SettingContract.Presenter presenter;
    private TopicListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView sets the spinner running before loadTopics is called, so the first load shows
        // progress until hideLoading or onFailure stops it.
        initView();

        presenter = new SettingPresenter();
        presenter.setView(this);
        presenter.loadTopics();

        // The logout button text includes the current push user id.
        mBtnLogout.setText("退出登录(" + TKPush.getInstance().getUserId() + ")");
    }

    @Override
    protected View onCreateContentView() {
        return View.inflate(this, com.fennovik.modeWO.android.phone.R.layout.activity_setting, null);
    }

    @Override
    protected void setupToolBar(ToolBar toolBar) {
        toolBar.setNavigationIcon(com.fennovik.modeWO.android.phone.R.mipmap.icon_back);
        toolBar.setTitle("设置");
        // Menu item id 0 is the one onRightMenuItemClick checks to open ConfigActivity.
        toolBar.addIconMenuItem(0, android.R.drawable.ic_menu_info_details, "运行信息");
        toolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        toolBar.setMenuItemClickListener(new ToolBar.OnMenuItemClickListener() {
            @Override
            public boolean onLeftMenuItemClick(int viewId) {
                return false;
            }

            @Override
            public boolean onRightMenuItemClick(int viewId) {
                if (viewId == 0) {
                    Intent intent = new Intent(SettingActivity.this, ConfigActivity.class);
                    startActivity(intent);
                }
                return false;
            }
        });
    }

    private void initView() {
        mRefreshLayout.setEnabled(true);
        mRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        TypedValue typedValue = new TypedValue();
        getTheme().resolveAttribute(android.support.v7.appcompat.R.attr.actionBarSize, typedValue, true);
        // The spinner is pulled from the top edge down to 48dp.
        mRefreshLayout.setProgressViewOffset(false, 0, DensityUtil.dip2px(this, 48));
        adapter = new TopicListAdapter(this);
        mLvTopicList.setAdapter(adapter);
        mRefreshLayout.setOnRefreshListener(this);
        // The listener is set before any rows exist, because getView passes it to each new holder
        // only when that holder is built.
        adapter.setCheckedChangeListener(this);
        mRefreshLayout.setRefreshing(true);
    }

    @OnClick(2131755356)
    public void logout(View view) {
        if (presenter != null) {
            presenter.logout();
        }
    }

    @Override
    public void showTopics(List<TKTopicBean> list) {
        if (adapter != null) {
            adapter.setTopics(list);
            // The adapter keeps the list passed in rather than a copy, so onPositionChecked
            // changes the same beans the presenter reported.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFailure(@NonNull Throwable error) {
        mRefreshLayout.setRefreshing(false);
    }

    @Override
    public void hideLoading() {
        mRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onTopicUpdated(TKTopicBean bean, boolean notify) {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onLogoutResult(boolean success) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The activity stack is cleared and UserMainActivity started whatever the success
                // flag says; runOnUiThread makes this happen on the main thread whichever thread
                // delivered the callback.
                ThinkiveInitializer.getInstance().clearActivityStack();
                startActivity(new Intent(SettingActivity.this, UserMainActivity.class));
            }
        });
    }

    @Override
    public void onRefresh() {
        if (presenter != null) {
            presenter.loadTopics();
        }
    }

    @Override
    public void onPositionChecked(int position, boolean isChecked) {
        TKTopicBean topic = adapter.getTopics().get(position);
        // The state is changed to 1 or 0 before the server call, so the row reflects the tap at
        // once; if the call fails the presenter flips it back.
        topic.setState(isChecked ? 1 : 0);
        presenter.updateSubscription(topic, isChecked);
    }
}
