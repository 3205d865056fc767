/*
 * Generic host that reads a fragment class name from the FragmentName extra and passes it,
 * together with all extras, to Navigator's replaceContentByName. Without that name the activity
 * logs the problem and finishes.
 */
package com.evsanor.uimain.ui;

import android.os.Bundle;
import android.util.Log;

import com.evsanor.uimain.base.BaseFragmentActivity;
import com.evsanor.uimain.helper.Navigator;

/**
 * 通用fragment宿主：打开extra "FragmentName"(完整类名)指定的fragment，全部extras作为它的参数
 */
public class LoadFragmentActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 重建时fragment由FragmentManager恢复
        if (savedInstanceState != null) {
            return;
        }
        Bundle extras = getIntent().getExtras();
        String fragmentName = extras == null ? null : extras.getString("FragmentName");
        // A missing extras bundle and a missing key both end here.
        if (fragmentName == null) {
            Log.d("LoadFragmentActivity", "no FragmentName in extras");
            finish();
            return;
        }
        // The whole extras bundle, FragmentName included, is handed on as the fragment's
        // arguments.
        Navigator.supportBuilderFor(this)
                .setBundleChained(extras)
                .replaceContentByName(fragmentName);
    }
}
