/*
 * Holds one listener for each action key in a static map. Each register method stores its argument
 * under its own key, replacing any earlier one, and AccountApi.Builder fetches it with getEvent
 * and casts it to the type that register method takes. A key with no listener, or any key after
 * clearEvents, makes getEvent return null, which the builder treats as nothing to do.
 */
package com.evsanor.me.api;

import com.evsanor.me.callback.FragmentAssetsCallback;
import com.evsanor.me.callback.FragmentUserInfoCallback;

import java.util.HashMap;
import java.util.Map;

public class EventManager {

    /**
     * Values are plain Object because the verification code key holds a FragmentUserInfoCallback
     * while every other key holds a FragmentAssetsCallback.
     */
    private static Map<String, Object> mEventMaps = new HashMap<>();

    /**
     * These strings serve only as map keys, so they must stay distinct; two equal keys would make
     * one listener overwrite the other.
     */
    public static final String EVENT_KEY_LOGIN = "OnLoginEvent";
    public static final String EVENT_KEY_CANCEL_LOGIN = "OnCancelLoginEvent";
    public static final String EVENT_KEY_CHANGE_PASSWORD = "OnChangePasswordEvent";
    public static final String EVENT_KEY_ACCOUNT_BINDING = "OnAccountBindingEvent";
    public static final String EVENT_KEY_ACCOUNT_BINDING_STATE = "OnAccountGetBindingStateEvent";
    public static final String EVENT_KEY_ACCOUNT_UNBINDING = "OnAccountUnBindingEvent";
    public static final String EVENT_KEY_REGISTER = "OnRegisterEvent";
    public static final String EVENT_KEY_GET_USER_INFO = "OnGetUserInfoEvent";
    public static final String EVENT_KEY_UPLOAD_USER_INFO = "OnUploadUserInfoEvent";
    public static final String EVENT_KEY_ACCOUNT_ZC_INFO = "OnAccountZcInfoEvent";
    public static final String EVENT_KEY_GET_VERI_CODE = "OnGetVeriCodeEvent";
    public static final String EVENT_KEY_CHECK_VERI_CODE = "OnCheckVeriCodeEvent";

    public static Object getEvent(String key) {
        return mEventMaps.get(key);
    }

    /**
     * Afterwards every listener-based AccountApi.Builder action does nothing until listeners
     * register again.
     */
    public static void clearEvents() {
        mEventMaps.clear();
    }

    //以下是fragment注册事件监听
    public static void registerLoginListener(FragmentAssetsCallback assetsCallback) {
        // One listener per key: a second registration, for example from another fragment, replaces
        // the first, which then stops receiving login requests.
        mEventMaps.put(EVENT_KEY_LOGIN, assetsCallback);
    }

    public static void registerCancelLoginListener(FragmentAssetsCallback assetsCallback) {
        mEventMaps.put(EVENT_KEY_CANCEL_LOGIN, assetsCallback);
    }

    public static void registerChangePasswordListener(FragmentAssetsCallback assetsCallback) {
        mEventMaps.put(EVENT_KEY_CHANGE_PASSWORD, assetsCallback);
    }

    public static void registerAccountBindingListener(FragmentAssetsCallback assetsCallback) {
        mEventMaps.put(EVENT_KEY_ACCOUNT_BINDING, assetsCallback);
    }

    public static void registerBindingStateListener(FragmentAssetsCallback assetsCallback) {
        mEventMaps.put(EVENT_KEY_ACCOUNT_BINDING_STATE, assetsCallback);
    }

    public static void registerUnbindingListener(FragmentAssetsCallback assetsCallback) {
        mEventMaps.put(EVENT_KEY_ACCOUNT_UNBINDING, assetsCallback);
    }

    public static void registerRegisterListener(FragmentAssetsCallback assetsCallback) {
        mEventMaps.put(EVENT_KEY_REGISTER, assetsCallback);
    }

    public static void registerUserInfoListener(FragmentAssetsCallback assetsCallback) {
        mEventMaps.put(EVENT_KEY_GET_USER_INFO, assetsCallback);
    }

    public static void registerUploadUserInfoListener(FragmentAssetsCallback assetsCallback) {
        mEventMaps.put(EVENT_KEY_UPLOAD_USER_INFO, assetsCallback);
    }

    public static void registerZcInfoListener(FragmentAssetsCallback assetsCallback) {
        mEventMaps.put(EVENT_KEY_ACCOUNT_ZC_INFO, assetsCallback);
    }

    /**
     * The only register method taking a FragmentUserInfoCallback, matching the cast in
     * AccountApi.Builder.getVeriCode.
     */
    public static void registerVeriCodeListener(FragmentUserInfoCallback assetsCallback) {
        mEventMaps.put(EVENT_KEY_GET_VERI_CODE, assetsCallback);
    }

    public static void registerCheckVeriCodeListener(FragmentAssetsCallback assetsCallback) {
        mEventMaps.put(EVENT_KEY_CHECK_VERI_CODE, assetsCallback);
    }

}
