/*
 * Installs itself as the process-wide default uncaught-exception handler. It writes each crash's
 * time, thread name and stack trace to a log file in the app's files folder, then passes the crash
 * on to the handler that was installed before it. Nothing is logged until init has run with a
 * Context. The single shared instance keeps the previous handler and a flag that blocks reentry.
 */
package com.renlavex.babydiary.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.Thread.UncaughtExceptionHandler;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 程序崩溃时把异常信息（时间、堆栈）写到应用的files目录，再交给系统原来的处理器
 */
public class CrashHandler implements UncaughtExceptionHandler {

	private static CrashHandler INSTANCE = new CrashHandler();
	private Context mContext;
	// 系统原来的处理器
	private UncaughtExceptionHandler mDefaultHandler;
	// 正在处理崩溃：处理器经多次初始化串成环时不再重入
	private boolean mHandling;

	private CrashHandler() {
	}

	public static CrashHandler getInstance() {
		return INSTANCE;
	}

	public void init(Context context) {
		mContext = context;
		UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		// 再次初始化时不把自己当成原来的处理器
		if (current != this) {
			mDefaultHandler = current;
		}
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		if (mHandling) {
			return;
		}
		// The flag is cleared in finally, so a later crash, even on another thread, is still
		// logged.
		mHandling = true;
		try {
			saveCrashInfo(thread, ex);
			if (mDefaultHandler != null) {
				mDefaultHandler.uncaughtException(thread, ex);
			}
		} finally {
			mHandling = false;
		}
	}

	// 写崩溃日志
	private void saveCrashInfo(Thread thread, Throwable ex) {
		try {
			Date now = new Date();
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			pw.println("time=" + new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(now));
			pw.println("thread=" + thread.getName());
			ex.printStackTrace(pw);
			pw.close();
			// The millisecond count in the name keeps two crashes within the same second from
			// overwriting each other's file.
			File file = new File(mContext.getFilesDir(), "crash-"
					+ new SimpleDateFormat("yyyyMMdd-HHmmss").format(now) + "-"
					+ now.getTime() + ".log");
			FileOutputStream fos = new FileOutputStream(file);
			fos.write(sw.toString().getBytes("UTF-8"));
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
