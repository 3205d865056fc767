/*
 * Keeps one shared registry of card types, each tied to a card implementation class name and a
 * data-model class name, and gives each type an integer view type in the order it is added. The
 * static with() makes the Builder on its first call and returns that same instance afterwards, so
 * add() calls chain on it and every caller sees the same entries. Lookups then work by type string
 * or by view type.
 */
package com.evsanor.cardbox;

import com.evsanor.cardbox.model.CardInfoBean;

import java.util.LinkedHashMap;

/**
 * 【描述】 卡包管理
 */
public class CardBox {


    private static Builder mBuilder;

    /**
     * 【描述】静态方法创建唯一一个 Builder
     */
    public static Builder with() {
        if (mBuilder == null) {  //保持Builder唯一性
            mBuilder = new Builder();
        }
        return mBuilder;
    }

    public static class Builder {

        private LinkedHashMap<String, CardInfoBean> cardTypeMaps;
        private LinkedHashMap<Integer, CardInfoBean> cardViewTypeMaps;

        public Builder() {
            cardTypeMaps = new LinkedHashMap<>();
            cardViewTypeMaps = new LinkedHashMap<>();
        }

        /**
         * 添加卡片
         *
         * @param CardType          卡片的类型
         * @param CardClassName     卡片的实现类全名
         * @param CardBeanClassName 卡片数据模型的类全名
         */
        public Builder add(String CardType, String CardClassName, String CardBeanClassName) {
            // A repeated CardType is ignored, so the first registration and its view type stay in
            // place.
            if (!cardTypeMaps.containsKey(CardType)) {
                CardInfoBean cardInfoBean = new CardInfoBean();
                cardInfoBean.setCardType(CardType);
                cardInfoBean.setCardClassName(CardClassName);
                cardInfoBean.setCardBeanClassName(CardBeanClassName);
                // The view type is the number of types registered before this one: the first add
                // gets 0 and the third gets 2. Duplicates are skipped, so the numbers stay unique
                // and contiguous.
                cardInfoBean.setViewType(cardTypeMaps.size());
                cardTypeMaps.put(CardType, cardInfoBean);
                cardViewTypeMaps.put(new Integer(cardInfoBean.getViewType()), cardInfoBean);
            }
            return this;
        }


        public CardInfoBean getCardInfo(String CardType) {
            return cardTypeMaps.get(CardType);
        }

        public CardInfoBean getCardInfo(int CardViewType) {
            // The int is autoboxed to an Integer key; an unregistered view type returns null.
            return cardViewTypeMaps.get(CardViewType);
        }


    }

}
