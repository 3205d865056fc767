/*
 * Shows detail for one VersionItem passed as the "model" argument: a heading made of the app name,
 * a version number and a "new features" suffix, plus the item's text. Which of two child layouts
 * is inflated into the frame container depends on comparing the item's title with the two
 * localized titles. The software-update layout also wires a button that passes the item's URL to
 * UpdateManager. getVersionCode is a static helper that CurrentVersionFragment also uses to read
 * the installed version name.
 */
package com.dravenor.me.ui;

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

import com.dravenor.me.R;
import com.evsanor.common.util.DisplayUtil;
import com.evsanor.me.ui.MeBaseFragment;
import com.evsanor.uimain.helper.AppResources;
import com.evsanor.widgetkit.view.YtButton;

public class FunctionIntroductionFragment extends MeBaseFragment {

    private TextView tvVersionNumb;
    private TextView tvFunctionProduce;
    private ImageView imgIcon;
    private TextView tvSoftUpdata;
    private YtButton btnSoftUpdate;
    private FrameLayout flContainer;
    private LinearLayout llContainer;
    private VersionModel.VersionItem versionItemModel;
    private View view;
    private StringBuilder sb;

    @Override
    public int getLayoutResId() {
        return R.layout.yt_setting_functionproduce_layout;
    }

    @Override
    public void onFindViewById() {
        super.onFindViewById();

        final Bundle bundle = getArguments();
        if (bundle != null) {
            // The item's title is also what setupContent compares to choose a layout.
            versionItemModel = (VersionModel.VersionItem) bundle.getSerializable("model");
            if(versionItemModel != null) {
                setToolbarTitle(versionItemModel.getTypeTitle());
            }
        }


        int color = AppResources.getColor(com.evsanor.me.R.color.yt_color_11);
        setToolbarTitleColor(color);
        setToolbarBackIcon(com.evsanor.me.R.drawable.yt_me_toolbar_black_back_icon);
        int bgColor = AppResources.getColor(com.evsanor.me.R.color.yt_color_05);
        setToolbarBackgroundColor(bgColor);

        // Content is built only after versionItemModel has been read from the arguments above.
        setupContent();
    }

    @Override
    public void onEventProcessor() {
        super.onEventProcessor();
    }

    private void setupContent() {
        flContainer = (FrameLayout) findViewById(R.id.yt_setting_func_fl_container);
        llContainer = (LinearLayout) findViewById(R.id.yt_hualong_sign_icon_ll);
        // Sizes come from the screen: the icon row is 10.85% of the height, and the divider is
        // 0.33% of the height and 92% of the width, so a 1920 px tall screen gives a 208 px row
        // and a 6 px divider.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) llContainer.getLayoutParams();
        params.height = (int)(DisplayUtil.getScreenHeight() * 0.1085);
        llContainer.setLayoutParams(params);
        tvVersionNumb = (TextView) findViewById(R.id.yt_setting_funproduce_versionnumb);
        View viewDivider = findViewById(R.id.yt_setting_view_divider);
        LinearLayout.LayoutParams params_view = (LinearLayout.LayoutParams) viewDivider.getLayoutParams();
        params_view.height = (int)(DisplayUtil.getScreenHeight() * 0.0033);
        params_view.width = (int)(DisplayUtil.getScreenWidth() * 0.92);
        viewDivider.setLayoutParams(params_view);

        // The row kind is recognised by its localized title text; a title matching neither branch
        // leaves view null, so nothing is added.
        if(AppResources.getString(R.string.yt_me_text_function_introduce).equals(versionItemModel.getTypeTitle())) {
            view = LayoutInflater.from(getActivity()).inflate(
                    R.layout.yt_setting_functionproduce_layout_item1,flContainer,false);
            tvFunctionProduce = (TextView) view.findViewById(R.id.yt_me_setting_tv_function_produce);
            sb = new StringBuilder();
            // Both number and content must be non-empty to use the item; otherwise the heading
            // falls back to the installed version name and the feature text is left as the layout
            // defines it.
            if(!TextUtils.isEmpty(versionItemModel.getVersionNumber()) && !TextUtils.isEmpty(versionItemModel.getContentString())){
                sb.append(AppResources.getString(R.string.yt_me_text_app_name)).append(versionItemModel.getVersionNumber())
                        .append(AppResources.getString(R.string.yt_me_text_version_new_features));
                tvVersionNumb.setText(sb);
                tvFunctionProduce.setText(versionItemModel.getContentString());
            }  else {
                sb.append(AppResources.getString(R.string.yt_me_text_app_name)).append(FunctionIntroductionFragment.getVersionCode())
                        .append(AppResources.getString(R.string.yt_me_text_version_new_features));
                tvVersionNumb.setText(sb);
            }

        } else if (AppResources.getString(R.string.yt_me_text_soft_update).equals(versionItemModel.getTypeTitle())) {
            // Items whose version number is exactly "1.0" get no update layout or button, so the
            // container stays empty.
            if (!"1.0".equals(versionItemModel.getVersionNumber())) {
                view = LayoutInflater.from(getActivity()).inflate(
                        R.layout.yt_me_setting_softupdata_layout1, flContainer, false);
                btnSoftUpdate = (YtButton) view.findViewById(R.id.yt_me_setting_btn_softupdate);
                // The button is 78.8% of the screen width and 6% of its height; on 1080×1920 that
                // is 851×115 px.
                int btnWidth = (int) (DisplayUtil.getScreenWidth() * 0.788);
                int btnHeight = (int) (DisplayUtil.getScreenHeight() * 0.06);
                btnSoftUpdate.setHeight(btnHeight);
                btnSoftUpdate.setWidth(btnWidth);
                tvSoftUpdata = (TextView) view.findViewById(R.id.yt_me_setting_tv_softupdata);

                sb = new StringBuilder();
                if (!TextUtils.isEmpty(versionItemModel.getVersionNumber())
                    && !TextUtils.isEmpty(versionItemModel.getContentString())) {
                    sb.append(AppResources.getString(R.string.yt_me_text_app_name))
                            .append(versionItemModel.getVersionNumber())
                            .append(AppResources.getString(R.string.yt_me_text_version_new_features));
                    tvVersionNumb.setText(sb);
                    tvSoftUpdata.setText(versionItemModel.getContentString());
                } else {
                    sb.append(AppResources.getString(R.string.yt_me_text_app_name)).append(getVersionCode())
                            .append(AppResources.getString(R.string.yt_me_text_version_new_features));
                    tvVersionNumb.setText(sb);
                }
                // The listener is bound only after btnSoftUpdate has been found in the inflated
                // view.
                bindUpdateClick();
            }
        }
        if (view != null) {
            flContainer.addView(view);
        }
    }

    /**
     * Returns the installed package's versionName from AppResources.mContext, or "" when the
     * package info cannot be found.
     */
    public static String getVersionCode() {
        String versionName = "";
        try {
            PackageManager packageManager = AppResources.mContext.getPackageManager();
            String packageName = AppResources.mContext.getPackageName();
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * A click with an empty or null URL does nothing; otherwise a new UpdateManager receives the
     * URL, the value 21 and the current activity.
     */
    private void bindUpdateClick() {
        btnSoftUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UpdateManager updateManager = new UpdateManager();
                if (!TextUtils.isEmpty(versionItemModel.getUrl())) {
                    updateManager.checkUpdate(versionItemModel.getUrl(),21,getActivity());
                }
            }
        });
    }
}
