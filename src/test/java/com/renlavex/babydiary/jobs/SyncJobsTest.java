/*
 * Exercises the diary upload and download buttons of the user centre against a running server.
 * Diaries are written straight into the local database with flag "0". Edits and deletions are
 * marked in the same way the editors mark them. After a login, results are compared on both sides:
 * the server through the Base calls and the phone through the adapter. Completion is detected by
 * polling for a toast. When the final toast repeats an earlier text, the test waits for the toast
 * count to rise instead.
 */
package com.renlavex.babydiary.jobs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.example.forumstub.ForumServer;
import com.renlavex.babybbs.R;
import com.renlavex.babybbs.activity.InfoCenterActivity;
import com.renlavex.babybbs.data.Diary;
import com.renlavex.babybbs.data.DiaryAdapter;
import com.renlavex.babybbs.entity.Base;
import com.renlavex.babydiary.activity.DiaryListPhoto;
import com.renlavex.babydiary.activity.DiaryListSymptom;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Uploading and downloading the diaries from the user centre. */
public class SyncJobsTest extends JobRun {

	/**
	 * Uses the account that the account tests log in with, so that the centre screen and the login
	 * agree.
	 */
	static final String EMAIL = AccountJobsTest.EMAIL;

	/**
	 * Inserts the diary and stores the row id that the adapter returns in d.id, so callers can
	 * mark that row later.
	 */
	Diary diary(String type, String date, String details, String photo, String height, String symptom) {
		Diary d = new Diary();
		d.type = type;
		d.diarydate = date;
		d.diarydetails = details;
		d.photoname = photo;
		d.height = height;
		d.weight = height;
		d.symptom = symptom;
		d.flag = "0";
		DiaryAdapter da = new DiaryAdapter(app);
		da.openForWrite();
		d.id = (int) da.insert(d);
		da.close();
		return d;
	}

	/**
	 * Returns every local row in the adapter's order, and the tests index into that order.
	 */
	Diary[] local() {
		DiaryAdapter da = new DiaryAdapter(app);
		da.openForRead();
		Diary[] all = da.showAllDatas();
		da.close();
		return all;
	}

	String[] keys() {
		SharedPreferences p = app.getSharedPreferences("USER", 0);
		return new String[] { p.getString("S_KEY1", null), p.getString("S_KEY2", null) };
	}

	/** The content of each diary the server holds, in its order. */
	List<String> serverContents() {
		String[] k = keys();
		List<String> contents = new ArrayList<String>();
		for (int id : Base.doGetUserAllNoteid(EMAIL, k[0], k[1])) {
			contents.add(Base.doGetNote(EMAIL, k[0], k[1], String.valueOf(id)).getString(31));
		}
		return contents;
	}

	/**
	 * Builds row 0's view straight from the adapter, without a recycled view or a layout pass.
	 */
	static View firstRow(Activity list) {
		ListView lv = (ListView) list.findViewById(com.renlavex.babydiary.R.id.diary_list);
		ListAdapter adapter = lv.getAdapter();
		return adapter.getView(0, null, lv);
	}

