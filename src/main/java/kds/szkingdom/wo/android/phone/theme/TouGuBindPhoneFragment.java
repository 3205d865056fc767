/*
 * Binds a phone number with an SMS code and then logs in with that pair. A tap on the code button
 * validates the number as 11 digits and asks for a code; a tap on confirm validates it again,
 * clears the trading login state, broadcasts reload requests to the trading and margin home pages,
 * then sends the login. A successful login stores the phone and sign token and starts a watchlist
 * sync. If the downloaded watchlist is empty, default stocks may be inserted and uploaded before
 * the screen goes back home. The phone field is kept in an instance field so the asynchronous
 * login result can still read it.
 */
package kds.szkingdom.wo.android.phone.theme;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.fennovik.activity.basephone.BaseSherlockFragment;
import com.fennovik.android.phone.KdsUserAccount;
import com.fennovik.android.phone.config.Configs;
import com.fennovik.android.phone.config.KdsSysConfig;
import com.fennovik.android.phone.config.SysConfigs;
import com.fennovik.android.phone.keyboardelf.UserStockSQLMgr;
import com.fennovik.android.phone.net.UINetReceiveListener;
import com.fennovik.android.phone.netreq.LoginReq;
import com.fennovik.android.phone.userstock.UserStockTBServer;
import com.fennovik.android.phone.utils.JYStatusUtil;
import com.fennovik.android.phone.utils.MarkInfoUtil;
import com.fennovik.android.phone.utils.RegLoginStatusUtil;
import com.fennovik.android.phone.widget.KdsToast;
import com.fennovik.common.android.base.Res;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.dl.LoginProtocol;
import com.fennovik.common.protocol.dl.SmsRegisterProtocol;
import com.fennovik.common.protocol.service.NetMsg;
import com.fennovik.commons.lang.StringChecker;
import com.fennovik.commons.lang.StringUtils;
import com.fennovik.commons.log.Logger2;
import com.fennovik.framework.view.PopupManager;
import com.fennovik.modeWO.android.phone.R;

/**
 * 投顾绑定手机号界面
 *
 */
public class TouGuBindPhoneFragment extends BaseSherlockFragment implements View.OnClickListener {
	private EditText edt_phone;
	private EditText edt_code;
	private Button btn_confirm;
	private Button btn_get_code;
	/**
	 * Set on every click and read later in BindPhoneResultListener, so the login result always
	 * refers to the number that was on screen at the last tap.
	 */
	private String phone;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.kds_tg_bind_phone, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		edt_phone = (EditText) view.findViewById(R.id.edt_phone);
		edt_code = (EditText) view.findViewById(R.id.edt_code);
		btn_confirm = (Button) view.findViewById(R.id.btn_confirm);
		btn_get_code = (Button) view.findViewById(R.id.btn_get_code);
		btn_confirm.setOnClickListener(this);
		btn_get_code.setOnClickListener(this);
		
