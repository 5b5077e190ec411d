/*
 * Runs the diary features from DiaryTabHost through their real screens: the height, weight and
 * symptom editors and lists, the DateTimeWheel picker, the cloud mark on list rows, the photo
 * slideshow and the print page. A tab's content comes from the current tab spec's intent and is
 * built as its own activity. Each editor is built from the intent the previous screen started.
 * Returning to a list is done by pausing and resuming it, so its onResume reloads rows from
 * DiaryAdapter. Popup wheels and result intents are driven directly, and charts are inspected
 * through the dataset GraphicalView holds.
 */
package com.renlavex.babydiary.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renlavex.babybbs.data.Diary;
import com.renlavex.babybbs.data.DiaryAdapter;
import com.renlavex.babybbs.entity.Base;
import com.renlavex.babybbs.util.CommonDialog;
import com.renlavex.babybbs.util.DateTimeWheel;
import com.renlavex.babydiary.R;
import com.renlavex.babydiary.activity.DiaryEditorHWeight;
import com.renlavex.babydiary.activity.DiaryEditorSymptom;
import com.renlavex.babydiary.activity.DiaryPlay;
import com.renlavex.babydiary.activity.DiaryTabHost;
import com.renlavex.babydiary.activity.DiaryWebView;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.Arrays;
import java.util.Scanner;

import kankan.wheel.widget.WheelView;

import org.achartengine.GraphicalView;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Height/weight, symptoms, date picking, slideshow, print — each from DiaryTabHost. */
public class DiaryJobsTest extends JobRun {

	/**
	 * Set by host() each time a tab host is built, so later steps in the same test reach the
	 * current one.
	 */
	private DiaryTabHost host;

	private DiaryTabHost host() {
		return host = Robolectric.buildActivity(DiaryTabHost.class).setup().get();
	}

	/** DiaryTabHost, switched to the tab of the radio button given; returns the tab's list. */
	private ActivityController<? extends Activity> tab(int radio) throws Exception {
		host().findViewById(radio).performClick();
		// The click switches the tab; the tab's content is an intent, and the class it names is
		// then built and set up as the list screen.
		Intent content = shadowOf(shadowOf(host.getTabHost()).getCurrentTabSpec()).getContentAsIntent();
		return Robolectric.buildActivity(
				Class.forName(content.getComponent().getClassName()).asSubclass(Activity.class), content).setup();
	}

