/*
 * Stand-in for com.tencent.smtt.install.StorageUtils of the Tencent X5 (TBS) SDK, which tbssdk 44286
 * does not contain; written from its one caller, the in-repo InstallRecorder (same package): the
 * shared storage folder where the installer record ins.dat is kept.
 */
package com.tencent.smtt.install;

import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class StorageUtils {

    private static final String DIR_NAME = "tencent";

    /** True when shared storage is mounted for writing. */
    public static boolean isStorageAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** The X5 folder on shared storage, made when missing. */
    public static File getStorageDir() {
        File dir = new File(Environment.getExternalStorageDirectory(), DIR_NAME);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /** Writes the file from its start, replacing what it held. */
    public static OutputStream openOutputStream(File file) throws FileNotFoundException {
        return new FileOutputStream(file);
    }
}
