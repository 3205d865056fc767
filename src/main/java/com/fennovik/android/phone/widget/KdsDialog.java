/*
 * A styled prompt dialog with a title, a message, an optional second message and left and right
 * buttons, all taken from one layout. The constructor looks up every view once and installs click
 * handlers that dismiss first and then call the listener stored at click time. Because of that,
 * listeners can be set or replaced after construction. Setters change text and visibility, and the
 * left button and divider become visible only through setOnClickLeftButtonListener.
 */
package com.fennovik.android.phone.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.fennovik.android.phone.R;

/**
 * 应用统一样式的提示对话框：标题、内容、附加内容，左（取消）右（确定）两个按钮。
 * 点按钮时先关闭对话框再通知监听器。右按钮总在；左按钮设置了监听器才显示。
 */
public class KdsDialog extends Dialog {

	/**
	 * The callback for a button press; v is the pressed button, and the dialog is already
	 * dismissed when it runs.
	 */
	public interface OnClickButtonListener {
		void onClickButton(View v);
	}

	private final TextView mTitleView;
	private final TextView mMessageView;
	private final TextView mSubMessageView;
	private final TextView mLeftButton;
	private final TextView mRightButton;
	private final View mButtonDivider;
	/**
	 * Both listener fields are read at click time; a null listener means the button only closes
	 * the dialog.
	 */
	private OnClickButtonListener mLeftListener;
	private OnClickButtonListener mRightListener;

	public KdsDialog(Context context) {
		super(context, R.style.baseui_dialog_style);
		setContentView(R.layout.baseui_kds_dialog);
		mTitleView = (TextView) findViewById(R.id.baseui_dialog_title);
		mMessageView = (TextView) findViewById(R.id.baseui_dialog_message);
		mSubMessageView = (TextView) findViewById(R.id.baseui_dialog_sub_message);
		mLeftButton = (TextView) findViewById(R.id.baseui_dialog_left_button);
		mRightButton = (TextView) findViewById(R.id.baseui_dialog_right_button);
		mButtonDivider = findViewById(R.id.baseui_dialog_button_divider);
		mLeftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is dismissed before the callback, so it is already closed when the
				// listener runs, even if the listener throws.
				dismiss();
				if (mLeftListener != null) {
					mLeftListener.onClickButton(v);
				}
			}
		});
		mRightButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				if (mRightListener != null) {
					mRightListener.onClickButton(v);
				}
			}
		});
		// Goes through the override below, so the title row starts hidden until a non-empty title
		// is set.
		setTitle(null);
	}

	/** 空标题时不显示标题行。 */
	@Override
	public void setTitle(CharSequence title) {
		mTitleView.setText(title);
		// TextUtils.isEmpty treats null and "" alike, so either one hides the row.
		mTitleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
	}

	public void setMessage(CharSequence message) {
		mMessageView.setText(message);
	}

	/** 内容下方的第二段文字，空时不显示。 */
	public void setSubMessage(CharSequence subMessage) {
		mSubMessageView.setText(subMessage);
		mSubMessageView.setVisibility(TextUtils.isEmpty(subMessage) ? View.GONE : View.VISIBLE);
	}

	/** 内容的对齐方式（Gravity）。 */
	public void setMessageGravity(int gravity) {
		mMessageView.setGravity(gravity);
		// Both text views get the same alignment, so the sub-message lines up with the message.
		mSubMessageView.setGravity(gravity);
	}

	/** 显示左按钮；text 为空时用默认文字“取消”。 */
	public void setOnClickLeftButtonListener(String text, OnClickButtonListener listener) {
		if (!TextUtils.isEmpty(text)) {
			mLeftButton.setText(text);
		}
		mLeftListener = listener;
		// The divider is shown together with the left button; once they are shown, nothing in this
		// class hides them again.
		mLeftButton.setVisibility(View.VISIBLE);
		mButtonDivider.setVisibility(View.VISIBLE);
	}

	/** 设置右按钮；text 为空时用默认文字“确定”。 */
	public void setOnClickRightButtonListener(String text, OnClickButtonListener listener) {
		if (!TextUtils.isEmpty(text)) {
			mRightButton.setText(text);
		}
		// The right button's visibility is not changed here.
		mRightListener = listener;
	}
}
