/*
 * Turns the shared account form into a registration screen on its own layout. It hides the
 * repeated-password row and the forgot link, and limits input to an 11-digit phone and a 6-digit
 * SMS code. The get-code hook requests an SMS code through AccountApi.getVeriCode and fills it in
 * if the server returns one. Confirm requires non-blank fields, then has the server check the
 * code, then registers. On success it clears the binding state and returns the user info, with
 * password, to the login screen under REQ_USER_TAG.
 */
package com.evsanor.me.ui;

import android.content.Intent;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.evsanor.me.R;
import com.evsanor.me.account.AccountStorage;
import com.evsanor.me.api.AccountApi;
import com.evsanor.me.callback.StringResultCallback;
import com.evsanor.me.callback.UserInfoCallback;
import com.evsanor.me.data.UserInfo2;
import com.evsanor.uimain.helper.AppResources;

public class AccountRegisterFragment extends AccountInputBaseFragment {

    @Override
    public int getLayoutResId() {
        return R.layout.yt_me_account_register_layout;
    }

    @Override
    public void onFindViewById() {
        super.onFindViewById();

        setToolbarTitle(AppResources.getString(R.string.yt_me_text_register));
        mEditInputAccount.setInputType(InputType.TYPE_CLASS_NUMBER);
        mEditInputAccount.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        mEditInputAccount.setHint(AppResources.getString(R.string.yt_me_hint_input_phonenum));

        mEditInputLoginPws.setHint(AppResources.getString(R.string.yt_me_hint_input_pws));

        // Hidden here in onFindViewById, so when addTextWatchers runs slot 2 is fixed true and
        // only the single password gates confirm.
        mAgainInputPwsParent.setVisibility(View.GONE);
        mAagainInputPwsDivider.setVisibility(View.GONE);

        mEditInputCheckcode.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Random mode is never switched on here, so this 6-digit code is checked by the server,
        // not by the local 4-character check.
        mEditInputCheckcode.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        mEditInputCheckcode.setHint(AppResources.getString(R.string.yt_me_hint_input_sms_checkcode));

        mForgotPassword.setVisibility(View.GONE);
        mConfirmBtn.setText(AppResources.getString(R.string.yt_me_text_register));
        mBottomBtn.setText(AppResources.getString(R.string.yt_me_text_hasnum));
    }

    @Override
    public void onEventProcessor() {
        super.onEventProcessor();

        setOnClickGetVeriCodeListener(new OnClickGetVeriCodeListener() {
            @Override
            public void onClick(View view) {
                // Runs only after the base class has matched the account against the phone pattern
                // and started the countdown.
                AccountApi.create(AccountRegisterFragment.this).getVeriCode(getAccount(), new StringResultCallback() {
                    @Override
                    public void onCallback(String result, String data) {
                        if ("0".equals(result)) {

                            // If the server returns the code in data, setting the text fires the
                            // check-code watcher and can enable confirm.
                            if (!TextUtils.isEmpty(data)) {
                                mEditInputCheckcode.setText(data);
                            }

                            Toast.makeText(getActivity(), "请稍后留意验证码短信", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getActivity(), "短信验证码获取失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });

        mConfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String account = getAccount();
                String pws = getPassword();

                // Trimmed checks reject whitespace-only account or password before any request is
                // sent.
                if (account.trim().length() == 0 || pws.trim().length() == 0) {
                    Toast.makeText(getContext(), "手机号或密码不可为空", Toast.LENGTH_SHORT).show();
                } else {
                    if (getCheckcode().trim().length() == 0) {
                        Toast.makeText(getContext(), "验证码不能为空", Toast.LENGTH_SHORT).show();
                    } else {
                        //校验短信验证码
                        AccountApi.create(AccountRegisterFragment.this).checkVeriCode(getAccount(), getCheckcode(), new UserInfoCallback() {
                            @Override
                            public void onUserInfoResult(String result, UserInfo2 userInfo) {
                                // Registration runs only after the server accepts the code with
                                // result "0"; the steps are chained inside each callback.
                                if ("0".equals(result)) {  //短信验证通过
                                    //注册
                                    AccountApi.create(AccountRegisterFragment.this).register(getAccount(), getPassword(),
                                            new UserInfoCallback() {
                                                @Override
                                                public void onUserInfoResult(String result, UserInfo2 userInfo2) {
                                                    if ("0".equals(result)) {
                                                        Toast.makeText(getContext(), "注册成功", Toast.LENGTH_SHORT).show();

                                                        // Clears the stored binding state right after a
                                                        // successful registration, before control returns to
                                                        // the login screen.
                                                        AccountStorage.removeBindingState();

                                                        Intent intent = new Intent();
                                                        // The typed password is attached so the login screen
                                                        // can prefill both fields in its onActivityResult.
                                                        userInfo2.setPassword(getPassword());
                                                        intent.putExtra(AccountLoginFragment.REP_USER_TAG, userInfo2);

                                                        getActivity().setResult(AccountLoginFragment.REQ_USER_TAG, intent);
                                                        getActivity().finish();
                                                    }
                                                }
                                            });
                                }
                            }
                        });
                    }
                }

            }
        });


        mBottomBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishes without a result, so the login screen's onActivityResult does not match
                // REQ_USER_TAG and prefills nothing.
                getActivity().finish();
            }
        });
    }

}
