package com.evsanor.cardbox;

/**
 * 首页卡片注册：卡片类型(配置中的cardType) -> 卡片实现类、数据模型类。首页头部轮播的类型是
 * "HeaderRollMedia"（HomeCardAdapter 按它用 HomeHeaderCard，快捷入口视图也按它缓存）
 */
public class CardBoxInit {

    public static void init() {
        CardBox.with()
                .add("HeaderRollMedia", "com.evsanor.cardbox.card.HomeHeaderCard", "com.evsanor.cardbox.model.RollMediaBean")
                .add("RollMediaCard", "com.evsanor.cardbox.card.RollMediaCard", "com.evsanor.cardbox.model.RollMediaBean")
                .add("SingleMediaCard", "com.evsanor.cardbox.card.SingleMediaCard", "com.evsanor.cardbox.model.SingleMediaBean")
                .add("RollImageZoneCard", "com.evsanor.cardbox.card.RollImageZoneCard", "com.evsanor.cardbox.model.RollImageZoneBean")
                .add("SingleImageZoneCard", "com.evsanor.cardbox.card.SingleImageZoneCard", "com.evsanor.cardbox.model.SingleImageZoneBean")
                .add("NuggetsCard", "com.evsanor.cardbox.card.NuggetsCard", "com.evsanor.cardbox.model.NuggetsBean")
                .add("NuggetsCard1", "com.evsanor.cardbox.card.NuggetsCard1", "com.evsanor.cardbox.model.NuggetsBean1")
                .add("HoriMarginCard", "com.evsanor.cardbox.card.HoriMarginCard", "com.evsanor.cardbox.model.HoriMarginBean")
                .add("FenShiKLineCard", "com.evsanor.cardbox.card.FenShiKLineCard", "com.evsanor.cardbox.model.FenSKlineBean");
    }
}
