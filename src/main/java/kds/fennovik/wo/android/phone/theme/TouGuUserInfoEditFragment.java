/*
 * Shows and edits the current user's profile. Each onResume requests user info by the stored
 * user_id, and the response listener fills the phone, nickname and avatar views and copies the
 * fields into TouguUserInfo. Tapping the avatar row opens a bottom popup; gallery or camera
 * results go to cropImage, whose output lands in a fixed temp file that handleCropResult displays,
 * copies into app files and uploads, and a successful upload requests user info again to refresh
 * the page. The info row checks trading login and, through the Handler, opens either a native info
 * fragment or an H5 page, registering a broadcast receiver first when the user must log in.
 */
package kds.fennovik.wo.android.phone.theme;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fennovik.activity.basephone.BaseSherlockFragment;
import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.android.phone.config.KdsSysConfig;
import com.fennovik.android.phone.net.UINetReceiveListener;
import com.fennovik.android.phone.netreq.WoReq;
import com.fennovik.android.phone.utils.AsyncImageLoader;
import com.fennovik.android.phone.utils.FileUploadUtil;
import com.fennovik.android.phone.utils.JYStatusUtil;
import com.fennovik.android.phone.widget.KdsToast;
import com.fennovik.android.phone.widget.SysInfo;
import com.fennovik.common.android.base.OriginalContext;
import com.fennovik.common.android.base.Res;
import com.fennovik.common.android.phone.ISubTabView;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.service.NetMsg;
import com.fennovik.common.protocol.wo.WoUserInfoSelectProtocol;
import com.fennovik.common.protocol.wo.WoUserInfoUpdateProtocol;
import com.fennovik.commons.io.file.AssetReader;
import com.fennovik.commons.util.DateUtils;
import com.fennovik.commons.util.StringChecker;
import com.fennovik.commons.util.StringUtils;
import com.fennovik.commons.db.PersistentCookieStore;
import com.fennovik.commons.log.Logger2;
import com.fennovik.framework.view.CircleImageView;
import com.fennovik.modeWO.android.phone.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import kds.szkingdom.commons.android.tougu.TouguUserInfo;
import kds.szkingdom.wo.android.phone.theme.TouGuModifyNickNameActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One onClick serves both the page rows and the popup's views, branching on the clicked view's id.
 */
public class TouGuUserInfoEditFragment extends BaseSherlockFragment implements View.OnClickListener {

	private RelativeLayout rl_touxiang, rl_nick_name, rl_my_message, rl_bind_phone;
	private View parentView;
	private PopupWindow popupWindow;

	private TextView txt_choice, txt_take, txt_cancle;
	private LinearLayout ll_parent;
	/**
	 * Overwritten with a timestamped name before each camera capture and read back in
	 * onActivityResult when the camera returns no URI, so both steps must see the same value.
	 */
	private String fileName = "kds_user.jpg";

	private TextView txt_nick_name, txt_phone_num;
	private CircleImageView img_touxiang;
	private BroadcastReceiver mBroadcastReceiver;

	/**
	 * The three request codes tell the gallery, camera and crop results apart in onActivityResult,
	 * so they must stay distinct.
	 */
	private static final int REQUESTCODE_CAMERA = 0;
	private static final int REQUESTCODE_PHOTO = 1;
	private static final int REQUESTCODE_CUTTING = 2;
	private Uri tempFileUri;

	/**
	 * Set in onViewCreated; the camera output file and the crop temp file both live here, so it
	 * must be set before any popup click.
	 */
	private File fileDir;

	private AsyncImageLoader mAsyncImageLoader;

