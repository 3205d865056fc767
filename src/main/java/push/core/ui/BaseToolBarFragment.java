/*
 * Fragment base that puts subclass content into the fl_content frame of the root view and sets up
 * a toolbar wrapper. The parent class reuses one root view when the fragment's view is created
 * again. Because of that, the view lookups, the content creation and the setupToolBar call each
 * run only the first time.
 */
package push.core.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.fennovik.modeWO.android.phone.R;

/**
 * 功能描述： 相似结构提取,基础Fragment
 */
public abstract class BaseToolBarFragment extends InjectingFragment {


    View _toolbar;
    FrameLayout mContentView;
    private ToolBar mToolBar;
    private boolean toolBarInit = false;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // On later calls the parent returns the same root view, detached from its old container.
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        initContentAndToolBar(rootView, inflater, savedInstanceState);
        return rootView;
    }

    private void initContentAndToolBar(View rootView, LayoutInflater inflater, Bundle savedInstanceState) {
        if (mContentView == null)
            mContentView = (FrameLayout) rootView.findViewById(R.id.fl_content);
        if (_toolbar == null)
            _toolbar = rootView.findViewById(R.id.toolbar);
        // An empty frame means this is the first creation; later calls keep the existing content,
        // so createContentView runs once per fragment instance.
        if (mContentView.getChildCount() == 0) {
            View content = createContentView(inflater, savedInstanceState);
            mContentView.addView(content);
        }
        if (!toolBarInit) {
            toolBarInit = true;
            setupToolBar(getToolBar());
        }
    }

    protected void setupToolBar(ToolBar toolBar) {
    }

    protected abstract View createContentView(LayoutInflater inflater, Bundle savedInstanceState);

    public ToolBar getToolBar() {
        if (mToolBar == null) {
            mToolBar = new CustomToolBarImpl(getActivity(), _toolbar);
        }
        return mToolBar;
    }
}
