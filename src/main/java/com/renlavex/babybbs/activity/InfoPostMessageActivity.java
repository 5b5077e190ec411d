package com.renlavex.babybbs.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renlavex.babybbs.R;
import com.renlavex.babybbs.entity.Base;
import com.renlavex.babybbs.util.CommonDialog;

/**
 * 写私信的页面：收信人的昵称和邮箱由启动它的页面给出（"11"、"4"）
 */
public class InfoPostMessageActivity extends Activity {
	EditText editText;
	Button btnPost;
	Button btnCancel;
	RelativeLayout relativelayout;
	TextView tvToptitle;
	// 正在发送动画
	View loadView;

	String email;
	private String nicename;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info_postmessage);
		getData();
		initView();
		setView();
		setListener();
	}

	private void getData() {
		Intent i = getIntent();
		email = i.getStringExtra("4");
		nicename = i.getStringExtra("11");
	}

	private void initView() {
		relativelayout = (RelativeLayout) findViewById(R.id.info_postmessage_relativelayout);
		btnPost = (Button) findViewById(R.id.info_postmessage);
		tvToptitle = (TextView) findViewById(R.id.info_post_toptitle);
		btnCancel = (Button) findViewById(R.id.info_cancel);
		editText = (EditText) findViewById(R.id.info_postEdit);

		loadView = View.inflate(this, R.layout.bbs_sending, null);
		RelativeLayout.LayoutParams loadViewLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		loadViewLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		relativelayout.addView(loadView, loadViewLayoutParams);
	}

	private void setView() {
		tvToptitle.setText("To " + nicename + ":");
	}

	private void setListener() {
		btnPost.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (editText.getText().length() == 0) {
					Toast toast = Toast.makeText(InfoPostMessageActivity.this,
							"发送失败，内容不能为空", Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				} else {
					SharedPreferences preferences = getSharedPreferences(
							"USER", MODE_PRIVATE);
					final String userEmail = preferences.getString("EMAIL",
							null);
					if (userEmail == null) {
						Toast.makeText(InfoPostMessageActivity.this, "请先登录",
								Toast.LENGTH_LONG).show();
						new CommonDialog().login(InfoPostMessageActivity.this);
					} else {
						final String userKey1 = preferences.getString(
								"S_KEY1", null);
						final String userKey2 = preferences.getString(
								"S_KEY2", null);
						final String content = editText.getText().toString();
						loadView.setVisibility(View.VISIBLE);
						new Thread(new Runnable() {

							@Override
							public void run() {
								// A null or empty result is success; anything else is the
								// reason to show.
								String result = Base.doSendMessage(userEmail,
										userKey1, userKey2,
										email == null ? "" : email, content);
								Message msg = handler.obtainMessage();
								if (result != null && result.length() > 0) {
									msg.what = 1;
									msg.obj = result;
								} else {
									msg.what = 0;
								}
								handler.sendMessage(msg);
							}
						}).start();
					}
				}

			}
		});

		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (editText != null && editText.length() > 0) {
					dialog();
				} else {
					finish();
				}

			}
		});

	}

	/**
	 * Confirm discards the draft and closes the screen. Cancel keeps editing.
	 */
	protected void dialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("确认返回吗？未发送的私信内容将不会保留。");
		builder.setTitle("提示");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				finish();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 响应返回键：有未发送内容时先确认
		if (keyCode == KeyEvent.KEYCODE_BACK && editText != null
				&& editText.length() > 0) {
			dialog();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 0 shows the success toast and closes the screen, 1 shows msg.obj as the failure.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 0:
				Toast.makeText(InfoPostMessageActivity.this, "发送成功",
						Toast.LENGTH_LONG).show();
				loadView.setVisibility(View.INVISIBLE);
				finish();
				break;

			case 1:
				Toast.makeText(InfoPostMessageActivity.this, "发送失败：" + msg.obj,
						Toast.LENGTH_LONG).show();
				loadView.setVisibility(View.INVISIBLE);
				break;
			default:
				break;
			}

		}

	};

}