	/**
	 * what 1 pushes the native TouGuUserInfoFragment and what 2 opens the H5 personal info page in
	 * another activity named by class string. The no-arg constructor binds the handler to the
	 * looper of the thread that built the fragment, and both the login callback and the broadcast
	 * receiver send their results through it.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				TouGuUserInfoFragment mTouGuUserInfoFragment = new TouGuUserInfoFragment();
				switchFragmentForStack(mTouGuUserInfoFragment);

			} else if (msg.what == 2) {
				Bundle mBundle = new Bundle();
				mBundle.putString("url", "ptjy/grxx/grxx.html");
				mBundle.putInt("hasRefresh", 4);
				KActivityMgr.switchWindow((ISubTabView) mActivity,
						"kds.fennovik.jiaoyi.android.phone.activity.jy.JiaoYiModeForOpenAccountInfoActivity", mBundle,
						false);
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.kds_tg_userinfo_edit, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		parentView = view;
		rl_touxiang = (RelativeLayout) view.findViewById(R.id.rl_touxiang);
		rl_nick_name = (RelativeLayout) view.findViewById(R.id.rl_nick_name);
		rl_my_message = (RelativeLayout) view.findViewById(R.id.rl_my_message);
		rl_bind_phone = (RelativeLayout) view.findViewById(R.id.rl_bind_phone);
		img_touxiang = (CircleImageView) view.findViewById(R.id.img_touxiang);

		rl_touxiang.setOnClickListener(this);
		rl_nick_name.setOnClickListener(this);
		rl_my_message.setOnClickListener(this);
		rl_bind_phone.setOnClickListener(this);

		txt_nick_name = (TextView) view.findViewById(R.id.txt_nick_name);
		txt_phone_num = (TextView) view.findViewById(R.id.txt_phone_num);

		// The popup is built once per view creation, and its click targets share this fragment's
		// onClick.
		initPopupWindow();

		fileDir = AssetReader.getCacheRootDir(mActivity, "images_tg");

		mAsyncImageLoader = new AsyncImageLoader();

	}

	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	private void initPopupWindow() {
		// Inflated with a null root, so the popup's size comes only from the MATCH_PARENT values
		// given to the PopupWindow below.
		LayoutInflater mInflater = LayoutInflater.from(mActivity);
		View mView = mInflater.inflate(R.layout.kds_tg_userinfo_edit_popup_window, null);
		txt_choice = (TextView) mView.findViewById(R.id.txt_choice_from_photo);
		txt_take = (TextView) mView.findViewById(R.id.txt_take_a_photo);
		txt_cancle = (TextView) mView.findViewById(R.id.txt_cancle);
		ll_parent = (LinearLayout) mView.findViewById(R.id.ll_parent);
		txt_choice.setOnClickListener(this);
		txt_take.setOnClickListener(this);
		txt_cancle.setOnClickListener(this);
		ll_parent.setOnClickListener(this);
		// Full-screen, so the ll_parent backdrop covers the page, and a tap on it dismisses the
		// popup through onClick.
		popupWindow = new PopupWindow(mView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// Focusable lets the popup take key events, so back closes it before it reaches the
		// activity.
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.update();
	}

	@Override
	public void onResumeInit() {
		super.onResumeInit();
		mActionBar.resetTitleToDefault();
		mActionBar.setTitle(Res.getString(R.string.kds_wo_userinfo));
		mActionBar.hideRefreshButton();
		mActionBar.hideSearchButton();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so returning from the nickname screen or the login page refreshes
		// the shown values.
		requestUserInfo();
	}

	@Override
	public void onClick(View v) {
		if (R.id.rl_touxiang == v.getId()) {
			// Anchored at the bottom of parentView's window; parentView is the root kept in
			// onViewCreated.
			popupWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);

		} else if (R.id.rl_nick_name == v.getId()) {
			KActivityMgr.switchWindow((ISubTabView) mActivity, TouGuModifyNickNameActivity.class, null, false);

		} else if (R.id.rl_my_message == v.getId()) {
			// The login state arrives asynchronously through the listener; tradeStatus 1 counts as
			// logged in, and any other value leads to the login page.
			JYStatusUtil mJYStatusUtil = new JYStatusUtil(mActivity, true);
			mJYStatusUtil.setOnLoginAccountListener(new JYStatusUtil.OnLoginAccountListener() {

				@Override
				public void onLoginAccount(int tradeStatus, String branchNo) {
					if (tradeStatus == 1) {
						// The is_person_info_h5 flag picks the H5 page (what 2) over the native
						// fragment (what 1); the receiver below applies the same choice.
						if (Res.getBoolean(R.bool.is_person_info_h5)) {
							Message msg = Message.obtain();
							msg.what = 2;
							handler.sendMessage(msg);

						} else {
							Message msg = Message.obtain();
							msg.what = 1;
							handler.sendMessage(msg);
						}

					} else {
						// Each non-logged-in click unregisters any earlier receiver before assigning
						// a new one to this field, and onDestroy unregisters the one held here.
						if (mBroadcastReceiver != null) {
							mActivity.unregisterReceiver(mBroadcastReceiver);
						}
						mBroadcastReceiver = new BroadcastReceiver() {

							@Override
							public void onReceive(Context context, Intent intent) {
								if (intent.getAction().equals("action.broadcast.KDS_TG_UserInfoCenter")) {
									if (Res.getBoolean(R.bool.is_person_info_h5)) {
										Message msg = Message.obtain();
										msg.what = 2;
										handler.sendMessage(msg);

									} else {
										Message msg = Message.obtain();
										msg.what = 1;
										handler.sendMessage(msg);
									}

								}
							}
						};

						IntentFilter filter = new IntentFilter();
						filter.addAction("action.broadcast.KDS_TG_UserInfoCenter");
						mActivity.registerReceiver(mBroadcastReceiver, filter);

						// fromAct carries the same string as the receiver's action, and hasRefresh
						// is passed through unchanged.
						Bundle bundle = new Bundle();
						bundle.putString("url", "ptjy/login/ptjy_login.html");
						bundle.putInt("hasRefresh", 4);
						bundle.putString("fromAct", "KDS_TG_UserInfoCenter");
						KActivityMgr.switchWindow((ISubTabView) mActivity,
								"kds.fennovik.jiaoyi.android.phone.activity.jy.JiaoYiModeActivity", bundle, false);

					}
				}
			});

		} else if (R.id.rl_bind_phone == v.getId()) {
			switchFragmentForStack("kds.fennovik.modeinit.android.activity.login.KdsUserLoginAndRegFragment");
		} else if (R.id.txt_choice_from_photo == v.getId()) {
			Intent intent = new Intent(Intent.ACTION_PICK);
			intent.setType("image/*"); // 设置文件类型
			startActivityForResult(intent, REQUESTCODE_PHOTO);
			popupWindow.dismiss();

		} else if (R.id.txt_take_a_photo == v.getId()) {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// A fresh timestamped name per capture keeps earlier photos in fileDir from being
			// overwritten.
			fileName = DateUtils.formatDate(new Date()) + ".jpg";
			// The camera writes the full image to this file, which onActivityResult rebuilds from
			// fileDir and fileName when no URI comes back.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(fileDir, fileName)));
			startActivityForResult(intent, REQUESTCODE_CAMERA);
			popupWindow.dismiss();

		} else if (R.id.txt_cancle == v.getId()) {
			popupWindow.dismiss();

		} else if (R.id.ll_parent == v.getId()) {
			// The backdrop's tap reaches here only when it misses the three text views, since each
			// has its own click handling.
			popupWindow.dismiss();
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mBroadcastReceiver != null) {
			mActivity.unregisterReceiver(mBroadcastReceiver);
			mBroadcastReceiver = null;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Logger2.d("TouGuUserInfoEditFragment", "get result and resultCode = " + resultCode);
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case REQUESTCODE_CAMERA:
				// Some camera apps return the image URI in the result intent. Without a URI, the
				// file written to EXTRA_OUTPUT under fileName is used instead.
				if (data != null && data.getData() != null) {
					Uri uri = data.getData();
					cropImage(uri);
					Logger2.d("TouGuUserInfoEditFragment", "get photo uri from intent");
				} else {
					// 保存到本地
					cropImage(Uri.fromFile(new File(fileDir, fileName)));
					Logger2.d("TouGuUserInfoEditFragment", "get photo uri from file");
				}
				break;
			case REQUESTCODE_PHOTO:
				Uri uri = data.getData();
				cropImage(uri);
				break;
			case REQUESTCODE_CUTTING:
				handleCropResult(data);
				break;
			}
		}
	}

	/**
	 * 裁剪图片
	 */
	private void cropImage(Uri uri) {
		// The old temp file is deleted first, so a crop that writes nothing leaves no file, and
		// handleCropResult, which requires an existing non-empty file, cannot show a stale image.
		File tempFile = new File(fileDir, "kds_tg_user_temp.jpg");
		if (tempFile.exists()) {
			tempFile.delete();
		}

		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// Asks the crop activity for a square selection scaled to 150 by 150 pixels.
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 150);
		intent.putExtra("outputY", 150);
		// With return-data false the cropped image is not put into the result intent but written
		// to the EXTRA_OUTPUT file set below.
		intent.putExtra("return-data", false);

