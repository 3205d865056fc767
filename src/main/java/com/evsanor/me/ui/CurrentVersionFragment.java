/*
 * Shows the app name, the installed version name and a two-row list (function introduction, then
 * software update), each row carrying a version, release notes and a download URL. onFindViewById
 * builds the rows and fills them from replies cached in preferences by earlier visits.
 * onEventProcessor then fetches the version endpoint with OkHttp, caches the raw reply under the
 * release version and records that version under "version_update". The parsed release is posted to
 * handler1, which rewrites both rows. Row order is shared state: index 0 is the introduction row
 * and index 1 the update row throughout.
 */
package com.evsanor.me.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.evsanor.common.util.DisplayUtil;
import com.evsanor.common.util.PreferenceUtil;
import com.evsanor.me.R;
import com.evsanor.me.adapter.CurrentVersionAdapter;
import com.evsanor.me.model.CurrentVersionModel;
import com.evsanor.me.model.UpGradeInfoModel;
import com.evsanor.uimain.helper.AppResources;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <版本信息版块>
 */

public class CurrentVersionFragment extends MeBaseFragment {
    /**
     * Gets its two rows in onFindViewById; updateVersionItem and handler1 address them by index 0
     * and 1, so neither may run before the rows exist.
     */
    private List<CurrentVersionModel.VersionItemModel> versionItemModelList = new ArrayList<>();
    private RecyclerView reCurrentVersionRecycle;
    private CurrentVersionAdapter currentVersionAdapter;
    private CurrentVersionModel.VersionItemModel versionItemModel;
    private CurrentVersionModel currentVersionModel = new CurrentVersionModel();
    private TextView tvVersionName;
    private TextView tvVersionNum;
    private ImageView imgIcon;
    private List<UpGradeInfoModel> UpGradeInfoModelList = new ArrayList<>();
    private Map<String, UpGradeInfoModel> UpGradeInfoModelMap = new HashMap<>();
    /**
     * Set on the OkHttp callback thread and posted from there; it keeps the last release entry of
     * the latest reply, or null if no reply so far has had one.
     */
    private UpGradeInfoModel upGradeInfoModel;

    @Override
    public int getLayoutResId() {
        return R.layout.yt_setting_currentversion_layout;
    }

    @Override
    public void onFindViewById() {
        super.onFindViewById();
        Bundle bundle = getArguments();
        if (bundle != null) {
            String title = bundle.getString("title", null);
            bundle.getString("srcUrl", null);
            setToolbarTitle(title);
        }
        setToolbarTitleColor(AppResources.getColor(R.color.yt_color_11));
        setToolbarBackIcon(R.drawable.yt_me_toolbar_black_back_icon);
        setToolbarBackgroundColor(AppResources.getColor(R.color.yt_color_05));
        reCurrentVersionRecycle = (RecyclerView) findViewById(R.id.recyclerview);
        tvVersionName = (TextView) findViewById(R.id.yt_me_setting_version_name);
        tvVersionNum = (TextView) findViewById(R.id.yt_me_setting_version_num);
        imgIcon = (ImageView) findViewById(R.id.yt_setting_curversion_image);
        LinearLayout.LayoutParams curversionImgParams = (LinearLayout.LayoutParams) imgIcon.getLayoutParams();
        // The icon is sized from the screen, 20% of its height and 26% of its width, e.g. 400 x
        // 280 px on a 2000 x 1080 px screen.
        curversionImgParams.height = (int) (DisplayUtil.getScreenHeight() * 0.2);
        curversionImgParams.width = (int) (DisplayUtil.getScreenWidth() * 0.26);
        imgIcon.setLayoutParams(curversionImgParams);
        tvVersionName.setText(AppResources.getString(R.string.yt_me_text_app_name));
        tvVersionNum.setText(FunctionIntroductionFragment.getVersionCode());
        reCurrentVersionRecycle.setLayoutManager(new LinearLayoutManager(getActivity()));
        currentVersionAdapter = new CurrentVersionAdapter(this);
        reCurrentVersionRecycle.setAdapter(currentVersionAdapter);
        // Builds the rows in fixed order, introduction first and update second, matching the
        // indices used by updateVersionItem and handler1.
        for (int i = 0; i < 2; i++) {
            if (i == 0) {
                versionItemModel = new CurrentVersionModel.VersionItemModel();
                versionItemModel.setTypeTitle(AppResources.getString(R.string.yt_me_text_function_introduce));
                versionItemModelList.add(versionItemModel);
            } else if (i == 1) {
                versionItemModel = new CurrentVersionModel.VersionItemModel();
                versionItemModel.setTypeTitle(AppResources.getString(R.string.yt_me_text_soft_update));
                versionItemModelList.add(versionItemModel);
            }
        }
        // The first lookup finds a reply cached under the installed version name and fills row 0.
        // The second follows "version_update" to the last fetched release and fills row 1, or row
        // 0 again when that release equals the installed version. E.g. installed "2.1" and last
        // release "2.3": row 0 stays empty unless a "2.1" reply was cached, and row 1 gets the
        // notes and URL of 2.3.
        updateVersionItem(FunctionIntroductionFragment.getVersionCode());
        updateVersionItem(PreferenceUtil.getString(getActivity(), "version_update", null));
        currentVersionModel.setItemModelList(versionItemModelList);
        // Rows are filled before binding, so the first draw already shows cached values.
        currentVersionAdapter.setData(currentVersionModel.getItemModelList());
        currentVersionAdapter.notifyDataSetChanged();
    }

