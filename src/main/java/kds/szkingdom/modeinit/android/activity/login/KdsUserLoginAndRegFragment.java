/*
 * Runs a phone-number registration and login screen. The user enters an 11-digit number, asks for
 * an SMS or voice verification code, may add a referrer id, accepts the terms and submits through
 * RegLoginHelper. initViews wires the views, and the text watchers keep the isTelephone and
 * isVerifyCode flags that decide whether the submit button is enabled and which background color
 * it shows. onClick branches on the tapped view's id and validates the shared telephone, pwd and
 * friendID fields, which it re-reads on every click. A 60-second countdown limits repeated code
 * requests, an SMS content observer lives from initViews until onDestroy, and server replies
 * arrive through RegisterNetListener.
 */
package kds.szkingdom.modeinit.android.activity.login;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.view.MenuItem;
import com.fennovik.activity.basephone.BaseSherlockFragment;
import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.android.phone.KdsUserAccount;
import com.fennovik.android.phone.config.KdsSysConfig;
import com.fennovik.android.phone.net.UINetReceiveListener;
import com.fennovik.android.phone.netreq.LoginReq;
import com.fennovik.android.phone.utils.ExitConfirm;
import com.fennovik.android.phone.widget.KdsToast;
import com.fennovik.common.android.base.Res;
import com.fennovik.common.android.phone.ISubTabView;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.dl.SmsRegisterProtocol;
import com.fennovik.common.protocol.hq.HQZXGYuYinGetCodeProtocol;
import com.fennovik.common.protocol.service.NetMsg;
import com.fennovik.commons.utils.StringChecker;
import com.fennovik.commons.utils.StringUtils;
import com.fennovik.framework.view.PopupManager;
import com.fennovik.stocksearch.keyboard.Kds_KeyBoardView;
import com.trevorpage.tpsvg.SVGView;

import java.util.Timer;
import java.util.TimerTask;

import kds.szkingdom.commons.android.theme.SkinManager;
import kds.fennovik.modeinit.android.keyboard.KeyboardInputHandler;
import kds.fennovik.modeinit.android.activity.login.RegLoginHelper;
import kds.szkingdom.modeinit.android.phone.R;
import kds.szkingdom.modeinit.android.phone.sms.SmsContentObserver;

/**
 * Serves as the click listener for the submit button, the get-code link, the referrer link, the
 * voice-code button and the terms link, so onClick has to branch on the view id.
 */
public class KdsUserLoginAndRegFragment extends BaseSherlockFragment implements View.OnClickListener {

	protected EditText edt_phone;
	protected EditText edt_code;
	protected Button btn_reg;
	private TextView txt_getCode;
	private TextView txt_msg;
	private TextView txt_notice;
	private TextView txt_friend_msg;
	protected EditText edt_friend_id;
	private CheckBox register_box;
	private SVGView svg_phoneIcon;
	private SVGView svg_verifycodeIcon;
	private LinearLayout ll_register_friend_id;
	private FrameLayout fl_keyboard_parent;
	private RelativeLayout rl_parent;
	private TextView tv_service_zc;
	
	/**
	 * Set by the phone-field and code-field watchers; the watchers enable the submit button only
	 * while both flags are true.
	 */
	private boolean isTelephone;
	private boolean isVerifyCode;
	
	/**
	 * Used for all eight radii of the button's RoundRectShape, giving four corners with equal x
	 * and y radii.
	 */
	private int mCorner = 10;
	/**
	 * Background shared by btn_reg. The enabling branches recolor it in place, and some disabling
	 * branches replace it with a new shape in the disabled color.
	 */
	protected ShapeDrawable mDrawable;
	
	private RelativeLayout rl_yuyin_yanzheng;
	private FrameLayout fl_yuyin_layout;
	private TextView txt_warm_prompt;
	private boolean isPolicyChecked;
	
	/**
	 * 键盘相关
	 */
	private KeyboardInputHandler kds_keyboardManager;
	private Kds_KeyBoardView kdsKeyBoardView;
	
