/*
 * Walks the account screens as a user would, starting from DiaryTabHost's options button. It
 * covers InfoCenterActivity's login and register dialogs, logout with or without clearing diaries,
 * password reset, and the user and baby info screens with their avatar pictures. Dialogs are
 * driven by filling fields and pressing buttons, and the main looper is idled after each press.
 * Checks made on the phone read the toast at once, while steps that reach the server are awaited
 * with waitFor. Results are confirmed on screen, on the server through Base.doLogin, and in the
 * USER preferences.
 */
package com.renlavex.babydiary.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.TextView;

import com.renlavex.babybbs.R;
import com.renlavex.babybbs.activity.InfoBabyActivity;
import com.renlavex.babybbs.activity.InfoCenterActivity;
import com.renlavex.babybbs.activity.InfoUserActivity;
import com.renlavex.babybbs.data.Diary;
import com.renlavex.babybbs.data.DiaryAdapter;
import com.renlavex.babybbs.entity.Base;
import com.renlavex.babybbs.entity.JsonObj;
import com.renlavex.babybbs.entity.MapEntity;
import com.renlavex.babybbs.util.CommonDialog;
import com.renlavex.babybbs.util.DateTimeWheel;
import com.renlavex.babydiary.activity.DiaryTabHost;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

import kankan.wheel.widget.WheelView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The account, the user's and the baby's info, from the user centre. */
public class AccountJobsTest extends JobRun {

	static final String EMAIL = "mama@example.com";

	/** The user centre, opened from DiaryTabHost's options button. */
	static InfoCenterActivity centre() {
		// The tab host's button id comes from the babydiary R class, while the centre's views use
		// the babybbs R imported above.
		DiaryTabHost tabHost = Robolectric.buildActivity(DiaryTabHost.class).setup().get();
		tabHost.findViewById(com.renlavex.babydiary.R.id.diary_bottom_option).performClick();
		// The centre is built from the very intent the tab host started, so it gets whatever that
		// click put into it.
		return Robolectric.buildActivity(InfoCenterActivity.class, nextStarted(tabHost)).setup().get();
	}

	/**
	 * Casts to TextView, so it fills the EditText fields of the dialogs as well.
	 */
	static void fill(AlertDialog d, int id, String text) {
		((TextView) d.findViewById(id)).setText(text);
	}

