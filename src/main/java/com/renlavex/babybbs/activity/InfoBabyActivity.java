/*
 * Edits the baby's profile: nickname, birthday from the date wheel, sex from two radio buttons,
 * and an avatar from the gallery or the camera. onStart fills the form from the "USER" preferences
 * once, and on later starts it shows either the chosen photo or the stored avatar. The save button
 * checks the name and the birthday. With no stored email it only writes the values to preferences
 * and marks them for upload. Otherwise it shows the sending view and calls Base.babyInfo on a
 * worker thread, and handler reports the outcome on the UI thread.
 */
package com.renlavex.babybbs.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renlavex.babybbs.R;
import com.renlavex.babybbs.entity.Base;
import com.renlavex.babybbs.util.AsyncImageLoader;
import com.renlavex.babybbs.util.Camara;
import com.renlavex.babybbs.util.Common;
import com.renlavex.babybbs.util.CommonDialog;
import com.renlavex.babybbs.util.DateTimeWheel;

import java.io.File;

/**
 * 编辑宝宝信息页面
 */
public class InfoBabyActivity extends Activity {
    private ImageView img_baby_avatar;
    private ImageView btn_baby_save;
    private EditText edt_baby_name;
    TextView edt_baby_birth;
    private RadioButton rb_baby_man;
    private RadioButton rb_baby_women;
    /**
     * Set only by the results of request codes 3 and 4. When it is set, onStart shows it in place
     * of the server avatar, and save uploads it as the file.
     */
    private String photoFilePath = null;
    /**
     * The file the camera writes into. It is kept in the saved instance state, so the crop step
     * can still find it if the screen is recreated.
     */
    private File mCurrentPhotoFile = null;

    String baby_id;
    /**
     * b_nicename is null only until the first onStart, and onStart uses that to load the stored
     * values just once.
     */
    String b_nicename;
    String b_avatar_url;
    String b_sex;
    String birthday;
    public static final int INFOBABYACTIVITY_CODE = 1;
    Context mContext;

    View footerView;
    ProgressBar pbSending;
    TextView txSending;

    RelativeLayout relativelayout;

