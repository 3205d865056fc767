/*
 * Runs a phone-number login and then the app's post-login work, either as a normal login or as a
 * one-time login that carries over an account from an older install. login and loginOldAccount
 * store the credentials in fields and send the request, and the inner listeners read those fields
 * when the reply arrives. On a normal success, LoginResponseListener saves the account, uploads
 * and then downloads the user's stock list, and calls goTo, which picks the next screen from the
 * value given to setFrom. The old-account path reports only a result code to the caller's
 * LoginListener.
 */
package kds.fennovik.modeinit.android.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.fennovik.activity.basephone.BaseSherlockFragment;
import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.android.phone.KdsAgentMgr;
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
import com.fennovik.common.android.base.data.SharedPreferenceUtils;
import com.fennovik.common.android.phone.ISubTabView;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.dl.LoginForOld2NewProtocol;
import com.fennovik.common.protocol.dl.LoginProtocol;
import com.fennovik.common.protocol.service.NetMsg;
import com.fennovik.commons.util.StringUtils;
import com.fennovik.commons.log.Logger2;
import com.evsanor.common.util.PreferenceUtil;

import kds.fennovik.commons.android.tougu.TouguJavascripInterface;
import kds.fennovik.modeinit.android.phone.R;

/**
 * 
 * <p>
 * Title:登录注册后帮助类
 * </p>
 * <p>
 * Description: 登录注册通用帮助类
 * </p>
 */
public class RegLoginHelper {

	/**
	 * Route key that setFrom should set before login. goTo compares it with "init" and the
	 * "third_..." values, and null or any other value takes the default branch.
	 */
	private String from = null;
	private static String code = "";
	private static String message = "";
	private String telephone;
	String LoginPhone = telephone;
	private String pwd;
	private String friendID;
	private BaseSherlockFragment mBaseSherlockFragment;
	private Activity mActivity;

	/**
	 * With this constructor the fragment also gets the request-dialog and back-home calls; the
	 * Activity constructor leaves mBaseSherlockFragment null, so those calls are skipped.
	 */
	public RegLoginHelper(BaseSherlockFragment baseSherlockFragment) {
		this.mActivity = baseSherlockFragment.mActivity;
		this.mBaseSherlockFragment = baseSherlockFragment;
	}

	public RegLoginHelper(Activity activity) {
		this.mActivity = activity;
	}

	/**
	 * 登录
	 * 
	 * @param telephone
	 * @param pwd
	 * @param friendID
	 */
	public void login(String telephone, String pwd, String friendID) {

		// Kept in fields because LoginResponseListener reads telephone and friendID when the reply
		// arrives, not when login is called.
		this.telephone = telephone;
		this.pwd = pwd;
		this.friendID = friendID;
		// 登录or注册后同步自选股与交易登录
		if (Res.getBoolean(R.bool.kds_config_login_isShowNetReqDialog)) {
			if (mBaseSherlockFragment != null && mActivity != null) {
				// The dialog is shown only when the config flag is set and a fragment exists. It
				// is hidden in onShowStatus or just before goTo.
				mBaseSherlockFragment.showNetReqDialog(mActivity);
			}
		}

		LoginReq.req_login(telephone, pwd, "0", friendID, "register_login", mActivity, new LoginResponseListener(mActivity));

	}

	/**
	 * 老版本升级新版使用，自动登录一次，如果当前手机已经注册则登录成功
	 * 
	 * @param username
	 * @param userPwd
	 */
	public void loginOldAccount(String username, String userPwd, LoginListener onLoginListener) {
		this.telephone = username;
		this.pwd = userPwd;
		// OldToNewLoginListener reads this field. If it is null, no result is reported at all.
		this.mOnLoginListener = onLoginListener;
		LoginReq.req_loginForOld2New(username, userPwd, "0", "register_login", mActivity, new OldToNewLoginListener(mActivity));
	}

	/**
	 * 
	 * <p>
	 * Title: 设置来源参数
	 * </p>
	 * <p>
	 * Description: 交易相关操作需要再登录成功后调回交易界面
	 * </p>
	 * 
	 * @param from
	 */
	public void setFrom(String from) {
		this.from = from;
	}

