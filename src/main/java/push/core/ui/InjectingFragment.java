/*
 * Inflates the layout from getLayoutResId once per fragment instance and reuses that root view on
 * later onCreateView calls. Views are bound against the root after each creation.
 */
package push.core.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.LayoutRes;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

/**
 * 功能描述： 引入ButterKnife简化操作
 */

public abstract class InjectingFragment extends Fragment {
    private ViewGroup mRootView;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        if (mRootView != null) {
            // A view can have only one parent, so the cached root is removed from its last
            // container before it is returned again.
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null)
                parent.removeView(mRootView);
        } else {
            mRootView = (ViewGroup) View.inflate(getActivity(), getLayoutResId(), null);
        }
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        // Binds against the cached root, which is the same view passed in as view, because
        // onCreateView returns mRootView.
        ButterKnife.bind(this, mRootView);
    }

    @LayoutRes
    protected abstract int getLayoutResId();

}
