package com.renlavex.babybbs.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.renlavex.babybbs.R;

/**
 * 常见问题：显示随应用附带的帮助页面
 */
public class InfoNormalProblem extends UmengActivity {

	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.normal_problem);
		webView = (WebView) findViewById(R.id.mywebview);
		webView.loadUrl("file:///android_asset/normal_problem.html");
	}
}
