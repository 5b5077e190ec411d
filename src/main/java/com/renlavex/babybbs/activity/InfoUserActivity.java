/*
 * Lets the user edit their nickname, phone, relation to the baby and avatar, then saves them.
 * onStart fills the fields once from the "USER" preferences. The avatar dialog starts a gallery or
 * camera request, and onActivityResult handles each result, storing the final image path in
 * photoFilePath. Save either writes the edits into preferences with a pending-update flag when no
 * email is stored, or uploads them through Base.userInfo on a worker thread. That thread reports
 * back through handler, which hides the progress overlay and closes the screen on success.
 */
package com.renlavex.babybbs.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.renlavex.babybbs.R;
import com.renlavex.babybbs.entity.Base;
import com.renlavex.babybbs.util.AsyncImageLoader;
import com.renlavex.babybbs.util.AsyncImageLoader.ImageCallback;
import com.renlavex.babybbs.util.Camara;
import com.renlavex.babybbs.util.Common;
import com.renlavex.babybbs.util.CommonDialog;
import com.renlavex.babybbs.util.Logger;

import java.io.File;

public class InfoUserActivity extends Activity {

	RelativeLayout relativelayout;
	private ImageView info_user_avatar,info_user_save;
	private EditText info_user_et_name,info_user_et_phone;
	private RadioButton info_baby_father,info_baby_mother,info_baby_other;
	/**
	 * Filled from preferences in onStart; nicename staying null means that first load has not
	 * happened yet. Save overwrites sex with "1", "2" or "3".
	 */
	private String email,nicename,mobile,sex,avatar_url;
	
	protected static String tempPic;
	/**
	 * Path of the final avatar image from request codes 3 or 4. While it is null, onStart shows
	 * the remote avatar and save sends no file.
	 */
	private String photoFilePath = null;
	/**
	 * Target file for the camera capture. It must outlive the trip to the camera app, so it is
	 * saved and restored with the instance state.
	 */
	protected File mCurrentPhotoFile;
	
	View footerView;
	ProgressBar pbSending;
	TextView txSending;
	
	/**
	 * Created with the activity, so it runs on the main thread; the save worker posts its outcome
	 * here as msg.what. 0 means success and also closes the screen; 1 means failure and keeps the
	 * screen open for another try. Both hide the progress overlay.
	 */
	Handler handler = new Handler() {
		 public void handleMessage(Message msg) {
			 switch (msg.what) {
			 case 0:
				 Toast.makeText(InfoUserActivity.this, "更新用户信息成功", Toast.LENGTH_LONG).show();
				 footerView.setVisibility(View.INVISIBLE);
				 finish();
				 break;
			 case 1:
				 Toast.makeText(InfoUserActivity.this, "更新用户信息失败", Toast.LENGTH_LONG).show();
				 footerView.setVisibility(View.INVISIBLE);
				 break;
			 }
		 };
	 };
	 
