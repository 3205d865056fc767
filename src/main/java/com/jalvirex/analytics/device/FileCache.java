/*
 * Appends JSON objects to a UTF-8 text file, one per line, and reads such a file back as a list of
 * its non-empty lines. Both methods are synchronized on the singleton, so a write and a read
 * through it do not overlap. Neither method removes or truncates the file, and I/O errors are
 * logged, not thrown.
 */
package com.jalvirex.analytics.device;

import android.util.Log;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * 离线事件文件: 每行一个json对象
 */
public class FileCache {

    private static final String TAG = "FileCache";

    private static final FileCache INSTANCE = new FileCache();

    private FileCache() {
    }

    public static FileCache getInstance() {
        return INSTANCE;
    }

    public synchronized void writeLines(List<JSONObject> lines, String path) {
        File file = new File(path);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        BufferedWriter writer = null;
        try {
            // Opened in append mode, so each call adds after what is already in the file; the
            // parent folder is made first because the stream will not create it.
            writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file, true), "UTF-8"));
            for (JSONObject line : lines) {
                writer.write(line.toString());
                writer.newLine();
            }
        } catch (IOException e) {
            Log.e(TAG, "cannot write " + path, e);
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    Log.e(TAG, "cannot close " + path, e);
                }
            }
        }
    }

    public synchronized List<String> readLines(String path) {
        List<String> lines = new ArrayList<>();
        BufferedReader reader = null;
        try {
            // A missing file is logged and gives an empty list.
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(path), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                // Blank lines are dropped, so callers never receive empty strings.
                if (line.length() > 0) {
                    lines.add(line);
                }
            }
        } catch (IOException e) {
            Log.e(TAG, "cannot read " + path, e);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    Log.e(TAG, "cannot close " + path, e);
                }
            }
        }
        return lines;
    }
}
