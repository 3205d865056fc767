/*
 * A full-width, wrap-content FrameLayout that inflates the yt_me_header_layout resource into
 * itself and exposes its tv_title TextView through a public field. Every constructor chains to the
 * three-argument one.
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
import android.widget.TextView;

import com.evsanor.me.R;

public class MeItemView extends FrameLayout{
    public MeItemView(@NonNull Context context) {
        this(context,null);
    }

    public MeItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public MeItemView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LayoutInflater.from(context).inflate(R.layout.yt_me_header_layout, this,true);
        // The lookup must come after inflation has attached the layout as children, and
        // findViewById returns null if no tv_title exists there.
        mTitleView=(TextView) findViewById(R.id.tv_title);
    }
    public TextView mTitleView;

}