	/**
	 * 登录成功的后续操作
	 */
	private void goTo() {
		// goTo runs only after a successful normal login, so the stored old-version credentials
		// are emptied at this point.
		KdsUserAccount.setOldUsername("");
		KdsUserAccount.setOldUserPwd("");

		// "init" switches to the user main window named in resources. The cast requires mActivity
		// to implement ISubTabView.
		if (!StringUtils.isEmpty(from) && from.equals("init")) {

			KActivityMgr.switchWindow((ISubTabView) mActivity, Res.getString(R.string.Package_Class_UserMainActivity), null, true);

		} else if ("third_web_ptjy".equalsIgnoreCase(from) || "third_web_rzrq".equals(from) || "third_action_ptjy".equals(from)) {
			if (null != mBaseSherlockFragment) {
				mBaseSherlockFragment.backHomeCallBack();
			}
			if (from.equalsIgnoreCase("third_web_ptjy")) {
				TouguJavascripInterface.gotoTradeLoginView((ISubTabView) mActivity, "ptjy");
			} else if (from.equals("third_action_ptjy")) {
				TouguJavascripInterface.gotoTradeLoginView((ISubTabView) mActivity, "PTJY_CHECK_ACTION_LIMIT");
			} else if (from.equals("third_web_rzrq")) {
				TouguJavascripInterface.gotoTradeLoginView((ISubTabView) mActivity, "rzrq");
			}

		} else {
			if (null != mBaseSherlockFragment) {
				mBaseSherlockFragment.backHomeCallBack();
			}
			// Default route: return home if a fragment exists, then broadcast the refresh action.
			Intent intent = new Intent("action.hq.zxg.refresh");
			mActivity.sendBroadcast(intent);
		}
	}

	/**
	 * 登录返回
	 * 
	 */
	private class LoginResponseListener extends UINetReceiveListener {

		public LoginResponseListener(Activity activity) {
			super(activity);
		}

