/*
 * Shows the client's name, branch number and account manager phone, and lets the user call that
 * manager. Each onResume runs req, which checks trading login through JYStatusUtil and, only when
 * tradeStatus is 1, requests personal info with the branch number, device id and account username.
 * The listener fills the text views and stores managerNum for the call button's onClick.
 */
package kds.fennovik.wo.android.phone.theme;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennovik.activity.basephone.BaseSherlockFragment;
import com.fennovik.android.phone.KdsUserAccount;
import com.fennovik.android.phone.config.SysConfigs;
import com.fennovik.android.phone.net.UINetReceiveListener;
import com.fennovik.android.phone.netreq.FeedbackReq;
import com.fennovik.android.phone.utils.JYStatusUtil;
import com.fennovik.common.android.base.Res;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.service.NetMsg;
import com.fennovik.common.protocol.wo.WoPersonalCenterSelectProtocol;
import com.fennovik.modeWO.android.phone.R;
import com.trevorpage.tpsvg.SVGView;
import com.trevorpage.tpsvg.SVGParserRendererFactory;

public class TouGuUserInfoFragment extends BaseSherlockFragment implements View.OnClickListener {

	private SVGView svg_call_phone;
	private TextView txt_name, txt_account_manager, txt_opening_department;
	/**
	 * Set by the response listener and read by onClick; it stays null until the first response.
	 */
	private String managerNum;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.kds_tg_userinfo_simple, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		svg_call_phone = (SVGView) view.findViewById(R.id.svg_call_phone);
		// The call icon is drawn from a raw SVG resource.
		svg_call_phone.setSVGRenderer(SVGParserRendererFactory.getSVGParserRenderer(mActivity, R.raw.kds_tg_wo_call), "");
		svg_call_phone.setOnClickListener(this);

		txt_name = (TextView) view.findViewById(R.id.txt_name);
		txt_account_manager = (TextView) view.findViewById(R.id.txt_account_manager);
		txt_opening_department = (TextView) view.findViewById(R.id.txt_opening_department);

	}

	@Override
	public void onResumeInit() {
		super.onResumeInit();
		mActionBar.resetTitleToDefault();
		mActionBar.setTitle(Res.getString(R.string.kds_wo_my_message));
		mActionBar.hideSearchButton();
		mActionBar.hideRefreshButton();
		// Unlike the edit page, this page also hides the bottom bar.
		mActionBar.hideBottomBar();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Requested on every resume, so the shown data is fetched again each time the page
		// returns.
		req();

	}

	private void req() {
		// The username is read before the asynchronous login check, so the callback uses the value
		// from when req started.
		final String phoneNum = KdsUserAccount.getUsername();
		JYStatusUtil mJYStatusUtil = new JYStatusUtil(mActivity, true);
		mJYStatusUtil.setOnLoginAccountListener(new JYStatusUtil.OnLoginAccountListener() {

			@Override
			public void onLoginAccount(int tradeStatus, String branchNo) {
				// For any other tradeStatus nothing is requested and the views keep their layout
				// defaults.
				if (tradeStatus == 1) {
					FeedbackReq.reqPersonalInfoSelect(branchNo, SysConfigs.DEVICE_ID, phoneNum,
							new TouGuUserInfoNetListener(mActivity), "personalInfo", true);
				}
			}
		});
	}

	private class TouGuUserInfoNetListener extends UINetReceiveListener {

		public TouGuUserInfoNetListener(Activity mActivity) {
			super(mActivity);
		}

		@Override
		protected void onSuccess(NetMsg resultMsg, AProtocol p) {
			WoPersonalCenterSelectProtocol woPersonalCenterSelectProtocol = (WoPersonalCenterSelectProtocol) p;
			String name = woPersonalCenterSelectProtocol.resp_clientName;
			String user_id = woPersonalCenterSelectProtocol.resp_branchNo;
			String account_manager = woPersonalCenterSelectProtocol.resp_managerName;
			managerNum = woPersonalCenterSelectProtocol.resp_managerTel;

			// The department view shows the branch number, and the account-manager view shows
			// managerNum, the manager's phone.
			txt_name.setText(name);
			txt_opening_department.setText(user_id);
			txt_account_manager.setText(managerNum);

		}

		@Override
		protected void onShowStatus(int status, NetMsg netMsg) {
			super.onShowStatus(status, netMsg);
		}
	}

	@Override
	public void onClick(View v) {
		if (R.id.svg_call_phone == v.getId()) {
			// ACTION_CALL dials immediately. Before any response arrives managerNum is null, so
			// no call is placed.
			if (managerNum == null) {
				return;
			}
			// The tel URI is built by plain concatenation of the stored number.
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + managerNum));
			startActivity(intent);
		}
	}
}
