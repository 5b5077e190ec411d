/*
 * Exercises DiaryAdapter on a real database file under Robolectric. Rows go in through add, then
 * come back through the per-type lists, the upload and delete queries and a schema upgrade. Each
 * test starts with an adapter opened for writing and ends by closing it.
 */
package com.renlavex.babybbs.data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The diary store that the diary, upload and download jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class DiaryAdapterTest {

	private Context context;
	private DiaryAdapter adapter;

	@Before
	public void open() {
		context = RuntimeEnvironment.getApplication();
		adapter = new DiaryAdapter(context);
		adapter.openForWrite();
	}

	@After
	public void close() {
		adapter.close();
	}

	/**
	 * The returned row id is what the tests cast to int for setReadyDeleteNoteId and
	 * updateWebNoteId.
	 */
	private long add(String type, String date, String flag, String webNoteId) {
		Diary diary = new Diary();
		diary.type = type;
		diary.diarydate = date;
		diary.diarydetails = "d" + date;
		diary.flag = flag;
		diary.webnoteid = webNoteId;
		return adapter.insert(diary);
	}

	@Test
	public void eachListHoldsItsOwnTypeAndHidesRowsMarkedForDeletion() {
		add("1", "2013/01/02", "0", "");
		add("2", "2013/01/05", "0", "");
		long gone = add("1", "2013/01/09", "0", "7");
		add("3", "2013/01/03", "0", "");
		add("4", "2013/01/04", "0", "");
		adapter.setReadyDeleteNoteId((int) gone);

		// Types 1 and 2 both count as photo diaries, newest date first, so 2013/01/05 leads
		// 2013/01/02; the 2013/01/09 row is left out by its deletion mark.
		Diary[] photos = adapter.getDiaryPhotos();
		assertEquals(2, photos.length);
		assertEquals("2013/01/05", photos[0].diarydate);
		assertEquals(2, adapter.getDiaryPhotoList().size());
		assertEquals("3", adapter.getDiaryHWs()[0].type);
		assertEquals(1, adapter.getDiaryHWs().length);
		assertEquals("4", adapter.getDiarySymptoms()[0].type);
		assertEquals(1, adapter.getDiarySymptoms().length);
		// The date list ignores type and deletion mark: the rows dated on or after 2013/01/04 come
		// back in insertion order, so 05, 09 and 04, while 02 and 03 drop out.
		assertEquals(Arrays.asList("2013/01/05", "2013/01/09", "2013/01/04"),
				adapter.queryDiaryDateList("2013/01/04"));
	}

	@Test
	public void uploadSelectsNewAndChangedRowsAndListsDeletedServerIds() {
		long fresh = add("3", "2013/02/01", "0", "");
		add("3", "2013/02/02", "0", "12");
		long changed = add("3", "2013/02/03", "1", "13");
		long deleted = add("3", "2013/02/04", "0", "40");
		add("3", "2013/02/05", "2", "41");
		adapter.setReadyDeleteNoteId((int) deleted);

		// Only the row without a server id and the one flagged 1 are due; the row with server id
		// 12 and flag 0 counts as synced.
		Diary[] ready = adapter.getReadyUploadNoteIDs();
		assertEquals(2, ready.length);
		// The row just marked and the row inserted with flag 2 both give their server ids,
		// comma-joined in insertion order.
		assertEquals("40,41", adapter.getReadyDeleteNoteID());

		adapter.updateWebNoteId((int) fresh, "50");
		adapter.updateWebNoteId((int) changed, "13");
		// With nothing pending the query gives null rather than an empty array.
		assertNull(adapter.getReadyUploadNoteIDs());
		assertArrayEquals(new int[] { 50, 12, 13, 40, 41 }, adapter.getNoteIdIsNotNullList());
	}

	@Test
	public void versionThreeDatabaseIsUpgradedWithItsRowsKept() {
		adapter.close();
		// Deleting the file first lets openOrCreateDatabase lay down the old schema, so the next
		// open finds version 3 and has to upgrade.
		context.deleteDatabase(DiaryOpenHelper.DB_NAME);
		SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(
				context.getDatabasePath(DiaryOpenHelper.DB_NAME), null);
		old.execSQL("CREATE TABLE diarydetails (_id integer primary key autoincrement,"
				+ " diarydate text, diarydetails text, flag text, photoname text, webnoteid text);");
		old.execSQL("INSERT INTO diarydetails (diarydate, diarydetails, flag, photoname, webnoteid)"
				+ " VALUES ('2012/12/24', 'first tooth', '0', 'a.jpg', ''), ('2012/12/25', 'b', '1', '', '5'),"
				+ " ('2012/12/26', 'c', '3', '', '6')");
		old.setVersion(3);
		old.close();

		adapter.openForWrite();
		Diary[] all = adapter.showAllDatas();
		assertEquals(3, all.length);
		assertEquals("first tooth", all[0].diarydetails);
		assertEquals("a.jpg", all[0].photoname);
		// each flag is mapped once by the version-5 step: 0 to 1, 1 to 3, 3 to 0
		assertArrayEquals(new String[] { "1", "3", "0" }, new String[] { all[0].flag, all[1].flag, all[2].flag });
		// The query fails if any of the five newer columns was not added; the two read back show
		// "0" on a row that predates them.
		Cursor cursor = SQLiteDatabase.openDatabase(
				context.getDatabasePath(DiaryOpenHelper.DB_NAME).getPath(), null,
				SQLiteDatabase.OPEN_READONLY).rawQuery(
				"SELECT baby_weight, baby_height, symptom, temperature, type FROM diarydetails", null);
		cursor.moveToFirst();
		assertEquals("0", cursor.getString(0));
		assertEquals("0", cursor.getString(1));
		cursor.close();
	}
}
