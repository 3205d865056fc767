/*
 * Connects ConfigActivity's nine TextView fields to views in an inflated layout, and later
 * disconnects them. The constructor looks up each view id in source and assigns it to the matching
 * field on the target. unbind reverses this, and it may be called only once per binding.
 */
package push.module.config;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fennovik.modeWO.android.phone.R;

public class ConfigActivity_ViewBinding<T extends ConfigActivity> implements Unbinder {

    /**
     * A non-null target means the bindings are live; unbind sets it to null to mark them cleared.
     */
    protected T target;

    @UiThread
    public ConfigActivity_ViewBinding(T target, View source) {

        this.target = target;

        // findRequiredViewAsType fails when the id is missing or the view is not a TextView; the
        // quoted field name identifies the field in that error.
        target.mTvWebProtocol = Utils.findRequiredViewAsType(source, R.id.tv_web_protocol, "field 'mTvWebProtocol'", TextView.class);
        target.mTvWebIp = Utils.findRequiredViewAsType(source, R.id.tv_web_ip, "field 'mTvWebIp'", TextView.class);
        target.mTvUserId = Utils.findRequiredViewAsType(source, R.id.tv_user_id, "field 'mTvUserId'", TextView.class);
        target.mTvUserType = Utils.findRequiredViewAsType(source, R.id.tv_user_type, "field 'mTvUserType'", TextView.class);
        target.mTvUserOnlineTime = Utils.findRequiredViewAsType(source, R.id.tv_user_online_time, "field 'mTvUserOnlineTime'", TextView.class);
        target.mTvSdkVersion = Utils.findRequiredViewAsType(source, R.id.tv_sdk_version, "field 'mTvSdkVersion'", TextView.class);
        target.mTvConnectionProtocol = Utils.findRequiredViewAsType(source, R.id.tv_connection_protocol, "field 'mTvConnectionProtocol'", TextView.class);
        target.mTvConnectionIp = Utils.findRequiredViewAsType(source, R.id.tv_connection_ip, "field 'mTvConnectionIp'", TextView.class);
        target.mTvConnectionStatus = Utils.findRequiredViewAsType(source, R.id.tv_connection_status, "field 'mTvConnectionStatus'", TextView.class);

    }

    @Override
    @CallSuper
    public void unbind() {

        T target = this.target;
        // A second unbind call reaches this line with target already null and throws, instead of
        // silently succeeding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling each field stops the activity from holding on to views after unbinding.
        target.mTvWebProtocol = null;
        target.mTvWebIp = null;
        target.mTvUserId = null;
        target.mTvUserType = null;
        target.mTvUserOnlineTime = null;
        target.mTvSdkVersion = null;
        target.mTvConnectionProtocol = null;
        target.mTvConnectionIp = null;
        target.mTvConnectionStatus = null;

        this.target = null;
    }
}
