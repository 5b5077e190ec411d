/*
 * Downloads, on a background thread, the diaries that exist on the server but not on the phone: it
 * compares locally stored server ids with the server's full id list, fetches each missing note,
 * maps it into a Diary and inserts it. Progress goes to DownloadDiaryHandler as messages, and the
 * loop stops early once CommonDialog.isDownloadIng is cleared by a cancel.
 */
package com.renlavex.babybbs.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;

import com.renlavex.babybbs.data.Diary;
import com.renlavex.babybbs.data.DiaryAdapter;
import com.renlavex.babybbs.entity.Base;
import com.renlavex.babybbs.entity.JsonObj;
import com.renlavex.babybbs.entity.MapEntity;

import java.util.ArrayList;
import java.util.List;

class DownloadDiaryTask implements Runnable {

	private final Context context;
	private final String email, s_key1, s_key2;
	/**
	 * Message codes shared with DownloadDiaryHandler; every message carries the context in obj.
	 */
	static final int DOWNLOAD_PROGRESS = 0, DOWNLOAD_INIT = 1, DOWNLOAD_FINISH = 2,
			DOWNLOAD_NOTNEED = 3, DOWNLOAD_CANCEL = 4, DOWNLOAD_FAIL = 5;
	ProgressDialog progressDialog;
	Handler handler;

	DownloadDiaryTask(Context context, String email, String s_key1,
			String s_key2) {
		this.context = context;
		this.email = email;
		this.s_key1 = s_key1;
		this.s_key2 = s_key2;

		// Both are built in the constructor, so the handler runs on the thread that created the
		// task and the dialog uses its context.
		progressDialog = new ProgressDialog(this.context);
		handler = new DownloadDiaryHandler(this);
	}

	@Override
	public void run() {
		// 获取本地网络ID不为空的日记
		DiaryAdapter da = new DiaryAdapter(context);
		da.openForWrite();
		// Server ids of the diaries already on the phone.
		int[] ids = da.getNoteIdIsNotNullList();
		da.close();
		// 网络所有的日记
		int[] diaryIds = Base.doGetUserAllNoteid(email, s_key1, s_key2);
		// A null server list means the request failed; an empty array goes on and ends as NOTNEED.
		if (diaryIds != null) {
			List<Integer> list = new ArrayList<Integer>();
			for (int id : ids) {
				list.add(id);
			}
			for (int id : diaryIds) {
				list.add(id);
			}
			// Example: local [3, 5] and server [5, 7, 9] give [3, 5, 5, 7, 9], then [3, 5, 7, 9]
			// without duplicates, then [7, 9] once local ids are removed; a local id missing on
			// the server is removed too, so only server-only ids are fetched.
			Common.removeDuplicateWithOrder(list);
			// 服务器上已没有的本地日记也不必下载
			for (int id : ids) {
				// Integer.valueOf selects remove(Object), removing the value rather than the
				// element at that index, and only its first occurrence, which is why duplicates
				// are removed first.
				list.remove(Integer.valueOf(id));
			}
			if (list.size() == 0) {
				handler.sendMessage(handler.obtainMessage(DOWNLOAD_NOTNEED,
						context));
				return;
			}
			// 获取错误则中断，正确则开始逐条获取
			handler.sendMessage(handler.obtainMessage(DOWNLOAD_INIT,
					list.size(), 0, context));
			Diary diary;
			for (int j = 0; j < list.size(); j++) {
				// Checked before each fetch; returning here on a cancel sends no FINISH.
				if (CommonDialog.isDownloadIng) {
					Integer id = list.get(j);
					MapEntity note = Base.doGetNote(email, s_key1,
							s_key2, String.valueOf(id));
					// A null note sends no progress message, so the bar can end short of its
					// maximum.
					if (note != null) {
						try {
							// Any exception while reading or saving this note is caught below, so
							// one bad note is skipped and still counts as progress.
							String note_id = note.getString(28);
							String content = note.getString(31);
							String img_url = note.getString(32);
							String height = note
									.getString(JsonObj.EUM_HEIGHT);
							String weight = note
									.getString(JsonObj.EUM_WEIGHT);
							String note_time = note.getString(33);
							String temperature = note
									.getString(JsonObj.EUM_TEMPERATURE);
							String symptoms = note
									.getString(JsonObj.EUM_SYMPTOMS);
							// 记录类别
							String type = note
									.getString(JsonObj.EUM_TYPE);

							diary = new Diary();
							diary.diarydate = note_time;
							diary.diarydetails = content;
							diary.webnoteid = note_id;
							diary.type = type;
							diary.temperature = temperature;
							diary.symptom = symptoms;

							// "0", "-1" and "-2" are all stored as "0"; any other value turns a
							// type "0" record into "3".
							if (height.equals("0") || height.equals("-1")
									|| height.equals("-2")) {
								diary.height = "0";
							} else {
								// 当记录下载之后，类别为成长记录，则需要将类别进行转型
								if (type.equals("0")) {
									diary.type = "3";
								}
								diary.height = height;
							}

							if (weight.equals("0") || weight.equals("-1")
									|| weight.equals("-2")) {
								diary.weight = "0";
							} else {
								// 当记录下载之后，类别为成长记录，则需要将类别进行转型
								if (type.equals("0")) {
									diary.type = "3";
								}
								diary.weight = weight;
							}

							// A path of 0 or 1 characters means no photo. This step runs last and
							// tests the original type, so a record that arrived with type "0" ends
							// as "1" whichever branch is taken.
							if (img_url.length() == 0 || img_url.length() == 1) {
								diary.photoname = "";
								if (type.equals("0")) {
									diary.type = "1";
								}
							} else {
								String uriPic = "http://api.babydiary.example/" + img_url;
								// The file name is the last path segment, for example
								// "img/2/p.jpg" gives "p.jpg"; Common.saveValue's return value is
								// stored as photoname.
								String[] s = img_url.split("/");
								if (type.equals("0")) {
									diary.type = "1";
								}
								diary.photoname = Common.saveValue(
										s[s.length - 1],
										Common.getURLBitmap(uriPic));
							}
							// Flag "0" differs from the "1" and "2" values the upload paths act
							// on.
							diary.flag = "0";
							DiaryAdapter dia = new DiaryAdapter(context);
							dia.openForWrite();
							dia.insert(diary);
							dia.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
						handler.sendMessage(handler.obtainMessage(DOWNLOAD_PROGRESS, context));
					}
				} else {
					// 取消下载
					return;
				}
			}
			handler.sendMessage(handler.obtainMessage(DOWNLOAD_FINISH, context));
		} else {
			// 获取失败
			handler.sendMessage(handler.obtainMessage(DOWNLOAD_FAIL, context));
		}
	}
}
