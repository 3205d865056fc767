/*
 * Manages an in-app keyboard view that replaces the system input method for EditText fields and
 * for H5 input. Binding an EditText blocks the system keyboard and installs a touch listener. On
 * touch, that listener makes its layout current, binds it to the shared keyboard view, shows it,
 * and scrolls the content parent so the field clears the keyboard. Key presses return through
 * handleKeyCodeEvent, which offers each key to an optional custom handler, then switches layouts,
 * toggles case, deletes or inserts at the cursor, and reports the key to an optional input
 * listener. The current layout, current EditText and H5 flag are shared by every bound field, so
 * the last field touched or layout loaded wins.
 */
package com.fennovik.stocksearch.keyboard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.Keep;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.fennovik.stocksearch.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

/**
 * 负责管理自定义键盘
 */
@Keep
public class KDS_KeyboardManager {
	
	private final int ANIMATION_DURATION = 300; // 动画执行时间
	protected Activity activity;
	protected View contentParent; // 内容
	protected Kds_KeyBoardView keyboardView; // 键盘View
	/**
	 * Layout bound to keyboardView; replaced on each bind and each switch, and read by key lookup,
	 * case toggling and the height-based scroll.
	 */
	protected Kds_KeyBoard mCurrentKeyboard;
	/**
	 * Rebuilt by every initKeyboard call; becomes current when the given layout id is zero or
	 * below.
	 */
	protected Kds_KeyBoard keyNumber;// 仅数字，但是有系统键盘切换的
	protected InputMethodManager imm;
	/**
	 * Case flag shared across layout switches; true shows letter keys in lower case. Flipped by
	 * key code -1 and reapplied by initState.
	 */
	protected boolean currentIsXiaoxie = true;
	/**
	 * Bound to the constructing thread's Looper, so posted tasks run later on that thread.
	 */
	protected Handler mHandler = new Handler();
	// 随机数字键盘
	private boolean isRandomKey = false;
	/**
	 * Told about each key that the custom key code listener does not consume.
	 */
	private OnInputContentListener onInputContentListener;
	/**
	 * Set by the H5 entry points and the H5 listener constructor; cleared by the EditText
	 * constructor and on each touch.
	 */
	boolean isH5Keyboard = false; // 是否是为h5提供的键盘

	public KDS_KeyboardManager(Activity activity, View contentParent,
			Kds_KeyBoardView keyboardView) {
		super();
		this.activity = activity;
		this.contentParent = contentParent;
		this.keyboardView = keyboardView;
		imm = ((InputMethodManager) activity
				.getSystemService(activity.INPUT_METHOD_SERVICE));
	}

	/**
	 * 键盘初始化
	 * 
	 * @param context
	 * @param kdsKeyboardXml
	 * @return
	 */
	final Kds_KeyBoard initKeyboard(Context context, int kdsKeyboardXml) {
		keyNumber = new Kds_KeyBoard(context,R.xml.kds_stock_keyboard_number_for_switch_abc_system);
		// Ids of zero or below fall back to keyNumber; the return value is whatever became
		// current, e.g. id 0 returns keyNumber.
		if (kdsKeyboardXml <= 0) {
			// 一开始设置对应的
			setCurrentKeyboard(keyNumber);
		} else {
			mCurrentKeyboard = new Kds_KeyBoard(context,
					kdsKeyboardXml);
			setCurrentKeyboard(mCurrentKeyboard);
		}
		return mCurrentKeyboard;
	}

	/**
	 * 绑定键盘
	 */
	public final void bundingKdsKeyboard(EditText editText,
			int kdsKeyboardXml, OnClickListener hideButtonListener) {
		bundingKdsKeyboard(editText, kdsKeyboardXml, hideButtonListener, false);
	}

	/**
	 * 绑定键盘
	 */
	public final void bundingKdsKeyboard(EditText editText,
			int kdsKeyboardXml, OnClickListener hideButtonListener,boolean isRandomKey) {
		// 屏蔽系统键盘
		closeSoftInputMethod(editText);
		// The layout is built inside the listener constructor and becomes current at once, but it
		// is shown only on the first touch.
		editText.setOnTouchListener(new KdsStockKeyboardListener(editText,
				kdsKeyboardXml, hideButtonListener, isRandomKey));
	}

