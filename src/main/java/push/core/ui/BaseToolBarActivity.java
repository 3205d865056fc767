/*
 * Activity base that wraps subclass content in a layout that holds a toolbar and a content frame.
 * Once that view is in place, it passes a lazily built ToolBar wrapper to setupToolBar.
 */
package push.core.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.fennovik.modeWO.android.phone.R;

public abstract class BaseToolBarActivity extends InjectingActivity {
    private FrameLayout mContentView;
    private View rootView;
    private ToolBar mToolBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, whose call to getContentView sets rootView; calling
        // getToolBar before that would dereference a null rootView.
        setupToolBar(getToolBar());
    }

    @Override
    protected View getContentView() {
        rootView = View.inflate(this, R.layout.base_custom_toolbar_layout, null);
        mContentView = (FrameLayout) rootView.findViewById(R.id.fl_content);
        mContentView.removeAllViews();
        mContentView.addView(onCreateContentView());
        return rootView;
    }

    protected void setupToolBar(ToolBar toolBar) {
    }

    protected abstract View onCreateContentView();


    public ToolBar getToolBar() {
        if (mToolBar == null) {
            View toolBar = rootView.findViewById(R.id.toolbar);
            mToolBar = new CustomToolBarImpl(this, toolBar);
        }
        return mToolBar;
    }
}