	/**
	 * Upload checks the login gate, a first full upload, a later edit plus deletion, the
	 * unsent-delete case, and a failure.
	 */
	@Test
	public void uploadSendsNewChangedAndDeletedDiaries() throws Exception {
		InfoCenterActivity centre = AccountJobsTest.centre();
		View upload = centre.findViewById(R.id.info_center_diary_upload);
		upload.performClick();
		assertEquals("请先登录", toast());
		assertEquals("登录框", shadowOf(dialog()).getTitle().toString());
		dialog().dismiss();

		login(EMAIL);
		String photo = new File(album("up", 1), "p0.jpg").getAbsolutePath();
		// These are one photo diary (type "1"), one height record (type "3") and one symptom (type
		// "4"), uploaded in that order.
		diary("1", "2013/05/01", "第一次笑", photo, "0", "");
		Diary hw = diary("3", "2013/05/02", "", "", "60", "");
		diary("4", "2013/05/03", "有点咳嗽", "", "0", "咳嗽");
		upload.performClick();
		waitFor(() -> "日记已经上传完毕".equals(toast()));
		ProgressDialog progress = (ProgressDialog) dialog();
		// The progress dialog counts diaries, so both its maximum and its final value equal the
		// three sent.
		assertEquals(3, progress.getMax());
		assertEquals(3, progress.getProgress());
		assertEquals(Arrays.asList("第一次笑", "", "有点咳嗽"), serverContents());
		String[] k = keys();
		// After the upload every row is back to flag "0", and its server id leads to a note with
		// the same text.
		for (Diary d : local()) {
			assertEquals("0", d.flag);
			assertEquals(d.diarydetails, Base.doGetNote(EMAIL, k[0], k[1], d.webnoteid).getString(31));
		}
		assertTrue(Base.doGetNote(EMAIL, k[0], k[1], local()[0].webnoteid).getString(32).length() > 0);
		DiaryListSymptom symptoms = Robolectric.buildActivity(DiaryListSymptom.class).setup().get();
		// An uploaded row shows the cloud icon in its list.
		assertEquals(View.VISIBLE, firstRow(symptoms).findViewById(R.id.diary_symptom_iv_cloud).getVisibility());

		// an edit and a deletion, as the editors and the delete dialog store them
		Diary symptom = local()[2];
		symptom.diarydetails = "不咳了";
		symptom.flag = "1";
		// Flag "1" marks the symptom as changed, and setReadyDeleteNoteId marks the height record
		// for deletion on the next upload.
		Diary.update(app, symptom);
		DiaryAdapter da = new DiaryAdapter(app);
		da.openForWrite();
		da.setReadyDeleteNoteId(hw.id);
		da.close();
		// The expected toast repeats the earlier text, so the test waits for a new toast rather
		// than matching the text.
		int shown = ShadowToast.shownToastCount();
		upload.performClick();
		waitFor(() -> ShadowToast.shownToastCount() > shown);
		assertEquals("日记已经上传完毕", toast());
		assertEquals(Arrays.asList("第一次笑", "不咳了"), serverContents());
		assertEquals("不咳了", Base.doGetNote(EMAIL, k[0], k[1], local()[2].webnoteid).getString(31));

		upload.performClick();
		// With nothing changed or marked, the upload reports that everything is already up to
		// date.
		waitFor(() -> "日记已经是最新的了，不需要再次上传".equals(toast()));

		// a diary deleted before its first upload never reaches the server and leaves the phone
		Diary gone = diary("4", "2013/05/04", "写错了", "", "0", "咳嗽");
		da.openForWrite();
		da.setReadyDeleteNoteId(gone.id);
		da.close();
		upload.performClick();
		waitFor(() -> "日记已经上传完毕".equals(toast()));
		assertEquals(Arrays.asList("第一次笑", "不咳了"), serverContents());
		// Three local rows remain and the symptom list shows one row, so the unsent diary has been
		// removed from the phone.
		assertEquals(3, local().length);
		symptoms = Robolectric.buildActivity(DiaryListSymptom.class).setup().get();
		assertEquals(1, ((ListView) symptoms.findViewById(com.renlavex.babydiary.R.id.diary_list)).getAdapter().getCount());
		upload.performClick();
		waitFor(() -> "日记已经是最新的了，不需要再次上传".equals(toast()));

		// the server cannot be reached mid-way: the failure closes the progress dialog
		diary("4", "2013/05/05", "流鼻涕", "", "0", "流鼻涕");
		// With the server stopped, the next upload has to fail. It shows the failure toast and
		// leaves no progress dialog open.
		server.stop();
		ForumServer.useAsProxy();
		upload.performClick();
		waitFor(() -> "日记上传失败".equals(toast()));
		assertFalse(dialog().isShowing());
	}

