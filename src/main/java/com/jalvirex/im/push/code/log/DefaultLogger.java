/*
 * Logs each message to logcat (when LogUtils.log is set) and, when LogUtils.LOG_TO_FILE is set, to
 * one append-only file per day. The level methods build the text and hand it to writeLogFile,
 * which queues an AsyncLogFileTask on a single-thread executor. Each task takes a class-wide lock,
 * asks getFileWriter for the current day's writer, then writes and flushes one line. When the date
 * stamp changes, getFileWriter closes the old writer, opens the new file and calls
 * cleanHistoryLog. That call deletes matching files outside the last MAX_LOG_DATE days.
 */
package com.jalvirex.im.push.code.log;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

import com.jalvirex.im.push.code.utils.FileUtils;
import com.jalvirex.im.push.code.utils.LogUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.Writer;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DefaultLogger implements ILogger {

    private static final String TAG = DefaultLogger.class.getSimpleName();

    private static final String LOG_FILE_PREFIX = "tk_push_sdk_";
    private static final String LOG_FILE_SUFFIX = ".log";
    private static final String LOG_FILE_NAME_TEMPLATE = "yyyyMMdd";

    /**
     * Number of daily files kept, counting the current one.
     */
    public static final int MAX_LOG_DATE = 7;

    /**
     * Opened lazily by getFileWriter and touched only inside AsyncLogFileTask's lock. It is set to
     * null after a successful close on a write error, so the next task reopens it.
     */
    private Writer mWriter;

    private static final String VERBOSE = "V";
    private static final String DEBUG = "D";
    private static final String INFO = "I";
    private static final String WARN = "W";
    private static final String ERROR = "E";

    /**
     * Date stamp of the file mWriter points at; it starts empty so the first getFileWriter call
     * always opens a file.
     */
    private String todayLogFile = "";

    /**
     * A single worker thread runs queued tasks in submission order, so file lines keep the order
     * of the logging calls.
     */
    private final ExecutorService mLogThreadPool;
    private final SimpleDateFormat timeFormat;
    private String mPackageName;

    //文件保存路径
    private File mLogDirectory;

    public DefaultLogger(Context context) {
        // Stays null if no running process entry has this pid; the value is written into every
        // file line.
        this.mPackageName = getProcessName(context);

        this.timeFormat = new SimpleDateFormat("[yy-MM-dd HH:mm:ss.SSS]: ", Locale.getDefault());
        this.mLogThreadPool = Executors.newSingleThreadExecutor();
    }

    @Override
    public void v(String tag, String msg) {
        v(tag, msg, null);
    }

    @Override
    public void v(String tag, String msg, Throwable tr) {
        if (LogUtils.log) {
            Log.v(tag, msg, tr);
        }
        // A null msg becomes empty, and the newline appears only when both msg and tr exist. For
        // example, msg "x" with no throwable writes "x", while a throwable with no msg writes just
        // its stack trace.
        writeLogFile(VERBOSE, tag, (msg != null ? msg : "") + ((tr != null && msg != null) ? '\n' : "") + getStackTraceString(tr));
    }

    @Override
    public void d(String tag, String msg) {
        d(tag, msg, null);
    }

    @Override
    public void d(String tag, String msg, Throwable tr) {
        if (LogUtils.log) {
            Log.d(tag, msg, tr);
        }
        writeLogFile(DEBUG, tag, (msg != null ? msg : "") + ((tr != null && msg != null) ? '\n' : "") + getStackTraceString(tr));
    }

    @Override
    public void i(String tag, String msg) {
        i(tag, msg, null);
    }

    @Override
    public void i(String tag, String msg, Throwable tr) {
        if (LogUtils.log) {
            Log.i(tag, msg, tr);
        }
        writeLogFile(INFO, tag, (msg != null ? msg : "") + ((tr != null && msg != null) ? '\n' : "") + getStackTraceString(tr));
    }

    @Override
    public void w(String tag, String msg) {
        w(tag, msg, null);
    }

    @Override
    public void w(String tag, String msg, Throwable tr) {
        if (LogUtils.log) {
            Log.w(tag, msg, tr);
        }
        writeLogFile(WARN, tag, (msg != null ? msg : "") + ((tr != null && msg != null) ? '\n' : "") + getStackTraceString(tr));
    }

    @Override
    public void e(String tag, String msg) {
        e(tag, msg, null);
    }

    @Override
    public void e(String tag, String msg, Throwable tr) {
        if (LogUtils.log) {
            Log.e(tag, msg, tr);
        }
        writeLogFile(ERROR, tag, (msg != null ? msg : "") + ((tr != null && msg != null) ? '\n' : "") + getStackTraceString(tr));
    }


    /**
     * 写入日志到文件
     */
    protected synchronized void writeLogFile(final String type, final String tag, final String msg) {
        if (LogUtils.LOG_TO_FILE) {
            // The caller's thread id is captured here because run() executes on the executor's
            // thread, not the caller's.
            mLogThreadPool.execute(new AsyncLogFileTask(Thread.currentThread().getId(), type, tag, msg));
        }
    }

    private Writer getFileWriter() throws IOException {
        String logFileName = getLogFileName();
        // Reopens when there is no writer or the day's stamp differs from the open file's, so the
        // first write after midnight switches to a new file.
        if (mWriter == null || !logFileName.equals(todayLogFile)) {
            todayLogFile = logFileName;

            if (mWriter != null) {
                try {
                    mWriter.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            File log = createLogFile(todayLogFile);
            // Append mode keeps earlier lines of the same day across restarts; the 2048-char
            // buffer is flushed after every line in run().
            mWriter = new BufferedWriter(new FileWriter(log, true), 2048);
            //清理7天前的日志
            cleanHistoryLog(todayLogFile);
        }
        return mWriter;
    }

    public File createLogFile(String fileDate) {
        return new File(getLogDirectory() + File.separator + getLogFileName(fileDate));
    }

    private String getLogFileName(String fileDate) {
        return LOG_FILE_PREFIX + fileDate + LOG_FILE_SUFFIX;
    }

    public void cleanHistoryLog(String fileDate) {
        File logDir = getLogDirectory();
        if (logDir != null && logDir.exists()) {
            // Only names with the log prefix and suffix are considered, so other files in the
            // directory are never deleted.
            File[] logFiles = logDir.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String filename) {
                    return filename != null && filename.startsWith(LOG_FILE_PREFIX) && filename.endsWith(LOG_FILE_SUFFIX);
                }
            });
            if (logFiles != null && logFiles.length > 0) {
                // With MAX_LOG_DATE 7 the kept set is fileDate plus six earlier days. A matching
                // file eight days old is not in the set and is deleted, and so is any file dated
                // after fileDate.
                List<String> logFileNames = getBeforeFilesFromDay(fileDate, MAX_LOG_DATE);
                for (File log : logFiles) {
                    if (log.isFile() && log.exists()) {
                        if (!logFileNames.contains(log.getName())) {
                            log.delete();

                            LogUtils.d(TAG, "delete log file : " + log.getName());
                        }
                    }
                }
            }
        }
    }

    private List<String> getBeforeFilesFromDay(String fileDate, int day) {
        List<String> logFileNames = new ArrayList<String>();
        SimpleDateFormat sdf = new SimpleDateFormat(LOG_FILE_NAME_TEMPLATE);
        Date date = new Date();
        try {
            // If parsing fails, date keeps the current time, so the kept window counts back from
            // today instead.
            date = sdf.parse(fileDate);
        } catch (ParseException e) {
            // fall back to the current date
        }
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        logFileNames.add(getLogFileName(fileDate));
        // The loop runs day - 1 times because fileDate itself was already added. Calendar.add
        // rolls back across month and year ends.
        for (int i = 0; i < (day - 1); i++) {
            c.add(Calendar.DAY_OF_MONTH, -1);
            String logFileDate = sdf.format(c.getTime());
            String logFileName = getLogFileName(logFileDate);
            logFileNames.add(logFileName);
        }
        return logFileNames;
    }

    /**
     * Returns only the yyyyMMdd stamp, not a file name; createLogFile adds the prefix and suffix.
     */
    public String getLogFileName() {
        SimpleDateFormat sdf = new SimpleDateFormat(LOG_FILE_NAME_TEMPLATE, Locale.getDefault());
        return sdf.format(new Date());
    }

    public File getLogDirectory() {
        if (this.mLogDirectory == null) {
            // Resolved once from FileUtils.LOG_DIR and cached.
            mLogDirectory = FileUtils.LOG_DIR;
        }
        return mLogDirectory;
    }

    /**
     * Utility method to visualize a log stack-trace.
     *
     * @param tr an exception to log
     */
    public static String getStackTraceString(Throwable tr) {
        if (tr == null) {
            return "";
        }

        String msg = tr.toString();
        {
            if (null != tr.getStackTrace()) {
                for (StackTraceElement stack : tr.getStackTrace()) {
                    msg += "\n\t\t\t\t\tat " + stack.toString();
                }
            }
            // Only the immediate cause is appended, with its frames; causes nested deeper than one
            // level are not included.
            Throwable cause = tr.getCause();
            if (cause != null) {
                msg += "\n\t\t\tCaused by: " + cause.toString();
                if (null != cause.getStackTrace()) {
                    for (StackTraceElement stack : cause.getStackTrace()) {
                        msg += "\n\t\t\t\t\tat " + stack.toString();
                    }
                }
            }
        }

        return msg;
    }

    /**
     * 线程类
     */
    class AsyncLogFileTask implements Runnable {
        private long threadId;
        private String type;
        private String tag;
        private String msg;

        public AsyncLogFileTask(long threadId, String type, String tag, String msg) {
            this.threadId = threadId;
            this.type = type;
            this.tag = tag;
            this.msg = msg;
        }

        @Override
        public void run() {
            // The lock is on the class object, so tasks from every DefaultLogger instance write
            // one at a time.
            synchronized (AsyncLogFileTask.class) {
                try {
                    getFileWriter();

                    String time = timeFormat.format(new Date());
                    // A line looks like "[yy-MM-dd HH:mm:ss.SSS]: <process> D/<tag>(<threadId>) :
                    // <msg>" followed by a newline.
                    String logMessage = time + mPackageName + " " + type + "/" + tag + "(" + threadId + ") : " + msg + "\n";
                    mWriter.write(logMessage);

                    mWriter.flush();
                } catch (IOException ioe) {
                    if (mWriter != null) {
                        try {
                            mWriter.close();
                            mWriter = null;
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    private String getProcessName(Context context) {
        int pid = android.os.Process.myPid();
        String processName = null;
        ActivityManager manager = (ActivityManager)
                context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo process
                : manager.getRunningAppProcesses()) {
            if (process.pid == pid) {
                processName = process.processName;
                break;
            }
        }
        return processName;
    }
}