		//生成键盘
		if (Res.getBoolean(R.bool.login_is_show_point_keyboard)) {
			mActionBar.bundingKdsKeyboard(edt_code, R.xml.kds_stock_keyboard_point_symbols, null);
			mActionBar.bundingKdsKeyboardAndLoad(edt_phone, R.xml.kds_stock_keyboard_point_symbols, null);
		} else {
			mActionBar.bundingKdsKeyboard(edt_code, R.xml.kds_stock_keyboard_qwerty, null);
			mActionBar.bundingKdsKeyboardAndLoad(edt_phone, R.xml.kds_stock_keyboard_to_qwerty, null);
		}
	}

	@Override
	public void onResumeInit() {
		super.onResumeInit();
		mActionBar.setTitle(Res.getString(R.string.kds_wo_bind_phone_num));
		mActionBar.hideSearchButton();
		mActionBar.hideRefreshButton();
	}

	@Override
	public void onClick(View v) {
		phone = edt_phone.getText().toString();
		String code = edt_code.getText().toString();
		// Hides the custom keyboard before any popup or request, whichever button was tapped.
		mActionBar.hideKeyboard();
		if(R.id.btn_get_code == v.getId()){
			if(StringUtils.isEmpty(phone)){
				PopupManager.showMessage(mActivity, Res.getString(R.string.blank_tel));
			}else if(phone.length() == 11 && StringChecker.isNumber(phone)){//是否是11个数字
				LoginReq.req_register(phone, "register_get_verify_code", mActivity, new BindPhoneResultListener(mActivity));
			}else{
				PopupManager.showMessage(mActivity, Res.getString(R.string.invalid_tel));
			}
		}else if(R.id.btn_confirm == v.getId()){
			if(StringUtils.isEmpty(phone)){
				PopupManager.showMessage(mActivity, Res.getString(R.string.blank_tel));
			}else if(phone.length() == 11 && StringChecker.isNumber(phone)){//是否是11个数字
				if(StringUtils.isEmpty(code)){
					PopupManager.showMessage(mActivity, Res.getString(R.string.kds_wo_invalid_code));
				}else{
					// 在请求登录之前，先清空交易模式录入的信息
					Logger2.d("JavascriptInterface", "[交易状态]:清空操作");
					// The instance is created only for its side effects, which prepare the static
					// clearLoginInfo call and the isClearLoginInfo flag below.
					new JYStatusUtil(mActivity,true);//初始化一下
					JYStatusUtil.clearLoginInfo();
					JYStatusUtil.isClearLoginInfo = true;
					//通知交易首页重新加载
					String finalLoginUrl = Configs.getJiaoYiUrl(mActivity, "/kds519/view" + "/" + Res.getString(R.string.mode_jy_homepage));
					// The action is built from the package name, for example
					// "action.pkg.jiaoyi.homepage.resetLoadUrl"; resetLoadFlag true asks the
					// receiver to reload resultUrl.
					Intent i = new Intent("action." + mActivity.getPackageName()
							+ ".jiaoyi.homepage.resetLoadUrl");
					i.putExtra("resultUrl", finalLoginUrl);
					i.putExtra("resetLoadFlag", true);
					mActivity.sendBroadcast(i);
					//通知两融首页重新加载
					String rzrq_finalLoginUrl = Configs.getJiaoYiUrl(mActivity, "/kds519/view/rzrq/home/rzrq_header.html");
					Intent rzrq_i = new Intent("action." + mActivity.getPackageName()
							+ ".rzrq.homepage.resetLoadUrl");
					rzrq_i.putExtra("resultUrl", rzrq_finalLoginUrl);
					rzrq_i.putExtra("resetLoadFlag", true);
					mActivity.sendBroadcast(rzrq_i);
					
					// The login is sent only after both reload broadcasts have gone out, so
					// trading pages are reset before the new session exists.
					LoginReq.req_login(phone, code, "0", "", "register_login", mActivity, new BindPhoneResultListener(mActivity));
				}
			}else{
				PopupManager.showMessage(mActivity, Res.getString(R.string.invalid_tel));
			}
		}
	}
	/**
	 * 自选股为空的时候，插入默认数据
	 * @throws Exception
     */
	public synchronized void insertZXDataToDB() throws Exception{
		// Every array passed to insertData has one entry per default stock code: names and the
		// four extra columns are filled with empty strings, and exchanges come straight from
		// defaultMarketCode.
		int len = KdsSysConfig.defaultStockCode.length;
		String[] stockCodes = KdsSysConfig.defaultStockCode;
		String[] stockExchanges = KdsSysConfig.defaultMarketCode;
		String[] stockNames = new String[len];
		String[] stockMoreInfo1 = new String[len];
		String[] stockMoreInfo2 = new String[len];
		String[] stockMoreInfo3 = new String[len];
		String[] stockMoreInfo4 = new String[len];
		for(int i=0; i<len; i++){
			stockNames[i] = "";
			stockMoreInfo1[i] = "";
			stockMoreInfo2[i] = "";
			stockMoreInfo3[i] = "";
			stockMoreInfo4[i] = "";
		}
        UserStockSQLMgr.insertData(mActivity, stockNames, stockCodes, stockExchanges, stockMoreInfo1, stockMoreInfo2, stockMoreInfo3, stockMoreInfo4);
        Logger2.d("zxgtb", "添加到数据库成功");
	}
	
	private class BindPhoneResultListener  extends UINetReceiveListener{

		public BindPhoneResultListener(Activity activity) {
			super(activity);
		}
		@Override
		protected void onSuccess(NetMsg msg, AProtocol protocol) {
			super.onSuccess(msg, protocol);
			if(protocol instanceof SmsRegisterProtocol){
				SmsRegisterProtocol registerProtocol = (SmsRegisterProtocol) protocol;
				// A zero error code means the code was sent; if the server also returns the code,
				// it is filled in directly, otherwise a prompt asks the user to enter it.
				if (registerProtocol.serverErrCode == 0) {
					//获取验证码流程
					if(!StringUtils.isEmpty(registerProtocol.resp_secCode)){
						edt_code.setText(registerProtocol.resp_secCode);
					}else{
						KdsToast.showMessage(mActivity, Res.getString(R.string.kds_login_get_verify_code));
					}
				}else{
					KdsToast.showMessage(activity, msg.getServerMsg());
				}
			}else if(protocol instanceof LoginProtocol){
				LoginProtocol loginProtocol = (LoginProtocol) protocol;
                if(loginProtocol.serverErrCode == 0){
					//登录成功
					//保存手机号
					new RegLoginStatusUtil(mActivity).sendTelephoneToJYMode(phone);
					KdsUserAccount.setUsername(phone);
					KdsUserAccount.setSignToken(loginProtocol.resp_sign_token);
					new MarkInfoUtil(mActivity).sendMarkInfoToJYMode();
					
					Logger2.d("zxgtb", "自选股[注册同步]:同步自选股类型:" + KdsSysConfig.getUserStockSyncType());
                    Logger2.d("zxgtb", "自选股[注册同步]:手机号码同步自选股");
					final UserStockTBServer userStockTBServer = new UserStockTBServer(activity);//自选股同步代理类
					userStockTBServer.startTBDownload(true, new UserStockTBServer.OnTBUpdateListener() {
						@Override
						public void onTBComplete() {
							// Only when the local watchlist is still empty after download are
							// defaults inserted, and only if SysConfigs allows it; the upload runs
							// in either case.
							if(StringUtils.isEmpty(UserStockSQLMgr.getStockCodes(activity))){
								try {
									//只有在下载的时候，自选股里面没有数据的时候，我们才插入默认数据并且同步到服务器
									if(SysConfigs.isAddDefaultStockOnFirst()){
										insertZXDataToDB();
                                        Logger2.d("zxgtb", "自选股[注册同步下载成功]没有数据，插入默认数据并同步上传");
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
								userStockTBServer.startTBUpload(new UserStockTBServer.OnTBUpdateListener() {
									@Override
									public void onTBComplete() {
										// In the empty-watchlist path, the screen goes back home
										// only after the upload reports completion.
										backHomeCallBack();
									}

									@Override
									public void onTBReqHqComplete() {
									}
								});
							}else{
								backHomeCallBack();
							}
						}
						@Override
						public void onTBReqHqComplete() {
						}
					}, "TouguFragment");
					
					//通知注册登录成功
					Intent intent = new Intent("action.reglogin.onSuccess");
					activity.sendBroadcast(intent);
				}else{
					KdsToast.showMessage(activity, loginProtocol.serverMsg);
				}
			}
		}
	}
}
