/*
 * Connects a SettingActivity to its refresh layout, topic list and logout button, and routes
 * clicks on that button to the activity's logout method; unbind undoes both the field bindings and
 * the click listener.
 */
package push.module.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fennovik.modeWO.android.phone.R;

public class SettingActivity_ViewBinding<T extends SettingActivity> implements Unbinder {
    protected T target;

    /**
     * Holds the logout button view so unbind can remove the click listener it was given.
     */
    private View view2131755356;

    @UiThread
    public SettingActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_topic_list, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
        target.mLvTopicList = Utils.findRequiredViewAsType(source, R.id.lv_topic_list, "field 'mLvTopicList'", ListView.class);
        View view;
        // The button is fetched once as a plain View so the same reference can be cast into
        // mBtnLogout and also receive the click listener.
        view = Utils.findRequiredView(source, R.id.btn_logout, "field 'mBtnLogout' and method 'logout'");
        target.mBtnLogout = Utils.castView(view, R.id.btn_logout, "field 'mBtnLogout'", Button.class);
        view2131755356 = view;
        // DebouncingOnClickListener drops a click that arrives before the previous one has been
        // handled, so fast repeated taps reach logout once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.logout(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mRefreshLayout = null;
        target.mLvTopicList = null;
        target.mBtnLogout = null;

        view2131755356.setOnClickListener(null);
        view2131755356 = null;

        this.target = null;
    }
}
