/*
 * Shows a TKTopicBean as a setting row with a visible toggle and reports user toggles back with
 * the row index. bindDataAt casts the data and calls bind, which stores the index, sets the name
 * and checks the toggle when the topic state is 1. The listener is detached while the checked
 * state is set, so only user changes reach onCheckedChanged. onCheckedChanged then forwards the
 * stored position and new value to the registered CheckedChangeListener.
 */
package push.module.setting.holder;

import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;

import com.jalvirex.im.push.code.data.model.TKTopicBean;

import push.core.view.BaseItemView;
import push.view.SettingItemView;
import push.view.ToggleView;

/**
 * 主题订阅开关条目
 */
public class TopicItemHolder extends BaseItemView implements CompoundButton.OnCheckedChangeListener {

    SettingItemView settingItemView;

    @Override
    protected void onBindData(Object data) {
        onBind((TKTopicBean) data);
    }

    @Override
    protected void bindDataAt(Object data, int index) {

        bind((TKTopicBean) data, index);
    }

    public TopicItemHolder(Context context) {
        super(context);
    }

    @Override
    protected View onCreateContentView() {

        // bind dereferences settingItemView, so it relies on this method having created the row
        // first.
        settingItemView = new SettingItemView(mContext);

        return settingItemView;
    }

    @Override
    protected void initView(View mRootView) {


    }

    protected void onBind(TKTopicBean topicBean) {


    }

    /**
     * Index from the latest bind call, read by onCheckedChanged so a reused holder reports the row
     * it currently shows.
     */
    private int position;

    protected void bind(TKTopicBean topicBean, int index) {

        position = index;

        settingItemView.setItemName(topicBean.getName());

        settingItemView.setIsToggle(true);


        int state = topicBean.getState();


        ToggleView toggleView = settingItemView.getItemToggle();

        // 先移除监听, 避免设置状态时触发回调
        toggleView.setOnCheckedChangeListener(null);
        // Only state 1 shows as checked; any other value, such as 0 or 2, shows unchecked.
        if (1 == state) {

            toggleView.setChecked(true);
        } else {
            toggleView.setChecked(false);
        }

        // Reattached only after setChecked, so the programmatic state change above is never
        // reported as a user toggle.
        toggleView.setOnCheckedChangeListener(this);

    }

    private CheckedChangeListener checkedChangeListener;

    public void setCheckedChangeListener(CheckedChangeListener checkedChangeListener) {
        this.checkedChangeListener = checkedChangeListener;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {


        // With no listener set, a toggle changes only the view.
        if (null != checkedChangeListener) {

            checkedChangeListener.onPositionChecked(position, isChecked);
        }
    }

    public interface CheckedChangeListener {

        void onPositionChecked(int position, boolean isChecked);
    }
}
