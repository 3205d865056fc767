/*
 * Builds a shared account form (account, password, repeated password, check code) that the login
 * and register screens reuse. onFindViewById looks up each view as optional, starts both password
 * fields masked behind eye toggles, and disables the confirm and get-code buttons.
 * onEventProcessor then wires the get-code click and the text watchers. Each watcher writes one
 * slot of editInputFlags and re-evaluates the confirm button, so confirm enables only once every
 * required field holds non-blank text. The get-code button runs a 60-second countdown on the
 * TimerUtil interval, and switchVeriCodeMode chooses between that SMS button and a locally drawn
 * random code checked by checkVeriCode.
 */
package com.evsanor.me.ui;

import android.graphics.Paint;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evsanor.common.util.TimerUtil;
import com.evsanor.me.R;
import com.evsanor.me.widget.VerificationCodeView;
import com.evsanor.uimain.helper.AppResources;
import com.evsanor.widgetkit.view.YtButton;

import java.lang.reflect.Field;

/**
 * Subclasses call super first in onFindViewById and onEventProcessor. addTextWatchers reads row
 * visibility when onEventProcessor runs, so a subclass that hides a password row must hide it
 * before that call.
 */
public class AccountInputBaseFragment extends MeBaseFragment {

    protected TextView mWelcomeText;
    protected RelativeLayout mInputPwsParent;
    protected RelativeLayout mAgainInputPwsParent;

    protected View mInputPwsDivider;
    protected View mAagainInputPwsDivider;

    protected ImageView mInputAccountImage;

    protected EditText mEditInputAccount;
    protected EditText mEditInputLoginPws;
    protected EditText mAgainEditInputLoginPws;
    protected EditText mEditInputCheckcode;

    protected YtButton mConfirmBtn;
    protected TextView mBottomBtn;
    protected TextView mForgotPassword;

    protected YtButton mGetVeriCodeBtn;
    private OnClickGetVeriCodeListener mOnClickGetVeriCodeListener;

    protected VerificationCodeView mRanVerifiCodeView;
    /**
     * When true, the check code is compared locally against mRanVerifiCodeView and the phone
     * format is not enforced on get-code clicks; when false, the SMS button is shown instead.
     */
    private boolean isRandomVeriCode = false;

    private ImageView mEyesImageView;
    protected ImageView mAgainEyesImageView;

    /**
     * Slots are 0 account, 1 password, 2 repeated password, 3 check code; a slot is fixed true up
     * front when its row is hidden, so isAllInputValid ignores it.
     */
    private boolean[] editInputFlags = new boolean[]{false, false, false, false};
    /**
     * Seconds left on the get-code button; set back to 60 on start, on finish and when the view is
     * destroyed.
     */
    private int timerCount = 60;
    /**
     * True from startCountdown until resetCountdown; the account watcher reads it so typing cannot
     * re-enable the button mid-countdown, and onDestroyView reads it to decide whether to cancel
     * the timer.
     */
    private boolean isCountingDown = false;

    @Override
    public int getLayoutResId() {
        return R.layout.yt_me_account_login_layout;
    }