	/**
	 * 绑定键盘，同时加载键盘
	 */
	public final void bundingKdsKeyboardAndLoad(EditText editText,
			int kdsKeyboardXml, OnClickListener hideButtonListener) {
					bundingKdsKeyboardAndLoad(editText, kdsKeyboardXml, hideButtonListener, false);
	}

	/**
	 * 绑定键盘，同时加载键盘
	 */
	public final void bundingKdsKeyboardAndLoad(EditText editText,
			int kdsKeyboardXml, OnClickListener cover,boolean isRandomKey) {
		// 屏蔽系统键盘
		closeSoftInputMethod(editText);
		final KdsStockKeyboardListener listener = new KdsStockKeyboardListener(editText,
				kdsKeyboardXml, cover,isRandomKey);
		editText.setOnTouchListener(listener);
		// Shows the keyboard without waiting for a touch; cover also serves as the hide button
		// listener.
		listener.loadKeyboardUtil(cover);
	}

	/**
	 * 为h5加载键盘并显示
	 */
	public final void loadKeyboardAndShow(int kdsKeyboardXml,
			int yInput, OnClickKeyboardListener keyboardListener,
			android.view.View.OnClickListener hideButtonListener) {

		// Only this overload marks the keyboard as H5; the five-argument overload leaves the flag
		// as it is.
		isH5Keyboard = true;
		loadKeyboardAndShow(kdsKeyboardXml, yInput, keyboardListener,
				hideButtonListener, false);

	}

	/**
	 * 加载键盘并显示
	 */
	public final void loadKeyboardAndShow(int kdsKeyboardXml,
			int yInput, OnClickKeyboardListener keyboardListener,
			android.view.View.OnClickListener hideButtonListener, boolean isRandomKey) {
		// Stored so that layout switches made from handleKeyCodeEvent keep the same random key
		// setting.
		this.isRandomKey = isRandomKey;
		// Deferred through the Handler, so the keyboard is not yet shown when this returns.
		mHandler.post(new LoadKeyboardAndShowTask(this, kdsKeyboardXml, hideButtonListener, isRandomKey,
				yInput, keyboardListener));
	}

	/**
	 * 是否是为h5提供的键盘
	 */
	public boolean isH5Keyboard() {
		return isH5Keyboard;
	}

	/**
	 * 显示键盘
	 */
	public void showKeyboard() {
		keyboardView.setVisibility(View.VISIBLE);
	}

	/**
	 * 隐藏键盘
	 */
	public void hideKeyboard() {
		// Posted, not run inline, so isShowBoard can still report true right after this call.
		mHandler.post(new HideKeyboardTask(this));
	}

	/**
	 * 设置隐藏键盘按钮的可见性
	 * 
	 * @param visibility
	 */
	public void setKdsKeyboardHideButtonVisibility(int visibility) {
		keyboardView.setHideButtonVisibility(visibility);
	}

	/**
	 * 设置键盘头部的可见性
	 * 
	 * @param visibility
	 */
	public void setKdsKeyboardHeadVisibility(int visibility) {
		keyboardView.setKeyboardHeadVisibility(visibility);
	}

	// 未指定隐藏按钮监听时使用的默认监听
	private KeyboardHideButtonListener mHideButtonListener = new KeyboardHideButtonListener(this);

	/**
	 * 加载键盘
	 */
	private void loadKeyboard(OnClickListener keyboardListener,
			EditText mTxtName, boolean isRandomKey) {
		// Made visible before binding; presses are routed to mTxtName through
		// EditTextKeyboardClickListener.
		showKeyboard();
		keyboardView.bindKeyboard(this, mCurrentKeyboard,
				new EditTextKeyboardClickListener(this, mTxtName), isRandomKey);
		if (keyboardListener == null) {
			keyboardView.setOnClickHideButtonListener(mHideButtonListener);
		} else {
			keyboardView.setOnClickHideButtonListener(keyboardListener);
		}
	}

	private void loadKeyboard(OnClickKeyboardListener keyboardListener,
			OnClickListener hideButtonListener, boolean isRandomKey) {

		// Visibility is not changed here; in loadKeyboardUtil the following initTypeKeyboard call
		// shows the view.
		keyboardView.bindKeyboard(this, mCurrentKeyboard, keyboardListener, isRandomKey);
		if (hideButtonListener == null) {
			keyboardView.setOnClickHideButtonListener(mHideButtonListener);
		} else {
			keyboardView.setOnClickHideButtonListener(hideButtonListener);
		}
	}

