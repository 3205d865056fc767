/*
 * Lazily creates one shared Builder that keeps a Context and, when initialize or init is called,
 * gives that context to AppResources and then initializes and loads the skin loader.
 */
package com.evsanor.uimain;

import android.content.Context;

import com.evsanor.uimain.helper.AppResources;
import com.evsanor.uimain.skin.loader.SkinLoader;

public class UiMain {
    private static Builder builder;

    /**
     * Only the context from the first call is kept; later calls return the same Builder and ignore
     * their argument.
     */
    public static Builder getBuilder(Context context) {
        if (builder == null) {
            builder = new Builder(context);
        }
        return builder;
    }

    public static class Builder {
        private Context context;
        public Builder(Context context) {
            this.context = context;
        }

        public Builder initialize() {
            AppResources.setContext(context);
            SkinLoader.getInstance().init(context);
            SkinLoader.getInstance().load();
            return this;
        }

        /**
         * 同initialize
         */
        public Builder init() {
            return initialize();
        }
    }
}