    @Override
    public void onFindViewById() {
        super.onFindViewById();

        mWelcomeText = (TextView) findViewById(R.id.tv_welcome);

        mConfirmBtn = (YtButton) findViewById(R.id.bt_confirm);
        if (mConfirmBtn != null) {
            // Confirm starts disabled; only the text watchers turn it on.
            mConfirmBtn.setEnabled(false);
        }

        mBottomBtn = (TextView) findViewById(R.id.tv_bottomBtn);
        if (mBottomBtn != null) {
            mBottomBtn.setText(AppResources.getString(R.string.yt_me_text_now_register));
            // setFlags replaces every paint flag with underline, which clears anti-aliasing, so it
            // is switched back on in the next line.
            mBottomBtn.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            mBottomBtn.getPaint().setAntiAlias(true);
        }

        mForgotPassword = (TextView) findViewById(R.id.tv_forgotPassword);

        mInputPwsParent = (RelativeLayout) findViewById(R.id.rl_inputPwsParent);
        mInputPwsDivider = findViewById(R.id.inputPwsDivider);
        mEyesImageView = (ImageView) findViewById(R.id.iv_password_eye);
        mEditInputLoginPws = (EditText) findViewById(R.id.et_inputLoginPws);
        // Only takes effect if the field is visible at lookup time; hidden or absent fields keep
        // the default cursor.
        setCursorColor(mEditInputLoginPws);

        mAgainInputPwsParent = (RelativeLayout) findViewById(R.id.rl_againInputPwsParent);
        mAagainInputPwsDivider = findViewById(R.id.againInputPwsDivider);
        mAgainEyesImageView = (ImageView) findViewById(R.id.iv_againPassword_eye);
        mAgainEditInputLoginPws = (EditText) findViewById(R.id.et_againInputLoginPws);
        setCursorColor(mAgainEditInputLoginPws);

        mInputAccountImage = (ImageView) findViewById(R.id.iv_inputAccountIcon);
        mEditInputAccount = (EditText) findViewById(R.id.et_inputAccount);
        setCursorColor(mEditInputAccount);

        mEditInputCheckcode = (EditText) findViewById(R.id.et_inputCheckcode);
        setCursorColor(mEditInputCheckcode);

        mGetVeriCodeBtn = (YtButton) findViewById(R.id.bt_getVeriCode);
        if (mGetVeriCodeBtn != null) {
            // Stays disabled until the account field gets non-blank text.
            mGetVeriCodeBtn.setEnabled(false);
        }
        mRanVerifiCodeView = (VerificationCodeView) findViewById(R.id.verifycodeview);
        if (mRanVerifiCodeView != null) {
            // Draws a first code so checkVeriCode has something to compare before any tap; each
            // tap draws a new one and the old code no longer matches.
            mRanVerifiCodeView.refreshCode();
            mRanVerifiCodeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mRanVerifiCodeView.refreshCode();
                }
            });
        }

        if (mEyesImageView != null) {
            // Selected eye means masked, matching the password input type set on the next line.
            mEyesImageView.setSelected(true);
            mEditInputLoginPws.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            mEyesImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles first, then reads the new state: selected gives a masked password,
                    // unselected a visible one.
                    mEyesImageView.setSelected(!mEyesImageView.isSelected());
                    if (mEyesImageView.isSelected()) {
                        mEditInputLoginPws.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    } else {
                        mEditInputLoginPws.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    }
                }
            });
        }

        if (mAgainEyesImageView != null) {
            // Same masked-by-default toggle as the first password field, applied to the repeated
            // one.
            mAgainEyesImageView.setSelected(true);
            mAgainEditInputLoginPws.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            mAgainEyesImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mAgainEyesImageView.setSelected(!mAgainEyesImageView.isSelected());
                    if (mAgainEyesImageView.isSelected()) {
                        mAgainEditInputLoginPws.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    } else {
                        mAgainEditInputLoginPws.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    }
                }
            });
        }

    }

    @Override
    public void onEventProcessor() {
        super.onEventProcessor();

        if (mGetVeriCodeBtn != null) {
            mGetVeriCodeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 手机号码是否合法
                    if (!isRandomVeriCodeMode() && !getAccount().matches(AppResources.getString(R.string.regex_phone_number))) {
                        Toast.makeText(getActivity(), AppResources.getString(R.string.valid_phone_number), Toast.LENGTH_SHORT).show();
                    } else {
                        // The countdown starts before the listener runs, so the button is locked
                        // for 60 seconds whatever the listener's request does.
                        startCountdown();

                        if (mOnClickGetVeriCodeListener != null) {
                            mOnClickGetVeriCodeListener.onClick(view);
                        }
                    }
                }
            });
        }

        // Attached here rather than in onFindViewById so subclass visibility changes made there
        // are already in place.
        addTextWatchers();
    }

    public boolean isRandomVeriCodeMode() {
        return isRandomVeriCode;
    }

    /**
     * Shows exactly one of the two code sources, and redraws the code when entering random mode.
     * Neither view is null-checked here, so the layout must contain both.
     */
    public void switchVeriCodeMode(boolean isRandomOne) {
        isRandomVeriCode = isRandomOne;
        if (isRandomVeriCode) {
            mRanVerifiCodeView.setVisibility(View.VISIBLE);
            mRanVerifiCodeView.refreshCode();

            mGetVeriCodeBtn.setVisibility(View.GONE);
        } else {
            mRanVerifiCodeView.setVisibility(View.GONE);
            mGetVeriCodeBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Case-insensitive match against the code currently drawn, so "ab3d" matches a drawn "AB3D";
     * null input returns false.
     */
    public boolean checkVeriCode(String checkCode) {
        return checkCode != null && checkCode.equalsIgnoreCase(mRanVerifiCodeView.getvCode());
    }

    /**
     * Cancels any running interval, then labels the button "60 s" and disables it before the first
     * tick arrives.
     */
    public void startCountdown() {
        TimerUtil.cancel();

        isCountingDown = true;
        timerCount = 60;
        mGetVeriCodeBtn.setEnabled(false);
        mGetVeriCodeBtn.setText(timerCount + " s");

        // Each 1000 ms tick decrements the count; the sixtieth tick brings it from 1 to 0, shows
        // "0s", and resetCountdown then replaces the label and stops the interval.
        TimerUtil.interval(1000L, new TimerUtil.TimeTickListener() {
            @Override
            public void doNext(long tick) {
                timerCount--;
                mGetVeriCodeBtn.setText(timerCount + "s");
                if (timerCount == 0) {
                    resetCountdown();
                }
            }
        });
    }

    /**
     * Re-enables the button without looking at the account field, then restores the count for the
     * next run.
     */
    private void resetCountdown() {
        TimerUtil.cancel();
        isCountingDown = false;
        mGetVeriCodeBtn.setEnabled(true);
        mGetVeriCodeBtn.setText(AppResources.getString(R.string.yt_me_text_reset_getvericode));
        timerCount = 60;
    }

    @Override
    public void onDestroyView() {
        // TimerUtil holds one interval for the whole app; cancel it only while it is this countdown.
        if (isCountingDown) {
            TimerUtil.cancel();
        }
        // Leaves the fields idle, so a recreated view starts with no countdown.
        isCountingDown = false;
        timerCount = 60;
        super.onDestroyView();
    }

    /**
     * Returns the raw text without trimming; callers trim or regex-match it themselves.
     */
    public String getAccount() {
        return mEditInputAccount.getText().toString();
    }

    public String getPassword() {
        return mEditInputLoginPws.getText().toString();
    }


    public String getCheckcode() {
        return mEditInputCheckcode.getText().toString();
    }

    /**
     * Each watcher recomputes only its own flag, then ANDs all four to set confirm. Flags for
     * hidden password rows are fixed true here, once.
     */
    private void addTextWatchers() {
        if (mEditInputAccount != null) {
            mEditInputAccount.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Whitespace-only input counts as empty: "   " trims to length 0, giving
                    // false.
                    boolean isChanged = s.toString().trim().length() > 0;
                    editInputFlags[0] = isChanged;
                    // Get-code enables only with a non-blank account and no countdown in progress.
                    mGetVeriCodeBtn.setEnabled(isChanged && !isCountingDown);
                    if (mConfirmBtn != null) {
                        mConfirmBtn.setEnabled(isAllInputValid());
                    }

                }
            });
        }

        // A null parent counts as visible, so the watcher still attaches when the layout has no
        // row container.
        if (mInputPwsParent == null || mInputPwsParent.getVisibility() == View.VISIBLE) {
            if (mEditInputLoginPws != null) {
                mEditInputLoginPws.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        Log.d("", "afterTextChanded s");
                        boolean isChanged = s.toString().trim().length() > 0;
                        editInputFlags[1] = isChanged;
                        if (mConfirmBtn != null) {
                            mConfirmBtn.setEnabled(isAllInputValid());
                        }

                    }
                });
            }
        } else {
            // A hidden password row counts as filled so it never blocks confirm.
            editInputFlags[1] = true;
        }

        if (mAgainInputPwsParent == null || mAgainInputPwsParent.getVisibility() == View.VISIBLE) {
            if (mAgainEditInputLoginPws != null) {
                mAgainEditInputLoginPws.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        Log.d("", "afterTextChanded confirm s");
                        boolean isChanged = s.toString().trim().length() > 0;
                        editInputFlags[2] = isChanged;
                        if (mConfirmBtn != null) {
                            mConfirmBtn.setEnabled(isAllInputValid());
                        }

                    }
                });
            }
        } else {
            // Same rule for the hidden repeated-password row.
            editInputFlags[2] = true;
        }

        if (mEditInputCheckcode != null) {
            mEditInputCheckcode.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    String checkCode = s.toString().trim();
                    boolean isChanged = checkCode.length() > 0;

                    //如果是手机验证码，不需要处理    如果是图片验证码，进行判断
                    if (isRandomVeriCodeMode() && checkCode.length() == 4) {
                        if (!checkVeriCode(checkCode)) {
                            Toast.makeText(getContext(), "验证码不正确", Toast.LENGTH_SHORT).show();
                        }
                    }

                    editInputFlags[3] = isChanged;
                    if (mConfirmBtn != null) {
                        mConfirmBtn.setEnabled(isAllInputValid());
                    }
                }
            });
        }
    }

    private boolean isAllInputValid() {
        // Uses non-short-circuit &, which gives the same result as && here because the operands
        // are plain array reads.
        return editInputFlags[0] & editInputFlags[1] & editInputFlags[2] & editInputFlags[3];
    }

    /**
     * Holds a single listener; a new call replaces the old one. It runs only after the countdown
     * has started.
     */
    public void setOnClickGetVeriCodeListener(OnClickGetVeriCodeListener listener) {
        this.mOnClickGetVeriCodeListener = listener;
    }

    public interface OnClickGetVeriCodeListener {
        public void onClick(View view);
    }

    /**
     * Uses reflection to write TextView's private mCursorDrawableRes field. If that field is
     * missing or not writable, the exception is printed and the cursor keeps its default look.
     */
    private void setCursorColor(EditText editText) {
        if (editText == null || editText.getVisibility() != View.VISIBLE) {
            return;
        }
        try {
            Log.d("setCursorEditTextColor", "setCursorEditTextColor: " + editText);
            Field field = TextView.class.getDeclaredField("mCursorDrawableRes");
            field.setAccessible(true);
            field.set(editText, R.drawable.yt_me_cusor_edit_color);
            field.setAccessible(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
