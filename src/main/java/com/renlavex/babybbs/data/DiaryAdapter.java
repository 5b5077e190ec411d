/*
 * Wraps the diarydetails SQLite table that DiaryOpenHelper creates, mapping rows to Diary objects
 * and back. A caller constructs it with a Context, calls openForWrite or openForRead to set the
 * shared db handle, runs inserts, updates, deletes or queries, and then calls close. Every data
 * method dereferences db, so none may run before an open or after close. The listing queries skip
 * rows whose flag is '2', which setReadyDeleteNoteId sets, while other helpers collect those rows,
 * rows with flag '1' and rows with no webnoteid. Multi-column results go through convertToDiaries
 * or convertToDiaryList, while single-column lookups walk their own cursor.
 */
package com.renlavex.babybbs.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.renlavex.babybbs.util.Logger;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DiaryAdapter
{
    /**
     * Open database handle; null before openForWrite or openForRead and again after close.
     */
    private SQLiteDatabase db;
    private Context context;
    /**
     * Replaced with a new helper on every open call.
     */
    private DiaryOpenHelper diaryOpenHelper;

    public DiaryAdapter(Context context)
    {
        this.context = context;
    }

    /**
     * Builds a helper for diary.db at DB_VERSION and asks it for a writable handle. On first use
     * or after a version change, this is where the helper's onCreate or onUpgrade runs. Throws
     * SQLiteException when the database cannot be opened.
     */
    public void openForWrite() throws SQLiteException
    {
        diaryOpenHelper = new DiaryOpenHelper(context,
                DiaryOpenHelper.DB_NAME, null, DiaryOpenHelper.DB_VERSION);
        db = diaryOpenHelper.getWritableDatabase();
    }

    /**
     * Works like openForWrite but requests a readable handle, which SQLiteOpenHelper returns as
     * writable whenever it can.
     */
    public void openForRead() throws SQLiteException
    {
        diaryOpenHelper = new DiaryOpenHelper(context,
                DiaryOpenHelper.DB_NAME, null, DiaryOpenHelper.DB_VERSION);
        db = diaryOpenHelper.getReadableDatabase();
    }

    /**
     * Skips the close when nothing is open, so a second call does nothing. Clearing db makes later
     * data calls throw NullPointerException instead of using a closed handle.
     */
    public void close()
    {
        if (db != null)
        {
            db.close();
            db = null;
        }
    }

    /**
     * Writes every Diary field except id, so SQLite's autoincrement assigns _id. Returns that new
     * row id, or -1 if the insert failed.
     */
    public long insert(Diary diary)
    {
        ContentValues newValues = new ContentValues();

        newValues.put(DiaryOpenHelper.KEY_DATE, diary.diarydate);
        newValues.put(DiaryOpenHelper.KEY_DETAILS, diary.diarydetails);

        newValues.put(DiaryOpenHelper.KEY_FLAG, diary.flag);
        newValues.put(DiaryOpenHelper.KEY_PHOTONAME, diary.photoname);
        newValues.put(DiaryOpenHelper.KEY_WEBNOTEID, diary.webnoteid);

        newValues.put(DiaryOpenHelper.KEY_HEIGHT, diary.height);
        newValues.put(DiaryOpenHelper.KEY_WEIGHT, diary.weight);

        newValues.put(DiaryOpenHelper.KEY_SYMPTOM, diary.symptom);
        newValues.put(DiaryOpenHelper.KEY_TEMPERATURE, diary.temperature);
        newValues.put(DiaryOpenHelper.KEY_TYPE, diary.type);
        return db.insert(DiaryOpenHelper.DB_TABLE, null, newValues);
    }

    /**
     * Builds the WHERE clause by concatenating the long id. Returns the number of rows removed,
     * which is 0 when the id is absent.
     */
    public int deleteOneData(long id)
    {
        return db.delete(DiaryOpenHelper.DB_TABLE, DiaryOpenHelper.KEY_ID + "="
                + id, null);
    }

    /**
     * Removes every row. The AUTOINCREMENT counter is kept, so new rows do not reuse old ids.
     */
    public void deleteAllData()
    {
        db.execSQL("DELETE FROM  diarydetails;");
    }

    /**
     * Returns every row, including flag '2' rows, in storage order. Returns null, not an empty
     * array, when the table is empty.
     */
    public Diary[] showAllDatas()
    {
        Cursor result = db
                .rawQuery("SELECT * FROM diarydetails;", null);
        return convertToDiaries(result);
    }

    /**
     * Selects type 1 and type 2 rows not flagged '2', with the latest diarydate first. Because
     * diarydate is text, latest means last in string order. Returns null when nothing matches.
     */
    public Diary[] getDiaryPhotos()
    {
        Cursor result = db
                .rawQuery("SELECT * FROM diarydetails  WHERE "
                        + "(type = 1 OR  type = 2) AND flag !='2' ORDER BY diarydate DESC;", null);
        return convertToDiaries(result);
    }

    /**
     * Uses the same filter and order as getDiaryPhotos but returns a list, which is null when
     * nothing matches.
     */
    public ArrayList<Diary> getDiaryPhotoList()
    {
        Cursor result = db
                .rawQuery(
                        "SELECT * FROM diarydetails "
                                + " WHERE (type = 1 OR  type = 2) AND flag !='2' ORDER BY diarydate DESC;",
                        null);
        return convertToDiaryList(result);
    }

    /**
     * Selects type 3 rows not flagged '2', with the latest diarydate first; returns null when none
     * match.
     */
    public Diary[] getDiaryHWs()
    {
        Cursor result = db
                .rawQuery("SELECT * FROM diarydetails  WHERE (type = 3 AND flag !='2') order by diarydate desc;", null);
        return convertToDiaries(result);
    }

    /**
     * Selects type 4 rows not flagged '2', with the latest diarydate first; returns null when none
     * match.
     */
    public Diary[] getDiarySymptoms()
    {
        Cursor result = db
                .rawQuery("SELECT * FROM diarydetails  WHERE (type = 4 AND flag != '2') order by diarydate desc;", null);
        return convertToDiaries(result);
    }

    /**
     * Selects type 1 rows and rows with a non-empty photoname, leaving out flag '2'. A NULL
     * photoname fails the != test, so such a row enters only through type 1. Only diarydetails and
     * photoname are filled; other Diary fields keep their defaults. The array is sized from
     * getCount, giving one slot per matching row.
     */
    public Diary[] getDiaryIDs()
    {

        Cursor result = db.rawQuery(
                "SELECT * FROM diarydetails  " + "WHERE "
                        + "(type = 1 OR photoname !='' ) AND flag != '2' ;", null);
        int resultCounts = result.getCount();

        Diary[] diarys = new Diary[resultCounts];

        if (result != null)
        {
            int i = 0;
            while (result.moveToNext())
            {
                diarys[i] = new Diary();
                diarys[i].diarydetails = result.getString(result
                        .getColumnIndex(DiaryOpenHelper.KEY_DETAILS));
                diarys[i].photoname = result.getString(result
                        .getColumnIndex(DiaryOpenHelper.KEY_PHOTONAME));
                i++;
            }
        }
        result.close();
        return diarys;
    }

    /**
     * Uses the same filter as getDiaryIDs, but each Diary also gets its diarydate.
     */
    public ArrayList<Diary> getDiaryIDList()
    {

        Cursor result = db.rawQuery(
                "SELECT * FROM diarydetails  " + "WHERE "
                        + "(type = 1 OR photoname !='' ) AND flag != '2' ;",
                null);
        // Unlike convertToDiaryList, this returns an empty list when no row matches.
        ArrayList<Diary> diaryList = new ArrayList<Diary>();
        if (result != null)
        {
            int i = 0;
            while (result.moveToNext())
            {
                Diary diary = new Diary();
                diary.diarydate = result.getString(result
                        .getColumnIndex(DiaryOpenHelper.KEY_DATE));
                diary.diarydetails = result.getString(result
                        .getColumnIndex(DiaryOpenHelper.KEY_DETAILS));
                diary.photoname = result.getString(result
                        .getColumnIndex(DiaryOpenHelper.KEY_PHOTONAME));
                diaryList.add(diary);
                i++;
            }
        }
        result.close();
        return diaryList;
    }

    /**
     * Joins the webnoteid of every flag '2' row into one comma-separated string. For example, ids
     * 12 and 15 build "12,15," and the trim leaves "12,15". With no flagged rows the result is an
     * empty string, and the trim is skipped.
     */
    public String getReadyDeleteNoteID()
    {
        Cursor result = db
                .rawQuery("SELECT * FROM diarydetails  WHERE flag =='2' ;",
                        null);
        String diarys = "";
        if (result != null)
        {
            int i = 0;
            while (result.moveToNext())
            {
                diarys += result.getString(result
                        .getColumnIndex(DiaryOpenHelper.KEY_WEBNOTEID))
                        + ",";
                i++;
            }
        }
        result.close();
        // drop the trailing comma
        if (!diarys.equals(""))
            diarys = diarys.substring(0, (diarys.length() - 1));
        return diarys;
    }

    /**
     * Selects rows whose webnoteid equals the empty string or whose flag is '1'. A row with a NULL
     * webnoteid matches only through its flag. Returns null when none match.
     */
    public Diary[] getReadyUploadNoteIDs()
    {
        Cursor result = db
                .rawQuery("SELECT * FROM diarydetails  WHERE webnoteid == '' or flag == '1' ;",
                        null);
        return convertToDiaries(result);
    }

    /**
     * Sets the flag of row id to 2, which the listing queries then exclude and
     * getReadyDeleteNoteID collects. The integer is stored as text under the column's TEXT
     * affinity, so it equals '2' in later comparisons. Returns the number of rows changed.
     */
    public int setReadyDeleteNoteId(int id)
    {
        ContentValues newValues = new ContentValues();
        newValues.put(DiaryOpenHelper.KEY_FLAG, 2);
        return db.update(DiaryOpenHelper.DB_TABLE, newValues,
                DiaryOpenHelper.KEY_ID + "=" + id, null);
    }

    /**
     * Reads each non-empty webnoteid as an int into an array sized by getCount. NULL webnoteids
     * fail the != test and are not counted.
     */
    public int[] getNoteIdIsNotNullList()
    {
        Cursor result = db
                .rawQuery("SELECT * FROM diarydetails  WHERE webnoteid != '' ;",
                        null);
        int resultCounts = result.getCount();

        Logger.d("resultCounts:" + resultCounts);
        int[] ids = new int[resultCounts];

        if (result != null)
        {
            int i = 0;
            while (result.moveToNext())
            {
                ids[i] = result.getInt(result
                        .getColumnIndex(DiaryOpenHelper.KEY_WEBNOTEID));
                i++;
            }
        }
        result.close();
        return ids;
    }

    /**
     * Overwrites every column of the row whose _id equals diary.id, writing _id back with its own
     * value. Returns the number of rows changed, which is 0 if no such row exists.
     */
    public int update(Diary diary)
    {
        ContentValues newValues = new ContentValues();
        newValues.put(DiaryOpenHelper.KEY_ID, diary.id);
        newValues.put(DiaryOpenHelper.KEY_DATE, diary.diarydate);
        newValues.put(DiaryOpenHelper.KEY_DETAILS, diary.diarydetails);

        newValues.put(DiaryOpenHelper.KEY_FLAG, diary.flag);

        newValues.put(DiaryOpenHelper.KEY_PHOTONAME, diary.photoname);
        newValues.put(DiaryOpenHelper.KEY_WEBNOTEID, diary.webnoteid);

        newValues.put(DiaryOpenHelper.KEY_HEIGHT, diary.height);
        newValues.put(DiaryOpenHelper.KEY_WEIGHT, diary.weight);

        newValues.put(DiaryOpenHelper.KEY_SYMPTOM, diary.symptom);
        newValues.put(DiaryOpenHelper.KEY_TEMPERATURE, diary.temperature);
        newValues.put(DiaryOpenHelper.KEY_TYPE, diary.type);
        return db.update(DiaryOpenHelper.DB_TABLE, newValues,
                DiaryOpenHelper.KEY_ID + "=" + diary.id, null);
    }

    /**
     * Builds one fully populated Diary per cursor row, reading each column by name, and closes the
     * cursor on both paths. An empty result returns null, so callers must test for null rather
     * than for length 0. The loop starts at moveToFirst, runs getCount times and advances with
     * moveToNext after each row.
     */
    private Diary[] convertToDiaries(Cursor cursor)
    {
        int resultCounts = cursor.getCount();
        // When the count is 0 the check short-circuits, so moveToFirst runs only when rows exist;
        // it also places the cursor on the first row for the loop.
        if (resultCounts == 0 || !cursor.moveToFirst())
        {
            cursor.close();
            return null;
        }
        Diary[] diarys = new Diary[resultCounts];
        for (int i = 0; i < resultCounts; i++)
        {
            diarys[i] = new Diary();
            diarys[i].id = cursor.getInt(cursor
                    .getColumnIndex(DiaryOpenHelper.KEY_ID));
            diarys[i].diarydate = cursor.getString(cursor
                    .getColumnIndex(DiaryOpenHelper.KEY_DATE));
            diarys[i].diarydetails = cursor.getString(cursor
                    .getColumnIndex(DiaryOpenHelper.KEY_DETAILS));
            diarys[i].flag = cursor.getString(cursor
                    .getColumnIndex(DiaryOpenHelper.KEY_FLAG));
            diarys[i].height = cursor.getString(cursor
                    .getColumnIndex(DiaryOpenHelper.KEY_HEIGHT));
            diarys[i].weight = cursor.getString(cursor
                    .getColumnIndex(DiaryOpenHelper.KEY_WEIGHT));
            diarys[i].photoname = cursor.getString(cursor
                    .getColumnIndex(DiaryOpenHelper.KEY_PHOTONAME));
            diarys[i].webnoteid = cursor.getString(cursor
                    .getColumnIndex(DiaryOpenHelper.KEY_WEBNOTEID));
            diarys[i].symptom = cursor.getString(cursor
                    .getColumnIndex(DiaryOpenHelper.KEY_SYMPTOM));
            diarys[i].temperature = cursor.getString(cursor
                    .getColumnIndex(DiaryOpenHelper.KEY_TEMPERATURE));
            diarys[i].type = cursor.getString(cursor
                    .getColumnIndex(DiaryOpenHelper.KEY_TYPE));
            cursor.moveToNext();

        }
        cursor.close();
        return diarys;
    }

    /**
     * Same mapping as convertToDiaries but returns a list. An empty cursor still gives null.
     */
    private ArrayList<Diary> convertToDiaryList(Cursor cursor)
    {
        int resultCounts = cursor.getCount();
        if (resultCounts == 0 || !cursor.moveToFirst())
        {
            cursor.close();
            return null;
        }
        ArrayList<Diary> list = new ArrayList<Diary>();
        for (int i = 0; i < resultCounts; i++)
        {
            Diary diary = new Diary();
            diary.id = cursor.getInt(cursor
                    .getColumnIndex(DiaryOpenHelper.KEY_ID));
            diary.diarydate = cursor.getString(cursor
                    .getColumnIndex(DiaryOpenHelper.KEY_DATE));
            diary.diarydetails = cursor.getString(cursor
                    .getColumnIndex(DiaryOpenHelper.KEY_DETAILS));
            diary.flag = cursor.getString(cursor
                    .getColumnIndex(DiaryOpenHelper.KEY_FLAG));
            diary.height = cursor.getString(cursor
                    .getColumnIndex(DiaryOpenHelper.KEY_HEIGHT));
            diary.weight = cursor.getString(cursor
                    .getColumnIndex(DiaryOpenHelper.KEY_WEIGHT));
            diary.photoname = cursor.getString(cursor
                    .getColumnIndex(DiaryOpenHelper.KEY_PHOTONAME));
            diary.webnoteid = cursor.getString(cursor
                    .getColumnIndex(DiaryOpenHelper.KEY_WEBNOTEID));
            diary.symptom = cursor.getString(cursor
                    .getColumnIndex(DiaryOpenHelper.KEY_SYMPTOM));
            diary.temperature = cursor.getString(cursor
                    .getColumnIndex(DiaryOpenHelper.KEY_TEMPERATURE));
            diary.type = cursor.getString(cursor
                    .getColumnIndex(DiaryOpenHelper.KEY_TYPE));
            list.add(diary);
            cursor.moveToNext();

        }
        cursor.close();
        return list;
    }

    /**
     * Stores noteId as the row's webnoteid and sets its flag to 0. With a non-empty noteId, the
     * row then matches neither condition of getReadyUploadNoteIDs.
     */
    public void updateWebNoteId(int id, String noteId)
    {
        ContentValues newValues = new ContentValues();
        newValues.put(DiaryOpenHelper.KEY_WEBNOTEID, noteId);
        newValues.put(DiaryOpenHelper.KEY_FLAG, 0);
        db.update(DiaryOpenHelper.DB_TABLE, newValues, DiaryOpenHelper.KEY_ID
                + "=" + id, null);
    }

    /**
     * Formats the current local time as year, month, day, hour, minute and second. Each part is
     * zero-padded to at least two digits and followed by its unit character. Calendar.MONTH counts
     * from 0, hence the +1, so month index 8 prints as 09. Because every part has a fixed width,
     * these strings sort in time order.
     */
    public static String getFormateCreatedDate()
    {
        Calendar calendar = Calendar.getInstance();
        String created = format(calendar.get(Calendar.YEAR)) + "年"
                + format(calendar.get(Calendar.MONTH) + 1) + "月"
                + format(calendar.get(Calendar.DATE)) + "日"
                + format(calendar.get(Calendar.HOUR_OF_DAY)) + "时"
                + format(calendar.get(Calendar.MINUTE)) + "分"
                + format(calendar.get(Calendar.SECOND)) + "秒";
        return created;
    }

    /**
     * Left-pads a one-character number with a single zero: 7 gives 07, while 12 and 2024 stay
     * unchanged.
     */
    private static String format(int x)
    {
        String s = "" + x;
        if (s.length() == 1)
        {
            s = "0" + s;
        }
        return s;
    }

    /**
     * Binds formatDate as a query parameter instead of concatenating it, and maps the matches
     * through convertToDiaries, returning null when none match.
     */
    public Diary[] showDifferentData(String formatDate)
    {
        String sql = "SELECT * FROM diarydetails "
                + " WHERE formatdate = ? and photo_litle is not null;";
        Cursor cursor = db.rawQuery(sql, new String[]{formatDate});
        return convertToDiaries(cursor);
    }

    /**
     * Updates only details, flag and photoname of row id, and returns the changed-row count
     * widened to long.
     */
    public long updateOneData(long id, Diary diary)
    {
        ContentValues newValues = new ContentValues();
        newValues.put(DiaryOpenHelper.KEY_DETAILS, diary.diarydetails);
        newValues.put(DiaryOpenHelper.KEY_FLAG, diary.flag);
        newValues.put(DiaryOpenHelper.KEY_PHOTONAME, diary.photoname);
        return db.update(DiaryOpenHelper.DB_TABLE, newValues,
                DiaryOpenHelper.KEY_ID + "=" + id, null);
    }

    /**
     * Updates date, flag, photoname, height and weight of row id; the changed-row count is not
     * returned.
     */
    public void updateWeightHeight(long id, Diary diary)
    {
        ContentValues newValues = new ContentValues();
        newValues.put(DiaryOpenHelper.KEY_DATE, diary.diarydate);
        newValues.put(DiaryOpenHelper.KEY_FLAG, diary.flag);
        newValues.put(DiaryOpenHelper.KEY_PHOTONAME, diary.photoname);
        newValues.put(DiaryOpenHelper.KEY_HEIGHT, diary.height);
        newValues.put(DiaryOpenHelper.KEY_WEIGHT, diary.weight);
        db.update(DiaryOpenHelper.DB_TABLE, newValues,
                DiaryOpenHelper.KEY_ID + "=" + id, null);
    }

    /**
     * Walks every row with exactly this diarydate and keeps the last _id read, so with duplicate
     * dates the result depends on cursor order. Returns 0 when nothing matches, a value
     * AUTOINCREMENT never assigns.
     */
    public int queryId(String diaryDate)
    {
        int id = 0;
        Cursor cursor = db.rawQuery("SELECT _id FROM diarydetails WHERE diarydate = ?", new String[]{diaryDate});
        if (cursor != null)
        {
            while (cursor.moveToNext())
            {
                id = cursor.getInt(cursor
                        .getColumnIndex(DiaryOpenHelper.KEY_ID));
            }
        }
        cursor.close();
        return id;
    }

    /**
     * Returns the photoname of row id, or null when the row is absent or its photoname is NULL. At
     * most one row matches, since _id is the primary key.
     */
    public String queryPhotoName(int id)
    {
        String photoName = null;
        Cursor cursor = db.rawQuery("SELECT photoname FROM diarydetails WHERE _id = ?", new String[]{Integer.toString(id)});
        if (cursor != null)
        {
            while (cursor.moveToNext())
            {
                photoName = cursor.getString(cursor.getColumnIndex("photoname"));
            }
        }
        cursor.close();
        return photoName;
    }

    /**
     * Sets diarydate to date1 and replaces the flag of row id.
     */
    public void updateDiaryDate(int id, String date1, String date2, String flag)
    {
        ContentValues newValues = new ContentValues();
        newValues.put(DiaryOpenHelper.KEY_DATE, date1);
        newValues.put(DiaryOpenHelper.KEY_FLAG, flag);
        db.update(DiaryOpenHelper.DB_TABLE, newValues, DiaryOpenHelper.KEY_ID
                + "=" + id, null);
    }

    /**
     * Updates height, weight and flag of row id in one statement and returns the changed-row count
     * as a long.
     */
    public long updateHeightWeight(int id, String height, String weight, String flag)
    {
        ContentValues newValues = new ContentValues();
        newValues.put(DiaryOpenHelper.KEY_HEIGHT, height);
        newValues.put(DiaryOpenHelper.KEY_WEIGHT, weight);
        newValues.put(DiaryOpenHelper.KEY_FLAG, flag);
        return db.update(DiaryOpenHelper.DB_TABLE, newValues,
                DiaryOpenHelper.KEY_ID + "=" + id, null);
    }

    /**
     * Replaces only the flag of row id.
     */
    public void updateFlag(int id, String flag)
    {
        ContentValues newValues = new ContentValues();
        newValues.put(DiaryOpenHelper.KEY_FLAG, flag);
        db.update(DiaryOpenHelper.DB_TABLE, newValues, DiaryOpenHelper.KEY_ID
                + "=" + id, null);
    }

    /**
     * Reads the flag of row id as an int, so stored text '2' gives 2. Both a missing row and flag
     * 0 return 0.
     */
    public int queryFlag(String id)
    {
        int flag = 0;
        Cursor cursor = db.rawQuery("SELECT flag FROM diarydetails WHERE _id = ?", new String[]{id});
        if (cursor != null)
        {
            while (cursor.moveToNext())
            {
                flag = cursor.getInt(cursor
                        .getColumnIndex(DiaryOpenHelper.KEY_FLAG));
            }
        }
        cursor.close();
        return flag;
    }

    /**
     * Works like queryFlag but looks the row up by webnoteid. If several rows share that
     * webnoteid, the last one read wins.
     */
    public int queryFlagByWebNoteId(String webNoteId)
    {
        int flag = 0;
        Cursor cursor = db.rawQuery("SELECT flag FROM diarydetails WHERE webnoteid = ?", new String[]{webNoteId});
        if (cursor != null)
        {
            while (cursor.moveToNext())
            {
                flag = cursor.getInt(cursor
                        .getColumnIndex(DiaryOpenHelper.KEY_FLAG));
            }
        }
        cursor.close();
        return flag;
    }

    /**
     * Returns the webnoteid of row id read as a long and boxed, or 0 when the row is absent.
     */
    public Long queryWebNoteId(String id)
    {
        Long webNoteId = 0l;
        Cursor cursor = db.rawQuery("SELECT webnoteid FROM diarydetails WHERE _id = ?", new String[]{id});
        if (cursor != null)
        {
            while (cursor.moveToNext())
            {
                webNoteId = cursor.getLong(cursor
                        .getColumnIndex(DiaryOpenHelper.KEY_WEBNOTEID));
            }
        }
        cursor.close();
        return webNoteId;
    }

    /**
     * Collects the webnoteid of every row in storage order; NULL values become null entries in the
     * list.
     */
    public List<String> queryWebNoteId()
    {
        List<String> webNoteIds = new ArrayList<String>();
        Cursor cursor = db.rawQuery("SELECT webnoteid FROM diarydetails ", null);
        if (cursor != null)
        {
            while (cursor.moveToNext())
            {
                String webNoteId = cursor.getString(cursor
                        .getColumnIndex(DiaryOpenHelper.KEY_WEBNOTEID));
                webNoteIds.add(webNoteId);
            }
        }
        cursor.close();
        return webNoteIds;
    }

    /**
     * Returns every _id as a string, in storage order.
     */
    public List<String> queryLocalId()
    {
        List<String> ids = new ArrayList<String>();
        Cursor cursor = db.rawQuery("SELECT _id FROM diarydetails ", null);
        if (cursor != null)
        {
            while (cursor.moveToNext())
            {
                String id = cursor.getString(cursor
                        .getColumnIndex(DiaryOpenHelper.KEY_ID));
                ids.add(id);
            }
        }
        cursor.close();
        return ids;
    }

    /**
     * Returns the _id values from firstVisibleID upward. SQLite applies the column's integer
     * affinity to the bound string, so the comparison is numeric.
     */
    public List<String> queryGrowthId(String firstVisibleID)
    {
        List<String> ids = new ArrayList<String>();
        Cursor cursor = db.rawQuery("SELECT _id FROM diarydetails WHERE _id >= ?", new String[]{firstVisibleID});
        if (cursor != null)
        {
            while (cursor.moveToNext())
            {
                String id = cursor.getString(cursor
                        .getColumnIndex(DiaryOpenHelper.KEY_ID));
                ids.add(id);
            }
        }
        cursor.close();
        return ids;
    }

    /**
     * Returns the dates at or after firstVisibleDiaryDate. Both sides are text, so this is string
     * order, which matches time order only for fixed-width formats such as
     * getFormateCreatedDate's.
     */
    public List<String> queryDiaryDateList(String firstVisibleDiaryDate)
    {
        List<String> dates = new ArrayList<String>();
        Cursor cursor = db.rawQuery("SELECT diarydate FROM diarydetails WHERE diarydate >= ?", new String[]{firstVisibleDiaryDate});
        if (cursor != null)
        {
            while (cursor.moveToNext())
            {
                String date = cursor.getString(cursor
                        .getColumnIndex(DiaryOpenHelper.KEY_DATE));
                dates.add(date);
            }
        }
        cursor.close();
        return dates;
    }

    /**
     * Mirrors queryGrowthId, returning the _id values up to and including firstVisibleID.
     */
    public List<String> queryReviewId(String firstVisibleID)
    {
        List<String> ids = new ArrayList<String>();
        Cursor cursor = db.rawQuery("SELECT _id FROM diarydetails WHERE _id <= ?", new String[]{firstVisibleID});
        if (cursor != null)
        {
            while (cursor.moveToNext())
            {
                String id = cursor.getString(cursor
                        .getColumnIndex(DiaryOpenHelper.KEY_ID));
                ids.add(id);
            }
        }
        cursor.close();
        return ids;
    }


    /**
     * Returns the photo_litle blob of row id, or null when no row matches.
     */
    public byte[] queryPicture(String id)
    {
        byte[] picture = null;

        Cursor cursor = db.rawQuery("SELECT photo_litle FROM diarydetails WHERE _id = ?", new String[]{id});
        if (cursor != null)
        {
            while (cursor.moveToNext())
            {
                picture = cursor.getBlob(cursor.getColumnIndex("photo_litle"));
            }
        }
        cursor.close();
        return picture;
    }

    /**
     * Returns every row's flag as a string, in storage order; NULL flags become null entries.
     */
    public List<String> queryFlag()
    {
        List<String> flags = new ArrayList<String>();
        Cursor cursor = db.rawQuery("SELECT flag FROM diarydetails ", null);
        if (cursor != null)
        {
            while (cursor.moveToNext())
            {
                String flag = cursor.getString(cursor
                        .getColumnIndex(DiaryOpenHelper.KEY_FLAG));
                flags.add(flag);
            }
        }
        cursor.close();
        return flags;
    }

    /**
     * Returns the text of the diarydetails column for row id, or null. This column has the same
     * name as the table.
     */
    public String queryContent(String id)
    {
        String content = null;
        Cursor cursor = db.rawQuery("SELECT diarydetails FROM diarydetails WHERE _id = ?", new String[]{id});
        if (cursor != null)
        {
            while (cursor.moveToNext())
            {
                content = cursor.getString(cursor
                        .getColumnIndex(DiaryOpenHelper.KEY_DETAILS));
            }
        }
        cursor.close();
        return content;
    }

    /**
     * Returns the diarydate of row id, or null when the row is absent.
     */
    public String queryNoteTime(String id)
    {
        String noteTime = null;
        Cursor cursor = db.rawQuery("SELECT diarydate FROM diarydetails WHERE _id = ?", new String[]{id});
        if (cursor != null)
        {
            while (cursor.moveToNext())
            {
                noteTime = cursor.getString(cursor
                        .getColumnIndex(DiaryOpenHelper.KEY_DATE));
            }
        }
        cursor.close();
        return noteTime;
    }

    /**
     * Returns the baby_height text of row id, or null when the row is absent.
     */
    public String queryHeight(String id)
    {
        String height = null;
        Cursor cursor = db.rawQuery("SELECT baby_height FROM diarydetails WHERE _id = ?", new String[]{id});
        if (cursor != null)
        {
            while (cursor.moveToNext())
            {
                height = cursor.getString(cursor
                        .getColumnIndex(DiaryOpenHelper.KEY_HEIGHT));
            }
        }
        cursor.close();
        return height;
    }

    /**
     * Returns the baby_weight text of row id, or null when the row is absent.
     */
    public String queryWeight(String id)
    {
        String weight = null;
        Cursor cursor = db.rawQuery("SELECT baby_weight FROM diarydetails WHERE _id = ?", new String[]{id});
        if (cursor != null)
        {
            while (cursor.moveToNext())
            {
                weight = cursor.getString(cursor
                        .getColumnIndex(DiaryOpenHelper.KEY_WEIGHT));
            }
        }
        cursor.close();
        return weight;
    }
}
