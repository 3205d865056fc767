/*
 * A FrameLayout sized full width and wrap-content that inflates the yt_me_header_layout resource
 * into itself. The one- and two-argument constructors chain down to the three-argument one, so
 * this setup runs once.
 */
package com.evsanor.me.view;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.evsanor.me.R;

public class MeHeaderView extends FrameLayout{
    public MeHeaderView(@NonNull Context context) {
        this(context,null);
    }

    public MeHeaderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public MeHeaderView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // attachToRoot true adds the inflated views directly as children of this frame.
        LayoutInflater.from(context).inflate(R.layout.yt_me_header_layout, this,true);
    }
}