    private AsyncImageLoader asyncImageLoader = new AsyncImageLoader();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.info_baby);
        // Restores the pending camera file after a recreation, so that request code 1 can pass it
        // on to the crop step.
        if (savedInstanceState != null) {
            mCurrentPhotoFile = (File) savedInstanceState.getSerializable("mCurrentPhotoFile");
        }

        //初始化组件
        initView();
        //设置监听器
        setListener();

    }

    /**
     * 初始化组件
     */
    private void initView() {
        relativelayout = (RelativeLayout) findViewById(R.id.info_baby_relativelayout);
        img_baby_avatar = (ImageView) findViewById(R.id.info_baby_avatar);
        btn_baby_save = (ImageView) findViewById(R.id.info_baby_save);
        edt_baby_name = (EditText) findViewById(R.id.et_baby_name);
        edt_baby_birth = (TextView) findViewById(R.id.info_baby_et_baby_birth);
        rb_baby_man = (RadioButton) findViewById(R.id.rb_baby_man);
        rb_baby_women = (RadioButton) findViewById(R.id.rb_baby_women);

        //提交信息对话框
        footerView = View.inflate(InfoBabyActivity.this, R.layout.bbs_sending, null);
        // Both widgets belong to the sending view. handler hides the whole view after a failed
        // save, and success closes the screen.
        pbSending = (ProgressBar) footerView.findViewById(R.id.bbs_sending_probar);
        txSending = (TextView) footerView.findViewById(R.id.bbs_sending_text);

        // The sending view sits centred over the form.
        RelativeLayout.LayoutParams footerViewLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        footerViewLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        relativelayout.addView(footerView, footerViewLayoutParams);

    }

    /**
     * 设置监听器
     */
    private void setListener() {
        edt_baby_birth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onActivityResult reads the picked value from the "datetime" extra.
                startActivityForResult(new Intent(mContext, DateTimeWheel.class), DateTimeWheel.DATETIMEWHEEL_CODE);
            }
        });
        btn_baby_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (baby_id != null || baby_id.length() > 0) {
                    // An empty name and an empty birthday each stop the save with their own toast.
                    if (edt_baby_name.length() > 0) {
                        if (edt_baby_birth.length() > 0) {
                            // This local copy hides the birthday field. "-00:00:00" is appended to
                            // it only when it is sent to the server; the local save stores it as
                            // typed.
                            final String birthday = edt_baby_birth.getText().toString();
                            // "1" means girl and anything else "0". onStart reads the stored value
                            // back the same way, treating "0" as boy and any other value as girl.
                            if( rb_baby_women.isChecked())  {                 // 女孩
                                b_sex = "1";
                            }
                            else {
                                b_sex = "0";                   // 男孩
                            }
                            File file = null;
                            // A file is sent only when a photo was picked during this visit to the
                            // screen.
                            if (photoFilePath != null && photoFilePath.length() > 0) {
                                file = new File(photoFilePath);
                            }
                            SharedPreferences sp = getSharedPreferences("USER", Context.MODE_PRIVATE);
                            final String userEmail = sp.getString("EMAIL", null);
                            // A missing email counts as not registered. The name, sex and birthday
                            // are stored with STR_B_NEEDUPDATE set to "1" so they can be sent
                            // later, and the avatar file is not kept.
                            if (userEmail == null) {
                                SharedPreferences settings = getSharedPreferences("USER", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = settings.edit();
                                editor.putString("B_NICENAME", edt_baby_name.getText().toString());
                                editor.putString("B_SEX", b_sex);
                                editor.putString("BIRTHDAY", birthday);
                                editor.putString("STR_B_NEEDUPDATE", "1");
                                editor.commit();
                                Toast.makeText(InfoBabyActivity.this, "尚未注册，宝宝信息已保存，将在注册后自动更新至服务器", Toast.LENGTH_LONG).show();
                                finish();
                            }else {
                                // This hides the field of the same name, and the id sent is read
                                // fresh from preferences with null as its default.
                                final String baby_id = sp.getString("BABY_ID", null);
                                final String userKey1 = sp.getString("S_KEY1", null);
                                final String userKey2 = sp.getString("S_KEY2", null);
                                final File mfile = file;
                                // The sending view stays up until handler gets the result back.
                                footerView.setVisibility(View.VISIBLE);
                                pbSending.setVisibility(View.VISIBLE);
                                txSending.setVisibility(View.VISIBLE);
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Runs on the worker thread. Its true or false decides
                                        // whether message 0 or message 1 goes to handler.
                                        boolean isUpdateInfo = Base.babyInfo(baby_id, userEmail, userKey1, userKey2, edt_baby_name.getText().toString(), b_sex, birthday + "-00:00:00", mfile);
                                        if (isUpdateInfo) {
                                            new CommonDialog().loginForRefresh(InfoBabyActivity.this);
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
                        }else {
                            Toast.makeText(InfoBabyActivity.this, "宝宝生日不能为空", Toast.LENGTH_LONG).show();
                        }
                    }else {
                        Toast.makeText(InfoBabyActivity.this, "宝宝昵称不能为空", Toast.LENGTH_LONG).show();
                    }
                }else {
                    Toast.makeText(InfoBabyActivity.this, "请先登录", Toast.LENGTH_LONG).show();
                }
            }
        });
        img_baby_avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setHead();
            }
        });
    }


    /**
     * 选择头像
     */
    private void setHead() {
        // The position in this array is the which value checked below: 0 opens the gallery and 1
        // the camera.
        final String[] items = new String[] { "手机相册", "相机拍摄" };
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("选择头像").setItems(items,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0: // 从用户相册中添加
                                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                                intent.addCategory(Intent.CATEGORY_OPENABLE);
                                intent.setType("image/*");
                                // Request code 2; onActivityResult sends this result on to the
                                // zoom step.
                                startActivityForResult(intent, 2);
                                break;
                            case 1: // 拍照添加
                                // Without an SD card the camera choice does nothing.
                                if (Camara.isHasSdcard(InfoBabyActivity.this)) {
                                    Common.PHOTO_DIR.mkdir();
                                    // Each capture gets a new file, and the camera is told to
                                    // write to it through EXTRA_OUTPUT.
                                    mCurrentPhotoFile = new File(Common.PHOTO_DIR, Camara.getPhotoFileName());// 用当前时间给取得的照片命名
                                    Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCurrentPhotoFile));
                                    startActivityForResult(takePictureIntent, 1);
                                }
                                break;
                        }
                    }
                });
        AlertDialog mDialog = builder.create();
        mDialog.show();
    }

    @Override
    protected void onStart() {
        // The stored values are put in the fields and views on the first start only, so returns
        // from the pickers keep unsaved edits. Defaults are "" so the equals and length checks
        // below never see null.
        if (b_nicename == null) {
            SharedPreferences sp = getSharedPreferences("USER", Context.MODE_PRIVATE);
            baby_id = sp.getString("BABY_ID", "");
            b_nicename = sp.getString("B_NICENAME", "");
            b_avatar_url = sp.getString("B_AVATAR_URL", "");
            b_sex = sp.getString("B_SEX", "");
            birthday = sp.getString("BIRTHDAY", "");

            edt_baby_name.setText(b_nicename);
            edt_baby_birth.setText(birthday);
            if (b_sex.equals("0")) {
                rb_baby_man.setChecked(true);
                rb_baby_man.setSelected(true);
                rb_baby_women.setSelected(false);
                rb_baby_women.setChecked(false);
            }else {
                rb_baby_man.setChecked(false);
                rb_baby_man.setSelected(false);
                rb_baby_women.setSelected(true);
                rb_baby_women.setChecked(true);
            }
        }

        // A photo chosen in this session is shown first. Otherwise the stored avatar is fetched,
        // but only when the user is logged in and a path was stored.
        if (photoFilePath != null) {
            img_baby_avatar.setImageDrawable(Drawable.createFromPath(photoFilePath));
        } else if (CommonDialog.isLogin(InfoBabyActivity.this) && b_avatar_url.length() > 0) {
            // The stored avatar value is a relative path, and it is appended to the fixed server
            // base here.
            loadImage("http://api.forum-app.example/" + b_avatar_url, R.id.info_baby_avatar);
        }
        super.onStart();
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
        // Any cancelled result is ignored for every request code, the date wheel included.
        if (resultCode != Activity.RESULT_CANCELED) {
            switch (requestCode) {
                case 1: {// 用户拍照完成后，调用裁剪功能
                    // The camera result carries no photo path of its own, so the file chosen
                    // before the capture is passed to the crop step.
                    Camara.doCropPhoto(InfoBabyActivity.this, mCurrentPhotoFile);
                }
                    break;
                case 2: { // 相册选取结果
                    if (data != null) {
                        Bundle extras = data.getExtras();
                        // A result that carries a "data" bitmap is saved to a new file through
                        // Common.saveValue without setting photoFilePath. Otherwise a content URI
                        // goes on to doPhotoZoom.
                        if (extras != null && extras.get("data") != null) {
                            Bitmap photo = extras.getParcelable("data");
                            Common.saveValue(Common.createDiaryPhotoFileName(), photo);
                        } else {
                            Uri uri = data.getData();
                            if (uri != null) {
                                Camara.doPhotoZoom(InfoBabyActivity.this, data);
                            }
                        }
                    }
                }
                    break;
                // Codes 3 and 4 are handled alike. The path taken from the result becomes
                // photoFilePath, and the next onStart shows it.
                case 3: {
                    photoFilePath = Camara.doPickedPhoto(data);
                }
                    break;
                case 4: {
                    photoFilePath = Camara.doPickedPhoto(data);
                }
                    break;
                // Fills the birthday text from the date wheel's "datetime" extra. The save button
                // checks this text to be non-empty.
                case DateTimeWheel.DATETIMEWHEEL_CODE:{
                    edt_baby_birth.setText(data.getStringExtra("datetime"));
                }
                    break;
            }
        }
    }

    /**
     * 加载头像
     */
    private void loadImage(String url, int id) {
        // 如果缓存过就会从缓存中取出图像，ImageCallback接口中方法也不会被执行
        Drawable cacheImage = asyncImageLoader.loadDrawable(url, img_baby_avatar, new AsyncImageLoader.ImageCallback() {
            @Override
            public void imageLoaded(Drawable imageDrawable, ImageView imageView, String imageUrl) {
                // The callback gets the same image view that was passed in, which here is always
                // the avatar view.
                imageView.setImageDrawable(imageDrawable);
            }
        });
        // A non-null return means the image came from the cache, and it is set at once because no
        // callback will follow.
        if (cacheImage != null) {
            img_baby_avatar.setImageDrawable(cacheImage);
        }
    }

    /**
     * Created along with the activity on the UI thread, so its messages can safely touch the views
     * and show toasts.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    Toast.makeText(InfoBabyActivity.this, "更新宝宝信息成功", Toast.LENGTH_LONG).show();
                    finish();
                    break;
                case 1:
                    Toast.makeText(InfoBabyActivity.this, "更新宝宝信息失败", Toast.LENGTH_LONG).show();
                    // After a failure the form stays open with the entered values, so the user can
                    // press save again.
                    footerView.setVisibility(View.INVISIBLE);
                    break;
                default:
                    break;
            }
        }
    };

}
