/*
 * Builds a profile-only header with avatar, display name and signature, the same profile part
 * LoggedInHeader has but without assets. showUserInfo stores the user and fills the views. Until
 * it runs, a tap on the profile row does nothing; afterwards the tap opens UserInfoFragment with
 * request code 3 and the phone number under "phoneNum".
 */
package com.evsanor.me.loader;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evsanor.me.R;
import com.evsanor.me.avatar.AvatarLoader;
import com.evsanor.me.data.UserInfo2;
import com.evsanor.me.ui.UserInfoFragment;
import com.evsanor.uimain.helper.Navigator;

import de.hdodenhof.circleimageview.CircleImageView;

public class UserInfoHeader extends HeaderViewBase{

    private View view;
    private Fragment mFragment;
    private UserInfo2 mUserInfo;

    //用户信息
    private CircleImageView mAvatarImageView;
    private TextView mUserNameTextView;
    private TextView mSignTextView;

    public UserInfoHeader(Fragment fragment) {
        this.mFragment = fragment;
        // Inflated with no parent; the caller adds getRootView() to its own layout.
        view = LayoutInflater.from(mFragment.getContext()).inflate(R.layout.yt_me_header_login_userinfo_layout, null);

        view.findViewById(R.id.rl_userinfoParent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mUserInfo != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("phoneNum", mUserInfo.getPhoneNum());
                    Navigator.builderFor(mFragment).withRequestCode(3).withArguments(bundle).open(UserInfoFragment.class);
                }
            }
        });

        //头像
        mAvatarImageView = (CircleImageView) view.findViewById(R.id.civ_avatar);
        this.mUserNameTextView = (TextView) view.findViewById(R.id.tv_userName);
        this.mSignTextView = (TextView) view.findViewById(R.id.tv_mySignature);

    }

    public View getRootView() {
        return view;
    }

    public void showUserInfo(UserInfo2 userInfo2) {
        // A null user or fragment leaves the view unchanged.
        if (userInfo2 == null || mFragment == null) {
            return;
        }
        this.mUserInfo = userInfo2;

        // AvatarLoader skips loading if the activity is null or finishing.
        AvatarLoader.loadAvatar(mFragment.getActivity(), mUserInfo, mAvatarImageView);

        String user;

        // With no name the phone number shows alone; name "Li" and phone "138" give "Li / 138".
        if (TextUtils.isEmpty(userInfo2.getName())) {
            user = userInfo2.getPhoneNum();
        } else {
            user = userInfo2.getName() + " / " + userInfo2.getPhoneNum();
        }
        mUserNameTextView.setText(user);

        if (TextUtils.isEmpty(userInfo2.getSignature())) {  //如果没用签名的情况
            mSignTextView.setVisibility(View.GONE);
        } else {  //如果有签名情况
            mSignTextView.setVisibility(View.VISIBLE);
            // A signature over 10 characters is cut to 10 plus "...".
            mSignTextView.setText(AvatarLoader.ellipsize(userInfo2.getSignature(), 10));
        }

    }

}
