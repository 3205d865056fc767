/*
 * Records an installer APK path in two places: an ins.dat file in the storage directory and a
 * system setting. The single instance comes from getInstance, which also refreshes the shared
 * context that the setting write uses. Each write catches and prints its own failures, so one
 * failing does not stop the other.
 */
package com.tencent.smtt.install;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;

public class InstallRecorder {
	private static InstallRecorder instance = null;
	private static Context context = null;

	private InstallRecorder() {
	}

	
	private void writeInsFile(String apkpath) {
		if (!StorageUtils.isStorageAvailable())
			return;
		DataOutputStream dos = null;
		try {
			File dir = StorageUtils.getStorageDir();
			File InsFile = new File(dir, "ins.dat");
			if (!InsFile.exists())
				InsFile.createNewFile();
			
			dos = new DataOutputStream(new BufferedOutputStream(StorageUtils.openOutputStream(InsFile)));
			dos.writeUTF(apkpath);
			dos.flush();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (dos != null) {
				try {
					dos.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		}
	}
	
	
	private void writeSystemSetting(String apkpath) {
		try {
			Settings.System.putString(context.getContentResolver(), "sys_setting_tbs_qb_installer", apkpath);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static InstallRecorder getInstance(Context context) {
		// Keeping the application context rather than the caller's stops the static field from
		// holding on to an activity.
		InstallRecorder.context = context.getApplicationContext();
		if(null == instance)
			instance = new InstallRecorder();
		
		return instance;
	}
	
	public void recordInstaller(String apkpath) {
		// Null or empty paths are ignored, so neither store is touched.
		if (TextUtils.isEmpty(apkpath))
			return;
	
		writeInsFile(apkpath); // 写入文件
		writeSystemSetting(apkpath);//写入系统设置分区
	}
	
}
