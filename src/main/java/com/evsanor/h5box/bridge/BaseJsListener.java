/*
 * Base for listeners that receive JsMessage events from the default EventBus; a subclass
 * implements the handler and must call registerToEventBus before messages reach it.
 */
package com.evsanor.h5box.bridge;

import android.app.Activity;

import java.io.Serializable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * <p>Base Js Interface Event Listener</p>
 */

public abstract class BaseJsListener implements Serializable {
    private Activity activity;

    public BaseJsListener(Activity activity) {
        this.activity = activity;
    }

    public void registerToEventBus() {
        EventBus.getDefault().register(this);
    }

    /**
     * Events are delivered on Android's main thread, so handlers may touch views but must not
     * block.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public abstract void onJsInterfaceProcessor(JsMessage event);
}