	@SuppressLint("NewApi")
	protected void setCurrentKeyboard(Kds_KeyBoard currentKeyboard) {
		mCurrentKeyboard = currentKeyboard;
	}

	/**
	 * 设置隐藏键盘按钮的监听
	 */
	public void setOnClickHideButtonListener(OnClickListener listener) {
		keyboardView.setOnClickHideButtonListener(listener);
	}

	private OnHandleKeyCodeEventListener mOnHandleKeyCodeEventListener;

	/**
	 * 用户自定义键盘响应事件监听
	 * 
	 * @param onHandleKeyCodeEventListener
	 */
	@Keep
	public void setOnHandleKeyCodeEventListener(
			OnHandleKeyCodeEventListener onHandleKeyCodeEventListener) {
		mOnHandleKeyCodeEventListener = onHandleKeyCodeEventListener;
	}

	// *****************************输入事件相关
	// *****************************************/
	/**
	 * keyCode事件处理
	 * 
	 * @param keyCode
	 * @param mTxtNameEditable
	 * @param selectionStart
	 */
	protected final void handleKeyCodeEvent(int keyCode,
			Editable mTxtNameEditable, int selectionStart) {
		/**
		 * 优先调用自定义事件
		 */
		if (mOnHandleKeyCodeEventListener != null) {
			// A true result consumes the key: no built-in handling runs and onInputContentListener
			// is not called.
			boolean isCustomed = mOnHandleKeyCodeEventListener
					.onHandleKeyCodeEvent(keyCode, mTxtNameEditable,
							selectionStart);
			if (isCustomed)
				return;
		}

		String content = "";
		// Single-pass block: each branch either acts on the keyboard or sets content, which is
		// inserted after the block.
		do {
			// Codes 519009, 519008 and 519007 rebuild the view with the symbol, number and letter
			// layouts, reusing the stored random key setting.
			if (keyCode == 519009) {

				switchKeyboard(R.xml.kds_stock_keyboard_symbols_for_switch_num_abc,
						isRandomKey);

			} else if (keyCode == 519008) {
				switchKeyboard(R.xml.kds_stock_keyboard_number_for_switch_abc_system,
						isRandomKey);

			} else if (keyCode == 519007) {
				switchKeyboard(R.xml.kds_stock_keyboard_abc_for_switch_num_systen,
						isRandomKey);

			} else if (keyCode == -3) {
				// 关闭键盘
				hideKeyboard();

			} else if (keyCode == -5) {// 删除
				// Removes the one character before the cursor; with the cursor at 0 or an empty
				// field nothing is deleted, but initState still runs.
				if (mTxtNameEditable != null) {

					if (mTxtNameEditable.length() > 0 && selectionStart > 0) {

						mTxtNameEditable.delete(selectionStart - 1,
								selectionStart);
					}
					initState();
				}

			} else if (keyCode == -1) {// 大小写切换
				currentIsXiaoxie = !currentIsXiaoxie;
				showKeyDxXie(currentIsXiaoxie);

			} else if (keyCode == -4) {
				// 键盘上的交易按钮
				hideKeyboard();

			} else if (keyCode == 51900) { // 00
				content = "00";
			} else if (keyCode == 519000) { // 000
				content = "000";
			} else if (keyCode == 519010) { // 600
				content = "600";
			} else if (keyCode == 519011) { // 601
				content = "601";
			} else if (keyCode == 519012) { // 002
				content = "002";
			} else if (keyCode == 519013) { // 300
				content = "300";
			} else if (keyCode == 519002) {// 显示系统键盘
				// Shows the system input method on the current field, records whether it appeared,
				// then hides the custom keyboard.
				isShowSystemKeyboard = showSystemKeyboard();
				hideKeyboard();
			} else if (keyCode == 519003
					|| keyCode == 519004
					|| keyCode == 519005
					|| keyCode == 519006) { // 不输入内容

			} else if (keyCode != -519) {
				// Any other code except -519 is inserted as its character, e.g. 49 becomes "1";
				// the four codes just above insert nothing.
				content = Character.toString((char) keyCode);
			}
		} while (false);

		if (!TextUtils.isEmpty(content)) {
			// A negative selectionStart skips the insert, but initState still refreshes the keys.
			if (mTxtNameEditable != null && selectionStart >= 0)
				mTxtNameEditable.insert(selectionStart, content);
			initState();
		}
		if (onInputContentListener != null) {
			// Reached by every key not consumed above, with empty content for control keys.
			onInputContentListener.onInputContent(keyCode, content);
		}
	}