    /**
     * Reads the reply cached under key and parses its release entry. It copies the version, notes
     * and URL into row 0 when key is the installed version name, and into row 1 otherwise. Nothing
     * changes when nothing is cached under key or no release entry parses.
     */
    private void updateVersionItem(String key) {
        String itemString = PreferenceUtil.getString(getActivity(), key, null);
        if (itemString != null) {
            CurrentVersionModel.VersionItemModel model = parseReleaseItem(itemString);
            if (model != null && key.equals(FunctionIntroductionFragment.getVersionCode())) {
                versionItemModelList.get(0).setVersionNumber(model.getVersionNumber());
                versionItemModelList.get(0).setContentString(model.getContentString());
                versionItemModelList.get(0).setUrl(model.getUrl());
            } else if (model != null) {
                versionItemModelList.get(1).setVersionNumber(model.getVersionNumber());
                versionItemModelList.get(1).setContentString(model.getContentString());
                versionItemModelList.get(1).setUrl(model.getUrl());
            }
        }
    }

    /**
     * Reads a reply shaped like {"upgradeInfo":[...]} and builds a row from the entry whose type
     * is "release"; with several such entries the last one wins. Returns null for null input or
     * when there is no release entry. A JSONException is printed, and whatever row was built
     * before it is returned.
     */
    private CurrentVersionModel.VersionItemModel parseReleaseItem(String jsonString) {
        CurrentVersionModel.VersionItemModel itemModel = null;
        if (jsonString != null) {
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                if (jsonObject != null) {
                    JSONArray jsonArray = jsonObject.getJSONArray("upgradeInfo");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        if ("release".equals(jsonArray.getJSONObject(i).getString("type"))) {
                            itemModel = new CurrentVersionModel.VersionItemModel();
                            itemModel.setContentString(jsonArray.getJSONObject(i).getString("upgradeMsg"));
                            itemModel.setUrl(jsonArray.getJSONObject(i).getString("downloadAddr"));
                            itemModel.setVersionNumber(jsonArray.getJSONObject(i).getString("version"));
                        }
                    }
                }
            } catch (JSONException jsonException) {
                jsonException.printStackTrace();
            }
        }
        return itemModel;
    }

    // Rebuilds the version list from the release info fetched in onEventProcessor
    private final Handler handler1 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The no-argument Handler is bound to the looper of the thread that created the
            // fragment, so this runs there and not on the OkHttp thread that sent the message.
            UpGradeInfoModel model = (UpGradeInfoModel) msg.getData().getSerializable("infoModel");
            currentVersionAdapter = new CurrentVersionAdapter(CurrentVersionFragment.this);
            reCurrentVersionRecycle.setAdapter(currentVersionAdapter);
            if (model != null) {
                // Both rows take the fetched version and notes, but only row 1 gets the download
                // URL; row 0 keeps any URL from the cache lookup.
                versionItemModelList.get(0).setVersionNumber(model.getVersion());
                versionItemModelList.get(1).setVersionNumber(model.getVersion());
                versionItemModelList.get(0).setContentString(model.getUpgradeMsg());
                versionItemModelList.get(1).setContentString(model.getUpgradeMsg());
                versionItemModelList.get(1).setUrl(model.getDownloadAddr());
            }
            // The list is rebound even when model is null, so the rows then show what
            // onFindViewById loaded.
            currentVersionModel.setItemModelList(versionItemModelList);
            currentVersionAdapter.setData(currentVersionModel.getItemModelList());
            currentVersionAdapter.notifyDataSetChanged();
        }
    };

    @Override
    public void onEventProcessor() {
        super.onEventProcessor();
        // The reply may come after the user has left the screen, when getActivity() is null.
        final Context appContext = getActivity().getApplicationContext();
        // This thread only builds and enqueues the request; enqueue runs the call and its
        // callbacks on OkHttp's own dispatcher threads.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String url = AppResources.getString(R.string.yt_me_url_version);
                OkHttpClient httpClient = new OkHttpClient.Builder().build();
                Request request = new Request.Builder().url(url).get().build();
                httpClient.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException exception) {
                        // A failed request is only logged; no message is posted and the rows keep
                        // their cached values.
                        Logger.d("test", exception.toString());
                    }
                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // The raw body is kept so it can be cached as-is and parsed again later by
                        // parseReleaseItem.
                        String json = response.body().string();
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            if (jsonObject != null) {
                                JSONArray jsonArray = jsonObject.getJSONArray("upgradeInfo");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    if ("release".equals(jsonArray.getJSONObject(i).getString("type"))) {
                                        upGradeInfoModel = new UpGradeInfoModel();
                                        // A missing field makes getString or getInt throw
                                        // JSONException, which jumps to the catch block, so no
                                        // message is posted.
                                        upGradeInfoModel.setUpgradeMsg(jsonArray.getJSONObject(i).getString("upgradeMsg"));
                                        upGradeInfoModel.setUpgradeMode(jsonArray.getJSONObject(i).getInt("upgradeMode"));
                                        upGradeInfoModel.setCtName(jsonArray.getJSONObject(i).getString("ctName"));
                                        upGradeInfoModel.setDownloadAddr(jsonArray.getJSONObject(i).getString("downloadAddr"));
                                        upGradeInfoModel.setCtCode(jsonArray.getJSONObject(i).getString("ctCode"));
                                        upGradeInfoModel.setType(jsonArray.getJSONObject(i).getString("type"));
                                        upGradeInfoModel.setUpgradeCategory(jsonArray.getJSONObject(i).getInt("upgradeCategory"));
                                        upGradeInfoModel.setVersion(jsonArray.getJSONObject(i).getString("version"));
                                        // Caches the whole reply under the release version name,
                                        // then points "version_update" at that version; these are
                                        // the keys updateVersionItem reads on the next visit.
                                        PreferenceUtil.putString(appContext, jsonArray.getJSONObject(i).getString("version"), json);
                                        PreferenceUtil.putString(appContext, "version_update", jsonArray.getJSONObject(i).getString("version"));
                                    }
                                }
                                // Posted after the loop, so it carries the last release entry. It
                                // is sent whenever the reply parses, even when the reply has no
                                // release entry.
                                Message message = handler1.obtainMessage();
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("infoModel", upGradeInfoModel);
                                message.setData(bundle);
                                message.sendToTarget();
                            }
                        } catch (JSONException jsonException) {
                            jsonException.printStackTrace();
                            Logger.d("test", jsonException.toString());
                        }
                    }
                });
            }
        }).start();
    }
}
