package com.jalvirex.im.push;

public final class R {
    public static final class string {
        public static final int app_name = 0x7f0b001d;
    }
    public static final class style {
    	
    	/**
    	 * keeplive Activity的样式
    	 */
        public static final int KeepLiveActivityStyle = 0x7f0c00f6;
    }
}
