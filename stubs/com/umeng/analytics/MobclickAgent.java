// Stand-in for the Umeng analytics SDK (com.umeng.analytics.MobclickAgent): accepts the calls
// and reports nothing.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

	public static void onPause(Context context) {
	}

	public static void onResume(Context context) {
	}

	public static void onError(Context context) {
	}

	public static void setDefaultReportPolicy(Context context, int policy) {
	}

	public static void onEvent(Context context, String eventId, String label) {
	}
}
