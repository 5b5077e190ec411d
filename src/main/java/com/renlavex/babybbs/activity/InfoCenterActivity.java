/*
 * Shows a user-center menu whose header reflects the login state kept under the EMAIL key of the
 * "USER" SharedPreferences. onCreate binds the views, sets the initial header and wires every
 * button in setListener. It then starts a background thread that re-reads EMAIL every 3 seconds
 * and posts what 0 (logged out) or 1 (logged in) to the handler, which updates the header image
 * and title on the UI thread. onDestroy interrupts that thread to end the loop. The buttons open
 * other activities, external view intents, a share chooser, or the disclaimer dialog built in
 * onCreateDialog; upload and download hand stored credentials to CommonDialog.
 */
package com.renlavex.babybbs.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.renlavex.babybbs.R;
import com.renlavex.babybbs.data.Diary;
import com.renlavex.babybbs.data.DiaryAdapter;
import com.renlavex.babybbs.util.CommonDialog;

public class InfoCenterActivity extends Activity {

	private TextView info_center_back;
	ImageView login_regist;
	private TextView info_center_toptitle;
	private Button user_info, baby_info, upload,download, my_theme, reviews,
			my_letter;
	private Button sina_weibo, tencent_weibo;
	private Button recommendation, common_problem, refer_a_friend;

	private Button exoneration_clause;

	private final static String TAG = "INFOCENTERACTIVITY";
	private String user_Email;
	private SharedPreferences preferences;
	public static boolean isUploadIng = false;
	ProgressDialog mydialog;

	/**
	 * Created as a field initializer during construction on the main thread, so it handles
	 * messages there; the polling thread's messages land here, making the view updates UI-thread
	 * work.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 0:
				login_regist.setImageResource(R.drawable.login_registered);
				info_center_toptitle.setText("用户中心");
				break;
			case 1:
				login_regist.setImageResource(R.drawable.log_off);
				// Re-reads EMAIL rather than carrying it in the message, so the title shows the
				// value at handling time.
				String email = getSharedPreferences("USER", Context.MODE_PRIVATE).getString(
						"EMAIL", null);
				info_center_toptitle.setText(email);

			default:
				break;
			}

		}
	};
	private Diary[] arr_diary;
	private AlertDialog dialog_logout;
	Context mContext;
	private Thread poller;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info_center);
		
		
		mContext = this;
		preferences = this.getSharedPreferences("USER", Context.MODE_PRIVATE);

		info_center_toptitle = (TextView) findViewById(R.id.info_center_toptitle);
		info_center_back = (TextView) findViewById(R.id.info_center_back);
		login_regist = (ImageView) findViewById(R.id.info_center_login_regist);
		user_info = (Button) findViewById(R.id.info_center_user_info);
		baby_info = (Button) findViewById(R.id.info_center_baby_info);
		upload=(Button) findViewById(R.id.info_center_diary_upload);
		download=(Button) findViewById(R.id.info_center_diary_download);

		my_theme = (Button) findViewById(R.id.info_center_my_theme);
		reviews = (Button) findViewById(R.id.info_center_reviews);
		my_letter = (Button) findViewById(R.id.info_center_my_letter);
		sina_weibo = (Button) findViewById(R.id.info_center_sina_weibo);
		tencent_weibo = (Button) findViewById(R.id.info_center_tencent_weibo);
		recommendation = (Button) findViewById(R.id.info_center_recommendation);
		common_problem = (Button) findViewById(R.id.info_center_common_problem);
		refer_a_friend = (Button) findViewById(R.id.info_center_refer_a_friend);
		exoneration_clause = (Button) findViewById(R.id.info_center_exoneration_clause);

		// Sets the header before the first poll, which otherwise would not update it until 3
		// seconds after start.
		user_Email = preferences.getString("EMAIL", null);
		if (user_Email != null) {
			info_center_toptitle.setText(user_Email);
		} else {
			info_center_toptitle.setText("用户中心");
		}

		setListener();

		// The login image follows CommonDialog.isLogin, while the title above follows the EMAIL
		// preference.
		if (CommonDialog.isLogin(this)) {
			login_regist.setImageResource(R.drawable.log_off);
		} else
			login_regist.setImageResource(R.drawable.login_registered);

		// Periodically refresh the login state shown in the header, until onDestroy interrupts it
		poller = new Thread(new Runnable() {

			@Override
			public void run() {

				try {
					// The loop ends only through the InterruptedException thrown by sleep after
					// onDestroy's interrupt; an interrupt arriving between sleeps makes the next
					// sleep throw at once.
					while (true) {
						Thread.sleep(3000);
						Message m = new Message();
						String email = preferences.getString("EMAIL", null);
						if (email == null) {
							m.what = 0;
						} else {
							m.what = 1;
						}
						handler.sendMessage(m);
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

			}
		});
		poller.start();
	}

	@Override
	protected void onDestroy() {
		poller.interrupt();
		super.onDestroy();
	}
/**
 * Id passed to showDialog by the disclaimer button and matched in onCreateDialog.
 */
public static final int DIALOG_LAW=0;
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog ;
		switch (id) {
		case DIALOG_LAW:
			// The confirm button has no listener, so pressing it only closes the dialog.
			dialog = new AlertDialog.Builder(this).setTitle(R.string.label_law)
					.setMessage(R.string.text_law)
					.setPositiveButton(R.string.label_confirm, null).create();
			break;
		default:
			// Any id other than DIALOG_LAW is left to the Activity default.
			dialog = super.onCreateDialog(id);
			break;
		}
		
