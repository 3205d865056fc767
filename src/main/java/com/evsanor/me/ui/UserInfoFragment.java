/*
 * Shows and edits the stored user profile: avatar, nickname, sex and signature, with entries to a
 * signature editor and a password change screen. onFindViewById binds views and wires the sex
 * control and save button; onEventProcessor then reads the phone number argument, fills the views
 * from AccountStorage and wires the avatar, signature and password rows. A new avatar goes from
 * camera or gallery into the system crop, and handleCropResult keeps the cropped bitmap in
 * newTouXiangBitmap until save. Saving encodes that bitmap as Base64, writes it as a JPEG cache
 * file and uploads a UserConfig through AccountApi. Status "0" stores the profile locally and
 * finishes the activity with result 3.
 */
package com.evsanor.me.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sevenheaven.segmentcontrol.SegmentControl;
import com.evsanor.common.util.DateFormatter;
import com.evsanor.common.util.EventProcessor;
import com.evsanor.common.util.RxUtil;
import com.evsanor.common.util.StringUtil;
import com.evsanor.me.R;
import com.evsanor.me.account.AccountStorage;
import com.evsanor.me.avatar.AvatarLoader;
import com.evsanor.me.api.AccountApi;
import com.evsanor.me.callback.UserInfoCallback;
import com.evsanor.me.data.UserInfo2;
import com.evsanor.me.user.data.UserConfig;
import com.evsanor.me.toolbar.UserInfoToolbar;
import com.evsanor.uimain.base.BaseToolbar;
import com.evsanor.uimain.helper.Navigator;
import com.evsanor.widgetkit.dialog.YtBottomMenu;
import com.evsanor.widgetkit.model.BottomMenu;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.ObservableEmitter;
import io.reactivex.Scheduler;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;

/**
 * @usage:个人信息
 */
public class UserInfoFragment extends MeBaseFragment {

    /**
     * Subfolder of the cache root that holds avatar files, each named by phone number plus ".jpg".
     */
    private final String TOUXIANG_PATH = "userHeadImage/";
    private CircleImageView mCircleImageView;
    private EditText mNameEditText;
    private TextView mSignTextView;
    /**
     * Selected sex segment: 0 or 1 for the two stored sex codes, and 2 for any other or unknown
     * value. It is sent as a string when saving.
     */
    private int sexIndex = 2;
    private File fileDir;
    /**
     * Camera output file name inside fileDir. Each camera launch replaces it with a date-based
     * name, and onActivityResult rebuilds the same path to find the photo.
     */
    private String fileName = "kds_user.jpg";
    private String signatureText;
    private SegmentControl mSexControl;
    /**
     * Cropped avatar waiting to be saved; null means the avatar was not changed. It is recycled
     * and cleared after a successful save or on back press.
     */
    private Bitmap newTouXiangBitmap;
    /**
     * Base64 JPEG of the new avatar, set by cacheAvatarBase64. When it is non-empty it is sent as
     * the icon URL instead of a file path.
     */
    private String mUserTouXiang;
    /**
     * Folder holding the saved avatar file; after a successful upload it is stored as the icon
     * URL.
     */
    private String mUserTXParentPath;
    private UserConfig saveUserInfo;
    private String phoneNum;
    /**
     * MIME type read back from the written avatar file and passed to the upload with the profile.
     */
    private String userTxImageType;

    @Override
    public BaseToolbar getLayoutToolbarView() {
        return new UserInfoToolbar(this);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.yt_me_account_info_layout;
    }