	/**
	 * Download adds the server notes that the phone lacks, keeps rows it already links to, and
	 * saves photos to files.
	 */
	@Test
	public void downloadBringsServerDiariesWithPhotos() throws Exception {
		InfoCenterActivity centre = AccountJobsTest.centre();
		View download = centre.findViewById(R.id.info_center_diary_download);
		download.performClick();
		assertEquals("请先登录", toast());
		dialog().dismiss();

		login(EMAIL);
		String[] k = keys();
		// what another phone uploaded: a photo diary, one already on this phone, a height record
		File photo = new File(album("down", 2), "p1.jpg");
		// Note a carries the photo, b matches a diary already on the phone, and c is a height
		// record.
		String a = Base.doCreateNote(EMAIL, k[0], k[1], "在公园", "2013/06/01", "0.0", "0.0", "", "", "1", photo);
		String b = Base.doCreateNote(EMAIL, k[0], k[1], "发烧", "2013/06/02", "0.0", "0.0", "38.5", "发烧", "4", null);
		String c = Base.doCreateNote(EMAIL, k[0], k[1], "", "2013/06/03", "62", "6.5", "", "", "3", null);
		Diary have = diary("4", "2013/06/02", "发烧", "", "0", "发烧");
		DiaryAdapter da = new DiaryAdapter(app);
		da.openForWrite();
		// Linking the local row to b makes the download treat that note as already present.
		da.updateWebNoteId(have.id, b);
		da.close();

		download.performClick();
		waitFor(() -> "日记已经下载完毕".equals(toast()));
		assertEquals("正在下载日记", shadowOf(dialog()).getTitle().toString());
		Diary[] rows = local();
		assertEquals(3, rows.length);
		// The existing row stays first, and a and c are appended in server order with their type,
		// height and photo kept.
		assertArrayEquals(new String[] { b, a, c }, new String[] { rows[0].webnoteid, rows[1].webnoteid, rows[2].webnoteid });
		assertEquals("1", rows[1].type);
		assertEquals("3", rows[2].type);
		assertEquals("62", rows[2].height);
		Bitmap saved = BitmapFactory.decodeFile(rows[1].photoname);
		// The saved photo decodes to the same width as the uploaded one.
		assertEquals(BitmapFactory.decodeFile(photo.getPath()).getWidth(), saved.getWidth());
		DiaryListPhoto photos = Robolectric.buildActivity(DiaryListPhoto.class).setup().get();
		assertEquals(1, ((ListView) photos.findViewById(com.renlavex.babydiary.R.id.diary_list)).getAdapter().getCount());
		assertEquals(View.VISIBLE, firstRow(photos).findViewById(R.id.diary_listphoto_iv_cloud).getVisibility());

		// a diary changed on another phone: the server no longer holds the id this phone keeps
		String old = Base.doCreateNote(EMAIL, k[0], k[1], "旧的", "2013/06/04", "0.0", "0.0", "", "", "1", null);
		// The note is deleted on the server, while the local row keeps pointing at its id.
		Base.doDelNote(old, EMAIL, k[0], k[1]);
		Diary stale = diary("1", "2013/06/04", "旧的", "", "0", "");
		da.openForWrite();
		da.updateWebNoteId(stale.id, old);
		da.close();
		int shown = ShadowToast.shownToastCount();
		download.performClick();
		// Waiting on the toast count avoids matching a toast left over from the earlier download.
		waitFor(() -> ShadowToast.shownToastCount() > shown);
		assertEquals("日记已经是最新的了，不需要再次下载", toast());
		// The stale row is not removed, so four local rows remain.
		assertEquals(4, local().length);

		// the server cannot be reached: the download says so and ends
		server.stop();
		ForumServer.useAsProxy();
		download.performClick();
		waitFor(() -> "日记下载失败".equals(toast()));
	}

}
