/*
 * Cards are produced by CardProvider implementations and reached through CardManager.
 */
package com.kdslibs.card;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

/**
 * 列表卡片：inView创建卡片的View，push把一条数据填入
 */
public abstract class Card {

    /**
     * @param inflater 可为null，此时卡片用自己的Context创建View
     */
    public abstract View inView(LayoutInflater inflater);

    /**
     * 用另一个布局（视图id相同）创建卡片的View；不支持换布局的卡片用自己的布局
     */
    public View inView(LayoutInflater inflater, int layoutId) {
        // The default ignores layoutId and uses the one-argument version, so subclasses override
        // this only to honor another layout.
        return inView(inflater);
    }

    /**
     * @param data  卡片数据
     * @param extra 附加参数，可为null
     */
    public abstract void push(Bundle data, Bundle extra);
}
