/*
 * Uploads local diary changes on a background thread: it sends pending deletions in one call, then
 * uploads each diary the adapter lists and records the server's new id on the local row. Progress,
 * failure and completion go to UploadDiaryHandler, and a cancel that clears
 * CommonDialog.isUploadIng stops the loop before its next diary.
 */
package com.renlavex.babybbs.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;

import com.renlavex.babybbs.data.Diary;
import com.renlavex.babybbs.data.DiaryAdapter;
import com.renlavex.babybbs.entity.Base;

import java.io.File;

class UploadDiaryTask implements Runnable {

	private final Context context;
	private final String email, s_key1, s_key2;
	static final int UPLOAD_PROGRESS = 0, UPLOAD_INIT = 1, UPLOAD_FINISH = 2, UPLOAD_NOTNEED = 3,
			UPLOAD_CANCEL = 4, UPLOAD_FAIL = 5;
	ProgressDialog progressDialog;
	Handler handler;

	UploadDiaryTask(Context context, String email, String s_key1, String s_key2) {
		this.context = context;
		this.email = email;
		this.s_key1 = s_key1;
		this.s_key2 = s_key2;

		// Both are built in the constructor, so the handler runs on the thread that created the
		// task and the dialog uses its context.
		progressDialog = new ProgressDialog(this.context);
		handler = new UploadDiaryHandler(this);
	}

	@Override
	public void run() {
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
			// The maximum counts every listed diary, including flag "2" ones that send no
			// progress, so the bar can finish short of it.
			handler.sendMessage(handler.obtainMessage(UPLOAD_INIT,
					diaryUpdate.length, 0, context));
			for (Diary diary : diaryUpdate) {
				// Checked before each diary; returning here on a cancel sends no FINISH.
				if (CommonDialog.isUploadIng) {
					// 上传前已删除的日记不上传，从手机上删去
					if ("2".equals(diary.flag)) {
						DiaryAdapter dia = new DiaryAdapter(context);
						dia.openForWrite();
						dia.deleteOneData(diary.id);
						dia.close();
						continue;
					}
					File f = null;
					if (diary.photoname != null) {
						f = new File(diary.photoname);
					}
					// 修改过的日记：先删除服务器上的旧版本
					if ("1".equals(diary.flag) && diary.webnoteid != null && diary.webnoteid.length() > 0) {
						Base.doDelNote(diary.webnoteid, email, s_key1, s_key2);
					}
					diary.webnoteid = Base.doCreateNote(email, s_key1, s_key2,
							diary.diarydetails, diary.diarydate,
							diary.getHeight(), diary.getWeight(),
							diary.temperature, diary.symptom, diary.type, f);
					// The first failed create posts FAIL and stops; diaries not reached keep their
					// state for the next run.
					if (diary.webnoteid != null && !diary.webnoteid.equals("")) {
						DiaryAdapter dia = new DiaryAdapter(context);
						dia.openForWrite();
						dia.updateWebNoteId(diary.id, diary.webnoteid);
						dia.close();
						handler.sendMessage(handler.obtainMessage(UPLOAD_PROGRESS, context));
					} else {
						// 上传失败
						handler.sendMessage(handler.obtainMessage(UPLOAD_FAIL, context));
						return;
					}
				} else {
					// 取消上传
					return;
				}
			}
			handler.sendMessage(handler.obtainMessage(UPLOAD_FINISH, context));
		} else {
			handler.sendMessage(handler.obtainMessage(UPLOAD_NOTNEED, context));
		}
	}
}
