/*
 * Watches the SMS inbox. On each change it reads the newest message body and takes the first run
 * of exactly codeLength digits. On the UI thread it fills the input box with those digits, moves
 * the cursor to the end and sends an empty message with what 0 to the handler. The same handler is
 * given to ContentObserver, which uses it to deliver change callbacks.
 */
package kds.szkingdom.modeinit.android.phone.sms;

import android.app.Activity;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 监听短信收件箱：收到新短信时从最新一条里取出指定位数的验证码填入输入框，
 * 然后给handler发what为0的消息。
 */
public class SmsContentObserver extends ContentObserver {
	private static final Uri SMS_INBOX = Uri.parse("content://sms/inbox");

	private Activity mActivity;
	private Handler mHandler;
	private EditText mEditText;
	private Pattern mCodePattern;

	/**
	 * @param codeLength 验证码位数
	 */
	public SmsContentObserver(Activity activity, Handler handler, EditText editText, int codeLength) {
		super(handler);
		mActivity = activity;
		mHandler = handler;
		mEditText = editText;
		// Matches digits that have no digit just before or after them. With codeLength 6, "code
		// 1234567" gives no match, while "code 123456." gives 123456.
		mCodePattern = Pattern.compile("(?<!\\d)\\d{" + codeLength + "}(?!\\d)");
	}

	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);
		Cursor cursor = null;
		try {
			// 读短信需要READ_SMS权限，没有权限或没有短信时不做处理
			cursor = mActivity.getContentResolver().query(SMS_INBOX, new String[] { "body" }, null, null, "date desc");
			if (cursor == null || !cursor.moveToFirst()) {
				return;
			}
			String body = cursor.getString(cursor.getColumnIndex("body"));
			if (body == null) {
				return;
			}
			Matcher matcher = mCodePattern.matcher(body);
			if (matcher.find()) {
				// Only the first match in the body is used.
				final String code = matcher.group();
				// The views are touched only on the UI thread, whatever thread the handler runs
				// on.
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mEditText.setText(code);
						mEditText.setSelection(code.length());
						mHandler.sendEmptyMessage(0);
					}
				});
			}
		} catch (Exception e) {
			// Errors are printed and swallowed, and the cursor is still closed in finally.
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
}