    @Override
    public void onFindViewById() {
        super.onFindViewById();
        setToolbarTitle("个人信息");
        mCircleImageView = (CircleImageView) findViewById(R.id.civ_avatar);
        mSexControl = (SegmentControl) findViewById(R.id.sex_segment_control);
        UserInfo2 u = AccountStorage.getUserInfo();
        if (u == null) {
            mSexControl.setSelectedIndex(sexIndex);
        } else {
            // A stored sex of "0" or "1" goes through StringUtil.parseInt to give the index. Any
            // other value, null included, selects segment 2.
            sexIndex = ("0".equals(u.getSex()) || "1".equals(u.getSex())) ? StringUtil.parseInt(u.getSex()) : 2;
            mSexControl.setSelectedIndex(sexIndex);
        }

        mSexControl.setOnSegmentControlClickListener(new SegmentControl.OnSegmentControlClickListener() {
            @Override
            public void onSegmentControlClick(int index) {
                // Only tracks the tapped segment; nothing is saved until the save button is
                // pressed.
                sexIndex = index;
            }
        });
        mNameEditText = (EditText) findViewById(R.id.et_name);
        mSignTextView = (TextView) findViewById(R.id.tv_mySignature);
        RelativeLayout mSaveRelativeLayout = (RelativeLayout) findViewById(R.id.rl_saveBtn);
        mSaveRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty nickname stops the save with a toast, so no upload starts.
                if (TextUtils.isEmpty(mNameEditText.getText().toString())) {
                    Toast.makeText(getContext(), "昵称不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    RxUtil.subscribe2(new EventProcessor() {
                        @Override
                        public String onSubscribe(ObservableEmitter<Object> appEmitter) {
                            // Encoding the new avatar first sets mUserTouXiang, userTxImageType
                            // and the file paths that the steps below and the upload read.
                            if (newTouXiangBitmap != null) {// 重新上传头像
                                cacheAvatarBase64(newTouXiangBitmap);
                            }
                            // Starts from the stored profile so that fields this screen does not
                            // edit keep their values. A fresh UserConfig is used when nothing is
                            // stored.
                            saveUserInfo = AccountStorage.getUserInfo();
                            if (saveUserInfo == null) {// 未存用户信息
                                saveUserInfo = new UserConfig();
                            }
                            saveUserInfo.setSex(sexIndex + "");
                            saveUserInfo.setPhoneNum(phoneNum);// 手机号码
                            String userName = mNameEditText.getText().toString();
                            saveUserInfo.setName(userName);
                            saveUserInfo.setSignature(mSignTextView.getText().toString());
                            // The icon value is chosen in this order: the Base64 of a new avatar,
                            // then an existing avatar file for phoneNum (icon URL null, paths
                            // set), then the bundled default image written to disk.
                            if (!TextUtils.isEmpty(mUserTouXiang)) {
                                saveUserInfo.setIconUrl(mUserTouXiang);
                            } else {
                                File saveDir = getCacheRootDir(getContext(),
                                        TOUXIANG_PATH);
                                File f = new File(saveDir, phoneNum + ".jpg");
                                if(f.exists()) {
                                    mUserTXParentPath = saveDir.getAbsolutePath();
                                    AvatarLoader.userTXAbsolutePath = f.getAbsolutePath();
                                    saveUserInfo.setIconUrl(null);
                                } else {// 默认头像保存到本地
                                    Bitmap mBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.yt_me_image_avatar);
                                    saveAvatarFile(mBitmap);
                                }
                            }
                            return null;
                        }

                        @Override
                        public Scheduler onSubscribeThreadType() {
                            return null;
                        }

                        @Override
                        public void onAcceptUiThread(String s) {
                            // The upload is issued here and reads the saveUserInfo and
                            // userTxImageType fields filled in onSubscribe.
                            AccountApi.create(UserInfoFragment.this).uploadUserInfo(saveUserInfo, userTxImageType, new UserInfoCallback() {
                                @Override
                                public void onUserInfoResult(String status, UserInfo2 u) {
                                    try {
                                        if ("0".equals(status)) {
                                            // The local copy keeps the avatar folder path as its
                                            // icon URL rather than the Base64 string that was
                                            // sent.
                                            saveUserInfo.setIconUrl(mUserTXParentPath);
                                            AccountStorage.saveUserInfo(saveUserInfo);
                                            // Result code 3 tells the calling activity that the
                                            // profile changed. The pending avatar bitmap is
                                            // released only after finishing.
                                            getActivity().setResult(3);
                                            getActivity().finish();
                                            if (newTouXiangBitmap != null) {
                                                newTouXiangBitmap.recycle();
                                                newTouXiangBitmap = null;
                                            }
                                        } else {
                                            Toast.makeText(getActivity(), "保存失败！", Toast.LENGTH_SHORT).show();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    });
                }
            }
        });

    }

    /**
     * 拦截返回事件
     */
    @Override
    public boolean onBackPressed() {
        // Frees the pixel memory of an unsaved cropped avatar before leaving the screen.
        if (newTouXiangBitmap != null) {
            newTouXiangBitmap.recycle();
            newTouXiangBitmap = null;
        }
        return super.onBackPressed();
    }

    @Override
    public void onEventProcessor() {
        super.onEventProcessor();
        Bundle arguments = getArguments();
        // Without arguments phoneNum stays null, and avatar file names then fall back to the
        // stored user's number where one is available.
        if(arguments != null) {
            phoneNum = arguments.getString("phoneNum");
        }

        // 加载个人信息
        loadUserInfo();

        mCircleImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ArrayList<BottomMenu> list = new ArrayList<>();
                BottomMenu menu = new BottomMenu();
                menu.setTitle("从相册中选择");
                menu.setTag("selected");
                list.add(menu);
                BottomMenu menu1 = new BottomMenu();
                menu1.setTitle("拍一张照片");
                menu1.setTag("camera");
                list.add(menu1);
                BottomMenu menu2 = new BottomMenu();
                menu2.setTitle("取消");
                menu2.setTag("cancel");
                list.add(menu2);

                YtBottomMenu.newInstance()
                        .setMenuList(list)
                        .setOnMenuClickListener(new YtBottomMenu.OnMenuClickListener() {
                            @Override
                            public void onMenuClick(View v, BottomMenu menu) {
                                // Tags, not titles, decide the action. "cancel" and any other tag
                                // only close the menu.
                                if (menu.getTag().equals("camera")) {
                                    // The camera folder is created once, under "images_tg/" in the
                                    // cache root, and reused on later launches.
                                    if (fileDir == null) {
                                        fileDir = getCacheRootDir(getContext(), "images_tg/");
                                    }
                                    Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                    fileName = DateFormatter.format(new Date()) + ".jpg";
                                    // The camera writes the full photo to this file.
                                    // onActivityResult rebuilds the same path from fileDir and
                                    // fileName, so both must stay unchanged until the result
                                    // arrives.
                                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                                            Uri.fromFile(new File(fileDir, fileName)));
                                    startActivityForResult(cameraIntent, 5);
                                } else if (menu.getTag().equals("selected")) {
                                    Intent picIntent = new Intent(Intent.ACTION_PICK);
                                    picIntent.setType("image/*");
                                    startActivityForResult(picIntent, 6);
                                }
                            }
                        })
                        .show(getFragmentManager());

            }
        });

        RelativeLayout mSignatureRelativeLayout = (RelativeLayout) findViewById(R.id.rl_signParent);
        mSignatureRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("text", mSignTextView.getText().toString());
                // Request code 2 routes the edited text back through the "signature" extra in
                // onActivityResult.
                Navigator.builderFor(UserInfoFragment.this)
                        .setRequestCode(2)
                        .withBundle(bundle)
                        .start(UserEditSignFragment.class);
            }
        });

        RelativeLayout mResetPasswordRelativeLayout = (RelativeLayout) findViewById(R.id.rl_pwcParent);
        mResetPasswordRelativeLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("phoneNum", phoneNum);
                // Passes the phone number along and expects no result back.
                Navigator.supportBuilderFor(getActivity())
                        .setTitle("密码修改")
                        .withBundle(bundle)
                        .start(AccountFindPwFragment.class);
            }
        });
    }

    /**
     * @usage: 加载个人信息
     */
    private void loadUserInfo() {
        UserInfo2 u = AccountStorage.getUserInfo();
        if (u != null) {
            AvatarLoader.loadAvatar(getActivity(), u, mCircleImageView);
            mNameEditText.setText(u.getName());
            mSignTextView.setText(u.getSignature());
            // Only the control is set here; sexIndex already got the same value from storage in
            // onFindViewById.
            if ("0".equals(u.getSex())) {
                mSexControl.setSelectedIndex(0);
            } else if ("1".equals(u.getSex())) {
                mSexControl.setSelectedIndex(1);
            } else {
                mSexControl.setSelectedIndex(2);
            }
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful camera shot often returns no data or extras, because the image was written
        // to EXTRA_OUTPUT. In that case the crop reads the prepared file directly, and the switch
        // is skipped.
        if (requestCode == 5 && resultCode == Activity.RESULT_OK && (data == null || data.getExtras() == null)) {
            startCrop(Uri.fromFile(new File(fileDir, fileName)));
            return;
        }
        // Request codes: 5 camera, 6 gallery pick, 2 signature editor, 7 crop. Cases 5 and 6 both
        // lead into the crop, which comes back as 7.
        switch (requestCode) {
            case 5:
                if (data != null && data.getExtras() != null) {
                    // Extras without a URI: the photo is the file fixed before launch.
                    startCrop(data.getData() != null ? data.getData() : Uri.fromFile(new File(fileDir, fileName)));
                }
                break;
            case 6:
                if (data != null) {
                    startCrop(data.getData());
                }
                break;
            case 2:
                if (data != null) {
                    signatureText = data.getStringExtra("signature");
                    mSignTextView.setText(signatureText);
                }
                break;
            case 7:
                handleCropResult(data);
                break;
        }

    }

    /**
     * 调用系统裁剪，输出150x150的图片数据
     */
    private void startCrop(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // A 1:1 aspect ratio with a 150x150 output gives a square avatar. "return-data" asks for
        // the bitmap itself in the result extras instead of a file.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 7);
    }

    /**
     * 读取裁剪结果并显示为头像
     */
    private void handleCropResult(Intent dat) {
        if (dat != null) {
            Bundle extras = dat.getExtras();
            if (extras != null) {
                // The crop returns its bitmap under the "data" extra. It is shown at once but only
                // uploaded when the user saves.
                newTouXiangBitmap = extras.getParcelable("data");
                Drawable tempDrawable = new BitmapDrawable(null, newTouXiangBitmap);
                mCircleImageView.setImageDrawable(tempDrawable);
            }
        }
    }

    /**
     * @usage: 把图片保存至本地，并将图片转换为base64字符串
     */
    private void cacheAvatarBase64(Bitmap mBitmap) {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // JPEG quality 40 keeps the encoded string small. Whitespace is removed because
            // Base64.DEFAULT inserts line breaks.
            mBitmap.compress(Bitmap.CompressFormat.JPEG, 40, baos);
            mUserTouXiang = StringUtil.removeWhitespace(Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT));
            baos.flush();
            baos.close();
        } catch (Exception e) {
        }
        // 保存本地
        saveAvatarFile(mBitmap);
    }

    /**
     * @usage: 把图片保存至本地
     */
    private void saveAvatarFile(Bitmap mBitmap) {
        UserInfo2 userInfo = AccountStorage.getUserInfo();
        File saveDir = getCacheRootDir(getContext(), TOUXIANG_PATH);
        // The file is named after the stored user's phone number, or after the phoneNum argument
        // when no profile is stored. For a number 123 the file is userHeadImage/123.jpg.
        File f = new File(saveDir, (userInfo == null ? phoneNum : userInfo.getPhoneNum()) + ".jpg");
        if (f.exists()) {
            // The old file is deleted before writing, so the new JPEG replaces it.
            f.delete();
        }
        try {
            if (!f.exists()) {
                f.createNewFile();
                // Passing false for ownerOnly grants execute, read and write to all users, not
                // just the app.
                f.setExecutable(true, false);
                f.setReadable(true, false);
                f.setWritable(true, false);
            }
            BufferedOutputStream stream = new BufferedOutputStream(new FileOutputStream(f));
            try {
                mBitmap.compress(Bitmap.CompressFormat.JPEG, 40, stream);
                stream.flush();
            } finally {
                stream.close();
            }
            // 判断图片类型
            BitmapFactory.Options opt = new BitmapFactory.Options();
            // Decoding with inJustDecodeBounds reads only the header: no pixels are allocated and
            // outMimeType is filled. For the JPEG just written that gives "image/jpeg".
            opt.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(f.getAbsolutePath(), opt);
            userTxImageType = opt.outMimeType; // 图片类型
            mUserTXParentPath = saveDir.getAbsolutePath();
            // A static field, so other code reading the avatar path sees this file.
            AvatarLoader.userTXAbsolutePath = f.getAbsolutePath();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * 获取缓存目录：SD卡已挂载时位于外部存储的kds/下，否则位于应用缓存目录下。
     */
    public static File getCacheRootDir(Context context, String path) {
        File file = null;
        // With storage mounted, "userHeadImage/" becomes "kds/userHeadImage/" under external
        // storage. Otherwise it stays "userHeadImage/" under the app cache directory.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {

            String cacheDir = "kds/"
                    + (path == null ? "" : path);
            // The returned directory can be null when the parent is not a directory, and callers
            // build files on it without checking.
            file = UserInfoFragment.createChildsDir(
                    Environment.getExternalStorageDirectory(), cacheDir);
        } else {
            String cacheDir = (path == null ? "" : path);
            file = UserInfoFragment.createChildsDir(context.getCacheDir(), cacheDir);
        }
        return file;
    }

    /**
     * 在指定父目录下创建多级目录，返回最后一级目录；父目录不是目录时返回null。
     */
    public static File createChildsDir(File parent, String path) {
        // A parent that is not a directory returns null and creates nothing.
        if (parent.isDirectory()) {
            String realPath = parent.getPath();
            // String.split drops trailing empty pieces, so "kds/userHeadImage/" gives ["kds",
            // "userHeadImage"] and creates the two levels one at a time.
            String[] temps = path.split("/");
            File realFile = null;
            for (int i = 0; i < temps.length; i++) {
                realPath = realPath + "/" + temps[i];
                realFile = new File(realPath);
                if (!realFile.exists()) {
                    // Each missing level is created with read, write and execute for all users. A
                    // failed mkdir is not checked, and the loop goes on to the next level.
                    realFile.mkdir();
                    realFile.setExecutable(true, false);
                    realFile.setReadable(true, false);
                    realFile.setWritable(true, false);
                }
            }
            // Returns the deepest level. An empty path splits to [""] and yields the parent path
            // with a trailing slash.
            return realFile;
        } else {
            return null;
        }
    }
}