	static void press(AlertDialog d, int which) {
		d.getButton(which).performClick();
		// Idling runs the work the click posted, so the next dialog or toast exists before the
		// caller looks for it.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The login icon's dialog, then "没有账号" and the register dialog filled in. */
	static void register(InfoCenterActivity centre, String pwd, String pwd2) {
		centre.findViewById(R.id.info_center_login_regist).performClick();
		// The login dialog's negative button leads to the register dialog, which dialog() then
		// returns.
		press(dialog(), DialogInterface.BUTTON_NEGATIVE);
		AlertDialog regist = dialog();
		fill(regist, R.id.edt_regist_user, EMAIL);
		fill(regist, R.id.edt_regist_pwd, pwd);
		fill(regist, R.id.edt_regist_password, pwd2);
		press(regist, DialogInterface.BUTTON_POSITIVE);
	}

	static void login(InfoCenterActivity centre, String pwd) {
		centre.findViewById(R.id.info_center_login_regist).performClick();
		AlertDialog login = dialog();
		fill(login, R.id.info_center_et_username, EMAIL);
		fill(login, R.id.info_center_et_password, pwd);
		press(login, DialogInterface.BUTTON_POSITIVE);
	}

	static int diaryCount(Activity a) {
		DiaryAdapter da = new DiaryAdapter(a);
		da.openForRead();
		Diary[] all = da.showAllDatas();
		da.close();
		// showAllDatas gives null for an empty table, which is counted here as zero.
		return all == null ? 0 : all.length;
	}

	/**
	 * A solid 128 by 128 picture, used both as the file the camera writes and as the bitmap the
	 * crop screen returns in its data extra.
	 */
	static Bitmap cropped() {
		Bitmap b = Bitmap.createBitmap(128, 128, Bitmap.Config.ARGB_8888);
		b.eraseColor(Color.MAGENTA);
		return b;
	}

	@Test
	public void registerLogoutResetLogin() throws Exception {
		InfoCenterActivity centre = centre();
		TextView title = (TextView) centre.findViewById(R.id.info_center_toptitle);
		assertEquals("用户中心", title.getText().toString());

		register(centre, "secret1", "secret2");
		// The mismatch is caught on the phone before any server call, so its toast is there at
		// once.
		assertEquals("您输入的密码不一致，请确保密码一致", toast());
		register(centre, "secret1", "secret1");
		waitFor(() -> "注册成功".equals(toast()));
		assertTrue(CommonDialog.isLogin(centre));
		assertEquals(EMAIL, Base.doLogin(EMAIL, "secret1").getMapEntity(JsonObj.EUM_USER).getString(4));
		// Once registered, the centre's title changes from 用户中心 to the account's e-mail.
		waitFor(() -> EMAIL.equals(title.getText().toString()));

		// logging out with diaries on the phone asks whether to clear them
		DiaryAdapter da = new DiaryAdapter(centre);
		da.openForWrite();
		Diary d = new Diary();
		d.diarydate = "2013/05/01";
		d.type = "4";
		da.insert(d);
		da.close();
		centre.findViewById(R.id.info_center_login_regist).performClick();
		assertEquals("注销", shadowOf(dialog()).getTitle().toString());
		// The positive answer logs out, forgets the stored password and deletes every diary on the
		// phone.
		press(dialog(), DialogInterface.BUTTON_POSITIVE);
		assertEquals("用户登出成功", toast());
		assertFalse(CommonDialog.isLogin(centre));
		assertNull(centre.getSharedPreferences("USER", 0).getString("PASSWORD", null));
		assertEquals(0, diaryCount(centre));

		// a wrong password is said and a reset is offered
		login(centre, "wrong1");
		waitFor(() -> "登录失败，用户名或者密码有误。".equals(toast()));
		// After the failure toast a reset dialog is offered; confirming it with the e-mail brings
		// a dialog whose message says the mail was sent.
		AlertDialog reset = dialog();
		assertEquals("是否重置密码？", shadowOf(reset).getTitle().toString());
		fill(reset, R.id.common_edt_reset, EMAIL);
		press(reset, DialogInterface.BUTTON_POSITIVE);
		waitFor(() -> "重置邮件已发送，请注意查看注册邮箱".equals(String.valueOf(shadowOf(dialog()).getMessage())));

		login(centre, "secret1");
		waitFor(() -> "登录成功！".equals(toast()));
		// A successful login stores the address under EMAIL in the USER preferences.
		assertEquals(EMAIL, centre.getSharedPreferences("USER", 0).getString("EMAIL", null));

		// keeping the diaries logs out too
		da.openForWrite();
		// The same Diary object goes in again as a new row, so exactly one diary is on the phone
		// at this logout.
		da.insert(d);
		da.close();
		centre.findViewById(R.id.info_center_login_regist).performClick();
		// The negative answer still logs out but keeps the diary.
		press(dialog(), DialogInterface.BUTTON_NEGATIVE);
		assertFalse(CommonDialog.isLogin(centre));
		assertEquals(1, diaryCount(centre));
	}

	@Test
	public void loginChecksEmail() throws Exception {
		InfoCenterActivity centre = centre();
		centre.findViewById(R.id.info_center_login_regist).performClick();
		AlertDialog login = dialog();
		// The address lacks an @, so it is refused with a dialog message rather than a toast, and
		// no login is recorded.
		fill(login, R.id.info_center_et_username, "mama.example.com");
		fill(login, R.id.info_center_et_password, "secret1");
		press(login, DialogInterface.BUTTON_POSITIVE);
		waitFor(() -> "邮箱格式不正确，请输入正确的邮箱。".equals(String.valueOf(shadowOf(dialog()).getMessage())));
		assertFalse(CommonDialog.isLogin(centre));
	}

	@Test
	public void userInfoKeptUntilRegisteringThenSent() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		InfoCenterActivity centre = centre();
		centre.findViewById(R.id.info_center_user_info).performClick();
		InfoUserActivity user = Robolectric.buildActivity(InfoUserActivity.class, nextStarted(centre)).setup().get();
		// Saving with no nickname is refused on the phone.
		user.findViewById(R.id.info_user_save).performClick();
		assertEquals("用户昵称不能为空", toast());
		((EditText) user.findViewById(R.id.info_user_et_name)).setText("豆豆妈");
		((EditText) user.findViewById(R.id.info_user_et_phone)).setText("13800000000");
		// Choosing mother is what the server later reports as "2" at index 13.
		user.findViewById(R.id.info_baby_mother).performClick();
		user.findViewById(R.id.info_user_save).performClick();
		// Not yet registered, the screen keeps the details on the phone and finishes; registering
		// below sends them.
		assertEquals("尚未注册，用户信息已保存，将在注册时自动更新至服务器", toast());
		assertTrue(user.isFinishing());

		register(centre, "secret1", "secret1");
		waitFor(() -> "注册成功".equals(toast()));
		// showedToast searches every toast shown, since 注册成功 may be the latest one.
		assertTrue(ShadowToast.showedToast("注册前修改的用户信息已经同步至服务器"));
		MapEntity u = Base.doLogin(EMAIL, "secret1").getMapEntity(JsonObj.EUM_USER);
		assertEquals("豆豆妈", u.getString(11));
		assertEquals("2", u.getString(13));
		assertEquals("13800000000", u.getString(14));
		// No picture was chosen before registering, so the avatar field at index 12 is still
		// empty.
		assertEquals("", u.getString(12));

		// logged in: an album picture handed back with extras beside its Uri goes on to cropping
		centre.findViewById(R.id.info_center_user_info).performClick();
		ActivityController<InfoUserActivity> screen = Robolectric.buildActivity(InfoUserActivity.class, nextStarted(centre)).setup();
		user = screen.get();
		assertEquals("豆豆妈", ((EditText) user.findViewById(R.id.info_user_et_name)).getText().toString());
		user.findViewById(R.id.info_user_avatar).performClick();
		// Item 0 of the picture dialog is the album; its result carries an orientation extra
		// besides the Uri, and the crop request must still get that same Uri.
		shadowOf(dialog()).clickOnItem(0);
		IntentForResult gallery = shadowOf(user).getNextStartedActivityForResult();
		Uri picture = Uri.fromFile(new File(album("mama", 1), "p0.jpg"));
		shadowOf(user).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(picture).putExtra("orientation", 0));
		assertEquals(picture, shadowOf(user).getNextStartedActivityForResult().intent.getData());