	/** Follows the activity that the screen started. */
	private static <T extends Activity> T follow(Activity from, Class<T> cls) {
		Intent intent = nextStarted(from);
		// Fails the test if the screen started any class other than the one expected.
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Back on the list as after an editor closes: its onResume reloads. */
	private static ListView back(ActivityController<? extends Activity> list) {
		list.pause().resume();
		return (ListView) list.get().findViewById(R.id.diary_list);
	}

	private static View row(ListView lv, int i) {
		ListAdapter a = lv.getAdapter();
		// A list with a chart header wraps its adapter, so the inner adapter is used and index 0
		// means the first diary, not the header.
		if (a instanceof HeaderViewListAdapter) {
			a = ((HeaderViewListAdapter) a).getWrappedAdapter();
		}
		return a.getView(i, null, lv);
	}

	private static int rows(ListView lv) {
		// The adapter counts header views too, so they are subtracted to count diaries only.
		return lv.getAdapter().getCount() - lv.getHeaderViewsCount();
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private static String text(Activity screen, int id) {
		return text(screen.getWindow().getDecorView(), id);
	}

	/** The date picker's answer, handed back as the platform would. */
	private static void pickDate(Activity editor, int dateView, String date) {
		editor.findViewById(dateView).performClick();
		Intent asked = nextStarted(editor);
		assertEquals(DateTimeWheel.class.getName(), asked.getComponent().getClassName());
		// Answers with result code 5 and the date in the datetime extra, without running the
		// picker screen.
		shadowOf(editor).receiveResult(asked, 5, new Intent().putExtra("datetime", date));
	}

	private static void answer(int button) {
		dialog().getButton(button).performClick();
		// Idling runs what the button posted, so its effects show before the next check.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** The list's header: the charts DiaryListHWeight drew. */
	private static ViewGroup charts(ListView lv) {
		// Position 0 of the wrapping adapter is the header, not a diary.
		return (ViewGroup) ((HeaderViewListAdapter) lv.getAdapter()).getView(0, null, lv);
	}

	/** Series s of a chart, as the app handed it to the chart view: {first x, first y, last x}. */
	private static double[] series(View chart, int s) throws Exception {
		// The dataset field is private in GraphicalView, so it is read by reflection to see the
		// exact points the app passed.
		Field f = GraphicalView.class.getDeclaredField("dataset");
		f.setAccessible(true);
		XYSeries xy = ((XYMultipleSeriesDataset) f.get(chart)).getSeriesAt(s);
		return new double[] { xy.getX(0), xy.getY(0), xy.getX(xy.getItemCount() - 1) };
	}

	@Test
	public void heightAndWeight() throws Exception {
		// a girl (B_SEX 1, as InfoBabyActivity stores it) whose parent is her father (SEX 1)
		app.getSharedPreferences("USER", Context.MODE_PRIVATE).edit().putString("SEX", "1")
				.putString("B_SEX", "1").commit();
		ActivityController<? extends Activity> list = tab(R.id.tab_diary_kg_list);
		// The kg list button selects the tab tagged TWO, and its list starts empty.
		assertEquals("TWO", host.getTabHost().getCurrentTabTag());
		assertEquals(0, rows((ListView) list.get().findViewById(R.id.diary_list)));

		host.findViewById(R.id.diary_bottom_new).performClick();
		DiaryEditorHWeight editor = follow(host, DiaryEditorHWeight.class);
		editor.findViewById(R.id.diary_height).performClick();
		// The popup's height and weight wheels are then set to items 355 and 95, which the test
		// expects to read back as 75.5 and 9.5.
		assertTrue(popup().isShowing());
		((WheelView) popup().getContentView().findViewById(R.id.my_wheel_height)).setCurrentItem(355);
		((WheelView) popup().getContentView().findViewById(R.id.my_wheel_weight)).setCurrentItem(95);
		popup().getContentView().findViewById(R.id.diary_height_weight_finish).performClick();
		assertFalse(popup().isShowing());
		assertEquals("身高：75.5", text(editor, R.id.diary_height));
		pickDate(editor, R.id.diary_height_weight_note_time, "2013/07/01");
		editor.findViewById(R.id.diary_height_weight_confirm).performClick();
		assertTrue(editor.isFinishing());

		// no baby birthday yet: the charts say so
		ListView lv = back(list);
		// With no BIRTHDAY stored, the list warns by toast and still shows the entry.
		assertTrue(toast().startsWith("您没有填写宝宝生日"));
		assertEquals(1, rows(lv));
		View item = row(lv, 0);
		assertEquals("2013/07/01", text(item, R.id.diary_height_weight_note_time_light));
		assertEquals("身高：75.5", text(item, R.id.diary_height));
		assertEquals("体重:9.5", text(item, R.id.diary_weight));

		// with the birthday the entry is plotted at its age in months, over the girls' band
		app.getSharedPreferences("USER", Context.MODE_PRIVATE).edit().putString("BIRTHDAY", "2013/01/01")
				.commit();
		lv = back(list);
		assertEquals(1, lv.getHeaderViewsCount());
		ViewGroup charts = charts(lv);
		// Child 0 is the weight chart and child 1 the height chart; series 2 in each holds the
		// diary entries.
		assertEquals(2, charts.getChildCount());
		double[] weight = series(charts.getChildAt(0), 2);
		// The x value is the age in months as days over 30: January 1 to July 1, 2013 is 31 + 28 +
		// 31 + 30 + 31 + 30 = 181 days.
		assertEquals(181 / 30.0, weight[0], 1e-9);
		assertEquals(9.5, weight[1], 1e-9);
		assertEquals(75.5, series(charts.getChildAt(1), 2)[1], 1e-9);
		assertEquals(4.2, series(charts.getChildAt(0), 0)[1], 1e-9); // girls' upper weight at birth
		assertEquals(18.0, series(charts.getChildAt(0), 0)[2], 1e-9); // 6 months in, 12 more shown

		// edit: the wheels start at the stored values
		row(lv, 0).performClick();
		editor = follow(list.get(), DiaryEditorHWeight.class);
		assertEquals("更新日记", text(editor, R.id.diary_hw_detail_top));
		editor.findViewById(R.id.diary_weight).performClick();
		WheelView w = (WheelView) popup().getContentView().findViewById(R.id.my_wheel_weight);
		// Reopening the entry puts the weight wheel back on item 95, the stored 9.5; item 102 then
		// saves as 10.2.
		assertEquals(95, w.getCurrentItem());
		w.setCurrentItem(102);
		editor.findViewById(R.id.diary_height_weight_confirm).performClick();
		assertEquals("更新成功", toast());
		lv = back(list);
		assertEquals("体重:10.2", text(row(lv, 0), R.id.diary_weight));
		// The chart point follows the edit once the list reloads.
		assertEquals(10.2, series(charts(lv).getChildAt(0), 2)[1], 1e-9);

		// delete asks first
		row(lv, 0).performClick();
		editor = follow(list.get(), DiaryEditorHWeight.class);
		editor.findViewById(R.id.diary_height_weight_delete).performClick();
		// The confirmation's positive button performs the delete.
		answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals("日记删除成功", toast());
		assertEquals(0, rows(back(list)));
	}

	@Test
	public void symptoms() throws Exception {
		ActivityController<? extends Activity> list = tab(R.id.tab_diary_symptom_list);
		// The symptom button selects the tab tagged THREE.
		assertEquals("THREE", host.getTabHost().getCurrentTabTag());
		host.findViewById(R.id.diary_bottom_new).performClick();
		DiaryEditorSymptom editor = follow(host, DiaryEditorSymptom.class);
		// The popup's symptom item 7 and temperature item 16 are expected to show in the list as
		// 小儿感冒发烧 and 38.5.
		editor.findViewById(R.id.diary_symptom_02).performClick();
		((WheelView) popup().getContentView().findViewById(R.id.my_wheel_symptom)).setCurrentItem(7);
		((WheelView) popup().getContentView().findViewById(R.id.my_wheel_temperature)).setCurrentItem(16);
		popup().getContentView().findViewById(R.id.diary_symptom_finish).performClick();
		((EditText) editor.findViewById(R.id.diary_symptomDetail)).setText("夜里发烧，喂了退烧药");
		pickDate(editor, R.id.diary_symptom_note_time, "2013/03/08");
		// the picker closed without an answer: the date stays
		editor.findViewById(R.id.diary_symptom_note_time).performClick();
		shadowOf(editor).receiveResult(nextStarted(editor), Activity.RESULT_CANCELED, null);
		assertEquals("2013/03/08", text(editor, R.id.diary_symptom_note_time));
		editor.findViewById(R.id.diary_symptom_confirm).performClick();
		assertTrue(editor.isFinishing());

		ListView lv = back(list);
		assertEquals(1, rows(lv));
		View item = row(lv, 0);
		assertEquals("2013/03/08", text(item, R.id.diary_symptom_tv_date));
		assertEquals("小儿感冒发烧", text(item, R.id.diary_symptom_tv_symptom));
		// The temperature is trimmed before comparing, since its view text may carry spaces around
		// the number.
		assertEquals("38.5", text(item, R.id.diary_symptom_tv_temperature).trim());
		assertEquals("夜里发烧，喂了退烧药", text(item, R.id.diary_symptom_tv_details));

		item.performClick();
		editor = follow(list.get(), DiaryEditorSymptom.class);
		assertEquals("小儿感冒发烧", text(editor, R.id.diary_symptom_01));
		((EditText) editor.findViewById(R.id.diary_symptomDetail)).setText("已退烧");
		// only the temperature wheel turns: the symptom stays
		editor.findViewById(R.id.diary_symptom_02).performClick();
		((WheelView) popup().getContentView().findViewById(R.id.my_wheel_temperature)).setCurrentItem(3);
		editor.findViewById(R.id.diary_symptom_confirm).performClick();
		lv = back(list);
		assertEquals("已退烧", text(row(lv, 0), R.id.diary_symptom_tv_details));
		assertEquals("小儿感冒发烧", text(row(lv, 0), R.id.diary_symptom_tv_symptom));
		// Temperature item 3 reads back as 37.2, and the date chosen when the entry was created is
		// kept.
		assertEquals("37.2", text(row(lv, 0), R.id.diary_symptom_tv_temperature).trim());
		assertEquals("2013/03/08", text(row(lv, 0), R.id.diary_symptom_tv_date));

		row(lv, 0).performClick();
		editor = follow(list.get(), DiaryEditorSymptom.class);
		editor.findViewById(R.id.diary_symptom_delete).performClick();
		answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals(0, rows(back(list)));
	}

	@Test
	public void datePicking() throws Exception {
		tab(R.id.tab_diary_symptom_list);
		host.findViewById(R.id.diary_bottom_new).performClick();
		DiaryEditorSymptom editor = follow(host, DiaryEditorSymptom.class);
		editor.findViewById(R.id.diary_symptom_note_time).performClick();
		Intent asked = nextStarted(editor);
		DateTimeWheel wheel = Robolectric.buildActivity(DateTimeWheel.class, asked).setup().get();
		// the 31st, then February of a leap year: the day becomes the 29th
		((WheelView) wheel.findViewById(R.id.my_wheel_day)).setCurrentItem(30);
		((WheelView) wheel.findViewById(R.id.my_wheel_year))
				.setCurrentItem(Arrays.asList(DateTimeWheel.YEARS).indexOf("2012年"));
		((WheelView) wheel.findViewById(R.id.my_wheel_month)).setCurrentItem(1);
		// Indices are zero-based: index 30 was the 31st, and index 28 is the 29th.
		assertEquals(28, ((WheelView) wheel.findViewById(R.id.my_wheel_day)).getCurrentItem());
		wheel.findViewById(R.id.clock_finish).performClick();
		assertTrue(wheel.isFinishing());
		// no wheel moved: the date they show, January 1 of this year
		DateTimeWheel untouched = Robolectric.buildActivity(DateTimeWheel.class, asked).setup().get();
		untouched.findViewById(R.id.clock_finish).performClick();
		// YEARS[0] is this year's label, so swapping 年 for /01/01 gives the untouched wheels'
		// date.
		assertEquals(DateTimeWheel.YEARS[0].replace("年", "/01/01"),
				shadowOf(untouched).getResultIntent().getStringExtra("datetime"));
		// The picker answers with DATETIMEWHEEL_CODE, and the editor takes that answer when it is
		// handed back.
		assertEquals(DateTimeWheel.DATETIMEWHEEL_CODE, shadowOf(wheel).getResultCode());
		Intent answer = shadowOf(wheel).getResultIntent();
		assertEquals("2012/02/29", answer.getStringExtra("datetime"));
		shadowOf(editor).receiveResult(asked, shadowOf(wheel).getResultCode(), answer);
		assertEquals("2012/02/29", text(editor, R.id.diary_symptom_note_time));
	}

	@Test
	public void aReusedRowShowsTheCloudOnlyForAnUploadedDiary() throws Exception {
		Diary d = new Diary();
		d.flag = "0";
		d.diarydate = "2013/03/08";
		d.photoname = "";
		DiaryAdapter da = new DiaryAdapter(app);
		da.openForWrite();
		// One Diary object is reused: each type gets an uploaded row with server id 7 and a row
		// with none, both on the same date.
		for (String type : new String[] { "1", "4" }) {
			d.type = type;
			d.webnoteid = "7";
			da.insert(d);
			d.webnoteid = "";
			da.insert(d);
		}
		da.close();
		int[][] lists = { { R.id.tab_diary_image_text_list, R.id.diary_listphoto_iv_cloud },
				{ R.id.tab_diary_symptom_list, R.id.diary_symptom_iv_cloud } };
		for (int[] list : lists) {
			ListView lv = (ListView) tab(list[0]).get().findViewById(R.id.diary_list);
			ListAdapter a = lv.getAdapter();
			// Both rows share a date, so which one comes first is read from the item rather than
			// assumed.
			int up = "7".equals(((Diary) a.getItem(0)).webnoteid) ? 0 : 1;
			View item = a.getView(up, null, lv);
			assertEquals(View.VISIBLE, item.findViewById(list[1]).getVisibility());
			// The uploaded row's view is passed back as the convertView, so the cloud must be
			// hidden again on a reused view, INVISIBLE rather than GONE.
			assertEquals(View.INVISIBLE, a.getView(1 - up, item, lv).findViewById(list[1]).getVisibility());
		}
	}

	/**
	 * Stores a type 1 diary with flag 0, the given file as its photo and the caption as its
	 * details.
	 */
	private static void photoDiary(Context app, File photo, String date, String caption) {
		Diary d = new Diary();
		d.type = "1";
		d.flag = "0";
		d.photoname = photo.getPath();
		d.diarydate = date;
		d.diarydetails = caption;
		DiaryAdapter da = new DiaryAdapter(app);
		da.openForWrite();
		da.insert(d);
		da.close();
	}

	@Test
	public void slideshow() throws Exception {
		host().findViewById(R.id.diary_bottom_play).performClick();
		Intent play = nextStarted(host);
		ActivityController<DiaryPlay> none = Robolectric.buildActivity(DiaryPlay.class, play).setup();
		// With no diary that has a photo, the player toasts and finishes at once.
		assertEquals("没有带图片的日记可以播放哟~您可以新建多个图文日记后再试试~", toast());
		assertTrue(none.get().isFinishing());

		File album = album("play", 2);
		// The later date is inserted first, so the order shown comes from the chosen mode, not
		// from insertion.
		photoDiary(app, new File(album, "p0.jpg"), "2013/06/01", "半岁了");
		photoDiary(app, new File(album, "p1.jpg"), "2013/01/01", "出生");
		// The music resource is registered with ShadowMediaPlayer so it can be prepared, and the
		// create listener captures the player the screen makes.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://"
				+ app.getPackageName() + "/" + R.raw.ladysleep), new ShadowMediaPlayer.MediaInfo(600000, 0));
		final MediaPlayer[] music = new MediaPlayer[1];
		ShadowMediaPlayer.setCreateListener((player, shadow) -> music[0] = player);
		ActivityController<DiaryPlay> controller = Robolectric.buildActivity(DiaryPlay.class, play).setup();
		final DiaryPlay show = controller.get();
		assertEquals("播放日记", shadowOf(dialog()).getTitle().toString());
		answer(DialogInterface.BUTTON_POSITIVE); // 成长: from birth on
		final TextView caption = (TextView) show.findViewById(R.id.diary_play_t1);
		waitFor(() -> caption.getText().length() > 0);
		assertEquals("出生", caption.getText().toString());
		assertTrue(music[0].isPlaying());
		long shown = System.nanoTime();
		waitFor(() -> caption.getText().toString().equals("半岁了"));
		// Checking for more than 4 s leaves room for timing slack.
		assertTrue(System.nanoTime() - shown > 4000000000L); // the next one 5 s on
		MotionEvent touch = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0);
		// A touch ends the show: the screen finishes and the music is stopped.
		show.dispatchTouchEvent(touch);
		assertTrue(show.isFinishing());
		assertEquals(ShadowMediaPlayer.State.STOPPED, shadowOf(music[0]).getState());
		// The controller is taken through destroy so the screen's lifecycle is over before the
		// next test.
		controller.pause().stop().destroy();
	}

