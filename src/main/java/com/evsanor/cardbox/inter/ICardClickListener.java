package com.evsanor.cardbox.inter;

import android.os.Message;

import com.evsanor.cardbox.model.CardBaseBean;

/**
 * 卡片点击：bean为卡片数据，message.what为卡片内的位置，message.obj为被点的条目(可为null)
 */
public interface ICardClickListener {
    void onCardClick(CardBaseBean bean, Message message);
}
