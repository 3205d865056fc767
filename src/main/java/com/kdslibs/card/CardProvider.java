/*
 * Factory turning a numeric card type into a new Card.
 */
package com.kdslibs.card;

/**
 * 按类型号提供卡片，经CardManager.register注册
 */
public interface CardProvider {
    Card card(int type);
}
