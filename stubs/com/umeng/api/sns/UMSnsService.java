// Stand-in for the Umeng social share SDK (com.umeng.api.sns.UMSnsService): signs in nowhere and
// sends nothing; it only logs what it would share.
package com.umeng.api.sns;

import android.app.Activity;
import android.util.Log;

public class UMSnsService {

	private static final String TAG = "UMSnsService";

	public enum SHARE_TO {
		SINA, TENC, RENR
	}

	/** listener: the callers pass null; any object is accepted and not called. */
	public static void shareToSina(Activity activity, byte[] picture, String text, Object listener) {
		share(SHARE_TO.SINA, picture, text);
	}

	public static void shareToTenc(Activity activity, byte[] picture, String text, Object listener) {
		share(SHARE_TO.TENC, picture, text);
	}

	public static void shareToRenr(Activity activity, byte[] picture, String text, Object listener) {
		share(SHARE_TO.RENR, picture, text);
	}

	public static void writeOffAccount(Activity activity, SHARE_TO to) {
		Log.i(TAG, "write off account: " + to);
	}

	private static void share(SHARE_TO to, byte[] picture, String text) {
		Log.i(TAG, "share to " + to + ": \"" + text + "\", picture "
				+ (picture == null ? "none" : picture.length + " bytes"));
	}
}
