/*
 * Applies DownloadDiaryTask's reports on the thread that created the task, driving the task's
 * ProgressDialog and clearing CommonDialog.isDownloadIng whenever a run ends. Every message
 * carries the Context in msg.obj for its toast, and INIT carries the diary count in arg1, which
 * must arrive before any PROGRESS so the bar has its maximum.
 */
package com.renlavex.babybbs.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class DownloadDiaryHandler extends Handler {

	/**
	 * Back-reference used to reach the progress dialog the task created.
	 */
	final DownloadDiaryTask task;

	DownloadDiaryHandler(DownloadDiaryTask task) {
		// Binds to the constructing thread's Looper, the thread that called
		// CommonDialog.downloadDiary.
		super();
		this.task = task;
	}

	@Override
	public void handleMessage(Message msg) {
		Context context = (Context) msg.obj;
		switch (msg.what) {
		case DownloadDiaryTask.DOWNLOAD_PROGRESS:
			task.progressDialog.incrementProgressBy(1);
			break;
		// 初始化工作
		case DownloadDiaryTask.DOWNLOAD_INIT:
			// arg1 is the list size from the task; for example 7 new diaries give a bar from 0 to
			// 7.
			task.progressDialog.setMax(msg.arg1);
			task.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			task.progressDialog.setTitle("正在下载日记");
			task.progressDialog.setMessage("一共需要下载日记篇数:" + msg.arg1);
			task.progressDialog.setCancelable(true);
			task.progressDialog.setCanceledOnTouchOutside(false);
			// Cancelling the dialog posts DOWNLOAD_CANCEL back here, which clears the run flag so
			// the task loop returns before its next diary.
			task.progressDialog.setCancelMessage(obtainMessage(DownloadDiaryTask.DOWNLOAD_CANCEL,
					context));
			task.progressDialog.show();
			break;
		case DownloadDiaryTask.DOWNLOAD_FINISH:
			Toast.makeText(context, "日记已经下载完毕", Toast.LENGTH_LONG).show();
			synchronized (this) {
				if (task.progressDialog.isShowing()) {
					task.progressDialog.dismiss();
				}
			}
			CommonDialog.isDownloadIng = false;
			break;
		// NOTNEED and FAIL are sent before INIT, so no dialog is showing and only the flag is
		// cleared.
		case DownloadDiaryTask.DOWNLOAD_NOTNEED:
			Toast.makeText(context, "日记已经是最新的了，不需要再次下载",
					Toast.LENGTH_LONG).show();
			CommonDialog.isDownloadIng = false;
			break;
		case DownloadDiaryTask.DOWNLOAD_CANCEL:
			// With max 10 and progress 4 the toast reports 4 done and 6 left; notes that could not
			// be fetched sent no progress and count as left.
			int sum = task.progressDialog.getProgress();
			int differ = task.progressDialog.getMax()
					- task.progressDialog.getProgress();
			Toast.makeText(context,
					"日记下载被取消，已下载：" + sum + " 篇，还有：" + differ + " 篇未被下载",
					Toast.LENGTH_LONG).show();
			CommonDialog.isDownloadIng = false;
			break;
		case DownloadDiaryTask.DOWNLOAD_FAIL:
			Toast.makeText(context, "日记下载失败", Toast.LENGTH_LONG).show();
			CommonDialog.isDownloadIng = false;
			break;
		default:
			break;
		}
	}
}
