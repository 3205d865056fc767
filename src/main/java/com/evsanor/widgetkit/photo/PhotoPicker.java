/*
 * Lets a fragment take a square avatar-style photo from the gallery or the camera and hands it
 * back as a Base64 JPEG string together with the bitmap. showImageSourceMenu starts the gallery or
 * camera activity through the fragment. The fragment must then forward its onActivityResult here,
 * which sends the chosen image to the system crop action and, when the crop returns, encodes the
 * result and calls the listener. fileDir and fileName are shared between the camera launch and its
 * result, so the result can find the file the camera wrote.
 */
package com.evsanor.widgetkit.photo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.view.View;

import com.evsanor.common.util.DateFormatter;
import com.evsanor.common.util.StringUtil;
import com.evsanor.widgetkit.dialog.YtBottomMenu;
import com.evsanor.widgetkit.model.BottomMenu;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Date;

public class PhotoPicker {

    /**
     * These request codes are matched in onActivityResult, so they must not clash with other
     * request codes the fragment uses.
     */
    public static final int PHOTO_SELECTED_BACK_CODE = 98;
    public static final int CUTTING_BACK_CODE = 97;
    public static final int CAMERA_BACK_CODE = 99;

    private Fragment mFragment;
    /**
     * Each camera launch replaces this with a timestamp-based name, which onActivityResult uses to
     * rebuild the capture file's path.
     */
    private String fileName = "evsanor_user.jpg";
    /**
     * Created lazily on the first camera choice and reused afterwards.
     */
    private File fileDir;

    public interface Base64Listener {
        void onImageReady(String base64, Bitmap bitmap);
    }

    private Base64Listener onCallBase64Listener;

    public void setOnCallBase64Listener(Base64Listener listener) {
        this.onCallBase64Listener = listener;
    }

    public PhotoPicker(Fragment fragment) {
        this.mFragment = fragment;
    }