		return dialog;
	}
	
	

	private void setListener() {
		info_center_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Acts as a toggle: when logged in it logs out, possibly after offering to clear local
		// diaries, otherwise it starts the login flow.
		login_regist.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (CommonDialog.isLogin(InfoCenterActivity.this)) {
					DiaryAdapter dia = new DiaryAdapter(mContext);
					// Reads every stored diary so the choice below can depend on whether the local
					// store returned any.
					dia.openForRead();
					arr_diary=dia.showAllDatas();
					dia.close();
					// A non-null array leads to the clear-or-keep dialog; null logs out
					// immediately without asking.
					if(arr_diary!=null)
					deleteDiaryDialog();
					else
					CommonDialog.logout(InfoCenterActivity.this);
					info_center_toptitle.setText("用户中心");
				} else {
					new CommonDialog().login(InfoCenterActivity.this);
					String email = preferences.getString("EMAIL", null);
					info_center_toptitle.setText(email);
				}

				// Recomputes the title from the current EMAIL value, replacing whatever either
				// branch set above; if login or logout completes later, the poller corrects the
				// header within about 3 seconds.
				String email = preferences.getString("EMAIL", null);
				if (email == null) {
					info_center_toptitle.setText("用户中心");
				} else {
					info_center_toptitle.setText(email);
				}
			}
			
			// Both buttons end in CommonDialog.logout; they differ only in whether all local diary
			// rows are deleted first through a writable DiaryAdapter that is closed before logout.
			private void deleteDiaryDialog() {
				dialog_logout = new AlertDialog.Builder(mContext)
				.setIcon(android.R.drawable.ic_dialog_info)
				.setTitle("注销")
				.setMessage("您需要清空本地日记吗？注意，请确认所有日记已上传到服务器，否则清空后不可恢复。")
				.setPositiveButton("清空日记", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						DiaryAdapter da=new DiaryAdapter(InfoCenterActivity.this);
						da.openForWrite();
						da.deleteAllData();
						da.close();
						CommonDialog.logout(InfoCenterActivity.this);
					}
				})
				.setNegativeButton("保留本地日记",
						new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog,
							int which) {
						dialog_logout.dismiss();
						CommonDialog.logout(InfoCenterActivity.this);
					}
				}).show();
			}
		});

		user_info.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent_user_info = new Intent(InfoCenterActivity.this,
						InfoUserActivity.class);
				startActivity(intent_user_info);
			}
		});

		baby_info.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent_baby_info = new Intent(InfoCenterActivity.this,
						InfoBabyActivity.class);
				startActivity(intent_baby_info);
			}
		});

		upload.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Login is judged by the EMAIL value; when present, S_KEY1 and S_KEY2 are passed
				// along even if either is null.
				SharedPreferences prefs = getSharedPreferences("USER", Context.MODE_PRIVATE);
				String uid = prefs.getString("EMAIL",null);
				if(uid==null){
					Toast.makeText(mContext, "请先登录", Toast.LENGTH_LONG).show();
					new CommonDialog().login(InfoCenterActivity.this);
					
				}else{
					String skey1 = prefs.getString("S_KEY1",null);
					String skey2 = prefs.getString("S_KEY2",null);

					CommonDialog.uploadDiaryDialog(uid, skey1, skey2, mContext);
				
				
				}
			}
			
		});
		
		download.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Same login check and credential lookup as the upload button, but the credentials
				// go to CommonDialog.downloadDiary.
				SharedPreferences prefs = getSharedPreferences("USER", Context.MODE_PRIVATE);
				String uid = prefs.getString("EMAIL",null);
				if(uid==null){
					Toast.makeText(mContext, "请先登录", Toast.LENGTH_LONG).show();
					new CommonDialog().login(InfoCenterActivity.this);
					
				}else{
					String skey1 = prefs.getString("S_KEY1",null);
					String skey2 = prefs.getString("S_KEY2",null);

					CommonDialog.downloadDiary(uid, skey1, skey2, mContext);
				
				
				}
			}
			
		});
		

		my_theme.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent_my_theme_info = new Intent(
						InfoCenterActivity.this, InfoTopicListActivity.class);
				startActivity(intent_my_theme_info);
			}
		});

		reviews.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent_reviews_info = new Intent(InfoCenterActivity.this,
						InfoCommentListActivity.class);
				startActivity(intent_reviews_info);
			}
		});

		my_letter.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent_center_my_letter = new Intent(
						InfoCenterActivity.this, InfoMessageListActivity.class);
				startActivity(intent_center_my_letter);
			}
		});

		sina_weibo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent()
						.setAction(Intent.ACTION_VIEW)
						.setData(Uri.parse("http://weibo.com/demoaccount")));
			}
		});

		tencent_weibo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent()
						.setAction(Intent.ACTION_VIEW)
						.setData(Uri.parse("http://t.qq.com/demoaccount")));
			}
		});

		recommendation.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(InfoCenterActivity.this,
						InfoRecommendActivity.class));
			}
		});

		common_problem.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(InfoCenterActivity.this,
						InfoNormalProblem.class));
			}
		});

		refer_a_friend.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Builds a plain-text send intent with the shared text and subject, wrapped in a
				// chooser so the user picks the target app each time.
				Intent intent=new Intent(Intent.ACTION_SEND);//设置分享行为 
				intent.setType("text/plain");//设置分享内容的类型 
				intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.text_share));//设置分享内容
				intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.text_share_subject));
				startActivity(Intent.createChooser(intent, getString(R.string.label_share_to)));
			}
		});

		exoneration_clause.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Goes through the managed-dialog path, so the disclaimer dialog is built by
				// onCreateDialog only on first use.
				showDialog(DIALOG_LAW);
			}
		});
	}

}
