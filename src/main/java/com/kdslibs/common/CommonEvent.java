/*
 * Groups plain event classes with public mutable fields; senders fill the fields and receivers
 * read them, with no validation.
 */
package com.kdslibs.common;

/**
 * 资讯模块之间通过EventBus传递的事件
 */
public class CommonEvent {

    /**
     * 资讯已读标记
     */
    public static class NewsReadFlagEvent {
        public String newsId;
        public String readFlag;
    }

    /**
     * 页面请求播放视频，attribute为JSON(width、yRatio、src)
     */
    public static class VideoPlayEvent {
        public String attribute;
    }
}
