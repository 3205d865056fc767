/*
 * Throttles repeated actions: a call within the given milliseconds of the last allowed call
 * returns true, otherwise it returns false and restarts the window.
 */
package com.evsanor.itemgroup.cache;

/**
 * 节流阀,在指定时间内节流
 */

public class ClickThrottler {
    private long firstTime = 0L;

    public boolean isWithinInterval(int interval) {
        boolean result;
        long curTime = System.currentTimeMillis();
        // Because firstTime starts at 0, the first call always passes and starts the window.
        if ((curTime - firstTime) < interval) {
            result = true;
        } else {
            result = false;
            firstTime = System.currentTimeMillis();
        }
        return result;
    }
}
