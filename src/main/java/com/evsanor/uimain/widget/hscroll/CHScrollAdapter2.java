/*
 * Abstract RecyclerView adapter base that keeps an inflater field and a CHScrollManager reference,
 * the manager assigned only through the final setManager so subclasses cannot change how it is
 * stored.
 */
package com.evsanor.uimain.widget.hscroll;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

/**
 * 2级view适配器, 子刻画adapter需要继承自该类, 内部有双向滚动管理组件
 * 
 */
public abstract class CHScrollAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater inflater;
    private CHScrollManager mCHScrollManager;

    public final void setManager(CHScrollManager manager) {
        mCHScrollManager = manager;
    }
}
