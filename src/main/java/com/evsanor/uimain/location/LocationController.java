/*
 * Keeps one shared Builder that lazily creates a LocationHelper when a callback is added, then
 * starts location updates and reads the current location through it. start does nothing and
 * getLocation returns null until addCallback has been called, so addCallback must come first.
 */
package com.evsanor.uimain.location;

import android.content.Context;
import android.location.Location;

/**
 * 位置服务获取控制类。
 */
public class LocationController {
    private static Builder builder;

    /**
     * Later calls return the first Builder and ignore their context.
     */
    public static Builder getBuilder(Context context) {
        if (builder == null) {
            builder = new Builder(context);
        }
        return builder;
    }

    public static class Builder {
        private Context context;
        private LocationHelper mLocationHelper;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Repeated calls reuse the same helper and pass each callback to setCallback.
         */
        public Builder addCallback(LocationCallback callback) {
            if (mLocationHelper == null) {
                mLocationHelper = new LocationHelper(context);
            }
            mLocationHelper.setCallback(callback);
            return this;
        }

        public Builder start() {
            if (mLocationHelper != null) {
                mLocationHelper.startLocation();
            }
            return this;
        }

        public Location getLocation() {
            if (mLocationHelper != null) {
                return mLocationHelper.getLocation();
            } else {
                return null;
            }
        }
    }

}
