/*
 * Sets up process-wide state when the application starts: installs the crash handler, records the
 * first-open date once, and, for a logged-in user on Wi-Fi, starts a background diary upload with
 * the stored keys. Every value is read from and written to the "USER" preferences that the
 * activities also use.
 */
package com.renlavex.babydiary.activity;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.DateFormat;

import com.renlavex.babybbs.util.Common;
import com.renlavex.babybbs.util.CommonDialog;
import com.renlavex.babydiary.utils.CrashHandler;

import java.util.Date;

public class InitApplication extends Application {

	Context context;

	@Override
	public void onCreate() {
		super.onCreate();

		context = this.getApplicationContext();
		CrashHandler crashHandler = CrashHandler.getInstance();
		crashHandler.init(context);

		// 记录安装时间
		SharedPreferences preferences = context.getSharedPreferences("USER",
				Context.MODE_PRIVATE);
		String firstOpen = preferences.getString("firstOpen", null);
		// Written only when missing, so the date of the first launch is kept across later starts.
		if (firstOpen == null) {
			preferences.edit().putString("firstOpen",
					DateFormat.format("yyyy/MM/dd",
							new Date()).toString()).commit();
		}

		// 程序启动后在WiFi下上传日记
		String email = preferences.getString("EMAIL", null);
		// A stored email is taken to mean the user is logged in; otherwise no upload happens.
		if (email != null) {
			if (Common.isWifiActive(context)) {
				final String s_key1 = preferences.getString("S_KEY1", null);
				final String s_key2 = preferences.getString("S_KEY2", null);
				// Copied into final locals so the anonymous Runnable can capture them.
				final String email1 = email;
				new Thread(new Runnable() {

					@Override
					public void run() {
						CommonDialog.uploadDiary(email1, s_key1, s_key2, context);
					}
				}).start();

			}
		}

	}

}
