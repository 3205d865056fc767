/*
 * Detail page for one version row passed in as the "model" argument. The toolbar takes the row's
 * title, and setupContainerView picks the content by comparing that title with the introduction
 * and software-update strings. The header line joins the app name, a version and a new-features
 * string. It uses the row's version when both version and notes are present, and the installed
 * versionName otherwise. The update variant adds a button that hands the row's download URL to
 * AppUpdater, and the version list screen also calls getVersionCode statically.
 */
package com.evsanor.me.ui;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evsanor.common.util.DisplayUtil;
import com.evsanor.me.R;
import com.evsanor.me.model.CurrentVersionModel;
import com.evsanor.me.update.AppUpdater;
import com.evsanor.uimain.helper.AppResources;
import com.evsanor.widgetkit.view.YtButton;

public class FunctionIntroductionFragment extends MeBaseFragment {
    private CurrentVersionModel.VersionItemModel versionItemModel;
    private FrameLayout flContainer;
    private View view;
    private TextView tvVersionNumb;
    private TextView tvFunctionProduce;
    private TextView tvSoftUpdata;
    private LinearLayout llContainer;
    private ImageView imgIcon;
    private StringBuilder sb;
    private YtButton btnSoftUpdate;

    @Override
    public int getLayoutResId() {
        return R.layout.yt_setting_functionproduce_layout;
    }

    @Override
    public void onFindViewById() {
        super.onFindViewById();
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The "model" argument is required, because setupContainerView reads
            // versionItemModel's title without a check.
            versionItemModel = (CurrentVersionModel.VersionItemModel) bundle.getSerializable("model");
            if (versionItemModel != null) {
                setToolbarTitle(versionItemModel.getTypeTitle());
            }

        }
        setToolbarTitleColor(AppResources.getColor(R.color.yt_color_11));
        setToolbarBackIcon(R.drawable.yt_me_toolbar_black_back_icon);
        setToolbarBackgroundColor(AppResources.getColor(R.color.yt_color_05));
        setupContainerView();
    }

    @Override
    public void onEventProcessor() {
        super.onEventProcessor();
    }

    private void setupContainerView() {
        flContainer = (FrameLayout) findViewById(R.id.yt_setting_func_fl_container);
        llContainer = (LinearLayout) findViewById(R.id.yt_hualong_sign_icon_ll);
        LinearLayout.LayoutParams imgParams = (LinearLayout.LayoutParams) llContainer.getLayoutParams();
        // The header is 10.85% of the screen height, e.g. 217 px on a 2000 px tall screen.
        imgParams.height = (int) (DisplayUtil.getScreenHeight() * 0.1085);
        llContainer.setLayoutParams(imgParams);
        tvVersionNumb = (TextView) findViewById(R.id.yt_setting_funproduce_versionnumb);
        // Local view starts as the divider and is replaced by the inflated content below
        View view = findViewById(R.id.yt_setting_view_divider);
        LinearLayout.LayoutParams dividerParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        // The divider is 0.33% of the screen height by 92% of its width, e.g. 6 x 993 px on a 2000
        // x 1080 px screen.
        dividerParams.height = (int) (DisplayUtil.getScreenHeight() * 0.0033);
        dividerParams.width = (int) (DisplayUtil.getScreenWidth() * 0.92);
        view.setLayoutParams(dividerParams);
        // A title matching neither string inflates nothing and leaves the header text unset.
        if (AppResources.getString(R.string.yt_me_text_function_introduce).equals(versionItemModel.getTypeTitle())) {
            view = LayoutInflater.from(getActivity()).inflate(R.layout.yt_setting_functionproduce_layout_item1, flContainer, false);
            tvFunctionProduce = (TextView) view.findViewById(R.id.yt_me_setting_tv_function_produce);
            sb = new StringBuilder();
            // The row's version is used only when its notes are also non-empty. E.g. version "2.3"
            // with empty notes shows the installed versionName in the header and leaves the notes
            // text as laid out.
            if (!TextUtils.isEmpty(versionItemModel.getVersionNumber()) && !TextUtils.isEmpty(versionItemModel.getContentString())) {
                sb.append(AppResources.getString(R.string.yt_me_text_app_name)).append(versionItemModel.getVersionNumber()).append(AppResources.getString(R.string.yt_me_text_version_new_features));
                tvVersionNumb.setText(sb);
                tvFunctionProduce.setText(versionItemModel.getContentString());
            } else {
                sb.append(AppResources.getString(R.string.yt_me_text_app_name)).append(getVersionCode()).append(AppResources.getString(R.string.yt_me_text_version_new_features));
                tvVersionNumb.setText(sb);
            }
        } else if (AppResources.getString(R.string.yt_me_text_soft_update).equals(versionItemModel.getTypeTitle())) {
            // Any version number other than exactly "1.0", including null, shows the update
            // content; for "1.0" only the header and divider remain.
            if (!"1.0".equals(versionItemModel.getVersionNumber())) {
                view = LayoutInflater.from(getActivity()).inflate(R.layout.yt_me_setting_softupdata_layout1, flContainer, false);
                btnSoftUpdate = (YtButton) view.findViewById(R.id.yt_me_setting_btn_softupdate);
                // The button is 78.8% of the screen width and 6% of its height, e.g. 851 x 120 px
                // on a 1080 x 2000 px screen.
                int btnWidth = (int) (DisplayUtil.getScreenWidth() * 0.788);
                int btnHeight = (int) (DisplayUtil.getScreenHeight() * 0.06);
                btnSoftUpdate.setHeight(btnHeight);
                btnSoftUpdate.setWidth(btnWidth);
                tvSoftUpdata = (TextView) view.findViewById(R.id.yt_me_setting_tv_softupdata);
                sb = new StringBuilder();
                if (!TextUtils.isEmpty(versionItemModel.getVersionNumber()) && !TextUtils.isEmpty(versionItemModel.getContentString())) {
                    sb.append(AppResources.getString(R.string.yt_me_text_app_name)).append(versionItemModel.getVersionNumber()).append(AppResources.getString(R.string.yt_me_text_version_new_features));
                    tvVersionNumb.setText(sb);
                    tvSoftUpdata.setText(versionItemModel.getContentString());
                } else {
                    sb.append(AppResources.getString(R.string.yt_me_text_app_name)).append(getVersionCode()).append(AppResources.getString(R.string.yt_me_text_version_new_features));
                    tvVersionNumb.setText(sb);
                }
                setupUpdateClick();
            }
        }
        // Inflate used attachToRoot false, so content is attached only here. If no branch inflated
        // anything, view is still the divider, which has its parent, and nothing is added.
        if (view.getParent() == null) {
            flContainer.addView(view);
        }
    }

    /**
     * Returns the package's versionName, looked up through the static AppResources.mContext, or an
     * empty string when the package can't be found. CurrentVersionFragment also uses this value as
     * a preferences key.
     */
    public static String getVersionCode() {
        String idenStr = null;
        try {
            PackageInfo pi = AppResources.mContext.getPackageManager().getPackageInfo(AppResources.mContext.getPackageName(), 0);
            idenStr = pi.versionName;//获取app应用的版本名称
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            idenStr = "";
        }
        return idenStr;
    }

    private void setupUpdateClick() {
        btnSoftUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUpdater mUpdater = new AppUpdater();
                // Clicks do nothing when the row has no download URL.
                if (!TextUtils.isEmpty(versionItemModel.getUrl())) {
                    mUpdater.checkUpdate(versionItemModel.getUrl(), 21, getActivity());
                }
            }
        });
    }

}