		// a camera picture (the screen recreated while the camera is open), cropped, goes to the
		// server with the new nickname
		user.findViewById(R.id.info_user_avatar).performClick();
		// Item 1 is the camera; the screen is recreated before the result arrives, so the output
		// file it asked for must outlive the old instance.
		shadowOf(dialog()).clickOnItem(1);
		IntentForResult camera = shadowOf(user).getNextStartedActivityForResult();
		user = screen.recreate().get();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		// The output path is read from the request's EXTRA_OUTPUT, and a real JPEG is written
		// there as a camera would.
		File shot = new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		FileOutputStream out = new FileOutputStream(shot);
		cropped().compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		// A camera result with no data intent must still lead to cropping the file written above.
		shadowOf(user).receiveResult(camera.intent, Activity.RESULT_OK, null);
		IntentForResult crop = shadowOf(user).getNextStartedActivityForResult();
		assertEquals(Uri.fromFile(shot), crop.intent.getData());
		// The crop screen returns the picture as a Bitmap in the data extra.
		shadowOf(user).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", cropped()));
		((EditText) user.findViewById(R.id.info_user_et_name)).setText("豆豆的妈妈");
		user.findViewById(R.id.info_user_save).performClick();
		waitFor(() -> "更新用户信息成功".equals(toast()));
		u = Base.doLogin(EMAIL, "secret1").getMapEntity(JsonObj.EUM_USER);
		assertEquals("豆豆的妈妈", u.getString(11));
		assertTrue(u.getString(12).length() > 0);
		// The avatar URL the server stored at index 12 is kept in the USER preferences under
		// AVATAR_URL as well.
		assertEquals(u.getString(12), user.getSharedPreferences("USER", 0).getString("AVATAR_URL", null));

