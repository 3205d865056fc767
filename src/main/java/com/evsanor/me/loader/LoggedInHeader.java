/*
 * Builds the header shown to a logged-in user: avatar, name and signature on top, plus three asset
 * totals that an eye icon can mask. showUserInfo fills the profile part and remembers the user, so
 * a tap on the profile row then opens UserInfoFragment with the phone number. showZiChanData
 * stores the asset model and reapplies the saved hide choice. The mask state lives in the
 * "hideAllZiChanFlag" preference, which every show or hide rewrites, so it carries over to the
 * next time data arrives.
 */
package com.evsanor.me.loader;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evsanor.common.util.PreferenceUtil;
import com.evsanor.me.R;
import com.evsanor.me.avatar.AvatarLoader;
import com.evsanor.me.data.UserInfo2;
import com.evsanor.me.model.ZiChanDataModel;
import com.evsanor.me.ui.UserInfoFragment;
import com.evsanor.uimain.helper.AppResources;
import com.evsanor.uimain.helper.Navigator;

import de.hdodenhof.circleimageview.CircleImageView;

public class LoggedInHeader extends HeaderViewBase {

    private View loginHeaderView;
    /**
     * Starts as an empty model, so the eye toggle has an object to read before showZiChanData
     * supplies one.
     */
    private ZiChanDataModel ziChanDataModel = new ZiChanDataModel();

    /**
     * Copy of the saved preference read in showZiChanData; after that, the eye icon's selected
     * flag tracks the current state.
     */
    private boolean hideAllZiChanFlag = false;

    private Fragment mFragment;

    //用户信息

    private CircleImageView mAvatarImageView;
    private TextView mUserNameTextView;
    private TextView mSignTextView;


    //资产信息
    private TextView mAllZiChanTextView;
    private TextView mDollarTextView;
    private TextView mHKdollarTextView;
    /**
     * Set by showUserInfo; until then, taps on the profile row do nothing.
     */
    private UserInfo2 mUserInfo;
    private ImageView eyesImageView;

    public LoggedInHeader(Fragment fragment) {
        this.mFragment = fragment;
        // Inflated with a null parent, so the caller must add getRootView() to a layout itself.
        loginHeaderView = LayoutInflater.from(mFragment.getContext()).inflate(R.layout.yt_me_header_login_child_layout, null);

        loginHeaderView.findViewById(R.id.rl_userinfoParent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mUserInfo != null) {

                    Bundle bundle = new Bundle();
                    if (mUserInfo != null) {
                        bundle.putString("phoneNum", mUserInfo.getPhoneNum());
                    }
                    Navigator.builderFor(mFragment).withRequestCode(3).withArguments(bundle).open(UserInfoFragment.class);
                }
            }
        });


        //头像
        mAvatarImageView = (CircleImageView) loginHeaderView.findViewById(R.id.civ_avatar);
        this.mUserNameTextView = (TextView) loginHeaderView.findViewById(R.id.tv_userName);
        this.mSignTextView = (TextView) loginHeaderView.findViewById(R.id.tv_mySignature);


        //资产信息
        this.mAllZiChanTextView = (TextView) loginHeaderView.findViewById(R.id.tv_allzichan);
        this.mDollarTextView = (TextView) loginHeaderView.findViewById(R.id.tv_dollar);
        this.mHKdollarTextView = (TextView) loginHeaderView.findViewById(R.id.tv_hkdollar);
        this.eyesImageView = (ImageView) loginHeaderView.findViewById(R.id.iv_eyes);
        eyesImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selection is flipped first, so selected means hidden; each branch also saves the
                // new state to the preference.
                eyesImageView.setSelected(!eyesImageView.isSelected());
                if (eyesImageView.isSelected()) {
                    hideAssetValues();
                } else {
                    showAssetValues();
                }
            }
        });

    }

    public View getRootView() {
        return loginHeaderView;
    }


    public void showZiChanData(ZiChanDataModel ziChanDataModel) {
        this.ziChanDataModel = ziChanDataModel;
        // The saved preference, not the icon's current state, decides masking, so an earlier
        // choice is restored when new data arrives.
        hideAllZiChanFlag = PreferenceUtil.getBoolean(AppResources.getContext(), "hideAllZiChanFlag", false);
        eyesImageView.setSelected(hideAllZiChanFlag);
        if (eyesImageView.isSelected()) {
            hideAssetValues();
        } else {
            showAssetValues();
        }
    }

    //没数据的情况显示---
    private String valueOrDash(String v) {
        // Null or empty values show as "---".
        if (TextUtils.isEmpty(v)) {
            return "---";
        } else {
            return v;
        }
    }

    /**
     * Also writes false to the preference, so the amounts stay visible on later refreshes until
     * hideAssetValues runs.
     */
    public void showAssetValues() {
        mAllZiChanTextView.setText(valueOrDash(ziChanDataModel.getAllZiChan()));
        mDollarTextView.setText(valueOrDash(ziChanDataModel.getDollar()));
        mHKdollarTextView.setText(valueOrDash(ziChanDataModel.getHkDollar()));
        PreferenceUtil.putBoolean(AppResources.getContext(), "hideAllZiChanFlag", false);
    }

    /**
     * Masks all three amounts with asterisks and saves true, so the mask survives the next
     * showZiChanData.
     */
    public void hideAssetValues() {
        mAllZiChanTextView.setText("******");
        mDollarTextView.setText("******");
        mHKdollarTextView.setText("******");
        PreferenceUtil.putBoolean(AppResources.getContext(), "hideAllZiChanFlag", true);
    }

    public void showUserInfo(UserInfo2 userInfo2) {
        // Returns without change when there is no user or fragment, leaving the previous display
        // in place.
        if (userInfo2 == null || mFragment == null) {
            return;
        }

        this.mUserInfo = userInfo2;

        AvatarLoader.loadAvatar(mFragment.getActivity(),mUserInfo,mAvatarImageView); //加载头像


        String user;
        // Without a nickname only the phone number shows; otherwise name "Li" and phone "138" give
        // "Li / 138".
        if (TextUtils.isEmpty(userInfo2.getName())) { //判断是否有昵称
            user = userInfo2.getPhoneNum();
        } else {
            user = userInfo2.getName() + " / " + userInfo2.getPhoneNum(); //显示昵称 + 电话
        }
        mUserNameTextView.setText(user); //显示用户名

        if (TextUtils.isEmpty(userInfo2.getSignature())) {  //如果没用签名的情况
            mSignTextView.setVisibility(View.GONE);
        } else {  //如果有签名情况
            mSignTextView.setVisibility(View.VISIBLE);
            // Signatures longer than 10 characters are cut to 10 plus "...".
            mSignTextView.setText(AvatarLoader.ellipsize(userInfo2.getSignature(), 10));
        }
    }
}
