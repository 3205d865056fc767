/*
 * Turns the base account form into a phone-and-SMS-code step for password recovery. The password
 * row, the forgot-password link and the bottom button are hidden, and the phone field is prefilled
 * from the arguments. The get-code button asks AccountApi for a code, and the next button checks
 * the phone and code together. On success it opens AccountChangePswFragment with the phone under
 * "phoneNum", the key that fragment reads.
 */
package com.evsanor.me.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.evsanor.me.R;
import com.evsanor.me.api.AccountApi;
import com.evsanor.me.callback.StringResultCallback;
import com.evsanor.me.callback.UserInfoCallback;
import com.evsanor.me.data.UserInfo2;
import com.evsanor.uimain.helper.AppResources;
import com.evsanor.uimain.helper.Navigator;

public class AccountFindPwFragment extends AccountInputBaseFragment {
    /**
     * Only holds the argument value; the later requests read the field text through getAccount
     * instead.
     */
    private String phoneNum;

    @Override
    public int getLayoutResId() {
        return R.layout.yt_me_account_password_find_layout;
    }

    @Override
    public void onFindViewById() {
        super.onFindViewById();
        mConfirmBtn.setText(AppResources.getString(R.string.yt_me_button_next_step));
        mForgotPassword.setVisibility(View.GONE);
        mBottomBtn.setVisibility(View.GONE);

        mEditInputAccount.setHint(AppResources.getString(R.string.yt_me_hint_input_phonenum));
        mInputPwsParent.setVisibility(View.GONE);
        mInputPwsDivider.setVisibility(View.GONE);

        mInputAccountImage.setImageResource(R.drawable.yt_me_phone_num_icon);
        mEditInputCheckcode.setHint(AppResources.getString(R.string.yt_me_hint_input_sms_checkcode));

    }

    @Override
    public void onEventProcessor() {
        super.onEventProcessor();

        Bundle bundle = getArguments();
        if (bundle != null) {
            // Defaults to "" when the key is absent, which empties the field; with no arguments at
            // all the field is left untouched.
            phoneNum = bundle.getString("phoneNum", "");
            mEditInputAccount.setText(phoneNum);
        }

        setOnClickGetVeriCodeListener(new OnClickGetVeriCodeListener() {
            @Override
            public void onClick(View v) {
                // Uses the phone field text at click time, not the argument, so the code goes to
                // whatever number is shown.
                AccountApi.create(AccountFindPwFragment.this).getVeriCode(getAccount(), new StringResultCallback() {
                    @Override
                    public void onCallback(String stateCode, String veriCode) {
                        if ("0".equals(stateCode)) {
                            // Only a non-empty returned code is written into the input, so a
                            // success with no code keeps whatever the user typed.
                            if (!TextUtils.isEmpty(veriCode)) {
                                mEditInputCheckcode.setText(veriCode);
                            }
                            Toast.makeText(getActivity(), "短信验证码: 获取成功", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getActivity(), "短信验证码：获取失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });


        //点击下一步
        mConfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AccountApi.create(AccountFindPwFragment.this).checkVeriCode(getAccount(), getCheckcode(), new UserInfoCallback() {
                    @Override
                    public void onUserInfoResult(String stateCode, UserInfo2 userInfo) {
                        // Any code other than "0" does nothing, so a failed check shows no
                        // message.
                        if ("0".equals(stateCode)) {
                            Bundle bundle = new Bundle();
                            // Passes the current field text, so a number edited after the prefill
                            // is the one carried forward.
                            bundle.putString("phoneNum", getAccount());
                            Navigator.supportBuilderFor(getActivity())
                                    .setTitle(AppResources.getString(R.string.yt_me_text_find_password))
                                    .setBundle(bundle)
                                    .build()
                                    .startFragment(AccountChangePswFragment.class);
                        }
                    }
                });


            }
        });

    }


}