	/**
	 * 设置输入事件回调
	 * 
	 * @param onInputContentListener
	 */
	public void setOnInputContentListener(
			OnInputContentListener onInputContentListener) {
		this.onInputContentListener = onInputContentListener;
	}

	/**
	 * 数字键盘下根据按键更新确认按钮的选中状态
	 */
	final void changeEnterState(boolean show, int keyCode) {
		// Only the listed number layouts are affected; needs a current keyboard to read the id.
		if (getCurrentKeyboardXmlId() == R.xml.kds_stock_keyboard_number_for_switch_abc_system
				|| getCurrentKeyboardXmlId() == R.xml.kds_stock_keyboard_number
				|| getCurrentKeyboardXmlId() == R.xml.kds_stock_keyboard_number_for_switch_abc_symbols
				|| getCurrentKeyboardXmlId() == R.xml.kds_stock_keyboard_number_for_trade_buysell
				|| getCurrentKeyboardXmlId() == R.xml.kds_stock_keyboard_number_point) {
			KeyboardKey key = getKey(-4);
			// Positive codes and -5 set the -4 key's selected state to show; other negative codes
			// leave it unchanged.
			if (key != null
					&& (keyCode > 0 || keyCode == -5)) {
				key.setSelected(show);
			}
		}

	}

	/**
	 * 初始化键盘按钮状态
	 */
	protected final void initState() {
		showKeyDxXie(currentIsXiaoxie);

		// The confirm button tracks whether the current field has text; with no current field it
		// is disabled.
		if (mCurrentEditText != null && mCurrentEditText.getText().length() > 0) {
			upEnterBtnState(true);
		} else {
			upEnterBtnState(false);
		}
	}

	/**
	 * 更新 确认 按钮显示状态
	 * 
	 * @param enable
	 */
	public final void upEnterBtnState(final boolean enable) {
		// The view change happens later on the Handler's thread, not before this returns.
		mHandler.post(new UpEnterButtonStateTask(this, enable));
	}

	/**
	 * 键盘切换
	 * 
	 * @param KdsKeyboardXmlId
	 */
	public final void switchKeyboard(int KdsKeyboardXmlId) {
		// Passes false for random order, unlike switches made from handleKeyCodeEvent.
		switchKeyboard(KdsKeyboardXmlId, false);
	}

	/**
	 * 键盘切换
	 * 
	 * @param KdsKeyboardXmlId
	 */
	public void switchKeyboard(int KdsKeyboardXmlId, boolean isRandomKey) {
		// A new Kds_KeyBoard is built from the resource on every switch instead of reusing one.
		setCurrentKeyboard(new Kds_KeyBoard(activity, KdsKeyboardXmlId));

		mCurrentKeyboard.setIsRandomKey(isRandomKey);

		keyboardView.refreshKeyboard(this, mCurrentKeyboard, isRandomKey);
	}

	/**
	 * 处理 不同键盘的 大小写问题
	 * 
	 * @param xiaoxie
	 */
	@SuppressLint({ "NewApi", "DefaultLocale" })
	private void showKeyDxXie(boolean xiaoxie) {

		// Needs a current keyboard.
		List<KeyboardKey> keys = mCurrentKeyboard.getKeys();
		for (KeyboardKey key : keys) {

			// isword accepts any substring of the alphabet, so the length check is what limits
			// this to single-letter labels.
			if (key.keyLabel != null && key.keyLabel != null
					&& isword(key.keyLabel.toString())
					&& key.keyLabel.length() == 1) {

				// Codes are ASCII, so adding 32 maps upper to lower case, e.g. 'A' 65 becomes 'a'
				// 97; keys already in the wanted case stay as they are.
				if (key.codes >= 65 && key.codes <= 90) { // 大写切换小写
					if (xiaoxie) {
						key.keyLabel = key.keyLabel.toString().toLowerCase();
						key.codes += 32;
					}

				} else if (key.codes >= 97 && key.codes <= 122) {
					if (!xiaoxie) {
						key.keyLabel = key.keyLabel.toString().toUpperCase();
						key.codes -= 32;
					}

				}
				key.invalidate();
			}
		}
	}