		// the refresh after saving is refused (the password was changed on another phone): the
		// stored keys stay
		SharedPreferences prefs = centre.getSharedPreferences("USER", 0);
		// Storing a password the server rejects is enough to make the login after saving fail.
		prefs.edit().putString("PASSWORD", "changed1").commit();
		centre.findViewById(R.id.info_center_user_info).performClick();
		InfoUserActivity again = Robolectric.buildActivity(InfoUserActivity.class, nextStarted(centre)).setup().get();
		again.findViewById(R.id.info_user_save).performClick();
		waitFor(() -> again.isFinishing());
		// The screen still finishes, and S_KEY1 stays for later keyed calls.
		assertNotNull(prefs.getString("S_KEY1", null));
	}

	@Test
	public void babyInfoKeptUntilRegisteringThenSent() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		InfoCenterActivity centre = centre();
		centre.findViewById(R.id.info_center_baby_info).performClick();
		ActivityController<InfoBabyActivity> screen = Robolectric.buildActivity(InfoBabyActivity.class, nextStarted(centre)).setup();
		InfoBabyActivity baby = screen.get();
		EditText name = (EditText) baby.findViewById(R.id.et_baby_name);
		TextView birth = (TextView) baby.findViewById(R.id.info_baby_et_baby_birth);
		name.setText("豆豆");
		baby.findViewById(R.id.info_baby_save).performClick();
		// A name alone is not enough: a birthday is required before saving.
		assertEquals("宝宝生日不能为空", toast());

		// the birthday from the date wheels; the name typed before stays
		birth.performClick();
		IntentForResult pick = shadowOf(baby).getNextStartedActivityForResult();
		// The baby screen is paused and stopped while the picker covers it, then restarted, given
		// the result and resumed, in the order the platform uses.
		screen.pause().stop();
		// The year wheel is set to the current year minus 2012, which the asserted date shows
		// lands on 2012; month index 4 and day index 7 give 05 and 08.
		DateTimeWheel wheel = Robolectric.buildActivity(DateTimeWheel.class, pick.intent).setup().get();
		((WheelView) wheel.findViewById(R.id.my_wheel_year)).setCurrentItem(Calendar.getInstance().get(Calendar.YEAR) - 2012);
		((WheelView) wheel.findViewById(R.id.my_wheel_month)).setCurrentItem(4);
		((WheelView) wheel.findViewById(R.id.my_wheel_day)).setCurrentItem(7);
		wheel.findViewById(R.id.clock_finish).performClick();
		screen.restart();
		shadowOf(baby).receiveResult(pick.intent, shadowOf(wheel).getResultCode(), shadowOf(wheel).getResultIntent());
		screen.resume();
		assertEquals("2012/05/08", birth.getText().toString());
		assertEquals("豆豆", name.getText().toString());
		// The girl's button reaches the server as "1" at index 26; the boy's, pressed later, as
		// "0".
		baby.findViewById(R.id.rb_baby_women).performClick();
		baby.findViewById(R.id.info_baby_save).performClick();
		assertEquals("尚未注册，宝宝信息已保存，将在注册后自动更新至服务器", toast());

		register(centre, "secret1", "secret1");
		waitFor(() -> "注册成功".equals(toast()));
		assertTrue(ShadowToast.showedToast("注册前修改的宝宝信息已经同步至服务器"));
		MapEntity b = Base.doLogin(EMAIL, "secret1").getMapEntity(JsonObj.EUM_USERBABY);
		assertEquals("豆豆", b.getString(24));
		assertEquals("1", b.getString(26));
		// The birthday goes to the server as the wheels produced it and comes back unchanged.
		assertEquals("2012/05/08", b.getString(27));

		// logged in: the camera's picture goes on to cropping though the screen was recreated
		// while the camera was open
		centre.findViewById(R.id.info_center_baby_info).performClick();
		screen = Robolectric.buildActivity(InfoBabyActivity.class, nextStarted(centre)).setup();
		baby = screen.get();
		assertEquals("2012/05/08", ((TextView) baby.findViewById(R.id.info_baby_et_baby_birth)).getText().toString());
		baby.findViewById(R.id.info_baby_avatar).performClick();
		shadowOf(dialog()).clickOnItem(1);
		IntentForResult camera = shadowOf(baby).getNextStartedActivityForResult();
		baby = screen.recreate().get();
		shadowOf(baby).receiveResult(camera.intent, Activity.RESULT_OK, null);
		// The crop request carries exactly the Uri the camera request named as EXTRA_OUTPUT,
		// although the camera result itself had no data.
		assertEquals(camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT), shadowOf(baby).getNextStartedActivityForResult().intent.getData());

		// a picture from the album (handed back with extras beside its Uri), cropped, goes to the
		// server as a boy's
		baby.findViewById(R.id.info_baby_avatar).performClick();
		shadowOf(dialog()).clickOnItem(0);
		IntentForResult gallery = shadowOf(baby).getNextStartedActivityForResult();
		// The album is asked for with ACTION_GET_CONTENT.
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
		Uri picture = Uri.fromFile(new File(album("baby", 1), "p0.jpg"));
		shadowOf(baby).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(picture).putExtra("orientation", 0));
		IntentForResult crop = shadowOf(baby).getNextStartedActivityForResult();
		assertEquals(picture, crop.intent.getData());
		shadowOf(baby).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", cropped()));
		baby.findViewById(R.id.rb_baby_man).performClick();
		baby.findViewById(R.id.info_baby_save).performClick();
		waitFor(() -> "更新宝宝信息成功".equals(toast()));
		b = Base.doLogin(EMAIL, "secret1").getMapEntity(JsonObj.EUM_USERBABY);
		assertEquals("0", b.getString(26));
		assertEquals("2012/05/08", b.getString(27));
		// The cropped avatar leaves the picture field at index 25 non-empty on the server.
		assertTrue(b.getString(25).length() > 0);
	}
}
