/*
 * Registers the names of the native operations the web page may call by chaining registerApi calls
 * on the ApiRegistry singleton, and holds one process-wide ErrorInfo that callers may replace. The
 * names are registered here only when init is called.
 */
package com.evsanor.h5box;

import com.evsanor.h5box.bridge.ApiRegistry;
import com.evsanor.h5box.error.ErrorInfo;

/**
 * Android与JS桥
 */

public class BridgeHelper {
    /**
     * Shared by all callers and null until setConfig is called; getConfig handles the null case.
     */
    private static ErrorInfo config;

    public static void init() {
        registerNativeMethods();
    }


    private static void registerNativeMethods() {
        // Each registerApi call returns an object that takes the next call, so all fourteen names
        // are registered in this order in one statement.
        ApiRegistry.getInstance().registerApi("openNativeWindow")
                .registerApi("closeNativeWindow")
                .registerApi("setKeyValue")
                .registerApi("getKeyValue")
                .registerApi("startLoactionService")
                .registerApi("stopLoactionService")
                .registerApi("showKeyboard")
                .registerApi("showToast")
                .registerApi("showPhotoPreview")
                .registerApi("showVideoPlay")
                .registerApi("showDialog")
                .registerApi("showShareDialog")
                .registerApi("showDatePicker")
                .registerApi("pictureUpload");
    }

    /**
     * Returns a new instance without storing it; pass it to setConfig to make it the shared one.
     */
    public static ErrorInfo createConfig() {
        return new ErrorInfo();
    }

    public static ErrorInfo getConfig() {
        // With no config set, every call returns a fresh ErrorInfo, so changes made to that result
        // are not kept for later calls.
        return config == null ? new ErrorInfo() : config;
    }

    public static void setConfig(ErrorInfo config) {
        BridgeHelper.config = config;
    }

}
