/*
 * A RecyclerView subclass that adds no behaviour of its own and is built from layout attributes.
 */
package com.zentalix.cardview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class YtRecyclerView extends RecyclerView {
    public YtRecyclerView(Context context, @Nullable AttributeSet attrs) {
        // Passes a default style of 0, so both constructors end in the same superclass call.
        this(context, attrs, 0);
    }

    public YtRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
