/*
 * Receives UploadDiaryTask's reports on the thread that created the task and drives the task's
 * ProgressDialog, clearing CommonDialog.isUploadIng whenever a run ends so a new upload can start.
 * msg.obj is always the Context used for toasts, and INIT's arg1 sets the bar's maximum.
 */
package com.renlavex.babybbs.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class UploadDiaryHandler extends Handler {

	final UploadDiaryTask task;

	UploadDiaryHandler(UploadDiaryTask task) {
		super();
		this.task = task;
	}

	@Override
	public void handleMessage(Message msg) {
		Context context = (Context) msg.obj;
		switch (msg.what) {
		case UploadDiaryTask.UPLOAD_PROGRESS:
			task.progressDialog.incrementProgressBy(1);
			break;
		// 初始化工作
		case UploadDiaryTask.UPLOAD_INIT:
			task.progressDialog.setMax(msg.arg1);
			task.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			task.progressDialog.setTitle("正在上传日记");
			task.progressDialog.setMessage("一共需要上传日记篇数:" + msg.arg1);
			task.progressDialog.setCancelable(true);
			task.progressDialog.setCanceledOnTouchOutside(false);
			// Cancelling the dialog posts UPLOAD_CANCEL here; clearing the flag makes the task
			// return before its next diary.
			task.progressDialog.setCancelMessage(obtainMessage(UploadDiaryTask.UPLOAD_CANCEL,
					context));
			task.progressDialog.show();
			break;
		case UploadDiaryTask.UPLOAD_FINISH:
			Toast.makeText(context, "日记已经上传完毕", Toast.LENGTH_LONG).show();
			if (task.progressDialog.isShowing()) {
				task.progressDialog.dismiss();
			}
			CommonDialog.isUploadIng = false;
			break;
		// Sent when there is no upload list; pending deletions may already have been sent before
		// it.
		case UploadDiaryTask.UPLOAD_NOTNEED:
			Toast.makeText(context, "日记已经是最新的了，不需要再次上传",
					Toast.LENGTH_LONG).show();
			CommonDialog.isUploadIng = false;
			break;
		case UploadDiaryTask.UPLOAD_CANCEL:
			// With max 8 and progress 3 the toast reports 3 uploaded and 5 left.
			int sum = task.progressDialog.getProgress();
			int differ = task.progressDialog.getMax()
					- task.progressDialog.getProgress();
			Toast.makeText(context,
					"日记上传被取消，已上传：" + sum + " 篇，还有：" + differ + " 篇未被上传",
					Toast.LENGTH_LONG).show();
			CommonDialog.isUploadIng = false;
			break;
		// FAIL arrives after INIT, so the showing dialog is dismissed here, unlike NOTNEED.
		case UploadDiaryTask.UPLOAD_FAIL:
			Toast.makeText(context, "日记上传失败", Toast.LENGTH_LONG).show();
			if (task.progressDialog.isShowing()) {
				task.progressDialog.dismiss();
			}
			CommonDialog.isUploadIng = false;
			break;
		default:
			break;
		}
	}
}
