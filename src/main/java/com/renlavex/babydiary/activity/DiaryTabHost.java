/*
 * Hosts the diary's three list screens (photos, height and weight, symptoms) as tabs behind a
 * radio group, and routes the top and bottom buttons to other screens. The tags "ONE", "TWO" and
 * "THREE" link the tabs, the radio listener and the "new" button, which opens a different editor
 * for each tab. A photo pick comes back through onActivityResult and goes on to the multi-select
 * screen. The print button fetches a URL on a worker thread, stores it in the url field and hands
 * over to the main-thread handler, which opens the web view. Login state is the "EMAIL" entry in
 * the "USER" preferences, read again at each use.
 */
package com.renlavex.babydiary.activity;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.Toast;

import com.renlavex.babyalbum.activity.PictureFolderActivity;
import com.renlavex.babybbs.activity.BBSCategoryListActivity;
import com.renlavex.babybbs.activity.InfoCenterActivity;
import com.renlavex.babybbs.entity.Base;
import com.renlavex.babybbs.util.CommonDialog;
import com.renlavex.babydiary.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

public class DiaryTabHost extends TabActivity implements View.OnClickListener {

	/**
	 * Static, so it always points at the host of the instance that ran onCreate most recently.
	 */
	public static TabHost mHost;
	private RadioButton diary_image_text_list, diary_kg_list,
			diary_symptom_list;
	private ImageButton diary_add_new_mix, diary_bottom_play;
	private ImageButton ib_play, ib_new, ib_print, ib_option;

	private RadioGroup mGroup;
	private ImageView iv_bbs;

	/**
	 * Has the same value as the request code the photo picker is started with, so onActivityResult
	 * tells results apart by resultCode and ignores requestCode.
	 */
	public static final int CODE_DIARYTABHOST = 0;

	Context mContext;

	/**
	 * Written by the print worker thread and read by the handler once LOADED_URL arrives, so it is
	 * set before it is read.
	 */
	String url;
	private static final int LOADED_URL = 0;

