/*
 * Appends timestamped lines to a file in the app's private files directory, but only after
 * setContext has supplied a context; until then each append returns without writing. Exceptions
 * are turned into their stack-trace text and go through the same string path. The string append is
 * synchronized, so concurrent callers write whole lines one after another.
 */
package com.torbetra.util;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 运行日志：追加写入应用私有目录下的 torbetra.log
 */
public class Logger {
    private static final String FILE_NAME = "torbetra.log";
    /** 日志文件上限，超过后清空重写 */
    private static final long MAX_LENGTH = 2 * 1024 * 1024;
    private static Context mContext;

    public static void setContext(Context context) {
        // Keeps the application context when there is one, so no short-lived context is held in
        // this static field. Otherwise it keeps the given context; null clears it and turns file
        // logging off.
        mContext = context == null ? null : context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    /**
     * @param msg   内容
     * @param isErr 是否为错误信息
     */
    public static synchronized void append(String msg, boolean isErr) {
        if (mContext == null) {
            return;
        }
        try {
            File file = new File(mContext.getFilesDir(), FILE_NAME);
            // Once the file is over 2 MB, the writer opens it in overwrite mode, so the log
            // restarts with just this line.
            boolean append = !(file.exists() && file.length() > MAX_LENGTH);
            FileWriter writer = new FileWriter(file, append);
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault()).format(new Date());
            writer.write(time + (isErr ? " E " : " I ") + msg + "\r\n");
            writer.close();
        } catch (Exception e) {
            // Failures are only printed, so logging never throws to the caller.
            e.printStackTrace();
        }
    }

    public static void append(Exception ex, boolean isErr) {
        if (ex == null) {
            return;
        }
        StringWriter sw = new StringWriter();
        ex.printStackTrace(new PrintWriter(sw));
        append(sw.toString(), isErr);
    }
}
