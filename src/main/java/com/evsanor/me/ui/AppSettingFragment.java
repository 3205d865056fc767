/*
 * Shows a vertical settings list whose rows come from the asset file "meConfig/systemSetting",
 * parsed by Gson into SystemSetModel and handed to SystemSettingAdapter.
 */
package com.evsanor.me.ui;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.google.gson.Gson;
import com.evsanor.common.util.FileUtil;
import com.evsanor.me.R;
import com.evsanor.me.adapter.SystemSettingAdapter;
import com.evsanor.me.model.SystemSetModel;

public class AppSettingFragment extends MeBaseFragment {
    private RecyclerView mRecyclerView;
    private SystemSettingAdapter mAppSettingAdapter;

    @Override
    public int getLayoutResId() {
        return R.layout.yt_me_app_setting_layout;
    }

    @Override
    public void onFindViewById() {
        super.onFindViewById();
        setToolbarTitle("系统设置");

        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onEventProcessor() {
        super.onEventProcessor();

        // A new adapter is built on every call, and the asset is read and parsed synchronously
        // before the list is shown.
        mAppSettingAdapter = new SystemSettingAdapter(this);

        String json = FileUtil.readAssetFile(getContext(), "meConfig/systemSetting");
        SystemSetModel mSystemSetModel = new Gson().fromJson(json, SystemSetModel.class);

        // Data is set before the adapter is attached, so the list renders filled on first layout.
        mAppSettingAdapter.setDatas(mSystemSetModel.getSystemSetting());
        mRecyclerView.setAdapter(mAppSettingAdapter);
    }
}
