/*
 * Builds a two-row version screen: row 0 describes the installed version's features and row 1
 * describes the release upgrade. onFindViewById fills the rows from the build's version name, a
 * previously persisted VersionModel, KdsSysConfig release values and JSON cached in preferences,
 * then persists the model and hands the list to the adapter. onEventProcessor then fetches version
 * details for the client version in the background with OkHttp. The parsed result is posted to
 * handler1, which overwrites row 0, persists the model again and refreshes the list.
 * versionItemModelList is the shared state that every step changes, addressing the rows by index.
 */
package com.dravenor.me.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravenor.me.R;
import com.dravenor.me.ui.prefs.PrefsUtil;
import com.fennovik.android.phone.config.KdsSysConfig;
import com.fennovik.android.phone.config.SysConfigs;
import com.fennovik.commons.log.Logger2;
import com.fennovik.common.net.conn.ConnInfo;
import com.evsanor.common.util.DisplayUtil;
import com.evsanor.common.util.PreferenceUtil;
import com.evsanor.me.ui.MeBaseFragment;
import com.evsanor.uimain.helper.AppResources;

import java.io.IOException;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CurrentVersionFragment extends MeBaseFragment {

    private RecyclerView reCurrentVersionRecycle;
    private TextView    tvVersionName;
    private TextView    tvVersionNum;
    private ImageView   imgIcon;

    /**
     * Wraps versionItemModelList; this is the object persisted under "versionModel" and whose list
     * is given to the adapter.
     */
    private VersionModel               currentVersionModel     = new VersionModel();
    private VersionModel.VersionItem   versionItemModel;
    /**
     * Index 0 is the function-introduction row and index 1 is the software-update row;
     * loadVersionItem and handler1 update rows only by these positions.
     */
    private List<VersionModel.VersionItem> versionItemModelList = new ArrayList<>();
    private VersionListAdapter         currentVersionAdapter;
    private Map<String, UpgradeInfo> UpGradeInfoModelMap = new HashMap<>();
    /**
     * Entry from the persisted model whose version number equals the running client version; it
     * stays null when nothing matched.
     */
    private VersionModel.VersionItem saveedVersionItemModel;



    @Override
    public int getLayoutResId() {
        return R.layout.yt_setting_currentversion_layout;
    }

    @Override
    public void onFindViewById() {
        super.onFindViewById();

        final Bundle bundle = getArguments();
        if (bundle != null) {
            final String title = bundle.getString("title", null);
            final String srcUrl = bundle.getString("srcUrl", null);

            setToolbarTitle(title);
        }
        int color = AppResources.getColor(com.evsanor.me.R.color.yt_color_11);
        setToolbarTitleColor(color);
        setToolbarBackIcon(com.evsanor.me.R.drawable.yt_me_toolbar_black_back_icon);
        int bgColor = AppResources.getColor(com.evsanor.me.R.color.yt_color_05);
        setToolbarBackgroundColor(bgColor);

        reCurrentVersionRecycle = (RecyclerView) findViewById(com.evsanor.me.R.id.recyclerview);
        tvVersionName = (TextView) findViewById(R.id.yt_me_setting_version_name);
        tvVersionNum = (TextView) findViewById(R.id.yt_me_setting_version_num);
        imgIcon = (ImageView) findViewById(R.id.yt_setting_curversion_image);
        // The icon is sized from the screen: 20% of its height and 26% of its width, so a
        // 1080×1920 screen gives 280×384 px.
        LinearLayout.LayoutParams params_img = (LinearLayout.LayoutParams) imgIcon.getLayoutParams();
        params_img.height = (int)(DisplayUtil.getScreenHeight() * 0.2);
        params_img.width = (int)(DisplayUtil.getScreenWidth() * 0.26);
        imgIcon.setLayoutParams(params_img);
        tvVersionName.setText(AppResources.getString(R.string.yt_me_text_app_name));
        tvVersionNum.setText(FunctionIntroductionFragment.getVersionCode());

        reCurrentVersionRecycle.setLayoutManager(new LinearLayoutManager(getActivity()));
        currentVersionAdapter = new VersionListAdapter(this);
        reCurrentVersionRecycle.setAdapter(currentVersionAdapter);

        // Reads the model saved on an earlier visit; when several entries match the client
        // version, the loop keeps the last one.
        VersionModel savedModel  =
                (VersionModel) PrefsUtil.getObject(getActivity(), "versionModel");
        if(savedModel != null) {
            Logger2.d("version", savedModel.getItemModelList().get(1).getVersionNumber());
            List<VersionModel.VersionItem> versionItemModels = savedModel.getItemModelList();
            for(int i = 0; i < versionItemModels.size(); i++) {
                if(SysConfigs.getClientVersion().equals(versionItemModels.get(i).getVersionNumber())) {
                    saveedVersionItemModel = versionItemModels.get(i);
                }
            }
        }

        KdsSysConfig.getParamsValue("upgradeMsg");

        // The loop runs exactly twice, so row 0 and row 1 are always added in this fixed order,
        // which the index-based updates below rely on.
        for (int i = 0; i < 2; i++) {
            if(i == 0) {
                versionItemModel = new VersionModel.VersionItem();
                versionItemModel.setTypeTitle(AppResources.getString(R.string.yt_me_text_function_introduce));
                versionItemModel.setVersionNumber(FunctionIntroductionFragment.getVersionCode());

                // Saved text and URL are reused only when the saved entry's number equals the
                // installed version name, so notes saved for another version are not shown.
                if(saveedVersionItemModel != null) {
                    if(FunctionIntroductionFragment.getVersionCode().equals(saveedVersionItemModel.getVersionNumber())) {
                        versionItemModel.setContentString(saveedVersionItemModel.getContentString());
                        versionItemModel.setUrl(saveedVersionItemModel.getUrl());
                    }
                }
                versionItemModelList.add(versionItemModel);
            } else if(i == 1) {
                versionItemModel = new VersionModel.VersionItem();
                versionItemModel.setTypeTitle(AppResources.getString(R.string.yt_me_text_soft_update));
                versionItemModel.setContentString(KdsSysConfig.upgradeMsg_release);
                versionItemModel.setUrl(KdsSysConfig.upgradeDownloadUrl_release);
                versionItemModel.setVersionNumber(KdsSysConfig.upgradeVersion_release);
                versionItemModelList.add(versionItemModel);
            }
            currentVersionModel.setItemModelList(versionItemModelList);
        }

        // This save happens before the cached JSON is applied, so the stored model holds only
        // config and previously saved values.
        PrefsUtil.saveObject(getActivity(), "versionModel",currentVersionModel);

        // The first call uses the installed version name as the preference key and so updates row
        // 0. The second uses the value stored under "version_update" as the key, and any key other
        // than the installed version name updates row 1.
        loadVersionItem(FunctionIntroductionFragment.getVersionCode());
        loadVersionItem(PreferenceUtil.getString(getActivity(), "version_update", null));

        currentVersionModel.setItemModelList(versionItemModelList);
        currentVersionAdapter.setData(currentVersionModel.getItemModelList());
        currentVersionAdapter.notifyDataSetChanged();
    }

    /**
     * Looks up cached upgrade JSON under key and, when a release entry parses, copies its version,
     * message and URL into a row: row 0 when key equals the installed version name, otherwise row
     * 1. Nothing changes when no JSON is stored or no release entry is found.
     */
    private void loadVersionItem(String key) {
        String result = PreferenceUtil.getString(getActivity(), key, null);
        if (result != null) {
            VersionModel.VersionItem item  = parseUpgradeInfo(result);
            if (item != null) {
                if(key.equals(FunctionIntroductionFragment.getVersionCode())){
                    versionItemModelList.get(0).setVersionNumber(item.getVersionNumber());
                    versionItemModelList.get(0).setContentString(item.getContentString());
                    versionItemModelList.get(0).setUrl(item.getUrl());
                } else{
                    versionItemModelList.get(1).setVersionNumber(item.getVersionNumber());
                    versionItemModelList.get(1).setContentString(item.getContentString());
                    versionItemModelList.get(1).setUrl(item.getUrl());
                }
            }
        }
    }

    /**
     * Expects an object whose "upgradeInfo" array has entries with "type", "upgradeMsg",
     * "downloadAddr" and "version". It returns an item built from the last entry of type
     * "release", or null; for example, entries typed "beta" then "release" yield the second. A
     * JSONException, such as a missing field, is printed, and any item built before it is still
     * returned.
     */
    private VersionModel.VersionItem parseUpgradeInfo(String result) {
        VersionModel.VersionItem item = null;
        try {
            if (result == null) {
                return item;
            }
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject != null) {
                JSONArray jsonArray = jsonObject.getJSONArray("upgradeInfo");
                for (int i = 0; i < jsonArray.length(); i++) {
                    if ("release".equals(jsonArray.getJSONObject(i).getString("type"))) {
                        item = new VersionModel.VersionItem();
                        item.setContentString(jsonArray.getJSONObject(i).getString("upgradeMsg"));
                        item.setUrl(jsonArray.getJSONObject(i).getString("downloadAddr"));
                        item.setVersionNumber(jsonArray.getJSONObject(i).getString("version"));
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return item;
    }

    /**
     * The thread only builds the client and enqueues the call; OkHttp then runs the callback on
     * its own worker thread, which is why results travel to handler1.
     */
    @Override
    public void onEventProcessor() {
        super.onEventProcessor();

        new Thread(new Runnable() {
            @Override
            public void run() {
                StringBuffer stringBuffer = new StringBuffer();
                // The request path is "/api/version/66099/" followed by the client version;
                // ConnInfo turns it into the full request URL.
                stringBuffer.append("/api/version/66099/").append(SysConfigs.getClientVersion());
                ConnInfo connInfo = ConnInfo.newConnectionInfoSockePost(204,stringBuffer.toString(),false);
                String url = connInfo.getServerInfo().getRequestUrl();
                OkHttpClient client = new OkHttpClient.Builder()
                        .sslSocketFactory(createSSLSocketFactory())
                        .hostnameVerifier(new AcceptAllHostnameVerifier())
                        .build();
                Request request = new Request.Builder()
                        .url(url)
                        .get()
                        .build();
                Call call = client.newCall(request);
                call.enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // Failures are only logged, so the rows keep the values set in
                        // onFindViewById.
                        Logger2.d("test", e.toString());
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {

                        // The response is expected to carry "versionNum" and "content"; both go
                        // into an UpgradeInfo sent as a Serializable in the message Bundle.
                        String result = response.body().string();
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            if(jsonObject != null) {
                                String version = jsonObject.getString("versionNum");
                                String upgradeMsg = jsonObject.getString("content");
                                UpgradeInfo resultModel = new UpgradeInfo();
                                resultModel.setUpgradeMsg(upgradeMsg);
                                resultModel.setVersion(version);
                                // obtainMessage targets handler1, so handleMessage runs on the
                                // Looper thread handler1 was bound to when it was constructed, not
                                // on this callback thread.
                                Message message = handler1.obtainMessage();
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("infoModel", resultModel);
                                message.setData(bundle);
                                message.sendToTarget();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Logger2.d("test", e.toString());
                        }
                    }
                });
            }
        }).start();

    }
    /**
     * Applies a fetched UpgradeInfo to row 0 (version and message only; the URL is left as it
     * was), then persists the model and redraws the list. It returns early when the fragment is
     * detached, because saving needs getActivity(). A message without a model still saves and
     * refreshes.
     */
    private final Handler handler1 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (getActivity() == null) {
                return;
            }
            UpgradeInfo infoModel = (UpgradeInfo) msg.getData().getSerializable("infoModel");
            if(infoModel != null) {
                versionItemModelList.get(0).setVersionNumber(infoModel.getVersion());
                versionItemModelList.get(0).setContentString(infoModel.getUpgradeMsg());
            }
            currentVersionModel.setItemModelList(versionItemModelList);
            PrefsUtil.saveObject(getActivity(), "versionModel",
                    currentVersionModel);
            currentVersionAdapter.setData(currentVersionModel.getItemModelList());
            currentVersionAdapter.notifyDataSetChanged();
        }
    };

    //定义SSLSocketFactory
    private javax.net.ssl.SSLSocketFactory createSSLSocketFactory() {
        // Initialises a TLS context with null key and trust managers, so the platform default
        // managers apply; any exception leaves the factory null, and that null is returned.
        javax.net.ssl.SSLSocketFactory sSLSocketFactory = null;
        try {
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, null,
                    new SecureRandom());
            sSLSocketFactory = sc.getSocketFactory();
        } catch (Exception e) {
        }
        return sSLSocketFactory;
    }
    private static class TrustAllManager implements X509TrustManager {
        @Override
        public void checkClientTrusted(X509Certificate[] arg0, String arg1) {
        }

        @Override
        public void checkServerTrusted(X509Certificate[] arg0, String arg1) {
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }
    }

    /**
     * Every check is delegated to the platform's default HostnameVerifier, so verify returns
     * whatever that verifier decides.
     */
    private static class AcceptAllHostnameVerifier implements HostnameVerifier {
        @Override
        public boolean verify(String s, SSLSession sslSession) {
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(s, sslSession);
        }
    }
}
