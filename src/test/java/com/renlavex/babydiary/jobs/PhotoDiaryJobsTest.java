/*
 * Drives the photo diary screens end to end under Robolectric: making new photo diaries by picking
 * pictures in the album screens, editing and deleting a stored one, and paging through photos in
 * the full-screen viewer. Screens are linked by hand. Each started intent is taken from the
 * starter's shadow, the next screen is built from it, and a finished screen's result code and
 * intent are passed back with receiveResult. Some screens start others from a worker thread, so
 * the test polls until that start appears. The main looper is idled before list rows are read and
 * after dialog clicks, so that posted work has already run.
 */
package com.renlavex.babydiary.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.mediastub.MediaStoreProvider;
import com.renlavex.babyalbum.activity.PictureActivity;
import com.renlavex.babyalbum.activity.PictureFolderActivity;
import com.renlavex.babybbs.data.Diary;
import com.renlavex.babybbs.data.DiaryAdapter;
import com.renlavex.babybbs.util.DateTimeWheel;
import com.renlavex.babydiary.R;
import com.renlavex.babydiary.activity.DiaryDisplayImage;
import com.renlavex.babydiary.activity.DiaryEditorPic;
import com.renlavex.babydiary.activity.DiaryListPhoto;
import com.renlavex.babydiary.activity.DiaryMutiSelectPic;
import com.renlavex.babydiary.activity.DiaryTabHost;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** New photo diaries from the album, editing and deleting one, viewing the photos. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoDiaryJobsTest extends JobRun {

	/**
	 * Covers the whole import path: tab host, album folders, picture grid, draft list, per-draft
	 * editor, and then the photo list. It also checks that an EXIF-rotated photo is stored upright
	 * as a square.
	 */
	@Test
	public void newPhotoDiariesComeFromTheAlbumUprightAndSquare() throws Exception {
		// The folder later shows a count of 3, which means it holds the album's pictures plus
		// turned.jpg, the file written below.
		File folder = album("宝宝相册", 2);
		// a sideways photo: its top (red) lies on the left; EXIF says turn it 90° to view
		Bitmap sideways = Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888);
		sideways.eraseColor(Color.BLUE);
		// Painting columns 0 to 399 makes exactly the left half red and leaves the right half
		// blue.
		for (int x = 0; x < 400; x++) {
			for (int y = 0; y < 480; y++) {
				sideways.setPixel(x, y, Color.RED);
			}
		}
		File turned = new File(folder, "turned.jpg");
		FileOutputStream out = new FileOutputStream(turned);
		// JPEG compression writes no orientation tag, so the EXIF rotation is added afterwards by
		// reopening the saved file.
		sideways.compress(Bitmap.CompressFormat.JPEG, 95, out);
		out.close();
		ExifInterface exif = new ExifInterface(turned.getPath());
		exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
		exif.saveAttributes();
		// The modification time is pushed a minute ahead so that this file is the newest, which is
		// why it appears as the first draft in the import list.
		turned.setLastModified(System.currentTimeMillis() + 60000);
		// This runs only after every file is written and tagged, so the folder is added with all
		// of its pictures already in place.
		MediaStoreProvider.addFolder(app, folder);

		DiaryTabHost host = Robolectric.buildActivity(DiaryTabHost.class).setup().get();
		host.findViewById(R.id.diary_bottom_new).performClick();
		// The toast appears straight away on click, before the album screen has been started.
		assertEquals("正在打开相册，请稍候", toast());
		// The tab host starts the album from a worker thread, so the test has to wait for that
		// start instead of reading it at once.
		IntentForResult toAlbum = startedFromThread(host, PictureFolderActivity.class);
		PictureFolderActivity folders = build(PictureFolderActivity.class, toAlbum.intent);
		View cell = row(folders.findViewById(com.renlavex.babyalbum.R.id.gride), 0);
		assertEquals("宝宝相册", text(cell, com.renlavex.babyalbum.R.id.image_folder_name));
		assertEquals("3", text(cell, com.renlavex.babyalbum.R.id.image_folder_num));
		cell.findViewById(com.renlavex.babyalbum.R.id.image).performClick();
		// Clicking a folder's image starts the picture grid for a result, and that result is later
		// handed back to the folder screen.
		IntentForResult toPictures = shadowOf(folders).getNextStartedActivityForResult();
		PictureActivity pictures = build(PictureActivity.class, toPictures.intent);
		AdapterView<?> grid = pictures.findViewById(com.renlavex.babyalbum.R.id.gride);
		// This selects all three pictures in the grid, in grid order.
		for (int i = 0; i < 3; i++) {
			row(grid, i).performClick();
		}
		pictures.findViewById(com.renlavex.babyalbum.R.id.pic_confirm).performClick();
		// The grid's result goes to the folder screen, which then finishes itself. Its own result
		// is passed on to the tab host, and that is what starts the importer.
		handBack(folders, toPictures, pictures);
		assertTrue(folders.isFinishing());
		handBack(host, toAlbum, folders);

		DiaryMutiSelectPic importer = build(DiaryMutiSelectPic.class, nextStarted(host));
		ListView drafts = importer.findViewById(R.id.diary_selectpic_list);
		// The drafts are prepared off the main thread. Once the adapter is set, the progress
		// dialog must already stand at 3 and be closed.
		waitFor(() -> drafts.getAdapter() != null);
		ProgressDialog progress = (ProgressDialog) dialog();
		assertEquals(3, progress.getProgress());
		assertFalse(progress.isShowing());
		assertEquals(3, drafts.getAdapter().getCount());

		// the sideways photo (newest, first): text and date
		row(drafts, 0).performClick();
		// Row 0 opens the editor for a single draft, and the editor's result later updates that
		// draft in the importer.
		IntentForResult toEditor = shadowOf(importer).getNextStartedActivityForResult();
		DiaryEditorPic editor = build(DiaryEditorPic.class, toEditor.intent);
		((EditText) editor.findViewById(R.id.diary_selectpic_detail_et_text)).setText("第一次笑");
		editor.findViewById(R.id.diary_selectpic_detail_tv_date).performClick();
		IntentForResult toWheel = shadowOf(editor).getNextStartedActivityForResult();
		assertEquals(DateTimeWheel.class.getName(), toWheel.intent.getComponent().getClassName());
		// This feeds back the wheel's chosen date, as if the wheel had finished with result code 5
		// and a "datetime" extra.
		shadowOf(editor).receiveResult(toWheel.intent, 5, new Intent().putExtra("datetime", "2013/05/01"));
		editor.findViewById(R.id.diary_selectpic_detail_confirm).performClick();
		// Passing the editor's result back is what carries the new text and date into the draft.
		handBack(importer, toEditor, editor);
		// the second picture is dropped from the import; the third keeps no text
		row(drafts, 1).performClick();
		toEditor = shadowOf(importer).getNextStartedActivityForResult();
		editor = build(DiaryEditorPic.class, toEditor.intent);
		// Deleting inside the editor removes the draft once its result is handed back, so the
		// count falls from 3 to 2.
		editor.findViewById(R.id.diary_selectpic_detail_delete).performClick();
		handBack(importer, toEditor, editor);
		assertEquals(2, drafts.getAdapter().getCount());
		// Confirming stores the remaining two drafts as diaries and closes the importer.
		importer.findViewById(R.id.diary_selectpic_confirm).performClick();
		assertTrue(importer.isFinishing());

		// The photo list is built from the intent of the tab host's current tab, so it shows what
		// the importer has just saved.
		ListView list = build(DiaryListPhoto.class, tabContent(host)).findViewById(R.id.diary_list);
		assertEquals(2, list.getAdapter().getCount());
		// Row 0 is the draft that was left untouched, with empty text. Row 1 is the sideways photo
		// with the chosen date and text.
		assertEquals("", text(row(list, 0), R.id.diary_listphoto_tv_text));
		assertEquals("2013/05/01", text(row(list, 1), R.id.diary_listphoto_tv_date));
		assertEquals("第一次笑", text(row(list, 1), R.id.diary_listphoto_tv_text));
		Bitmap imported = BitmapFactory.decodeFile(((Diary) list.getAdapter().getItem(1)).photoname);
		// The stored photo must be a square as wide as the screen. For example, at a width of 480
		// it is 480 by 480.
		int side = app.getResources().getDisplayMetrics().widthPixels;
		assertEquals(side, imported.getWidth());
		assertEquals(side, imported.getHeight());
		// Near the top centre the pixel must be red and near the bottom centre blue. This proves
		// the EXIF turn was applied before saving.
		assertTrue(Color.red(imported.getPixel(side / 2, 5)) > 200 && Color.blue(imported.getPixel(side / 2, 5)) < 60);
		assertTrue(Color.blue(imported.getPixel(side / 2, side - 5)) > 200
				&& Color.red(imported.getPixel(side / 2, side - 5)) < 60);
		Bitmap plain = BitmapFactory.decodeFile(((Diary) list.getAdapter().getItem(0)).photoname);
		// The other import comes out 90 by 90, unlike the screen-wide square of the turned photo.
		assertEquals(90, plain.getWidth());
		assertEquals(90, plain.getHeight());
	}

	/**
	 * Edits the text, date and photo of a stored photo diary, then deletes it. It checks that
	 * cancelling the confirm dialog keeps the diary.
	 */
	@Test
	public void aPhotoDiaryIsEditedThenDeletedAfterAsking() throws Exception {
		File folder = album("编辑", 2);
		// The row is written straight into the database with type "1", so it appears in the photo
		// list without going through any screen.
		store("2013/04/01", "旧的话", new File(folder, "p0.jpg"));
		// The controller is kept so that the list can be paused and resumed later, which makes it
		// reload its rows.
		ActivityController<DiaryListPhoto> screen = Robolectric.buildActivity(DiaryListPhoto.class).setup();
		ListView list = screen.get().findViewById(R.id.diary_list);

		row(list, 0).performClick();
		DiaryEditorPic editor = build(DiaryEditorPic.class, nextStarted(screen.get()));
		assertEquals("旧的话", text(editor.getWindow().getDecorView(), R.id.diary_selectpic_detail_et_text));
		((EditText) editor.findViewById(R.id.diary_selectpic_detail_et_text)).setText("新的话");
		editor.findViewById(R.id.diary_selectpic_detail_tv_date).performClick();
		// As in the import test, the wheel's date comes back with result code 5 and a "datetime"
		// extra.
		shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivityForResult().intent, 5,
				new Intent().putExtra("datetime", "2013/04/02"));
		editor.findViewById(R.id.diary_selectpic_detail_tv_photo).performClick();
		// The album is started from a worker thread. Instead of driving it, the test hands back an
		// album-style reply naming picture p1.
		IntentForResult toAlbum = startedFromThread(editor, PictureFolderActivity.class);
		shadowOf(editor).receiveResult(toAlbum.intent, 1, new Intent().putExtra("imageListId", new String[] { "2" })
				.putExtra("imageListPath", new String[] { new File(folder, "p1.jpg").getPath() }));
		editor.findViewById(R.id.diary_selectpic_detail_confirm).performClick();
		assertEquals("更新成功", toast());
		assertTrue(editor.isFinishing());
		// The same ListView object is reused, so after resume its rows show the saved edit.
		screen.pause().resume();
		assertEquals("新的话", text(row(list, 0), R.id.diary_listphoto_tv_text));
		assertEquals("2013/04/02", text(row(list, 0), R.id.diary_listphoto_tv_date));
		Diary edited = (Diary) list.getAdapter().getItem(0);
		// The photo now points to a new file rather than p0, and it is stored 90 pixels wide. Flag
		// "1" is the same mark the upload test sets on an edited diary.
		assertNotEquals(new File(folder, "p0.jpg").getPath(), edited.photoname);
		assertEquals(90, BitmapFactory.decodeFile(edited.photoname).getWidth());
		assertEquals("1", edited.flag);

		row(list, 0).performClick();
		editor = build(DiaryEditorPic.class, nextStarted(screen.get()));
		editor.findViewById(R.id.diary_selectpic_detail_delete).performClick();
		assertEquals("您确定删除该篇日记吗？", shadowOf(dialog()).getMessage());
		// The negative button dismisses the dialog without deleting, so the editor stays open and
		// the question can be asked a second time.
		dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(editor.isFinishing());
		editor.findViewById(R.id.diary_selectpic_detail_delete).performClick();
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling runs the work posted by the positive button, which deletes the diary, shows the
		// toast and finishes the editor.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("日记删除成功", toast());
		assertTrue(editor.isFinishing());
		screen.pause().resume();
		assertEquals(0, list.getAdapter().getCount());
	}

	/**
	 * The viewer starts at the tapped photo, moves one photo per swipe, stops at the end, and
	 * closes on a tap.
	 */
	@Test
	public void photosAreViewedSwipedToTheirNeighboursAndClosedByATap() throws Exception {
		File folder = album("看图", 3);
		for (int i = 0; i < 3; i++) {
			// The loop stores p0, p1 and p2 with dates 05/03, 05/02 and 05/01, and row 0's photo
			// opens the viewer on p0.
			store("2013/05/0" + (3 - i), "第" + i + "张", new File(folder, "p" + i + ".jpg"));
		}
		Activity screen = Robolectric.buildActivity(DiaryListPhoto.class).setup().get();
		row(screen.findViewById(R.id.diary_list), 0).findViewById(R.id.diary_listphoto_iv_photo).performClick();
		DiaryDisplayImage viewer = build(DiaryDisplayImage.class, nextStarted(screen));
		View switcher = viewer.findViewById(R.id.diary_display_image_switch);
		assertEquals(0, shown(viewer));
		swipe(switcher, -1);
		assertEquals(1, shown(viewer));
		swipe(switcher, -1);
		// Starting from p2, the last photo, one more left swipe stays on p2.
		swipe(switcher, -1);
		assertEquals(2, shown(viewer));
		swipe(switcher, 1);
		assertEquals(1, shown(viewer));
		assertFalse(viewer.isFinishing());
		swipe(switcher, 0);
		assertTrue(viewer.isFinishing());
	}

	/**
	 * Runs the screen through its full setup lifecycle, so that views and adapters exist before
	 * the test touches them.
	 */
	private <T extends Activity> T build(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** The screen that the caller's worker thread starts for a result. */
	private static IntentForResult startedFromThread(Activity caller, Class<?> screen) throws Exception {
		// Peeking leaves the pending start in place while the condition is polled. The get call at
		// the end is what finally takes it off the queue.
		waitFor(() -> shadowOf(caller).peekNextStartedActivityForResult() != null && screen.getName()
				.equals(shadowOf(caller).peekNextStartedActivityForResult().intent.getComponent().getClassName()));
		return shadowOf(caller).getNextStartedActivityForResult();
	}

	/** What the finished screen set as its result goes back to the one that started it. */
	private static void handBack(Activity caller, IntentForResult started, Activity finished) {
		// A screen that has not called finish would have no final result to return, so the test
		// asserts that it has finished before copying its result code and intent.
		assertTrue(finished.isFinishing());
		shadowOf(caller).receiveResult(started.intent, shadowOf(finished).getResultCode(),
				shadowOf(finished).getResultIntent());
	}

	private static View row(View list, int position) {
		// Idling first lets pending layout and adapter updates create the children. The position
		// is then shifted by the first visible row to find the child index, and a row that is off
		// screen gives null.
		shadowOf(Looper.getMainLooper()).idle();
		AdapterView<?> view = (AdapterView<?>) list;
		return view.getChildAt(position - view.getFirstVisiblePosition());
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private static Intent tabContent(DiaryTabHost host) {
		// Reads the intent that the current tab uses for its content, so the test can build that
		// screen itself.
		return shadowOf(shadowOf(host.getTabHost()).getCurrentTabSpec()).getContentAsIntent();
	}

	private void store(String date, String text, File picture) {
		Diary diary = new Diary();
		diary.diarydate = date;
		diary.diarydetails = text;
		diary.photoname = picture.getPath();
		diary.type = "1";
		// Each call opens the adapter for writing, inserts one row and closes it again, so no
		// connection stays open between calls.
		DiaryAdapter da = new DiaryAdapter(app);
		da.openForWrite();
		da.insert(diary);
		da.close();
	}

	/** Which album picture (p0, p1, p2: 120, 160, 200 pixels wide) the viewer shows. */
	private static int shown(DiaryDisplayImage viewer) {
		ImageView current = viewer.findViewById(R.id.diary_display_image_current);
		// The album pictures are 120, 160 and 200 wide, so subtracting 120 and dividing by 40
		// gives the index. For example, a width of 160 gives 40 / 40 = 1.
		return (((BitmapDrawable) current.getDrawable()).getBitmap().getWidth() - 120) / 40;
	}

	/** A finger across the switcher: -1 to the left (next photo), 1 to the right, 0 a tap. */
	private static void swipe(View switcher, int direction) {
		// The finger starts at the centre and travels 40% of the width in the given direction.
		// With a width of 1000 and direction -1 it goes from 500 to 100. With direction 0 every
		// point is the same, which makes it a tap.
		float from = switcher.getWidth() / 2f;
		float to = from + direction * switcher.getWidth() * 0.4f;
		long t = SystemClock.uptimeMillis();
		// All four events share one down time and are 20 ms apart: down, two moves, then up.
		// Idling afterwards runs any switch or finish work they posted.
		switcher.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, 100, 0));
		switcher.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (from + to) / 2, 100, 0));
		switcher.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, to, 100, 0));
		switcher.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, to, 100, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}
}