	/**
	 * True while the referrer-id row is visible; it is flipped by each tap on the referrer link.
	 */
	protected boolean isShowFriendID;
	/**
	 * Created in initViews, started by a get-code tap and cancelled in onDestroy.
	 */
	private CountDownTimer mTimer;
	/**
	 * Registered on the SMS content URI in initViews and unregistered in onDestroy.
	 */
	private SmsContentObserver mSmsContent;
	/**
	 * friendID, pwd and telephone are refilled from the trimmed field texts at the start of every
	 * click.
	 */
	private String friendID;
	private String pwd;
	private String telephone;
	/**
	 * Launch source taken from the intent's "from" extra. It picks the header message, is passed
	 * to RegLoginHelper, and the value "init" makes the back action ask for exit confirmation.
	 */
	protected String from;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// attachToRoot is false so the layout is returned unattached and the fragment framework
		// can add it to the container itself.
		View rootView = inflater.inflate(R.layout.kds_phone_register_layout, container, false);
		
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initViews(view);

	}

	/**
	 * Looks up and wires every view, chooses the keyboard mode, builds the countdown and the SMS
	 * observer, and prefills the phone field. The voice-code row and the warm prompt are looked up
	 * last, which works only because they are first touched in click and countdown callbacks that
	 * run after this method returns.
	 */
	private void initViews(final View view) {
		fl_keyboard_parent = (FrameLayout) view.findViewById(R.id.fl_keyboard_parent);
		rl_parent	= (RelativeLayout) view.findViewById(R.id.rl_parent);
		svg_phoneIcon = (SVGView) view.findViewById(R.id.svg_phone_icon);
		svg_phoneIcon.setSVGRenderer(com.trevorpage.tpsvg.SVGParserRendererFactory.getSVGParserRenderer(mActivity, R.raw.icon_phone), null);
		edt_phone = (EditText) view.findViewById(R.id.edt_phone);
		edt_code = (EditText) view.findViewById(R.id.edt_register_verify_code);
		register_box = (CheckBox) view.findViewById(R.id.my_register_box);
		register_box.setText(Res.getString(R.string.kds_login_agree));
		tv_service_zc = (TextView) view.findViewById(R.id.tv_service_zc);
		tv_service_zc.setOnClickListener(this);
		
		edt_phone.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Counts as a phone number only at exactly 11 characters that are all digits:
				// "12345678901" passes, while a 10-digit value or one containing a space fails.
				if (s != null && s.length() == 11 && StringChecker.isNumber(s.toString())) {
					isTelephone = true;
				} else {
					isTelephone = false;
				}
				
				if (isTelephone && isVerifyCode) {
					btn_reg.setEnabled(true);
					mDrawable.getPaint().setColor(SkinManager.getColor("BtnRegisterBgColor"));
					btn_reg.setBackgroundDrawable(mDrawable);
				} else {
					// The disabled state gets a fresh rounded shape painted in the disabled color,
					// so later enabling recolors this new drawable.
					mDrawable = new ShapeDrawable(new RoundRectShape(new float[]{mCorner,mCorner,mCorner,mCorner,mCorner,mCorner,mCorner,mCorner}, null, null));
					mDrawable.getPaint().setColor(SkinManager.getColor("BtnRegisterUnBgColor"));
					btn_reg.setBackgroundDrawable(mDrawable);
					btn_reg.setEnabled(false);
				}
			}
		});
		
		edt_code.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Any non-empty text counts as a code; its length and content are not checked
				// here.
				if (s != null && s.length() > 0) {
					isVerifyCode = true;
				} else {
					isVerifyCode = false;
				}
				
				if (isTelephone && isVerifyCode) {
					btn_reg.setEnabled(true);
					mDrawable.getPaint().setColor(SkinManager.getColor("BtnRegisterBgColor"));
					btn_reg.setBackgroundDrawable(mDrawable);
				} else {
					btn_reg.setEnabled(false);
				}
			}
		});
		
		
		txt_friend_msg = (TextView) view.findViewById(R.id.txt_register_friend_msg);
		// A config flag can hide the referrer link. Its click listener is still attached.
		if (!Res.getBoolean(R.bool.kds_config_login_isShow_friend_Recommend)) {
			txt_friend_msg.setVisibility(View.GONE);
		}
		txt_friend_msg.setOnClickListener(this);
		edt_friend_id = (EditText) view.findViewById(R.id.edt_register_friend_id);
		ll_register_friend_id = (LinearLayout) view.findViewById(R.id.ll_register_friend_id);
		
		
		// The custom keyboard view is built only when none exists yet, and it starts hidden inside
		// fl_keyboard_parent when that container is present in the layout.
		if (kdsKeyBoardView == null) {
			kdsKeyBoardView = new Kds_KeyBoardView(getActivity());
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			kdsKeyBoardView.setLayoutParams(params);
			kdsKeyBoardView.setVisibility(View.GONE);
			if (fl_keyboard_parent != null) {
				fl_keyboard_parent.addView(kdsKeyBoardView);
			}
		}
		kds_keyboardManager = new KeyboardInputHandler(mActivity, rl_parent, kdsKeyBoardView);
		
		// Picks one of three input modes. The custom keyboard is bound to all three fields when
		// its flag is on. The system keyboard is popped up for edt_phone when only that flag is
		// on. Otherwise the custom keyboard is bound as in the first case.
		if (Res.getBoolean(R.bool.login_is_show_point_keyboard)) {
			kds_keyboardManager.bundingKdsKeyboard(edt_phone, R.xml.kds_stock_keyboard_number, null);
			kds_keyboardManager.bundingKdsKeyboard(edt_code, R.xml.kds_stock_keyboard_number, null);
			kds_keyboardManager.bundingKdsKeyboard(edt_friend_id, R.xml.kds_stock_keyboard_number_for_switch_abc_symbols, null);
		} else if (Res.getBoolean(R.bool.login_is_show_system_keyboard)) {
			// A one-shot java.util.Timer waits 500 ms and then asks the input method to show for
			// edt_phone. Calling cancel() inside run ends the timer's thread after that single
			// run, and run executes on that background thread, not the UI thread.
			final Timer mTimer = new Timer();
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    mTimer.cancel();
                    InputMethodManager inputManager = (InputMethodManager)edt_phone.getContext().getSystemService(
                                      Context.INPUT_METHOD_SERVICE);
                    inputManager.showSoftInput(edt_phone,0);
                }
            }, 500);
		} else {
			kds_keyboardManager.bundingKdsKeyboard(edt_phone, R.xml.kds_stock_keyboard_number, null);
			kds_keyboardManager.bundingKdsKeyboard(edt_code, R.xml.kds_stock_keyboard_number, null);
			kds_keyboardManager.bundingKdsKeyboard(edt_friend_id, R.xml.kds_stock_keyboard_number_for_switch_abc_symbols, null);
		}
		svg_verifycodeIcon = (SVGView) view.findViewById(R.id.svg_verifycode_icon);
		svg_verifycodeIcon.setSVGRenderer(com.trevorpage.tpsvg.SVGParserRendererFactory.getSVGParserRenderer(mActivity, R.raw.icon_identifing_code), null);
		txt_getCode = (TextView) view.findViewById(R.id.txt_register_getcode);
		txt_getCode.setOnClickListener(this);
		btn_reg = (Button) view.findViewById(R.id.btn_register);
		
		// The button starts disabled and in the disabled color until both watchers report valid
		// input.
		mDrawable = new ShapeDrawable(new RoundRectShape(new float[]{mCorner,mCorner,mCorner,mCorner,mCorner,mCorner,mCorner,mCorner}, null, null));
		mDrawable.getPaint().setColor(SkinManager.getColor("BtnRegisterUnBgColor"));
		btn_reg.setBackgroundDrawable(mDrawable);
		btn_reg.setEnabled(false);
		btn_reg.setOnClickListener(this);
		
		// Counts down 60000 ms in 1000 ms ticks and shows the remaining whole seconds. For
		// example, 59999 ms left shows 59. onFinish restores the link text, re-enables it and,
		// when voice verification is configured, swaps the warm prompt for the voice-code row.
		mTimer = new CountDownTimer(60000,1000) {
			
			@Override
			public void onTick(long millisUntilFinished) {
				txt_getCode.setText((millisUntilFinished/1000)+"秒");
			}
			
			@Override
			public void onFinish() {
				txt_getCode.setText(Res.getString(R.string.kds_init_get_code));
				txt_getCode.setEnabled(true);
				
				if (Res.getBoolean(R.bool.kconfigs_isSupportLoginVoiceVerify)) {
					txt_warm_prompt.setVisibility(View.INVISIBLE);
					rl_yuyin_yanzheng.setVisibility(View.VISIBLE);
				}
			}
		};
		
		// The observer is given the handler, the code field and the number 4. It is registered
		// with notifyForDescendants set to true, so changes under any sub-URI of the SMS provider
		// reach it, and it must be unregistered in onDestroy.
		mSmsContent = new SmsContentObserver(mActivity, handler, edt_code, 4);
		mActivity.getContentResolver().registerContentObserver(
				Uri.parse("content://sms/"), true, mSmsContent);
		txt_msg = (TextView) view.findViewById(R.id.txt_register_msg);
		
		if (null != mActivity.getIntent()) {
			Bundle extras = mActivity.getIntent().getExtras();
			if (extras != null) {
				// A missing "from" becomes an empty string so the equals calls below cannot throw;
				// values not listed leave the layout's default message.
				from = extras.getString("from") == null ? "" : extras.getString("from");

				if (from.equals("wo") || from.equals("hq_zx")) {
					txt_msg.setText(Res.getString(R.string.kds_login_msg3));
				} else if (from.equals("jy_home") || from.equals("jymode_rzrq")
						|| from.equals("third_web_ptjy") || from.equals("third_web_rzrq")
						|| from.equals("third_action_ptjy")) {
					txt_msg.setText(Res.getString(R.string.kds_login_msg4));
				}
			}
		}
		
		txt_notice = (TextView) view.findViewById(R.id.txt_register_notice);
		// Appends an HTML anchor with a tel: link to the service hotline. LinkMovementMethod is
		// needed for a tap on that link to be handled.
		String servicePhoneSpan = Res.getString(R.string.kds_login_notice) + String.format("<a  href='tel:%s'>%s</a>", KdsSysConfig.serviceHotline, KdsSysConfig.serviceHotline);
		txt_notice.setText(Html.fromHtml(servicePhoneSpan));
		txt_notice.setMovementMethod(LinkMovementMethod.getInstance());
		
		// edt_phone is prefilled only after btn_reg and mDrawable exist, because setText fires the
		// phone watcher that uses both. When both stored names are present, the current username
		// wins because it is set second.
		if (!StringUtils.isEmpty(KdsUserAccount.getOldUsername()))
		{
			edt_phone.setText(KdsUserAccount.getOldUsername());
		}
		
		if (!StringUtils.isEmpty(KdsUserAccount.getUsername()))
		{
			edt_phone.setText(KdsUserAccount.getUsername());
		}
		
		rl_yuyin_yanzheng = (RelativeLayout) view.findViewById(R.id.rl_yuyin_yanzheng);
		fl_yuyin_layout = (FrameLayout) view.findViewById(R.id.fl_yuyin_layout);
		txt_warm_prompt = (TextView)view.findViewById(R.id.txt_warm_prompt);
		view.findViewById(R.id.btn_yuyin_getCode).setOnClickListener(this);		
	}

	/**
	 * The order of the checks decides which message the user sees: empty number, then wrong length
	 * or non-digits, then empty code, then the unticked terms box. The first failure shows a popup
	 * and nothing is sent.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		telephone = this.edt_phone.getText().toString().trim();
		pwd = this.edt_code.getText().toString().trim();
		friendID = this.edt_friend_id.getText().toString().trim();

		if (id == R.id.btn_register) {
			if(StringUtils.isEmpty(telephone)){
				PopupManager
				.showMessage(mActivity, Res.getString(R.string.blank_tel));
			}else if (telephone.length() != 11 || !StringChecker.isNumber(telephone)) {
				PopupManager
						.showMessage(mActivity, Res.getString(R.string.invalid_tel));
			} else if (StringUtils.isEmpty(pwd)) {
				PopupManager
						.showMessage(mActivity, Res.getString(R.string.invalid_pwd));
			}else if (!register_box.isChecked()) {
				PopupManager.showMessage(mActivity,
						Res.getString(R.string.kds_login_select_agree));
			}else {
				// The button is disabled and greyed before the request so that further taps do not
				// submit again while it runs.
				mActionBar.hideKeyboard();
				mDrawable.getPaint().setColor(SkinManager.getColor("BtnRegisterUnBgColor"));
				btn_reg.setBackgroundDrawable(mDrawable);			
				btn_reg.setEnabled(false);
				RegLoginHelper loginHelper = new RegLoginHelper(this);
				loginHelper.setFrom(from);
				loginHelper.login(telephone, pwd, friendID);
			}
		} else if (id == R.id.txt_register_getcode) {
			if(StringUtils.isEmpty(telephone)){
				PopupManager
				.showMessage(mActivity, Res.getString(R.string.blank_tel));
			}else if (telephone.length() != 11 || !StringChecker.isNumber(telephone)) {
				PopupManager
						.showMessage(mActivity, Res.getString(R.string.invalid_tel));
			} else {
				// Starts the countdown and disables the get-code link before sending, and hides
				// the voice-code row until the countdown's onFinish shows it again.
				mTimer.start();
				txt_warm_prompt.setVisibility(View.VISIBLE);
				rl_yuyin_yanzheng.setVisibility(View.INVISIBLE);
				txt_getCode.setEnabled(false);
				mActionBar.hideKeyboard();
				sendVerifyCode(telephone);

			}
		} else if (id == R.id.txt_register_friend_msg) {
			// Hiding the referrer row also clears its text and friendID, so a hidden row never
			// carries an id into submission.
			if (!isShowFriendID) {
				isShowFriendID = true;
				ll_register_friend_id.setVisibility(View.VISIBLE);
			} else {
				edt_friend_id.setText("");
				friendID = "";
				isShowFriendID = false;
				ll_register_friend_id.setVisibility(View.GONE);
			}
			
			// Enables the button only if the phone and code are valid and the row's state matches
			// friendID: shown with a non-empty id, or hidden with an empty id. For example,
			// showing the row while its field is empty gives friendID "", so the button is
			// disabled.
			if (isTelephone && isVerifyCode && (((isShowFriendID && !(StringUtils.isEmpty(friendID))) || (!isShowFriendID && (StringUtils.isEmpty(friendID)))))) {
				btn_reg.setEnabled(true);
				mDrawable.getPaint().setColor(SkinManager.getColor("BtnRegisterBgColor"));
				btn_reg.setBackgroundDrawable(mDrawable);
			} else {
				mDrawable = new ShapeDrawable(new RoundRectShape(new float[]{mCorner,mCorner,mCorner,mCorner,mCorner,mCorner,mCorner,mCorner}, null, null));
				mDrawable.getPaint().setColor(SkinManager.getColor("BtnRegisterUnBgColor"));
				btn_reg.setBackgroundDrawable(mDrawable);
				btn_reg.setEnabled(false);
			}
			
		}else if(id == R.id.btn_yuyin_getCode){
			if(StringUtils.isEmpty(telephone)){
				PopupManager
				.showMessage(mActivity, Res.getString(R.string.blank_tel));
			}else if (telephone.length() != 11 || !StringChecker.isNumber(telephone)) {
				PopupManager
						.showMessage(mActivity, Res.getString(R.string.invalid_tel));
			} else {
				// The toast telling the user a call is coming is shown right away without waiting
				// for the server reply; only a failed reply shows a further message.
				LoginReq.req_yuyin(telephone, "kds_init_yuyin_getCode", mActivity, new RegisterNetListener(mActivity));
				KdsToast.showMessage(mActivity, Res.getString(R.string.kds_init_meke_call));
				
				if (Res.getBoolean(R.bool.kconfigs_isSupportLoginVoiceVerify)) {
					txt_warm_prompt.setVisibility(View.INVISIBLE);
					rl_yuyin_yanzheng.setVisibility(View.VISIBLE);
				}

			}
		}else if(id == R.id.tv_service_zc) {
			// Opens the terms screen by class name. The cast requires the host activity to
			// implement ISubTabView, or it throws ClassCastException.
			KActivityMgr.switchWindow((ISubTabView) getActivity(), "com.fennovik.android.phone.activity.KdsTermsServiceActivity", null, false);
		}
	}
	
	@Override
	public void onResumeInit() {
		super.onResumeInit();
		mActionBar.resetTitleToDefault();
		mActionBar.setTitle(Res
				.getString(R.string.kds_init_phone_check_register));
		mActionBar.setTitleColor(SkinManager.getColor("actionbar_defaultText_top_fontColor"));
		mActionBar.hideRefreshButton();
		mActionBar.hideSearchButton();
		mActionBar.hideBottomBar();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Re-reads "from" on every resume; unlike initViews, a missing key leaves it null here,
		// which backHomeCallBack allows for by checking isEmpty before equals.
		Bundle extras = mActivity.getIntent().getExtras();
		if (extras != null) {
		    from = extras.getString("from");
		}
	}
	
	/***
	 * 发送验证码
	 * 
	 * @param phone
	 */
	private void sendVerifyCode(String phone) {
		// The optional progress dialog opened here is closed in RegisterNetListener.onShowStatus.
		if (Res.getBoolean(R.bool.kds_config_login_isShowNetReqDialog)) {
			showNetReqDialog(mActivity);
		}
		LoginReq.req_register(
				phone,"register_get_verify_code", mActivity,
				new RegisterNetListener(mActivity));
	}

	/**
	 * Handles the replies to both the SMS-code request and the voice-code request, telling them
	 * apart by the protocol type of the reply.
	 */
	private class RegisterNetListener extends UINetReceiveListener {
		public RegisterNetListener(Activity activity) {
			super(activity);
		}

		@Override
		protected void onSuccess(NetMsg msg, AProtocol p) {
			super.onSuccess(msg, p);
			if (p instanceof SmsRegisterProtocol) {
				SmsRegisterProtocol res = ((SmsRegisterProtocol) p);
				// Error code 0 means success. A code returned directly by the server is written
				// into edt_code, which fires the code watcher; without one, a toast is shown
				// instead. Any non-zero code shows the server's message.
				if (res.serverErrCode == 0) {
					if (!StringUtils.isEmpty(res.resp_secCode)) {
						edt_code.setText(res.resp_secCode);
					}else {
						KdsToast.showMessage(mActivity,
								Res.getString(R.string.kds_login_get_verify_code));
					}
				} else {
					KdsToast.showMessage(activity, msg.getServerMsg());
				}
				
			} else if (p instanceof HQZXGYuYinGetCodeProtocol) {
				HQZXGYuYinGetCodeProtocol res = ((HQZXGYuYinGetCodeProtocol) p);
				// Voice requests report only failures, because the success toast was already shown
				// when the request was sent.
				if (res.serverErrCode != 0) {
					KdsToast.showMessage(activity, msg.getServerMsg());
				}
				
			}
		}

		@Override
		protected void onConnError(NetMsg msg) {
			super.onConnError(msg);
		}
		@Override
		protected void onShowStatus(int status, NetMsg msg) {
			super.onShowStatus(status, msg);
			// Closes the progress dialog for every status update, whatever the outcome.
			hideNetReqDialog();
		};
	}

	@Override
	public void backHomeCallBack() {
		try {
			if(null != mActivity && mActivity.getSupportActionBar() != null
					&& mActivity.getSupportActionBar().getKeyboardVisibility() != (View.GONE)
					&& Res.getBoolean(R.bool.kconfigs_isHideKeyboard_to_exit)) {
				mActivity.getSupportActionBar().hideKeyboard();
			} else {
				if(null != mActivity && !StringUtils.isEmpty(from) && from.equals("init")) {
					ExitConfirm.confirmExit(mActivity);
				}else {
					KdsSysConfig.functionEvent = null;
					this.getActivity().finish();
				}
			}
		} catch (Exception e) {
			if (null != mActivity) {
				ExitConfirm.confirmExit(mActivity);
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == android.R.id.home) {
			backHomeCallBack();
		}
		// Returns false even after handling the home item.
		return false;
	}
	
	/**
	 * Message 0 re-runs the number and code checks on the current field texts and shows a popup
	 * for the first problem found. It does not submit, and other message codes are ignored.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {
				telephone = edt_phone.getText().toString().trim();
				pwd = edt_code.getText().toString().trim();
				if (StringUtils.isEmpty(telephone)) {
					PopupManager.showMessage(mActivity,
							Res.getString(R.string.blank_tel));
				} else if (telephone.length() != 11
						|| !StringChecker.isNumber(telephone)) {
					PopupManager.showMessage(mActivity,
							Res.getString(R.string.invalid_tel));
				} else if (StringUtils.isEmpty(pwd)) {
					PopupManager.showMessage(mActivity,
							Res.getString(R.string.invalid_pwd));
				}
			}
		}
		
	};

	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the countdown so no tick touches the views afterwards, and unregisters the
		// observer that was registered in initViews.
		mTimer.cancel();
		mActivity.getContentResolver().unregisterContentObserver(mSmsContent);
	}


}