    public void showImageSourceMenu() {
        ArrayList<BottomMenu> bottomMenuList = new ArrayList<>();
        BottomMenu bottomMenu = new BottomMenu();
        bottomMenu.setTitle("从相册中选择");
        bottomMenu.setTag("selected");
        bottomMenuList.add(bottomMenu);
        bottomMenu = new BottomMenu();
        bottomMenu.setTitle("拍一张照片");
        bottomMenu.setTag("camera");
        bottomMenuList.add(bottomMenu);
        bottomMenu = new BottomMenu();
        bottomMenu.setTitle("取消");
        bottomMenu.setTag("cancel");
        bottomMenuList.add(bottomMenu);
        YtBottomMenu.newInstance()
                .setMenuList(bottomMenuList)
                .setOnMenuClickListener(new YtBottomMenu.OnMenuClickListener() {
                    @Override
                    public void onMenuClick(View v, BottomMenu item) {
                        // Menu items are told apart by tag, not by their shown titles; the cancel
                        // tag matches neither branch, so nothing is launched.
                        if (item.getTag().equals("camera")) {
                            if (fileDir == null) {
                                fileDir = getCacheRootDir(mFragment.getContext(), "picture_tg/");
                            }
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            fileName = DateFormatter.format(new Date()) + ".jpg";
                            // With EXTRA_OUTPUT set, the camera writes the full image to this file
                            // and may return no data intent, which onActivityResult handles by
                            // reading the file.
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(fileDir, fileName)));
                            mFragment.startActivityForResult(intent, CAMERA_BACK_CODE);
                        } else if (item.getTag().equals("selected")) {
                            //打开一个系统图库
                            Intent intent = new Intent(Intent.ACTION_PICK);
                            intent.setType("image/*");
                            // The gallery returns the picked image's URI in the result intent's
                            // data.
                            mFragment.startActivityForResult(intent, PHOTO_SELECTED_BACK_CODE);
                        }
                    }
                })
                .show(mFragment.getFragmentManager());
    }

    public String bitmapToBase64(Bitmap bitmap) {
        String result = "";
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // JPEG quality 40 keeps the string short. A null bitmap throws here, is caught, and
            // leaves the result as the empty string.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 40, baos);
            byte[] bitmapBytes = baos.toByteArray();
            result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
            // Base64.DEFAULT inserts line breaks into the output, and these are stripped here so
            // the result is one continuous string.
            result = StringUtil.removeWhitespace(result);
            baos.flush();
            baos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A successful camera result with no intent or no extras means the image exists only in
        // the file named at launch, so cropping starts from that file.
        if (requestCode == PhotoPicker.CAMERA_BACK_CODE && resultCode == Activity.RESULT_OK && (data == null || data.getExtras() == null)) {
            startCrop(Uri.fromFile(new File(fileDir, fileName)));
        } else {
            switch (requestCode) {
                case PhotoPicker.PHOTO_SELECTED_BACK_CODE://相册回传
                    if (data != null) {//如果是直接从相册获取
                        startCrop(data.getData());
                    }
                    break;
                case PhotoPicker.CAMERA_BACK_CODE://相机回传
                    if (data != null && data.getExtras() != null) {//如果是直接从相机获取
                        // If the camera returned extras, its own URI is preferred when present;
                        // otherwise the launch-time file is used.
                        startCrop(data.getData() != null ? data.getData() : Uri.fromFile(new File(fileDir, fileName)));
                    }
                    break;
                case PhotoPicker.CUTTING_BACK_CODE://剪切回传
                    if (data != null) {
                        Bundle extras = data.getExtras();
                        if (extras != null) {
                            // The crop was started with return-data set, so the cropped bitmap
                            // comes back inline under the data key rather than as a file.
                            Bitmap photo = extras.getParcelable("data");
                            String base64 = bitmapToBase64(photo);
                            // The listener is called only when a bitmap came back; a null photo
                            // has already produced an empty string above.
                            if (photo != null && onCallBase64Listener != null) {
                                onCallBase64Listener.onImageReady(base64, photo);
                            }
                        }
                    }
                    break;
            }
        }
    }

    private void startCrop(Uri uri) {
        // Asks the crop activity for a 1:1 crop scaled to 150x150 pixels and returned inline. The
        // small size keeps the bitmap small enough to pass back in the result extras.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);  // aspectX , aspectY是宽高的比例，这里设置的是正方形（长宽比为1:1）
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 150);  // outputX , outputY 是剪裁图片的宽高
        intent.putExtra("outputY", 150);
        intent.putExtra("return-data", true);
        mFragment.startActivityForResult(intent, PhotoPicker.CUTTING_BACK_CODE);
    }

    public static File getCacheRootDir(Context context, String childsDir) {
        File fileDir;
        // When external storage is mounted, the folder goes under kds on it; for example,
        // picture_tg/ becomes <external>/kds/picture_tg. Otherwise it goes directly under the
        // app's cache dir. A null childsDir is treated as empty.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            childsDir = "kds/" + (childsDir == null ? "" : childsDir);
            fileDir = createChildsDir(Environment.getExternalStorageDirectory(), childsDir);
        } else {
            childsDir = childsDir == null ? "" : childsDir;
            fileDir = createChildsDir(context.getCacheDir(), childsDir);
        }
        return fileDir;
    }

    /**
     * 在指定的跟目录下创建指定的子目录
     * 这里会自动分隔
     */
    public static File createChildsDir(File rootDir, String childsDir) {
        // Stays null, and is returned as null, when rootDir is not a directory.
        File fileDir = null;
        if (rootDir.isDirectory()) {
            String path = rootDir.getPath();
            // String.split drops trailing empty parts, so kds/picture_tg/ yields two levels, which
            // are created one at a time from the root downwards.
            String[] childs = childsDir.split("/");
            for (int i = 0; i < childs.length; i++) {
                path += "/" + childs[i];
                fileDir = new File(path);
                if (!fileDir.exists()) {
                    // mkdir creates a single level, which is why the loop walks the path. Its
                    // result is not checked, and the new folder is opened to all users for read,
                    // write and execute.
                    fileDir.mkdir();
                    fileDir.setExecutable(true, false);
                    fileDir.setReadable(true, false);
                    fileDir.setWritable(true, false);
                }
            }
        }
        // Returns the deepest folder in the path.
        return fileDir;
    }
}
