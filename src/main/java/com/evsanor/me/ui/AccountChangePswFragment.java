/*
 * Lets the user set a new password for the phone number passed in the arguments. Each of the two
 * password fields has an eye icon that switches between masked and visible input. Text watchers
 * enable the confirm button only while both fields are non-empty. On confirm the two entries must
 * match before changePassword is sent. On state code "0" the activity finishes and a user-info
 * request follows. onFindViewById must run before onEventProcessor, which uses the views it looks
 * up.
 */
package com.evsanor.me.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.evsanor.me.R;
import com.evsanor.me.api.AccountApi;
import com.evsanor.me.callback.UserInfoCallback;
import com.evsanor.me.data.UserInfo2;
import com.evsanor.uimain.helper.AppResources;
import com.evsanor.widgetkit.view.YtButton;

public class AccountChangePswFragment extends MeBaseFragment {

    private EditText inputNewPws;
    private EditText againNewPws;
    private ImageView passwordEyes;
    private ImageView againPasswordEyes;
    private YtButton mConfirmBtn;

    /**
     * Index 0 tracks the new-password field and index 1 the confirmation field; true means the
     * field currently holds text.
     */
    private boolean[] editInputFlags = {false, false};
    /**
     * Stays null if no arguments were given, and is "" if the arguments lack the phoneNum key;
     * either value is still sent to changePassword.
     */
    private String mPhoneNum;

    @Override
    public int getLayoutResId() {
        return R.layout.yt_me_account_password_set_layout;
    }

    @Override
    public void onFindViewById() {
        super.onFindViewById();

        mConfirmBtn = (YtButton) findViewById(R.id.bt_confirm);
        // Starts disabled because both flags start false; only the watchers turn it on.
        mConfirmBtn.setEnabled(false);
        mConfirmBtn.setText(AppResources.getString(R.string.yt_me_ok));
        inputNewPws = (EditText) findViewById(R.id.et_inputLoginPws);
        inputNewPws.setHint(AppResources.getString(R.string.yt_me_hint_input_new_pws));
        againNewPws = (EditText) findViewById(R.id.et_againLoginPws);
        againNewPws.setHint(AppResources.getString(R.string.yt_me_hint_input_again_new_pws));

        passwordEyes = (ImageView) findViewById(R.id.iv_password_eye);
        againPasswordEyes = (ImageView) findViewById(R.id.iv_againPassword_eye);

    }

    @Override
    public void onEventProcessor() {
        super.onEventProcessor();

        Bundle bundle = getArguments();
        if (bundle != null) {
            mPhoneNum = bundle.getString("phoneNum", "");
        }

        if (null != passwordEyes) {
            // 设置密码显示隐藏控制
            passwordEyes.setSelected(true);
            inputNewPws.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            passwordEyes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles first and then sets the input type from the new state, so the icon
                    // and the masking never drift apart.
                    passwordEyes.setSelected(!passwordEyes.isSelected());
                    if (passwordEyes.isSelected()) {
                        inputNewPws.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    } else {
                        inputNewPws.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    }
                }
            });
        }

        if (null != againPasswordEyes) {
            // 设置密码显示隐藏控制
            againPasswordEyes.setSelected(true);
            againNewPws.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            againPasswordEyes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    againPasswordEyes.setSelected(!againPasswordEyes.isSelected());
                    if (againPasswordEyes.isSelected()) {
                        againNewPws.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    } else {
                        againNewPws.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    }
                }
            });
        }

        mConfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The empty check runs before the match check, so two empty fields get the empty
                // message instead of being treated as matching.
                if (TextUtils.isEmpty(getNewPassword()) || TextUtils.isEmpty(getAgainNewPassword())) {
                    Toast.makeText(getContext(), "手机号或密码不可为空", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Exact, case-sensitive string comparison; no length or strength rule is applied
                // here.
                if (!getNewPassword().equals(getAgainNewPassword())) {
                    Toast.makeText(getContext(), "两次输入密码不匹配", Toast.LENGTH_SHORT).show();
                } else {
                    AccountApi.create(AccountChangePswFragment.this).changePassword(mPhoneNum, getNewPassword(), new UserInfoCallback() {
                        @Override
                        public void onUserInfoResult(String stateCode, UserInfo2 userInfo) {
                            // Only "0" counts as success; other codes produce no message.
                            if ("0".equals(stateCode)) {
                                Toast.makeText(getContext(), "密码修改成功", Toast.LENGTH_SHORT).show();
                                // finish is called before the follow-up request, and that
                                // request's callback is empty, so this fragment does not handle
                                // its result.
                                getActivity().finish();
                                AccountApi.create(AccountChangePswFragment.this).requestUserInfo(new UserInfoCallback() {
                                    @Override
                                    public void onUserInfoResult(String stateCode, UserInfo2 userInfo) {
                                    }
                                });
                            }
                        }
                    });
                }
            }
        });

        // Watchers are attached last and once per onEventProcessor call; calling it again would
        // stack duplicate watchers.
        addPasswordTextWatchers();
    }

    private String getNewPassword() {
        return inputNewPws.getText().toString();
    }

    private String getAgainNewPassword() {
        return againNewPws.getText().toString();
    }

    private void addPasswordTextWatchers() {
        inputNewPws.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, including deletions, so clearing the field disables the
                // button again.
                if (TextUtils.isEmpty(s.toString())) {
                    editInputFlags[0] = false;
                } else {
                    editInputFlags[0] = true;
                }
                if (arePasswordsFilled()) {
                    mConfirmBtn.setEnabled(true);
                } else {
                    mConfirmBtn.setEnabled(false);
                }
            }
        });

        againNewPws.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Applies the same rule as the first watcher but writes index 1; both watchers
                // then apply the combined check.
                if (TextUtils.isEmpty(s.toString())) {
                    editInputFlags[1] = false;
                } else {
                    editInputFlags[1] = true;
                }
                if (arePasswordsFilled()) {
                    mConfirmBtn.setEnabled(true);
                } else {
                    mConfirmBtn.setEnabled(false);
                }
            }
        });
    }

    /**
     * Uses non-short-circuit &, which for two booleans gives the same result as &&; it is true
     * only when both fields hold text.
     */
    private boolean arePasswordsFilled() {
        return editInputFlags[0] & editInputFlags[1];
    }


}
