/*
 * Base bean for home cards: carries the card type, which is used to look up the bean class, and
 * two sizing scales that SingleMediaCard multiplies by the screen width.
 */
package com.evsanor.cardbox.model;

import java.io.Serializable;

/**
 * 首页卡片model基类
 */
public class CardBaseBean implements Serializable{
    private static final long serialVersionUID = -6287210998250453381L;
    private String cardType;
    /**
     * The default 0.5 makes a card half as tall as the screen is wide.
     */
    private double heightScale = 0.5f;
    /**
     * This fraction of the width, times a further 0.8 in SingleMediaCard, gives the bottom margin.
     */
    private double bottomSpaceScale = 0.035f;

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public double getHeightScale() {
        return heightScale;
    }

    public void setHeightScale(double heightScale) {
        this.heightScale = heightScale;
    }

    public double getBottomSpaceScale() {
        return bottomSpaceScale;
    }

    public void setBottomSpaceScale(double bottomSpaceScale) {
        this.bottomSpaceScale = bottomSpaceScale;
    }
}
