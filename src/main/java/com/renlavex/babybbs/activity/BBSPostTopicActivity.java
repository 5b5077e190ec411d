/*
 * Screen for writing a new forum topic from a title and a body. On post, it checks that both
 * fields are filled and that a stored login email exists, then calls Base.createTopicsByUser on a
 * worker thread. The worker reports back through handler with message codes, which drive the
 * toasts, the sending overlay and closing the screen. Cancel, back and home keys ask for
 * confirmation before discarding typed text.
 */
package com.renlavex.babybbs.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.renlavex.babybbs.R;
import com.renlavex.babybbs.entity.Base;
import com.renlavex.babybbs.util.CommonDialog;

public class BBSPostTopicActivity extends Activity {

	protected static final String TAG = "BBSPostTopic";
	

	EditText etTitle;
	EditText etComment;

	ImageView ivCancel;
	ImageView ivpost;

	RelativeLayout relativelayout;
	
	View loadView;
	ProgressBar pbSending;
	TextView txSending;
	
	String email;

	/**
	 * Filled once in getData from the launching intent and passed with every post; appending the
	 * empty string turns a missing extra into the text "null" rather than a null reference.
	 */
	String topics_category_id;
	String from;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// getData runs first so the category is known before any post, and initView must precede
		// setListener because the listeners are attached to the views it looks up.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bbs_posttopic);
		getData();
		initView();
		setListener();
	}
	
	private void initView() {
		
		relativelayout = (RelativeLayout) findViewById(R.id.bbs_posttopic);
		ivpost = (ImageView) findViewById(R.id.bbs_posttopic_post);
		ivCancel = (ImageView) findViewById(R.id.bbs_posttopic_cancel);

		etTitle = (EditText) findViewById(R.id.bbs_posttopic_title);

		etComment = (EditText) findViewById(R.id.bbs_posttopic_comment);
		// The sending overlay is inflated without a parent and added over the form below, so its
		// visibility alone decides whether the progress indicator shows.
		loadView = View.inflate(this, R.layout.bbs_sending, null);
		pbSending = (ProgressBar) loadView.findViewById(R.id.bbs_sending_probar);
		txSending = (TextView) loadView.findViewById(R.id.bbs_sending_text);
		
		
		LayoutParams footerViewLayoutParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// The sending view is centred over the form.
		footerViewLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);	
		relativelayout.addView(loadView, footerViewLayoutParams);
	}
	
	private void getData() {
		 Intent i = getIntent();
		
		topics_category_id = i.getExtras().get("35")+"";
	}

	
	private void setListener() {

		ivpost.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Title is checked before the body, so when both are empty only the title toast
				// appears and nothing is sent.
				if (etTitle.getText().length() == 0) {
					Toast t = Toast.makeText(BBSPostTopicActivity.this,  "发送失败，标题不能为空",
							Toast.LENGTH_LONG);
					t.setGravity(Gravity.CENTER, 0, 0);
					t.show();
				} else if (etComment.getText().length() == 0) {
					Toast t = Toast.makeText(BBSPostTopicActivity.this,  "发送失败，内容不能为空",
							Toast.LENGTH_LONG);
					t.setGravity(Gravity.CENTER, 0, 0);
					t.show();
				} else {
					
					final SharedPreferences preferences = BBSPostTopicActivity.this.getSharedPreferences(
							"USER", Context.MODE_PRIVATE);
					
					
					// A missing EMAIL preference is treated as not logged in: the login dialog
					// opens and no thread is started, so the user must press post again after
					// logging in.
					final String userEmail = preferences.getString("EMAIL", null);
					if (userEmail == null) {
						Toast.makeText(BBSPostTopicActivity.this, "请先登录", Toast.LENGTH_LONG).show();
						CommonDialog dialog = new CommonDialog();
						dialog.login(BBSPostTopicActivity.this);

					} else {
						// Both keys may be null if only EMAIL was stored; they are passed through
						// unchecked.
						final String userKey1 = preferences.getString("S_KEY1", null);
						final String userKey2 = preferences.getString("S_KEY2", null);
						
					
						// The overlay is shown before the thread starts and is hidden again only
						// by message 1; on message 0 the activity finishes instead.
						loadView.setVisibility(View.VISIBLE);
						pbSending.setVisibility(View.VISIBLE);
						txSending.setVisibility(View.VISIBLE);
						
						new Thread(new Runnable() {
							@Override
							public void run() {
								// Message 2 goes out before the network call; 0 closes the
								// screen, 1 keeps it with its text for another try.
								Message msg = handler.obtainMessage();
								msg.what = 2;
								handler.sendMessage(msg);
								String result = Base.createTopicsByUser( userEmail,
										userKey1, userKey2, etTitle.getText().toString(), etComment.getText().toString(), topics_category_id, null);
								// A null result counts as success; any non-null string is treated
								// as the failure reason and shown to the user.
								if (result == null) {
									Message msg1 = handler.obtainMessage();
									msg1.what = 0;
									handler.sendMessage(msg1);
								} else {
									Message msg1 = handler.obtainMessage();
									msg1.what = 1;
									msg1.obj = result;
									handler.sendMessage(msg1);
								}
							}
						}).start();
					}
				}
			}
		});
		
		ivCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Confirmation is needed only when either field holds text, e.g. a title of one
				// character with an empty body still opens the dialog.
				if ((etComment != null && etComment.length() > 0)
						|| (etTitle != null && etTitle.length() > 0)) {
					// 提示用户是否结束编辑
					dialog();
				} else {
					finish();
				}
			}
		});
	}

	/**
	 * Message codes: 0 is sent and closes the screen, 1 is failed with the reason in obj, 2 is
	 * sending.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0: {
				Toast.makeText(BBSPostTopicActivity.this,  "发送成功", Toast.LENGTH_LONG)
						.show();
				finish();
			}
				break;
			case 1: {
				Toast.makeText(BBSPostTopicActivity.this,  "发送失败：" + msg.obj, Toast.LENGTH_LONG)
						.show();
				loadView.setVisibility(View.INVISIBLE);
			}
				break;
			case 2: {
				Toast.makeText(BBSPostTopicActivity.this,
						"正在发送……", Toast.LENGTH_LONG).show();
			}
				break;
			}
		}
	};
	

	/**
	 * The positive button finishes the activity and drops the draft; the negative button only
	 * dismisses, leaving both fields as they were.
	 */
	protected void dialog() {

		AlertDialog.Builder builder = new AlertDialog.Builder(BBSPostTopicActivity.this);
		builder.setMessage("确认返回吗？未发送的回复的内容将不会保留。");
		builder.setTitle("提示");
		builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				BBSPostTopicActivity.this.finish();
			}
		});
		builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the key so the dialog decides whether to leave; with both fields
		// empty the key falls through to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
			if ((etComment != null && etComment.length() > 0) || (etTitle != null && etTitle.length() > 0)){
				// 提示用户是否结束编辑
				dialog();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
