/*
 * Base activity that reports each pause and resume to the analytics agent and gives subclasses two
 * network checks.
 */
package com.renlavex.babybbs.activity;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.umeng.analytics.MobclickAgent;

public abstract class UmengActivity extends Activity {

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	/**
	 * True when an active network exists and reports itself available, which need not mean it is
	 * connected.
	 */
	public boolean isConnectInternet(){
	    ConnectivityManager conManager = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo networkInfo = conManager.getActiveNetworkInfo();
	    if(networkInfo != null){
	        return networkInfo.isAvailable();
	    }
	    return false;
	}
	
	/**
	 * Stricter check: true only when the active network is connected.
	 */
	public boolean hasInternet() {
		ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		if (null == info || !info.isConnected())
			return false;
		return true;
	}
	
}
