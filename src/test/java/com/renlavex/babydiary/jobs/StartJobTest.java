/*
 * Checks the application start and the first screen. The start records the first-open date only
 * once, turns uncaught exceptions into report files, and uploads local diaries only when the
 * network is Wi-Fi. The tab host's radio buttons switch among three tabs, and its new button opens
 * the editor that matches the current tab. Other buttons start the forum, play and user-centre
 * screens, and back asks before the app closes.
 */
package com.renlavex.babydiary.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TabHost;

import com.renlavex.babybbs.activity.BBSCategoryListActivity;
import com.renlavex.babybbs.activity.InfoCenterActivity;
import com.renlavex.babybbs.data.Diary;
import com.renlavex.babybbs.data.DiaryAdapter;
import com.renlavex.babybbs.entity.Base;
import com.renlavex.babydiary.R;
import com.renlavex.babydiary.activity.DiaryEditorHWeight;
import com.renlavex.babydiary.activity.DiaryEditorSymptom;
import com.renlavex.babydiary.activity.DiaryListHWeight;
import com.renlavex.babydiary.activity.DiaryListPhoto;
import com.renlavex.babydiary.activity.DiaryListSymptom;
import com.renlavex.babydiary.activity.DiaryPlay;
import com.renlavex.babydiary.activity.DiaryTabHost;
import com.renlavex.babydiary.activity.InitApplication;

import java.io.File;
import java.nio.file.Files;
import java.util.Date;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The app's start (InitApplication) and its first screen (DiaryTabHost). */
public class StartJobTest extends JobRun {

	/**
	 * Relies on the application having started before the test, so its effects are checked first
	 * and it is then started again by hand.
	 */
	@Test
	public void startKeepsCrashesAndFirstOpenAndUploadsOnlyOnWifi() throws Exception {
		SharedPreferences user = app.getSharedPreferences("USER", Context.MODE_PRIVATE);
		// The first start stores today's date in "yyyy/MM/dd" form under "firstOpen".
		assertEquals(DateFormat.format("yyyy/MM/dd", new Date()).toString(),
				user.getString("firstOpen", null));

		// The exception is left uncaught on a worker thread. Afterwards the files directory must
		// hold exactly one report that contains its message.
		Thread crashing = new Thread(new Runnable() {
			public void run() {
				throw new IllegalStateException("宝宝摔倒了");
			}
		});
		crashing.start();
		crashing.join();
		File[] reports = app.getFilesDir().listFiles();
		assertEquals(1, reports.length);
		assertTrue(new String(Files.readAllBytes(reports[0].toPath()), "UTF-8").contains("宝宝摔倒了"));

		// The diary is inserted without a server id while logged in, so it becomes a candidate for
		// upload.
		login("mum@example.com");
		Diary diary = new Diary();
		diary.diarydate = "2013/05/01 08:00:00";
		diary.diarydetails = "第一次翻身";
		diary.type = "1";
		DiaryAdapter da = new DiaryAdapter(app);
		da.openForWrite();
		da.insert(diary);
		da.close();
		// An older date is stored first, so the check after the restart shows that the start does
		// not overwrite an existing first-open date.
		user.edit().putString("firstOpen", "2013/01/02").commit();

		// mobile network only: the start uploads nothing (an upload would have begun by now)
		((InitApplication) app).onCreate();
		// The test waits half a second, then confirms that the server has no notes and the stored
		// date is unchanged.
		Thread.sleep(500);
		assertEquals(0, serverNotes(user).length);
		assertEquals("2013/01/02", user.getString("firstOpen", null));

		// Only after the connectivity shadow reports a connected Wi-Fi network does a second start
		// upload the diary.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(
				ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
						ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		((InitApplication) app).onCreate();
		// Once the first local row carries a server id, the server must hold exactly one note with
		// that id and the diary's text.
		waitFor(() -> !localNoteId().equals(""));
		int[] ids = serverNotes(user);
		assertEquals(1, ids.length);
		assertEquals(String.valueOf(ids[0]), localNoteId());
		assertEquals("第一次翻身", Base.doGetNote("mum@example.com", user.getString("S_KEY1", null),
				user.getString("S_KEY2", null), localNoteId()).getString(31));
	}

	/**
	 * Each radio button selects a tab by tag and content screen. The new button's target follows
	 * the selected tab.
	 */
	@Test
	public void tabHostSwitchesTabsByItsRadioButtonsAndOpensTheScreensOfItsButtons() {
		DiaryTabHost host = Robolectric.buildActivity(DiaryTabHost.class).setup().get();
		TabHost tabs = host.getTabHost();
		assertTab(tabs, "ONE", DiaryListPhoto.class);
		host.findViewById(R.id.tab_diary_kg_list).performClick();
		assertTab(tabs, "TWO", DiaryListHWeight.class);
		host.findViewById(R.id.diary_bottom_new).performClick();
		assertEquals(DiaryEditorHWeight.class.getName(), nextStarted(host).getComponent().getClassName());
		host.findViewById(R.id.tab_diary_symptom_list).performClick();
		assertTab(tabs, "THREE", DiaryListSymptom.class);
		host.findViewById(R.id.diary_bottom_new).performClick();
		assertEquals(DiaryEditorSymptom.class.getName(), nextStarted(host).getComponent().getClassName());
		host.findViewById(R.id.tab_diary_image_text_list).performClick();
		assertTab(tabs, "ONE", DiaryListPhoto.class);

		// Each button press starts exactly one screen, and the test reads it straight from the
		// host.
		assertOpens(host, R.id.diary_top_bbs_or_diary, BBSCategoryListActivity.class);
		assertOpens(host, R.id.diary_bottom_play, DiaryPlay.class);
		assertOpens(host, R.id.diary_bottom_option, InfoCenterActivity.class);
		assertEquals(View.VISIBLE, host.findViewById(R.id.diary_bottom_print).getVisibility());
	}

	@Test
	public void backAsksBeforeTheAppCloses() {
		DiaryTabHost host = Robolectric.buildActivity(DiaryTabHost.class).setup().get();
		// Both the key-down and the key-up are sent. The dialog must be showing while the host is
		// not yet finishing.
		host.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		host.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(dialog().isShowing());
		assertFalse(host.isFinishing());
		dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // 不想注册，退出
		// Idling runs the button's posted handler, and that handler is what finishes the host.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(host.isFinishing());
	}

	/**
	 * Checks both the current tag and the screen named by that tab's content intent.
	 */
	private static void assertTab(TabHost tabs, String tag, Class<?> screen) {
		assertEquals(tag, tabs.getCurrentTabTag());
		assertEquals(screen.getName(), shadowOf(shadowOf(tabs).getCurrentTabSpec()).getContentAsIntent()
				.getComponent().getClassName());
	}

	private static void assertOpens(DiaryTabHost host, int button, Class<?> screen) {
		host.findViewById(button).performClick();
		Intent started = nextStarted(host);
		assertNotNull(started);
		assertEquals(screen.getName(), started.getComponent().getClassName());
	}

	/**
	 * Returns the ids of every note the server holds for the stored email and key pair.
	 */
	private int[] serverNotes(SharedPreferences user) {
		return Base.doGetUserAllNoteid(user.getString("EMAIL", null), user.getString("S_KEY1", null),
				user.getString("S_KEY2", null));
	}

	/**
	 * Reads only the first local row, so it assumes at least one diary is stored.
	 */
	private String localNoteId() {
		DiaryAdapter da = new DiaryAdapter(app);
		da.openForRead();
		String id = da.showAllDatas()[0].webnoteid;
		da.close();
		return id;
	}
}