	/**
	 * Created during construction on the main thread, so handleMessage runs there and can start
	 * activities.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case LOADED_URL:
				startActivity(new Intent(mContext, DiaryWebView.class)
						.putExtra("URL", url));
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Analytics and update setup; the only-Wi-Fi switch is set after update() has been called.
		MobclickAgent.onError(DiaryTabHost.this);
		MobclickAgent.setDefaultReportPolicy(DiaryTabHost.this, 0);
		UmengUpdateAgent.update(DiaryTabHost.this);
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		setContentView(R.layout.diary_tabhost_activity);

		// Must be set before the tabs are added, because the listener and onClick read this static
		// field.
		mHost = getTabHost();
		mContext = DiaryTabHost.this;

		// 底部Tab
		mHost.addTab(mHost.newTabSpec("ONE").setIndicator("ONE")
				.setContent(new Intent(DiaryTabHost.this, DiaryListPhoto.class)));
		// Each tag here must match the strings in the radio listener and in onClick, or those
		// branches never fire.
		mHost.addTab(mHost.newTabSpec("TWO").setIndicator("TWO")
				.setContent(new Intent(DiaryTabHost.this, DiaryListHWeight.class)));
		mHost.addTab(mHost.newTabSpec("THREE").setIndicator("THREE")
				.setContent(new Intent(DiaryTabHost.this, DiaryListSymptom.class)));

		// 上下Tab按钮
		diary_image_text_list = (RadioButton) findViewById(R.id.tab_diary_image_text_list);
		diary_kg_list = (RadioButton) findViewById(R.id.tab_diary_kg_list);
		diary_symptom_list = (RadioButton) findViewById(R.id.tab_diary_symptom_list);
		mGroup = (RadioGroup) findViewById(R.id.tabs_all_diary_list);

		// 底部Button
		ib_play = (ImageButton) findViewById(R.id.diary_bottom_play);
		ib_new = (ImageButton) findViewById(R.id.diary_bottom_new);
		ib_print = (ImageButton) findViewById(R.id.diary_bottom_print);
		ib_option = (ImageButton) findViewById(R.id.diary_bottom_option);

		// 顶部按钮
		iv_bbs = (ImageView) findViewById(R.id.diary_top_bbs_or_diary);
		iv_bbs.setOnClickListener(this);

		ib_play.setOnClickListener(this);
		ib_new.setOnClickListener(this);
		ib_print.setOnClickListener(this);
		ib_option.setOnClickListener(this);

		// Maps each radio button to a tab tag; any other checked id leaves the current tab
		// unchanged.
		mGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.tab_diary_image_text_list:
					mHost.setCurrentTabByTag("ONE");
					break;
				case R.id.tab_diary_kg_list:
					mHost.setCurrentTabByTag("TWO");
					break;
				case R.id.tab_diary_symptom_list:
					mHost.setCurrentTabByTag("THREE");
					break;
				}
			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only resultCode 1, which carries the picked image ids and paths, is handled; a null
		// Intent is skipped and nothing is started.
		switch (resultCode) {
		case 1:
			if (data != null) {
				String[] imageListId = data.getStringArrayExtra("imageListId");
				String[] imageListPath = data.getStringArrayExtra("imageListPath");
				Intent intent = new Intent(mContext, DiaryMutiSelectPic.class);
				intent.putExtra("pictureListId", imageListId);
				intent.putExtra("pictureListPath", imageListPath);
				startActivity(intent);
			}
			break;
		}

	}

	/**
	 * Reads the login state on every key event. Only the first BACK press opens a dialog; key-up
	 * events and auto-repeats do not. That press is kept from super, so only the dialog's choice
	 * closes the activity; every other event is passed on to super.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		SharedPreferences preferences = getSharedPreferences("USER",
				Context.MODE_PRIVATE);
		String userEmail = preferences.getString("EMAIL", null);
		// 如果有邮箱，说明已登录，直接确认是否退出。
		// 如果没有邮箱，说明没有登录，此时点击退出按钮会有弹框，提示用户注册。
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getRepeatCount() == 0) {
			if (userEmail != null) {
				new AlertDialog.Builder(this)
						.setTitle("退出")
						.setMessage("确认退出宝贝全记录吗?")
						.setIcon(android.R.drawable.ic_dialog_info)
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										finish();
									}
								})
						.setNegativeButton("返回",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
									}
								}).show();
			} else {

				new AlertDialog.Builder(this)
						.setTitle("退出")
						.setMessage(
								"系统检测您非登录状态，所有记录将无法自动云备份。为了保障您的日记永不丢失，强烈建议前往注册。")
						.setIcon(android.R.drawable.ic_dialog_info)
						.setPositiveButton("前往注册",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										new CommonDialog().getRegist(DiaryTabHost.this);

									}
								})
						.setNegativeButton("不想注册，退出",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										finish();
									}
								}).show();
			}
			return true;
		}

		// All key events other than the first BACK press reach the default handling here.
		return super.dispatchKeyEvent(event);
	}

	@Override
	public void onClick(View v) {

		if (v == iv_bbs) {
			startActivity(new Intent(mContext, BBSCategoryListActivity.class));
		} else if (v == ib_play) {

			startActivity(new Intent(mContext, DiaryPlay.class));

		} else if (v == ib_new) { // 判断当前在哪个窗口，进行不同的操作

			// Tag comparison decides which editor the "new" button opens; a tag other than the
			// three known ones does nothing.
			if (mHost.getCurrentTabTag().equals("ONE")) {

				Toast.makeText(mContext, "正在打开相册，请稍候", Toast.LENGTH_LONG).show();
				// onClick already runs on the main thread, so this Runnable runs at once, after
				// the toast has been queued.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						
						// Its result arrives in onActivityResult, which acts only on resultCode 1.
						startActivityForResult(new Intent(mContext,
								PictureFolderActivity.class), 0);
					}
				});

			} else if (mHost.getCurrentTabTag().equals("TWO")) {

				startActivityForResult(new Intent(mContext,
						DiaryEditorHWeight.class), CODE_DIARYTABHOST);

			} else if (mHost.getCurrentTabTag().equals("THREE")) {

				startActivityForResult(new Intent(mContext,
						DiaryEditorSymptom.class), CODE_DIARYTABHOST);

			}

		} else if (v == ib_print) {

			// Same login test as the back-key dialog: no stored email means not logged in.
			SharedPreferences preferences = getSharedPreferences("USER",
					Context.MODE_PRIVATE);
			final String userEmail = preferences.getString("EMAIL", null);
			if (userEmail == null) {
				Toast.makeText(mContext, "请先登录哟~", Toast.LENGTH_LONG).show();
			} else {

				// Network fetch runs off the main thread; the result goes through the url field
				// and a LOADED_URL message rather than a direct call.
				new Thread(new Runnable() {

					@Override
					public void run() {
						url = Base.doGetPhotoUrl(userEmail);
						handler.sendMessage(handler.obtainMessage(LOADED_URL));
					}
				}).start();

				Toast.makeText(mContext, "请稍后，正在为您载入", Toast.LENGTH_LONG).show();
			}

		} else if (v == ib_option) {
			// Option button opens the info center with no login check.
			startActivity(new Intent(mContext, InfoCenterActivity.class));
		}

	}

}
