/*
 * Base activity that always sets a fixed shell layout. When a subclass's getLayoutResId returns a
 * non-zero id, it inflates that layout and adds it to the shell's content LinearLayout, filling
 * its width and height.
 */
package com.evsanor.uimain.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.evsanor.uimain.R;

/**
 * Activity基类：内容区(getLayoutResId的布局) + 键盘层
 */
public abstract class BaseActivity extends FragmentActivity implements LayoutProvider {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.evsanor_uimain_base_activity);
        // Zero means no content layout, so the content area stays empty.
        if (getLayoutResId() != 0) {
            LinearLayout content = (LinearLayout) findViewById(R.id.evsanor_uimain_content);
            // attachToRoot is false, so the view is added once, below, and the MATCH_PARENT params
            // given there replace those from its XML.
            View contentView = LayoutInflater.from(this).inflate(getLayoutResId(), content, false);
            content.addView(contentView, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }
}
