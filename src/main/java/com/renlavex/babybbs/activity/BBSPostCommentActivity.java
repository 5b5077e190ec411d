/*
 * Lets a logged-in user write and send a reply to one article. onCreate runs getData, initView,
 * setView and setListener in that order, because the views must exist before the header text and
 * listeners are set. Sending checks for empty text and a saved login, shows the sending view, and
 * calls Base.doCommentByArticalID on a background thread, which reports back through handler
 * messages on the main thread. Leaving with unsent text, by the cancel button or the back key,
 * asks for confirmation first.
 */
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renlavex.babybbs.R;
import com.renlavex.babybbs.entity.Base;
import com.renlavex.babybbs.util.CommonDialog;

/**
 * 回复帖子的页面
 */
public class BBSPostCommentActivity extends Activity {
	protected static final String TAG = "BBSPostComment";
	EditText editText;
	ImageView ivpost;
	RelativeLayout relativelayout;
	TextView tvToptitle;
	ImageView ivCancel;
	// 正在发送动画
	View loadView;

	String artical_id;
	String email;
	String from;
	String topics_category_id;
	private String nicename;

	ProgressBar pbSending;
	TextView txSending;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bbs_postcomment);
		getData();
		initView();
		setView();
		setListener();
	}

	private void getData() {
		Intent i = getIntent();
		// Concatenating with an empty string turns a missing "34" extra into the text "null"
		// rather than a null reference. email and nicename stay null when absent.
		artical_id = i.getExtras().get("34") + "";
		email = i.getExtras().getString("4");
		nicename = i.getExtras().getString("11");
	}

	private void initView() {
		relativelayout = (RelativeLayout) findViewById(R.id.bbs_postcomment_relativelayout);
		ivpost = (ImageView) findViewById(R.id.bbs_post);
		tvToptitle = (TextView) findViewById(R.id.bbs_post_toptitle);
		ivCancel = (ImageView) findViewById(R.id.bbs_cancel);
		editText = (EditText) findViewById(R.id.bbs_postEdit);

		// The sending view is added over the layout, centred in the parent. The send handler makes
		// it visible and a failure message hides it.
		loadView = View.inflate(this, R.layout.bbs_sending, null);
		RelativeLayout.LayoutParams footerViewLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		footerViewLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		relativelayout.addView(loadView, footerViewLayoutParams);
	}

	private void setView() {
		// A missing nickname extra shows as "To null:".
		tvToptitle.setText("To " + nicename + ":");
	}

	private void setListener() {
		ivpost.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Only an empty field is rejected; a field holding only spaces is still sent.
				if (editText.getText().length() == 0) {
					Toast toast = Toast.makeText(BBSPostCommentActivity.this,
							"发送失败，内容不能为空", Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				} else {
					// A user counts as logged in when the "USER" preferences hold an EMAIL value.
					SharedPreferences preferences = getSharedPreferences(
							"USER", MODE_PRIVATE);
					final String userEmail = preferences.getString("EMAIL",
							null);
					if (userEmail == null) {
						Toast.makeText(BBSPostCommentActivity.this, "请先登录",
								Toast.LENGTH_LONG).show();
						new CommonDialog().login(BBSPostCommentActivity.this);
					} else {
						// Both stored keys are passed to the request as read and may be null.
						final String userKey1 = preferences.getString(
								"S_KEY1", null);
						final String userKey2 = preferences.getString(
								"S_KEY2", null);
						// The sending view is shown before the thread starts. It is hidden again
						// only on failure, while success finishes the activity.
						loadView.setVisibility(View.VISIBLE);
						new Thread(new Runnable() {

							@Override
							public void run() {
								// what=2 is sent before the request; the screen closes once the
								// reply is sent (what=0) and stays with its text on a failure.
								Message msg2 = handler.obtainMessage();
								msg2.what = 2;
								handler.sendMessage(msg2);
								// A non-empty result is treated as an error text and shown in the
								// failure toast. A null or empty result counts as success. A
								// missing email extra is sent as an empty string.
								String result = Base.doCommentByArticalID(
										userEmail, userKey1, userKey2,
										artical_id, editText.getText()
												.toString(),
										email == null ? "" : email);
								if (result != null && result.length() > 0) {
									Message msg = handler.obtainMessage();
									msg.what = 1;
									msg.obj = result;
									handler.sendMessage(msg);
								} else {
									Message msg = handler.obtainMessage();
									msg.what = 0;
									handler.sendMessage(msg);
								}
							}
						}).start();
					}
				}

			}
		});

		ivCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With text present the user must confirm leaving; an empty field closes the
				// screen at once.
				if (editText != null && editText.length() > 0) {
					dialog();
				} else {
					finish();
				}

			}
		});

	}

	/**
	 * The positive button discards the reply by finishing the activity. The negative button only
	 * closes the dialog, keeping the text.
	 */
	protected void dialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("确认返回吗？未发送的回复的内容将不会保留。");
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
		if ((keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME)
				&& editText != null && editText.length() > 0) {
			// Returning true consumes the key, so the activity stays open while the dialog is
			// shown. Other keys, or an empty field, fall through to the default handling.
			dialog();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Codes: 0 shows a success toast and finishes, 1 shows msg.obj as a failure and hides the
	 * sending view, 2 says the reply is being sent.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {

			switch (msg.what) {
			case 0:
				Toast.makeText(BBSPostCommentActivity.this, "发送成功",
						Toast.LENGTH_LONG).show();
				// The reply has already been sent at this point, so finishing drops only the local
				// text.
				finish();

				break;

			case 1:
				Toast.makeText(BBSPostCommentActivity.this, "发送失败：" + msg.obj,
						Toast.LENGTH_LONG).show();
				loadView.setVisibility(View.INVISIBLE);
				break;
			case 2:
				Toast.makeText(BBSPostCommentActivity.this, "正在发送……",
						Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}

		}

	};

}
