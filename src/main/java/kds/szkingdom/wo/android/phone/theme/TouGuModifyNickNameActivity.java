/*
 * Lets the user change the investment-advisor nickname. The field is prefilled from TouguUserInfo.
 * The clear icon empties it and the back icon closes the screen. Finish sends a user-info update
 * that repeats the stored level, fund id, user id, mobile id and avatar with the edited name. A
 * zero status in the reply closes the screen; otherwise the server message is shown and editing
 * can continue.
 */
package kds.szkingdom.wo.android.phone.theme;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennovik.android.phone.net.UINetReceiveListener;
import com.fennovik.android.phone.netreq.WoReq;
import com.fennovik.android.phone.widget.KdsToast;
import com.fennovik.common.android.base.Res;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.service.NetMsg;
import com.fennovik.common.protocol.wo.WoUserInfoUpdateProtocol;
import com.fennovik.commons.lang.StringUtils;
import com.fennovik.modeWO.android.phone.R;
import com.trevorpage.tpsvg.SVGView;
import com.trevorpage.tpsvg.SVGParserRenderer;
import com.trevorpage.tpsvg.SVGParserRendererFactory;

import kds.szkingdom.commons.android.theme.SkinManager;
import kds.szkingdom.commons.android.tougu.TouguUserInfo;

/**
 * 修改投顾账户昵称
 *
 */
public class TouGuModifyNickNameActivity extends Activity implements View.OnClickListener {
	private Activity mActivity;
	private EditText edt_name;
	private SVGView svg_delete;
	private SVGView svg_back;
	private TextView txt_title;
	private TextView txt_finish;
	private RelativeLayout rl_title_layout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kds_tg_modify_nick_name);
		// Kept so the inner result listener and goBack can reach this activity.
		mActivity = this;
		edt_name = (EditText) findViewById(R.id.edt_nick_name);
		svg_delete = (SVGView)findViewById(R.id.svg_tg_wo_delete);
		svg_delete.setSVGRenderer(SVGParserRendererFactory.getSVGParserRenderer(this, R.raw.kds_tg_wo_delete),"");
		svg_delete.setOnClickListener(this);
		// The stored name is copied only when it is non-empty; otherwise the field keeps its
		// layout default.
		if(!StringUtils.isEmpty(TouguUserInfo.getName())){
			edt_name.setText(TouguUserInfo.getName());
		}
		
		//返回键
		svg_back = (SVGView)findViewById(R.id.svg_back);
		svg_back.setSVGRenderer(new SVGParserRenderer(this,R.raw.abs__navigation_back),"");
		svg_back.setOnClickListener(this);
		txt_title = (TextView) findViewById(R.id.txt_title);
		txt_title.setText(Res.getString(R.string.kds_wo_modify_nickname));
		txt_finish = (TextView) findViewById(R.id.txt_finish);
		txt_finish.setOnClickListener(this);
		
		
		
		rl_title_layout = (RelativeLayout) findViewById(R.id.rl_title_layout);
		// The title bar takes the current skin's action bar colour rather than a fixed layout
		// colour.
		rl_title_layout.setBackgroundColor(SkinManager.getColor("actionBarBackgoundColor"));
	}

	@Override
	public void onClick(View v) {
		if(R.id.svg_tg_wo_delete == v.getId()){
			edt_name.setText("");
		}else if(R.id.svg_back == v.getId()){
			goBack();
		}else if(R.id.txt_finish == v.getId()){
			// Only the nickname comes from the screen, taken untrimmed; every other field repeats
			// the stored TouguUserInfo values.
			WoReq.req_userInfo_update(TouguUserInfo.getLevel(), edt_name.getText().toString(), TouguUserInfo.getFundId(), TouguUserInfo.getUserId(), TouguUserInfo.getMobildId(), TouguUserInfo.getAvaRar(), new ModifyNickNameResultListener(mActivity), "tg_userinfo_update");
		}
	}
	
	private void goBack(){
		mActivity.finish();
	}
	
	private class ModifyNickNameResultListener extends UINetReceiveListener{
		
		public ModifyNickNameResultListener(Activity activity) {
			super(activity);
		}
		@Override
		protected void onSuccess(NetMsg msg, AProtocol protocol) {
			super.onSuccess(msg, protocol);
			// The cast is unchecked; only the tg_userinfo_update request above uses this listener.
			WoUserInfoUpdateProtocol updateProtocol = (WoUserInfoUpdateProtocol)protocol;
			// A nonzero status keeps the screen open with the server message, so the user can edit
			// and send again.
			if(updateProtocol.resp_status!=0){
				KdsToast.showMessage(mActivity, updateProtocol.resp_message);
			}else{
				goBack();
			}
		}
	}
}
