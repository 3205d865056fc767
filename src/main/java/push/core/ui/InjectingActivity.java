/*
 * During onCreate, sets the view returned by getContentView as the activity's content, then binds
 * the activity's @BindView fields against it.
 */
package push.core.ui;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.view.View;

import butterknife.ButterKnife;

/**
 * 功能描述： 简化setContentView操作,引用ButterKnife
 */

public abstract class InjectingActivity extends BasePushActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(getContentView());
        ButterKnife.bind(this);
    }

    @LayoutRes
    protected abstract View getContentView();

}
