/*
 * Forwards each JsMessage event from the EventBus, together with the BrowserFragment set on this
 * listener, to one callback. Callers register through registerToEventBus, set the callback and
 * fragment, and call onDestroy to unregister.
 */
package com.evsanor.h5box.bridge;

import com.evsanor.h5box.ui.BrowserFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class JsEventListener extends BaseJsListener {
    private JsEventListener.OnJsEventListener mOnEventListener;
    private BrowserFragment browserFragment;

    public void setOnEventListener(JsEventListener.OnJsEventListener mOnEventListener) {
        this.mOnEventListener = mOnEventListener;
    }

    public void setBrowserFragment(BrowserFragment browserFragment) {
        this.browserFragment = browserFragment;
    }

    public void onDestroy() {
        EventBus.getDefault().unregister(this);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onJsInterfaceProcessor(JsMessage event) {
        // Events that arrive before a callback is set are dropped; the fragment is passed even if
        // it is still null.
        if (mOnEventListener != null) {
            mOnEventListener.onEvent(browserFragment, event);
        }
    }

    protected JsEventListener() {
        // No Activity is passed to the base class, so its activity field stays null.
        super(null);
    }

    public interface OnJsEventListener {
        void onEvent(BrowserFragment browserFragment, JsMessage event);
    }
}