		tempFileUri = Uri.fromFile(tempFile);
		// 保存到本地
		intent.putExtra(MediaStore.EXTRA_OUTPUT, tempFileUri);
		startActivityForResult(intent, REQUESTCODE_CUTTING);
	}

	/**
	 * The result intent must be non-null, but the image itself is read from the crop temp file. An empty
	 * or missing file is skipped silently.
	 */
	private void handleCropResult(Intent data) {
		if (data != null) {
			try {
				File fromFile = new File(fileDir, "kds_tg_user_temp.jpg");
				if (fromFile.exists() && fromFile.isFile() && fromFile.length() > 0) {
					FileInputStream in = new FileInputStream(fromFile);
					try {
						// The stream is closed in the finally block even if decoding or setting
						// the drawable throws.
						Drawable drawable = Drawable.createFromStream(in, "src");
						img_touxiang.setImageDrawable(drawable);
					} finally {
						try {
							in.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					// The upload starts only after the new image is shown locally, and only when
					// the temp file held data.
					cacheAvatar(fromFile);
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}

		}
	}

	private void cacheAvatar(File sourceFile) {
		// The cropped image is copied to a fixed name under the app's files directory, and that
		// copy, not the temp file, is uploaded.
		File targetFile = new File(mActivity.getFilesDir(), "kds_tg_user.jpg");
		AssetReader.copyFile(sourceFile, targetFile, true);
		uploadAvatar(targetFile);
	}

	private void uploadAvatar(File file) {
		// The upload sends userId from the cookie store as a form field and the image under the
		// field name avatar.
		Map<String, String> ParamsMap = new HashMap<String, String>();  
		ParamsMap.put("userId", new PersistentCookieStore(mActivity).getValue("user_id"));
		Map<String, File> fileMap = new HashMap<String, File>();  
		fileMap.put("avatar",file);
		String tgAvatarIpAndPort = KdsSysConfig.getParamsValue("tgAvatarIpAndPort");
		// Only when debug mode is on and no upload address is configured does it show a toast and
		// skip the upload.
		if(Logger2.isDebugMode()&&StringUtils.isEmpty(tgAvatarIpAndPort)){
			Toast.makeText(mActivity, "请进入【参数配置管理】配置IP和端口参数!", Toast.LENGTH_LONG).show();
		}else{
			// The dialog is hidden here on upload failure, on a non-zero status or a JSON error;
			// on success it stays up until the user-info listener's onShowStatus hides it.
			showNetReqDialog((Activity) this.getActivity());
			 FileUploadUtil.getInstance().upload(tgAvatarIpAndPort + "/api/system/user/avatar/upload/", ParamsMap, fileMap, new FileUploadUtil.FileNetListener() {
				 @Override
				 public void onSuccess(String json) {
					 try {
						 Logger2.d("TouGuUserInfoEditFragment", "uploadFile and result = " + json);
						 JSONObject jsonbj = new JSONObject(json);
						 // optInt returns 0 when status is missing or not a number, so a response
						 // without status counts as success.
						 int status = jsonbj.optInt("status");
						 if (status == 0) {
							 // Success requests user info again through runOnUiThread, so the page
							 // shows the avatar URL the server now holds.
							 getSherlockActivity().runOnUiThread(new Runnable() {
								 @Override
								 public void run() {
									 requestUserInfo();
								 }
							 });
						 } else {
							 hideNetReqDialog();
						 }
					 } catch (JSONException e) {
						 e.printStackTrace();
						 hideNetReqDialog();
					 }
				 }
				 
				 @Override
				 public void onFailure() {
					 Logger2.d("TouGuUserInfoEditFragment", "uploadFile failure ");
						SysInfo.showMessage(mActivity, Res.getString(R.string.kds_wo_head_portrait_upload_error));
					 hideNetReqDialog();
				 }
			 });
		}
	}

	private void requestUserInfo() {
		// The stored user_id string is turned into an int by StringChecker.toInt before the
		// request, which is tagged user_info_select.
		WoReq.req_userInfo_select(StringChecker.toInt(new PersistentCookieStore(
				OriginalContext.getContext()).getValue("user_id")), new TouGuUserInfoEditNetListener(mActivity),
				"user_info_select");

	}

	private class TouGuUserInfoEditNetListener extends UINetReceiveListener {

		public TouGuUserInfoEditNetListener(Activity mActivity) {
			super(mActivity);
		}

		@Override
		protected void onSuccess(NetMsg netMsg, AProtocol p) {
			super.onSuccess(netMsg, p);
			if (p instanceof WoUserInfoSelectProtocol) {
				WoUserInfoSelectProtocol pro = (WoUserInfoSelectProtocol) p;
				// Both status and returnCode must be 0; otherwise the views and TouguUserInfo keep
				// their previous values.
				if (pro.resp_status == 0 && pro.resp_returnCode == 0) {
					TouguUserInfo.setLevel(pro.resp_level);
					TouguUserInfo.setFundId(pro.resp_fundId);
					TouguUserInfo.setUserId(pro.resp_userId);
					TouguUserInfo.setMobildId(pro.resp_mobileId);
					TouguUserInfo.setAvaRar(pro.resp_avatar);
					// resp_mobileId
					txt_phone_num.setText(pro.resp_mobileId);

					// The name is cleared first, so a missing server name also clears any earlier
					// one. A literal "null", an empty value or whitespace only shows the
					// placeholder text; for example "  " trims to empty and leaves the stored name
					// as "".
					TouguUserInfo.setName("");
					if ("null".equals(pro.resp_name) || StringUtils.isEmpty(pro.resp_name)
							|| StringUtils.isEmpty(pro.resp_name.trim())) {
						txt_nick_name.setText("未设置");
					} else {
						TouguUserInfo.setName(pro.resp_name);
						txt_nick_name.setText(pro.resp_name);
					}

					loadAvatar(pro.resp_avatar);

				}
			} else if (p instanceof WoUserInfoUpdateProtocol) {
				WoUserInfoUpdateProtocol pro = (WoUserInfoUpdateProtocol) p;
				// A non-zero status shows the server's message; zero calls backHomeCallBack.
				if (pro.resp_status != 0) {
					KdsToast.showMessage(mActivity, pro.resp_message);
				} else {

					backHomeCallBack();
				}
			}
		}

		@Override
		protected void onShowStatus(int status, NetMsg netMsg) {
			super.onShowStatus(status, netMsg);
			// Hides the dialog shown by uploadAvatar once the request reports a status.
			hideNetReqDialog();
		}
	}

	private void loadAvatar(String resp_avatar) {
		// An empty URL shows the default drawable, and so does a failed async load, which calls
		// back with a null drawable.
		if (StringUtils.isEmpty(resp_avatar)) {
			img_touxiang.setImageResource(R.drawable.kds_tg_user);
		} else {
			mAsyncImageLoader.loadDrawableAsFileCache(resp_avatar, new AsyncImageLoader.ImageCallBack() {
				@Override
				public void imageLoaded(Drawable imageDrawable, String imageUrl) {
					if (imageDrawable != null) {
						img_touxiang.setImageDrawable(imageDrawable);
					} else {
						img_touxiang.setImageResource(R.drawable.kds_tg_user);
					}
				}
			});
		}
	}
}
