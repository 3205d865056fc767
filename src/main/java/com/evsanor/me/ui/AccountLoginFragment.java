/*
 * Turns the shared account form into a login screen: it sets the title and phone hint, caps the
 * account at 11 characters, and switches to random-code mode. Confirm checks the phone pattern,
 * then the drawn code, then calls AccountApi.login. On code "0" it marks the user logged in,
 * stores the user info with the typed password, sets a result and finishes. Forgot-password opens
 * the find-password screen, and the bottom link opens registration for a result. The user info
 * registration returns is copied into the account and password fields in onActivityResult.
 */
package com.evsanor.me.ui;

import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.view.View;
import android.widget.Toast;

import com.evsanor.common.util.StringUtil;
import com.evsanor.me.R;
import com.evsanor.me.account.AccountStorage;
import com.evsanor.me.api.AccountApi;
import com.evsanor.me.callback.UserInfoCallback;
import com.evsanor.me.data.UserInfo2;
import com.evsanor.uimain.helper.AppResources;
import com.evsanor.uimain.helper.Navigator;

public class AccountLoginFragment extends AccountInputBaseFragment {

    /**
     * Shared with AccountRegisterFragment: REQ_USER_TAG is used as the result code on both
     * screens, and REP_USER_TAG is the extra key for the returned UserInfo2.
     */
    public static final String REP_USER_TAG = "REP_USER_TAG";
    public static final int REQ_USER_TAG = 0x01;

    @Override
    public void onFindViewById() {
        super.onFindViewById();

        setToolbarTitle(AppResources.getString(R.string.yt_me_text_login));
        mConfirmBtn.setText(AppResources.getString(R.string.yt_me_text_login));
        mEditInputAccount.setHint(AppResources.getString(R.string.yt_me_hint_input_phonenum));
        mEditInputAccount.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
    }

    @Override
    public void onEventProcessor() {
        super.onEventProcessor();

        // Called right after super so the SMS button is hidden and the check code is compared
        // locally against the drawn image.
        switchVeriCodeMode(true);

        mConfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!getAccount().matches(AppResources.getString(R.string.regex_phone_number))) {
                    Toast.makeText(getActivity(), AppResources.getString(R.string.valid_phone_number), Toast.LENGTH_SHORT).show();
                } else if (!checkVeriCode(getCheckcode())) {
                    Toast.makeText(getActivity(), "验证码不正确", Toast.LENGTH_SHORT).show();
                } else {
                    // The password is not checked locally here; whatever the field holds is sent
                    // along with the account and code.
                    AccountApi.create(AccountLoginFragment.this).login(getAccount(), getPassword(), getCheckcode(),
                            new UserInfoCallback() {
                                @Override
                                public void onUserInfoResult(String code, UserInfo2 userInfo) {
                                    // 返回成功
                                    if ("0".equals(code)) {
                                        AccountStorage.setLoggedIn(true);
                                        AccountStorage.mPhonePassword = getPassword();
                                        userInfo.setPassword(getPassword());
                                        AccountStorage.saveUserInfo(userInfo);

                                        // The result code alone signals a successful login; no
                                        // Intent data is attached.
                                        getActivity().setResult(REQ_USER_TAG);
                                        getActivity().finish();
                                    } else {
                                        Toast.makeText(getActivity(), "用户名或密码不正确！", Toast.LENGTH_SHORT).show();

                                    }
                                }
                            });
                }
            }
        });

        mForgotPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Navigator.supportBuilderFor(getActivity())
                        .setTitle(AppResources.getString(R.string.yt_me_text_find_password))
                        .start(AccountFindPwFragment.class);
            }
        });

        mBottomBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Request code 1 is set, but onActivityResult filters on the result code only.
                Navigator.builderFor(AccountLoginFragment.this)
                        .setRequestCode(1)
                        .start(AccountRegisterFragment.class);
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only registration's success path returns this code, and it always attaches an Intent
        // with the user info.
        if (resultCode == REQ_USER_TAG) {
            UserInfo2 userInfo2 = (UserInfo2) data.getSerializableExtra(REP_USER_TAG);

            if (userInfo2 != null) {
                Editable editable = mEditInputAccount.getText();
                editable.clear();
                // A null or empty phone becomes empty text. Clearing and appending on the same
                // Editable fires the text watchers, so the confirm state is recomputed.
                editable.append(StringUtil.isNullOrEmpty(userInfo2.getPhoneNum()) ? "" : userInfo2.getPhoneNum());

                Editable editable1 = mEditInputLoginPws.getText();
                editable1.clear();
                editable1.append(StringUtil.isNullOrEmpty(userInfo2.getPassword()) ? "" : userInfo2.getPassword());
            }
        }
    }
}
