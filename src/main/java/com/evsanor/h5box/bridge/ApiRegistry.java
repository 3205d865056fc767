/*
 * Process-wide, lazily created set of handler names that web pages may call. Registration only
 * adds names, and isRegistered decides whether a page call is forwarded or refused.
 */
package com.evsanor.h5box.bridge;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * H5页面可调用的原生接口名
 */
public class ApiRegistry {

    private static ApiRegistry instance;
    private final Set<String> apis = new LinkedHashSet<String>();

    public static synchronized ApiRegistry getInstance() {
        if (instance == null) {
            instance = new ApiRegistry();
        }
        return instance;
    }

    private ApiRegistry() {
    }

    public ApiRegistry registerApi(String apiName) {
        // The set ignores duplicates, and names are never removed, so registration order is kept.
        apis.add(apiName);
        return this;
    }

    /**
     * H5页面只能调用已注册的接口
     */
    public boolean isRegistered(String apiName) {
        return apis.contains(apiName);
    }
}
