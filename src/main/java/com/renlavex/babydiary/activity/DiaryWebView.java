/*
 * Inflates the diary_webview layout and loads the intent's "URL" extra into its WebView in
 * onCreate.
 */
package com.renlavex.babydiary.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.renlavex.babybbs.activity.UmengActivity;
import com.renlavex.babydiary.R;

/**
 * Shows the page whose address comes in the "URL" extra (the user's printable diary page).
 */
public class DiaryWebView extends UmengActivity {

	private WebView wv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.diary_webview);
		wv = (WebView) findViewById(R.id.wv);
		// Links and redirects stay in this view instead of opening the browser.
		wv.setWebViewClient(new WebViewClient());
		// Runs on every onCreate, so a recreated activity loads the page again from the same
		// intent.
		wv.loadUrl(getIntent().getStringExtra("URL"));
	}
}
