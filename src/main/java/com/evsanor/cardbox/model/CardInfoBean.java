/*
 * Registration entry for one card type, linking the type string to its card class, its bean class
 * and its RecyclerView view type. Both config parsers load the bean class from this entry's bean
 * class name through Class.forName, so it must be a fully qualified name.
 */
package com.evsanor.cardbox.model;

/**
 * 卡片信息bean
 */
public class CardInfoBean {

    // 卡片类型
    private String cardType;
    // java类类型
    private String cardClassName;
    // 卡片数据类型类名
    private String cardBeanClassName;
    // Adapter中默认viewType
    private int viewType;

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getCardClassName() {
        return cardClassName;
    }

    public void setCardClassName(String cardClassName) {
        this.cardClassName = cardClassName;
    }

    public String getCardBeanClassName() {
        return cardBeanClassName;
    }

    public void setCardBeanClassName(String cardBeanClassName) {
        this.cardBeanClassName = cardBeanClassName;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }
}
