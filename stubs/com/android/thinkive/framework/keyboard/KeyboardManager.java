/*
 * Stand-in for com.android.thinkive.framework.keyboard.KeyboardManager of the Thinkive H5 framework
 * (not served): the framework's own soft keyboard for H5 input fields (OpenMainActivity closes it
 * on Back). This stand-in brings no keyboard of its own, so it is never showing and the system
 * keyboard serves the pages.
 */
package com.android.thinkive.framework.keyboard;

public class KeyboardManager {

    private static KeyboardManager sInstance;

    private KeyboardManager() {
    }

    public static synchronized KeyboardManager getInstance() {
        if (sInstance == null) {
            sInstance = new KeyboardManager();
        }
        return sInstance;
    }

    public boolean isShowing() {
        return false;
    }

    public void dismiss() {
        // Never showing (see the class comment), so there is nothing to close.
    }
}
