/*
 * Maps a provider's runtime simple class name to the instance registered for it, and builds cards
 * by type through that provider.
 */
package com.kdslibs.card;

import java.util.HashMap;
import java.util.Map;

/**
 * 卡片提供者的注册表，按提供者实现类的简单类名查找，如 new CardManager("NewsCardProvider")
 */
public class CardManager {

    /**
     * Static and unsynchronized; registering a second provider with the same simple class name
     * replaces the first.
     */
    private static final Map<String, CardProvider> sProviders = new HashMap<String, CardProvider>();

    private final String providerName;

    public static void register(CardProvider provider) {
        sProviders.put(provider.getClass().getSimpleName(), provider);
    }

    public CardManager(String providerName) {
        this.providerName = providerName;
    }

    /**
     * 新建一张该类型的卡片
     *
     * @throws IllegalStateException 提供者未注册
     */
    public Card card(int type) {
        // Looked up on every call, so a provider registered after this manager was created is
        // still found.
        CardProvider provider = sProviders.get(providerName);
        if (provider == null) {
            throw new IllegalStateException("card provider not registered: " + providerName);
        }
        return provider.card(type);
    }
}
