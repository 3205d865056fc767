/*
 * Lets a caller receive selected page calls. register adds handler names both to the global
 * ApiRegistry, which allows pages to call them, and to this instance's filter set. setListener
 * wraps the caller's Listener in an event-bus listener, registers it and hands it to
 * Navigator.setDatas. Only messages whose handler is in the filter set reach the Listener. When
 * the wrapper is destroyed, setListener runs again, so a fresh wrapper is registered and handed
 * on.
 */
package com.evsanor.h5box.error;

import android.app.Activity;

import com.evsanor.h5box.bridge.ApiRegistry;
import com.evsanor.h5box.bridge.JsEventListener;
import com.evsanor.h5box.bridge.JsMessage;
import com.evsanor.h5box.ui.BrowserFragment;
import com.evsanor.uimain.helper.Navigator;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * 给下一个打开的H5页面注册原生接口：页面调用这些接口时交给Listener。
 * 监听器经Navigator.setDatas交给YtBrowserActivity，页面关闭时注销，再交给下一个打开的页面。
 */
public class JsBridge {
    private Set<String> mHandlers = new HashSet<String>();

    /**
     * activity：打开H5页面的Activity
     */
    public static JsBridge with(Activity activity) {
        return new JsBridge();
    }

    public JsBridge register(String[] handlers) {
        for (String handler : handlers) {
            ApiRegistry.getInstance().registerApi(handler);
        }
        mHandlers.addAll(Arrays.asList(handlers));
        return this;
    }

    public void setListener(final Listener listener) {
        JsEventListener jsEventListener = new JsEventListener() {
            @Override
            public void onDestroy() {
                super.onDestroy();
                // 页面关闭后，交给下一个打开的H5页面
                setListener(listener);
            }
        };
        jsEventListener.setOnEventListener(new JsEventListener.OnJsEventListener() {
            @Override
            public void onEvent(BrowserFragment browserFragment, JsMessage event) {
                // Handlers registered by other code are ignored here; for example, a page calling
                // showToast reaches this Listener only if showToast was passed to register.
                if (mHandlers.contains(event.getHandler())) {
                    listener.onJsMessage(event);
                }
            }
        });
        jsEventListener.registerToEventBus();
        Navigator.setDatas(jsEventListener);
    }

    public interface Listener {
        void onJsMessage(JsMessage message);
    }
}
