/*
 * Shows the account dialogs (register, login, password reset, diary delete) and keeps the
 * signed-in user's and baby's profile in the SharedPreferences file "USER". Register and login run
 * Base's network calls on a new thread and report back through a Handler created in the click
 * callback, whose message codes pick a toast or a follow-up dialog. A successful login passes the
 * server reply through getLoginInfo into the instance fields, then setLoginInfo writes those
 * fields out; isLogin and logout read and clear the same keys. The static part starts diary upload
 * or download tasks guarded by the isUploadIng and isDownloadIng flags, which the task handlers
 * clear when a run ends.
 */
package com.renlavex.babybbs.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.renlavex.babybbs.R;
import com.renlavex.babybbs.data.Diary;
import com.renlavex.babybbs.data.DiaryAdapter;
import com.renlavex.babybbs.entity.Base;
import com.renlavex.babybbs.entity.JsonObj;
import com.renlavex.babybbs.entity.MapEntity;

import java.io.File;

/**
 * 自定义提示框Dialog
 * 
 * 注册和登录
 */
public class CommonDialog {

	/**
	 * Kept as fields because the anonymous button listeners refer to them by name; each field is
	 * assigned when show() or create() returns, which is before any button can be clicked.
	 */
	AlertDialog dialog_error, dialog_login, dialog_error_regist,
			dialog_error_reset, dialog_reset_success, dialog_reset_false,
			dialog_loginReset;
	/**
	 * Profile of one logged-in user and baby, filled by getLoginInfo (the password is set
	 * separately by the caller) and written out by setLoginInfo; the sync helpers may overwrite
	 * some of these with locally stored values before they are saved.
	 */
	String nicename, password, email, avatar_url, sex, mobile, s_key1, s_key2,
			baby_id, b_nicename, b_avatar_url, b_sex, birthday, username;
	/**
	 * Register-only message codes, kept apart from 0 to 5, which the register handler uses with
	 * the same meanings as the login handler.
	 */
	private final static int REGISTER_SUCCESS = 6;
	private final static int REGISTER_FAILED = 7;
	private AlertDialog dialog_fail;
	/**
	 * Spinner shown while login runs; the worker thread dismisses it in its finally block on every
	 * outcome.
	 */
	ProgressDialog loginProgressDialog;
	Dialog dialog;
	/**
	 * 用户注册框
	 */
	public void getRegist(final Activity activity) {
		// The form is inflated fresh on each call, so the three EditText references captured by
		// the listener belong to this dialog only.
		LayoutInflater inflater = activity.getLayoutInflater();
		View DialogView = inflater.inflate(R.layout.common_register, null);
		final EditText username = (EditText) DialogView
				.findViewById(R.id.edt_regist_user);
		final EditText password = (EditText) DialogView
				.findViewById(R.id.edt_regist_pwd);
		final EditText cpassword = (EditText) DialogView
				.findViewById(R.id.edt_regist_password);

		new AlertDialog.Builder(activity)
				.setIcon(android.R.drawable.ic_dialog_info).setTitle("注册社区")
				.setView(DialogView)
				.setPositiveButton("注册", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Created inside the click callback, so it binds to the UI thread's Looper
						// and its toasts and dialogs run there even though the messages come from
						// the worker thread.
						final Handler handler = new Handler() {
							@Override
							public void handleMessage(Message msg) {
								switch (msg.what) {
								case 0:
									Toast.makeText(activity, "登录成功！",
											Toast.LENGTH_LONG).show();
									break;
								case 1:
									Toast.makeText(activity, "用户名或者密码长度不能为空！",
											Toast.LENGTH_LONG).show();
									break;
								case 2:
									Toast.makeText(activity, "登录失败，用户名或者密码有误。",
											Toast.LENGTH_LONG).show();
									break;
								case 3:
									Toast.makeText(activity,
											"邮箱格式不正确，请输入正确的邮箱。", Toast.LENGTH_LONG)
											.show();
									break;
								case 4:
									Toast.makeText(activity, "注册前修改的用户信息已经同步至服务器",
											Toast.LENGTH_LONG).show();
									break;
								case 5:
									Toast.makeText(activity, "注册前修改的宝宝信息已经同步至服务器",
											Toast.LENGTH_LONG).show();
									break;
								case REGISTER_SUCCESS:
									Toast.makeText(activity, "注册成功",
											Toast.LENGTH_SHORT).show();
									break;
								case REGISTER_FAILED:
									// Shown when Base.doRegist returns null or an empty map.
									dialog_reset_false = new AlertDialog.Builder(
											activity)
											.setIcon(
													android.R.drawable.ic_dialog_info)
											.setTitle("抱歉")
											.setMessage("注册失败，请尝试更换邮箱再试试哟~")
											.setPositiveButton(
													"确定",
													new DialogInterface.OnClickListener() {
														@Override
														public void onClick(
																DialogInterface dialog,
																int which) {
															dialog_reset_false
																	.dismiss();
														}
													}).show();
									break;
								default:
									break;
								}
							}
						};
						final String email = username.getText().toString();
						final String pwd = password.getText().toString();
						final String pwd2 = cpassword.getText().toString();
						String emailPattern = "^[^@]+@[^.^@]+\\..+";
						// Checks run in order: an empty password or confirmation already fails
						// here with the mismatch message, so the next branch fires only for an
						// empty email with matching non-empty passwords.
						if (pwd.length() == 0 || pwd2.length() == 0
								|| !pwd.equals(pwd2)) {
							Toast.makeText(activity, "您输入的密码不一致，请确保密码一致",
									Toast.LENGTH_LONG).show();
						} else if (email.length() == 0 || pwd.length() == 0
								|| pwd2.length() == 0) {
							Toast.makeText(activity, "邮箱和密码不能为空",
									Toast.LENGTH_LONG).show();
						} else if (!email.matches(emailPattern)) {
							Toast.makeText(activity, "邮箱格式不正确，请输入正确的邮箱",
									Toast.LENGTH_LONG).show();
						} else {
							// Registration and login run off the UI thread and report only through
							// handler messages.
							new Thread(new Runnable() {

								@Override
								public void run() {
									// 进行注册
									MapEntity resultEntity = Base.doRegist(
											email, pwd, pwd2);
									// A null or empty reply from Base.doRegist counts as failure;
									// nothing is logged in or stored.
									if (resultEntity == null
											|| resultEntity.isEmpty()) {
										handler.sendMessage(handler
												.obtainMessage(REGISTER_FAILED));
										return;
									}
									// 登录
									resultEntity = Base.doLogin(email, pwd);
									// 获取用户信息，登录失败时不存储也不提示注册成功
									try {
										// Must run before the sync helpers, which read email,
										// s_key1 and s_key2 from the fields it sets; when it
										// throws on an incomplete reply, nothing is stored and the
										// success toast is skipped.
										getLoginInfo(resultEntity);
									} catch (Exception e) {
										e.printStackTrace();
										handler.sendMessage(handler.obtainMessage(2));
										return;
									}
									// 如果有信息修改，登录前同步至服务器
									userNeedUpdate(activity, handler);
									babyNeedUpdate(activity, handler);
									// getLoginInfo never sets the password, so it is copied in
									// here before the fields are saved.
									CommonDialog.this.password = pwd;
									// 登录信息存储至shareference
									setLoginInfo(activity);
									// 注册完马上登录
									handler.sendMessage(handler
											.obtainMessage(REGISTER_SUCCESS));
								}
							}).start();
						}
					}
				})
				.setNegativeButton("不，谢谢",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
							}
						}).show();

	}

	/**
	 * 获取重置信息框
	 */
	public void getReset(final Activity activity) {
		LayoutInflater inflater = activity.getLayoutInflater();
		View DialogView = inflater.inflate(R.layout.common_reset, null);
		final EditText reset_email = (EditText) DialogView
				.findViewById(R.id.common_edt_reset);

		// Stored in a field because both buttons dismiss it by name.
		dialog_loginReset = new AlertDialog.Builder(activity)
				.setIcon(android.R.drawable.ic_dialog_info)
				.setTitle("是否重置密码？")
				.setView(DialogView)
				.setPositiveButton("好，马上重置",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								String emailPattern = "^[^@]+@[^.^@]+\\..+";
								final String email = reset_email.getText()
										.toString();
								if (email.length() == 0) {
									Toast.makeText(activity, "邮箱不能为空，请重新输入",
											Toast.LENGTH_LONG).show();
								} else if (!email.matches(emailPattern)) {
									Toast.makeText(activity, "邮箱格式不对，请重新输入",
											Toast.LENGTH_LONG).show();
								} else {
									// Code 8 means the reset mail was sent; code 9 carries the
									// server's error text in msg.obj and shows it in the failure
									// dialog.
									final Handler handler = new Handler() {
										@Override
										public void handleMessage(Message msg) {
											switch (msg.what) {
											case 8:
												dialog_reset_success = new AlertDialog.Builder(
														activity)
														.setIcon(
																android.R.drawable.ic_dialog_info)
														.setTitle("注意")
														.setMessage(
																"重置邮件已发送，请注意查看注册邮箱")
														.setPositiveButton(
																"确定",
																new DialogInterface.OnClickListener() {
																	@Override
																	public void onClick(
																			DialogInterface dialog,
																			int which) {
																		dialog_reset_success
																				.dismiss();
																	}
																}).show();
												break;
											case 9:
												dialog_reset_false = new AlertDialog.Builder(
														activity)
														.setIcon(
																android.R.drawable.ic_dialog_info)
														.setTitle("抱歉")
														.setMessage(
																"重置密码失败，请重试："
																		+ msg.obj)
														.setPositiveButton(
																"确定",
																new DialogInterface.OnClickListener() {
																	@Override
																	public void onClick(
																			DialogInterface dialog,
																			int which) {
																		dialog_reset_false
																				.dismiss();
																	}
																}).show();
												break;
											default:
												break;
											}
										}
									};
									// 发送重置密码请求
									new Thread(new Runnable() {
										@Override
										public void run() {
											// Base.doLastPwd gives null on success and a non-null
											// message on failure, so a null result leads to the
											// success code.
											String result = Base
													.doLastPwd(email);
											if (result != null) {
												handler.sendMessage(handler
														.obtainMessage(9,
																result));
											} else {
												handler.sendMessage(handler
														.obtainMessage(8));
											}
										}
									}).start();
									// The form closes as soon as the request starts; the outcome
									// arrives later as its own dialog.
									dialog_loginReset.dismiss();
								}
							}
						})
				.setNegativeButton("不，以后再说",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog_loginReset.dismiss();
							}
						}).show();
	}

	/**
	 * 登录输入框
	 */
	public void login(final Activity activity) {
		// 登录框
		LayoutInflater factory = LayoutInflater.from(activity);
		final View DialogView = factory
				.inflate(R.layout.common_login, null);
		// Built with create() and shown below; the negative listener dismisses it through this
		// field.
		dialog_login = new AlertDialog.Builder(activity)
				.setTitle("登录框")
				.setView(DialogView)
				.setPositiveButton("登录", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Looked up at click time from the inflated view; the worker thread reads
						// their text directly.
						final TextView tvUsername = (TextView) DialogView
								.findViewById(R.id.info_center_et_username);
						final TextView tvPassword = (TextView) DialogView
								.findViewById(R.id.info_center_et_password);

						// Indeterminate spinner that stays up until the worker's finally block
						// dismisses it.
						loginProgressDialog = ProgressDialog.show(activity,
								"请稍等...", "正在登录...", true);
						// 登录逻辑
						final Handler handler = new Handler() {
							@Override
							public void handleMessage(Message msg) {
								switch (msg.what) {
								case 0:
									Toast.makeText(activity, "登录成功！",
											Toast.LENGTH_LONG).show();
									break;
								case 1:
									LoginError(activity, "用户名或者密码长度不能为空！");
									break;
								case 2:
									Toast.makeText(activity, "登录失败，用户名或者密码有误。",
											Toast.LENGTH_LONG).show();
									// A wrong login also opens the password reset dialog on top of
									// the toast.
									getReset(activity);
									break;
								case 3:
									LoginError(activity, "邮箱格式不正确，请输入正确的邮箱。");
									break;
								case 4:
									Toast.makeText(activity, "早前修改的用户信息已经同步至服务器",
											Toast.LENGTH_LONG).show();
									break;
								case 5:
									Toast.makeText(activity, "早前修改的宝宝信息已经同步至服务器",
											Toast.LENGTH_LONG).show();
									break;
								default:
									break;
								}
							}
						};
						new Thread(new Runnable() {

							@Override
							public void run() {
								try {
									// Three stages, each returning early after posting its own
									// code: input check, server login with getLoginInfo, then
									// storing and the success toast.
									if (!validate()) {
										return;
									}
									if (!getdata()) {
										return;
									}
									setSharePre();
								} catch (Exception e) {
									e.printStackTrace();
								} finally {
									loginProgressDialog.dismiss();
								}
							}

							private void setSharePre() {
								// 存储数据相关设置
								// 登录信息存储至shareference
								setLoginInfo(activity);
								handler.sendMessage(handler.obtainMessage(0));
							}

							private boolean getdata() {
								MapEntity resultEntity = Base.doLogin(tvUsername
										.getText().toString(), tvPassword
										.getText().toString());
								if (resultEntity == null) {
									handler.sendMessage(handler.obtainMessage(2));
									return false;
								} else {
									// Taken before getLoginInfo, which never sets it; if
									// getLoginInfo then throws, the field holds the new password
									// but nothing is written.
									password = tvPassword.getText().toString();
									try {
										getLoginInfo(resultEntity);
										return true;
									} catch (Exception e) {
										e.printStackTrace();
										handler.sendMessage(handler
												.obtainMessage(2));
										return false;
									}
								}
							}

							private boolean validate() {
								// TextView.length() counts the characters of the current text, so
								// an empty field gives 0 and posts code 1.
								int usernameLenth = tvUsername.length();
								int passwordLength = tvPassword.length();
								if (usernameLenth == 0 || passwordLength == 0) {
									handler.sendMessage(handler.obtainMessage(1));
									return false;
								} else {
									String emailPattern = "^[^@]+@[^.^@]+\\..+";
									if (usernameLenth == 0
											|| !tvUsername.getText().toString()
													.matches(emailPattern)) {
										handler.sendMessage(handler.obtainMessage(3));
										return false;
									}
								}
								return true;
							}
						}).start();

					}
				}).setNegativeButton("没有账号", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Opens the register dialog and closes this one, moving the user from
						// login to sign-up.
						getRegist(activity);
						dialog_login.dismiss();
					}
				}).create();

		dialog_login.show();

	}

	/**
	 * Error dialog for input problems; its second button leads to the password reset dialog.
	 */
	private void LoginError(final Activity activity, String msg) {
		dialog_fail = new AlertDialog.Builder(activity)
				.setIcon(android.R.drawable.ic_dialog_alert).setTitle("错误")
				.setMessage(msg)
				.setPositiveButton("知道了", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog_fail.dismiss();
					}
				}).setNegativeButton("忘记了密码", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						getReset(activity);
					}
				}).show();
	}

	/**
	 * 注销
	 */
	public static void logout(Context activity) {
		SharedPreferences settings = activity.getSharedPreferences("USER",
				Context.MODE_PRIVATE);
		String username = settings.getString("EMAIL", null);
		// Acts only when an email is stored, so a second logout shows no toast.
		if (username != null) {
			// 清楚用户的记录
			SharedPreferences.Editor se = settings.edit();
			// Writing null for a key removes it in SharedPreferences, so isLogin returns false
			// afterwards; the STR_NEEDUPDATE and STR_B_NEEDUPDATE flags are not touched.
			se.putString("STRING_USERNAME", null);
			se.putString("EMAIL", null);
			se.putString("PASSWORD", null);
			se.putString("AVATAR_URL", null);
			se.putString("SEX", null);
			se.putString("MOBILE", null);
			se.putString("S_KEY1", null);
			se.putString("S_KEY2", null);
			se.putString("BABY_ID", null);
			se.putString("B_NICENAME", null);
			se.putString("B_AVATAR_URL", null);
			se.putString("B_SEX", null);
			se.putString("BIRTHDAY", null);
			se.commit();
			Toast.makeText(activity, "用户登出成功", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 判断用户是否登录过
	 */
	public static boolean isLogin(Context activity) {
		SharedPreferences settings = activity.getSharedPreferences("USER",
				Context.MODE_PRIVATE);
		String username = settings.getString("EMAIL", null);
		// Logged in means a non-empty EMAIL; null and "" both count as logged out.
		return ((username != null && username.length() > 0) ? true : false);
	}

	/**
	 * 获取最新登录的用户信息，通过用户名及密码登录
	 */
	public void loginForRefresh(Context activity) {
		// 获取存储的用户名密码
		SharedPreferences settings = activity.getSharedPreferences("USER",
				Context.MODE_PRIVATE);
		// Runs Base.doLogin on the caller's thread with the stored credentials; if the reply is
		// incomplete, getLoginInfo throws and the stored profile stays as it was.
		email = settings.getString("EMAIL", "");
		password = settings.getString("PASSWORD", "");
		// 再次登录以获取最新数据
		MapEntity resultEntity = Base.doLogin(email, password);
		try {
			getLoginInfo(resultEntity);
			// 登录信息存储至shareference
			setLoginInfo(activity);
		} catch (Exception e) {
			// 登录失败时保留已存储的信息
			e.printStackTrace();
		}
	}

	/**
	 * 获取登录后的用户信息，答复为null或不全时抛出异常
	 */
	public void getLoginInfo(MapEntity resultEntity) {
		try {
			// Any failure in here, including a null resultEntity or a missing baby part, is
			// rethrown as IllegalStateException so callers can skip storing.
			MapEntity UserEntity = resultEntity.getMapEntity(JsonObj.EUM_USER);
			// A reply without the user part leaves every field as it was and throws nothing.
			if (UserEntity != null) {
				// Fields are assigned one by one, so if a later read throws, the earlier ones
				// already hold the new values.
				nicename = UserEntity.getString(11);
				email = UserEntity.getString(4);
				avatar_url = UserEntity.getString(12);
				sex = UserEntity.getString(13);
				mobile = UserEntity.getString(14);
				s_key1 = UserEntity.getString(55);
				s_key2 = UserEntity.getString(56);

				// 获取宝宝信息
				MapEntity BabyEntity = resultEntity
						.getMapEntity(JsonObj.EUM_USERBABY);
				// BabyEntity has no null check; a reply without the baby part fails here and is
				// wrapped below.
				baby_id = BabyEntity.getString(23);
				b_nicename = BabyEntity.getString(24);
				b_avatar_url = BabyEntity.getString(25);
				b_sex = BabyEntity.getString(26);
				birthday = BabyEntity.getString(27);
			}
		} catch (Exception e) {
			throw new IllegalStateException("登录信息不全", e);
		}

	}

	/**
	 * 登录信息存储至shareference 文件名 : USER
	 * PASSWORD : 用户密码
	 */
	public void setLoginInfo(Context activity) {
		// Writes every profile field, including the password set by the caller; a field still null
		// removes its key, so a partial profile leaves gaps rather than old values.
		SharedPreferences settings = activity.getSharedPreferences("USER",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor se = settings.edit();
		se.putString("STRING_USERNAME", nicename);
		se.putString("EMAIL", email);
		se.putString("PASSWORD", password);
		se.putString("AVATAR_URL", avatar_url);
		se.putString("SEX", sex);
		se.putString("MOBILE", mobile);
		se.putString("S_KEY1", s_key1);
		se.putString("S_KEY2", s_key2);
		se.putString("BABY_ID", baby_id);
		se.putString("B_NICENAME", b_nicename);
		se.putString("B_AVATAR_URL", b_avatar_url);
		se.putString("B_SEX", b_sex);
		se.putString("BIRTHDAY", birthday);
		se.commit();
	}

	/**
	 * 登录前判断用户信息是否需要同步至服务器
	 */
	private void userNeedUpdate(Context activity, Handler handler) {
		SharedPreferences settings = activity.getSharedPreferences("USER",
				Context.MODE_PRIVATE);
		// 是否需要上传默认为0，如果为非0，则登录前先更新信息至服务器
		String str_needupdate = settings.getString("STR_NEEDUPDATE", "0");
		// Any value other than "0" marks unsynced local edits; the flag is cleared only after
		// Base.userInfo reports success, so a failed upload is tried again on the next call.
		if (!str_needupdate.equals("0")) {
			// 上传信息
			nicename = settings.getString("STRING_USERNAME", "");
			sex = settings.getString("SEX", "1");
			mobile = settings.getString("MOBILE", "");
			// 上传信息至服务器
			boolean isUpdateInfo = Base.userInfo(email, s_key1, s_key2,
					nicename, sex, mobile, null);
			if (isUpdateInfo) {
				SharedPreferences.Editor se = settings.edit();
				se.putString("STR_NEEDUPDATE", "0");
				se.commit();
				handler.sendMessage(handler.obtainMessage(4));
			}
		}
	}

	/**
	 * 登录前判断宝宝是否需要同步至服务器
	 */
	private void babyNeedUpdate(Context activity, Handler handler) {
		SharedPreferences settings = activity.getSharedPreferences("USER",
				Context.MODE_PRIVATE);
		// 是否需要上传默认为0，如果为非0，则登录前先更新信息至服务器
		String str_b_needupdate = settings.getString("STR_B_NEEDUPDATE", "0");

		if (!str_b_needupdate.equals("0")) {
			// 上传信息
			baby_id = settings.getString("BABY_ID", "");
			b_nicename = settings.getString("B_NICENAME", "");
			b_sex = settings.getString("B_SEX", "1");
			birthday = settings.getString("BIRTHDAY", "");
			// Sends the baby id stored on the phone, not the one from the login reply.
			boolean isUpdateInfo = Base.babyInfo(baby_id, email, s_key1,
					s_key2, b_nicename, b_sex, birthday, null);
			if (isUpdateInfo) {
				SharedPreferences.Editor se = settings.edit();
				se.putString("STR_B_NEEDUPDATE", "0");
				se.commit();
				handler.sendMessage(handler.obtainMessage(5));
			}
		}
	}

	/**
	 * 删除日记
	 */
	public static AlertDialog deleteDiary(final Activity activity,
			final int id) {
		// Returns the dialog already shown.
		return new AlertDialog.Builder(activity)
				.setTitle("删除日记")
				.setMessage("您确定删除该篇日记吗？")
				.setPositiveButton("确认删除",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								DiaryAdapter da = new DiaryAdapter(activity);
								da.openForWrite();
								// Only marks the row locally; server removal happens in the upload
								// paths, which read getReadyDeleteNoteID.
								int resultNum = da.setReadyDeleteNoteId(id);
								da.close();
								// resultNum is the count the adapter returns; 0 means no row
								// matched the id.
								if (resultNum >= 1) {
									Toast.makeText(activity, "日记删除成功",
											Toast.LENGTH_LONG).show();
								} else {
									Toast.makeText(activity, "日记删除失败",
											Toast.LENGTH_LONG).show();
								}
								// The activity closes whether or not the mark succeeded.
								activity.finish();
							}
						}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
	}

	/****************************************************
	 * 
	 * 日记的上传与下载
	 */

	static boolean isUploadIng = false;
	/**
	 * Run flags: set when a task starts, cleared by its handler on finish, no-need, cancel or
	 * fail, and polled by the task loop so a cancel stops it before the next diary; while set,
	 * further start calls do nothing.
	 */
	static boolean isDownloadIng = false;

	/**
	 * 上传日记
	 * 
	 * @param email
	 * @param s_key1
	 * @param s_key2
	 */
	public static void uploadDiaryDialog(final String email, final String s_key1,
			final String s_key2, final Context context) {
		// A second request while a run is active is ignored.
		if (!isUploadIng) {
			isUploadIng = true;
			// The task builds its ProgressDialog and a no-argument Handler in its constructor, so
			// this must be called from a thread with a Looper, normally the UI thread.
			new Thread(new UploadDiaryTask(context, email, s_key1, s_key2)).start();
		}
	}

	/**
	 * 下载日记数据
	 * 
	 * @param email
	 * @param s_key1
	 * @param s_key2
	 * @param context
	 */
	public synchronized static void downloadDiary(final String email,
			final String s_key1, final String s_key2, final Context context) {

		if (!isDownloadIng) {
			isDownloadIng = true;
			// Same rule as the upload start: the task's Handler binds to this calling thread's
			// Looper.
			new Thread(new DownloadDiaryTask(context, email, s_key1, s_key2)).start();
		}
	}

	/**
	 * 再静默的状态下上传日记
	 * 
	 * @param email
	 * @param s_key1
	 * @param s_key2
	 * @param context
	 */
	public static void uploadDiary(String email, String s_key1, String s_key2,
			Context context) {
		// Same steps as UploadDiaryTask.run but it posts no messages and neither reads nor sets
		// isUploadIng.
		DiaryAdapter da = new DiaryAdapter(context);
		da.openForWrite();
		String diaryDelete = da.getReadyDeleteNoteID();
		Diary[] diaryUpdate = da.getReadyUploadNoteIDs();
		da.close();

		// 上传删除日记
		if (!diaryDelete.equals("")) {
			// All pending deletions go in one call as the single string the adapter built.
			Base.doDelNote(diaryDelete, email, s_key1, s_key2);
		}
		// 上传修改日记
		if (diaryUpdate != null) {
			for (Diary diary : diaryUpdate) {
				// 上传前已删除的日记不上传，从手机上删去
				if ("2".equals(diary.flag)) {
					DiaryAdapter dia = new DiaryAdapter(context);
					dia.openForWrite();
					dia.deleteOneData(diary.id);
					dia.close();
					continue;
				}
				// 如果照片不为空
				File f = null;
				if (diary.photoname != null) {
					f = new File(diary.photoname);
				}

				// 修改过的日记：先删除服务器上的旧版本
				if ("1".equals(diary.flag) && diary.webnoteid != null && diary.webnoteid.length() > 0) {
					Base.doDelNote(diary.webnoteid, email, s_key1, s_key2);
				}
				diary.webnoteid = Base.doCreateNote(email, s_key1, s_key2,
						diary.diarydetails, diary.diarydate, diary.getHeight(),
						diary.getWeight(), diary.temperature, diary.symptom,
						diary.type, f);
				// On success the new server id is saved locally; the first failed create stops the
				// loop, leaving the remaining diaries pending for the next run.
				if (diary.webnoteid != null && !diary.webnoteid.equals("")) {
					DiaryAdapter dia = new DiaryAdapter(context);
					dia.openForWrite();
					dia.updateWebNoteId(diary.id, diary.webnoteid);
					dia.close();
					Logger.d("\tdiary.webnoteid :" + diary.webnoteid);
				} else {
					break;
				}
			}
		}
	}

}
