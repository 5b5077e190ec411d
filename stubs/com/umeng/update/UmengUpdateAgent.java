// Stand-in for the Umeng update SDK (com.umeng.update.UmengUpdateAgent): accepts the calls and
// never offers an update.
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {

	public static void update(Context context) {
	}

	public static void setUpdateOnlyWifi(boolean onlyWifi) {
	}
}