		@Override
		protected void onSuccess(NetMsg netMsg, AProtocol aProtocol) {
			super.onSuccess(netMsg, aProtocol);
			LoginProtocol p = (LoginProtocol) aProtocol;
			// A nonzero server code means the login was rejected. Only the server message is
			// shown, and no account state changes.
			if (p.serverErrCode != 0) {
				KdsToast.showMessage(activity, p.serverMsg);
			} else {
				// When the config does not support signing out of the phone account, both trading
				// web home pages are told to reload their start URLs and the trading login info is
				// cleared. This way the new user does not inherit the previous trading session.
				if (!Res.getBoolean(R.bool.configs_isSupportSignOutPhone)) {
					String accUrl = Configs.getJiaoYiUrl(mActivity, "/kds519/view/" + Res.getString(R.string.mode_jy_homepage));
					Intent intent = new Intent("action." + mActivity.getPackageName() + ".jiaoyi.homepage.resetLoadUrl");
					intent.putExtra("resultUrl", accUrl);
					intent.putExtra("resetLoadFlag", true);
					mActivity.sendBroadcast(intent);

					accUrl = Configs.getJiaoYiUrl(mActivity, "/kds519/view/rzrq/home/rzrq_header.html");
					intent = new Intent("action." + mActivity.getPackageName() + ".rzrq.homepage.resetLoadUrl");
					intent.putExtra("resultUrl", accUrl);
					intent.putExtra("resetLoadFlag", true);
					mActivity.sendBroadcast(intent);

					JYStatusUtil.clearLoginInfo();
				}

				// 成功后方法
				PreferenceUtil.putString(mActivity, "phonenum", telephone);

				new RegLoginStatusUtil(mActivity).sendTelephoneToJYMode(telephone);

				Logger2.d("tag", "============ set friendId " + friendID);
				KdsUserAccount.setFriendID(friendID);
				KdsUserAccount.setUsername(telephone);
				// The username, friend ID and sign token go into the shared account state, which
				// later requests use.
				KdsUserAccount.setSignToken(p.resp_sign_token);

				if (!TextUtils.isEmpty(Res.getString(R.string.kds_accountMarkTag))) {
					KdsAgentMgr.onUserDataEvent(mActivity, Res.getString(R.string.kds_accountMarkTag), telephone);
				}

				/*
				 * 发送标识及推广标识信息到交易模块
				 */
				new MarkInfoUtil(mActivity).sendMarkInfoToJYMode();

				/** 同步自选股 */
				Logger2.d("zxgtb", "自选股[注册同步]:同步自选股类型:" + KdsSysConfig.getUserStockSyncType());
				Logger2.d("zxgtb", "自选股[注册同步]:手机号码同步自选股");
				final UserStockTBServer userStockTBServer = new UserStockTBServer(activity);

				if (Res.getBoolean(R.bool.kconfigs_isDeleteLocalUserStock)) {
					// The login count defaults to 0. Local stocks are wiped only when the count is
					// above 1; for example, a count of 2 deletes them before the upload, while a
					// count of 1 keeps them for uploading.
					int locallogincount = SharedPreferenceUtils.getPreference("user_data", "mobile_login_number", 0);
					if (locallogincount > 1) {
						UserStockSQLMgr.deleteAll(activity);
					}
				}
				// The download is started only from the upload's completion callback, so the two
				// never overlap.
				userStockTBServer.startTBUpload(new UserStockTBServer.OnTBUpdateListener() {

					@Override
					public void onTBComplete() {
						userStockTBServer.startTBDownload(true, new UserStockTBServer.OnTBUpdateListener() {

							@Override
							public void onTBComplete() {
								String stockListFormat = UserStockSQLMgr.getStockCodes(activity);
								if (StringUtils.isEmpty(stockListFormat)) {
									try {
										// An empty downloaded list gets the default stocks when
										// the config allows. Any exception is only printed, so
										// navigation below still runs.
										if (SysConfigs.isAddDefaultStockOnFirst()) {
											insertZXDataToDB();
											Logger2.d("zxgtb", "自选股[注册同步下载成功]没有数据，插入默认数据并同步上传");
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
								// When sync is mandatory, hiding the dialog and calling goTo wait
								// for the download to finish. The non-mandatory case is handled
								// further down without waiting.
								if (Res.getBoolean(R.bool.login_is_must_synch_stock)) {// 登录注册成功后必须做自选股同步操作
									if (mBaseSherlockFragment != null) {
										mBaseSherlockFragment.hideNetReqDialog();
									}
									goTo();
								}
							}

							@Override
							public void onTBReqHqComplete() {

							}
						}, "LoginUtil");
					}

					@Override
					public void onTBReqHqComplete() {
					}
				});

				// Non-mandatory sync: navigate immediately while the upload and download continue
				// in the background.
				if (!Res.getBoolean(R.bool.login_is_must_synch_stock)) {
					if (mBaseSherlockFragment != null) {
						mBaseSherlockFragment.hideNetReqDialog();
					}
					goTo();
				}
				/*
				 * 注册登陆成功发送广播通知完善资料刷新页面
				 */
				Intent i = new Intent("action.reglogin.onSuccess");
				// Sent on every successful login, whether or not the stock sync has finished.
				activity.sendBroadcast(i);

				Intent i2 = new Intent(mActivity.getPackageName() + ".action.kds.jpush.setalias");
				activity.sendBroadcast(i2);

			}
		}

		@Override
		protected void onConnError(NetMsg netMsg) {
			super.onConnError(netMsg);
		}

		@Override
		protected void onShowStatus(int reqStatus, NetMsg netMsg) {
			super.onShowStatus(reqStatus, netMsg);
			// Hides the request dialog whenever the base listener reports a request status.
			if (mBaseSherlockFragment != null) {
				mBaseSherlockFragment.hideNetReqDialog();
			}
		}
	}

	/**
	 * 插入默认自选股数据到数据库
	 * 
	 * @throws Exception
	 */
	public synchronized void insertZXDataToDB() throws Exception {

		// Builds the remaining column arrays with the same length as defaultStockCode, filled with
		// empty strings. Only the stock and market codes carry data.
		int count = KdsSysConfig.defaultStockCode.length;

		String[] defaultCode = KdsSysConfig.defaultStockCode;

		String[] defaultMarketCode = KdsSysConfig.defaultMarketCode;

		String[] no = new String[count];
		String[] no_temp = new String[count];
		String[] reserved_0 = new String[count];
		String[] reserved_1 = new String[count];
		String[] reserved_2 = new String[count];
		for (int i = 0; i < no.length; i++) {
			no[i] = "";
			no_temp[i] = "";
			reserved_0[i] = "";
			reserved_1[i] = "";
			reserved_2[i] = "";
		}

		// 将默认自选股插入到本地数据库
		UserStockSQLMgr.insertData(mActivity, no, defaultCode, defaultMarketCode, no_temp, reserved_0, reserved_1, reserved_2);
		Logger2.d("zxgtb", "添加到数据库成功");
	}

	private LoginListener mOnLoginListener;

	/**
	 * Receives 0 on success, the server's error code on rejection, and -1 on server, parse,
	 * connection, network or timeout errors.
	 */
	public static interface LoginListener {

		/**
		 * 
		 * @param resultCode -1 异常
		 */
		public void onLoginResult(int resultCode);
	}

	/**
	 * 老版本登录回调
	 * 
	 */
	private class OldToNewLoginListener extends UINetReceiveListener {

		public OldToNewLoginListener(Activity activity) {
			super(activity);
		}

		@Override
		protected void onSuccess(NetMsg netMsg, AProtocol aProtocol) {
			super.onSuccess(netMsg, aProtocol);
			LoginForOld2NewProtocol p = (LoginForOld2NewProtocol) aProtocol;
			// The server's nonzero code is passed straight through to the caller.
			if (p.serverErrCode != 0) {
				if (mOnLoginListener != null) {
					mOnLoginListener.onLoginResult(p.serverErrCode);
				}
			} else {
				// 自动登录成功后方法(老版本升级用)
				Logger2.d("老版升级新版", "自动登录返回消息：" + p.serverMsg);
				// Does less than the normal success path: it sets no friend ID, runs no stock sync
				// and does no navigation.
				new RegLoginStatusUtil(mActivity).sendTelephoneToJYMode(telephone);

				KdsUserAccount.setUsername(telephone);
				KdsUserAccount.setSignToken(p.resp_sign_token);

				/*
				 * 发送标识及推广标识信息到交易模块
				 */
				new MarkInfoUtil(mActivity).sendMarkInfoToJYMode();

				if (mOnLoginListener != null) {
					// serverErrCode is 0 in this branch, so success is reported as 0.
					mOnLoginListener.onLoginResult(p.serverErrCode);
				}
			}
		}

		@Override
		protected void onServerError(NetMsg netMsg) {
			// Each failure callback from here down reports -1 after the base handling.
			super.onServerError(netMsg);
			if (mOnLoginListener != null) {
				mOnLoginListener.onLoginResult(-1);
			}
		}

		@Override
		protected void onParseError(NetMsg netMsg) {
			super.onParseError(netMsg);
			if (mOnLoginListener != null) {
				mOnLoginListener.onLoginResult(-1);
			}
		}

		@Override
		protected void onConnError(NetMsg netMsg) {
			super.onConnError(netMsg);
			if (mOnLoginListener != null) {
				mOnLoginListener.onLoginResult(-1);
			}
		}

		@Override
		protected void onNetError(NetMsg netMsg) {
			super.onNetError(netMsg);
			if (mOnLoginListener != null) {
				mOnLoginListener.onLoginResult(-1);
			}
		}

		@Override
		protected void onSentTimeout(NetMsg netMsg) {
			super.onSentTimeout(netMsg);
			if (mOnLoginListener != null) {
				mOnLoginListener.onLoginResult(-1);
			}
		}

	}
}
