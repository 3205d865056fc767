/*
 * Collects feedback text, a mobile number and an optional QQ number, then sends them with device
 * details through FeedbackReq. onCreate wires the inputs, icons and a rounded send button.
 * MyOnClickListener checks the inputs and sends the request, and FeedbackListener shows the
 * server's reply in a dialog. onResume styles the action bar, and the home item closes the screen.
 */
package kds.szkingdom.wo.android.phone;

import android.app.Activity;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.MenuItem;
import com.fennovik.activity.basephone.BaseSherlockActivity;
import com.fennovik.android.phone.config.KdsSysConfig;
import com.fennovik.android.phone.config.SysConfigs;
import com.fennovik.android.phone.net.UINetReceiveListener;
import com.fennovik.android.phone.netreq.FeedbackReq;
import com.fennovik.android.phone.utils.ImageRenderUtil;
import com.fennovik.android.phone.widget.DialogFactory;
import com.fennovik.android.phone.widget.KdsDialog;
import com.fennovik.android.phone.widget.SysInfo;
import com.fennovik.common.android.base.Res;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.service.NetMsg;
import com.fennovik.common.protocol.wo.WoFeedbackAddProtocol;
import com.fennovik.modeWO.android.phone.R;
import com.trevorpage.tpsvg.SVGView;
import com.zhy.autolayout.utils.AutoUtils;

import kds.szkingdom.commons.android.theme.SkinManager;
import kds.szkingdom.commons.android.theme.svg.SVGManager;

/**
 * 提交用户意见
 */
public class UserFeedBackSendActivity extends BaseSherlockActivity {

	private EditText edt_user_feedback, edt_moblie_phone, edt_qq_number;
	private SVGView svg_moblie_phone, svg_qq_number;
	private Button btn_send;
	/**
	 * Corner radius from the integer resource, passed through AutoUtils.getPercentWidthSize before use.
	 */
	protected int mCorner = AutoUtils.getPercentWidthSize(Res
			.getInteger(R.integer.kds_dialog_layout_btn_corner));

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kds_user_feedback_send_layout);
		edt_user_feedback = (EditText) findViewById(R.id.edt_user_feedback);
		edt_moblie_phone = (EditText) findViewById(R.id.edt_moblie_phone);
		edt_qq_number = (EditText) findViewById(R.id.edt_qq_number);

		svg_moblie_phone = (SVGView) findViewById(R.id.svg_moblie_phone);
		svg_qq_number = (SVGView) findViewById(R.id.svg_qq_number);
		svg_moblie_phone.setSVGRenderer(SVGManager.getSVGParserRenderer(UserFeedBackSendActivity.this, "user_feedback_moblie_phone", R.raw.user_feedback_moblie_phone), null);
		svg_qq_number.setSVGRenderer(SVGManager.getSVGParserRenderer(UserFeedBackSendActivity.this, "user_feedback_qq_number", R.raw.user_feedback_qq_number), null);
		
		btn_send = (Button) findViewById(R.id.btn_send);

		// 改变背景圆角
		ShapeDrawable shapeDrawable = new ShapeDrawable(new RoundRectShape(
				new float[] { mCorner, mCorner, mCorner, mCorner, mCorner,
						mCorner, mCorner, mCorner }, null, null));
		shapeDrawable.getPaint().setColor(
				SkinManager.getColor("ConfirmBtnColor"));
		btn_send.setBackgroundDrawable(shapeDrawable);
		btn_send.setOnClickListener(new MyOnClickListener());
	}

	@Override
	public void onResume() {
		super.onResume();
		ActionBar actionBar = getSupportActionBar();
		// Title, background color and a back icon chosen by ImageRenderUtil from a black and a
		// white drawable are applied only when a support action bar exists.
		if (actionBar != null) {
			actionBar.setTitle(Res.getString(R.string.kds_UeedBack_Title));
			actionBar
					.setBackgroundColor(SkinManager
							.getColor("actionBarBackgoundColor"));

			actionBar
					.setIcon(ImageRenderUtil
							.getImageViewRender(
									R.drawable.abs__navigation_back_black,
									R.drawable.abs__navigation_back_white));
		}
	}

	// 监听
	public class MyOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			if (btn_send.equals(v)) {
				String str_user_feedback = edt_user_feedback.getText()
						.toString();
				String str_mobile_phone = edt_moblie_phone.getText().toString();
				String str_qq_number = edt_qq_number.getText().toString();

				// Feedback is checked before phone, so only the first empty field is reported, and
				// the QQ number may be empty.
				if (TextUtils.isEmpty(str_user_feedback)) {
					SysInfo.showMessage(UserFeedBackSendActivity.this,
							"请输入反馈意见");
				} else if (TextUtils.isEmpty(str_mobile_phone)) {
					SysInfo.showMessage(UserFeedBackSendActivity.this,
							"请输入手机号码");
				} else {
					// 提交
					String brand_model = Build.MODEL;
					String native_code = Build.VERSION.RELEASE;
					String yunying_id = Res.getString(R.string.config_apptype);
					String app_version = KdsSysConfig.getClientVersion();

					FeedbackReq.reqFeedbackAdd(SysConfigs.DEVICE_ID,
							str_user_feedback, brand_model,
							"android", native_code, yunying_id,
							app_version, str_mobile_phone, str_qq_number,
							new FeedbackListener(UserFeedBackSendActivity.this),
							"feedbackadd", true);
				}
			}

		}
	}

	private class FeedbackListener extends UINetReceiveListener {

		public FeedbackListener(Activity activity) {
			super(activity);
		}

		@Override
		protected void onSuccess(NetMsg netMsg, AProtocol protocol) {
			// Only a WoFeedbackAddProtocol reply shows the dialog, and the dialog text is its
			// resp_replyContent.
			if (protocol instanceof WoFeedbackAddProtocol) {
				WoFeedbackAddProtocol feedbackAdd = (WoFeedbackAddProtocol) protocol;
				KdsDialog kdsDialog = DialogFactory.getKdsDialog(
						UserFeedBackSendActivity.this, "",
						feedbackAdd.resp_replyContent, null,
						new KdsDialog.OnClickButtonListener() {

							@Override
							public void onClickButton(View view) {
								// Only the feedback text is cleared; the phone and QQ fields keep
								// their values for the next message.
								edt_user_feedback.setText("");
							}
						});
				// The dialog cannot be cancelled, so it closes only through its button, which
				// clears the feedback.
				kdsDialog.setCancelable(false);
				kdsDialog.show();
			}
		}

		@Override
		protected void onShowStatus(int statusType, NetMsg netMsg) {
			super.onShowStatus(statusType, netMsg);
			// Any non-zero status turns off the activity's auto refresh after the base class has
			// handled the status.
			if (statusType != 0) {
				UserFeedBackSendActivity.this.setCanAutoRefresh(false);
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The home item finishes the activity, and every item is still passed on to the
		// superclass.
		case android.R.id.home:
			finish();
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}
}
