/*
 * Looks up a registered ApiProvider by the simple class name of its implementation, resolved anew
 * on each call.
 */
package com.kdslibs.common;

import java.util.HashMap;
import java.util.Map;

/**
 * ApiProvider的注册表，按实现类的简单类名查找，如 new ApiManager("CommonApiProvider")
 */
public class ApiManager {

    private static final Map<String, ApiProvider> sProviders = new HashMap<String, ApiProvider>();

    private final String providerName;

    public static void register(ApiProvider provider) {
        // A later provider with the same simple name, even from another package, replaces the
        // earlier one.
        sProviders.put(provider.getClass().getSimpleName(), provider);
    }

    public ApiManager(String providerName) {
        this.providerName = providerName;
    }

    /**
     * 未注册时返回null
     */
    public ApiProvider getApiProvider() {
        return sProviders.get(providerName);
    }
}