	@Test
	public void print() throws Exception {
		host().findViewById(R.id.diary_bottom_print).performClick();
		assertEquals("请先登录哟~", toast());
		// Without a login nothing is started.
		assertNull(nextStarted(host));

		// uploadDiary below reads the address and both keys from the USER preferences after this
		// login.
		login("mama@example.com");
		Diary d = new Diary();
		d.type = "4";
		d.flag = "0";
		d.diarydate = "2013/03/08";
		d.symptom = "小儿感冒发烧";
		d.diarydetails = "夜里发烧";
		DiaryAdapter da = new DiaryAdapter(app);
		da.openForWrite();
		da.insert(d);
		d.flag = "2"; // deleted before any upload: the quiet upload drops it from the phone
		da.insert(d);
		da.close();
		android.content.SharedPreferences user = app.getSharedPreferences("USER", Context.MODE_PRIVATE);
		// The upload runs directly with the stored address and keys; afterwards only one row is
		// left on the phone.
		CommonDialog.uploadDiary(user.getString("EMAIL", null), user.getString("S_KEY1", null),
				user.getString("S_KEY2", null), app);
		da.openForRead();
		assertEquals(1, da.showAllDatas().length);
		da.close();

		host.findViewById(R.id.diary_bottom_print).performClick();
		assertEquals("请稍后，正在为您载入", toast());
		final Intent[] started = new Intent[1];
		// The print screen's intent shows up only some time after the click, so the test waits for
		// it.
		waitFor(() -> (started[0] = nextStarted(host)) != null);
		assertEquals(DiaryWebView.class.getName(), started[0].getComponent().getClassName());
		DiaryWebView web = Robolectric.buildActivity(DiaryWebView.class, started[0]).setup().get();
		String url = shadowOf((WebView) web.findViewById(R.id.wv)).getLastLoadedUrl();
		// The page address is SERVER plus print, with the e-mail URL-encoded so that @ becomes
		// %40.
		assertEquals(Base.SERVER + "print?email=mama%40example.com", url);
		InputStream in = new URL(url).openStream();
		String page = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		in.close();
		// The fetched page holds the remaining diary's details and symptom.
		assertTrue(page, page.contains("夜里发烧") && page.contains("小儿感冒发烧"));
	}
}