	 private AsyncImageLoader asyncImageLoader = new AsyncImageLoader();
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info_user);
		if (savedInstanceState != null) {
			// Restores the camera target so a result under request code 1 can still be cropped
			// after recreation.
			mCurrentPhotoFile = (File) savedInstanceState.getSerializable("mCurrentPhotoFile");
		}
		initView();
		setListener();
	}

	private void initView() {
		relativelayout=(RelativeLayout) this.findViewById(R.id.info_user_relativelayout);
		info_user_avatar=(ImageView) this.findViewById(R.id.info_user_avatar);
		info_user_save=(ImageView) this.findViewById(R.id.info_user_save);
		info_user_et_name=(EditText) this.findViewById(R.id.info_user_et_name);
		info_user_et_phone=(EditText) this.findViewById(R.id.info_user_et_phone);
		info_baby_father=(RadioButton) this.findViewById(R.id.info_baby_father);
		info_baby_mother=(RadioButton) this.findViewById(R.id.info_baby_mother);
		info_baby_other=(RadioButton) this.findViewById(R.id.info_baby_other);

		// The sending overlay is added once to the root layout; after that, save and handler only
		// switch its visibility.
		footerView = View.inflate(InfoUserActivity.this, R.layout.bbs_sending, null);
		pbSending = (ProgressBar) footerView.findViewById(R.id.bbs_sending_probar);
		txSending = (TextView) footerView.findViewById(R.id.bbs_sending_text);
		// Overlay for progress, centred on the root layout.
		LayoutParams footerViewLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		footerViewLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		relativelayout.addView(footerView, footerViewLayoutParams);		
	}

	private void setListener() {
		info_user_save.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (email != null || email.length() > 0) {
					// An empty nickname blocks saving. No other field is checked, so an empty
					// phone is sent or stored as "".
					if (info_user_et_name.length() <= 0) {
						Toast.makeText(InfoUserActivity.this, "用户昵称不能为空", Toast.LENGTH_LONG).show();
					}else {
						// Maps the radio choice to the stored code: father 1, mother 2, anything
						// else (including nothing checked) 3.
						if (info_baby_father.isChecked()) {
							sex="1";
						}else if (info_baby_mother.isChecked()) {
							sex="2";
						}else {
							sex="3";
						}
						
						// Final so the worker thread can capture it; it stays null when no new
						// avatar was picked.
						final File file ;
						if (photoFilePath != null && photoFilePath.length() > 0) {
							file=new File(photoFilePath);
						}else {
							file = null;
						}
						
						// Whether to upload depends on the EMAIL preference read at click time;
						// null means not registered.
						SharedPreferences preferences = getSharedPreferences("USER", MODE_PRIVATE);
						final String userEmail = preferences.getString("EMAIL",null);
						if (userEmail == null) {
							// Not registered yet: keep the info locally until registration
							SharedPreferences setting = getSharedPreferences("USER", MODE_PRIVATE);
							SharedPreferences.Editor se = setting.edit();
							se.putString("STRING_USERNAME", info_user_et_name.getText().toString());
							se.putString("SEX", sex);
							se.putString("MOBILE", info_user_et_phone.getText().toString());
							// Flags the stored values as pending upload.
							se.putString("STR_NEEDUPDATE", "1");
							se.commit();
							Toast.makeText(InfoUserActivity.this, "尚未注册，用户信息已保存，将在注册时自动更新至服务器", Toast.LENGTH_LONG).show();
							finish();
						}else {
							final String userKey1 = preferences.getString("S_KEY1",null);
							final String userKey2 = preferences.getString("S_KEY2",null);
							// The progress bar and text are shown along with the overlay, because
							// handler later hides only the overlay itself.
							footerView.setVisibility(View.VISIBLE);
							pbSending.setVisibility(View.VISIBLE);
							txSending.setVisibility(View.VISIBLE);
							new Thread(new Runnable() {
								@Override
								public void run() {
									Logger.d("sex!:"+sex);
									// Blocking network call, hence the worker thread; the stored
									// key pair and the file may be null.
									boolean isUpdateInfo = Base.userInfo(userEmail,userKey1,userKey2,info_user_et_name.getText().toString(),sex,info_user_et_phone.getText().toString(),file);
									if (isUpdateInfo) {
										// Runs before the success message is posted, so the login
										// refresh is started before the screen closes.
										new CommonDialog().loginForRefresh(InfoUserActivity.this);
										Message msg = handler.obtainMessage();
										msg.what = 0;
										handler.sendMessage(msg);
									}else {
										Message msg = handler.obtainMessage();
										msg.what = 1;
										handler.sendMessage(msg);
									}
								}
							}).start();							
						}					
					}
				}else {
					Toast.makeText(InfoUserActivity.this, "请先登录", Toast.LENGTH_LONG).show();
				}
			}
		});
		info_user_avatar.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
					setHead();
			}
		});
		
		
	}

	private void setHead() {
		String[] items = new String[] { "手机相册", "相机拍摄" };
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("选择头像").setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case 0:
					// The gallery pick returns under request code 2.
					Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
					intent.addCategory(Intent.CATEGORY_OPENABLE);
					intent.setType("image/*");
					startActivityForResult(intent, 2);
					break;
				case 1:
					// Without storage the camera option does nothing. Otherwise the photo
					// directory is created first, and the camera writes its full image into
					// mCurrentPhotoFile and returns under request code 1.
					if (Camara.isHasSdcard(InfoUserActivity.this)) {
						Common.PHOTO_DIR.mkdir();
						mCurrentPhotoFile = new File(Common.PHOTO_DIR, Camara.getPhotoFileName());
						Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				        i.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(mCurrentPhotoFile));
				        startActivityForResult(i, 1);
					}
					break;

				default:
					break;
				}
			}
		});
		builder.create().show();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Kept for the camera's result, which may come to a recreated screen
		outState.putSerializable("mCurrentPhotoFile", mCurrentPhotoFile);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results are ignored for every request code, so photoFilePath keeps its last
		// value.
		if (resultCode != RESULT_CANCELED) {
			switch (requestCode) {
			case 1:
				// The captured image is already in mCurrentPhotoFile, so data is not read.
				Camara.doCropPhoto(this, mCurrentPhotoFile);
				break;
			case 2:
				if (data != null) {
					Bundle extras = data.getExtras();
					// Some pickers return a bitmap in the "data" extra; it is saved to a new diary
					// photo file without setting photoFilePath. Otherwise the content URI goes on
					// to Camara.doPhotoZoom.
					if (extras != null && extras.get("data") != null) {
						Bitmap bitmap = (Bitmap) extras.get("data");
						Common.saveValue(Common.createDiaryPhotoFileName(), bitmap);
					} else {
						Uri uri = data.getData();
						if (uri != null) {
							Camara.doPhotoZoom(this, data);
						}
					}
				}
				break;
			// Codes 3 and 4 both set photoFilePath, which the avatar display in onStart and the
			// upload in save both use.
			case 3:
				photoFilePath = Camara.doPickedPhoto(data);
				break;
			case 4:
				photoFilePath = Camara.doPickedPhoto(data);
				break;
			}
		}
	}

	@Override
	protected void onStart() {
		// Fields are loaded from preferences on the first start only, so returns from the picker or
		// camera keep unsaved edits. Missing keys become "", which selects the "other" radio button.
		if (nicename == null) {
			SharedPreferences preferences = getSharedPreferences("USER", MODE_PRIVATE);
			email = preferences.getString("EMAIL", "");
			nicename = preferences.getString("STRING_USERNAME", "");
			avatar_url = preferences.getString("AVATAR_URL", "");
			sex = preferences.getString("SEX", "");
			mobile = preferences.getString("MOBILE", "");
			info_user_et_name.setText(nicename);
			info_user_et_phone.setText(mobile);
			if (sex.equals("1")) {
				info_baby_father.setSelected(true);
				info_baby_mother.setSelected(false);
				info_baby_other.setSelected(false);
				info_baby_father.setChecked(true);
				info_baby_mother.setChecked(false);
				info_baby_other.setChecked(false);
			}else if (sex.equals("2")) {
				info_baby_father.setSelected(false);
				info_baby_mother.setSelected(true);
				info_baby_other.setSelected(false);
				info_baby_father.setChecked(false);
				info_baby_mother.setChecked(true);
				info_baby_other.setChecked(false);
			}else {
				info_baby_father.setSelected(false);
				info_baby_mother.setSelected(false);
				info_baby_other.setSelected(true);
				info_baby_father.setChecked(false);
				info_baby_mother.setChecked(false);
				info_baby_other.setChecked(true);
			}
		}
		// A locally picked image takes precedence; the remote avatar is fetched only when logged
		// in and a stored path exists.
		if (photoFilePath != null) {
			info_user_avatar.setImageDrawable(Drawable.createFromPath(photoFilePath));
		}else {
			if (CommonDialog.isLogin(this) && avatar_url.length() > 0) {
				loadImage("http://api.babyforum.example/" + avatar_url, R.id.info_user_avatar);
			}
		}		
		super.onStart();
	}
	
	/**
	 * A cached drawable returned right away is shown at once. Otherwise imageLoaded sets the
	 * avatar when the loader finishes.
	 */
	private void loadImage(String url, final int resId) {
		Drawable cacheImage = asyncImageLoader.loadDrawable(url, info_user_avatar, new ImageCallback() {
			@Override
			public void imageLoaded(Drawable imageDrawable, ImageView imageView, String imageUrl) {
				imageView.setImageDrawable(imageDrawable);
			}
		});
		if (cacheImage != null) {
			info_user_avatar.setImageDrawable(cacheImage);
		}
	}
	
}