	/**
	 * 根据code获取 对应key
	 * 
	 * @param keycode
	 * @return
	 */
	public final KeyboardKey getKey(int keycode) {
		// Linear scan returning the first key with the code, or null when no keyboard is set or
		// none matches.
		if (mCurrentKeyboard != null) {
			List<KeyboardKey> keys = mCurrentKeyboard.getKeys();
			for (KeyboardKey key : keys) {
				if (keycode == key.codes) {
					return key;
				}
			}
		}
		return null;
	}

	/**
	 * 得到当前键盘按钮集合
	 */
	public final List getKeys() {
		return mCurrentKeyboard != null ? mCurrentKeyboard.getKeys() : null;

	}

	/*
	 * 得到当前使用的键盘ID
	 */
	public final int getCurrentKeyboardXmlId() {
		return mCurrentKeyboard.getmCurrentKeyboardXmlId();
	}

	@SuppressLint("DefaultLocale")
	private final boolean isword(String str) {
		String wordstr = "abcdefghijklmnopqrstuvwxyz";
		if (wordstr.indexOf(str.toLowerCase()) > -1) {
			return true;
		}
		return false;
	}

	/**
	 * 关闭输入设备
	 * 
	 * @param editText
	 */
	@SuppressLint("NewApi")
	private void closeSoftInputMethod(EditText editText) {

		// Stops the window from opening the system keyboard on its own.
		activity.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		String methodName = null;
		// The method that stops the keyboard opening on focus has a different name on API 16+ and
		// API 14–15, so it is found by name and called by reflection.
		if (Build.VERSION.SDK_INT >= 16) {
			// 4.1
			methodName = "setShowSoftInputOnFocus";
		} else if (Build.VERSION.SDK_INT >= 14) {
			// 4.0
			methodName = "setSoftInputShownOnFocus";
		}
		// Below API 14, or when the method is not found, the field's input type is set to
		// TYPE_NULL instead.
		if (methodName == null) {
			// 4.0以下版本
			editText.setInputType(InputType.TYPE_NULL);
		} else {
			try {
				Method setShowSoftInputOnFocus = EditText.class.getMethod(
						methodName, boolean.class);
				setShowSoftInputOnFocus.setAccessible(true);
				setShowSoftInputOnFocus.invoke(editText, false);// 设置false是让软键盘不弹出来
			} catch (NoSuchMethodException e) {
				editText.setInputType(InputType.TYPE_NULL);
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 显示自定义键盘
	 * 
	 * @param yInput
	 * @param keyheight
	 */
	@SuppressLint("NewApi")
	public void initTypeKeyboard(int yInput, int keyheight) {
		// 显示的是当前yINPUT + 键盘高度 大于屏幕高度gap = yINPUT + keyheight -
		// (screenHeight- statusH);
		int screenHeight = activity.getResources().getDisplayMetrics().heightPixels;

		Rect rect = new Rect();
		activity.getWindow().getDecorView()
				.getWindowVisibleDisplayFrame(rect);
		// Top of the visible frame is used as the status bar height.
		int statusH = rect.top;

		showKeyboard();
		// Scrolls by how far the field's bottom would fall below the keyboard top, plus 3 pixels:
		// yInput 1500, statusH 60, screen 1920, key height 600 gives 1500+60-1320+3 = 243. A
		// result of zero or less leaves the scroll untouched.
		int moveY = yInput + statusH - (screenHeight - keyheight) + 3;// 加多三个像素
		if (moveY > 0) {
			contentParent.scrollTo(0, moveY);
		}

	}

	/**
	 * 当前键盘是否显示
	 * 
	 * @return
	 */
	public final boolean isShowBoard() {
		return keyboardView.getVisibility() == View.VISIBLE;
	}

	/** 是否显示系统键盘 */
	private boolean isShowSystemKeyboard = false;
	/**
	 * The field last touched or loaded, shared by all listeners and read by initState and the
	 * system keyboard methods.
	 */
	EditText mCurrentEditText;

	/**
	 * 系统键盘当前是否显示
	 * 
	 * @return
	 */
	public final boolean systemKeyboardIsShow() {
		return isShowSystemKeyboard;
	}

	/**
	 * 隐藏系统键盘
	 * 
	 * @return
	 */
	public final boolean hideSystemKeyboard() {
		boolean hidden;
		// With no current field there is nothing to hide, so the call reports success; the flag is
		// cleared in both cases.
		if (mCurrentEditText == null) {
			hidden = true;
		} else {
			hidden = imm.hideSoftInputFromWindow(
					mCurrentEditText.getWindowToken(), 0);
		}
		isShowSystemKeyboard = false;
		return hidden;
	}

	/**
	 * 显示系统键盘
	 * 
	 * @return
	 */
	public final boolean showSystemKeyboard() {
		// The flag holds whether the input method accepted the show request.
		isShowSystemKeyboard = imm.showSoftInput(mCurrentEditText,
				InputMethodManager.SHOW_IMPLICIT);
		return isShowSystemKeyboard;
	}

	@Keep
	class KdsStockKeyboardListener implements OnTouchListener {

		private OnClickListener hideButtonListener;
		private EditText editText;
		private boolean isRandomKey;
		private Kds_KeyBoard keyboard;

		/**
		 * 显示交易键盘构造函数h5使用
		 * 
		 * @param kdsKeyboardXml
		 */
		public KdsStockKeyboardListener(int kdsKeyboardXml,
				OnClickListener hideButtonListener, boolean isRandomKey) {
			// H5 variant: no EditText or keyboard is kept on the listener; initKeyboard still
			// makes the layout current for the yInput form of loadKeyboardUtil.
			isH5Keyboard = true;

			initKeyboard(activity, kdsKeyboardXml);
			this.hideButtonListener = hideButtonListener;
			this.isRandomKey = isRandomKey;
		}

		/**
		 * 显示交易键盘构造函数
		 * 
		 * @param editText
		 * @param kdsKeyboardXml
		 */
		public KdsStockKeyboardListener(EditText editText, int kdsKeyboardXml,
				OnClickListener hideButtonListener, boolean isRandomKey) {
			isH5Keyboard = false;
			this.editText = editText;
			// Kept so that a later touch can restore this layout after another field made a
			// different one current.
			keyboard = initKeyboard(activity, kdsKeyboardXml);
			this.hideButtonListener = hideButtonListener;
			this.isRandomKey = isRandomKey;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Acts on the first press only; returning false lets the EditText still handle the
			// touch, e.g. focus and cursor placement.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				hideSystemKeyboard();
				isH5Keyboard = false;
				loadKeyboardUtil(hideButtonListener);
			}
			return false;
		}

		protected void loadKeyboardUtil(OnClickListener hideButtonListener) {
			int[] location = new int[2];
			editText.getLocationOnScreen(location);
			// x 坐标、y 坐标即是控件在屏幕的位置
			int x = location[0];
			int y = location[1];
			// Bottom edge of the field on screen, used for the scroll in initTypeKeyboard.
			y += editText.getHeight();
			// The bound layout is restored only when a different field is touched; touching the
			// same field again keeps any layout switched to with keys.
			if (mCurrentEditText != editText) {
				setCurrentKeyboard(keyboard);
			}
			mCurrentEditText = editText;

			mCurrentKeyboard.setIsRandomKey(isRandomKey);

			loadKeyboard(hideButtonListener, editText, isRandomKey);
			initTypeKeyboard(y, mCurrentKeyboard.getKeyBoardHeight());
		}

		protected void loadKeyboardUtil(int yInput,
				OnClickKeyboardListener keyboardListener,
				android.view.View.OnClickListener hideButtonListener) {
			// Uses whichever layout is already current rather than a layout kept on this listener.
			mCurrentKeyboard.setIsRandomKey(isRandomKey);
			loadKeyboard(keyboardListener, hideButtonListener, isRandomKey);
			initTypeKeyboard(yInput, mCurrentKeyboard.getKeyBoardHeight());
		}

	}
}
