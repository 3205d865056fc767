/*
 * Turns an uncaught exception into an exception event and then hands the crash on. init stores the
 * previous default handler and installs the single shared instance in its place. From then on,
 * uncaughtException sends each throwable through handleException to saveCrashLog, which fills the
 * event with the stack trace, exception class and current user ids, reports it and writes it to
 * disk. After that the stored handler is called.
 */
package com.jalvirex.analytics;

import android.content.Context;

import com.jalvirex.analytics.event.ExceptionEvent;
import com.jalvirex.analytics.report.ReportConfig;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 捕获异常处理类
 */

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    public static SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
    private Thread.UncaughtExceptionHandler defaultHandler;// 系统默认
    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static CrashHandler INSTANCE = new CrashHandler();// CrashHandler实例
    private Context context;// 程序的Context对象
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd:HH-mm-ss");

    /**
     * 保证只有一个CrashHandler实例
     */
    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    /**
     * 将错误信息保存为异常事件并立即提交
     */
    private void saveCrashLog(Throwable ex) {
        ExceptionEvent exceptionEvent = new ExceptionEvent();
        exceptionEvent.setExceptionType("");
        // The extra field holds only the local time of the crash as HH:mm:ss, with no date.
        exceptionEvent.setExceptionExtra(new SimpleDateFormat("HH:mm:ss").format(new Date(System.currentTimeMillis())));

        StringWriter stringWriter = new StringWriter();
        PrintWriter writer = new PrintWriter(stringWriter);
        ex.printStackTrace(writer);
        Throwable cause = ex.getCause();

        // The content holds the full trace followed by a separate trace for each cause in the
        // chain, walked until getCause returns null.
        while (cause != null) {
            cause.printStackTrace(writer);
            cause = cause.getCause();
        }
        writer.close();
        String content = stringWriter.toString();
        exceptionEvent.setExceptionContent(content);

        // The type is the class name of the exception. For example,
        // "java.lang.IllegalStateException: bad" gives "java.lang.IllegalStateException".
        exceptionEvent.setExceptionType(ex.getClass().getName());
        exceptionEvent.setStampId(AnalyticsContext.userInfo.getStampId());
        exceptionEvent.setSuid(AnalyticsContext.userInfo.getSuid());
        exceptionEvent.fillParams();

        // Persisting right after reporting puts the event on disk before the exception is passed
        // on to the stored handler.
        ReportConfig.getInstance().getStrategy().report(exceptionEvent);
        ReportConfig.getInstance().getStrategy().saveToDisk();
    }

    /**
     * 自定义错误处理,收集错误信息 发送错误报告等操作均在此完成.
     * 
     * @return true:处理了该异常信息;否则返回false.
     */
    private boolean handleException(Throwable ex) {
        if (ex == null) {
            return false;
        }

        //记录crash信息
        saveCrashLog(ex);

        return true;
    }

    /**
     * 初始化
     */
    public void init(Context context) {
        this.context = context;
        // Reading the old handler before installing this one keeps defaultHandler pointing at the
        // previous handler rather than at this object.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        if (!handleException(ex) && defaultHandler != null) {
            // 如果用户没有处理则让系统默认的异常处理器来处理
            defaultHandler.uncaughtException(thread, ex);
        } else {
            defaultHandler.uncaughtException(thread, ex);
        }
    }

}
