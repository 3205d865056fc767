/*
 * Connects a ConversationItemHolder to its views and later disconnects it: the constructor looks
 * up each of the five ids in the given source view and writes the typed view into the matching
 * holder field, and unbind clears those fields again.
 */
package push.module.main.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fennovik.modeWO.android.phone.R;

public class ConversationItemHolder_ViewBinding<T extends ConversationItemHolder> implements Unbinder {
    protected T target;

    @UiThread
    public ConversationItemHolder_ViewBinding(T target, View source) {
        this.target = target;
        // Each lookup fails with an exception naming the field if the id is missing from source or
        // holds a view of another type.
        target.mHeadView = Utils.findRequiredViewAsType(source, R.id.img_head, "field 'mHeadView'", ImageView.class);
        target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'mTvName'", TextView.class);
        target.mTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTime'", TextView.class);
        target.mTvMessage = Utils.findRequiredViewAsType(source, R.id.tv_msg, "field 'mTvMessage'", TextView.class);
        target.mTvUnread = Utils.findRequiredViewAsType(source, R.id.tv_unread_msg_number, "field 'mTvUnread'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Unbinding twice throws, since target is cleared at the end of the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mHeadView = null;
        target.mTvName = null;
        target.mTime = null;
        target.mTvMessage = null;
        target.mTvUnread = null;

        this.target = null;
    }
}
