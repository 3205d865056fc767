/*
 * Shows one of two screens depending on whether AccountStorage reports a bound account.
 * getLayoutResId reads that state into bundingFlag, and onFindViewById and onEventProcessor branch
 * on the cached flag, so the layout call must come first. When an account is bound, the screen
 * shows the masked account and an unbind button. Otherwise it reuses the base login-style form as
 * a bind form. Either success path updates AccountStorage, sets activity result 4 and finishes the
 * activity.
 */
package com.evsanor.me.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.evsanor.common.util.EventProcessor;
import com.evsanor.common.util.PreferenceUtil;
import com.evsanor.common.util.RxUtil;
import com.evsanor.me.R;
import com.evsanor.me.account.AccountStorage;
import com.evsanor.me.api.AccountApi;
import com.evsanor.me.callback.UserInfoCallback;
import com.evsanor.me.data.UserInfo2;
import com.evsanor.uimain.helper.AppResources;
import com.evsanor.widgetkit.view.YtButton;

import io.reactivex.ObservableEmitter;
import io.reactivex.Scheduler;

public class AccountBindingFragment extends AccountInputBaseFragment {

    /**
     * Cached binding state. It stays false until getLayoutResId runs and is not refreshed if
     * storage changes while the fragment lives.
     */
    private boolean bundingFlag = false;
    /**
     * Only assigned in the bound branch; it stays null on the bind form.
     */
    private TextView mBindingText;

    @Override
    public int getLayoutResId() {
        // One read decides both the layout and the later view setup, so the two cannot disagree.
        bundingFlag = AccountStorage.isBinding();
        if (bundingFlag) {
            return R.layout.yt_me_account_binding_layout;
        } else {
            return super.getLayoutResId();
        }
    }

    @Override
    public void onFindViewById() {
        super.onFindViewById();

        if (bundingFlag) {
            setToolbarTitle(AppResources.getString(R.string.yt_me_text_unbunding_account));

            mBindingText = (TextView) findViewById(R.id.tv_bindingText);
            setMaskedAccountText(AccountStorage.getBindingAccount());

            // 解绑
            YtButton unbdButton = (YtButton) findViewById(R.id.bt_unbunding);
            unbdButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserInfo2 userInfo2 = AccountStorage.getUserInfo();
                    AccountApi.create(AccountBindingFragment.this).unbindAccount(userInfo2.getPhoneNum(), AccountStorage.getBindingAccount(), new UserInfoCallback() {
                        @Override
                        public void onUserInfoResult(String stateCode, UserInfo2 userInfo2) {
                            // Only stateCode "0" counts as success; any other code leaves the
                            // screen unchanged and shows no message.
                            if ("0".equals(stateCode)) {
                                Toast.makeText(getContext(), "解绑成功", Toast.LENGTH_SHORT).show();

                                // 清除是否隐藏资产标识
                                PreferenceUtil.putBoolean(getContext(), "hideAllZiChanFlag", false);

                                // Storage is cleared before finishing, so the next reader of
                                // AccountStorage sees no binding.
                                AccountStorage.clearBinding();
                                // Result code 4 is set for both unbind and bind success, so the
                                // caller cannot tell them apart by the code alone.
                                getActivity().setResult(4);
                                getActivity().finish();
                            }
                        }
                    });
                }
            });
        } else {
            setToolbarTitle(AppResources.getString(R.string.yt_me_text_bunding_account));

            // 隐藏忘记密码、底部按钮和欢迎语
            mForgotPassword.setVisibility(View.GONE);
            mBottomBtn.setVisibility(View.GONE);
            mWelcomeText.setVisibility(View.INVISIBLE);

            // 重置提示
            mEditInputAccount.setHint("请输入您要绑定的资金账号");
            mEditInputLoginPws.setHint("请输入交易密码");
            mEditInputCheckcode.setHint("请输入验证码");

            if (mConfirmBtn != null) {
                mConfirmBtn.setText(AppResources.getString(R.string.yt_me_text_bunding));

                // 点击绑定
                mConfirmBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Sends the stored phone number together with the typed account and
                        // password; getAccount and getPassword read the base input form.
                        AccountApi.create(AccountBindingFragment.this).bindAccount(AccountStorage.getPhoneNum(), getAccount(), getPassword(), new UserInfoCallback() {
                            @Override
                            public void onUserInfoResult(final String stateCode, final UserInfo2 userInfo2) {
                                // The result is handled in onAcceptUiThread, where the Toast and
                                // activity calls are made; onSubscribe and onSubscribeThreadType
                                // return null.
                                RxUtil.subscribe2(new EventProcessor() {
                                    @Override
                                    public String onSubscribe(ObservableEmitter<Object> emitter) {
                                        return null;
                                    }

                                    @Override
                                    public Scheduler onSubscribeThreadType() {
                                        return null;
                                    }

                                    @Override
                                    public void onAcceptUiThread(String msg) {
                                        if ("0".equals(stateCode)) {
                                            Toast.makeText(getContext(), "绑定成功", Toast.LENGTH_SHORT).show();
                                            AccountStorage.setBinding(true);
                                            // Stores the fund account from the response, not the
                                            // typed text, so the masked display later shows what
                                            // the server returned.
                                            AccountStorage.setBindingAccount(userInfo2.getFundAccount());

                                            getActivity().setResult(4);
                                            getActivity().finish();
                                        } else {
                                            Toast.makeText(getContext(), "绑定失败", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                            }
                        });
                    }
                });
            }

        }

    }

    @Override
    public void onEventProcessor() {
        super.onEventProcessor();
        // Verification-code mode is switched on only for the bind form.
        if (!bundingFlag) {
            switchVeriCodeMode(true);
        }
    }

    /**
     * Keeps the first 3 and last 4 characters and stars out the rest, so the length is unchanged.
     * For example, "12345678901" has 11 characters and becomes "123****8901", with 11 - 7 = 4
     * stars. A null or empty account, or one of 7 characters or fewer, produces no characters at
     * all, leaving only the prefix text.
     */
    private void setMaskedAccountText(String account) {
        StringBuilder stringBuilder = new StringBuilder();
        // 保留前3位和后4位，中间用*遮盖
        if (!TextUtils.isEmpty(account) && account.length() > 7) {
            stringBuilder.append(account.substring(0, 3));
            for (int i = 0; i < account.length() - 7; i++) {
                stringBuilder.append("*");
            }
            stringBuilder.append(account.substring(account.length() - 4));
        }
        mBindingText.setText("您已绑定资金账号 " + stringBuilder.toString());
    }

}
