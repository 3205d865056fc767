package com.jalvirex.analytics.report;

import com.jalvirex.analytics.event.BaseEvent;

/**
 * The contract for when queued analytics events are cached, saved, loaded and uploaded.
 */
public interface ReportStrategy {

    void saveToDisk();
    void resume();
    void stop();
    void start();

    void report(BaseEvent event);
}
